/*
 * Holds compile-time constants for a connection layer: two request-type codes, one timeout value,
 * and a catalog of commands. Each command is a nested static class with an int ID and a String
 * CMD, and the commands are grouped into outer nested classes by feature section, so a caller
 * writes InterfaceList.USER.LOGIN.ID or InterfaceList.USER.LOGIN.CMD. There is no state, no method
 * and no call order to respect. Within each section every ID shares one upper byte, no two
 * sections share one, and no two IDs in the whole class are equal, so the IDs can serve together
 * as case labels of one switch.
 */
package com.dratefen.dms.app.connect;

/**
 * Only static constants and nested classes are declared here, so callers reach every value through
 * the class name. Because each field is static final and set by a constant expression, the Java
 * compiler copies its value into each class that reads it. After changing a number or string here,
 * every class using it must be recompiled as well, or that class keeps the old value.
 */
public class InterfaceList {

    /**
     * The request-type codes are 1 and 2. Nothing in this class ties any command to either of
     * them, so the pairing of a command with GET or POST is made by the code that reads these
     * values. As constant expressions they can be used as switch case labels.
     */
    public static final int CON_TYPE_GET    = 1;
    public static final int CON_TYPE_POST   = 2;

    /**
     * This single timeout value of 30000 is shared by all commands. No command class carries its
     * own, so changing it changes the limit for every one of them. The unit is whatever the code
     * applying it assumes; nothing in this class states it.
     */
    public static final int CON_TIME_OUT = 30000;

//==================================================================================================
// Main
//==================================================================================================
    public static final class MAIN {
        /**
         * A command is known by two separate values, the numeric ID and the CMD text, and neither
         * is derived from the other or from the class name. Here the IDs 0x0301 to 0x0303 (769 to
         * 771 in decimal) all use the upper byte 0x03, which no other section uses.
         */
        public static final class GET_DASHBOARD_DATA {
            public static final int ID = 0x0301;
            public static final String CMD = "getDashBoardData";
        }
        public static final class GET_INIT_DATA {
            public static final int ID = 0x0302;
            public static final String CMD = "getInitData";
        }
        public static final class GET_DC_BRNC_LIST {
            public static final int ID = 0x0303;
            public static final String CMD = "getDcBrncList";
        }
    }

//==================================================================================================
// User
//==================================================================================================
    public static final class USER {
        /**
         * The USER IDs run from 0x0201 to 0x0210 under upper byte 0x02. MAIN is declared before
         * USER, yet its 0x03xx IDs are numerically higher, so the order of declaration in this
         * file says nothing about the order of the numbers.
         */
        public static final class LOGIN {
            public static final int ID = 0x0201;
            public static final String CMD = "login";
        }
        public static final class GET_USER_ID {
            public static final int ID = 0x0202;
            public static final String CMD = "getUserId";
        }
        public static final class GET_USER_PASSWORD {
            public static final int ID = 0x0203;
            public static final String CMD = "getUserPassword";
        }
        public static final class DO_SEND_VERIF_CODE {
            public static final int ID = 0x0204;
            public static final String CMD = "doSendVerifCode";
        }
        public static final class GET_USER_INFO {
            public static final int ID = 0x0205;
            public static final String CMD = "getUserInfo";
        }
        public static final class SET_PASSWORD {
            public static final int ID = 0x0206;
            public static final String CMD = "setPassword";
        }
        public static final class SET_USER_BASE_INFO {
            public static final int ID = 0x0207;
            public static final String CMD = "setUserBaseInfo";
        }
        public static final class SET_PUSH_CONFIG_LIST {
            public static final int ID = 0x0208;
            public static final String CMD = "setPushConfigList";
        }
        public static final class GET_USER_PUSH_LIST {
            public static final int ID = 0x0209;
            public static final String CMD = "getUserPushList";
        }
        public static final class SET_PUSH_RECEIVE_DATA {
            /**
             * 0x0210 is hexadecimal and equals 528, while 0x0209 equals 521. The six values 0x020A
             * to 0x020F lie between them and belong to no command. When adding a USER command,
             * check every existing value for a clash instead of assuming the next free ID comes
             * after 0x0210.
             */
            public static final int ID = 0x0210;
            public static final String CMD = "setPushReceiveData";
        }
    }

//==================================================================================================
// COMMON
//==================================================================================================
    public static final class COMMON {
        public static final class GET_APP_INIT_DATA {
            /**
             * COMMON uses upper byte 0x00, so its IDs 0x0002 to 0x0004 (2 to 4 in decimal) are the
             * smallest in the class; no command here holds 0x0001.
             */
            public static final int ID = 0x0002;
            public static final String CMD = "getAppInitData";
        }
        /**
         * The CMD text begins with set where the class name says update. Code that matches a
         * command by its string must use the CMD value, not a name built from the class
         * identifier.
         */
        public static final class UPDATE_APP_UUID {
            public static final int ID = 0x0003;
            public static final String CMD = "setAppUUID";
        }
        public static final class PUT_ERROR_LOG {
            public static final int ID = 0x0004;
            public static final String CMD = "putErrorLog";
        }
    }

//==================================================================================================
// NOTICE
//==================================================================================================
    public static final class NOTICE {
        /**
         * NOTICE uses upper byte 0x15, with its two IDs 0x1501 and 0x1502 declared in numeric
         * order.
         */
        public static final class GET_NOTICE_LIST {
            public static final int ID = 0x1501;
            public static final String CMD = "getNoticeList";
        }
        public static final class GET_NOTICE_DETAIL {
            public static final int ID = 0x1502;
            public static final String CMD = "getNoticeDetail";
        }
    }

//==================================================================================================
// VOC 고객의 소리
//==================================================================================================
    public static final class VOC {
        /**
         * VOC uses upper byte 0x18, and its six IDs 0x1801 to 0x1806 follow declaration order
         * without gaps.
         */
        public static final class GET_VOC_LIST {
            public static final int ID = 0x1801;
            public static final String CMD = "getVocList";
        }
        public static final class GET_VOC_DETAIL {
            public static final int ID = 0x1802;
            public static final String CMD = "getVocDetail";
        }
        public static final class PUT_VOC_LIST {
            public static final int ID = 0x1803;
            public static final String CMD = "putVocList";
        }
        public static final class SET_VOC_DATA {
            public static final int ID = 0x1804;
            public static final String CMD = "setVocData";
        }
        public static final class DEL_VOC_DATA {
            public static final int ID = 0x1805;
            public static final String CMD = "delVocData";
        }
        /**
         * The CMD for this class is getCommonCodeVoc, which does not reuse the class name's word
         * order. A text search for a getVocCodeList string would not find it, so trace this
         * command by its literal CMD.
         */
        public static final class GET_VOC_CODE_LIST {
            public static final int ID = 0x1806;
            public static final String CMD = "getCommonCodeVoc";
        }
    }

//==================================================================================================
// CART
//==================================================================================================
    public static final class CART {
        /**
         * CART holds IDs 0x0501 to 0x0504 in declaration order under upper byte 0x05.
         */
        public static final class GET_CART_COUNT {
            public static final int ID = 0x0501;
            public static final String CMD = "getCartCount";
        }
        public static final class GET_CART_LIST {
            public static final int ID = 0x0502;
            public static final String CMD = "getCartList";
        }
        public static final class PUT_CART_LIST {
            public static final int ID = 0x0503;
            public static final String CMD = "putCartList";
        }
        public static final class DEL_CART_MODEL_LIST {
            public static final int ID = 0x0504;
            public static final String CMD = "delCartModelList";
        }
    }

//==================================================================================================
// MODEL
//==================================================================================================
    public static final class MODEL {
        /**
         * MODEL IDs start at 0x0404; 0x0401 to 0x0403 belong to no command in this class. Below,
         * 0x0407 is declared before 0x0406. That changes neither value, because each constant is
         * fixed where it is written.
         */
        public static final class GET_MODEL_DETAIL {
            public static final int ID = 0x0404;
            public static final String CMD = "getModelDetail";
        }
        public static final class GET_MODEL_BY_RECOMMEND {
            public static final int ID = 0x0405;
            public static final String CMD = "getModelByRecommend";
        }
        public static final class GET_MODEL_BY_RECENT_ORDER {
            public static final int ID = 0x0407;
            public static final String CMD = "getModelByRecentOrder";
        }
        public static final class GET_MODEL_LIST {
            public static final int ID = 0x0406;
            public static final String CMD = "getModelList";
        }
        public static final class GET_MODEL_BY_MOST_ORDER {
            public static final int ID = 0x0408;
            public static final String CMD = "getModelByMostOrder";
        }
        public static final class GET_MODEL_BY_BRAND_NEW {
            public static final int ID = 0x0409;
            public static final String CMD = "getModelByBrandNew";
        }
        public static final class GET_MODEL_STOCK_DETAIL {
            /**
             * 0x0410 follows 0x0409 in the listing but equals 1040 against 1033. The values 0x040A
             * to 0x040F are skipped, so a loop that steps through IDs by adding one would meet six
             * numbers that belong to no command.
             */
            public static final int ID = 0x0410;
            public static final String CMD = "getModelStockDetail";
        }
        public static final class GET_SERIAL_MODEL_CD{
            public static final int ID = 0x0411;
            public static final String CMD = "getSerialModelCd";
        }

    }

//==================================================================================================
// SALES MANAGE
//==================================================================================================
    public static final class SALES_MANAGE {
        /**
         * SALES_MANAGE uses upper byte 0x70 (112 in decimal), far above every other section, whose
         * upper bytes lie between 0x00 and 0x19. Its twenty commands are declared out of numeric
         * order. Several values in the range belong to no command: 0x7003, 0x700A to 0x700F and
         * 0x701A to 0x701F. Choose a new ID by checking all the values in the section.
         */
        public static final class GET_SALES_INFO_DATA {
            public static final int ID = 0x7001;
            public static final String CMD = "getSalesInfoData";
        }
        public static final class PUT_SALES_REPORT {
            public static final int ID = 0x7004;
            public static final String CMD = "putSalesReport";
        }
        public static final class DEL_SALES_REPORT {
            public static final int ID = 0x7009;
            public static final String CMD = "delSalesReport";
        }
        public static final class GET_RESULT_REPORT_INFO {
            /**
             * The class name speaks of a result report, but its CMD string is getREBATotalData.
             * The two share no words, so match on the CMD value when tracing this command.
             */
            public static final int ID = 0x7005;
            public static final String CMD = "getREBATotalData";
        }
        public static final class GET_RESULT_REPORT_DETAIL {
            public static final int ID = 0x7006;
            public static final String CMD = "getResultReportDetail";
        }
        public static final class GET_RESL_MAST_DETAIL_LIST {
            public static final int ID = 0x7007;
            /**
             * getRESLDetailListData is a different string from getRESLDetailList in STOCK, and the
             * IDs differ too, 0x7007 against 0x1301. Adding or dropping the Data suffix would
             * point at the other command.
             */
            public static final String CMD = "getRESLDetailListData";
        }
        public static final class GET_RESL_MAST_LIST {
            public static final int ID = 0x7002;
            public static final String CMD = "getRESLMastList";
        }
        public static final class GET_SALES_REPORT_LIST {
            public static final int ID = 0x7008;
            public static final String CMD = "getSalesReportList";
        }
        public static final class GET_SERIAL_DETAIL_INFO {
            /**
             * 0x7020 is declared between 0x7008 and 0x7010, yet only 0x7021 in this section is
             * higher.
             */
            public static final int ID = 0x7020;
            public static final String CMD = "getSerialDetailInfo";
        }
        public static final class GET_REBA_MONTH_REBATE_DATA {
            /**
             * The REBA month commands hold 0x7010 and 0x7012 to 0x7019. 0x7011 belongs to
             * GET_SALES_REPORT_DETAIL_LIST further down, so the monthly group is not one unbroken
             * run of IDs.
             */
            public static final int ID = 0x7010;
            public static final String CMD = "getREBAMonthRebateData";
        }
        public static final class GET_REBA_MONTH_NON_TARG_QTY_DATA {
            public static final int ID = 0x7012;
            public static final String CMD = "getREBAMonthNonTargQtyData";
        }
        public static final class GET_REBA_MONTH_TOT_SO_QTY_DATA {
            public static final int ID = 0x7013;
            public static final String CMD = "getREBAMonthTotSOQtyData";
        }
        public static final class GET_REBA_MONTH_NON_CONF_QTY_DATA {
            public static final int ID = 0x7014;
            public static final String CMD = "getREBAMonthNonConfQtyData";
        }
        public static final class GET_REBA_MONTH_CONF_QTY_DATA {
            public static final int ID = 0x7015;
            public static final String CMD = "getREBAMonthConfQtyData";
        }
        public static final class GET_REBA_MONTH_ADD_CONF_QTY_DATA{
            public static final int ID = 0x7016;
            public static final String CMD = "getREBAMonthAddConfQtyData";
        }
        public static final class GET_REBA_MONTH_CMON_PAY_AMT_DATA{
            public static final int ID = 0x7017;
            public static final String CMD = "getREBAMonthCmonPayAmtData";
        }
        public static final class GET_REBA_MONTH_CYER_PAY{
            public static final int ID = 0x7018;
            public static final String CMD = "getREBAMonthCyerPay";
        }
        public static final class GET_REBA_MONTH_DETAIL_TOTAL_DATA{
            public static final int ID = 0x7019;
            public static final String CMD = "getREBAMonthDetailTotalData";
        }

        public static final class GET_SALES_REPORT_DETAIL_LIST {
            public static final int ID = 0x7011;
            public static final String CMD = "getSalesReportDetailList";
        }
        /**
         * 0x7021 is 112 × 256 + 33 = 28705, the largest ID in the class.
         */
        public static final class GET_SALES_DATE{
            public static final int ID = 0x7021;
            public static final String CMD = "getSalesDate";
        }



    }
//==================================================================================================
// REBATE
//==================================================================================================
    public static final class REBATE {
        /**
         * From here on, each command class declares CMD before ID. Both are compile-time
         * constants, so this order has no effect. The CMD text abbreviates to Sale and Reba, while
         * the class names spell out Sales and Rebate.
         */
        public static final class GET_SALES_REBATE_LIST {
             public static final String CMD = "getSaleRebaList";
             public static final int ID = 0x1601;
         }
        public static final class GET_SALES_REBATE_DETAIL_LIST {
             public static final String CMD = "getSaleRebaListDetailList";
             public static final int ID = 0x1602;
        }
        public static final class SET_SALE_REBA_DETAIL_LIST {
             public static final String CMD = "setSaleRebaDetailList";
             public static final int ID = 0x1603;
        }
        public static final class GET_SALE_REBA_PROD_LIST {
             public static final String CMD = "getSaleRebaProdList";
             public static final int ID = 0x1604;
        }
    }
//==================================================================================================
// SERIAL SCAN
//==================================================================================================
    public static final class SCAN_SERIAL {
        /**
         * SCAN_SERIAL holds a single command, 0x1401, and is the only section with upper byte
         * 0x14.
         */
        public static final class CHECK_DO_SERIAL_LIST {
            public static final String CMD = "checkDOSerialList";
            public static final int ID = 0x1401;
        }
    }


//==================================================================================================
// RELEASE
//==================================================================================================
    public static final class RELEASE {
        /**
         * RELEASE numbers its five commands 0x0801 to 0x0805 in declaration order. The hexadecimal
         * digits matter: upper byte 0x08 is followed by RETURN at 0x09, then by SHOP_RETURN at
         * 0x10. No section uses 0x0A to 0x0F.
         */
        public static final class GET_RSGI_MAST_LIST {
            public static final String CMD = "getRSGIMastList";
            public static final int ID = 0x0801;
        }
        public static final class GET_RSGI_DETAIL_LIST {
            public static final String CMD = "getRSGIDetailList";
            public static final int ID = 0x0802;
        }
        public static final class PUT_RSGI_MAST {
            public static final String CMD = "putRSGIMast";
            public static final int ID = 0x0803;
        }
        public static final class SET_RSGI_DATA {
            public static final String CMD = "setRSGIData";
            public static final int ID = 0x0804;
        }
        public static final class DEL_RSGI_SERIAL_LIST {
            public static final String CMD = "delRSGISerialList";
            public static final int ID = 0x0805;
        }
    }

//==================================================================================================
// STOCK
//==================================================================================================
    public static final class STOCK {
        public static final class GET_RESL_DETAIL_LIST {
            /**
             * This STOCK command and GET_RESL_MAST_DETAIL_LIST in SALES_MANAGE share the stem
             * getRESLDetailList but are distinct strings with distinct IDs.
             */
            public static final String CMD = "getRESLDetailList";
            public static final int ID = 0x1301;
        }
    }

//==================================================================================================
// STORE
//==================================================================================================
    public static final class STORE {
        /**
         * STORE holds IDs 0x0701 to 0x0705 in declaration order. All three SET commands below use
         * the upper-case RPGR form in their CMD strings.
         */
        public static final class GET_RPGR_MAST_LIST {
            public static final String CMD = "getRPGRMastList";
            public static final int ID = 0x0701;
        }
        public static final class GET_RPGR_DETAIL_LIST {
            public static final String CMD = "getRPGRDetailList";
            public static final int ID = 0x0702;
        }
        public static final class SET_RPGR_DATA {
            public static final String CMD = "setRPGRData";
            public static final int ID = 0x0703;
        }
        public static final class SET_RPGR_RETURN_DATA {
            public static final String CMD = "setRPGRReturnData";
            public static final int ID = 0x0704;
        }
        public static final class SET_RPGR_RETURN_SERIAL_DATA {
            public static final String CMD = "setRPGRReturnSerialData";
            public static final int ID = 0x0705;
        }


    }

//==================================================================================================
// STORAGE STO
//==================================================================================================
    public static final class STORAGE_STO {
        public static final class GET_RSTO_MAST_LIST {
            public static final String CMD = "getRSTOMastList";
            public static final int ID = 0x1101;
        }
        public static final class GET_RSTO_DETAIL_LIST {
            public static final String CMD = "getRSTODetailList";
            public static final int ID = 0x1102;
        }
        public static final class SET_RSTO_DATA {
            public static final String CMD = "setRSTOData";
            public static final int ID = 0x1103;
        }
        public static final class PUT_RSTO_MAST {
            public static final String CMD = "putRSTOMast";
            public static final int ID = 0x1104;
        }
        public static final class SET_RSTO_MODL_LIST {
            public static final String CMD = "setRSTOModlList";
            public static final int ID = 0x1105;
        }
        public static final class SET_RSTO_SERIAL_LIST {
            /**
             * This CMD is setRstoPostGrSerlYn, which matches neither the class name nor the RSTO
             * capitals of the other strings in this section. Java string comparison is
             * case-sensitive, so the exact text matters. This ID, 0x1107, is declared before
             * 0x1106.
             */
            public static final String CMD = "setRstoPostGrSerlYn";
            public static final int ID = 0x1107;
        }
        public static final class DEL_RSTO_SERIAL_LIST {
            public static final String CMD = "delRSTOSerialList";
            public static final int ID = 0x1106;
        }
        public static final class SET_RSTO_MODL_STATUS_LIST {
            /**
             * The CMD string is the same as the one in SET_RSTO_MODL_LIST above, so these two
             * commands differ only by ID, 0x1108 against 0x1105. A map keyed by CMD would hold
             * only one of them, and only an ID lookup tells them apart.
             */
            public static final String CMD = "setRSTOModlList";
            public static final int ID = 0x1108;
        }
    }

//==================================================================================================
// RESELLER PO
//==================================================================================================
    public static final class RESELLER_PO {
        /**
         * RESELLER_PO starts at 0x0602; no command here holds 0x0601. Its six IDs then run to
         * 0x0607 in declaration order.
         */
        public static final class GET_RESELLER_PO_SUMMERY {
            public static final String CMD = "getResellerPoSummery";
            public static final int ID = 0x0602;
        }
        public static final class GET_RESELLER_PO_LIST {
            public static final String CMD = "getResellerPoList";
            public static final int ID = 0x0603;
        }
        public static final class GET_RESELLER_PO_DETAIL {
            public static final String CMD = "getResellerPoDetail";
            public static final int ID = 0x0604;
        }
        public static final class GET_RESELLER_PO_SELECT_DETAIL {
            public static final String CMD = "getResellerPoSelectDetail";
            public static final int ID = 0x0605;
        }
        public static final class PUT_RESELLER_PO {
            public static final String CMD = "putResellerPo";
            public static final int ID = 0x0606;
        }
        public static final class SET_RESELLER_PO_STATUS {
            public static final String CMD = "setResellerPoStatus";
            public static final int ID = 0x0607;
        }
    }

//==================================================================================================
// RETURN RRGI
//==================================================================================================
    public static final class RETURN {
        /**
         * RETURN runs from 0x0901 to 0x0907, but no command holds 0x0905, so the last two IDs jump
         * from 0x0904 to 0x0906.
         */
        public static final class GET_RRGI_MAST_LIST {
            public static final String CMD = "getRRGIMastList";
            public static final int ID = 0x0901;
        }
        public static final class GET_RRGI_DETAIL_LIST {
            public static final String CMD = "getRRGIDetailList";
            public static final int ID = 0x0902;
        }
        public static final class SET_RRGI_DATA {
            public static final String CMD = "setRRGIData";
            public static final int ID = 0x0903;
        }
        public static final class PUT_RRGI_MAST {
            public static final String CMD = "putRRGIMast";
            public static final int ID = 0x0904;
        }
        public static final class SET_RRGI_MODL_LIST {
            public static final String CMD = "setRRGIModlList";
            public static final int ID = 0x0906;
        }
        public static final class SET_RRGI_SERIAL_LIST {
            public static final String CMD = "setRRGISerialList";
            public static final int ID = 0x0907;
        }
    }

//==================================================================================================
// RETURN SRGR
//==================================================================================================
    public static final class SHOP_RETURN {
        /**
         * SHOP_RETURN uses upper byte 0x10, which is 16 in decimal, so its first ID 0x1001 equals
         * 4097. Although the section is labelled SRGR, its command classes and CMD strings all use
         * RRGR.
         */
        public static final class GET_RRGR_MAST_LIST {
            public static final String CMD = "getRRGRMastList";
            public static final int ID = 0x1001;
        }
        public static final class GET_RRGR_DETAIL_LIST {
            public static final String CMD = "getRRGRDetailList";
            public static final int ID = 0x1002;
        }
        public static final class SET_RRGR_DATA {
            public static final String CMD = "setRRGRData";
            public static final int ID = 0x1003;
        }
        public static final class PUT_RRGR_MAST {
            public static final String CMD = "putRRGRMast";
            public static final int ID = 0x1004;
        }
        public static final class DEL_RRGR_SERIAL_LIST {
            public static final String CMD = "delRRGRSerialList";
            public static final int ID = 0x1005;
        }
    }

//==================================================================================================
// SHOP STO
//==================================================================================================
    public static final class SHOP_STO {
        public static final class GET_SSTO_MAST_LIST {
            public static final String CMD = "getSSTOMastList";
            public static final int ID = 0x1201;
        }
        public static final class GET_SSTO_DETAIL_LIST {
            public static final String CMD = "getSSTODetailList";
            public static final int ID = 0x1202;
        }
        public static final class SET_SSTO_DATA {
            public static final String CMD = "setSSTOData";
            public static final int ID = 0x1203;
        }
        public static final class PUT_SSTO_MAST {
            public static final String CMD = "putSSTOMast";
            public static final int ID = 0x1204;
        }
        /**
         * This class takes 0x1206 while DEL_SSTO_SERIAL_LIST below takes 0x1205, so the last two
         * IDs of the section are declared in reverse order. Its CMD writes Ssto in mixed case,
         * unlike the SSTO in the other strings of this section.
         */
        public static final class GET_SSTO_DES_SHOP_LIST {
            public static final String CMD = "getSstoDesShopList";
            public static final int ID = 0x1206;
        }
        public static final class DEL_SSTO_SERIAL_LIST {
            public static final String CMD = "delSSTOSerialList";
            public static final int ID = 0x1205;
        }
    }

//==================================================================================================
// DO DOAP
//==================================================================================================
    public static final class DOAP {
        /**
         * DOAP has fifteen commands covering 0x1901 to 0x1915. The only values in that range left
         * unused are the hexadecimal 0x190A to 0x190F. Declaration order differs from numeric
         * order throughout: this first class is 0x1903, while 0x1901 and 0x1902 are declared
         * later.
         */
        public static final class GET_RAPR_DOAP_MAST_LIST {
            public static final String CMD = "getRAPRDoapMastList";
            public static final int ID = 0x1903;
        }
        public static final class GET_RAPR_DOAP_DETAIL_LIST {
            public static final String CMD = "getRAPRDoapDetailList";
            public static final int ID = 0x1904;
        }
        public static final class GET_RAPR_DOAP_RAPI_LIST {
            public static final String CMD = "getRAPRDoapRAPIList";
            public static final int ID = 0x1907;
        }
        public static final class GET_RAPI_DOAP_MAST_LIST {
            public static final String CMD = "getRAPIDoapMastList";
            public static final int ID = 0x1908;
        }
        public static final class GET_RAPI_DOAP_DETAIL_LIST {
            public static final String CMD = "getRAPIDoapDetailList";
            public static final int ID = 0x1909;
        }
        public static final class PUT_RAPR_DOAP_MAST {
            public static final String CMD = "putRAPRDoapMast";
            public static final int ID = 0x1905;
        }
        public static final class PUT_RAPI_DOAP_MAST {
            public static final String CMD = "putRAPIDoapMast";
            public static final int ID = 0x1910;
        }
        /**
         * The serial check has the lowest DOAP ID, 0x1901, although it is declared eighth.
         */
        public static final class CHECK_DO_DOAP_SERIAL_LIST {
            public static final String CMD = "checkDODoapSerialList";
            public static final int ID = 0x1901;
        }
        public static final class SET_RAPR_DOAP_MAST {
            public static final String CMD = "setRAPRDoapMast";
            public static final int ID = 0x1906;
        }
        public static final class SET_RAPI_DOAP_MAST {
            public static final String CMD = "setRAPIDoapMast";
            public static final int ID = 0x1911;
        }
        public static final class DEL_DO_DOAP_SERIAL_LIST {
            public static final String CMD = "delDODoapSerialList";
            public static final int ID = 0x1902;
        }
        /**
         * The RRGI DOAP commands hold 0x1912 to 0x1915. Their CMD strings carry Doap, so they
         * differ from the RETURN commands such as getRRGIMastList, even though both sections use
         * RRGI. Below, the set command (0x1915) is declared before the put command (0x1914).
         */
        public static final class GET_RRGI_DOAP_MAST_LIST {
            public static final String CMD = "getRRGIDoapMastList";
            public static final int ID = 0x1912;
        }
        public static final class GET_RRGI_DOAP_DETAIL_LIST {
            public static final String CMD = "getRRGIDoapDetailList";
            public static final int ID = 0x1913;
        }
        public static final class SET_RRGI_DOAP_DATA {
            public static final String CMD = "setRRGIDoapData";
            public static final int ID = 0x1915;
        }
        public static final class PUT_RRGI_DOAP_MAST {
            public static final String CMD = "putRRGIDoapMast";
            public static final int ID = 0x1914;
        }
    }

//==================================================================================================
// COST
//==================================================================================================
    public static final class COST {
        /**
         * COST is the last section. It uses upper byte 0x17, with IDs 0x1701 to 0x1703 declared in
         * numeric order.
         */
        public static final class GET_SALES_COST_LIST {
            public static final String CMD = "getSalesCostList";
            public static final int ID = 0x1701;
        }
        public static final class GET_SALES_COST_DETAIL_SUB_LIST {
            public static final String CMD = "getSalesCostDetailSubList";
            public static final int ID = 0x1702;
        }
        public static final class GET_SALES_COST_DETAIL_BEFORE_COST_LIST {
            public static final String CMD = "getSalesCostDetailBeforeCostList";
            public static final int ID = 0x1703;
        }
    }


}
