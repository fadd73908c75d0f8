package com.dratefen.dms.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * <pre>
 * @Class :com.dratefen.dms.app.util.DisplayUtil.java
 * @Description : 유틸 모음
 * </pre>
 */
public class DisplayUtil {
	private static final String TAG = DisplayUtil.class.getSimpleName();

	/** DisconnektIntenetLayout ID */
	private static final int ID_DISCONNECT_LAYOUT = 0x0111;
	private static final int ID_RESULT_EMPTY_LAYOUT = 0x0999;
	private static final int ID_PROGRESS_DIALOG = 0x0777;


	/**
	 * <pre>
	 * 설명		: 천단위 콤마와 소수점 두 자리 포맷으로 변경한다.
	 * @param money
	 * @return
	 * </pre>
	 */
	@SuppressLint("UseValueOf")
	public static String formatMoney(String money){
		String returnText = "0";

		if (money != null && !"".equals(money)){
				Double number = new Double(money);
				DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,##0.00");
				returnText = formatter.format(number);
		}

		return returnText;
	}

	/**
	 * <pre>
	 * 설명		: 천단위 콤마 포맷으로 변경한다.
	 * @param number
	 * @return
	 * </pre>
	 */
	@SuppressLint("UseValueOf")
	public static String formatNumber(int number){
		return formatNumber(String.valueOf(number));
	}


	/**
	 * <pre>
	 * 설명		: 천단위 콤마 포맷으로 변경한다.
	 * @param number
	 * @return
	 * </pre>
	 */
	@SuppressLint("UseValueOf")
	public static String formatNumber(String number){
		String returnText = "0";

		if (number != null && !"".equals(number)){
				Double doubleNumber = new Double(number);
				DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###");
				returnText = formatter.format(doubleNumber);
		}

		return returnText;
	}

	/**
	 * <pre>
	 * 설명		: 천단위 콤마와 소수점 두 자리 포맷으로 변경한다.
	 * @param money
	 * @return
	 * </pre>
	 */
	public static CharSequence formatMoney(int money){
		return formatMoney(String.valueOf(money));
	}

	  /*-------------------------------------------------------------------------------------------------
	   FORMAT 변경
	  -------------------------------------------------------------------------------------------------*/
		/**
		 * <pre>
		 * 설명 : 소수점 두 자리(0 채움) 금액 포맷으로 변경한다.
		 * @param input
		 * @return
		 * </pre>
		 */
		public static String formatMoneyForPrimeNum(String  input) {
			return formatMoneyForPrimeNum(input  , 2   ,  true);
		}

		/**
		 * <pre>
		 * 설명 : 지정한 소수점 자리수의 금액 포맷으로 변경한다.
		 * @param input
		 * @param pointNum	소수점 자리수
		 * @param zeroFill	소수점 자리를 0으로 채울지 여부
		 * @return
		 * </pre>
		 */
		public static String formatMoneyForPrimeNum(String  input, int pointNum , boolean zeroFill) {
			String valuePattern="";
			String decimal="";
			if (input!=null){
				 if (zeroFill) decimal="0";else decimal="#";
				 valuePattern="###,###,###,###,###,###,##0.";

				 for (int ix=0;ix<pointNum;ix++ ) valuePattern=valuePattern+decimal;

				 DecimalFormat formatter = new DecimalFormat(valuePattern);
				 return formatter.format(Double.parseDouble(input))+"";
			}else{
				return "0";
			}
		}
	  /*-------------------------------------------------------------------------------------------------
	   문자열에 색상 Span 적용
	  -------------------------------------------------------------------------------------------------*/

	/**
	 * 설명		: TextView 내의 참고가격
	 * @param textView
	 * @param value
	 * @param title
	 */
	public static void setMoneyText(TextView textView, String value, String title){
		String defaultText = title+ " " + formatMoney(value);

		textView.setText(defaultText,TextView.BufferType.SPANNABLE);
		Spannable str = (Spannable) textView.getText();
		int idxSt = defaultText.indexOf(title);
		str.setSpan(new ForegroundColorSpan(Color.GRAY), idxSt, idxSt + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 영문자와 숫자 외의 입력은 막는다.
	 **/
	public static InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]*$");

			if (!ps.matcher(source).matches()) return "";

			return null;
		}
	};

  /*-------------------------------------------------------------------------------------------------
   EditText
  -------------------------------------------------------------------------------------------------*/
	/**
	 * <pre>
	 * 설명 : EditText 에 검색 아이콘과 지우기 버튼을 연결한다.
	 * @param context
	 * @param editText
	 * @param searchIconButton
	 * @param clearImageButton
	 * </pre>
	 */
	public static void setEditTextWithClearButton(final Context context,final EditText editText, final ImageButton searchIconButton, final ImageButton clearImageButton){
		setEditTextWithClearButton(context, editText, searchIconButton, clearImageButton, null);
	}


	/**
	 * <pre>
	 * 설명 : EditText 에 지우기 버튼을 연결한다.
	 * @param context
	 * @param editText
	 * @param clearImageButton
	 * </pre>
	 */
	public static void setEditTextWithClearButton(final Context context,final EditText editText, final ImageButton clearImageButton){

		setEditTextWithClearButton(context, editText, null, clearImageButton, null);

	}

	/**
	 * <pre>
	 * 설명 : EditText 에 지우기 버튼을 연결한다.
	 * @param context
	 * @param editText
	 * @param clearImageButton
	 * @param imeOps
	 * </pre>
	 */
	public static void setEditTextWithClearButton(final Context context,final EditText editText, final ImageButton clearImageButton, final String imeOps){

		setEditTextWithClearButton(context, editText, null, clearImageButton, imeOps);
	}


	/**
	 * <pre>
	 * 설명 : EditText 에 검색 아이콘과 지우기 버튼을 연결한다.
	 * @param context
	 * @param editText
	 * @param searchIconButton
	 * @param clearImageButton
	 * @param imeOps
	 * </pre>
	 */
	public static void setEditTextWithClearButton(final Context context,final EditText editText, final ImageButton searchIconButton, final ImageButton clearImageButton, final String imeOps) {

		if (imeOps != null) {
			editText.setPrivateImeOptions(imeOps);
		}

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (editText.getText().length() > 0) {
					clearImageButton.setBackgroundResource(R.drawable.search_d_001);
					clearImageButton.setVisibility(View.VISIBLE);
					if (searchIconButton != null) {
						searchIconButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editText.getText().length() > 0) {
					clearImageButton.setBackgroundResource(R.drawable.search_d_001);
					clearImageButton.setVisibility(View.VISIBLE);

					if (searchIconButton != null) {
						searchIconButton.setVisibility(View.GONE);
					}

				} else if (editText.getText().length() == 0) {
					clearImageButton.setVisibility(View.INVISIBLE);

					if (searchIconButton != null) {
						searchIconButton.setVisibility(View.VISIBLE);
					}

				}
			}
		});

		clearImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
				Util.showSoftkeyboard(context, editText);
				if (searchIconButton != null) {
					searchIconButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}


  /*-------------------------------------------------------------------------------------------------
    Control 관련
  -------------------------------------------------------------------------------------------------*/
	public static int DPFromPixel(Context context, int pixel) {
		Resources r = context.getResources();
		float px = pixel * r.getDisplayMetrics().density;
		return (int) px;
	}

	/**
	 * <pre>
	 * 설명 : CheckBox의 Padding을 설정한다.
	 * @param context
	 * @param compoundButton
	 * @param jellyBeanDp	젤리빈의 DP
	 * @param icsDp	아이스크림샌드위치의 DP
	 * </pre>
	 */
	public static void setCompoundButtonPadding(Context context, CompoundButton compoundButton, int jellyBeanDp, int icsDp) {
		if(compoundButton.getText().toString().isEmpty() == false) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)	// 18
				compoundButton.setPadding(DisplayUtil.DPFromPixel(context, jellyBeanDp), 0,0,0);
			else
				compoundButton.setPadding(DisplayUtil.DPFromPixel(context, icsDp), 0,0,0);
		}
	}


	/**
	 * 설명		: 뷰 확장 Collapas
	 * @param targtetView
	 * @param animationListener01	접을 때의 리스너
	 * @param animationListener02	펼칠 때의 리스너
	 * @param isExpand	true 이면 접고, false 이면 펼친다
	 */
	public static void expandCollapseView(View targtetView, Animation.AnimationListener animationListener01, Animation.AnimationListener animationListener02, boolean isExpand){
		if (isExpand){
			collapseViewWithAnimation(targtetView,animationListener01);
		}else{
			expandViewWithAnimation(targtetView,animationListener02);
		}
	}


	/**
	 * 설명		: 뷰 확장
	 * @param view
	 * @param animationListener
	 */
	public static void expandViewWithAnimation(final View view, Animation.AnimationListener animationListener){
		view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int targtetHeight =  view.getMeasuredHeight();

		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Expansion speed of 2dp/ms
		a.setDuration((int) (targtetHeight / 2 / view.getResources().getDisplayMetrics().density));
		a.setAnimationListener(animationListener);
		view.startAnimation(a);
	}

	/**
	 * 설명		: 뷰 Collapas
	 * @param view
	 * @param animationListener
	 */
	public static void collapseViewWithAnimation(final View view,Animation.AnimationListener animationListener){
		final int initialHeight = view.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Collapse speed of 2dp/ms
		a.setDuration((int) (initialHeight / 2 / view.getResources().getDisplayMetrics().density));
		a.setAnimationListener(animationListener);
		view.startAnimation(a);
	}

	/** ########################################################################################
	 * Disconnnect Internet Layout
	 * ########################################################################################
	 */
	/**
	 * 설명		: DisconnectInternetView 추가
	 * @param context
	 * @param parentLayout
	 * @param onClickListener
	 */
	public static void addDisconnectLayout(Context context,ViewGroup parentLayout,View.OnClickListener onClickListener){
		if (parentLayout.findViewById(ID_DISCONNECT_LAYOUT) == null){
			View disconnectorView = View.inflate(context,R.layout.common_disconnected, null);
			disconnectorView.setId(ID_DISCONNECT_LAYOUT);
			disconnectorView.findViewById(R.id.refreshButton).setOnClickListener(onClickListener);
			parentLayout.addView(disconnectorView,0);
			disconnectorView.bringToFront();
		}
	}

	/**
	 * 설명		: DisconnectInternetView 제거
	 * @param context
	 * @param parentLayout
	 */
	public static void removeDisconnectLayout(Context context,ViewGroup parentLayout){

		View sourceView =  parentLayout.findViewById(ID_DISCONNECT_LAYOUT);
		if (sourceView != null){
			parentLayout.removeView(sourceView);
		}
	}


	/** ########################################################################################
	 * setTextWithNumberTextColor
	 * ########################################################################################
	 */
	public static void setTextWithNumberTextColor(String text, TextView view,int color){
		view.setText("");
		for (int ix=0;ix<text.length();ix++){
			char character = text.charAt(ix);
			String characterStr = String.valueOf(character);
			SpannableStringBuilder builder = new SpannableStringBuilder(characterStr);
			if (Util.matched("\\d",characterStr)){
				builder.setSpan( new ForegroundColorSpan(color), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan( new StyleSpan(Typeface.BOLD), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if (Util.matched(",",characterStr) && ix>0 && Util.matched("\\d",String.valueOf(text.charAt(ix-1)))){
				builder.setSpan( new ForegroundColorSpan(color), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan( new StyleSpan(Typeface.BOLD), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.append(builder);
		}

	}


	/**
	 * <pre>
	 * 설명 : 조회 결과 없을시 EMPTY 레이아웃
	 * @param context
	 * @param parentLayout
	 * @param isShow
	 * </pre>
	 */
	public static void setResultEmptyLayout(Context context,ViewGroup parentLayout,boolean isShow){

		if (isShow) {
			if (parentLayout.findViewById(ID_RESULT_EMPTY_LAYOUT) == null) {
				View targetView = View.inflate(context, R.layout.common_result_empty_layout, null);
				targetView.setId(ID_RESULT_EMPTY_LAYOUT);
				parentLayout.addView(targetView);
			}
		}else{
			View targetView = parentLayout.findViewById(ID_RESULT_EMPTY_LAYOUT);
			if (targetView != null){
				parentLayout.removeView(targetView);
			}
		}

	}


	/**
	 * <pre>
	 * 설명 : 조회 결과 없을시 EMPTY 레이아웃
	 * @param context
	 * @param parentLayout
	 * @param listView
	 * @param isShow
	 * </pre>
	 */
	public static void setResultEmptyLayout(Context context,ViewGroup parentLayout,ListView listView,boolean isShow){

		if (isShow) {
			if (parentLayout.findViewById(ID_RESULT_EMPTY_LAYOUT) == null) {
				View targetView = View.inflate(context, R.layout.common_result_empty_layout, null);
				targetView.setId(ID_RESULT_EMPTY_LAYOUT);
				parentLayout.addView(targetView);
			}
			listView.setVisibility(View.GONE);

		}else{
			View targetView = parentLayout.findViewById(ID_RESULT_EMPTY_LAYOUT);
			if (targetView != null){
				parentLayout.removeView(targetView);
			}
			listView.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * <pre>
	 * 설명 : Progress 레이아웃
	 * @param context
	 * @param parentLayout
	 * @param isShow
	 * </pre>
	 */

	public static void setProgressDialog(Context context,ViewGroup parentLayout,boolean isShow){

		if (isShow) {
			if (parentLayout.findViewById(ID_PROGRESS_DIALOG) == null) {
				View targetView = View.inflate(context, R.layout.common_progress_dialog, null);
				targetView.setId(ID_PROGRESS_DIALOG);
				parentLayout.addView(targetView);
			}
		}else{
			View targetView = parentLayout.findViewById(ID_PROGRESS_DIALOG);
			if (targetView != null){
				parentLayout.removeView(targetView);
			}
		}

	}


	/**
	 * <pre>
	 * 설명 : 조회 결과 없을시 EMPTY 레이아웃 (ListView footer)
	 * @param context
	 * @param listView
	 * @param isShow
	 * </pre>
	 */
	public static void setResultEmptyLayout(Context context,ListView listView,boolean isShow){

		if (isShow) {
			if (listView.findViewById(ID_RESULT_EMPTY_LAYOUT) == null) {
				View targetView = View.inflate(context, R.layout.common_result_empty_layout, null);
				targetView.setId(ID_RESULT_EMPTY_LAYOUT);
				listView.addFooterView(targetView);
			}
		}else{
			View targetView = listView.findViewById(ID_RESULT_EMPTY_LAYOUT);
			if (targetView != null){
				listView.removeFooterView(targetView);
			}
		}

	}

}
