/*
 * Push notification settings screen: local options are kept through PushSetting, while per-item
 * subscriptions are saved on the server. onCreate builds list models for period, time and day from
 * PushSetting's string arrays, using each entry's array index as its code, preselects the stored
 * values and shows their text; the item list comes from UserData's pushConfigList. Clicks open
 * DmsListDialog instances whose dismiss listeners write the choice back to PushSetting. The item
 * dialog is the exception: it sends the whole item list to the server, and onSempResult either
 * commits it or restores it.
 */
package com.dratefen.dms.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.push.PushSetting;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPushActivity extends BaseActivity implements View.OnClickListener, ConnectSEMPData.OnSempResultListener
{
	/**
	 * Local store for push options; created in onCreate and used by every dismiss listener.
	 */
	private PushSetting pushSetting;

	private CheckBox pushReceiveCheckBox 	= null;

	private TextView  periodText;
	private TextView  timeText;
	private TextView  dayText;
	private TextView  itemText;
	/**
	 * Dialog models; each code is the string index of its entry in the matching PushSetting array,
	 * for example the third period has code "2".
	 */
	private ArrayList<CommonDmsListModel> periodList = null;
	private ArrayList<CommonDmsListModel> timeList = null;
	private ArrayList<CommonDmsListModel> dayList = null;
	/**
	 * Working set of push items edited through the item dialog; copied into UserData after a
	 * successful save and rebuilt from UserData after a failed one.
	 */
	private ArrayList<InitData.PushConfig> itemList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (handleIllegalCondition(savedInstanceState, userData, null) == true) return;

		setContentView(R.layout.act_setting_push);
		setTitleBarText(R.string.setting_push_setting);

		pushSetting = new PushSetting(this);

		pushReceiveCheckBox = (CheckBox)findViewById(R.id.pushReciveCheckBox);
		
		periodText = (TextView)findViewById(R.id.periodTextView);
		timeText = (TextView)findViewById(R.id.timeTextView);
		dayText = (TextView)findViewById(R.id.dayTextView);
		itemText = (TextView)findViewById(R.id.itemTextView);

		// The listener is attached before setChecked, so loading a stored true value triggers it
		// and writes the same value back through setPushReceiveAllowed.
		pushReceiveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				pushSetting.setPushReceiveAllowed(isChecked);
			}
		});
		
		//푸쉬수신 설정
		pushReceiveCheckBox.setChecked(pushSetting.isPushReceiveAllowed());
		
		//푸쉬 수신기간 설정
		periodList = new ArrayList<CommonDmsListModel>();			
		String [] arrPushPeriod = pushSetting.getArrPushPeriod();
		for (int i = 0; i < arrPushPeriod.length; i++)
		{
			periodList.add(new CommonDmsListModel(arrPushPeriod[i], String.valueOf(i)));
		}
		// findModelByCode also marks the matching model as selected, which is how the radio dialog
		// opens on the stored period.
		DmsListModel currentPeriodModel = findModelByCode(periodList, pushSetting.getPushPeriod());
		periodText.setText(currentPeriodModel.getName());
		
		// 푸쉬 수신 시간 설정
		timeList = new ArrayList<CommonDmsListModel>();
		String [] arrPushTime = pushSetting.getArrPushTime();
		for (int i = 0; i < arrPushTime.length; i++)
		{
			timeList.add(new CommonDmsListModel(arrPushTime[i], String.valueOf(i)));
		}
		DmsListModel currentTimeModel = findModelByCode(timeList, pushSetting.getPushTime());
		timeText.setText(currentTimeModel.getName());
		
		// 푸쉬 수신 요일 설정
		dayList = new ArrayList<CommonDmsListModel>();
		String [] arrPushDayOfTheWeek = pushSetting.getArrPushDayOfTheWeek();
		for (int i=0; i < arrPushDayOfTheWeek.length; i++)
		{
			// Entries at index 5 and above are coloured Color.RED; the others use the textColorTc1
			// resource colour.
			dayList.add(new CommonDmsListModel(arrPushDayOfTheWeek[i], String.valueOf(i), (i >= 5)?Color.RED:getResources().getColor(R.color.textColorTc1)));
		}
		// Days are a multi-selection stored as one string; selectByCodes marks the matching models
		// and PushSetting supplies the label text.
		selectByCodes(dayList, pushSetting.getPushDayOfTheWeek());
		dayText.setText(pushSetting.getPushDayOfTheWeekText());
		
		// Also sets the item summary label, so it must run after itemText has been looked up.
		copyPushConfigsToItemList();
		findViewById(R.id.periodImageView)	.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));
		findViewById(R.id.timeImageView)	.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));		
		findViewById(R.id.dayImageView)		.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));		
		findViewById(R.id.itemImageView)	.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		clearList(periodList);
	}
	
	/**
	 * String code 값에 해당하는 Model을 찾아서 반환 한다.
	 * dialog 선택 항목 해당 모델로 처리를 위함
	 */
	private DmsListModel findModelByCode(ArrayList<? extends DmsListModel> list, String code)
	{
		// Returns null when no model has the code; only the first match is marked as selected.
		DmsListModel returnModel = null;
		
		for (DmsListModel model : list)
		{
			if (code.equals(model.getCode()))
			{
				model.setSelected(true);
				returnModel = model; 
				break;
			}
		}
		return returnModel;
	}
	
	/**
	 * code값의 리스트에 해당하는 model들을 선택 처리
	 */
	private void selectByCodes(ArrayList<? extends DmsListModel> list, String codeList)
	{
		String [] arrCodeList = codeList.split("|");
		// Compares every model against every token, so several models can end up selected; this
		// method never clears an existing selection.
		for (DmsListModel model : list)
		{
			for (String code : arrCodeList)
			{
				if (model.getCode().equals(code))
				{
					model.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * ArrayList 를 비운다.
	 */
	private void clearList(ArrayList<? extends DmsListModel> list)
	{
		if (list != null) list.clear();
	}
	
	/**
	 * click 이벤트 처리
	 * : 팝업으로 중복선택, 중복선택이 아닌 경우 처리
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		int vId = v.getId();
		switch (vId)
		{
		case R.id.periodLayout:
			DmsListDialog periodDialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
			periodDialog.setTitle(getString(R.string.setting_push_recive_period_selected));
			periodDialog.setData(periodList);
			periodDialog.setVisibilityCancelButton(View.GONE);
			// The dismiss listener is set right after show and takes the first returned row as the
			// chosen period.
			periodDialog.show(getSupportFragmentManager(), "");
			periodDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
			{
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data)
				{
					pushSetting.setPushPeriod(data.get(0).getCode());
					periodText.setText(pushSetting.getPushPeriodText());
				}
			});
			break;
			
		case R.id.timeLayout:
			DmsListDialog timeDialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
			timeDialog.setTitle(getString(R.string.setting_push_recive_time_selected));
			timeDialog.setData(timeList);
			timeDialog.setVisibilityCancelButton(View.GONE);
			timeDialog.show(getSupportFragmentManager(), "");
			timeDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
			{
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data)
				{
					// The first returned row becomes the push time, and the label text comes back
					// from PushSetting.
					pushSetting.setPushTime(data.get(0).getCode());
					timeText.setText(pushSetting.getPushTimeText());
				}
			});
			break;
			
		case R.id.dayLayout:
			DmsListDialog dayDialog = new DmsListDialog(mContext, DmsListDialog.MODE_CHECK_LIST);
			dayDialog.setTitle(getString(R.string.setting_push_recive_day_selected));
			dayDialog.setData(dayList);
			dayDialog.show(getSupportFragmentManager(), getString(R.string.setting_push_recive_day_selected));
			dayDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
			{
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data)
				{
					// Joins the returned codes with '|': codes 0 and 3 give "|0|3", which is
					// trimmed to "0|3"; no selection stores an empty string.
					StringBuffer sb = new StringBuffer();
					for (DmsListModel model : data)
					{
						sb.append("|").append(model.getCode());
					}
					
					pushSetting.setPushDayOfTheWeek((sb.length() > 0)?sb.toString().substring(1):"");
					dayText.setText(pushSetting.getPushDayOfTheWeekText());
				}
			});
			break;
			
		case R.id.itemLayout:
			DmsListDialog itemDialog = new DmsListDialog(mContext, DmsListDialog.MODE_CHECK_LIST);
			itemDialog.setTitle(getString(R.string.setting_push_recive_item_selected));
			itemDialog.setData(itemList);
			itemDialog.show(getSupportFragmentManager(), "");
			itemDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
			{
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> data)
				{
					// 결과는 onSempResult에서 처리
					requestSavePushConfigList();
				}
			});
			break;
		}
	}

	/**
	 * 푸쉬 수신 항목 설정을 서버에 저장 요청
	 */
	private void requestSavePushConfigList()
	{
		HashMap<String, String> reqParamMap = new HashMap<String, String>();
		
		// Each item becomes {PUSH_CONT_ID: code, USE_YN: "Y" or "N"}, so selected and unselected
		// items alike are sent.
		JSONArray jsonArray = new JSONArray();
		try
		{
			for (InitData.PushConfig config : itemList)
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("PUSH_CONT_ID", config.getCode());
				jsonObject.put("USE_YN", config.isSelected()?"Y":"N");
				
				jsonArray.put(jsonObject);
			}
		}
		catch (Exception e)
		{
			L.e(e);
		}
		reqParamMap.put("PUSH_CONFIG_LIST", jsonArray.toString());
		
		// Shows a progress indicator, and the outcome arrives in this activity's onSempResult.
		new ConnectSEMPData(mContext)
				.setShowProgress(true)
				.setOnSempResultListener(this)
				.requestWeb(InterfaceList.USER.SET_PUSH_CONFIG_LIST.ID, InterfaceList.USER.SET_PUSH_CONFIG_LIST.CMD, reqParamMap);
	}
	
	private void copyItemListToPushConfigs()
	{
		// Replaces UserData's list with new PushConfig objects built from itemList, then refreshes
		// the summary label.
		userData.getInitData().pushConfigList = new ArrayList<InitData.PushConfig>();
		for (InitData.PushConfig config : itemList)
		{
			InitData.PushConfig pushConfig = userData.getInitData().new PushConfig(config);
			userData.getInitData().pushConfigList.add(pushConfig);
		}
		itemText.setText(buildItemSummary());
	}

	@Override
	public void onSempResult(int requestId, boolean isSuccess, JSONObject resJsonObj)
	{
		super.onSempResult(requestId, isSuccess, resJsonObj);

		if (InterfaceList.USER.SET_PUSH_CONFIG_LIST.ID == requestId)
		{
			// On success the edited list becomes the stored one; on failure itemList is rebuilt
			// from UserData, which discards the unsaved edits.
			if (isSuccess == true)
			{
				copyItemListToPushConfigs();
			}
			else
			{
				copyPushConfigsToItemList();
			}
		}
	}
	
	private void copyPushConfigsToItemList()
	{
		itemList = new ArrayList<InitData.PushConfig>();
		// Rebuilds itemList as a new list of PushConfig objects made from UserData's entries, then
		// refreshes the summary label.
		for (int i=0; i<userData.getInitData().pushConfigList.size(); i++)
		{
			InitData.PushConfig pushConfig = userData.getInitData().new PushConfig(userData.getInitData().pushConfigList.get(i));
			itemList.add(pushConfig);
		}
		itemText.setText(buildItemSummary());
	}
	
	private String buildItemSummary()
	{
		StringBuilder sb = new StringBuilder();
		for (InitData.PushConfig config : itemList)
		{
			if (config.isSelected())
			{
				sb.append(",").append(config.getPushContNm());
			}
		}
		// Joins the names of the selected items with commas: selected A and C give ",A,C", which
		// is trimmed to "A,C"; no selection gives an empty string.
		return (sb.length() > 0)?sb.substring(1):"";
	}
}
