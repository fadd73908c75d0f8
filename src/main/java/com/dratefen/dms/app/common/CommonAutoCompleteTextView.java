/*
 * A search box with a suggestion drop-down that takes its suggestions from one of two sources,
 * chosen by dataLocation. In database mode, init or setDataLocation loads saved words into
 * recentWords, and each editor action stores the typed word. The store checks for a duplicate
 * first, then trims the table and reloads the list. In server mode, request sends the current text
 * plus the searchInfo extras through ServiceBrokerLib, and parseResponse refills the same
 * recentWords list that the adapter shows. Picking an item or pressing search reports the word to
 * the OnSearchModelListener.
 */
package com.dratefen.dms.app.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.Keyword;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AutoCompleteTextView Wrapper
 * 
 * 사용법. 
 *      CommonAutoCompleteTextView ctv = findViewById(id);
 *      ctv.setDataLocation(DATA_LOCATION_DATABASE); // 로컬 디비 해당값 이용
            --> ctv.setDropDownBackgroundResource(R.drawable.autocomplete_dropdown); 은 자동으로 설정됨
            --> 검색시 해당값을 디비에 저장
 *      
 *      ctv.setDataLocation(DATA_LOCATION_SERVER); // 서버에서 추천 검색어 받아옴 
 *          setSearchInfo() 로 추가 파라메터 설정
      --> ctv.setDropDownBackgroundResource(R.drawable.autocomplete_dropdown); 은 자동으로 설정됨
 *      
 *      ctv.setOnSearchModelListener(new OnSearchModelListener() {    // 검색 클릭리스너
 *          @Override
            public void onSearch(String searchword, boolean fromItem) {
 *          return;    
 *        });
 *   - 디비일때
 *  		1. 추가   : ctv.addSearchingWord(input);
 *  		2. 삭제   : ctv.removeSearchingWord(id);
 */
public class CommonAutoCompleteTextView extends AutoCompleteTextView {
	private static final String TAG = CommonAutoCompleteTextView.class.getSimpleName();
	
	public static final int MODE_NORMAL = 0;
	/**
	 * One-shot flag: request() sees this value, skips a single server call and resets mode to
	 * MODE_NORMAL.
	 */
	public static final int MODE_DONT_SHOW_DROPDOWN = 20;
	
	private AutoCompleteListAdapter adapter;
	private final Context context;
	private AutoCompleteDbAdapter   dbAdapter;
	/**
	 * Shared by every database helper below; each one reassigns it and closes it before returning,
	 * so none keeps it open across calls.
	 */
	private Cursor                  cursor;  
	/**
	 * The same list object is handed to the adapter in init and later cleared and refilled in
	 * place by loadSearchedWords and parseResponse.
	 */
	private ArrayList<String>       recentWords = null;
	public final static int          COL_SEARCHED_TEXT       = 1;
	public final int                MAX_DB_ITEM_COUNT       = 100;	
	public final static int          DATA_LOCATION_DATABASE = 1;
	public final static int          DATA_LOCATION_SERVER   = 2;	
	private int                     dataLocation = DATA_LOCATION_DATABASE;	
	private OnSearchModelListener   searchListener = null;
	private int                      mode = MODE_NORMAL;
	
	// 소유자에서 설정된 추가 파라메터들
	private HashMap<String, String> searchInfo = null; 
	/**
	 * Selection (for example moving through the drop-down with keys) is handled the same way as a
	 * click: the field shows the word and the listener gets fromItem=true.
	 */
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String keyword = (String) adapter.getItem(position);
			setText(keyword);
			if(searchListener != null) searchListener.onSearch(keyword, true);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String keyword = (String) adapter.getItem(position);
			setText(keyword);
			if(searchListener != null) searchListener.onSearch(keyword, true);
		}
	};
	
	
	/**
	 * Handles both a hardware Enter key-up and the IME search action, and reports them with
	 * fromItem=false.
	 */
	private final OnEditorActionListener editorActionListener =new OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				if(searchListener != null)
					searchListener.onSearch(getText().toString(), false);
				
			} else if(EditorInfo.IME_ACTION_SEARCH == actionId) {
				if(searchListener != null)
					searchListener.onSearch(getText().toString(), false);
			}
			
			// This save runs on every editor action that reaches the listener, not only on the two
			// search branches. An Enter key-down event, for example, still saves the current text
			// and hides the keyboard.
			if(dataLocation == DATA_LOCATION_DATABASE) {
				saveSearchWord(getText().toString());
			}
			Util.hideSoftkeyboard(context, v);
			
			// Returning true consumes every editor action, so the default IME handling never runs
			// for this view.
			return true;
		}
	};
	
	/**
	 * Without an explicit data location, including the XML inflation constructors, the view starts
	 * in database mode and loads saved words during init.
	 */
	public CommonAutoCompleteTextView(Context context) {
		super(context);
		this.context = context;		
		init();
	}
	
	/**	1. 디비에 저장할 것인가
	 * 	2. 서버에서 받아올것인가 
	 * @param context
	 * @param dataLocation 디비저장: DATA_LOCATION_DATABASE, 서버에서 받아옴: DATA_LOCATION_SERVER
	 */
	public CommonAutoCompleteTextView(Context context, int dataLocation) {
		super(context);
		this.context = context;
		this.dataLocation = dataLocation;
		init();
	}

	public CommonAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CommonAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * 검색리스너 설정
	 * @param listener
	 */
	public void setOnSearchModelListener( OnSearchModelListener listener) {
		this.searchListener = listener;
	}
	
	public OnSearchModelListener getOnSearchModelListener() {
		return this.searchListener;
	}

	/**
	 * Switching to server mode sends a request at once. Switching to database mode makes a new db
	 * adapter and reloads the saved words into the list the adapter already holds.
	 */
	public void setDataLocation(int location) {
		this.dataLocation = location;
		
		if( dataLocation == DATA_LOCATION_SERVER ) {
			request();
		}else if (dataLocation == DATA_LOCATION_DATABASE) {
			this.dbAdapter = new AutoCompleteDbAdapter(context);
			loadSearchedWords();
		}
		this.setDropDownBackgroundResource(R.drawable.autocomplete_dropdown);
	}
	
	public int getDataLocation() {
		return dataLocation;
	}
	
	/**
	 * 초기화 함수
	 */
	private void init() {
		L.d(TAG, "init()");
		// The search action is what makes the IME report IME_ACTION_SEARCH to
		// editorActionListener.
		this.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.setPrivateImeOptions("defaultInputmode=english;");

		// The height is given in pixels, not dp.
		this.setDropDownHeight(420);
		this.setSelectAllOnFocus(true);
		
		// recentWords is null only on the first call. dataLocation is read here, so the
		// two-argument constructor must set it before init for server mode to skip the database.
		if(recentWords == null) {
			recentWords = new ArrayList<String>();
			
			if(dataLocation == CommonAutoCompleteTextView.DATA_LOCATION_DATABASE) {
				dbAdapter = new AutoCompleteDbAdapter(this.context);
				loadSearchedWords();
			}	
		}
		
		// The adapter is built on recentWords itself, so later in-place changes to that list are
		// what it displays.
		adapter = new AutoCompleteListAdapter(context, recentWords);
		this.setAdapter(adapter);
		this.setOnItemClickListener(itemClickListener);
		this.setOnEditorActionListener(editorActionListener);
		this.setOnItemSelectedListener(itemSelectedListener);
		this.setDropDownBackgroundResource(R.drawable.autocomplete_dropdown);
	}
	
	/**
	 * 추가 파라메터 설정함수
	 * @param searchInfo
	 */
	public void setSearchInfo(HashMap<String, String> searchInfo) {
		this.searchInfo = searchInfo;
	}
	
	// null 값은 건너뛰고 "&key=value" 형태로 이어붙임
	private String buildParameter(Map<String, String> params) {
		StringBuilder sbParam =new StringBuilder();
		
		if (params.size() > 0)
		{
			for(String key : params.keySet())
			{
				String strValue = params.get(key);
				
				if(strValue == null) {
					L.d(TAG, new StringBuilder().append("makeParameter()") 
							.append(" check KEY=").append(key).append(", VALUE=").append(strValue).toString());
					continue;
				}
				sbParam.append("&").append(key).append("=").append(strValue);
			}
		}
		
		return sbParam.toString();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * 서버에 요청함수
	 */
	public void request() {
		// A pending MODE_DONT_SHOW_DROPDOWN cancels only this one call, and the next call goes to
		// the server.
		if(this.mode == MODE_DONT_SHOW_DROPDOWN) {
			this.mode = MODE_NORMAL;
			return;
		}
		
		
		try {
			UserData userData = UserData.getInstance();
			ServiceBrokerLib sbLib = new ServiceBrokerLib(new ResponseListener() {
				@Override
				public void receive(ResponseEvent event) {
					String jsonMessage = event.getResultData();
					
					L.d(TAG, "receive\n" + jsonMessage);
					// A result code of 0 is treated as success and refills the suggestion list;
					// any other code shows the network error toast and leaves the list as it was.
					if(event.getResultCode() == 0) {
						parseResponse(jsonMessage);
					} else {
						DmsToast.makeTextFromCharSequence(context, context.getString(R.string.common_error_network), Toast.LENGTH_SHORT).show();
					}					
				}
			});
			
			Intent requestIntent = new Intent();
			requestIntent.putExtra("connectionType",	Config.getConnectionType());
			requestIntent.putExtra("ipAddress",			Config.getSempIP());
			requestIntent.putExtra("contextUrl",			Config.getSempContextURL());
			requestIntent.putExtra("portNumber",			Config.getSempPort()); 
			requestIntent.putExtra("sCode",				Config.getServiceCode());
			requestIntent.putExtra("userId",				"USER_DMS");
			requestIntent.putExtra("timeoutInterval",		65000);
			requestIntent.putExtra("sType",				"rest");
			requestIntent.putExtra("dataType",			"json");
			requestIntent.putExtra("paramCompressed",	true);
			requestIntent.putExtra("paramEncrypted",		true);
			requestIntent.putExtra("deviceId",			userData.getMacAddress());
			
			
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("method",				"getModelByRecommend");
			parameters.put("MAC_ADDR",				userData.getMacAddress());
			parameters.put("USER_IP",				userData.getIpAddress());
			parameters.put("USER_ID", 				userData.getLoginData().userInfo.userId);
			parameters.put("LANG_CD",				userData.getSystemLocale().toString());
			
			// 공통 요청 파라메터
			parameters.put("SRCH_WORD",				this.getText().toString());
			parameters.put("CHNL_ID", 				UserData.getInstance().getLoginData().userInfo.blngChnlId); 
			
			// 화면 소유자에서 설정되어 들어온 추가 파라메터들
			if(searchInfo != null) {
				Iterator<String> it = this.searchInfo.keySet().iterator();
				while(it.hasNext()) {
					String key = it.next();
					parameters.put(key, this.searchInfo.get(key));
				}
			}
			
			if(Config.isServerDev()) L.i(TAG, "parameter : " + new Gson().toJson(parameters));
			
			// Because buildParameter output starts with "&", the extra reads
			// "parameter=&method=getModelByRecommend&..." with the pairs in map order.
			requestIntent.putExtra("parameter", new StringBuilder().append("parameter").append("=").append(buildParameter(parameters)).toString());
			sbLib.request(requestIntent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects a body like {"DATA":[{"RCMD_WORD":"..."}]}. The list is cleared first, so a JSON
	 * error leaves only the words read before the failure (possibly none), and the adapter is
	 * refreshed either way.
	 */
	private void parseResponse(String jsonString) {
		JSONObject jsonObject;

		recentWords.clear();
		
		try {
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArr = jsonObject.getJSONArray("DATA");
			
			for( int i = 0; i < jsonArr.length(); i++) {
				String tempStr = new String();
				
				tempStr = jsonArr.getJSONObject(i).getString("RCMD_WORD");
				
				recentWords.add(tempStr);
			}
			
			
			
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		}	
		
		adapter.setList(recentWords);
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Adds a word only if it is not already stored. Trimming runs before the insert so the table
	 * stays within MAX_DB_ITEM_COUNT, and the reload afterwards puts the new word into
	 * recentWords.
	 */
	private void saveSearchWord(String searchWord) {
		if(!containsSearchWord(searchWord)) {
			trimSearchHistory();
			dbAdapter.open();
			dbAdapter.createSearchedList(searchWord);
			dbAdapter.close();
			loadSearchedWords();
		}
	}
	
	/**
	 * Deletes by row id, the value getList returns as the Keyword id. It does not reload
	 * recentWords. dbAdapter must already exist, which happens in database mode or on the first
	 * containsSearchWord call.
	 */
	public void removeSearchingWord(long id) {
		dbAdapter.open();
		dbAdapter.deleteSearchedList(id);
		dbAdapter.close();
	}
	
	/**
	 * Empty input is ignored, and a word the database already finds by getSearchWord is not
	 * inserted again. Unlike saveSearchWord, this neither trims the table nor reloads recentWords.
	 */
	public void addSearchingWord(String searchWord) {
		if(!searchWord.isEmpty()){
			dbAdapter.open();
			Cursor cursor = dbAdapter.getSearchWord(searchWord);
			
			if(cursor != null && cursor.getCount() > 0) {
				cursor.close();
				dbAdapter.close();
			}else {
				if(cursor != null) cursor.close();
				dbAdapter.createSearchedList(searchWord);
				dbAdapter.close();	
			}
			
		}
	}
	
	/**
	 * Reads every stored row into new Keyword objects, with column 0 as the id and
	 * COL_SEARCHED_TEXT as the word. It leaves recentWords untouched.
	 */
	public ArrayList<Keyword> getList(){		
		dbAdapter.open();
		cursor = dbAdapter.fetchAllSearchedList();
		ArrayList<Keyword> keywordList = new ArrayList<Keyword>();

		if (cursor.moveToFirst()) {
			while(!cursor.isAfterLast()) {
				Keyword keyword = new Keyword();
				keyword.setId(cursor.getLong(0));
				keyword.setRcmdWord(cursor.getString(COL_SEARCHED_TEXT));				
				keywordList.add(keyword);	
				L.d(TAG, "searchWord= " + keyword);
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbAdapter.close();	
		
		return keywordList;
	}
	
	/**
	 * Replaces the contents of recentWords with column COL_SEARCHED_TEXT of every stored row, in
	 * cursor order.
	 */
	private void loadSearchedWords() {
		dbAdapter.open();
		cursor = dbAdapter.fetchAllSearchedList();
		recentWords.clear();

		if (cursor.moveToFirst()) {
			while(!cursor.isAfterLast()) {
				String searchWord = new String();
				searchWord = cursor.getString(COL_SEARCHED_TEXT);
				recentWords.add(searchWord);
				L.d(TAG, "searchWord= " + searchWord); 
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbAdapter.close();
	}
	
	// 최대 개수에 도달하면 첫 번째 항목을 삭제
	private void trimSearchHistory() {    	
		dbAdapter.open();
		cursor = dbAdapter.fetchAllSearchedList();
		cursor.moveToFirst();
		// Trimming happens when the count is at least MAX_DB_ITEM_COUNT. It runs before each
		// insert, so adding one word at a time keeps the table at 100 rows or fewer.
		if(cursor.getCount() >= MAX_DB_ITEM_COUNT) {      		
			cursor.close();
			cursor = dbAdapter.fetchAllSearchedList();
			cursor.moveToFirst();
			// After moveToFirst the position is 0, so getLong reads column 0 of the first row: the
			// same column getList uses as the row id.
			dbAdapter.deleteSearchedList( cursor.getLong(cursor.getPosition()));
		}

		cursor.close();
		dbAdapter.close();
	}
	
	/**
	 * Scans every stored row with an exact, case-sensitive equals. On an empty table isAfterLast
	 * is true at once, so the result is false. The db adapter is created lazily here, which also
	 * makes it available to the save path in server mode.
	 */
	private boolean containsSearchWord(String searchWord) {
		boolean containsWord = false;
		
		if (dbAdapter == null) {
			dbAdapter = new AutoCompleteDbAdapter(context);
		}
		
		dbAdapter.open();
		
		cursor = dbAdapter.fetchAllSearchedList();    	
		cursor.moveToFirst();

		while(!cursor.isAfterLast()) {
			if (searchWord.equals(cursor.getString(COL_SEARCHED_TEXT).toString())) {
				containsWord = true;
				break;
			}
			else {
				containsWord = false;
			}
			cursor.moveToNext();
		}

		cursor.close();
		dbAdapter.close();	
		
		return containsWord;
	}
	
	/**
	 * Builds the same broker connection extras as request, but takes the user id, service code and
	 * service type from the caller. Parameters are sent uncompressed here, and no "parameter"
	 * extra is added.
	 */
	public Intent getSBRequestIntent(Context context, String userId, String serviceCode, String serviceType) {
		Intent sbIntent = new Intent();
		sbIntent.putExtra("userId", userId);
		sbIntent.putExtra("sCode", serviceCode);
		sbIntent.putExtra("connectionType",Config.getConnectionType());
		sbIntent.putExtra("ipAddress", Config.getSempIP());
		sbIntent.putExtra("contextUrl", Config.getSempContextURL());
		sbIntent.putExtra("portNumber", Config.getSempPort());
		sbIntent.putExtra("sType", serviceType);
		sbIntent.putExtra("dataType","json");
		sbIntent.putExtra("timeoutInterval",65000);
		sbIntent.putExtra("paramCompressed",false);
		sbIntent.putExtra("paramEncrypted",true);
		sbIntent.putExtra("deviceId", Util.getMacAddress(this.context));
		L.d(TAG, "ServiceCode : " + serviceCode);
		return sbIntent;
	}
	
	/**
	 * 값 전달 인터피이스
	 */
	public interface OnSearchModelListener {
		/**
		 * 
		 * @param searchword 전달할 값
		 * @param fromItem 셀렉된경우
		 */
		public void onSearch(String searchword, boolean fromItem);
	}
}
