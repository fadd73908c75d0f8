/*
 * Shows and edits per-user settings kept in Prefs: auto login, default order quantity, role,
 * language and the floating widget, plus the app version and links to the push, profile, password
 * and tutorial screens. onCreate builds the locale list, fills every label from Prefs and
 * UserData, then wires the auto-login box. Clicks go through onClick to dialogs whose result
 * listeners write Prefs and update the matching label. Role and language changes also bring
 * MainActivity forward with FLAG_ACTIVITY_CLEAR_TOP, and widget or language changes start or stop
 * FloatingMenuService.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.SettingOrderQuantityDialog;
import com.dratefen.dms.app.floatingmenu.FloatingMenuService;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.ResourcesUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ConnectSEMPData.OnSempResultListener
{
	private static final String tag = SettingActivity.class.getSimpleName();
	
	private CheckBox autoLoginSwitch;
	private TextView orderCountText;
	private TextView roleText;
	private TextView languageText;
	private TextView widgetText;
	private TextView versionText;
	
	/**
	 * Selectable languages; a locale's position in this list is its row index in the language
	 * dialog, which is how the dialog's SparseBooleanArray keys are mapped back to locales.
	 */
	private ArrayList<Locale> localeList;
    /**
     * Language currently saved in Prefs; read by initViews and showLanguageDialog and replaced
     * when the user picks a new one.
     */
    private Locale currentLocale;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the base class reports an illegal state, setup stops here: no layout is set and
		// none of the view fields below are assigned.
		if (handleIllegalCondition(savedInstanceState, userData, null) == true)
		{
			return;
		}
		
		setContentView(R.layout.act_setting);
		setTitleBarText(R.string.act_setting);
		// Must run before initViews, which reads currentLocale to fill languageText.
		initLocales();
		initViews();
		// Must run after initViews, because autoLoginSwitch is looked up there.
		initAutoLoginSwitch();
	}

	/**
	 * "다국어 설정" 부분 관련함수
	 */
	
	private void initLocales()
	{				
		// Reads the saved language; the fixed list built below offers only Locale.CHINA at index 0
		// and Locale.KOREA at index 1.
		currentLocale = Prefs.getSettingLanguage(mContext);
		
		localeList = new ArrayList<Locale>();
		localeList.add(Locale.CHINA);
		localeList.add(Locale.KOREA);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshes the role label each time the screen comes to the foreground by matching the
		// saved role code against codeCd; if no role matches, the label keeps its previous text.
		ArrayList<InitData.Role> roleList = UserData.getInstance().getInitData().roleList;
		final String currentRole = Prefs.getSettingRole(mContext);
		for (int i=0; i<roleList.size(); i++)
		{
			if (roleList.get(i).codeCd.equals(currentRole))
			{
				roleText.setText(roleList.get(i).codeNm);
			}
		}
	}
	
	private void initViews()
	{
		autoLoginSwitch = (CheckBox)findViewById(R.id.settingAutoLoginSwitch);
		orderCountText = (TextView)findViewById(R.id.tvOrderCount);
		roleText = (TextView)findViewById(R.id.settingRoleTextView);
		languageText = (TextView)findViewById(R.id.settingLanguageTextView);
		widgetText = (TextView)findViewById(R.id.tvUseWidget);
		versionText = (TextView)findViewById(R.id.settingAppVersionTextView);
		
		try
		{
			// On NameNotFoundException the catch below does nothing, so the version label stays
			// empty.
			PackageInfo	pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionText.setText(pi.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		
		// Widget
		if (Prefs.isUseWidget(mContext) == true)
		{
			widgetText.setText(R.string.setting_widget_use);
		}
		else
		{
			widgetText.setText(R.string.setting_widget_use_not);
		}
		
		// 기본주문수량
		final int count = Prefs.getOrderDetaultQuantity(mContext);
		// The saved quantity is the format argument of the string resource; for example, a saved 3
		// is passed as 3 to good_detail_count_with_ge.
		orderCountText.setText(getString(R.string.good_detail_count_with_ge, count));
		
		// 롤 정보
		ArrayList<InitData.Role> roleList = UserData.getInstance().getInitData().roleList;
		final String currentRole = Prefs.getSettingRole(mContext);
		for (int i=0; i<roleList.size(); i++)
		{
			if (roleList.get(i).codeCd.equals(currentRole))
			{
				roleText.setText(roleList.get(i).codeNm);
			}
		}
		
		// 언어정보
		languageText.setText(currentLocale.getDisplayName(currentLocale));
	}
	
	private void initAutoLoginSwitch()
	{
		//자동 로그인 설정 정보
		if (Prefs.isAutoLogin(this))
		{
			autoLoginSwitch.setChecked(true);
		}
		else
		{
			autoLoginSwitch.setChecked(false);
		}
		
		//자동 로그인 설정 정보 변경
		autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each user toggle is saved to Prefs at once and confirmed with a short toast
				// naming the new state.
				if (isChecked == true)
				{
					Prefs.setAutoLogin(SettingActivity.this, true);
					DmsToast.makeText_2(mContext, R.string.common_menu_set_auto_login_result_msg, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Prefs.setAutoLogin(SettingActivity.this, false);
					DmsToast.makeText_2(mContext, R.string.common_menu_set_no_auto_login_result_msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		// Runs first on every click, before the base class and the switch below handle the view.
		Util.setClickDisableASec(v);

		super.onClick(v);
		int vId = v.getId();
		// Only the ids listed here are handled locally; any other id falls to default and gets
		// nothing beyond what super.onClick already did.
		switch (vId)
		{
		case R.id.settingLogoutButton:
			logOut();
			break;
			
		case R.id.settingChangeRoleButton:
			showRoleDialog(SettingActivity.class.getName());
			break;
			
		case R.id.settingAmountSettingButton:
			showOrderQuantityDialog();
			break;
			
		case R.id.settingPushSettingButton:
			Intent intent = new Intent(this, SettingPushActivity.class);
			startActivity(intent);
			break;
			
		case R.id.settingUserInfoButton:
			startActivity(new Intent(this, UserInfoChangeActivity.class));
			break;
			
		case R.id.settingPasswordChangeButton:
			startActivity(new Intent(this, PasswordChangeActivity.class));
			break;
			
		case R.id.settingUserGuideButton:
			startActivity(new Intent(this, TutorialActivity.class));
			break;
			
		case R.id.settingLanguageSettingButton:
			showLanguageDialog();
			break;
			
		case R.id.settingVersion:
			showVersionDialog();
			break;
			
		case R.id.settingWidget:
			showWidgetDialog();
			break;

		default:
			break;
		}
	}
	
	private void showRoleDialog(String activityName)
	{
		String dialogTitle = getString(R.string.setting_role);
		
		ArrayList<String>  dialogData = new ArrayList<String>();
		ArrayList<InitData.Role> roleList = UserData.getInstance().getInitData().roleList;
		final String currentRole = Prefs.getSettingRole(mContext);
		// Marks the row whose codeCd equals the saved role so the dialog opens with it selected;
		// if none matches, no row is preselected.
		SparseBooleanArray selectArray = new SparseBooleanArray();
		for (int i=0; i<roleList.size(); i++)
		{
			InitData.Role role = roleList.get(i);
			dialogData.add(role.codeNm);
			
			if (role.codeCd.equals(currentRole))
			{
				selectArray.put(i, true);
			}
		}
		
		// Single-choice mode with rows in roleList order, so a selected index in the result maps
		// straight back to roleList.
		DmsChoiceDialog choiceDialog = new DmsChoiceDialog(dialogTitle, dialogData, selectArray, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		choiceDialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener()
		{
			@Override
			public void onChoiceResult(SparseBooleanArray selectArray)
			{
				// Each index flagged true is applied: the role code is saved, the label and
				// current role index are updated, and MainActivity is started with
				// FLAG_ACTIVITY_CLEAR_TOP and a slideRight extra.
				ArrayList<InitData.Role> roleList = userData.getInitData().roleList;
				for (int i=0; i<roleList.size(); i++)
				{
					if (selectArray.get(i))
					{
						InitData.Role role = roleList.get(i);
						
						Prefs.setSettingRole(mContext, role.codeCd);
						roleText.setText(role.codeNm);
						
						userData.getInitData().setCurrentRoleIndex(mContext, i);
						
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("slideRight", true);
						startActivity(intent);
					}
				}
			}
		});
		
		choiceDialog.show(getSupportFragmentManager(), dialogTitle);
	}
	
	private void showWidgetDialog()
	{
		String dialogTitle = getString(R.string.setting_widget_setting);

		ArrayList<String>  dialogData = new ArrayList<String>();
		SparseBooleanArray selectArray = new SparseBooleanArray();
		
		// Row 0 means use and row 1 means not use; the preselection below and the result handler
		// both rely on this order.
		dialogData.add(getString(R.string.setting_widget_use));
		dialogData.add(getString(R.string.setting_widget_use_not));
		
		if (Prefs.isUseWidget(mContext) == true)
		{
			selectArray.put(0, true);
		}
		else
		{
			selectArray.put(1, true);
		}
		
		DmsChoiceDialog choiceDialog = new DmsChoiceDialog(dialogTitle, dialogData, selectArray, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		choiceDialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener()
		{
			@Override
			public void onChoiceResult(SparseBooleanArray selectArray)
			{
				// Only row 0 counts as enabling; an empty selection reads as false and turns the
				// widget off.
				final boolean isUse = selectArray.get(0, false);
				
				Prefs.setUseWidget(mContext, isUse);
				
				if (isUse)
				{
					widgetText.setText(R.string.setting_widget_use);
					Intent intent = new Intent(mContext, FloatingMenuService.class);
					intent.putExtra("show", false);
					startService(intent); // 시작함과 동시에 FloatingMenuService로 intent 전달
					
				}
				else
				{
					widgetText.setText(R.string.setting_widget_use_not);
					// Disabling sends the ACTION_FLOATING_STOP_SELF broadcast rather than stopping
					// the service directly.
					sendBroadcast(new Intent("ACTION_FLOATING_STOP_SELF"));
				}
			}
		});
		
		choiceDialog.show(getSupportFragmentManager(), dialogTitle);
	}

	// 버전 다이얼로그
	private void showVersionDialog()
	{
		try
		{
			// If the package lookup fails, no dialog is shown at all.
			PackageInfo	pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			
			String infoString = getString(R.string.setting_version_msg, pi.versionName);
			
			// One-button dialog: the message carries the version name and only the OK label is
			// supplied, the remaining arguments being null.
			DmsDialog versionInfoDialog = new DmsDialog(infoString, getString(R.string.common_ok), null, null, null);
			
			versionInfoDialog.show(getSupportFragmentManager(), infoString);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
	}
	
	// 기본주문수량 다이얼로그
	private void showOrderQuantityDialog()
	{
		SettingOrderQuantityDialog ordDialog = new SettingOrderQuantityDialog();
		ordDialog.setOrderQuantityResultListener(new SettingOrderQuantityDialog.OnOrderQuantityResultListener()
		{
			@Override
			public void onOrderQuantityResult(int val)
			{
				// The chosen value is saved first, then the label is refreshed with the same
				// format string used in initViews.
				Prefs.setOrderDetaultQuantity(mContext, val);
				orderCountText.setText(getString(R.string.good_detail_count_with_ge, val));
			}
		});
		
		ordDialog.show(getSupportFragmentManager(), getString(R.string.setting_order_quantity));
	}
	
	private void showLanguageDialog()
	{
		String dialogTitle = getString(R.string.setting_language_selected);
		
		ArrayList<String>  dialogData = new ArrayList<String>();
		SparseBooleanArray selectArray = new SparseBooleanArray();
		
		for (int i=0; i<localeList.size(); i++)
		{
			Locale locale = localeList.get(i);
			// Each option is labelled in its own language, and the row equal to currentLocale is
			// preselected.
			dialogData.add(locale.getDisplayName(locale));
			
			if (currentLocale.equals(locale))
			{
				selectArray.put(i, true);
			}
		}
		
		DmsChoiceDialog choiceDialog = new DmsChoiceDialog(dialogTitle, dialogData, selectArray, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		choiceDialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener()
		{
			
			@Override
			public void onChoiceResult(SparseBooleanArray selectArray)
			{
				for (int i=0; i<localeList.size(); i++)
				{
					if (selectArray.get(i))
					{
						// Applies the first selected locale and then breaks, so at most one
						// language change happens per result.
						currentLocale = localeList.get(i);
						
						// The choice is saved, stored in UserData and applied to mContext's
						// resources before any text on the screen is refreshed.
						Prefs.setSettingLanguage(mContext, currentLocale);
						UserData.getInstance().setSystemLocale(currentLocale);
						ResourcesUtil.changeLocale(mContext, currentLocale);

						languageText.setText(currentLocale.getDisplayName(currentLocale));
						
						// Sets the LNB menu to null so the menu built under the previous language
						// is not reused.
						userData.setLnbMenu(null);
						
						Util.clearLanguageVariable();
						
						// 위젯메뉴 실행중이면 중지 후 재실행
						if (Prefs.isUseWidget(mContext))
						{
							//현재 실행 중인 플로팅 마뉴가 있다면, 종료
							sendBroadcast(new Intent("ACTION_FLOATING_STOP_SELF"));
							
							//플로팅 메뉴 시작
							Intent intent = new Intent(mContext, FloatingMenuService.class);
							intent.putExtra("show", false);
							startService(intent);
						}
						
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above MainActivity, and
						// CLASS_NAME tells it the restart came from this screen.
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.putExtra("CLASS_NAME", SettingActivity.class.getName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						
						break;
					}
				}
			}
		});
		
		choiceDialog.show(getSupportFragmentManager(), dialogTitle);
	}
}
