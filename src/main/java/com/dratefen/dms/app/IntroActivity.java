/*
 * Runs the app's launch screen: a splash with a rotating globe, then a login form, ending in
 * MainActivity. onCreate builds the views and, once any network notice is accepted, asks the
 * server for app init data. onSempResult routes each reply by request code to a handler. The init
 * reply stores common codes, help-desk info and the upload type, checks the server mode and app
 * version, and then, after a minimum splash time, either logs in automatically or shows the form.
 * A successful login triggers a second init request, whose reply fills the shared user data and
 * opens the main screen; failures return to the form or finish the activity.
 */
package com.dratefen.dms.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.NetworkNotificationDialog;
import com.dratefen.dms.app.floatingmenu.FloatingMenuService;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.LoginData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.push.BaiduPushUtil;
import com.dratefen.dms.app.util.AppUpdateChecker;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.FileDownloadUtil;
import com.dratefen.dms.app.util.FileDownloadUtil.OnPostExecuteListener;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.ResourcesUtil;
import com.dratefen.dms.app.util.RootUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends BaseActivity {

	private static final String TAG = IntroActivity.class.getSimpleName();
	/**
	 * Minimum time the splash stays visible, measured from startTimeMillis.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;
	
	private View introLayout;
	private View loginLayout;
	private ScrollView earthScrollView;
	private HorizontalScrollView earthHorizontalScroll;
	private ImageView earthImage;
	private EditText idEditText;
	private EditText passwordEditText;
	private CheckBox keepIdCheckBox;
	private CheckBox autoLoginCheckBox;
	private ImageButton clearIdButton;
	private ImageButton clearPasswordButton;
	private View loginImage;
	private View progressBar;
	private TextView loadingText;
	private TextView versionText;
	private TextView secondaryVersionText;

	/**
	 * Download address for a newer build. checkAppUpdate sets it from the init reply before the
	 * update dialog can call downloadAndInstallApp; it is null until then.
	 */
	private String appDownloadUrl = null;
	
	/**
	 * Moment the splash began; showLoginLayoutAfterSplash subtracts it from the current time to
	 * decide how much longer to wait.
	 */
	private long startTimeMillis;
	/**
	 * Set only when showHelpDeskDialog runs, and null until then.
	 */
	private AlertDialog helpDeskDialog = null;
	/**
	 * First entry of the SERVICE_DESK_LIST block of the init reply, read by the help-desk dialog
	 * for its hours and phone numbers. It is null until that block arrives; opening the dialog
	 * before then throws inside its try and shows the error toast.
	 */
	private JSONObject serviceDeskInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The shared user data is created and the saved locale applied before setContentView, so
		// the layout below is inflated in the user's language.
		UserData.createInstance(this);
		ResourcesUtil.changeLocale(this, UserData.getInstance().getSystemLocale());
		Util.clearLanguageVariable();
		super.onCreate(savedInstanceState);
		// When this returns true, the rest of setup is skipped and no views are bound.
		if (handleIllegalCondition(savedInstanceState, userData, null)) {
			return;
		}

		setContentView(R.layout.act_intro);
		setTitleBarText(R.string.act_intro);

		// Test shortcuts are wired before initViews, but their handlers only read the view fields
		// later, when tapped.
		setupTestLoginButton();
		
		initViews();

		// Login Layout Bind
		setupLoginViews();

		// Start of the splash wait measured in showLoginLayoutAfterSplash.
		startTimeMillis = System.currentTimeMillis();
		
		// With the notice enabled, the init request waits for the user: the first button sends it
		// and the second closes the activity. Otherwise the request is sent at once.
		if (Prefs.isShowNetworkNotification(mContext)) {
			NetworkNotificationDialog networkNotificationDialog = new NetworkNotificationDialog(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestGetAppInitData();
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			networkNotificationDialog.show(getSupportFragmentManager(), null);
		} else {
			requestGetAppInitData();
		}
		
		// Starts the floating menu service with its "show" extra set to false.
		if (Prefs.isUseWidget(mContext)) {
			Intent intent = new Intent(mContext, FloatingMenuService.class);
			intent.putExtra("show", false);
			startService(intent);
		}

		Prefs.checkAndUpdateLoginTimeout(mContext, userData);
	}

	/**
	 * Wires the test image only on dev and stage servers; on any other server type it gets no
	 * listeners. On dev, the server type is first taken from the launching intent's ServerType
	 * extra. A tap fills the id if it is empty, fills the password, stamps today as the auto-login
	 * date, ticks both boxes and runs the normal attemptLogin path, so a successful login saves
	 * the keep-id choice as a manual login would.
	 */
	private void setupTestLoginButton() {
		if (Config.isServerDev()) {
			Config.setServerType(this, getIntent().getStringExtra("ServerType"));

			findViewById(R.id.ivTest).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showProgress(true);
					if(idEditText.length() == 0) {
						idEditText.setText("DEV_TEST_USER");
					}
					passwordEditText.setText("TEST_PASSWORD_PLACEHOLDER");

					Prefs.setAutoLoginTime(mContext, DateHelper.getToday("yyyy-MM-dd"));
					keepIdCheckBox.setChecked(true);
					autoLoginCheckBox.setChecked(true);

					attemptLogin();

					Util.hideSoftkeyboard(mContext, v);

				}
			});

			// Dev only: a long press opens BackDoor and closes this screen. Returning false means
			// the long press is not reported as handled.
			findViewById(R.id.ivTest).setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					
					startActivity(new Intent(mContext, BackDoor.class));
					finish();
					return false;
				}
			});
		} else if (Config.isServerStage()) {
			// Stage gets the same tap shortcut with its own test id, but no long-press action.
			findViewById(R.id.ivTest).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					showProgress(true);
					if(idEditText.length() == 0) {
						idEditText.setText("STAGE_TEST_USER");
					}

					passwordEditText.setText("TEST_PASSWORD_PLACEHOLDER");

					Prefs.setAutoLoginTime(mContext, DateHelper.getToday("yyyy-MM-dd"));
					keepIdCheckBox.setChecked(true);
					autoLoginCheckBox.setChecked(true);

					attemptLogin();

					Util.hideSoftkeyboard(mContext, v);

				}
			});
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Example: if the init reply arrived 500 ms after startTimeMillis, leftMills is 1500 and the
	 * login step is posted that far ahead. At 2300 ms leftMills is negative and the step runs at
	 * once. Only the delayed path paints the window background white first.
	 */
	private void showLoginLayoutAfterSplash() {

		long spandTimeMillis = System.currentTimeMillis() - startTimeMillis;
		L.d(TAG, "splash spandTimeMillis=" + spandTimeMillis);

		long leftMills = SPLASH_DELAY_MILLIS - spandTimeMillis;
		if (leftMills>0) {
			introLayout.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getWindow().getDecorView().setBackgroundColor(Color.WHITE);
					showLoginLayout();
				}
			}, leftMills);
		} else {
			showLoginLayout();
		}
	}
	
	/**
	 * Chooses between auto-login and the form. A stored auto-login date from an earlier day forces
	 * the form once and restamps today, so the first launch of each new day needs a manual login.
	 * Auto-login runs only when that date is empty or today, the auto-login preference is on, and
	 * both a saved id and a saved password are present. When it runs, the intro layout stays up
	 * while the request is sent.
	 */
	protected void showLoginLayout() {
		L.d(TAG, "splash showLoginLayoutOrAutoLogin");
		
		// user id/password
		String id = Prefs.getLoginId(mContext);
		String pwd = Prefs.getLoginPassword(mContext);
		String autoTime = Prefs.getAutoLoginTime(mContext);
		String today = DateHelper.getToday("yyyy-MM-dd");

		L.d("", String.format("auto : %s, today : %s", autoTime, today));

		if (!autoTime.isEmpty() && !today.equals(autoTime)) {
			Prefs.setAutoLoginTime(mContext, today);
			introLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			L.d("", String.format("auto : %s, id : %s", Prefs.isAutoLogin(mContext), id));

			if (Prefs.isAutoLogin(mContext) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(pwd)) {
				requestLogin(id, pwd);
			} else {
				introLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Binds every view field. It must run before setupLoginViews and before any handler touches
	 * these fields.
	 */
	private void initViews() {
		
		introLayout = findViewById(R.id.introLayout);
		
		loginLayout = findViewById(R.id.loginLayout);
		earthScrollView = (ScrollView) findViewById(R.id.layoutScrollEarth);
		earthHorizontalScroll = (HorizontalScrollView) findViewById(R.id.layoutHScrollEarth);
		earthImage = (ImageView) findViewById(R.id.imgEarth);
		
		idEditText = (EditText) findViewById(R.id.loginIdEditText);
		passwordEditText = (EditText) findViewById(R.id.loginPasswordEditText);
		keepIdCheckBox = (CheckBox) findViewById(R.id.loginKeepIdCheckBox);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.loginAutoLoginCheckBox);
		
		clearIdButton = (ImageButton) findViewById(R.id.loginClearIdButton);
		clearPasswordButton = (ImageButton) findViewById(R.id.loginClearPassButton);
		loginImage = findViewById(R.id.loginImageView);
		progressBar = findViewById(R.id.progressBar);
		loadingText = (TextView) findViewById(R.id.textLoading);

		versionText = (TextView) findViewById(R.id.textVersion);
		secondaryVersionText = (TextView) findViewById(R.id.textVersion1);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void setupLoginViews() {
		// The form starts hidden; the intro layout stays on screen until showLoginLayout or a
		// login failure swaps the two.
		loginLayout.setVisibility(View.GONE);
		
		ViewTreeObserver viewTreeObserver = earthHorizontalScroll.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			// Re-centres the globe horizontally on every layout pass, since this listener is never
			// removed. For example, a 1000 px image in a 400 px view scrolls to 500 - 200 = 300.
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					int earthImageHalf = earthImage.getWidth() / 2;
					int scrollViewHalf = earthHorizontalScroll.getWidth() / 2;
					earthHorizontalScroll.scrollTo(earthImageHalf - scrollViewHalf, 0);
				}
			});
		}
		
		// Consumes every touch so the user cannot scroll the globe; only the layout listener above
		// moves it.
		OnTouchListener touchBlocker = new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		}; 
		
		earthScrollView.setOnTouchListener(touchBlocker);
		earthHorizontalScroll.setOnTouchListener(touchBlocker);
		
		Animation rotateEarhAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_earth);
		earthImage.startAnimation(rotateEarhAnim);
		
		DisplayUtil.setEditTextWithClearButton(mContext, idEditText, clearIdButton, "defaultInputmode=english;");
		DisplayUtil.setEditTextWithClearButton(mContext, passwordEditText, clearPasswordButton, "defaultInputmode=english;");
		
		// Any editor action in the id field saves the id while keep-id is ticked. Returning false
		// lets the default action, such as moving focus, still run.
		idEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (keepIdCheckBox.isChecked()) {
					Prefs.setKeepId(mContext, keepIdCheckBox.isChecked());
					Prefs.setLoginId(mContext, idEditText.getText().toString());
				}
				return false;
			}
		});
		// Only the Done or Search key on the password keyboard starts a login.
		passwordEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId
						|| EditorInfo.IME_ACTION_SEARCH == actionId) {
					attemptLogin();
					Util.hideSoftkeyboard(mContext, v);
				}
				return false;
			}
		});
		
		// keep id
		keepIdCheckBox.setChecked(Prefs.isKeepId(mContext));
		// Restores the saved id only when keep-id is on; otherwise the field starts empty.
		if (Prefs.isKeepId(mContext)) {
			idEditText.setText(Prefs.getLoginId(mContext));
		} else {
			idEditText.setText("");
		}
		
		// auto login
		autoLoginCheckBox.setChecked(Prefs.isAutoLogin(mContext));
		// Ticking stamps today's date as the auto-login date and unticking clears it. An empty
		// date sends showLoginLayout straight to its isAutoLogin test, skipping the new-day check.
		autoLoginCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					Prefs.setAutoLoginTime(mContext, DateHelper.getToday("yyyy-MM-dd"));
				} else {
					Prefs.setAutoLoginTime(mContext, "");
				}
			}
		});
		
		//change checkbox padding
		DisplayUtil.setCompoundButtonPadding(mContext, autoLoginCheckBox, 10, 40);
		DisplayUtil.setCompoundButtonPadding(mContext, keepIdCheckBox, 10, 40);
		
		Util.setTextColorByServerType(loadingText);
		
		// Colours characters 4 to 15 of the version text, because the end index 16 is exclusive.
		// If the text is shorter than 16 characters, or getVersionText throws, the catch hides
		// both version labels instead of showing an unstyled one.
		try {
			CharSequence versionString = getVersionText();
			SpannableStringBuilder ss = new SpannableStringBuilder(versionString);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF568")), 4, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			versionText.setText(ss);
			secondaryVersionText.setText(ss);

		} catch(Exception e) {
			versionText.setVisibility(View.INVISIBLE);
			secondaryVersionText.setVisibility(View.INVISIBLE);
		}



	}

	/**
	 * Fills the version string with the version name and a date built from the first eight digits
	 * of versionCode; for example, code 1234567890 passes "12345678" to DateHelper.format. A code
	 * with fewer than eight digits makes substring throw, which setupLoginViews catches.
	 * GET_META_DATA is requested, but only versionName and versionCode are read.
	 */
	private CharSequence getVersionText() throws NameNotFoundException {
		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

		return getString(R.string.login_version, packageInfo.versionName, DateHelper.format(String.valueOf(packageInfo.versionCode).substring(0, 8)));
	}
	
	/**
	 * Splits at the first digit: "ABC 12" gives "ABC" and "12". With no digit, separatePosition
	 * stays 0, so the first part is empty and the second is the whole string.
	 */
	private String[] splitModelCode(String modelCode) {
		
		int length = modelCode.length();
		int separatePosition = 0;
		for (int i = 0; i < length; i++) {
			char c = modelCode.charAt(i);
			if (Character.isDigit(c)) {
				separatePosition = i;
				break;
			}
		}
		String[] results = new String[2];
		results[0] = modelCode.substring(0, separatePosition).trim();
		results[1] = modelCode.substring(separatePosition, length);
		return results;
		
	}
	
	/**
	 * Builds a full-screen dialog from serviceDeskInfo. TEL_NO is split on the pipe character,
	 * written "[|]" because a bare | means alternation in a regex. Any exception here, such as
	 * serviceDeskInfo still being null, shows the generic error toast.
	 */
	private void showHelpDeskDialog() {
		try {
			
			View contentView = View.inflate(mContext, R.layout.act_intro_help_desk, null);
			
			// The dialog is shown empty, then given a transparent full-screen window and the
			// inflated content; the findViewById calls below search that content.
			helpDeskDialog = new AlertDialog.Builder(IntroActivity.this, R.style.BottomDialog_Dialog)
				.show();
			helpDeskDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			helpDeskDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			helpDeskDialog.setContentView(contentView);
			
			TextView timeTextView1 = (TextView) helpDeskDialog.findViewById(R.id.timeTextView1);
			timeTextView1.setText(serviceDeskInfo.optString("TIME1"));
			
			TextView timeTextView2 = (TextView) helpDeskDialog.findViewById(R.id.timeTextView2);
			timeTextView2.setText(serviceDeskInfo.optString("TIME2"));

			String telNo = serviceDeskInfo.optString("TEL_NO");
			
			final String[] telNumbers = telNo.split("[|]");
			
			// Each number cell carries its own number as its tag, so one listener serves every
			// cell and opens the dialer prefilled with that number. If the dialer fails to start,
			// the error toast is shown.
			final OnClickListener telClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						String tel = (String) v.getTag();
						// 다이어얄 실행
						Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + tel));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						DmsToast.makeText(mContext, R.string.common_error_msg).show();
					}
				}
			};
			
			ListView telListView = (ListView) helpDeskDialog.findViewById(R.id.lvHelpDeskTel);
			// Lays the numbers out two per row. For example, five numbers give (5 + 1) / 2 = 3
			// rows; the last row shows index 4 in its first cell and hides the second, because
			// index 5 is past the end. An empty TEL_NO still splits into one empty string, so one
			// row appears.
			telListView.setAdapter(new BaseAdapter() {
				
				@Override
				public Object getItem(int position) {
					return getTelNumber(position);
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}


                @SuppressLint("InflateParams")
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A fresh row is inflated on every call; convertView is not reused.
					convertView = View.inflate(mContext, R.layout.act_intro_help_desk_item, null);
					
					bindTelRow(convertView, position * 2, R.id.layoutTel1, R.id.textTel1);
					bindTelRow(convertView, position * 2 + 1, R.id.layoutTel2, R.id.textTel2);
					
					return convertView;
				}

				private void bindTelRow(View convertView, int telNumberPosition, int layoutId, int textId) {
					
					if (telNumberPosition < telNumbers.length) {
						String tel1 = telNumbers[telNumberPosition];
						
						View layout1 = convertView.findViewById(layoutId);
						layout1.setTag(tel1);
						layout1.setOnClickListener(telClickListener);
						TextView tv1 = (TextView) convertView.findViewById(textId);
						tv1.setText(tel1);
					} else {
						View layout1 = convertView.findViewById(layoutId);
						layout1.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public int getCount() {
					return (telNumbers.length + 1) / 2;
				}
				
				// Returns only the first number of a row, which is what getItem reports.
				public String getTelNumber(int position) {
					return telNumbers[position * 2];
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			DmsToast.makeText(mContext, R.string.common_error_msg).show();
		}
		
	}
	
	/**
	 * Checks that the id and then the password are non-empty, showing a short toast for the first
	 * one missing. Only when both are present does it switch back to the intro layout with the
	 * progress bar and send the login request.
	 */
	private void attemptLogin() {
		String id = idEditText.getText().toString();
		if (TextUtils.isEmpty(id)) {
			DmsToast.makeText_2(this, R.string.login_need_id_msg, Toast.LENGTH_SHORT).show();
		} else {
			String password = passwordEditText.getText().toString();
			if (TextUtils.isEmpty(password)) {
				DmsToast.makeText_2(this, R.string.login_need_password_msg, Toast.LENGTH_SHORT).show();
			} else {
				showProgress(true);
				introLayout.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				requestLogin(id, password);
			}
		}
	}
	
	/**
	 * Swaps the login image for the progress bar, or back again.
	 */
	private void showProgress(boolean show) {
		loginImage.setVisibility( show ? View.GONE : View.VISIBLE);
		progressBar.setVisibility( show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Downloads the build from appDownloadUrl as mobileDms.apk, then hands it to the package
	 * installer. Once the download result arrives, the activity finishes whether or not the
	 * installer is opened.
	 */
	private void downloadAndInstallApp() {
		FileDownloadUtil fileDownloadUtil = new FileDownloadUtil(mContext);
		fileDownloadUtil.setOnPostExecuteListener(new OnPostExecuteListener() {

			@Override
			public void onPostReulst(String filePath) {
				// The file goes to the installer only if its package name matches this app and its
				// signing certificates equal those of the installed app; otherwise an error toast
				// is shown.
				if (!isSignedLikeInstalledApp(filePath)) {
					DmsToast.makeText(mContext, R.string.common_error_msg).show();
					IntroActivity.this.finish();
					return;
				}
				Uri uri = Uri.fromFile(new File(filePath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
				IntroActivity.this.finish();
			}

			@Override
			public void onProgressUpdate(String... values) {

			}
		});
		L.d(TAG, "appDownUrl : " + appDownloadUrl);
		fileDownloadUtil.excute(appDownloadUrl, "mobileDms.apk");
	}

	/**
	 * Returns false if the archive can't be parsed, either side lacks signatures, or this package
	 * isn't found. Arrays.equals compares the certificates pairwise in order, so the same
	 * certificates in a different order count as different.
	 */
	private boolean isSignedLikeInstalledApp(String filePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || installedInfo.signatures == null) {
				return false;
			}
			return getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Replaces the whole code table: every row is deleted first, then the new rows are
	 * bulk-inserted. It returns true only when the inserted count equals the array length; for
	 * example, 120 values with 118 inserted gives false, and the deleted rows are not restored. It
	 * runs on the AsyncTask's background thread.
	 */
	private boolean replaceCommonCodes(ContentValues[] cvArray) {
		
		ContentResolver contentResolver = getContentResolver();
		contentResolver.delete(DmsContract.Codes.CONTENT_URI, null, null);
		
		int result = contentResolver.bulkInsert(DmsContract.Codes.CONTENT_URI, cvArray);
		
		if (result == cvArray.length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Copies each code's six fields into a ContentValues under its column name, keeping the list
	 * order.
	 */
	private ContentValues[] toContentValues(ArrayList<CommonCode> codes) {
		
		ContentValues[] cvArray = new ContentValues[codes.size()];
		for (int i = 0; i < codes.size(); i++) {
			CommonCode code = codes.get(i);
			
			ContentValues cv = new ContentValues();
			
			cv.put("CODE_DIV", code.codeDiv);
			cv.put("LANG_CD", code.langCd);
			cv.put("CODE_CD", code.codeCd);
			cv.put("CODE_NM", code.codeNm);
			cv.put("SORT_ORD", code.sortOrd);
			cv.put("SEARCH_YN", code.searchYn);
			
			cvArray[i] = cv;
		}
		
		return cvArray;
	}
	
	/**
	 * Find-id and find-password both open FindIdPassActivity, told apart by the mode extra: 0 for
	 * id, 1 for password.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loginFindPasswordButton:
			Intent loginFindPassIntent = new Intent(mContext, FindIdPassActivity.class);
			loginFindPassIntent.putExtra("param_find_id_password_mode", 1);
			startActivity(loginFindPassIntent);
			break;
		case R.id.loginFindIdButton:
			Intent loginFindIdIntent = new Intent(mContext, FindIdPassActivity.class);
			loginFindIdIntent.putExtra("param_find_id_password_mode", 0);
			startActivity(loginFindIdIntent);
			break;
		case R.id.loginHelpButton:
			showHelpDeskDialog();
			break;
		// Hides the keyboard for both fields, then runs the same checks as the password keyboard's
		// Done action.
		case R.id.loginLoginButton:
			Util.hideSoftkeyboard(mContext, idEditText);
			Util.hideSoftkeyboard(mContext, passwordEditText);
			
			attemptLogin();
			break;
		case R.id.loginCloseButton:
			helpDeskDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * First server call of the launch, tagged with app type DMS. Its reply reaches onSempResult
	 * under the GET_APP_INIT_DATA id.
	 */
	protected void requestGetAppInitData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("MDMS_APP_TP", "DMS");

		ConnectSEMPData handler = new ConnectSEMPData(this);
		handler.setOnSempResultListener(this);
		handler.requestWeb(InterfaceList.COMMON.GET_APP_INIT_DATA.ID, InterfaceList.COMMON.GET_APP_INIT_DATA.CMD, params);
	}

	/**
	 * Sends the id and password with the device id, line number and model read through Util; the
	 * reply arrives under the LOGIN id.
	 */
	private void requestLogin(String id, String password) {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		Map<String, String> params = new HashMap<String, String>();
		params.put("USER_ID", id);
		params.put("PWD", password);
		params.put("SERL_NO", Util.getDeviceId(telManager));
		params.put("MOBL_NO", Util.getLine1Number(telManager));
		params.put("MODL_NM", Util.getModel());

		ConnectSEMPData handler = new ConnectSEMPData(mContext);
		handler.setOnSempResultListener(this);
		handler.requestWeb(InterfaceList.USER.LOGIN.ID, InterfaceList.USER.LOGIN.CMD, params);
	}
	
	/**
	 * Sent only after a successful login, with no parameters; the reply carries the user's init
	 * data.
	 */
	private void requestInitData() {
		Map<String, String> params = new HashMap<String, String>();

		ConnectSEMPData handler = new ConnectSEMPData(this);
		handler.setOnSempResultListener(this);
		handler.requestWeb(InterfaceList.MAIN.GET_INIT_DATA.ID, InterfaceList.MAIN.GET_INIT_DATA.CMD, params);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onSempResult(int requestCode, boolean resultBool, JSONObject responseObj) {
		
		// Because && binds tighter than ||, the activity simply finishes when a failed call has no
		// body, or when it is already finishing or destroyed. A failed call that still has a body
		// goes to its handler, which deals with resultBool being false.
		if (!resultBool && responseObj == null || isFinishing() || Util.isActivityDestroyed(this)) {
			finish();
			return;
		}
		
		try {
			if (InterfaceList.USER.LOGIN.ID == requestCode) {
				handleLoginResponse(requestCode, resultBool, responseObj);
			} else if (InterfaceList.COMMON.GET_APP_INIT_DATA.ID == requestCode) {
				handleInitResponse(requestCode, resultBool, responseObj);
			} else if (InterfaceList.MAIN.GET_INIT_DATA.ID == requestCode) {
				handleGetInitDataResponse(requestCode, resultBool, responseObj);
			} else {
				// An unknown request code throws and lands in the catch below.
				throw new IllegalStateException("unhandled response occured");
			}
		} catch (Exception e) {
			// Any handler exception, including a failed server mode check, shows an error dialog
			// whose OK finishes the activity.
			e.printStackTrace();
			
			DmsDialog dialog = new DmsDialog(R.string.common_error_data_exception, R.string.common_ok, 0, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntroActivity.this.finish();
				}
				
			}, null);
			dialog.show(getSupportFragmentManager(), getString(R.string.common_error_data_exception));
		}
	}
	
	/**
	 * Reads APP_VER and DOWN_URL. getString throws JSONException if either is missing, and
	 * onSempResult turns that into the error dialog.
	 */
	private void checkAppUpdate(JSONObject mapObj) throws JSONException {
		String appVersion = mapObj.getString("APP_VER");
		L.d(TAG, "APP VERSION=" + appVersion);

		// Backslashes are stripped from the address, and the current time is appended as a ver
		// query value, so every download address differs.
		String appDownUrl = mapObj.getString("DOWN_URL").replace("\\", "");

		appDownloadUrl = appDownUrl + "?ver=" + System.currentTimeMillis();

		// App Update Manger...
		AppUpdateChecker appUpdateManager = new AppUpdateChecker(mContext);
		// When a newer version is available, OK downloads and installs it and Cancel closes the
		// app. The login step is reached only when no update is needed.
		if (appUpdateManager.checkUpdatable(appVersion)) {
			DmsDialog dialog = new DmsDialog(R.string.common_update_app, R.string.common_ok, R.string.common_cancel, 
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							downloadAndInstallApp();
						}
					}, 
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
			dialog.show(getSupportFragmentManager(), getString(R.string.common_update_app));
		} else {
			showLoginLayoutAfterSplash();
		}
	}

	/**
	 * Throws when the server's MODE does not suit this build's configured server type. An absent
	 * MODE counts as 3, and unlisted values always throw. The throw reaches onSempResult's catch,
	 * whose dialog closes the activity.
	 */
	private void checkServerMode(JSONObject mapObj) {
		// MODE 1=dev, 2=stage, 3=real, 0=any server
		int mode = mapObj.optInt("MODE", 3);
		switch(mode) {
			case 0:
				break;
			case 1:
				if(!Config.isServerDev()) {
					throw new IllegalStateException("app=" + Config.getServerType() + ", mode=" + mode);
				}
				break;
			case InterfaceList.COMMON.GET_APP_INIT_DATA.ID:
				if(!Config.isServerStage()) {
					throw new IllegalStateException("app=" + Config.getServerType() + ", mode=" + mode);
				}
				break;
			case 3:
				if(!Config.isServerReal()) {
					throw new IllegalStateException("app=" + Config.getServerType() + ", mode=" + mode);
				}
				break;
			default:
				throw new IllegalStateException("app=" + Config.getServerType() + ", mode=" + mode);
		}

	}
	
	/**
	 * Walks DATA and acts on each entry by its NAME, ignoring unknown names. CODE_LIST is parsed
	 * and stored on a background AsyncTask, so the loop does not wait for it. The login step is
	 * reached only through the APP_VERSION_LIST entry, and a failed call finishes the activity.
	 */
	private void handleInitResponse(final int requestCode, final boolean resultBool, final JSONObject responseObj) throws Exception {
		if (resultBool) {
			JSONArray aData = responseObj.getJSONArray("DATA");
			for (int i = 0; i < aData.length(); i++) {
				JSONObject data = (JSONObject) aData.get(i);
				if ("CODE_LIST".equals(data.getString("NAME"))) {
					new AsyncTask<JSONObject, String, Object>() {
						
						@Override
						protected Object doInBackground(JSONObject... params) {
							return parseCodes(params);
						}
						
						@Override
						protected void onProgressUpdate(String... values) {
							handleProgress(values);
						}
						
						protected String parseCodes(JSONObject... params) {
							
							try {
								// Parse or storage errors are only printed. A null or empty list
								// leaves the existing code table untouched.
								ArrayList<CommonCode> codes  = InterfaceParser.parseCommonCodeForMobileDms(params[0]);
								if (codes != null && codes.size() > 0) {
									ContentValues[] values = toContentValues(codes);
									replaceCommonCodes(values);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							return null;
						}
						
						protected void handleProgress(String... values) {
							super.onProgressUpdate(values);
						}
					}.execute(data);
				} else if ("APP_VERSION_LIST".equals(data.getString("NAME"))) {
					// Only the first MAP_LIST entry is used. The server mode is always checked;
					// the update check runs in release builds, and in debug builds only on dev
					// servers. Debug builds on other servers go straight to the splash timing.
					JSONObject mapObj = data.getJSONArray("MAP_LIST").getJSONObject(0);
					checkServerMode(mapObj);
					if (!Config.isDebug()) {
						checkAppUpdate(mapObj);
					} else {
						if(Config.isServerDev()) {
							checkAppUpdate(mapObj);
						} else {
							showLoginLayoutAfterSplash();
						}
					}


					
				} else if ("SERVICE_DESK_LIST".equals(data.getString("NAME"))) {
					JSONArray helpArray = data.getJSONArray("MAP_LIST");
					// Stored for later use; the help-desk dialog reads it only when opened, so
					// this entry may come before or after the others.
					serviceDeskInfo = helpArray.getJSONObject(0);
				} else if ("DEFAULT_INFO".equals(data.getString("NAME"))) {
					JSONArray defaultInfoArray = data.getJSONArray("MAP_LIST");
					JSONObject defaultInfoObject = defaultInfoArray.getJSONObject(0);
					// getString throws if UPLD_TP is missing, which stops the rest of the loop.
					userData.setUploadTp(defaultInfoObject.getString("UPLD_TP"));
				}
			}
		} else {
			finish();
		}
	}
	
	/**
	 * A login counts as successful only with status LOGIN_SUCCESS and a login id. The login data
	 * is then stored, the keep-id choice saved, and the init-data request sent while the progress
	 * bar stays visible.
	 */
	private void handleLoginResponse(final int requestCode, final boolean resultBool, final JSONObject responseObj) throws Exception {
		if (resultBool) {
			
			LoginData loginData = InterfaceParser.parseLoginResponse(responseObj);
			String loginStatus = loginData.getLoginStatus();
			if ("LOGIN_SUCCESS".equals(loginStatus) && loginData.hasLoginId()) {
			    userData.setLoginData(loginData);

			    Prefs.checkAndUpdateLoginTimeout(mContext, userData);

			    // The id itself is written only when the box is ticked; an unticked box leaves the
			    // stored id string as it was.
			    Prefs.setKeepId(mContext, keepIdCheckBox.isChecked());
			    if (keepIdCheckBox.isChecked()) {
			    	Prefs.setLoginId(this, idEditText.getText().toString());
			    }
				requestInitData();
				L.d("", "auto : " + Prefs.isAutoLogin(mContext));
			} else {
				
				// Each known failure status has its own message, and unknown statuses get the
				// generic error. After every failure the form is shown again with the progress bar
				// hidden.
				if ("LOGIN_FAIL".equals(loginStatus)) {
		        	alert(R.string.login_fail_id_or_password);
                } else if ("LOGIN_NO_AUTH".equals(loginStatus)) {
                    alert(R.string.login_dont_have_auth_msg);
                } else if ("LOGIN_PWD_EXPR".equals(loginStatus)) {
                    alert(R.string.login_expried_password_msg);
                } else if ("LOGIN_PWD_WRONG_COUNT_EXCEED".equals(loginStatus)) {
                    alert(R.string.login_helpdesk_msg);
                } else {
                	alert(R.string.common_error_msg);
                }
				
				introLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				showProgress(false);
			}
		} else {
			// A failed call that still has a body also returns to the form.
			showProgress(false);
			introLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * On success, stores the parsed init data, applies the role settings and checks validity. A
	 * non-empty error text is sent as an error log, prefixed when the device looks rooted and
	 * followed by the full response. Push registration then starts, MainActivity opens with this
	 * activity's intent extras, and the intro finishes. A failed call returns to the form.
	 */
	private void handleGetInitDataResponse(final int requestCode, final boolean resultBool, final JSONObject responseObj) throws Exception {
		showProgress(false);
		if (resultBool) {
			InitData initData = InterfaceParser.parseGetInitDataResponse(responseObj);
			userData.setInitData(initData);
			userData.applySettingRole(mContext);
			String errorLog = userData.checkValidity();
			if (errorLog != null && errorLog.length() > 0) {
				L.d(TAG, "checkValidity errorLog=" + errorLog);

				requestErrorLog((RootUtil.isDeviceRooted() ? "DEVICE IS ROOTED\n\n" : "") + errorLog + "\n\nRESPONSE=\n" + responseObj.toString());
			}

			if (Config.isDebug()) {
				L.d(TAG, "isDeviceRooted=" + RootUtil.isDeviceRooted());
			}

			BaiduPushUtil.getBaiduRegId(mContext);
			
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity, and
			// copying getIntent()'s extras forwards whatever this screen was launched with.
			Intent intent = new Intent(mContext, MainActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtras(getIntent());
        	startActivity(intent);
        	finish();
        	
		} else {
			showProgress(false);
			introLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With CLEAR_TOP and SINGLE_TOP, this intent brings back a running IntroActivity and clears
	 * everything above it instead of stacking a new copy; the existing instance receives the
	 * intent through onNewIntent.
	 */
	public static Intent intent(Context context) {
		Intent intent = new Intent(context, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
