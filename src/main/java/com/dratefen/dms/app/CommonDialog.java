/*
 * Shows a dialog-styled activity that either lists choices built from intent extras or shows a
 * notice text, then hands the outcome back to the caller. confirmview reads the title, icon,
 * VIEW_TYPE and DATA_TYPE extras and fills the parallel names and codes lists, plus selectedCodes.
 * It fills them from a pipe-delimited string, from string arrays or from a JSON object, then picks
 * the row layout, choice mode and click handling. onClick turns the checked rows into "|"-joined
 * NAMES and CODES extras, or for the notice type either starts the activity named by PACKAGE_NAME
 * and CLASS_NAME or returns the launching intent. onConfigurationChanged finishes the dialog.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommonDialog extends Activity implements View.OnClickListener {
	static final String TAG = CommonDialog.class.getSimpleName();
	
	/**
	 * A viewType outside 0 to 3, including the default LIST_NONE, selects the notice layout
	 * instead of a list.
	 */
	public static final int LIST_NONE = -1;
	public static final int LIST_CLICK = 0;
	public static final int LIST_CHECK = 1;
	public static final int LIST_RADIO = 2;
	public static final int LIST_RADIO_WITH_BUTTON = 3;
	
	/**
	 * Tells confirmview how to parse DATA, CODE and SELECTED_CODE; it is only consulted for the
	 * list view types.
	 */
	public static final int DELIMITER = 0;
	public static final int ARRAY = 1;
	public static final int JSON = 2;
	
	
	/**
	 * names and codes are parallel: index i of each describes list row i, and list positions index
	 * into both.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> codes = new ArrayList<String>();
	private List<String> selectedCodes = new ArrayList<String>();
	private ListView listView;

	/**
	 * Used for all three buttons; confirmview makes this activity their click listener, and
	 * LIST_CLICK hides them.
	 */
	static final int[] buttonIds = new int[]{R.id.CommonDialogOkButton, R.id.CommonDialogCancelButton, R.id.CommonDialogCloseButton};

	private int viewType = -1;
	private int dataType = DELIMITER;

	/**
	 * Holds the launching intent until onItemClick or the list branch of onClick replaces it with
	 * a result intent; the notice branch of onClick reuses it as it came in.
	 */
	Intent intent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, which confirmview calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_Light_Dialog);


		confirmview();
		
	}
	
	public void confirmview()
	{
		intent  = getIntent();

		setContentView(R.layout.common_dialog);
		findViewById(R.id.CommonDialogButtonLayout).setBackgroundColor(getResources().getColor(R.color.primary));

		int[] buttonIds;

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// params.width gets 90% of the display width, e.g. 1080 px gives 972.
		double width = display.getWidth() * 0.9;
		LayoutParams params = getWindow().getAttributes();
		params.width = (int)width;

		L.e(TAG, "onCreate");

		try {
			// TITLE_RES wins over TITLE; with neither extra the whole title bar is hidden.
			if(intent.hasExtra("TITLE_RES")) {
				((TextView)findViewById(R.id.textTitle)).setText(getString(intent.getIntExtra("TITLE_RES", 0)));
			} else if(intent.hasExtra("TITLE")) {
				((TextView)findViewById(R.id.textTitle)).setText(intent.getStringExtra("TITLE"));
			} else {
				findViewById(R.id.CommonDialogTopLayout).setVisibility(View.GONE);
			}

			ImageView imgTitle = (ImageView) findViewById(R.id.imageTitle);
			// -1 means no icon was passed, so the image view is hidden.
			int iconResourceId = intent.getIntExtra("ICON_RESOUCE_ID", -1);
			if(iconResourceId != -1) {
				imgTitle.setImageResource(iconResourceId);
				imgTitle.setVisibility(View.VISIBLE);
			}else{
				imgTitle.setVisibility(View.GONE);
			}

			viewType = intent.getIntExtra("VIEW_TYPE", LIST_NONE);
			dataType  = intent.getIntExtra("DATA_TYPE", DELIMITER);

			// The cancel button is hidden unless the caller passes true.
			if(intent.getBooleanExtra("IS_CANCEL_BUTTON_VISIBLE", false) == false) {
				findViewById(R.id.CommonDialogCancelButton).setVisibility(View.GONE);
			}


			if( viewType == LIST_CLICK ||  viewType == LIST_CHECK || viewType == LIST_RADIO ||  viewType == LIST_RADIO_WITH_BUTTON) {

				switch (dataType) {
					case DELIMITER:
					{
						String data = intent.getStringExtra("DATA");
						String code = null;
						String selectedCode = null;

						if(intent.hasExtra("CODE") ) {
							code = intent.getStringExtra("CODE");
						}

						if(intent.hasExtra("SELECTED_CODE") ) {
							selectedCode = intent.getStringExtra("SELECTED_CODE");
						}

						String[] datas = null;
						String[] codes = null;
						String[] selectedCodes = null;

						// split takes a regex, so the pipe is escaped as a character class;
						// "A|B|C" gives three rows. Without CODE the codes are the positions "0",
						// "1", "2". With CODE, codes[i] pairs with datas[i], so CODE needs at
						// least as many entries as DATA. A missing DATA leaves datas null and the
						// loop throws into the catch below.
						if(data != null) datas = data.split("[|]");
						if(code != null) codes = code.split("[|]");
						if(selectedCode != null) selectedCodes = selectedCode.split("[|]");

						if(codes == null) {
							for (int i = 0; i < datas.length; i++) {
								names.add(datas[i]);
								this.codes.add(String.valueOf(i));
							}
						} else {
							for (int i = 0; i < datas.length; i++) {
								names.add(datas[i]);
								this.codes.add(codes[i]);
							}
						}

						if(selectedCodes != null) {
							for (int i = 0; i < selectedCodes.length; i++) {
								this.selectedCodes.add(selectedCodes[i]);
							}
						}
					}
						break;

					case ARRAY:
					{
						String[] datas = null;
						String[] codes = null;
						String[] selectedCodes = null;

						// Same pairing rules as the delimited case, but the extras arrive as
						// string arrays.
						if(intent.hasExtra("DATA")) {
							datas = intent.getStringArrayExtra("DATA");
						}
						if(intent.hasExtra("CODE")) {
							codes = intent.getStringArrayExtra("CODE");
						}
						if(intent.hasExtra("SELECTED_CODE")) {
							selectedCodes = intent.getStringArrayExtra("SELECTED_CODE");
						}

						if(codes == null) {
							for (int i = 0; i < datas.length; i++) {
								names.add(datas[i]);
								this.codes.add(String.valueOf(i));
							}
						} else {
							for (int i = 0; i < datas.length; i++) {
								names.add(datas[i]);
								this.codes.add(codes[i]);
							}
						}

						if(selectedCodes != null) {
							for (int i = 0; i < selectedCodes.length; i++) {
								this.selectedCodes.add(selectedCodes[i]);
							}
						}
					}
						break;

					case JSON:
					{
						// Expects {"items":[{"text":...,"value":...,"selected":...}]}. Each item
						// needs all three keys, since getString and getBoolean throw when a key is
						// absent; the lists then stay partly filled.
						String data = intent.getStringExtra("DATA");

						JSONObject holoDialog = (JSONObject)new JSONTokener(data).nextValue();
						JSONArray items = holoDialog.getJSONArray("items");

						for (int i = 0; i < items.length(); i++) {
							names.add(items.getJSONObject(i).getString("text"));
							this.codes.add(items.getJSONObject(i).getString("value"));

							if(items.getJSONObject(i).getBoolean("selected")) {
								selectedCodes.add(items.getJSONObject(i).getString("value"));
							}
						}
					}
						break;
				}

				listView = (ListView)findViewById(R.id.CommonDialogListView);

				// LIST_CLICK returns on the first tap with that row's NAMES, CODES and INDEX, so
				// the button bar is removed.
				if( viewType == LIST_CLICK ) {
					listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_dialog_list_item_1, names));

					listView.setOnItemClickListener(new ListView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

							intent = new Intent();

							intent.putExtra("NAMES", names.get(position));
							intent.putExtra("CODES", codes.get(position));
							intent.putExtra("INDEX", position);

							L.d(TAG, RESULT_OK + ", NAMES:" + intent.getStringExtra("NAMES") + ", CODES:" + intent.getStringExtra("CODES") );

							setResult(RESULT_OK, intent);
							finish();
						}
					});

					buttonIds = CommonDialog.buttonIds;
					for (int i = 0; i < buttonIds.length; i++) {
						findViewById(buttonIds[i]).setVisibility(View.GONE);
					}
					findViewById(R.id.CommonDialogButtonLayout).setVisibility(View.GONE);

				} else {
					if( viewType == LIST_RADIO || viewType == LIST_RADIO_WITH_BUTTON  )
					{
						listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_dialog_list_item_single_choice, names));
						listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

						// Preselects a row by position; matching selected codes further down can
						// also check rows.
						int defaultRadioCheckIndex = intent.getIntExtra("DEFAULT_RADIO_CHECK_INDEX", -1);
						if(defaultRadioCheckIndex != -1) {
							listView.setItemChecked(defaultRadioCheckIndex, true);
						}

						// LIST_RADIO confirms on tap by simulating the OK button;
						// LIST_RADIO_WITH_BUTTON keeps the button bar so the user confirms
						// explicitly.
						if( viewType == LIST_RADIO ) {
							listView.setOnItemClickListener(new ListView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
									findViewById(R.id.CommonDialogOkButton).performClick();
								}
							});
							findViewById(R.id.CommonDialogButtonLayout).setVisibility(View.GONE);
						}

					} else
					if(viewType == LIST_CHECK) {
						listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_dialog_list_item_multi_choice, names));
						listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

						listView.setOnItemClickListener(new ListView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

								// ListView toggles the tapped row before calling this listener, so
								// sbArray.get(position) is already the row's new state.
								SparseBooleanArray sbArray = listView.getCheckedItemPositions();

								// the "TOTL" item toggles every item; item 0 follows when all others are checked
								if ("TOTL".equals(codes.get(position))) {
									for (int i = 0; i < listView.getCount(); i++) {
										listView.setItemChecked(i, sbArray.get(position));
									}
								} else {
									// Row 0 is treated as the TOTL row. With 5 rows, checking the
									// last unchecked ordinary row makes 4 checked, which equals
									// count minus 1, so row 0 is checked too. Unchecking one
									// ordinary row while all 5 are checked also leaves 4, so row 0
									// is unchecked.
									if (listView.getCount() - 1 == listView.getCheckedItemCount()) {
										if (sbArray.get(position)) {
											listView.setItemChecked(0, true);
										} else {
											listView.setItemChecked(0, false);
										}
									}
								}// end if
							}// end onItemClick
						});// end listener
					}
				}// end else

				// OK, Cancel and Close all route to onClick.
				buttonIds = CommonDialog.buttonIds;
				for (int i = 0; i < buttonIds.length; i++) {
					findViewById(buttonIds[i]).setOnClickListener(this);
				}


				// Checks every row whose code equals a selected code. In single-choice mode each
				// call replaces the previous check, so the last matching row wins.
				if(selectedCodes != null && selectedCodes.size() > 0) {
					for (int i = 0; i < listView.getCount(); i++) {
						for (int j = 0; j < selectedCodes.size(); j++) {
							if (codes.get(i).equals(selectedCodes.get(j))) {
								listView.setItemChecked(i, true);
							}
						}
					}
				}

			}
			else {
				((ListView)findViewById(R.id.CommonDialogListView)).setVisibility(View.GONE);
				// The notice layout shows DATA as plain text.
				findViewById(R.id.CommonDialogNoticeLayout).setVisibility(View.VISIBLE);

				((TextView)findViewById(R.id.CommonDialogNoticeTextView)).setText(intent.getStringExtra("DATA"));

				buttonIds = CommonDialog.buttonIds;
				for (int i = 0; i < buttonIds.length; i++) {
					findViewById(buttonIds[i]).setOnClickListener(this);
				}
			}
		}catch(Exception e) {
			// Missing extras, bad JSON or a short CODE list end up here. The error is printed and
			// the dialog stays open with whatever was built so far.
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog closes without setResult, so the caller gets the default RESULT_CANCELED.
        finish();
    }

	@Override
	public void onClick(View v) {

		Util.setClickDisableASec(v);
		
		int id = v.getId();
		
		L.d(TAG, "id:"+id);
		switch (id) {
		case R.id.CommonDialogOkButton: {


			if( viewType == LIST_CLICK ||  viewType == LIST_CHECK || viewType == LIST_RADIO ||  viewType == LIST_RADIO_WITH_BUTTON) {
				String tempNames = "";
				String tempCodes = "";
				boolean firstLine = true;

				intent = new Intent();

				// The array can hold false entries for unchecked rows, hence the valueAt test.
				// Keys ascend by position, so with rows 1 and 3 of A, B, C, D checked, NAMES
				// becomes "B|D". Radio types stop at the first checked row and also report
				// SELECTED_INDEX.
				SparseBooleanArray sbArray = listView.getCheckedItemPositions();
				for (int i = 0; i < sbArray.size(); i++) {
					if (sbArray.valueAt(i)) {
						if (firstLine) {
							firstLine = false;
						} else {
							tempNames += "|";
							tempCodes += "|";
						}
						tempNames += names.get(sbArray.keyAt(i));
						tempCodes += codes.get(sbArray.keyAt(i));

						if( viewType == LIST_RADIO || viewType == LIST_RADIO_WITH_BUTTON  ) {
							intent.putExtra("SELECTED_INDEX", sbArray.keyAt(i));
							break;
						}
					}
				}

				intent.putExtra("NAMES", tempNames);
				intent.putExtra("CODES", tempCodes);

				L.d(TAG, tempNames);
				L.d(TAG, tempCodes);

				setResult(RESULT_OK, intent);
			}else {

				// The launching intent is redirected to the named class and started with all its
				// original extras; otherwise it is handed back as the result unchanged.
				if(intent.hasExtra("PACKAGE_NAME") && intent.hasExtra("CLASS_NAME")) {
					intent.setClassName(intent.getStringExtra("PACKAGE_NAME"), intent.getStringExtra("CLASS_NAME"));
					startActivity(intent);
				}else {
					setResult(RESULT_OK, intent);
				}

				finish();
			}
			
			// The list types close here after setting their result.
			finish();
			
		}
			break;
		
		case R.id.CommonDialogCancelButton:
		// Both buttons close without setResult, so the caller receives RESULT_CANCELED.
		case R.id.CommonDialogCloseButton: {
			finish();
		}break;
		
		default:
			break;
		}
	}

}
