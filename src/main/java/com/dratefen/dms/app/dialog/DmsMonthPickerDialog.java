/*
 * Lets the user pick a year and a month. Two title views act as tabs over one ListView: tapping a
 * title swaps in the year adapter (1900 to 2100) or the month adapter (1 to 12) and centers the
 * current value. Item taps update selectedYear or selectedMonth and the adapter's marked value.
 * About 150 ms after the first layout the month title is clicked in code, and that click is what
 * first gives the list an adapter. OK reports the adapters' selected values through the
 * OnDateSetListener, with a zero-based month.
 */
package com.dratefen.dms.app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.adapter.DmsMonthPickerAdapter;
import com.dratefen.dms.app.model.UserData;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * DatePickerDialog 중 월 선택 화면에 사용되는 팝업 다이얼로그
 *
 */
public class DmsMonthPickerDialog extends DialogFragment implements OnClickListener {
	/**
	 * This is set by newInstance, which is an instance method, so a dialog object is needed to
	 * create another one.
	 */
	private static DmsMonthPickerDialog instance = null;
	
	private TextView monthTitleText = null;
	private TextView yearTitleText = null;
	private ListView listView = null;
	
	private DatePickerDialog.OnDateSetListener dateSetListener = null;
	private Calendar calendar = null;
	private DmsMonthPickerAdapter monthAdapter = null;
	private DmsMonthPickerAdapter yearAdapter = null;
	
	/**
	 * These are set from the constructor arguments or from today. The no-arg constructor leaves
	 * them at -1, which matches no list item.
	 */
	private int selectedYear = -1;
	private int selectedMonth = -1;
	
	/**
	 * Needed by the framework to recreate the dialog. Shows today with no listener; it reads no
	 * UserData, which a restored process no longer has.
	 */
	public DmsMonthPickerDialog() {
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * -1 for year or month falls back to today. Months are one-based, 1 to 12.
	 */
	public DmsMonthPickerDialog(DatePickerDialog.OnDateSetListener dateSetListener, int defaultYear, int defaultMonth) {
		this.dateSetListener = dateSetListener;
		this.selectedYear = defaultYear;
		this.selectedMonth = defaultMonth;
		
		// Each -1 is replaced separately, so a given year with month -1 uses the current month in
		// that year.
		if(this.selectedYear == -1) {
			this.selectedYear = Calendar.getInstance().get(Calendar.YEAR);
		}
		
		if(this.selectedMonth == -1) {
			// Calendar.MONTH is zero-based, so one is added here; the reverse, selectedMonth - 1,
			// follows below.
			this.selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		
		this.calendar = Calendar.getInstance(UserData.getInstance().getSystemLocale());
		this.calendar.set(Calendar.YEAR, selectedYear);
		this.calendar.set(Calendar.MONTH, selectedMonth - 1);
		// Pinning day 1 stops the month from rolling forward. For example, today's day 31 kept
		// with month 4, which has 30 days, would resolve to the next month.
		this.calendar.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	/**
	 * 파라미터가 적용된 DmsMonthPickerDialog 인스턴스 반환
	 * 
	 * @param dateSetListener
	 * @param defaultYear
	 * @param defaultMonth
	 * @return
	 */
	public DmsMonthPickerDialog newInstance(DatePickerDialog.OnDateSetListener dateSetListener, int defaultYear, int defaultMonth) {
		instance = new DmsMonthPickerDialog(dateSetListener, defaultYear, defaultMonth);
		
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.dialog_common_month_picker, container, false);
		
		monthTitleText = (TextView) contentView.findViewById(R.id.monthTitleText);
		yearTitleText = (TextView) contentView.findViewById(R.id.yearTitleText);
		listView = (ListView) contentView.findViewById(R.id.listView);
		
		monthTitleText.setOnClickListener(this);
		yearTitleText.setOnClickListener(this);
		
		contentView.findViewById(R.id.cancel).setOnClickListener(this);
		contentView.findViewById(R.id.ok).setOnClickListener(this);
		
		listView.setOnItemClickListener(itemClickListener);
		
		monthTitleText.setText(String.format("%d%s", calendar.get(Calendar.MONTH) + 1, getString(R.string.dialog_month)));
		yearTitleText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		
		ArrayList<Integer> yearList = new ArrayList<Integer>();
		// fillRange excludes its end, so this adds 1900 through 2100, and the 1, 13 call below
		// adds 1 to 12.
		fillRange(yearList, 1900, 2101);
		
		yearAdapter = new DmsMonthPickerAdapter(getActivity());
		yearAdapter.setList(yearList);
		yearAdapter.setSelected(selectedYear);
		
		ArrayList<Integer> monthList = new ArrayList<Integer>();
		fillRange(monthList, 1, 13);
		monthAdapter = new DmsMonthPickerAdapter(getActivity());
		monthAdapter.setList(monthList);
		monthAdapter.setSelected(selectedMonth);
		
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// This runs after layout. It caps the list at 70% of the screen height, then clicks the
		// month title after a 150 ms delay; until that click the ListView has no adapter and shows
		// nothing.
		listView.post(new Runnable() {
			@Override
			public void run() {
				float limitHeight = ((float) getResources().getDisplayMetrics().heightPixels) / 10f * 7f;
				
				if(listView.getMeasuredHeight() > limitHeight) {
					listView.getLayoutParams().height = (int) limitHeight;
				}
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						monthTitleText.performClick();
					}
				}, 150);
			}
		});
		
		return contentView;
	}
	
	/**
	 * item click listener
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
			// The year title's selected flag, set in onClick and cleared by resetTitleColors,
			// tells which tab is showing. Any other state is treated as the month tab.
			if(yearTitleText.isSelected()) {
				selectedYear = (int) yearAdapter.getCustomItem(pos);
				yearAdapter.setSelected(selectedYear);
				yearTitleText.setText(String.valueOf(selectedYear));
				playBadgeAnimation(yearTitleText);
			} else {
				selectedMonth = (int) monthAdapter.getCustomItem(pos);
				monthAdapter.setSelected(selectedMonth);
				monthAdapter.setSelected(selectedMonth);
				monthTitleText.setText(String.format("%d%s", selectedMonth, getString(R.string.dialog_month)));
				playBadgeAnimation(monthTitleText);
			}
		}
	};
	
	/**
	 * 배지 애니메이션 실행 
	 * 
	 * @param view
	 */
	private void playBadgeAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.badge_in));
	}
	
	/**
	 * 상단 타이틀 색상 초기화 
	 */
	private void resetTitleColors() {
		yearTitleText.setTextColor(getResources().getColor(R.color.textColorWhiteOp70));
		monthTitleText.setTextColor(getResources().getColor(R.color.textColorWhiteOp70));
		
		yearTitleText.setSelected(false);
		monthTitleText.setSelected(false);
	}
	
	/**
	 * 현재 선택된 타이틀에 대한 강조색 적용
	 * 
	 * @param textView
	 */
	private void highlightTitle(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.textColorWhite));
	}
	
	/**
	 * 시작숫자와 종료숫자를 array에 채우는 함수 
	 * 
	 * @param arr
	 * @param start
	 * @param end
	 */
	private void fillRange(ArrayList<Integer> arr, int start, int end) {
		for(int pivot = start; pivot < end; pivot++) {
			arr.add(pivot);
		}
	}
	
	/**
	 * 입력된 숫자를 포함하는 항목의 인덱스 포지션을 찾아서 반환
	 *  
	 * @param number
	 * @return
	 */
	private int findItemPosition(int number) {
		// Searches whichever adapter is on the list now, so it must run after setAdapter. It
		// returns 0 when the number is absent, such as -1 from the no-arg constructor.
		DmsMonthPickerAdapter adapter = (DmsMonthPickerAdapter) listView.getAdapter();
		
		int count = adapter.getCount();
		
		for(int i = 0; i < count; i++) {
			if(adapter.<Integer>getCustomItem(i) == number) {
				return i;
			}
		}
		
		return 0;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.monthTitleText:
			resetTitleColors();
			highlightTitle(monthTitleText);
			playBadgeAnimation(monthTitleText);
			monthTitleText.setSelected(true);
			listView.setAdapter(monthAdapter);
			
			listView.post(new Runnable() {
				@Override
				public void run() {
					// Places the item's top at half the list height, just below the middle.
					listView.setSelectionFromTop(findItemPosition(selectedMonth), listView.getMeasuredHeight() / 2);
					listView.requestLayout();
				}
			});
			
			break;
		case R.id.yearTitleText:
			resetTitleColors();
			highlightTitle(yearTitleText);
			playBadgeAnimation(yearTitleText);
			yearTitleText.setSelected(true);
			listView.setAdapter(yearAdapter);
			
			listView.post(new Runnable() {
				@Override
				public void run() {
					// Subtracting half a label height centers the year row. Example: a 600 px list
					// with 48 px labels gives 300 - 24 = 276 px from the top.
					int position = (int) ((listView.getMeasuredHeight() / 2) - getResources().getDimension(R.dimen.mdtp_year_label_height) / 2f);
					listView.setSelectionFromTop(findItemPosition(selectedYear), position);
					listView.requestLayout();
				}
			});
			
			break;
		case R.id.cancel:
			dismiss();
			break;
		case R.id.ok:
			//선택된 연월 데이터 리턴
			if(dateSetListener != null) {
				// Reads the adapters rather than selectedYear and selectedMonth. The month is made
				// zero-based, so 12 is passed as 11; the view is null and the day is -1, and the
				// listener must accept both.
				dateSetListener.onDateSet(null, yearAdapter.getSelected(), monthAdapter.getSelected() - 1, -1);
			}
			dismiss();
			break;
		}
	}
}
