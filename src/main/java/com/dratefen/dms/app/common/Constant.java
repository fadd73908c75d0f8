/*
 * Collects constants used across the app: request codes, intent extra keys, limits, and nested
 * holders of code strings and ints that serve as lookup keys, status values and menu permissions.
 * No methods are declared, and callers read the values directly. Prefs.checkAndUpdateLoginTimeout
 * uses LOGIN_TIMEOUT_INTERVAL to set the next login deadline. Several nested holders use static
 * fields that are not final, so those values can be reassigned at runtime, unlike the final ones.
 */
package com.dratefen.dms.app.common;

public class Constant
{
    public final static String SAMSUNG_STORE_PRODUCT_URL = "http://www.samsung.com/cn/consumer/store-products/mobile-phones/product/";

    /**
     * U+FFE6 is the fullwidth won sign and U+FFE5 is the fullwidth yen sign, which is also used
     * for the yuan.
     */
    public final static String CURRENCY_KRW = "\uffe6";
    public final static String CURRENCY_CNY = "\uffe5";

    /**
     * 0x8888 is 34952 and 0x7777 is 30583. Both fit within 16 bits and differ from each other and
     * from REQ_CHANGE_STORAGE.
     */
    public final static int REQUEST_CODE_SALES_REGISTRATION = 0x00008888;
    public final static int REQUEST_CODE_SALES_DETAIL = 0x00007777;

    public final static String PARAM_STORE_RELEASE_MENU_TYPE = "param_store_release_menu_type";
    public final static String PARAM_DO_DOC_NO = "param_do_doc_no";

    public final static int STORE_RELEASE_MEMO_BYTE_LENGTH = 1000;

    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000. This is small enough for int
     * arithmetic before it widens to long.
     */
    public static final long LOGIN_TIMEOUT_INTERVAL = 30 * 60 * 1000;

    /**
     * Same text as RPO_HNDL_ST.TOTL.
     */
    public final static String COMMON_CODE_TOTAL = "TOTL";

    /**
     * Consecutive ints from 0 to 8, one per menu. They are separate from the MDMS string codes in
     * MenuAuth, even where the names match, such as DOAP_STORE.
     */
    public static class MENU_TYPE {
        public static final int STORE = 0;
        public static final int RELEASE = 1;
        public static final int RETURN = 2;
        public static final int SHOP_RETURN = 3;
        public static final int STORAGE_STO = 4;
        public static final int SHOP_STO = 5;
        public static final int DOAP_STORE = 6;
        public static final int DOAP_RETURN = 7;
        public static final int DOAP_DC_RETURN = 8;
    }

    /**
     * Each value equals its field name. The fields are static but not final.
     */
    public static class COMMON_CODE {
        public static String RPO_HNDL_ST = "RPO_HNDL_ST";
        public static String RPO_HNDL_ST_DMS2 = "RPO_HNDL_ST_DMS2";
        public static String RPGR_HNDL_ST = "RPGR_HNDL_ST";
        public static String RSGI_HNDL_ST = "RSGI_HNDL_ST";
        public static String RRGI_HNDL_ST = "RRGI_HNDL_ST";
        public static String RRGR_HNDL_ST = "RRGR_HNDL_ST";
        public static String RSTO_HNDL_ST = "RSTO_HNDL_ST";
        public static String SSTO_HNDL_ST = "SSTO_HNDL_ST";
        public static String RAPR_HNDL_ST = "RAPR_HNDL_ST";
        public static String RAPI_HNDL_ST = "RAPI_HNDL_ST";

        public static String POD_RETN_CD = "POD_RETN_CD";
        public static String DIST_DELV_TP = "DIST_DELV_TP";
    }
    
    public static class SHOP_TYPE {
        public final static String SNRM = "SNRM";
        public final static String SJMD = "SJMD";
        public final static String RDSH = "RDSH";
        public final static String SMHU = "SMHU";
        public final static String BRSH = "BRSH";
        public final static String HKBR = "HKBR";
        public final static String SOLN = "SOLN";
        public final static String B2BS = "B2BS";
        public final static String ZYSH = "ZYSH";
    }

    /**
     * The values rise by 10 in the order Android calls these lifecycle callbacks, so a stored
     * status can be compared with < or > to tell how far a screen has progressed.
     */
    public static class ActivityStatus {
        public static int ON_CREATE = 0;
        public static int ON_RESUME = 10;
        public static int ON_PAUSE = 20;
        public static int ON_STOP = 30;
        public static int ON_DESTROY = 40;
    }

    public static class RPO_HNDL_ST {
        public static String TOTL = "TOTL";
        public static String REQ = "REQ";
        public static String REQC = "REQC";
        public static String DCCP = "DCCP";
        public static String SMRQ = "SMRQ";
        public static String SMCP = "SMCP";
        public static String COMP = "COMP";
        public static String PROG = "PROG";
        public static String SENT = "SENT";
        public static String FINI = "FINI";
        public static String CNCL = "CNCL";
        public static String CONF = "CONF";
        public static String PEND = "PEND";
        public static String DTMD = "DTMD";
        public static String DENY = "DENY";
        public static String RETN = "RETN";
    }

    public static class REP_PROD_DIST_CHNL_TP {
        public static String SFD = "SFD";
        public static String OND = "OND";
    }

    /**
     * Unlike most holders here, SO_CHK_ST and SO_CHK_REQ_ST use final fields.
     */
    public static class SO_CHK_ST {
        public final static String NOCK = "NOCK";
        public final static String CKOK = "CKOK";
        public final static String CKER = "CKER";
    }

    public static class SO_CHK_REQ_ST {
        public final static String NORQ = "NORQ";
        public final static String RQIN = "RQIN";
        public final static String SUCC = "SUCC";
        public final static String REFU = "REFU";
        public final static String EXPI = "EXPI";
    }

    public static class DT_DIV {
        public static String REQ = "REQ";
        public static String SEND = "SEND";
        public static String COMP = "COMP";
    }

    public static class DIST_DELV_TP {
        public static String NORM = "NORM";
        public static String SUPP = "SUPP";
    }

    /**
     * 0x1001 is 4097.
     */
    public static int REQ_CHANGE_STORAGE = 0x1001;

    /**
     * The codes run from MDMS0001 to MDMS0023 with no gaps, one per field.
     */
    public static class MenuAuth {
        public static final String ORDER_WRITE = "MDMS0001";
        public static final String ORDER_STATUS = "MDMS0002";
        public static final String STORE_STATUS = "MDMS0003";
        public static final String RETURN_STATUS = "MDMS0004";
        public static final String RELEASE_STATUS = "MDMS0005";
        public static final String STORE_RETURN = "MDMS0006";
        public static final String STORAGE_STO = "MDMS0007";
        public static final String STORE_STO = "MDMS0008";
        public static final String SALES_STATUS = "MDMS0009";
        public static final String STOCK_STATUS = "MDMS0010";
        public static final String RECORD = "MDMS0011";
        public static final String NOTICE = "MDMS0012";
        public static final String VOC = "MDMS0013";
        public static final String SERIAL_KEYIN = "MDMS0014";
        public static final String STORE_STATE = "MDMS0015";
        public static final String RELEASE_STOCK = "MDMS0016";
        public static final String RETURN_STOCK = "MDMS0017";
        public static final String STORAGE_STO_STOCK = "MDMS0018";
        public static final String REBATE = "MDMS0019";
        public static final String COST = "MDMS0020";
        public static final String DOAP_STORE = "MDMS0021";
        public static final String DOAP_RETURN = "MDMS0022";
        public static final String DOAP_DC_RETURN = "MDMS0023";
    }

    /**
     * Nine entries. The first eight match, in order, the prefixes of the _HNDL_ST names in
     * COMMON_CODE from RPGR through RAPI, while DRGR has no such name there.
     */
    public static final String[] DOC_DIV = {"RPGR", "RSGI", "RRGI", "RRGR", "RSTO", "SSTO", "RAPR", "RAPI", "DRGR"};
}
