/*
 * Static helpers for an Android app: keyboard and device queries, date-string arithmetic, number
 * parsing and live formatting of text fields, drawable and badge styling, and lookups of
 * common-code names. The name getters fill static lists from DmsContract.Codes on first use and
 * reuse them until clearLanguageVariable nulls them, so those caches are the state shared between
 * calls. A second group works on DmsListModel and CommonCode selection flags. It turns a
 * '|'-separated code string into selections, builds button text from them, and builds
 * single-quoted, comma-separated parameter strings with special handling for a TOTL entry.
 */
package com.dratefen.dms.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Util {
	public static final String LANG_CD_CN = "CN";
	public static final String LANG_CD_TW = "TW";
	public static final String LANG_CD_KO = "KO";
	public static final String LANG_CD_EN = "EN";

	public static String POD_HNDL_ST = "POD_HNDL_ST"; // 발주(STORE ORDER)
	public static String RSGI_HNDL_ST = "RSGI_HNDL_ST"; // 출고(STORE RELEASE)
	public static String DRGR_HNDL_ST = "DRGR_HNDL_ST"; // 주간 반품(DOAP RETURN)
	public static String RRGR_HNDL_ST = "RRGR_HNDL_ST"; // 매장 출고 반품(STORAGE RETURN)
	public static String RSTO_HNDL_ST = "RSTO_HNDL_ST"; // 창고 보관 관리(STORAGE STORAGE)
	public static String SSTO_HNDL_ST = "SSTO_HNDL_ST"; // 매장 보관 관리(STORAGE STORAGE)
    /**
     * MAC 주소 얻기
     * 
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // The WifiManager comes from the context's system service, and the MAC is read from the
        // current connection info.
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String address = info.getMacAddress();
        return address;
    }
	public static boolean hideSoftkeyboard(Context context, View view) {
		boolean result = false;
		
		// If either argument is null, false is returned and the input method is never called.
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open. The boolean from
		// hideSoftInputFromWindow is passed back.
		if(context != null && view != null) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			result = imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return result;
	}

	public static void showSoftkeyboard(Context context, View view) {
		// Only the view is null-checked, and flags 0 makes a plain show request for it.
		if(view != null) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}
	
	public static void toggleSoftkeyboard(Context context, View view) {
		// Sends the same hide request and flag as hideSoftkeyboard, checks only the view, and
		// discards the result.
		if(view != null) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
    /**
     * IP 얻기
     */
    public static String getIpAddress() {
        // Walks each interface and each of its addresses in enumeration order and returns the
        // first non-loopback IPv4 address. Any exception is swallowed and, like finding no match,
        // yields null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
    
    /**
     * pattern에 맞는 오늘 날짜 가져오기
     * @param pattern
     * @return
     */
    public static String getToday(String pattern) {
        // Formats the current instant with the default locale and time zone. An invalid pattern
        // makes the SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String curDate = sdf.format(Calendar.getInstance().getTime());
        return curDate;
    }
    
    /**
     * pattern에 기준일자 +days 되는 날짜
     * @param baseDate
     * @param days
     * @param pattern
     * @param defaultPattern
     * @return
     */
    public static String getDateExpiration(String baseDate, int days, String pattern, int defaultPattern) {
    	// Parses and formats with the same pattern. defaultPattern is handed to Calendar.add as
    	// the field, so Calendar.DATE with days 7 moves a week forward and a negative days value
    	// moves back.
    	return getDateExpiration(baseDate, days, pattern, pattern, defaultPattern);
    }
    
    /**
     * pattern에 기준일자 +days 되는 날짜
     * @param baseDate
     * @param days
     * @param pattern
     * @param formatPattern
     * @param defaultPattern
     * @return
     */
    public static String getDateExpiration(String baseDate, int days, String pattern, String formatPattern, int defaultPattern) {
    	// baseDate is read with pattern and the result is written with formatPattern, so the
    	// format can change while shifting. A parse failure prints the stack trace and returns an
    	// empty string. Calendar.add carries into larger fields, so one day past a month's last
    	// day lands on the next month's first.
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	SimpleDateFormat tempDate = new SimpleDateFormat(formatPattern);
        Date date = null;
        try {
        	date = sdf.parse(baseDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(defaultPattern, days);
        String effecDate = tempDate.format(cal.getTime());
        return effecDate;
    }

	/**
	 * Parses a yyyyMMddHHmmss string and reformats it as yyyy-MM-dd HH:mm:ss. A ParseException is
	 * logged through L and leaves the empty result.
	 */
	public static String convertFormatDateTime(String dateTime) {
		String result = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try
		{
			Date date = dateFormat.parse(dateTime);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			result = dateFormat.format(date);
		} catch (ParseException e) {
			L.e("Util.convertFormatDateTime", Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * True only when date is strictly earlier than compare, so equal values give false. Any
	 * exception, including a parse failure, is logged and also gives false.
	 */
	public static boolean isPastDate(String compare, String date, String pattern) {
		SimpleDateFormat format = null;
		Date compareDate = null;
		Date nowDate = null;
		boolean isPastDate = false;

		try {
			format = new SimpleDateFormat(pattern);
			compareDate = format.parse(compare);
			nowDate = format.parse(date);

			if(nowDate.before(compareDate)) {
				isPastDate = true;
			}
		} catch (Exception e) {
			L.e("Util", e.getMessage());
		}

		return isPastDate;
	}

	/**
	 * True when the last visible row is the last item: firstVisibleItem 10 plus visibleItemCount 5
	 * equals totalItemCount 15. A total of 0 always gives false.
	 */
	public static boolean isMoreDataOnListView(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean isMoreData = false;
		if(totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			isMoreData = true;
		}
		return isMoreData;
	}


	/**
	 * DIP 또는 DP로 되어진 문자열 값을 float로 변환
	 * @param dipOrDp
	 * @return
	 */
	public static float dipOrDpToFloat(String dipOrDp) {
		// "16dp" contains "dp" and parses as 16.0. "16dip" does not contain "dp", so the else
		// branch strips "dip", also giving 16.0. Text with neither suffix is parsed as is, and
		// unparsable text throws NumberFormatException.
		float returnValue = 0;
		if(dipOrDp.indexOf("dp") != -1) {
			returnValue = Float.parseFloat(dipOrDp.replace("dp", ""));
		} else {
			returnValue = Float.parseFloat(dipOrDp.replace("dip", ""));
		}
		return returnValue;
	}
	
	
	
	/**
	 * DP를 PX로 변환
	 * @param dp
	 * @param r
	 * @return
	 */
	public static int dpToPx(float dp, Resources r) {
		// applyDimension multiplies by the display density and the cast truncates toward zero. At
		// density 1.5, 10dp gives 15 and 3dp gives 4, since 4.5 is truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	/**
	 * 주문상태 리스트 변경시 새로 다시 가져옴
	 */
	private static ArrayList<CommonCode> listRpoHndlSt = null;
	private static ArrayList<CommonCode> listRpgrHndlSt = null;
	private static ArrayList<CommonCode> listRsgiHndlSt = null;
	private static ArrayList<CommonCode> listDrgrHndlSt = null;
	private static ArrayList<CommonCode> listRrgrHndlSt = null;
	private static ArrayList<CommonCode> listRstoHndlSt = null;
	private static ArrayList<CommonCode> listSstoHndlSt = null;
	private static ArrayList<CommonCode> listRaprHndlSt = null;
	private static ArrayList<CommonCode> listRapiHndlSt = null;
	private static ArrayList<CommonCode> listReturnReason = null;

	/**
	 * The lists above are static caches shared by every caller, each filled by its getter on first
	 * use. Nulling them all makes the next lookup query again, so names already loaded are read
	 * afresh.
	 */
	public static void clearLanguageVariable() {
		listRpoHndlSt = null;
		listRpgrHndlSt = null;
		listRsgiHndlSt = null;
		listDrgrHndlSt = null;
		listRrgrHndlSt = null;
		listRstoHndlSt = null;
		listSstoHndlSt = null;
		listRaprHndlSt = null;
		listRapiHndlSt = null;
		listReturnReason = null;
	}

	/**
	 * 발주상태이름 가져온다.
	 * @param code
	 * @return
	 */
	public static String getOrderStateName(Context context, String code) {
		// The cache is refilled only when it is null or empty. Right after the query, an entry
		// with Constant.RPO_HNDL_ST.TOTL and the order_list_po_state_00 label is inserted at index
		// 0, so even an empty query result leaves one entry and is not queried again. Lookup
		// returns the first codeCd equal to code. No match, or a null code, gives an empty string.
		if(listRpoHndlSt == null || listRpoHndlSt.size() == 0) {
			listRpoHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RPO_HNDL_ST);
			listRpoHndlSt.add(0, new CommonCode(Constant.COMMON_CODE.RPO_HNDL_ST, getLangCd(), Constant.RPO_HNDL_ST.TOTL, context.getString(R.string.order_list_po_state_00), "0"));
		}
		
		for (CommonCode commonCode : listRpoHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 보관 상태 이름 가져오기
	 * @param context
	 * @param code
	 * @return
     */
	public static String getStoreStateName(Context context, String code) {
		// Same cache-and-scan as getOrderStateName, but with no extra entry. If the query returns
		// an empty list, the cache stays empty and the query repeats on every call.
		if(listRpgrHndlSt == null || listRpgrHndlSt.size() == 0) {
			listRpgrHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RPGR_HNDL_ST);
		}

		for (CommonCode commonCode : listRpgrHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 출고 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getReleaseStateName(Context context, String code) {
		// Release states use the RSGI_HNDL_ST code type and their own cache. Unmatched codes give
		// an empty string.
		if(listRsgiHndlSt == null || listRsgiHndlSt.size() == 0) {
			listRsgiHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RSGI_HNDL_ST);
		}

		for (CommonCode commonCode : listRsgiHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
        }
        return "";
    }

	/**
	 * 주간 반품 - 매장 주간 반품 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getDoapStoreStateName(Context context, String code) {
		// Cached in listRaprHndlSt, filled with the RAPR_HNDL_ST code type.
		if(listRaprHndlSt == null || listRaprHndlSt.size() == 0) {
			listRaprHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RAPR_HNDL_ST);
		}

		for (CommonCode commonCode : listRaprHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 주간 반품 - 반품 주간 반품 상태 이름 가져오기
	 * @param context
	 * @param code
	 * @return
	 */
	public static String getDoapReturnStateName(Context context, String code) {
		// Cached in listRapiHndlSt, filled with the RAPI_HNDL_ST code type.
		if(listRapiHndlSt == null || listRapiHndlSt.size() == 0) {
			listRapiHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RAPI_HNDL_ST);
		}

		for (CommonCode commonCode : listRapiHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 반품 - 주간 반품 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getReturnStateName(Context context, String code) {
		// listDrgrHndlSt is filled with the RRGI_HNDL_ST code type, the type
		// getStoreReleaseSearchStateList uses for types 2 and 8.
		if(listDrgrHndlSt == null || listDrgrHndlSt.size() == 0) {
			listDrgrHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RRGI_HNDL_ST);
		}

		for (CommonCode commonCode : listDrgrHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 매장 출고 반품 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getShopReturnStateName(Context context, String code) {
		// Cached in listRrgrHndlSt, filled with the RRGR_HNDL_ST code type.
		if(listRrgrHndlSt == null || listRrgrHndlSt.size() == 0) {
			listRrgrHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RRGR_HNDL_ST);
		}

		for (CommonCode commonCode : listRrgrHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 창고 보관 관리 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getStorageStoStateName(Context context, String code) {
		// Cached in listRstoHndlSt, filled with the RSTO_HNDL_ST code type.
		if(listRstoHndlSt == null || listRstoHndlSt.size() == 0) {
			listRstoHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.RSTO_HNDL_ST);
		}

		for (CommonCode commonCode : listRstoHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 매장 보관 관리 상태 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getShopStoStateName(Context context, String code) {
		// Cached in listSstoHndlSt, filled with the SSTO_HNDL_ST code type.
		if(listSstoHndlSt == null || listSstoHndlSt.size() == 0) {
			listSstoHndlSt = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.SSTO_HNDL_ST);
		}

		for (CommonCode commonCode : listSstoHndlSt) {
			if (commonCode.codeCd.equals(code)) {
				return commonCode.codeNm;
			}
		}
		return "";
	}

	/**
	 * 반품 사유 리스트
	 * @param context
	 * @return
     */
	public static ArrayList<CommonCode> getReturnReasonList(Context context) {
		// Does not use listReturnReason: each call runs a fresh query for POD_RETN_CD.
		ArrayList<CommonCode> modelList = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.POD_RETN_CD);
		return modelList;
	}

	/**
	 * 반품 사유 이름 가져오기
	 * @param context
	 * @param code
     * @return
     */
	public static String getReturnReasonName(Context context, String code) {
		// Cached over the same POD_RETN_CD code type. When no code matches, the
		// store_detail_select_return_reason string is returned instead of an empty string.
		if(listReturnReason == null || listReturnReason.size() == 0) {
			listReturnReason = DmsContract.Codes.queryCodes(context, Constant.COMMON_CODE.POD_RETN_CD);
		}

		String name = context.getString(R.string.store_detail_select_return_reason);
		for (CommonCode commonCode : listReturnReason) {
			if (commonCode.codeCd.equals(code)) {
				name = commonCode.codeNm;
				break;
			}
		}
		return name;
	}

	/**
	 * 해당 list type별 상태 리스트 가져오기
	 * @param context
	 * @param type
	 * @return
     */
	public static ArrayList<CommonCode> getStoreReleaseSearchStateList(Context context, int type, boolean addAll) {
		// Types 0 to 8 map to code types as listed. Any other value leaves an empty code type for
		// the query. The flag true is passed through to queryCodes.
		String parameterCodeType = "";
		switch (type) {
			case 0:
				parameterCodeType = Constant.COMMON_CODE.RPGR_HNDL_ST;
				break;
			case 1:
				parameterCodeType = Constant.COMMON_CODE.RSGI_HNDL_ST;
				break;
			case 2:
				parameterCodeType = Constant.COMMON_CODE.RRGI_HNDL_ST;
				break;
			case 3:
				parameterCodeType = Constant.COMMON_CODE.RRGR_HNDL_ST;
				break;
			case 4:
				parameterCodeType = Constant.COMMON_CODE.RSTO_HNDL_ST;
				break;
			case 5:
				parameterCodeType = Constant.COMMON_CODE.SSTO_HNDL_ST;
				break;
			case 6:
				parameterCodeType = Constant.COMMON_CODE.RAPR_HNDL_ST;
				break;
			case 7:
				parameterCodeType = Constant.COMMON_CODE.RAPI_HNDL_ST;
				break;
			case 8:
				parameterCodeType = Constant.COMMON_CODE.RRGI_HNDL_ST;
				break;
		}
		ArrayList<CommonCode> models = DmsContract.Codes.queryCodes(context, parameterCodeType, true);

		// The first entry carries the common_all label and code TOTL. getTextMutiSelectedState and
		// getStateRequestParam both check for that code.
		if(addAll && models != null) {
			models.add(0, new CommonCode(context.getString(R.string.common_all), "TOTL"));
		}
		return models;
	}

	public static String[] getCodeArray(ArrayList<? extends DmsListModel> models) {
		// Fills an array parallel to models by index, so position i here and in getCodeNameArray
		// refers to the same model.
		String[] array = new String[models.size()];
		for(int i = 0; i < models.size(); i++) {
			array[i] = models.get(i).getCode();
		}
		return array;
	}

	public static String[] getCodeNameArray(ArrayList<? extends DmsListModel> models) {
		String[] array = new String[models.size()];
		for(int i = 0; i < models.size(); i++) {
			array[i] = models.get(i).getName();
		}
		return array;
	}

	public static String[] getSelectedCodeArray(ArrayList<? extends DmsListModel> models) {
		// Keeps list order and includes only selected models. With none selected, the array has
		// length zero.
		ArrayList<String> codes = new ArrayList<String>();

		for(DmsListModel model : models) {
			if(model.isSelected()) {
				codes.add(model.getCode());
			}
		}
		return codes.toArray(new String[codes.size()]);
	}

	/**
	 * 여러개의 상태 선택 시 표시되는 이름
	 * @param context
	 * @param modelList
     * @return
     */
	public static String getTextMutiSelectedState(Context context, ArrayList<? extends DmsListModel> modelList) {
		StringBuffer buffer = new StringBuffer();
		// Needs at least one selected model, since the first selected one is read with get(0). Its
		// name alone is shown when it is the TOTL entry or the only selection. Otherwise the
		// include and every strings and a count are appended; three selected models give the first
		// name plus count text formatted with 3.
		ArrayList<DmsListModel> mutiModes = new ArrayList<>();
		for(DmsListModel model : modelList) {
			if(model.isSelected()) mutiModes.add(model);
		}

		buffer.append(mutiModes.get(0).getName());
		if(!"TOTL".equals(mutiModes.get(0).getCode()) && mutiModes.size() > 1) {
			buffer.append(context.getString(R.string.order_list_include)).append(" ").append(context.getString(R.string.order_every))
					.append(String.format(context.getString(R.string.order_list_count_with_number), mutiModes.size()));
		}

		return buffer.toString();
	}

	/**
	 * 상태 선택하고 나오는 bundle data 해석하여 상태 버튼 text 보여줌
	 * @param bundle
	 * @return
     */
	public static boolean settingStateAfterStateSelect(Context context, String bundle, ArrayList<? extends DmsListModel> modelList, Button btnState) {
		boolean isAll = false;
		// The string is split on '|', escaped because split takes a regex. "A|C" first deselects
		// each model, then selects those whose code is A or C; codes with no matching model are
		// ignored. A null or empty string changes no selection or text and returns true.
		if(bundle != null && !bundle.isEmpty()) {
			String[] stateCodeArray = bundle.split("\\|");
			for(DmsListModel model : modelList) {
				model.setSelected(false);
				for(String code : stateCodeArray) {
					if(code.equals(model.getCode())) {
						model.setSelected(true);
						break;
					}
				}
			}
			// The button text comes from getTextMutiSelectedState, which needs at least one model
			// selected here.
			btnState.setText(getTextMutiSelectedState(context, modelList));
		} else {
			isAll = true;
		}
		return isAll;
	}

	public static String getStateRequestParam(Context context, ArrayList<? extends DmsListModel> modelList) {
		StringBuffer buffer = new StringBuffer();
		// Selected codes A and B build ",'A','B'", and substring(1) drops the leading comma to
		// give "'A','B'". If TOTL is among them, an empty string is returned at once and codes
		// already appended are discarded. Nothing selected also gives an empty string.
		String[] codes = Util.getSelectedCodeArray(modelList);
		for (String code : codes) {
			if("TOTL".equals(code)) {
				// "전체" 인 경우 parameter에서 제외
				return "";
			}
			buffer.append(",'").append(code).append("'");
		}
		return buffer.length() > 0 ? buffer.substring(1) : "";
	}

	public static BadgeView getBadgetView(Context context, View v){
		// Size 12 is not above the threshold of 13 in setBadgetView, so this gets the badge
		// drawable and padding 3.
		return setBadgetView(new BadgeView(context), v, 12);
	}

	public static BadgeView getBadgetView(Context context, View v, int textPixelSize){
		return setBadgetView(new BadgeView(context), v, textPixelSize);
	}

	@SuppressLint("NewApi")
	public static BadgeView setBadgetView(BadgeView badgeview, View v) {
		// Size 14 is above the threshold, so this overload gets the badge_menu drawable and
		// padding 6.
		return setBadgetView(badgeview, v, 14);
	}

	@SuppressLint("NewApi")
	public static BadgeView setBadgetView(BadgeView badgeview, View v, int textPixelSize) {
		// Attaching to the target, top-right placement and margin 3 happen only for a non-null
		// view. The color, gravity and text size below apply either way, with the size in
		// COMPLEX_UNIT_SP.
		if (v != null) {
			badgeview.setTargetView(v);
			badgeview.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
			badgeview.setBadgeMargin(3);
		}

		badgeview.setTextColor(Color.WHITE);
		badgeview.setGravity(Gravity.CENTER);
		badgeview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textPixelSize);

		if(textPixelSize > 13) {
			setBackground(badgeview, R.drawable.badge_menu);
			badgeview.setBadgePadding(6, 0, 6, 0);
		} else {
			setBackground(badgeview, R.drawable.badge);
			badgeview.setBadgePadding(3, 0, 3, 0);
		}
		return badgeview;
	}

	/**
	 * 숫자인 경우만 int 로 변환. 숫자가 아닌경우는 0
	 * @param str
	 * @return
     */
	public static int parseInt(String str) {
		int number = 0;
		// Pattern.matches needs the whole string to match, so only all-digit strings are parsed:
		// "12" gives 12, while "-5", " 7" or "" give 0. A digit string beyond the int range still
		// reaches Integer.parseInt, which throws NumberFormatException.
		if(Util.matched("^[0-9]+", str)) {
			number = Integer.parseInt(str);
		}
		return number;
	}

	/**
	 * ",가 붙어 있어 파싱 불가일 경우를 위해
	 * @param str
	 * @return
     */
	public static double parseDouble(String str) {
		double number = 0;
		// Commas are removed first, so "1,234.50" becomes "1234.50", matches and parses to 1234.5.
		// The pattern wants an optional minus, then 0 or a number without a leading zero, then an
		// optional dot with digits; "007", "1." and "abc" all return 0.
		str = str.replace(",", "");
		if(Util.matched("^-?(?:0|[1-9]\\d{0,2}(?:,?\\d{3})*)(?:\\.\\d+)?$", str)) {
			number = Double.parseDouble(str);
		}
		return number;
	}

	/**
	 * 정규식 사용 패턴 매치
	 */
	public static boolean matched(String pattern, String str) {
		// The pattern is compiled on each call and must match the entire string, not a prefix.
		return Pattern.matches(pattern, str);
	}

	/**
	 * 버전 별 Drawable 구분 처리
	 * @param context
	 * @param resId
	 * @return
     */
	public static Drawable getDrawable(Context context, int resId) {
		// Context.getDrawable is used from Lollipop on, and earlier releases go through
		// Resources.getDrawable.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			return context.getDrawable(resId);
		}else{
			return context.getResources().getDrawable(resId);
		}
	}

	/**
	 * 버전 별 setBackground 구분 처리
	 * @param view
	 * @param resId
     */
	public static void setBackground(View view, int resId) {
		// Resolves the drawable with the view's own context, then delegates to the Drawable
		// overload.
		setBackground(view, getDrawable(view.getContext(), resId));
	}

	public static void setBackground(View view, Drawable drawable) {
		// View.setBackground is used from Jelly Bean on, and setBackgroundDrawable below it.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			view.setBackground(drawable);
		}else{
			view.setBackgroundDrawable(drawable);
		}
	}
	
	public static int indexOf(String string, boolean begin) {
		// Tests each character against a one-digit regex. With begin, the first digit's index is
		// returned. Otherwise the last digit's index plus one is returned, an exclusive end:
		// "AB12C" gives 2 and 4, so substring(2, 4) is "12", and "A1B2" gives 1 and 4. With no
		// digit, begin gives -1 and the end form gives 0.
		int index = -1;

		for(int i = 0; i < string.length(); i++) {
			if(matched("\\d", String.valueOf(string.charAt(i)))) {
				if(begin) {
					index = i;
					break;
				} else {
					index = i;
				}
			}
		}

		return begin ? index : index + 1;
	}

	/**
	 * 문자열 안의 숫자가 시작하는 부분의 인덱스
	 * @param string
	 * @return
	 */
	public static int beginIndexOf(String string) {
		return indexOf(string, true);
	}

	/**
	 * 문자열 안의 숫자가 끝나는 부분의 인덱스
	 * @param string
	 * @return
	 */
	public static int lastIndexOf(String string) {
		return indexOf(string, false);
	}

	/**
	 * ListView Fade Effect + Cascade (Up to down)
	 */
	public static void startListCascade(AnimatedExpandableListView expandableListView) {
		// Every child gets the same pair of animations together, since the set shares its
		// interpolator: a 50 ms fade-in and a 100 ms slide down from one own height above.
		AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // A delay of 0.5 starts each child half an animation duration after the one before, which
        // produces the top-to-bottom cascade.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
		expandableListView.setLayoutAnimation(controller);
	}

	public static void setPeriodTextview(final FragmentManager fm, final TextView tvReqStartDate, final TextView tvReqEndDate) {
		// Short form with expirationYear 0 and no callback.
		setPeriodTextview(fm, tvReqStartDate, tvReqEndDate, 0, null);
	}

	public static void setPeriodTextview(final FragmentManager fm, final TextView tvReqStartDate, final TextView tvReqEndDate, final int expirationYear, final DatePickerDialog.OnDateSetListener callback) {
		// One listener serves both fields. The dialog is created on the first click with both text
		// views, expirationYear and callback, then reused. The field to show it for is chosen by
		// view id, so the two views need different ids.
		View.OnClickListener startListener = new View.OnClickListener() {
			private DatePickerDialog mDateDialog;

			@Override
			public void onClick(View v) {
				if (mDateDialog == null) {
					mDateDialog = DatePickerDialog.newInstance(tvReqStartDate, tvReqEndDate, expirationYear, callback);
				}

				if (v.getId() == tvReqStartDate.getId()) {
					mDateDialog.show(fm, tvReqStartDate);
				} else if (v.getId() == tvReqEndDate.getId()) {
					mDateDialog.show(fm, tvReqEndDate);
				}
			}
		};

		tvReqStartDate.setOnClickListener(startListener);
		tvReqEndDate.setOnClickListener(startListener);
	}
	
	/**
	 * Deselects every model; getProdCdList calls this before selecting its first entry.
	 */
	public static void clear(ArrayList<? extends DmsListModel> models) {
		for (DmsListModel model : models) {
			model.setSelected(false);
		}
	}
	
	public static void setSelectedItem(ArrayList<? extends DmsListModel> models, String code) {
		// Selects only the first model whose code equals code and leaves other selections as they
		// were, so clear is needed first for a single selection. code must not be null.
		for (DmsListModel model : models) {
			if(code.equals(model.getCode())) {
				model.setSelected(true);
				break;
			}
		}
	}
	
	public static void setAllSelected(ArrayList<? extends DmsListModel> models) {
		// Marks every model selected, including any TOTL entry.
		for (DmsListModel model : models) {
			model.setSelected(true);
		}
	}

	/**
	 * editview에 정수 또는 소수점 넣을 시 3자리 마다 , 를 붙여줌(소수점 이하는 2째자리 까지 표시)
	 * @param et
	 */
	public static void setAutoComma(final EditText et){
		et.addTextChangedListener(new TextWatcher(){
			private String strAmount = "";

			@Override
			public void afterTextChanged(Editable arg0) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				// setText calls this callback again with the formatted text. Because strAmount
				// already equals it, the guard ends the recursion after that one extra call. The
				// selection is then moved to the end of the new text.
				if(!s.toString().equals(strAmount)){
					strAmount = makeStringComma(s.toString().replace(",", ""));
					et.setText(strAmount);
					Selection.setSelection(et.getText(), strAmount.length());
				}
			}

			protected String makeStringComma(String str) {
				// Gets the text without commas, and empty input becomes "0.00". With a dot, the
				// integer part is cut to long and grouped and the fraction is kept up to two
				// characters: "1234.567" gives "1,234.56", and "12." stays "12." so a dot just
				// typed survives. Without a dot, "1234567" gives "1,234,567". Non-numeric text
				// makes parseDouble throw.
				if(str.length() == 0) {
					return "0.00";
				}
				double number = Double.parseDouble(str);
				DecimalFormat df = new DecimalFormat("###,###.##");
				df.setRoundingMode(RoundingMode.DOWN);
				int dot = str.indexOf('.');
				if(dot >= 0) {
					String fraction = str.substring(dot + 1);
					if(fraction.length() > 2) fraction = fraction.substring(0, 2);
					return df.format((long) number) + "." + fraction;
				}
				return df.format(number);
			}
		});
	}

	public static void setAutoCurrencyComma(final EditText et){
		et.addTextChangedListener(new TextWatcher(){
			DecimalFormat dec = new DecimalFormat("###,###,###,###.00");

			String current = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// current stores the text seen, not the formatted result, so setText re-enters and
				// formats again until text and current agree. Digits are read as cents: typing 1,
				// 2, 3, 4 builds "1234", which divided by 100 shows "12.34". Text with no digits
				// is left unchanged.
				if(!current.equals(s.toString()))
				{
					current = s.toString();
					String cleanString = s.toString().replaceAll("[^\\d]", "");

					if(cleanString.length() > 0)
					{
						float parsed = Float.parseFloat(cleanString);
						// Divide by 100 to incorporate the last 2 as the decimal places
						float floatValue = parsed/100;
						String added = dec.format(floatValue) + "";
						// Set the new text
						et.setText(added);
						// Move the cursor to the end
						et.setSelection(et.getText().length());
					}
				}
			}
		});
	}

	
	
	public static void setClickDisableASec(View v) {
		// Clicks go off at once and come back through a runnable posted to the view 400 ms later,
		// so taps inside that window are ignored. A null view is skipped.
		if(v != null) {
			v.setClickable(false);
			final View finalV = v;
			v.postDelayed(new Runnable(){
				@Override
				public void run() {
					finalV.setClickable(true);
				}
			}, 400);
		}
	}
	
	/**
	 * 서버 타입에 따라 TextColor 변화
	 * @param tv
	 */
	public static void setTextColorByServerType(TextView tv){
		// If none of the three Config checks is true, the text color is left unchanged.
		if(Config.isServerReal()) {
			tv.setTextColor(Color.WHITE);
		} else if(Config.isServerStage()) {
			tv.setTextColor(Color.parseColor("#FFF9C4"));
		} else if(Config.isServerDev()) {
			tv.setTextColor(Color.LTGRAY);
		}
	}
	
	/**
	 * 발주 상태 코드에 맞는 상태 이미지 설정
	 * @param iv
	 * @param stateCode
	 */
	public static void setRpoStateCodeImage(ImageView iv, String stateCode) {
		// i_state_dccheck is kept for CONF, DCOM and DCCP, and any code no branch matches gets
		// i_state_none. Branches are tried in order and the first match wins. stateCode must not
		// be null, because its equals is called first.
		int resId = R.drawable.i_state_dccheck;
			
		if (stateCode.equals(Constant.RPO_HNDL_ST.REQ) || stateCode.equals(Constant.RPO_HNDL_ST.DTMD)) {		// 임시저장
			resId = R.drawable.i_state_draft;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.CONF) || "DCOM".equals(stateCode)) {	// 확정
			; // 기본 이미지 유지
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.REQC)) {						// 본사 요청
			resId = R.drawable.i_state_draftcheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SMRQ)) {						// PO 체크
			resId = R.drawable.i_state_pocheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SMCP) || "SCOM".equals(stateCode)) {	// 스타일 체크
			resId = R.drawable.i_state_sscheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.PEND)) {						// PO 반려
			resId = R.drawable.i_state_undecided;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.COMP) || "POD".equals(stateCode)) {		// 발주
			resId = R.drawable.i_state_confirm;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.DENY) || "SREJ".equals(stateCode)
				|| "DREJ".equals(stateCode) || "SDNY".equals(stateCode)) {		// 반려
			resId = R.drawable.i_state_reject;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.PROG) || "SEND".equals(stateCode) 
				|| "PTGI".equals(stateCode)) {		// 배송중
			resId = R.drawable.i_state_delivery;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SENT)) {						// 배송완료
			resId = R.drawable.i_state_complete;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.FINI) || stateCode.equals(Constant.RPO_HNDL_ST.CNCL)) {		// 발주완료
			resId = R.drawable.i_state_none;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.DCCP)) {						// 전산 취소 요청(사용안함, 본사에서 처리)
			; // 기본 이미지 유지
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.RETN)) {						// 반품
			resId = R.drawable.i_state_regulate;
		} else {
			resId = R.drawable.i_state_none;			
		}

		iv.setBackgroundResource(resId);
	}

	/**
	 * 출고 화면 상태 뷰의 이미지 설정
	 * @param iv
	 * @param stateCode
     */
	public static void setRstoStateCodeImage(ImageView iv, String stateCode) {
		// Same mapping as setRpoStateCodeImage except for three codes: PEND gets the draft image,
		// REQ the sscheck image and DTMD the undecided image.
		int resId = R.drawable.i_state_dccheck;

		if (stateCode.equals(Constant.RPO_HNDL_ST.PEND)) {						// 임시저장
			resId = R.drawable.i_state_draft;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.CONF) || "DCOM".equals(stateCode)) {	// 확정
			; // 기본 이미지 유지
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.REQC)) {						// 본사 요청
			resId = R.drawable.i_state_draftcheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SMRQ)) {						// PO 체크
			resId = R.drawable.i_state_pocheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SMCP) || "SCOM".equals(stateCode)) {	// 스타일 체크
			resId = R.drawable.i_state_sscheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.REQ)) {						// 보관전
			resId = R.drawable.i_state_sscheck;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.DTMD)) {						// PO 반려
			resId = R.drawable.i_state_undecided;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.COMP) || "POD".equals(stateCode)) {		// 발주
			resId = R.drawable.i_state_confirm;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.DENY) || "SREJ".equals(stateCode)
				|| "DREJ".equals(stateCode) || "SDNY".equals(stateCode)) {		// 반려
			resId = R.drawable.i_state_reject;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.PROG) || "SEND".equals(stateCode)
				|| "PTGI".equals(stateCode)) {		// 배송중
			resId = R.drawable.i_state_delivery;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.SENT)) {						// 배송완료
			resId = R.drawable.i_state_complete;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.FINI) || stateCode.equals(Constant.RPO_HNDL_ST.CNCL)) {		// 발주완료
			resId = R.drawable.i_state_none;
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.DCCP)) {						// 전산 취소 요청(사용안함, 본사에서 처리)
			; // 기본 이미지 유지
		} else if (stateCode.equals(Constant.RPO_HNDL_ST.RETN)) {						// 반품
			resId = R.drawable.i_state_regulate;
		} else {
			resId = R.drawable.i_state_none;
		}
		iv.setBackgroundResource(resId);
	}

	public static void setUpldTpImage(ImageView iv, String uploadTypeCode) {
		// A null or unrecognised code keeps i_uplist_none; TCP and SCAN share the scan image.
		int resId = R.drawable.i_uplist_none;

		if ("TCP".equals(uploadTypeCode) || "SCAN".equals(uploadTypeCode)) {		// 스캔
			resId = R.drawable.i_uplist_scan;
		} else if ("EXCL".equals(uploadTypeCode)) {									// 엑셀
			resId = R.drawable.i_uplist_excel;
		} else if ("APP".equals(uploadTypeCode)) {								// 어플
			resId = R.drawable.i_uplist_app;
		}
		iv.setBackgroundResource(resId);
		
	}

	/**
	 * Activity 소멸 여부
	 * @param activity
	 * @return
     */
	public static boolean isActivityDestroyed(Activity activity) {
		// Below SDK 18 the activity is not asked and false is returned.
		return (Build.VERSION.SDK_INT < 18) ? false : activity.isDestroyed();
	}

	/**
	 * Drawable 리소스 명으로 리소스 ID 얻기
	 * @param context
	 * @param icon
	 * @return
     */
	public static int getDrawableIdByName(Context context, String icon) {
		int resId = 0;
		if(context != null && icon != null) {
			// The name is looked up as "drawable/" plus icon in the app's package. 0 is returned
			// for a null context or icon, and getIdentifier also returns 0 when no such resource
			// exists.
			resId = context.getResources().getIdentifier("drawable/" + icon, null, context.getPackageName());
		}
		return resId;
	}

	/**
	 * 서버명 전송을 위한 언어코드
	 * @return
     */
	public static String getLangCd() {
		// Uses exact Locale.equals checks: English or US give EN, Taiwan gives TW and Korea gives
		// KO. Every other locale, such as en_GB or a bare "ko", gives CN.
		String langCd = Util.LANG_CD_CN;
		Locale locale = UserData.getInstance().getSystemLocale();

		if(locale.equals(Locale.ENGLISH) || locale.equals(Locale.US)) {
			langCd = Util.LANG_CD_EN;
		} else if(locale.equals(Locale.TAIWAN)) {
			langCd = Util.LANG_CD_TW;
		} else if(locale.equals(Locale.KOREA)) {
			langCd = Util.LANG_CD_KO;
		}
		return langCd;
	}

	/**
	 * 해당 String 으로 Locale 가져오기
	 * @param localeString
	 * @return
     */
	public static Locale getLocalefromString(String localeString) {
		Locale locale;
		// The -1 limit keeps trailing empty parts, so "en_" splits into two. One part sets the
		// language only. Two parts, or three with a third starting with #, set language and
		// country, so "zh_TW_#Hant" gives zh_TW; && binds tighter than ||, which gives this
		// grouping. Any other split of three or more uses the third part as the variant, as in
		// "en_US_POSIX".
		String[] temp = localeString.split("_", -1);
		if (temp.length == 1) {
			locale = new Locale(temp[0]);
		} else if (temp.length == 2 || temp.length == 3
				&& temp[2].startsWith("#")) {
			locale = new Locale(temp[0], temp[1]);
		} else {
			locale = new Locale(temp[0], temp[1], temp[2]);
		}

		return locale;
	}

	/**
	 * 제품구분 코드 초기 값 설정(전체는 클라이언트에서 직접 추가)
	 *
	 * @param context
	 * @return
     */
	public static ArrayList<InitData.ProdCdList> getProdCdList(Context context) {
		return getProdCdList(context, false);
	}

	public static ArrayList<InitData.ProdCdList> getProdCdList(Context context, boolean addAll) {
		// Each product code of the init data passes through InitData.getProdCdList(item). With
		// addAll, the no-argument getProdCdList result gets the common_all label and an empty code
		// and goes first. Selections are then cleared and the first entry selected, so the all
		// entry starts selected when present and an empty list has nothing selected.
		UserData userData = UserData.getInstance();

		ArrayList<InitData.ProdCdList> models = new ArrayList<>();
		for(InitData.ProdCdList item : userData.getInitData().prodCdList) {
			models.add(userData.getInitData().getProdCdList(item));
		}

		if(addAll) {
			InitData.ProdCdList prodCdList = userData.getInitData().getProdCdList();
			prodCdList.codeNm = context.getString(R.string.common_all);
			prodCdList.codeCd = "";
			models.add(0, prodCdList);
		}

		clear(models);
		if(models.size() > 0) models.get(0).setSelected(true);
		return models;
	}

	/**
	 * 선택도 안되고 포커스도 안되고 수정도 안되고
	 * @param et
     */
	public static void setEditTextReadOnly(EditText et) {
		// Padding is saved first because setting a background drawable applies that drawable's own
		// padding. Restoring it afterwards keeps the spacing. Removing the key listener blocks
		// editing, and the focus and click flags keep the field from taking focus or taps.
		int left = et.getPaddingLeft(); 
		int right = et.getPaddingRight(); 
		int top = et.getPaddingTop();  
		int bottom = et.getPaddingBottom();

		et.setHint("");
		et.setFocusable(false);
		et.setClickable(false);
		et.setFocusableInTouchMode(false);
		et.setCursorVisible(false);
		et.setKeyListener(null);

		// 배경 및 padding 설정
		Util.setBackground(et, R.drawable.input_basic);
		et.setPadding(left, top, right, bottom);
	}

	/**
	 * 바코드 정합성 체크
	 * @param length
	 * @return
	 */
	public static boolean isBarcodeLengthOk(int length) {
		// Lengths 10, 11, 14 and 15 are accepted; every other length, including 0, fails.
		return length == 10 || length == 11 || length == 14 || length == 15;
	}

	public static String getDeviceId(TelephonyManager telephonyManager) {
		// Debug builds return the fixed value without touching the TelephonyManager. Otherwise a
		// null or empty id is replaced by the same value, so the result is never empty.
		if(Config.isDebug()) return "999999999999999";

		String devId = telephonyManager.getDeviceId();
		if(TextUtils.isEmpty(devId)) devId = "999999999999999";

		return devId;
	}

	public static String getLine1Number(TelephonyManager telephonyManager) {
		// Debug builds return a fixed number; otherwise the TelephonyManager result is returned
		// unchanged.
		if(Config.isDebug()) return "+821012345678";
		return telephonyManager.getLine1Number();
	}

	public static String getModel() {
		// Debug builds report a fixed model name instead of Build.MODEL.
		if(Config.isDebug()) return "GALAXY_DEV";
		return android.os.Build.MODEL;
	}

	/**
	 * 특정 범위 랜덤 정수 출력
	 */
	public static int randInt(int min, int max) {
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6) plus 1, a value from 1 to 6.
		// A max below min makes the bound non-positive, and nextInt throws
		// IllegalArgumentException.
		return new Random().nextInt((max - min) + 1) + min;
	}

	/**
	 * 공통코드 텍스트
	 * @param list 코드리스트
	 * @param allName "전체"일 경우
	 * @return
	 */
	public static String getCommonCodeDisplayName(ArrayList<CommonCode> list, String allName) {
		// Joins selected names with ", " in list order. all stays true only if no item is
		// unselected, so when every item is selected, or the list is empty, a non-empty allName is
		// returned instead. With A selected and B not, the result is "A".
		boolean all = true;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.size(); i++) {
			CommonCode item = list.get(i);
			if(item.isSelected()) {
				if (sb.length() > 0) sb.append(", ");
				sb.append(item.codeNm);
			} else {
				all = false;
			}
		}

		if(all && !TextUtils.isEmpty(allName)) {
			return allName;
		} else {
			return sb.toString();
		}
	}

	/**
	 * 공통코드 멀티선택 파라미터
	 * @param list 코드리스트
	 */
	public static String getMultiCommonCodeParameter(ArrayList<CommonCode> list) {
		// Produces single-quoted codes separated by commas, such as "'A','B'", and skips selected
		// items whose code is null or empty. Nothing selected gives an empty string.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.size(); i++) {
			CommonCode item = list.get(i);
			if(item.isSelected() && !TextUtils.isEmpty(item.getCode())) {
				if (sb.length() > 0) sb.append(",");
				sb.append("'").append(item.getCode()).append("'");
			}
		}
		return sb.toString();
	}

	/**
	 * 공통코드 단일선택 파라미터
	 * @param list 코드리스트
	 */
	public static String getSingleCommonCodeParameter(ArrayList<CommonCode> list) {
		// Returns the first selected item's code, or an empty string when none is selected.
		for(int i = 0; i < list.size(); i++) {
			CommonCode item = list.get(i);
			if(item.isSelected()) {
				return item.getCode();
			}
		}
		return "";
	}

	public static InputFilter[] getSerialInputFilter() {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// The nested class is a union allowing '-', '/', ASCII letters and digits. Each
				// insertion is checked as a whole: one bad character makes "" drop the entire
				// inserted text, while null keeps it.
				Pattern ps = Pattern.compile("^[-/[a-z][A-Z][0-9]]*$");
				if (!ps.matcher(source).matches()) {
					return "";
				}
				return null;
			}
		};

		// The pattern filter runs first, then a LengthFilter caps the text at 15 characters.
		return new InputFilter[]{filter, new InputFilter.LengthFilter(15)};
	}
}
