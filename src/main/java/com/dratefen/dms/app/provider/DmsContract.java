/*
 * Defines the content URIs, MIME types, column names and sort orders for four provider tables
 * (push, codes, barcode, salesInfo), and wraps the ContentResolver calls that read and write them.
 * Each nested class pairs a column interface with static helpers that turn model objects into
 * ContentValues for insert or update, and turn query cursors back into model lists by passing each
 * row to the model's Cursor constructor. The URI helpers build an item URI by appending an id
 * segment and read that id back from path segment 1. Queries use parameterized selections with the
 * class's DEFAULT_SORT; every query helper closes its cursor and returns an empty list when the
 * resolver returns null.
 */
package com.dratefen.dms.app.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dratefen.dms.app.model.BarcodeData;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.PushMsg;
import com.dratefen.dms.app.model.SalesData;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;

/**
 * Field and table name constants for the app's content provider.
 */
public class DmsContract {

    /**
     * Column names for the push table; extending BaseColumns adds _ID and _COUNT, and DmsDatabase
     * builds its CREATE TABLE statements from these same constants, so renaming one changes the
     * schema.
     */
    public interface PushColumns extends BaseColumns {
        public static final String PUSH_TITL = "push_titl";
        public static final String PUSH_MSG = "push_msg";
        public static final String EXTR_VAL = "extr_val";
        public static final String DATA_SRC_KEY = "data_src_key";
        public static final String PUSH_CONT_ID = "push_cont_id";
        public static final String USER_ID = "user_id";
        public static final String UUID = "uuid";
        public static final String RECEIVE_DATE = "receive_date";
    }

    /**
     * Column names for the codes table; queryCodes looks rows up by CODE_DIV plus LANG_CD, and its
     * search variant also requires SEARCH_YN to be "Y".
     */
    public interface CodesColumns extends BaseColumns {
        public static final String CODE_DIV = "CODE_DIV";
        public static final String LANG_CD = "LANG_CD";
        public static final String CODE_CD = "CODE_CD";
        public static final String CODE_NM = "CODE_NM";
        public static final String SORT_ORD = "SORT_ORD";
        public static final String SEARCH_YN = "SEARCH_YN";
    }

    /**
     * Column names for the barcode table; TYPE and TIMEMILLIS are stored as INTEGER, the rest as
     * TEXT.
     */
    public interface BarcodeColumns extends BaseColumns {
        public static final String BARCODE = "BARCODE";
        public static final String FORMAT = "FORMAT";
        public static final String TIMEMILLIS = "TIMEMILLIS";
        public static final String DOC_NO = "DOC_NO";
        public static final String TYPE = "TYPE";
    }

    /**
     * Column names for the salesInfo table; SERL_NO is the key of the bulk delete, while MODE is
     * the filter of query and of the mode delete.
     */
    public interface SalesInfoColumns extends BaseColumns {
        public static final String SERL_NO = "SERL_NO";
        public static final String SALE_AMT = "SALE_AMT";
        public static final String SALE_QTY = "SALE_QTY";
        public static final String SHOP_ID = "SHOP_ID";
        public static final String PRMT_ID = "PRMT_ID";
        public static final String SALE_YMD = "SALE_YMD";
        public static final String PROD_CD = "PROD_CD";
        public static final String MODL_CD = "MODL_CD";
        public static final String MODL_GR = "MODL_GR";
        public static final String PROD_COLR_CD = "PROD_COLR_CD";
        public static final String PROD_COLR_NM = "PROD_COLR_NM";
        public static final String MODE = "MODE";
    }

    public static final String QUERY_PARAMETER_DISTINCT = "distinct";
    public static final String CONTENT_AUTHORITY = "com.dratefen.dms.app";

    /**
     * Root content URI built from the authority; each table URI appends one path segment to it.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    private static final String PATH_PUSH = "push";
    private static final String PATH_CODES = "codes";
    private static final String PATH_BARCODE = "barcode";
    private static final String PATH_SALES_INFO = "salesInfo";

    /**
     * Paths listed as top-level entries: push, codes and salesInfo.
     */
    public static final String[] TOP_LEVEL_PATHS = {
            PATH_PUSH, PATH_CODES, PATH_SALES_INFO,
    };

    /**
     * Private so the contract is used only through its static members.
     */
    private DmsContract() {
    }

    /**
     * Helpers for the push table; insertPush stores a received message, and queryPushes returns
     * everything stored and then clears the table.
     */
    public static class Push implements PushColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PUSH).build();
        /**
         * Directory and single-item MIME types, built on ContentResolver's vnd.android.cursor.dir
         * and vnd.android.cursor.item prefixes.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.samsung.push";
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.samsung.push";

        /**
         * The three type strings accepted by isValidPushType; matching is exact and
         * case-sensitive.
         */
        public static final String PUSH_TYPE_KEYNOTE = "keynote";
        public static final String PUSH_TYPE_FREE = "free";
        public static final String PUSH_TYPE_BREAK = "break";

        /**
         * Push rows come back in the order they were received.
         */
        public static final String DEFAULT_SORT = _ID + " ASC";

        /**
         * Returns false for null, since each check calls equals on the constant rather than on the
         * argument.
         */
        public static final boolean isValidPushType(String type) {
            return PUSH_TYPE_FREE.equals(type) || PUSH_TYPE_BREAK.equals(type) ||
                    PUSH_TYPE_KEYNOTE.equals(type);
        }

        /**
         * For example pushId "42" gives the push CONTENT_URI with a trailing 42 segment, which
         * getPushId reads back.
         */
        public static Uri buildPushUri(String pushId) {
            return CONTENT_URI.buildUpon().appendPath(pushId).build();
        }

        /**
         * Segment 0 is the table path and segment 1 the id, so a URI without an id segment makes
         * get(1) throw IndexOutOfBoundsException.
         */
        public static String getPushId(Uri pushUri) {
            return pushUri.getPathSegments().get(1);
        }

        public static void insertPush(Context context, PushMsg pushMsg) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            values.put(PUSH_TITL, pushMsg.getPushTitl());
            values.put(PUSH_MSG, pushMsg.getPushMsg());
            values.put(EXTR_VAL, pushMsg.getExtrVal());
            values.put(DATA_SRC_KEY, pushMsg.getDataSrcKey());
            values.put(PUSH_CONT_ID, pushMsg.getPushContId());
            values.put(USER_ID, pushMsg.getUserId());
            values.put(UUID, pushMsg.getUuid());
            // The receive date is stamped here from the current day in yyyy-MM-dd form, not taken
            // from the message.
            values.put(RECEIVE_DATE, Util.getToday("yyyy-MM-dd"));

            // The table declares PUSH_CONT_ID and USER_ID NOT NULL, so a message with null in
            // either violates the schema.
            resolver.insert(CONTENT_URI, values);
        }

        /**
         * Reads all stored pushes in ascending _ID order, then deletes every push row, so a second
         * call with no new inserts in between returns an empty list.
         */
        public static ArrayList<PushMsg> queryPushes(Context context) {
            ArrayList<PushMsg> list = new ArrayList<PushMsg>();
            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, DEFAULT_SORT);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new PushMsg(cursor));
                }
                cursor.close();
            }

            // The delete runs even when the query returned a null cursor, so rows can be cleared
            // without having been read.
            context.getContentResolver().delete(CONTENT_URI, null, null);
            return list;
        }
    }

    /**
     * Helpers for the codes table, whose rows of CODE_CD and CODE_NM are grouped by CODE_DIV and
     * LANG_CD.
     */
    public static class Codes implements CodesColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CODES).build();
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.samsung.code";
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.samsung.code";

        /**
         * SORT_ORD first, with ties broken by ascending CODE_NM.
         */
        public static final String DEFAULT_SORT = SORT_ORD + " ASC, " + CODE_NM + " ASC";

        /**
         * Accepts exactly four literal values, compared case-sensitively; null returns false.
         */
        public static final boolean isValidCodeType(String codeType) {
            return "CN".equals(codeType) ||
                    "TW".equals(codeType) ||
                    "KO".equals(codeType) ||
                    "EN".equals(codeType);
        }

        public static Uri buildCodeUri(String codeId) {
            return CONTENT_URI.buildUpon().appendPath(codeId).build();
        }

        /**
         * Returns the id segment as a String without checking that it is numeric, unlike the
         * Barcode and SalesInfo variants.
         */
        public static String getCodeId(Uri codeUri) {
            return codeUri.getPathSegments().get(1);
        }

        /**
         * Same as the three-argument form with searchYn false, which ignores SEARCH_YN.
         */
        public static ArrayList<CommonCode> queryCodes(Context context, String codeType) {
            return Codes.queryCodes(context, codeType, false);
        }

        public static ArrayList<CommonCode> queryCodes(Context context, String codeType, boolean searchYn) {
            ArrayList<CommonCode> list = new ArrayList<CommonCode>();
            Cursor cursor;
            // The language filter comes from Util.getLangCd() rather than from the caller.
            String langCd = Util.getLangCd();

            // With searchYn true only rows whose SEARCH_YN equals "Y" are kept, so a null
            // SEARCH_YN never matches.
            if (searchYn) {
                cursor = context.getContentResolver().query(CONTENT_URI, null,
                        CODE_DIV + "=? AND " + LANG_CD + "=? AND " + SEARCH_YN + "=?",
                        new String[]{codeType, langCd, "Y"}, DEFAULT_SORT);
            } else {
                cursor = context.getContentResolver().query(CONTENT_URI, null,
                        CODE_DIV + "=? AND " + LANG_CD + "=?",
                        new String[]{codeType, langCd}, DEFAULT_SORT);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new CommonCode(cursor));
                }
                cursor.close();
            }
            return list;
        }
    }

    /**
     * Helpers for the barcode table, whose rows are grouped by the pair TYPE and DOC_NO.
     */
    public static class Barcode implements BarcodeColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BARCODE).build();
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.samsung.barcode";
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.samsung.barcode";

        /**
         * Newest rows first, by the stored TIMEMILLIS value.
         */
        public static final String DEFAULT_SORT = TIMEMILLIS + " DESC";

        /**
         * Valid types are 0 through 5 inclusive: 5 passes, while 6 and -1 fail.
         */
        public static final boolean isValidType(int type) {
            return type >= 0 && type <= 5;
        }

        public static Uri buildBarcodeUri(String barcodeId) {
            return CONTENT_URI.buildUpon().appendPath(barcodeId).build();
        }

        /**
         * Returns -1 when the id segment is not a number, e.g. a trailing segment "abc"; a missing
         * segment still throws from get(1).
         */
        public static long getBarcodeId(Uri barcodeUri) {
            long barcodeId = -1;
            try {
                barcodeId = Long.parseLong(barcodeUri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                // ignore
            }
            return barcodeId;
        }

        /**
         * Matches on both TYPE and DOC_NO; type is bound as a string, e.g. 2 becomes "2", which
         * SQLite converts through the INTEGER column's affinity before comparing.
         */
        public static ArrayList<BarcodeData> queryBarcode(Context context, int type, String docNo) {
            ArrayList<BarcodeData> list = new ArrayList<BarcodeData>();
            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
                    Barcode.TYPE + "=? AND " + Barcode.DOC_NO + "=?",
                    new String[]{String.valueOf(type), docNo}, DEFAULT_SORT);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new BarcodeData(cursor));
                }
                cursor.close();
            }
            return list;
        }

        public static Uri insertBarcode(Context context, BarcodeData barcodeData) {
            ContentValues values = new ContentValues();
            values.put(Barcode.BARCODE, barcodeData.getBarcode());
            values.put(Barcode.FORMAT, barcodeData.getFormat());
            // TIMEMILLIS and TYPE are boxed as Long to match their INTEGER columns.
            values.put(Barcode.TIMEMILLIS, Long.valueOf(barcodeData.getTimeMillis()));
            values.put(Barcode.DOC_NO, barcodeData.getDocNo());
            values.put(Barcode.TYPE, Long.valueOf(barcodeData.getType()));

            // Returns the URI the provider gives for the new row; the table's UNIQUE(BARCODE) ON
            // CONFLICT REPLACE means that inserting a barcode already stored replaces the earlier
            // row, even one under another DOC_NO.
            return context.getContentResolver().insert(Barcode.CONTENT_URI, values);
        }

        /**
         * Deletes rows whose _ID is in ids and returns the count; null or empty ids returns 0
         * without calling the resolver.
         */
        public static int deleteBarcode(Context context, String[] ids) {
            int deletedRows = 0;
            if (ids != null && ids.length > 0) {
                String[] selectArgs = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    selectArgs[i] = "?";
                }
                // One placeholder per id, e.g. ids {"3","7"} gives _id IN (?,?), with the ids
                // bound as arguments rather than concatenated.
                String where = Barcode._ID + " IN (" + TextUtils.join(",", selectArgs) + ")";
                deletedRows = context.getContentResolver().delete(Barcode.CONTENT_URI, where, ids);
            }
            return deletedRows;
        }

        /**
         * Removes every barcode of one document and type, returning how many rows were deleted.
         */
        public static int deleteBarcodeByDocNo(Context context, int type, String docNo) {
            return context.getContentResolver().delete(Barcode.CONTENT_URI,
                    Barcode.TYPE + "=? AND " + Barcode.DOC_NO + "=?",
                    new String[]{String.valueOf(type), docNo});
        }

        /**
         * Matches DOC_NO and BARCODE without TYPE, so the row is removed whatever its type.
         */
        public static int deleteBarcodeByBarcodeNo(Context context, String docNo, String barcodeNo) {
            return context.getContentResolver().delete(Barcode.CONTENT_URI,
                    Barcode.DOC_NO + "=? AND " + Barcode.BARCODE + "=?",
                    new String[]{docNo, barcodeNo});
        }
    }

    /**
     * Helpers for the salesInfo table; MODE partitions the rows, and query and the mode delete
     * both filter on it.
     */
    public static class SalesInfo implements SalesInfoColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SALES_INFO).build();
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.samsung.salesInfo";
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.samsung.salesInfo";

        /**
         * Highest _ID first, so the most recently inserted rows lead.
         */
        public static final String DEFAULT_SORT = _ID + " DESC";

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Same parsing as Barcode.getBarcodeId: -1 for a non-numeric id segment.
         */
        public static long getId(Uri salesInfoUri) {
            long salesInfoId = -1;
            try {
                salesInfoId = Long.parseLong(salesInfoUri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                // ignore
            }
            return salesInfoId;
        }

        public static ArrayList<SalesData> query(Context context, String id, String mode) {
            ArrayList<SalesData> list = new ArrayList<SalesData>();
            Cursor cursor = null;
            // With an id the result holds at most one row, and only if that row also has the given
            // mode; without one it holds every row of that mode.
            if (id != null) {
                cursor = context.getContentResolver().query(CONTENT_URI, null,
                        _ID + "=? AND " + MODE + "=?  ",
                        new String[]{id, mode}, DEFAULT_SORT);
            } else {
                cursor = context.getContentResolver().query(CONTENT_URI, null,
                        MODE + "=?",
                        new String[]{mode}, DEFAULT_SORT);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new SalesData(cursor));
                }
                cursor.close();
            }
            return list;
        }

        /**
         * Returns the int count from bulkInsert widened to long, so 1 means the row was inserted;
         * it is not a row id.
         */
        public static long insertSaleInfo(Context context, SalesData data) {
            ContentValues values = new ContentValues();
            values.put(SERL_NO, data.getSerlNo());
            values.put(SALE_AMT, data.getSaleAmt());
            values.put(SALE_QTY, data.getSaleQty());
            values.put(SHOP_ID, data.getShopId());
            values.put(PRMT_ID, data.getPrmtId());
            values.put(SALE_YMD, data.getSaleYmd());
            values.put(PROD_CD, data.getProdCd());
            values.put(MODL_CD, data.getModlCd());
            values.put(MODL_GR, data.getModlGr());
            values.put(PROD_COLR_CD, data.getProdClorCd());
            values.put(PROD_COLR_NM, data.getProdClorNm());
            values.put(MODE, data.getMode());

            return context.getContentResolver().bulkInsert(SalesInfo.CONTENT_URI, new ContentValues[]{values});
        }

        /**
         * Writes only SERL_NO through SALE_YMD; PROD_CD, MODL_CD, MODL_GR, PROD_COLR_CD,
         * PROD_COLR_NM and MODE keep their stored values.
         */
        public static int updateSaleInfo(Context context, SalesData data) {
            ContentValues values = new ContentValues();
            values.put(SERL_NO, data.getSerlNo());
            values.put(SALE_AMT, data.getSaleAmt());
            values.put(SALE_QTY, data.getSaleQty());
            values.put(SHOP_ID, data.getShopId());
            values.put(PRMT_ID, data.getPrmtId());
            values.put(SALE_YMD, data.getSaleYmd());

            // The row id goes both into the item URI and into the _ID=? selection.
            String id = String.valueOf(data.getId());
            Uri uri = SalesInfo.buildUri(id);
            return context.getContentResolver().update(uri, values, SalesInfo._ID + "=?", new String[] { id });
        }

        /**
         * Deletes by SERL_NO, not _ID, so every row sharing a listed SERL_NO goes; null or empty
         * input returns 0 with no resolver call.
         */
        public static int deleteSalesInfo(Context context, String[] serlNos) {
            int deletedRows = 0;
            if (serlNos != null && serlNos.length > 0) {
                String[] selectArgs = new String[serlNos.length];
                for (int i = 0; i < serlNos.length; i++) {
                    selectArgs[i] = "?";
                }
                // Placeholders are built as in Barcode.deleteBarcode, e.g. three serlNos give
                // SERL_NO IN (?,?,?).
                String where = SalesInfo.SERL_NO + " IN (" + TextUtils.join(",", selectArgs) + ")";
                deletedRows = context.getContentResolver().delete(SalesInfo.CONTENT_URI, where, serlNos);
            }
            return deletedRows;
        }

        public static int deleteSalesInfo(Context context, String mode) {
            int deletedRows = 0;
            // A null or empty mode deletes nothing and is never passed as a selection argument.
            if (mode != null && !mode.isEmpty()) {
                deletedRows = context.getContentResolver().delete(SalesInfo.CONTENT_URI, SalesInfo.MODE + "=?", new String[] { mode });
            }
            return deletedRows;
        }
    }
}
