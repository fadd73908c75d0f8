/*
 * Serves four SQLite tables through one authority, with a UriMatcher turning each URI into a code
 * for a directory or a single item. Each operation matches the URI, gets the table from getTable,
 * and for item URIs has getSelection and getSelectionArgs put an _id filter, taken from the last
 * path segment, in front of the caller's filter. Every insert, update and delete notifies the
 * resolver on the URI it was given, and query registers its cursor for those notices. The table
 * names are the same constants as the URI paths.
 */
package com.dratefen.dms.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dratefen.dms.app.provider.DmsDatabase.TableNames;

/**
 * Provider for the tables of {@link DmsDatabase}. Each table has a directory URI and an item URI
 * (<path>/<id>). A delete on {@link DmsContract#BASE_CONTENT_URI} clears the tables listed in
 * {@link DmsContract#TOP_LEVEL_PATHS}.
 */
public class DmsProvider extends ContentProvider {

    /**
     * ALL matches only the authority root. Only delete handles it; query, insert and update reach
     * getTable, which throws.
     */
    private static final int ALL = 0;
    /**
     * Each table has a directory code and, one higher, an item code.
     */
    private static final int PUSH = 100;
    private static final int PUSH_ID = 101;
    private static final int CODES = 200;
    private static final int CODES_ID = 201;
    private static final int BARCODE = 300;
    private static final int BARCODE_ID = 301;
    private static final int SALES_INFO = 400;
    private static final int SALES_INFO_ID = 401;

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private DmsDatabase mOpenHelper;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = DmsContract.CONTENT_AUTHORITY;

        // A null path registers the bare authority URI.
        matcher.addURI(authority, null, ALL);
        matcher.addURI(authority, TableNames.PATH_PUSH, PUSH);
        // The # wildcard matches only a numeric segment, so an item URI needs a numeric id.
        matcher.addURI(authority, TableNames.PATH_PUSH + "/#", PUSH_ID);
        matcher.addURI(authority, TableNames.PATH_CODES, CODES);
        matcher.addURI(authority, TableNames.PATH_CODES + "/#", CODES_ID);
        matcher.addURI(authority, TableNames.PATH_BARCODE, BARCODE);
        matcher.addURI(authority, TableNames.PATH_BARCODE + "/#", BARCODE_ID);
        matcher.addURI(authority, TableNames.PATH_SALES_INFO, SALES_INFO);
        matcher.addURI(authority, TableNames.PATH_SALES_INFO + "/#", SALES_INFO_ID);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DmsDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // ALL and unmatched URIs have no type and throw.
        switch (sUriMatcher.match(uri)) {
            case PUSH:
                return DmsContract.Push.CONTENT_TYPE;
            case PUSH_ID:
                return DmsContract.Push.CONTENT_ITEM_TYPE;
            case CODES:
                return DmsContract.Codes.CONTENT_TYPE;
            case CODES_ID:
                return DmsContract.Codes.CONTENT_ITEM_TYPE;
            case BARCODE:
                return DmsContract.Barcode.CONTENT_TYPE;
            case BARCODE_ID:
                return DmsContract.Barcode.CONTENT_ITEM_TYPE;
            case SALES_INFO:
                return DmsContract.SalesInfo.CONTENT_TYPE;
            case SALES_INFO_ID:
                return DmsContract.SalesInfo.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = sUriMatcher.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(getTable(uri, match));
        // The result is DISTINCT when the URI carries the boolean query parameter named by
        // QUERY_PARAMETER_DISTINCT; without it, the default is false.
        builder.setDistinct(uri.getBooleanQueryParameter(DmsContract.QUERY_PARAMETER_DISTINCT, false));

        Cursor cursor = builder.query(mOpenHelper.getReadableDatabase(), projection,
                getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs),
                null, null, sortOrder);
        // Cursors loaded from this URI see the notifyChange calls made by later writes to it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = sUriMatcher.match(uri);
        // Item URIs are refused because the new row's id comes from the insert itself.
        if (isItem(match)) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // insertOrThrow raises an SQLException on failure rather than returning -1, so there is no
        // id to append.
        long id = mOpenHelper.getWritableDatabase().insertOrThrow(getTable(uri, match), null, values);
        notifyChange(uri);
        // The new row's id is appended to the directory URI, for example <path>/5.
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * All rows go in one transaction. Returns the number of rows inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = sUriMatcher.match(uri);
        if (isItem(match)) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        String table = getTable(uri, match);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int inserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A failed row returns -1 and is skipped without stopping the loop; with 10 values
                // and 2 failing, 8 rows are committed and 8 is returned.
                if (db.insert(table, null, value) != -1) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; an exception in the loop rolls
            // back every row.
            db.endTransaction();
        }
        // One notice for the whole batch instead of one per row.
        notifyChange(uri);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = sUriMatcher.match(uri);
        // The item case narrows the update to one row through the _id filter.
        int count = mOpenHelper.getWritableDatabase().update(getTable(uri, match), values,
                getSelection(match, selection), getSelectionArgs(uri, match, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = sUriMatcher.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        // Each table in TOP_LEVEL_PATHS gets the caller's selection as it is, without an id
        // filter, and the counts are added up.
        if (match == ALL) {
            for (String table : DmsContract.TOP_LEVEL_PATHS) {
                count += db.delete(table, selection, selectionArgs);
            }
        } else {
            count = db.delete(getTable(uri, match), getSelection(match, selection),
                    getSelectionArgs(uri, match, selectionArgs));
        }
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        // A null observer means no registered observer is skipped.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static boolean isItem(int match) {
        return match == PUSH_ID || match == CODES_ID || match == BARCODE_ID || match == SALES_INFO_ID;
    }

    private static String getTable(Uri uri, int match) {
        switch (match) {
            case PUSH:
            case PUSH_ID:
                return TableNames.PATH_PUSH;
            case CODES:
            case CODES_ID:
                return TableNames.PATH_CODES;
            case BARCODE:
            case BARCODE_ID:
                return TableNames.PATH_BARCODE;
            case SALES_INFO:
            case SALES_INFO_ID:
                return TableNames.PATH_SALES_INFO;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * An item URI adds "_id=?" in front of the caller's selection.
     */
    private static String getSelection(int match, String selection) {
        if (!isItem(match)) {
            return selection;
        }
        String idSelection = BaseColumns._ID + "=?";
        // Example: selection "read=0" becomes "_id=? AND (read=0)"; the parentheses keep an OR in
        // the caller's selection inside the id filter.
        return TextUtils.isEmpty(selection) ? idSelection : idSelection + " AND (" + selection + ")";
    }

    /**
     * An item URI puts its id in front of the caller's arguments, matching getSelection.
     */
    private static String[] getSelectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (!isItem(match)) {
            return selectionArgs;
        }
        // Example: an item URI ending in 7 with arguments ["a"] gives ["7", "a"], which lines up
        // with the leading _id=? placeholder.
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[length + 1];
        args[0] = uri.getLastPathSegment();
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, length);
        }
        return args;
    }
}
