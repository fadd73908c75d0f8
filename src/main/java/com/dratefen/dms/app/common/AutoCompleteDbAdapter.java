/*
 * Keeps previously searched texts in a local SQLite table so they can be offered again for
 * auto-complete. open() must be called first, because it creates the helper and the writable
 * database that every other method uses, and close() releases them. Queries return raw Cursors,
 * which the caller owns and must close.
 */
package com.dratefen.dms.app.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratefen.dms.app.util.L;

public class AutoCompleteDbAdapter {

	/**
	 * Column names shared with callers that read the returned Cursors.
	 */
	public static final String KEY_SEARCH_TEXT = "searchText";
	
	public static final String KEY_ROWID = "_id";
	public static final String DATETIME = "dateTime";
	
	private static final String DATABASE_NAME = "SearchedTextList";
	private static final String TABLE_NAME = "searchedlist";
	private static final int DATABASE_VERSION = 1;
	
	private final Context context;
	
	private static final String TAG = AutoCompleteDbAdapter.class.getSimpleName();
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	public AutoCompleteDbAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * The first open creates the table through DatabaseHelper.onCreate when the database does not
	 * yet exist. Returns this so the call can be chained after the constructor.
	 */
	public AutoCompleteDbAdapter open() throws SQLException{
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		dbHelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 if the insert fails, and the timestamp column takes its
	 * default. Duplicate texts are not rejected; getSearchWord finds existing rows with the same
	 * text.
	 */
	public long createSearchedList(String searchedText){
		
		ContentValues values = new ContentValues();
		values.put(KEY_SEARCH_TEXT, searchedText);
		
		return database.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * Returns true only if a row with this id existed and was removed.
	 */
	public boolean deleteSearchedList(long rowId){
		L.i(TAG, "value__" + rowId);
		return database.delete(TABLE_NAME, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	public boolean deleteSearchedListAll(){
		return database.delete(TABLE_NAME, null, null) > 0;
	}
	
	/**
	 * Newest entries come first, because autoincrement ids grow with each insert.
	 */
	public Cursor fetchAllSearchedList(){
		return database.query(TABLE_NAME,
				new String [] {KEY_ROWID, KEY_SEARCH_TEXT},
				null, null, null, null, KEY_ROWID + " desc");
	}
	
	/**
	 * Makes an exact, case-sensitive match on the text, which is bound as a query argument, and
	 * returns the newest matches first.
	 */
	public Cursor getSearchWord(String searchedText)
	{
		return database.query(TABLE_NAME,
				new String [] {KEY_ROWID, KEY_SEARCH_TEXT},
				KEY_SEARCH_TEXT+"=?", new String [] {searchedText}, null, null, KEY_ROWID + " desc");
	}
	
	/**
	 * Positions the cursor on the matching row before returning it. If no row matches, the cursor
	 * is empty and moveToFirst leaves it unpositioned.
	 */
	public Cursor fetchSearchedList(long rowId) throws SQLException{
		Cursor cursor =
				database.query(true, TABLE_NAME,
						new String [] {KEY_ROWID, KEY_SEARCH_TEXT},
						KEY_ROWID + "=" + rowId,
						null, null, null, null, null);
				
		if (cursor != null){
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * Returns true only if a row with this id existed.
	 */
	public boolean updateSearchedList(long rowId, String searchedText){
		ContentValues args = new ContentValues();
		args.put(KEY_SEARCH_TEXT, searchedText);
		return database.update(TABLE_NAME, args, KEY_ROWID+"="+rowId, null) > 0;
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper{

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE "+ TABLE_NAME +" (" +
					KEY_ROWID+" integer primary key autoincrement, " +
					KEY_SEARCH_TEXT+" text not null," +
					"Timestamp dateTime DEFAULT CURRENT_TIMESTAMP"+
					");"
					);
		}

		/**
		 * Any version change drops the table, discarding every stored search, and then recreates
		 * it empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
		
	}
}
