/*
 * A demo screen that wires sample widgets to handlers, and button text doubles as the only store
 * of the chosen date and time. Date and time buttons open picker dialogs; the pickers call back
 * into onDateSet and onTimeSet, which rewrite the button text. The time button parses its own text
 * back to seed the next picker. Other buttons launch CommonDialog with different extras and read
 * its answer in onActivityResult by request code, or open DialogHelper confirm dialogs whose
 * choices come back as messages to the shared handler. Badges, toasts, a bottom-anchored dialog
 * and push fields filled from Config round out the screen.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.floatingmenu.FloatingMenuService;
import com.dratefen.dms.app.push.BaiduPushUtil;
import com.dratefen.dms.app.util.DialogHelper;
import com.dratefen.dms.app.widget.DmsToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both picker listeners lets the dialogs report straight back to this activity, so
 * onDateSet and onTimeSet are the only places the picked values arrive.
 */
public class SampleActivity extends Activity  implements
DatePickerDialog.OnDateSetListener,
TimePickerDialog.OnTimeSetListener {
	private static final String TAG = SampleActivity.class.getSimpleName();

	/**
	 * Its text holds the selected date as year/month/day with zero-padded month and day; nothing
	 * else keeps that date.
	 */
	private Button pickDateButton;
	/**
	 * Its text holds the selected time as HH:mm; its click handler parses this text to seed the
	 * picker.
	 */
	private Button pickTimeButton;
	/**
	 * Read each time the time picker opens, so toggling it affects only the next dialog.
	 */
	private CheckBox mode24CheckBox;
	
	private Button rippleXmlButton;
	private Button rippleJavaButton;
	
	private Button sweetAlert1Button;
	private Button sweetAlert2Button;
	private Button sweetAlert3Button;
	private Button sweetAlert4Button;
	
	private Button commonDialog1Button;
	private Button commonDialog2Button;
	private Button commonDialog3Button;
	private Button commonDialog4Button;
	
	private Button dialogHelper1Button;
	private Button dialogHelper2Button;
	private Button dialogHelper3Button;
	private Button dialogHelper4Button;
	
	private Button baiduGetInfoButton;
	private Button baiduSendButton;
	
	
	/**
	 * Set to this activity in onCreate and used by the listeners and the handler; it is null until
	 * onCreate runs.
	 */
	private Context context = null;
	
	/**
	 * Holds 0 or 1, set by onRadioButtonClicked.
	 */
	private int selectedType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sample);
		
		context = this;
		
		pickDateButton = (Button)findViewById(R.id.samplePickDateButton);
		pickTimeButton = (Button)findViewById(R.id.samplePickTimeButton);
		mode24CheckBox = (CheckBox)findViewById(R.id.sampleMode24CheckBox);
		
		//오늘 날짜, 현재 시간을 설정한다.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: month index 0 is shown as "01", and day 5 is
        // padded to "05".
        pickDateButton.setText(String.format("%1$04d/%2$02d/%3$02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1 , now.get(Calendar.DAY_OF_MONTH)));
        // HOUR_OF_DAY is 24-hour, so a quarter past nine in the evening shows as "21:15" whatever
        // the checkbox says.
        pickTimeButton.setText(String.format("%1$02d:%2$02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        
        findViewById(R.id.buttonFloatingMenu).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each click calls startService again; a service that is already running receives
				// another start request instead of a second instance.
				Intent intent = new Intent(SampleActivity.this ,FloatingMenuService.class);		        
		        startService(intent);
			}
        });
        
		pickDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker reports the chosen date through onDateSet, which rewrites this
				// button's text.
				DatePickerDialog.newInstance(pickDateButton, pickDateButton, 0, SampleActivity.this).show(getFragmentManager(), pickDateButton);
			}
		});
		
		pickTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//버튼에 지정된 시간을 파싱해서 다이얼에 넘겨준다.
				Calendar calendar = Calendar.getInstance();
				// Text such as "21:05" splits into "21" and "05". With fewer than two parts the
				// calendar keeps the current time. The text is only ever written by this class in
				// HH:mm form, so both parts are digits.
				String[] times = ((Button)v).getText().toString().split(":");
				if(times.length>1){
					calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
					calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
				}
				
				//지정된 시간을 설정한 다이얼 객체를 생성한다.
				 TimePickerDialog tpd = TimePickerDialog.newInstance(
						 	SampleActivity.this,
						 	calendar.get(Calendar.HOUR_OF_DAY),
						 	calendar.get(Calendar.MINUTE),
						 	mode24CheckBox.isChecked());
				 // The light theme is set explicitly before showing; the 24-hour flag was fixed
				 // when the instance was built.
				 tpd.setThemeDark(false);
				 tpd.show(getFragmentManager(), "Timepickerdialog");
			}
		});
		
		rippleXmlButton = (Button)findViewById(R.id.sampleRippleXmlButton);
		rippleJavaButton = (Button)findViewById(R.id.sampleRippleJavaButton);
		
		rippleXmlButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Click and long-click give different toasts so the ripple can be checked for both
				// gestures.
				DmsToast.makeText(context, "클릭", Toast.LENGTH_SHORT).show();
			}
		});
		rippleXmlButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DmsToast.makeText(context, "롱클릭", Toast.LENGTH_LONG).show();
				// Returning false leaves the long click unconsumed, so the normal click listener
				// can still run when the finger lifts.
				return false;
			}
		});
		rippleJavaButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DmsToast.makeText(context, "클릭", Toast.LENGTH_SHORT).show();
			}
		});
		rippleJavaButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DmsToast.makeText(context, "롱클릭", Toast.LENGTH_LONG).show();
				// Same unconsumed long click as the XML-styled button, so both buttons behave
				// alike.
				return false;
			}
		});
		
		sweetAlert1Button = (Button)findViewById(R.id.sampleSweetAlert1Button);
		sweetAlert2Button = (Button)findViewById(R.id.sampleSweetAlert2Button);
		sweetAlert3Button = (Button)findViewById(R.id.sampleSweetAlert3Button);
		sweetAlert4Button = (Button)findViewById(R.id.sampleSweetAlert4Button);
		
		sweetAlert1Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// These use the two-argument makeText with a string resource id rather than
				// literal text and an explicit duration.
				DmsToast.makeText(context, R.string.login_need_login_msg).show();
			}
		});
		sweetAlert2Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DmsToast.makeText(context, R.string.login_need_login_msg).show();
			}
		});
		sweetAlert3Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DmsToast.makeText(context, R.string.login_need_login_msg).show();
			}
		});
		sweetAlert4Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DmsToast.makeText(context, R.string.common_error_include_code).show();
			}
		});
		
		
		commonDialog1Button = (Button)findViewById(R.id.sampleCommonDialog1Button);
		commonDialog2Button = (Button)findViewById(R.id.sampleCommonDialog2Button);
		commonDialog3Button = (Button)findViewById(R.id.sampleCommonDialog3Button);
		commonDialog4Button = (Button)findViewById(R.id.sampleCommonDialog4Button);
		
		commonDialog1Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Naming this app's package and CommonDialog's class makes the intent explicit, so
				// no other app can answer it.
				intent.setClassName(getPackageName(), CommonDialog.class.getName());
				intent.putExtra("TITLE_RES", R.string.dms_app_name);
				intent.putExtra("VIEW_TYPE", 0);
				intent.putExtra("DATA_TYPE", 2);
				// DATA here is JSON text with single quotes and unquoted keys, which org.json's
				// lenient parser accepts. The answer comes back under request code 1001.
				intent.putExtra("DATA", "{ items: [ "
						+ "{ text: '선택 1', value: '1', selected: true }, "
						+ "{  text: '선택 2', value: '2', selected: false }, "
						+ "{  text: '선택 3', value: '3', selected: false  } "
						+ " ]  }");
				
				
				startActivityForResult(intent, 1001);
			}
		});
		
		commonDialog2Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), CommonDialog.class.getName());
				intent.putExtra("VIEW_TYPE", 2);
				intent.putExtra("DATA_TYPE", 0);
				// DATA_TYPE 0 sends pipe-delimited strings. The three labels and three codes are
				// listed in the same order, and SELECTED_CODE names one of those codes.
				intent.putExtra("DATA", "선택 1|선택 2|선택 3");
				intent.putExtra("CODE", "code1|code2|code3");				
				intent.putExtra("SELECTED_CODE", "code2");				
				
				startActivityForResult(intent, 1002);
			}
		});
		
		commonDialog3Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), CommonDialog.class.getName());
				intent.putExtra("VIEW_TYPE", 1);
				intent.putExtra("DATA_TYPE", 1);
				// DATA_TYPE 1 sends the same kind of data as string arrays instead of a delimited
				// string, and SELECTED_CODE is an array here too.
				intent.putExtra("DATA", new String[]{"선택 1","선택 2","선택 3","선택 4","선택 5"});
				intent.putExtra("CODE", new String[]{"code1","code2","code3","code4","code5"});
				intent.putExtra("SELECTED_CODE", new String[]{"code3"});				
				
				startActivityForResult(intent, 1003);
			}
		});

		commonDialog4Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), CommonDialog.class.getName());
				intent.putExtra("TITLE", "알림");
				intent.putExtra("VIEW_TYPE", -1);
				intent.putExtra("DATA", getString(R.string.login_need_login_msg));
				intent.putExtra("PACKAGE_NAME", "com.dratefen.dms.app");
				intent.putExtra("CLASS_NAME", "com.dratefen.dms.app.MainActivity");
				
				// Started without a request code, so no onActivityResult case handles it. The
				// package and class names travel only as extras.
				startActivity(intent);
			}
		});
		
		dialogHelper1Button = (Button)findViewById(R.id.sampleDialogHelper1Button);
		dialogHelper2Button = (Button)findViewById(R.id.sampleDialogHelper2Button);
		dialogHelper3Button = (Button)findViewById(R.id.sampleDialogHelper3Button);
		dialogHelper4Button = (Button)findViewById(R.id.sampleDialogHelper4Button);
		
		dialogHelper1Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// Parsing happens before the dialog exists, so a malformed JSON string ends in
					// the catch and the click shows nothing. The user's choice arrives later as a
					// message on the handler.
					DialogHelper.confirm(context, 
							new JSONObject("{ title: '알림', "
									+ "contents: '선택된 항목을 삭제하시겠습니까?', "
									+ "actions: [ "
									+ "{ text: '확인', order: 10 } "
									+ " ] }")
							,handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		dialogHelper2Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// Same call as the first helper button but with an empty title and two actions
					// instead of one.
					DialogHelper.confirm(context, 
							new JSONObject("{ title: '', "
									+ "contents: '선택된 항목을 삭제하시겠습니까?', "
									+ "actions: [ "
									+ " { text: '아니오', order: 10 }, { text: '확인', order: 20 } "
									+ " ] }")
							,handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		dialogHelper3Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// Three actions this time, so the handler can receive any of its cases.
					DialogHelper.confirm(context, 
							new JSONObject("{ title: '', "
									+ "contents: '선택된 항목을 삭제하시겠습니까?', "
									+ "actions: [ "
									+ " { text: '취소', order: 10 },"	
									+ "{ text: '아니오', order: 20 }, { text: '확인', order: 30 } "
									+ " ] }")
							,handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		dialogHelper4Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.act_intro_help_desk, null);				
				// Builder.show() creates and displays the dialog first; the window settings and
				// content below are applied to that live dialog.
				final AlertDialog dialog = new AlertDialog.Builder(context,R.style.BottomDialog_Dialog).show();
				// The int 0x00FF00 has a zero alpha byte, so the drawable is fully transparent and
				// only the inflated layout is visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00));
				// The width is set to the full screen width in pixels so the sheet spans edge to
				// edge at the bottom.
				dialog.getWindow().getAttributes().width = (int) context.getResources().getDisplayMetrics().widthPixels;
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.setContentView(view);
				
				// This lookup works only after setContentView has put the inflated layout in the
				// dialog.
				dialog.findViewById(R.id.loginCloseButton).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				
			}
		});
		
		//Test badge
		BadgeView badgeView = new BadgeView(context);
		// Each of the four badges shows the count 8 on its own image view and differs only in
		// styling.
		badgeView.setBadgeCount(8);
		badgeView.setTargetView(findViewById(R.id.sampleBadge1ImageView));
		badgeView.setShadowLayer(2,-1,-1, Color.parseColor("#E87750"));
		
		findViewById(R.id.sampleBadge1ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DmsToast.makeText(SampleActivity.this
						, "TESTSETSETSE\n토스트예요. 전자모바일"
						, Toast.LENGTH_SHORT).show();
			}
		});
		
		
		BadgeView badgeView2 = new BadgeView(context);
		badgeView2.setBadgeCount(8);
		badgeView2.setTargetView(findViewById(R.id.sampleBadge2ImageView));
		// A drawable resource replaces the default badge background here.
		badgeView2.setBackgroundResource(R.drawable.badge);
			
		findViewById(R.id.sampleBadge2ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DmsToast.makeText(SampleActivity.this
						, "TESTSETSETSE\n토스트예요. 전자모바일"
						, Toast.LENGTH_SHORT).show();
			}
		});
		
		BadgeView badgeView3 = new BadgeView(context);
		badgeView3.setBadgeCount(8);
		badgeView3.setTargetView(findViewById(R.id.sampleBadge3ImageView));
		// This badge is moved to the lower-left corner of its target instead of the default
		// position.
		badgeView3.setBadgeGravity(Gravity.LEFT|Gravity.BOTTOM);
		// The int and color arguments give this badge a colored background of its own.
		badgeView3.setBackground(12, Color.parseColor("#9b2eef"));
		
		findViewById(R.id.sampleBadge3ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DmsToast.makeText(SampleActivity.this
						, "TESTSETSETSE\n토스트예요. 전자모바일"
						, Toast.LENGTH_SHORT).show();
			}
		});
		
		
		BadgeView badgeView4 = new BadgeView(context);
		badgeView4.setBadgeCount(8);
		badgeView4.setTargetView(findViewById(R.id.sampleBadge4ImageView));
		// Same call as the third badge but with the color used by the first badge's shadow and the
		// default position.
		badgeView4.setBackground(12, Color.parseColor("#E87750"));
			
		findViewById(R.id.sampleBadge4ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DmsToast.makeText(SampleActivity.this
						, "TESTSETSETSE\n토스트예요. 전자모바일"
						, Toast.LENGTH_SHORT).show();
			}
		});
		
		
		//Baidu push
		((EditText)findViewById(R.id.sampleBaiduApiKeyEditText)).setText(BaiduPushUtil.getMetaValue(context , "api_key"));
		((EditText)findViewById(R.id.sampleBaiduSecretKeyEditText)).setText("YOUR_BAIDU_SECRET_KEY");
				
		((EditText)findViewById(R.id.sampleBaiduUserIdEditText)).setText(Config.BAIDU_USER_ID);
		((EditText)findViewById(R.id.sampleBaiduChannelIdEditText)).setText(Config.BAIDU_CHANNEL_ID);
		
		
		
		// Clicking copies the current Config values again, so the fields show whatever those
		// values hold at click time.
		baiduGetInfoButton = (Button)findViewById(R.id.sampleBaiduGetInfoButton);
		
		baiduGetInfoButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				((EditText)findViewById(R.id.sampleBaiduUserIdEditText)).setText(Config.BAIDU_USER_ID);
				((EditText)findViewById(R.id.sampleBaiduChannelIdEditText)).setText(Config.BAIDU_CHANNEL_ID);			
			}
		});
		
		
		baiduSendButton = (Button)findViewById(R.id.sampleBaiduSendButton);
		
		baiduSendButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {		
		// The time is always formatted as 24-hour digits, even when the picker ran in 12-hour
		// mode: 7 and 3 give "07:03".
		String time = String.format("%1$02d:%2$02d", hourOfDay, minute);
		pickTimeButton.setText(time);
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		 // The picker's month is zero-based like Calendar's, so the +1 keeps this text in the same
		 // form as the startup text.
		 String date =  String.format("%1$04d/%2$02d/%3$02d", year, month+1, day);
		 pickDateButton.setText(date);
	}


	
	 /**
	  * Only the two listed radio ids change selectedType. An unchecked event or any other id
	  * leaves the previous value.
	  */
	 public void onRadioButtonClicked(View view) {
	        // Is the button now checked?
	        boolean checked = ((RadioButton) view).isChecked();
	        
	        // Check which radio button was clicked
	        switch(view.getId()) {
	            case R.id.sampleBaiduType1RadioButton:
	                if (checked){	                	
	                	selectedType = 0;
	                }	                    
	                break;
	            case R.id.sampleBaiduType2RadioButton:
	                if (checked){
	                	selectedType = 1;
	                }
	                break;
	        }
	        
	    }
	 
	
	
	/**
	 * Created while the activity is being built on the main thread, so it runs on that thread's
	 * looper and may show toasts directly. 80001 and 80002 show the same YES toast with msg.obj,
	 * 80003 shows CANCEL, and any other code is ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 80001:
				DmsToast.makeText(context, "YES msg.obj="+msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 80002:
				DmsToast.makeText(context, "YES msg.obj="+msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case 80003:
				DmsToast.makeText(context, "CANCEL msg.obj="+msg.obj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};
	
	
	
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Canceled or failed results are dropped entirely; for RESULT_OK the cases below assume data
	  // is not null.
	  if(resultCode == RESULT_OK){
		  switch(requestCode)
		    {
		    case 1001:{
		    	
		    	// A missing extra comes back from getStringExtra as null, and concatenation prints
		    	// it as the text "null".
		    	String message = data.getStringExtra("NAMES") + "\n";
		    	message += data.getStringExtra("CODES");
		    	DmsToast.makeText(context, message).show();
		    	break;
		    }
		    // Same NAMES and CODES reading as 1001, kept as a separate case per launching button.
		    case 1002:{
		    	
		    	String message = data.getStringExtra("NAMES") + "\n";
		    	message += data.getStringExtra("CODES");
		    	DmsToast.makeText(context, message).show();
		    	break;
		    }
		    // Same handling as the other single-list cases, even though this request sent arrays.
		    case 1003:{
		    	
		    	String message = data.getStringExtra("NAMES") + "\n";
		    	message += data.getStringExtra("CODES");
		    	DmsToast.makeText(context, message).show();
		    	break;
		    }
		    case 1004:{
		    	
		    	// This case reads four numbered name/code pairs joined by newlines, with no
		    	// newline after the last code.
		    	String message = data.getStringExtra("NAMES1") + "\n";
		    	message += data.getStringExtra("CODES1") + "\n";
		    	
		    	message += data.getStringExtra("NAMES2") + "\n";
		    	message += data.getStringExtra("CODES2") + "\n";
		    	
		    	message += data.getStringExtra("NAMES3") + "\n";
		    	message += data.getStringExtra("CODES3") + "\n";
		    	
		    	message += data.getStringExtra("NAMES4") + "\n";
		    	message += data.getStringExtra("CODES4");
		    	DmsToast.makeText(context, message).show();
		    	
		    	break;
		    }
		    default:break;
		    }
	  }
	 }
}
