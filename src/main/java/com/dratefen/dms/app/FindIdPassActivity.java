/*
 * Lets the user recover a forgotten ID or get a password verification code, with two tabs over a
 * ViewPager. Tab clicks move the pager through checkTab, and page swipes update the tabs through
 * selectTab. reqSearchIdPass takes the request parameters from the current page's fragment and
 * sends either an ID lookup or a verification-code request. Replies come back through onSempResult
 * and are handled by their ERROR_VAL. A successful password request opens
 * AuthPasswordNumberActivity with the code and the send details.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratefen.dms.app.adapter.FindIdPassPagerAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.widget.DmsTabLayout;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 아이디/비밀번호를 찾는다.
 * 
 */
public class FindIdPassActivity extends BaseActivity implements View.OnClickListener,
		ConnectSEMPData.OnSempResultListener {
	private static final String logTag = FindIdPassActivity.class.getSimpleName();
	/**
	 * Intent extra for the starting tab; the value indexes the tabs array, so only 0 (ID) and 1
	 * (password) are valid.
	 */
	public static final String PARAM_FIND_ID_PASSWORD_MODE = "param_find_id_password_mode"; 
	public static final int TAB_ID = 0;
	public static final int TAB_PASSWORD = 1;
	
	private ViewPager viewPager;
    private FindIdPassPagerAdapter pagerAdapter;
	
	/**
	 * Array index matches the pager position: 0 is the ID tab, 1 the password tab.
	 */
	private DmsTabLayout[] tabs = new DmsTabLayout[2];
    
	/**
	 * Replaced in reqSearchIdPass by the map the current page's fragment returns; the handlers
	 * read SEND_TP, EMAL_AD, MOBL_NO and USER_ID from it.
	 */
	private Map<String, String> reqParams;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (handleIllegalCondition(savedInstanceState, userData, null))
            return;
		
		setContentView(R.layout.act_find_id_pass);
		
		setTitleBarText(R.string.act_find_id_pass);
		
		initViews();

		initPager();
		
		// Selects the starting tab by simulating a click on it, which also moves the pager. The
		// default is 0, and a value outside 0..1 throws ArrayIndexOutOfBoundsException.
		onClick(tabs[getIntent().getIntExtra(PARAM_FIND_ID_PASSWORD_MODE, 0)]);
	}
	
	private void initViews() {
		tabs[0] = (DmsTabLayout) findViewById(R.id.findIdPassIdButton);
		tabs[1] = (DmsTabLayout) findViewById(R.id.findIdPassPassButton);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		
		findViewById(R.id.buttonTitleBack).setOnClickListener(this);
	}

	private void initPager() {
		// A limit of 2 keeps both pages in memory while the other one is shown.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new FindIdPassPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        viewPager.setOnPageChangeListener(pageListener);
        
        reqParams = new HashMap<String, String>();
	}

	/**
	 * 선택된 tab index를 전체적으로 변경한다.
	 * @param index 0:아이디, 1:비밀번호 찾기
	 */
	private void selectTab(int index) {
		// Used for swipes, where only an index is known; checkTab is used for clicks. Indexes
		// other than 0 and 1 change nothing.
		switch (index) {
		case 0:
	        tabs[0].setChecked(true);
	        tabs[1].setChecked(false);
			break;
		case 1:
	        tabs[0].setChecked(false);
	        tabs[1].setChecked(true);
			break;
		default:
			break;
		}
	}
	
    private void checkTab(DmsTabLayout tab) {
    	tabs[0].setChecked(false);
    	tabs[1].setChecked(false);
    	tab.setChecked(true);
    }
    
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };
    
	public void reqSearchIdPass() {
		
		int nCurPos = viewPager.getCurrentItem();
		reqParams = pagerAdapter.getItem(nCurPos).getReqParams();
		// Page 0 sends an ID lookup with USER_ID set to null in the fragment's map; any other page
		// requests a verification code.
		if (nCurPos ==  0)
		{
			// 아이디 찾기 TAB이 선택되어 있는 상태이다. 
			reqParams.put("USER_ID", null);
			
			requestUserId();
		}
		else
		{
			// 비밀번호 찾기 TAB이 선택되어 있는 상태이다.
			requestVerifCode();
		}
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity handles shared ids such as the title back button first; the switch handles
		// only the two tabs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.findIdPassIdButton:
			checkTab((DmsTabLayout) v);
			viewPager.setCurrentItem(0);
			// Focuses the name field on the ID page only if that page's view already exists.
			if (viewPager.findViewById(R.id.findIdPassUserNameEditText) != null)
				viewPager.findViewById(R.id.findIdPassUserNameEditText).requestFocus();
			break;
		case R.id.findIdPassPassButton:
			checkTab((DmsTabLayout) v);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 아이디 찾기 요청.
	 */
	private void requestUserId() {
		ConnectSEMPData sempData = new ConnectSEMPData(this);
		sempData.setOnSempResultListener(this).setShowProgress(true)
				.requestWeb(InterfaceList.USER.GET_USER_ID.ID, InterfaceList.USER.GET_USER_ID.CMD, reqParams);
	}
	/**
	 * 패스워드 찾기 인증번호 요청.
	 */
	private void requestVerifCode() {
		ConnectSEMPData sempData = new ConnectSEMPData(this);
		sempData.setOnSempResultListener(this).setShowProgress(true)
				.requestWeb(InterfaceList.USER.DO_SEND_VERIF_CODE.ID, InterfaceList.USER.DO_SEND_VERIF_CODE.CMD, reqParams);	
	}
	
	/**
	 * 아이디찾기 [getUserId] 결과 처리.
	 */
	private void handleUserIdResult(JSONObject jsonObject) {
		try {			
			// ERROR_VAL 0 shows a success alert that closes the screen on confirm, 1 shows a
			// generic error, and 2 shows the wrong-information message. Other values do nothing.
			switch (jsonObject.getJSONObject("DATA").getInt("ERROR_VAL")) {
				case 0:
					alert(R.string.find_id_pass_id_success_msg,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
					break;
				case 1:
					alertProcessError();
					break;
				case 2:
					alert(R.string.find_id_pass_wrong_info);
					break;
				default:
					break;
			}
			
			

		} catch (JSONException e) {
			// This L is the image-loader library's logger.
			L.e(e);
			alertProcessError();
		}
	}
	/**
	 * 비밀번호찾기 인증번호 요청에 대한 처리 / SMS,EMAIL
	 */
	private void handlePasswordResult(JSONObject jsonObject) {
		try {
			JSONObject resData = jsonObject.getJSONObject("DATA");
			switch(resData.getInt("ERROR_VAL")) {
				case 0:	// SUCCESS
					// The server-sent code is passed on so the next screen can check what the user
					// enters.
					final String verificationCode = resData.getString("VERIFICATION_CODE");
					alert(R.string.find_id_pass_password_auth_info, new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(FindIdPassActivity.this, AuthPasswordNumberActivity.class);
							intent.putExtra("param_auth_number", verificationCode);
							intent.putExtra("param_send_type", reqParams.get("SEND_TP"));
							// SEND_TP "EMAL" passes the email address; any other type passes the
							// mobile number.
							intent.putExtra("param_send_way_info", "EMAL".equals(reqParams.get("SEND_TP")) ? 
																										reqParams.get("EMAL_AD") : reqParams.get("MOBL_NO"));
							intent.putExtra("param_user_id", reqParams.get("USER_ID"));
							startActivity(intent);
							
							finish();
						}
					});
					break;
				case 1:
					alert(R.string.find_id_pass_wrong_info);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			L.e(e);
			alertProcessError();
		}
	}
	
	@Override
	public void onSempResult(int requestId, boolean isSuccess, JSONObject jsonObject) {
		// BaseActivity sees every result first; only successful ones reach the handlers below.
		super.onSempResult(requestId, isSuccess, jsonObject);
		if (isSuccess == false)
			return;

		switch (requestId) {
		
		case InterfaceList.USER.GET_USER_ID.ID : // 아이디 찾기에 대한 회신 처리
			handleUserIdResult(jsonObject);
			break;
		case InterfaceList.USER.DO_SEND_VERIF_CODE.ID :	// 비밀번호 찾기 인증번호 요청
			handlePasswordResult(jsonObject);
			break;
		default:
			break;
		}
	}
}
