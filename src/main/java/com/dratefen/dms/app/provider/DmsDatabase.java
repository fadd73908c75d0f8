/*
 * Creates and versions the SQLite file dms.db behind the provider, with four tables whose column
 * names come from the DmsContract column constants. SQLiteOpenHelper calls onCreate when the file
 * is first created, and onUpgrade when the stored version is below DATABASE_VERSION. The upgrade
 * drops every table and rebuilds it through onCreate, so stored pushes, codes, barcodes and sales
 * rows are lost. deleteDatabase removes the whole file by name.
 */
package com.dratefen.dms.app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratefen.dms.app.util.L;

/**
 * Helper for managing the {@link SQLiteDatabase} that stores the app's
 * provider data.
 */
public class DmsDatabase extends SQLiteOpenHelper {
    private static final String TAG = DmsDatabase.class.getSimpleName();

    private static final String DATABASE_NAME = "dms.db";

    /**
     * Raising this number makes the next open run onUpgrade, which discards all existing data.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Table names used by onUpgrade's DROP statements; they must equal the literal names in
     * onCreate's CREATE TABLE statements, or the drop misses a table and the following CREATE
     * fails because that table still exists.
     */
    interface TableNames {
        String PATH_PUSH = "push";
        String PATH_CODES = "codes";
        String PATH_BARCODE = "barcode";
        String PATH_SALES_INFO = "salesInfo";
    }

    public DmsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;

        // UNIQUE(_ID) ON CONFLICT REPLACE means an insert carrying an existing _id overwrites that
        // row instead of failing.
        sql = "CREATE TABLE push ("
                + DmsContract.Push._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DmsContract.Push.PUSH_TITL +" TEXT,"
                + DmsContract.Push.PUSH_MSG +" TEXT,"
                + DmsContract.Push.EXTR_VAL +" TEXT,"
                + DmsContract.Push.DATA_SRC_KEY +" TEXT,"
                + DmsContract.Push.PUSH_CONT_ID + " TEXT NOT NULL,"
                + DmsContract.Push.USER_ID + " TEXT NOT NULL,"
                + DmsContract.Push.UUID +" TEXT,"
                + DmsContract.Push.RECEIVE_DATE +" TEXT,"
                + "UNIQUE (" + DmsContract.Push._ID + ") ON CONFLICT REPLACE)";

        db.execSQL(sql);

        sql = "CREATE TABLE codes ("
                + DmsContract.Codes._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DmsContract.Codes.CODE_DIV + " TEXT NOT NULL,"
                + DmsContract.Codes.LANG_CD + " TEXT NOT NULL,"
                + DmsContract.Codes.CODE_CD + " TEXT NOT NULL,"
                + DmsContract.Codes.CODE_NM +" TEXT NOT NULL,"
                + DmsContract.Codes.SORT_ORD +" INTEGER,"
                + DmsContract.Codes.SEARCH_YN +" TEXT,"
                + "UNIQUE (" + DmsContract.Codes._ID + ") ON CONFLICT REPLACE)";

        db.execSQL(sql);

        // Unlike the other tables, uniqueness is on BARCODE: storing a barcode already present
        // deletes the old row and inserts the new one with a fresh _id.
        sql = "CREATE TABLE barcode ("
                + DmsContract.Barcode._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DmsContract.Barcode.BARCODE + " TEXT NOT NULL,"
                + DmsContract.Barcode.FORMAT + " TEXT NOT NULL,"
                + DmsContract.Barcode.DOC_NO + " TEXT NOT NULL,"
                + DmsContract.Barcode.TYPE +" INTEGER NOT NULL,"
                + DmsContract.Barcode.TIMEMILLIS +" INTEGER NOT NULL,"
                + "UNIQUE (" + DmsContract.Barcode.BARCODE + ") ON CONFLICT REPLACE)";

        db.execSQL(sql);

        // Every column but _ID is NOT NULL, so a SalesData with any null field makes the insert
        // fail.
        sql = "CREATE TABLE salesInfo ("
                + DmsContract.SalesInfo._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DmsContract.SalesInfo.SERL_NO + " TEXT NOT NULL,"
                + DmsContract.SalesInfo.SALE_AMT + " TEXT NOT NULL,"
                + DmsContract.SalesInfo.SALE_QTY + " TEXT NOT NULL,"
                + DmsContract.SalesInfo.SHOP_ID +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.PRMT_ID +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.SALE_YMD +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.PROD_CD +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.MODL_CD +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.MODL_GR +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.PROD_COLR_CD +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.PROD_COLR_NM +" TEXT NOT NULL,"
                + DmsContract.SalesInfo.MODE +" TEXT NOT NULL,"
                + "UNIQUE (" + DmsContract.SalesInfo._ID + ") ON CONFLICT REPLACE)";

        db.execSQL(sql);

    }

    /** {@inheritDoc} */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs both versions before the data is wiped.
        L.d(TAG, "onUpgrade() from " + oldVersion + " to " + newVersion);

        // Any version change drops all tables and recreates them.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.PATH_PUSH);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.PATH_CODES);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.PATH_BARCODE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.PATH_SALES_INFO);

        // Rebuilds the tables with the current schema; no rows are carried over.
        onCreate(db);
    }

    /**
     * Deletes the database file.
     */
    public static void deleteDatabase(Context context) {
        // Removes the dms.db file by name through Context.deleteDatabase and ignores its boolean
        // result.
        context.deleteDatabase(DATABASE_NAME);
    }
}
