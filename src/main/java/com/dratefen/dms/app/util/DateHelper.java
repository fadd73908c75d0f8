package com.dratefen.dms.app.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 날짜 및 시간에 관련된 편의 기능을 제공하는 class
 * 
 */
public class DateHelper {
	/**
	 * Minimal number of days that week 1 of a year must have; used by every week-based method
	 * below.
	 */
	public static final int FMCS_DAYS_IN_FIRST_WEEK = 4;
	private static final String TAG = DateHelper.class.getSimpleName();
	/**
	 * 오늘 날짜를 원하는 날짜 패턴으로 얻기
	 *
	 * @param format String 변환할 포멧
	 * @return String 날짜와 시간이 합쳐진 스트링
	 */
	public static String currDate(String format) {
		Calendar today = Calendar.getInstance();
		// Locale.US keeps month and day names in English whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.format(new Date(today.getTimeInMillis()));
	}

	/**
	 * 오늘 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param l
	 *            Locale
	 * @return String 날짜와 시간이 합쳐진 스트링
	 */
	public static String currDate(String format, Locale l) {
		Calendar today = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(format, l);
		return sdf.format(new Date(today.getTimeInMillis()));
	}

	/**
	 * (오늘 + 특정 일) 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param period
	 *            int 작거나 크게 얻기 위해 더할 기간 값, 현재로 부터 + -
	 * @return String 날짜와 시간이 합쳐진 스트링
	 */
	public static String currPlusDayDate(String format, int period) {
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DATE, period);
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.format(new Date(today.getTimeInMillis()));
	}

	/**
	 * (오늘 + 특정 월) 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param period
	 *            int 작거나 크게 얻기 위해 더할 기간 값, 현재로 부터 + -
	 * @return String 날짜와 시간이 합쳐진 스트링
	 */
	public static String currPlusMonthDate(String format, int period) {
		Calendar today = Calendar.getInstance();
		today.add(Calendar.MONTH, period);
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.format(new Date(today.getTimeInMillis()));
	}

	/**
	 * (오늘 + 특정 년 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param period
	 *            int 작거나 크게 얻기 위해 더할 기간 값, 현재로 부터 + -
	 * @return String 날짜와 시간이 합쳐진 스트링
	 */
	public static String currPlusYearDate(String format, int period) {
		Calendar today = Calendar.getInstance();
		today.add(Calendar.YEAR, period);
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.format(new Date(today.getTimeInMillis()));
	}

	/**
	 * 주어진 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param date
	 *            Date 요청 시간
	 * @return String 날짜와 시간이 합쳐진 스트링
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	public static String format(String format, Date date) throws NullPointerException, IllegalArgumentException {
		// Uses the default locale, so text fields such as month names follow the device.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 주어진 날짜를 yyyy-MM-dd 으로 변경
	 *
	 * @param date
	 * @return
	 */
	public static String format(String date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMdd");
		String _date = date;
		try {
			// SimpleDateFormat parses leniently by default, so "20241301" rolls over to
			// "2025-01-01" rather than failing.
			_date = new SimpleDateFormat("yyyy-MM-dd").format(dateFm.parse(date));
		} catch (Exception e) {
			// 변환에 실패하면 입력값을 그대로 돌려준다.
		}
		return _date;
	}

	/**
	 *  주어진 날짜를 yyyy-MM-dd 으로 변경
	 *
	 * @param calendar
	 * @return
	 */
	public static String format(Calendar calendar) {
		String _date = "";
		_date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		return _date;
	}

	/**
	 * 주어진 날짜를 yyyy-mm 으로 변경
	 *
	 * @param date
	 * @return
	 */
	public static String formatMonth(String date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMM");
		String _date = date;
		try {
			// Same lenient parse and fallback as format(String): on failure the input comes back
			// unchanged.
			_date = new SimpleDateFormat("yyyy-MM").format(dateFm.parse(date));
		} catch (Exception e) {
			// 변환에 실패하면 입력값을 그대로 돌려준다.
		}
		return _date;
	}
	/**
	 * 주어진 날짜를 원하는 날짜 패턴으로 얻기
	 * 
	 * @param format
	 *            String 변환할 포멧
	 * @param date
	 *            Date 요청 시간
	 * @return String 날짜와 시간이 합쳐진 스트링
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	public static String format(String format, Date date, Locale l) throws NullPointerException,
			IllegalArgumentException {
		SimpleDateFormat sdf = new SimpleDateFormat(format, l);
		return sdf.format(date);
	}

	/**
	 * 원하는 날짜 형식의 주어진 String 에서 Date 객체 얻기
	 * 
	 * @param format
	 *            날짜 패턴
	 * @param time
	 *            날짜 String
	 * @return 날자와 시간 Date
	 * @throws ParseException
	 */
	public static Date parse(String format, String time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(time);
	}

	/**
	 * 원하는 날짜 형식의 주어진 String 에서 Date 객체 얻기
	 * 
	 * @param format
	 *            날짜 패턴
	 * @param time
	 *            날짜 String
	 * @return 날자와 시간 Date
	 * @throws ParseException
	 */
	public static Date parse(String format, String time, Locale l) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format, l);
		return sdf.parse(time);
	}

	/**
	 * @param format
	 *            요청 시간 포멧
	 * @param nextformat
	 *            변환할 시간 포멧
	 * @param time
	 *            변환할 시간
	 * @return String 변환될 시간
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 * @throws ParseException
	 */
	public static String reformat(String format, String nextformat, String time) throws NullPointerException,
			IllegalArgumentException, ParseException {
		SimpleDateFormat sdf_next = new SimpleDateFormat(nextformat);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = sdf.parse(time);
		return sdf_next.format(date);
	}

	/**
	 * 현재 날짜를 "yyyy-MM-dd" 형태로 리턴
	 * 
	 * @return
	 */
	public static final String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static final String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
	/**
	 * 현재 날짜를 "yyyy.MM.dd" 형태로 리턴
	 *
	 * @return
	 */
	public static final String getCurrentDotDate() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
	}
	/**
	 * 현재 시간을 "HH:mm" 형태로 리턴
	 *
	 * @return
	 */
	public static final String getCurrentHHmmTime() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
	/**
	 * 내일 날짜를 "yyyy-MM-dd" 형태로 리턴.
	 * 
	 * @return String 날짜
	 */
	public static final String getNextDate() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, 1);
		Date date = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 현재 날짜를 "yyyy-MM-dd HH:mm:ss" 형태로 리턴
	 * 
	 * @return
	 */
	public static final String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Calendar 리턴
	 * 
	 * @return Calendar
	 */
	public static final Calendar getCalendar() {
		Calendar mCalendar = Calendar.getInstance();
		return mCalendar;
	}

	/**
	 * 현재 년도를 리턴
	 * 
	 * @return int
	 */
	public static final int getYear() {
		Calendar mCalendar = getCalendar();
		int ret = mCalendar.get(Calendar.YEAR);
		return ret;
	}

	/**
	 * 주어진 날짜에서 현재 년도를 리턴
	 *
	 * @param d
	 *            주어진 날짜
	 * @return int 년도
	 */
	public static final int getYear(Date d) {
		// Date.getYear returns the year minus 1900.
		int ret = d.getYear() + 1900;
		return ret;
	}

	/**
	 * 현재 월을 리턴
	 * 
	 * @return int
	 */
	public static final int getMonth() {
		Calendar mCalendar = getCalendar();
		// Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
		int ret = mCalendar.get(Calendar.MONTH) + 1;
		return ret;
	}
	public static String getMonthString(Date date) {
		SimpleDateFormat mDate = new SimpleDateFormat("MM");
		return mDate.format(date);
	}

	/**
	 * 주어진 날짜에서 현재 월을 리턴
	 *
	 * @param d
	 *            주어진 날짜
	 * @return int 월
	 */
	public static final int getMonth(Date d) {
		// Date.getMonth is 0-based.
		int ret = d.getMonth() + 1;
		return ret;
	}

	/**
	 * 현재 일을 리턴
	 * 
	 * @return int
	 */
	public static final int getDay() {
		Calendar mCalendar = getCalendar();
		int ret = mCalendar.get(Calendar.DAY_OF_MONTH);

		return ret;
	}

	/**
	 * 년을 리턴
	 * 
	 * @param nYear
	 * @param nMonth
	 * @param nBaseMonth
	 * @return int
	 */
	public static final int getCalYear(int nYear, int nMonth, int nBaseMonth) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 keeps month addition from clamping to a shorter month. Months are 1-based in and
		// out. Example: (2024, 11, 3) gives year 2025, month 2.
		calendar.set(nYear, nMonth - 1, 1);
		calendar.add(Calendar.MONTH, nBaseMonth);
		return calendar.get(Calendar.YEAR);
	}


	/**
	 * 월을 리턴
	 * 
	 * @param nYear
	 * @param nMonth
	 * @param nBaseMonth
	 * @return int
	 */
	public static final int getCalMonth(int nYear, int nMonth, int nBaseMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(nYear, nMonth - 1, 1);
		calendar.add(Calendar.MONTH, nBaseMonth);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 현재 년, 월, 일을 "2002-07-08" 형태로 리턴
	 * 
	 * @return String
	 */
	public static final String getDateOfBeforeOneMonthDash() {
		DecimalFormat formatter = new DecimalFormat("00");
		String ret = getYear() + "-" + formatter.format(getMonth()) + "-" + formatter.format(getDay());
		return ret;
	}


	/**
	 * 현재 년, (월 + 1), 일을 "2002-07-08" 형태로 리턴
	 * 
	 * @return String
	 */
	public static final String getDateOfCurrentDash() {
		DecimalFormat formatter = new DecimalFormat("00");
		Calendar mCalendar = getCalendar();
		mCalendar.add(Calendar.MONTH, 1);
		String ret = mCalendar.get(Calendar.YEAR) + "-" + formatter.format((mCalendar.get(Calendar.MONTH) + 1)) + "-" + formatter.format(mCalendar.get(Calendar.DAY_OF_MONTH));
		return ret;
	}

	/**
	 * 주어진 년, 월, 일을 "2002-01-01" 형태로 리턴
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return String
	 */
	public static final String getDateOfCurrentDash(int year, int month, int day) {
		DecimalFormat formatter = new DecimalFormat("00");
		// month is 0-based and gets 1 added here.
		String ret = year + "-" + formatter.format((month + 1)) + "-" + formatter.format(day);
		return ret;
	}

	/**
	 * "2002-07-08" 형태로 리턴
	 * 
	 * @param unixTime
	 * @return String
	 */
	public static final String getDateOfUnixTime(String unixTime) {
		final long time = Long.valueOf(unixTime);
		Date date = new Date(time);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}


	/**
	 * "2002-07-08 HH:mm:ss" 형태로 리턴
	 * 
	 * @param unixTime
	 * @return String
	 */
	public static final String getDateTimeOfUnixTime(String unixTime) {
		final long time = Long.valueOf(unixTime);
		Date date = new Date(time);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 월마지막 일을 리턴
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static final int getLastDayOfMonth(int year, int month) {
		final int Feb = 2, Jul = 7;
	
		if (month <= Jul) {
			if (month == Feb) {
				// 윤년 계산
				if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
					// Divisible by 4 but not by 100, or divisible by 400. Example: 2024 and 2000
					// give 29, 1900 gives 28.
					return 29;
				}
				return 28;
			} else {
				// From January to July the odd months have 31 days. Example: month 5 gives 30 + 1
				// = 31, month 6 gives 30.
				return 30 + (month % 2);
			}
		} else {
			// From August on the even months have 31 days. Example: month 8 gives 30 + (1 - 0) =
			// 31, month 9 gives 30.
			return 30 + (1 - month % 2);
		}
	}


	/**
	 * 주의 첫째 일 리턴
	 * 
	 * @param year
	 * @param month
	 * @return int
	 */
	public static final int getFirstDayOfWeek(int year, int month) {
		final int DECEMBER = 12, LEFTOVER = 7;
		// Integer division truncates at each step, so the left-to-right order of multiply and
		// divide fixes the result. Example: year 2024, month 5 gives 105 + 30 + 15 = 150, and 150
		// % 7 = 3.
		int weekStartDate = (year / 100) * 21 / 4 + (year % 100) * 5 / 4
				+ ((month < 3 ? DECEMBER + month : month) + 1) * 26 / 10;

		weekStartDate %= LEFTOVER;
		return weekStartDate;
	}

	/**
	 * 주간전체일 리턴
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return int
	 */
	public static final int getDayOfWeek(int year, int month, int day) {
		final int DECEMBER = 12, LEFTOVER = 7;
		int weekStartDate = (year / 100) * 21 / 4 + (year % 100) * 5 / 4
				+ ((month < 3 ? DECEMBER + month : month) + 1) * 26 / 10 + day - 1;

		weekStartDate %= LEFTOVER;
		return weekStartDate;
	}

	/**
	 * 달력에 주어진 년과 월의 첫째 날 1 DayOnCalendar 를 리턴
	 * 
	 * @param nYear
	 * @param nMonth
	 * @return Date
	 */
	// Calendar의 날짜 세팅같은 부분은 Calendar의 특성상 시간정보를 포함하기 때문에
	// 해당 부분을 리필드해줘야 할 수 있음
	public static final Date getFirstDayOnCalendar(int nYear, int nMonth) {
		Calendar mCal = Calendar.getInstance();
		// nMonth is 0-based here, unlike getCalYear and getCalMonth, which take 1-based months.
		mCal.set(nYear, nMonth, 1);
		mCal.set(Calendar.HOUR_OF_DAY, 0);
		mCal.set(Calendar.MINUTE, 0);
		mCal.set(Calendar.SECOND, 0);
		mCal.set(Calendar.MILLISECOND, 0);

		// Steps back to the Sunday that starts the grid row; a 1st that is already a Sunday moves
		// back a full 7 days, so the first row always shows the previous month. Example: a 1st
		// falling on Wednesday (DAY_OF_WEEK 4) moves back 3 days.
		mCal.add(Calendar.DATE, ((mCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? (mCal
				.get(Calendar.DAY_OF_WEEK) - 1) : 7) * -1);
		return mCal.getTime();
	}

	/**
	 * 달력에 주어진 년과 월의 마지막 날 LastDayOnCalendar 를 리턴
	 * 
	 * @param nYear
	 * @param nMonth
	 * @return Date 리턴
	 */
	public static final Date getLastDayOnCalendar(int nYear, int nMonth) {
		Calendar mCal = Calendar.getInstance();
		mCal.set(nYear, nMonth, 1);
		mCal.set(Calendar.HOUR_OF_DAY, 0);
		mCal.set(Calendar.MINUTE, 0);
		mCal.set(Calendar.SECOND, 0);
		mCal.set(Calendar.MILLISECOND, 0);
		// Same step-back rule as getFirstDayOnCalendar; the two must stay in step or the grid's
		// end will not match its start.
		mCal.add(Calendar.DATE, ((mCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? (mCal
				.get(Calendar.DAY_OF_WEEK) - 1) : 7) * -1);
		// 41 days after the grid's first Sunday closes a 6-week, 42-cell grid, so the result is
		// always a Saturday.
		mCal.add(Calendar.DATE, 41);
		return mCal.getTime();
	}






	/**
	 * Returns Date formated according to the specified locale and the local's typical presentation
	 * 
	 * @param l
	 *            application specific locale
	 * @return Date as it is normally used on the input locale
	 */
	public String getApplicationLocaleDateFormat(Locale l) {
		SimpleDateFormat lDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, l);
		return lDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns Time formated according to the specified locale and the local's typical presentation
	 * 
	 * @param l
	 *            application specific locale
	 * @return Time as it is normally used on the input locale
	 */
	public String getApplicationLocaleTimeFormat(Locale l) {
		SimpleDateFormat lTimeFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, l);
		return lTimeFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns the current Date.
	 * 
	 * @param l
	 *            application specific Locale
	 * @return current Date
	 */
	public static final Date getLocaleDate(Locale l) {
		SimpleDateFormat lDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, l);
		return new Date(System.currentTimeMillis());
	}

	public static Date getDateFromString(String strDate, String pattern) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.parse(strDate);
	}

	/**
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String getStringFromDate(Date date, String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		String strDate = df.format(date);
		return strDate;
	}
	
	/**
	 * 문자열 날짜형식을 받아와서 원하는 형식으로 변환시킨다.
	 * @param strDate 날짜값
	 * @param inputPattern 입력 받을 날짜 패턴
	 * @param outPattern 변환될 스트링 날짜 패턴
	 * @return
	 */
	public static String getStringFromString(String strDate, String inputPattern, String outPattern) {

		SimpleDateFormat inputSdf = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outSdf = new SimpleDateFormat(outPattern);
		String returnVal = "";
		try {
			// Returns "" when parsing fails.
			returnVal = outSdf.format(inputSdf.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * 문자열 날짜형식을 받아와서 원하는 날짜수 차이 만큼 더한 후 원하는 형식으로 변환시킨다.
	 *
	 * @param strDate 날짜값
	 * @param inputPattern 입력 받을 날짜 패턴
	 * @param outPattern 변환될 스트링 날짜 패턴
	 * @param diffDay 차이 날짜 수
	 * @return
	 */
	public static String getCalDateFromString(String strDate, String inputPattern, String outPattern, int diffDay) {
		SimpleDateFormat inputSdf = new SimpleDateFormat(inputPattern);
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the add is skipped too and today's date is formatted.
			calendar.setTime(inputSdf.parse(strDate));
			calendar.add(Calendar.DATE, diffDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outSdf = new SimpleDateFormat(outPattern);
		String returnVal = outSdf.format(calendar.getTime());

		return returnVal;
	}

	/**
	 * DateHelper.java
	 *
	 * <pre>
	 *  설  명 : 주어진 날짜에 원하는 날짜수를 더하고 Calendar 클래스에 담아 리턴시킨다.
	 * </pre>
	 *
	 * @param calendar
	 * @param diffDay
	 * @return
	 */
	public static Calendar getCalendarCalDate(Calendar calendar, int diffDay) {
		calendar.add(Calendar.DATE, diffDay);
		return calendar;
	}

	/**
	 * DateHelper.java
	 * 
	 * <pre>
	 *  설  명 : String 형태의 날짜에서 원하는 Field 를 추출한다.
	 * </pre>
	 * 
	 * @param strDate
	 * @param inputPattern
	 * @param Field
	 * @return
	 */
	public static int getFieldFromString(String strDate, String inputPattern, int Field) {

		SimpleDateFormat inputSdf = new SimpleDateFormat(inputPattern);
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the field is read from the current time.
			calendar.setTime(inputSdf.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.get(Field);
	}

	/**
	 * DateHelper.java
	 * 
	 * <pre>
	 *  설  명 : String형태로 날짜와 필드를 주면 입력받은 필드 수만큼 더한후 출력형식에 맞게 출력
	 * </pre>
	 * 
	 * @param strDate
	 * @param inputPattern
	 * @param outPattern
	 * @param Field
	 * @param howMatch
	 * @return
	 */
	public static String getCalFieldFromString(String strDate, String inputPattern, String outPattern, int Field,
			int howMatch) {

		SimpleDateFormat inputSdf = new SimpleDateFormat(inputPattern);
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the add is skipped and the current time is formatted.
			calendar.setTime(inputSdf.parse(strDate));
			calendar.add(Field, howMatch);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outSdf = new SimpleDateFormat(outPattern);
		return outSdf.format(calendar.getTime());
	}

	/**
	 * DateHelper.java
	 * 
	 * <pre>
	 *  설  명 : String형태의 날짜에 년을 더해준다.
	 * </pre>
	 * 
	 * @param strDate
	 * @param inputPattern
	 * @param outPattern
	 * @param howMachYear
	 * @return
	 */
	public static String getCalYearFromString(String strDate, String inputPattern, String outPattern,
			int howMachYear) {
		SimpleDateFormat inputSdf = new SimpleDateFormat(inputPattern);
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the add is skipped and the current time is formatted.
			calendar.setTime(inputSdf.parse(strDate));
			calendar.add(Calendar.YEAR, howMachYear);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outSdf = new SimpleDateFormat(outPattern);
		return outSdf.format(calendar.getTime());
	}

	/**
	 * 
	 *<pre>  
	 *  설  명 : 선택일자로부터 52주 전 주의 월요일을 구한다.
	 *</pre>
	 * @param strDate 날짜
	 * @param inputPattern 입력 날짜 패턴
	 * @param outPattern 출력 날짜 패턴
	 * @return String 
	 * @throws ParseException
	 */
	public static String getMondayOfWeekPreYear(String strDate, String inputPattern, String outPattern)
			throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDateFromString(strDate, inputPattern));
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// 52 weeks is 364 days, so the result falls on the same weekday roughly one year back.
		calendar.add(Calendar.WEEK_OF_YEAR, -52);
		// Week 1 of a year is the first week with at least 4 days in that year. Changing first day
		// or minimal days re-derives the week fields before the DAY_OF_WEEK set below.
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		// With Monday set as first day of week, this moves back to the Monday of the same
		// Monday-to-Sunday week, so a Sunday input lands 6 days earlier.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat sdf = new SimpleDateFormat(outPattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 *
	 *<pre>
	 *  설  명 : 형식이 정해진 선택일자의 월요일을 구한다.
	 *</pre>
	 * @param strDate 날짜
	 * @param inputPattern 입력 날짜 패턴
	 * @param outPattern 출력 날짜 패턴
	 * @return String
	 */
	public static String getMondayOfWeek(String strDate, String inputPattern, String outPattern) {
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time and the locale's default first
			// day of week, and the result is the Monday of the current week.
			calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
			calendar.setTime(getDateFromString(strDate, inputPattern));
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat sdf = new SimpleDateFormat(outPattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 *
	 *<pre>
	 *  설  명 : 형식이 정해진 선택일자가 속한 월의 2일을 구한다.
	 *</pre>
	 * @param strDate 날짜
	 * @param inputPattern 입력 날짜 패턴
	 * @param outPattern 출력 날짜 패턴
	 * @return String
	 */

	public static String getMondayOfMonth(String strDate, String inputPattern, String outPattern) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(getDateFromString(strDate, inputPattern));
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);
			calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
			// Calendar.MONDAY has the value 2, so this sets the 2nd day of the month, as the
			// method comment states.
			calendar.set(Calendar.DAY_OF_MONTH, Calendar.MONDAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdf = new SimpleDateFormat(outPattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 
	 *<pre>
	 *  설  명 : 일자를 입력받아 해당 날짜가 포함된 주의 첫날(일요일)을 구한다.
	 *</pre>
	 * @param strDate 날짜
	 * @param inputPattern 입력 날짜 패턴
	 * @param outPattern 출력 날짜 패턴
	 * @return String
	 */

	public static String getStartDayOfWeek(String strDate, String inputPattern, String outPattern)
			throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(getDateFromString(strDate, inputPattern));
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		// With Sunday as first day of week, this gives the Sunday on or before the given date.
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);

		SimpleDateFormat sdf = new SimpleDateFormat(outPattern);
		return sdf.format(calendar.getTime());
	}

	public static Date getStartDayOfWeek(Date d) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(d);
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);

		return calendar.getTime();
	}

	public static String getStartDayOfWeek(Date d, String pattern) throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(d);
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 
	 *<pre>
	 *  설  명 : 일자를 입력받아 해당 날짜가 포함된 주의 마지막날(토요일)을 구한다.
	 *</pre>
	 * @param strDate 날짜
	 * @param inputPattern 입력 날짜 패턴
	 * @param outPattern 출력 날짜 패턴
	 * @return String
	 */

	public static String getEndDayOfWeek(String strDate, String inputPattern, String outPattern)
			throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(getDateFromString(strDate, inputPattern));
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		// Gives the Saturday on or after the given date, inside the same Sunday-to-Saturday week.
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SATURDAY);

		SimpleDateFormat sdf = new SimpleDateFormat(outPattern);
		return sdf.format(calendar.getTime());
	}

	public static Date getEndDayOfWeek(Date d) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(d);
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SATURDAY);

		return calendar.getTime();
	}

	public static String getEndDayOfWeek(Date d, String pattern) throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(d);
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SATURDAY);

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 일자를 입력받아 해당 날짜가 포함된 월의 마지막 날을 구한다.
	 * @param strDate string 날짜
	 * @return String
	 */
	public static String getEndDayOfMonth(String strDate) throws ParseException {
		return getEndDayOfMonth(strDate, "yyyyMMdd");
	}

	/**
	 * 일자를 입력받아 해당 날짜가 포함된 월의 마지막 날을 구한다.
	 * @param strDate string 날짜
	 * @param pattern 날짜 패턴
	 * @return String
	 */
	public static String getEndDayOfMonth(String strDate, String pattern) throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(getDateFromString(strDate, pattern));
		// getActualMaximum follows the month and leap year. Example: 20240210 gives 20240229.
		calendar.set(java.util.Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 일자를 입력받아 해당 날짜가 포함된 월의 첫째 날을 구한다.
	 * @param strDate String 날짜
	 * @return String
	 */
	public static String getStartDayOfMonth(String strDate, String pattern) throws ParseException {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(getDateFromString(strDate, pattern));
		calendar.set(java.util.Calendar.DATE, 1);

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 일자를 입력받아 해당 날짜가 포함된 월의 첫째 날을 구한다.
	 * @param strDate String 날짜
	 * @return String
	 */
	public static String getStartDayOfMonth(String strDate) throws ParseException {
		return getStartDayOfMonth(strDate, "yyyyMMdd");
	}

	/**
	 * 기준날짜에 해당 개월수 차이만큼 더해 리턴시킨다.
	 * @param date 날짜
	 * @param diffMonth 차이나는 개월수
	 * @param pattern 날짜 패턴
	 * @return String
	 */
	public static String getCalMonthDate(Date date, int diffMonth, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, diffMonth);
		SimpleDateFormat outSdf = new SimpleDateFormat(pattern);
		return outSdf.format(calendar.getTime());
	}

	public static String[] getDaysArrayOfWeek(Date strDate, String pattern) {

		String[] dateArray = new String[7];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(strDate);
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(FMCS_DAYS_IN_FIRST_WEEK);
		// Each later set moves within the same Sunday-start week, so the array always runs from
		// the week's Sunday to its Saturday. Example: a Wednesday input yields the Sunday 3 days
		// before through the Saturday 3 days after.
		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
		dateArray[0] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
		dateArray[1] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.TUESDAY);
		dateArray[2] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.WEDNESDAY);
		dateArray[3] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.THURSDAY);
		dateArray[4] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.FRIDAY);
		dateArray[5] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SATURDAY);
		dateArray[6] = new SimpleDateFormat(pattern).format(calendar.getTime());;

		return dateArray;
	}
	
	/**
	 * yyyyMMdd 형식의 날짜를 원하는 심볼로 DIV된 문자열을 반환한다.
	 *<pre>
	 *  설  명 : yyyyMMdd 형식의 날짜를 원하는 심볼로 DIV된 문자열을 반환한다.
	 *</pre>
	 * @param year int 년
	 * @param month int 월
	 * @param day int 일
	 * @param symbol 구분자
	 * @return String
	 */
	public static String getDateMakeFormat(int year, int month, int day, String symbol) {
		String yyyyMMDD = "";
		yyyyMMDD += year + symbol;

		// month is 0-based and gets 1 added. Example: (2024, 0, 5, "-") gives "2024-01-05".
		if (month + 1 < 10)
			yyyyMMDD += "0" + (month + 1) + symbol;
		else
			yyyyMMDD += (month + 1) + symbol;

		if (day < 10)
			yyyyMMDD += "0" + day;
		else
			yyyyMMDD += day;
		return yyyyMMDD;
	}

	/**
	 * 
	 *<pre>
	 *  설  명 :Time 포멧설정
	 *</pre>
	 * @param hour
	 * @param minute
	 * @param symbol
	 * @return
	 */
	public static String getTimeMakeFormat(int hour, int minute, String symbol) {
		String yyyyMMDD = "";
		if (hour < 10)
			yyyyMMDD += "0" + hour + symbol;
		else
			yyyyMMDD += hour + symbol;

		if (minute < 10)
			yyyyMMDD += "0" + minute;
		else
			yyyyMMDD += minute;
		return yyyyMMDD;

	}

	/**
	 * yyyy.MM.dd 형식으로된 문자열을 yyyy-MM-dd 형식의 문자열로 변환한다.
	 * @param yyyyMMDDwithDot String 변환할 점(.)으로 구분된 String
	 * @return String 하이픈(-)으로 구분된 String
	 */
	public static String getDashDateFromDot(String yyyyMMDDwithDot) {
		// Subtracts 1 because getDateMakeFormat adds 1 back to the month.
		return getDateMakeFormat(Integer.parseInt(getYear(yyyyMMDDwithDot)), Integer.parseInt(getMonth(yyyyMMDDwithDot)) - 1,
				Integer.parseInt(getDay(yyyyMMDDwithDot)), "-");
	}
	
	/**
	 * yyyy-MM-dd 형식으로된 문자열을 yyyy.MM.dd 형식의 문자열로 변환한다.
	 * @param yyyyMMDDwithDash String 변환할 하이픈(-)으로 구분된 String
	 * @return String 점(.)으로 구분된 String
	 */
	public static String getDotDateFromDash(String yyyyMMDDwithDash) {
		return getDateMakeFormat(Integer.parseInt(getYear(yyyyMMDDwithDash)), Integer.parseInt(getMonth(yyyyMMDDwithDash)) - 1,
				Integer.parseInt(getDay(yyyyMMDDwithDash)), ".");
	}

	/**
	 * yyyyMMdd 형식으로된 문자열을 yyyy-MM-dd 형식의 문자열로 변환한다.
	 * @param yyyyMMDDwithoutDash String 변환할 하이픈(-)이 제외된 String
	 * @return String 하이픈(-)으로 구분된 String
	 */
	public static String getDashDateFromString(String yyyyMMDDwithoutDash) {
		// Example: "20240501" gives "2024-05-01"; the - 1 offsets the + 1 inside
		// getDateMakeFormat.
		return getDateMakeFormat(Integer.parseInt(yyyyMMDDwithoutDash.substring(0, 4)), Integer.parseInt(yyyyMMDDwithoutDash
				.substring(4, 6)) - 1, Integer.parseInt(yyyyMMDDwithoutDash.substring(6, 8)), "-");
	}

	/**
	 * yyyyMMdd 형식으로된 문자열을 yyyy.MM.dd 형식의 문자열로 변환한다.
	 * @param yyyyMMDDwithoutDot String 변환할 점(.)이 제외된 String
	 * @return String 점(.)으로 구분된 String
	 */
	public static String getDotDateFromString(String yyyyMMDDwithoutDot) {
		return getDateMakeFormat(Integer.parseInt(yyyyMMDDwithoutDot.substring(0, 4)), Integer.parseInt(yyyyMMDDwithoutDot
				.substring(4, 6)) - 1, Integer.parseInt(yyyyMMDDwithoutDot.substring(6, 8)), ".");
	}
	
	/**
	 * yyyy?MM?dd 형식(날자단위가 한글자 임의의 심볼로 DIV되어있는 날자)의 날짜를 하이픈(-)없는 yyyyMMdd 형식의 문자열로 변환한다.
	 * @param yyyyMMDDwithDash String  
	 *            변환할 날자로서 divider 심볼로 DIV되여있는 날자
	 * @return String
	 */
	public static String getDateWithoutDiv(String yyyyMMDDwithDash) {
		String yyyyMMDD = "";
		yyyyMMDD += getDateMakeFormat(Integer.parseInt(getYear(yyyyMMDDwithDash)), Integer.parseInt(getMonth(yyyyMMDDwithDash)) - 1,
				Integer.parseInt(getDay(yyyyMMDDwithDash)), "");

		return yyyyMMDD;

	}

	/**
	 * yyyy-MM-dd 형식의 문자열에서 년 부분만 추출하여 스트링으로 반환한다.
	 * @param yyyyMMDDwithDash String 추출할 년 들어있는 문자열
	 * @return String 년부분만 추출한 String
	 */
	public static String getYear(String yyyyMMDDwithDash) {
		// Fixed positions 0-4, 5-7 and 8-10, so any single-character separator works. Input
		// shorter than 10 characters throws StringIndexOutOfBoundsException.
		return yyyyMMDDwithDash.substring(0, 4);
	}

	/**
	 * yyyy-MM-dd 형식의 문자열에서 월 부분만 추출하여 스트링으로 반환한다.
	 * @param yyyyMMDDwithDash String 추출할 월 들어있는 문자열
	 * @return String 월부분만 추출한 String
	 */
	public static String getMonth(String yyyyMMDDwithDash) {
		return yyyyMMDDwithDash.substring(5, 7);
	}

	/**
	 * yyyy-MM-dd 형식의 문자열에서 일 부분만 추출하여 스트링으로 반환한다.
	 * @param yyyyMMDDwithDash String 추출할 일 들어있는 문자열
	 * @return String 일부분만 추출한 String
	 */
	public static String getDay(String yyyyMMDDwithDash) {
		return yyyyMMDDwithDash.substring(8, 10);
	}

	/**
	 * yyyy-MM-dd 형식의 문자열에서 하이픈(-) 부분만 없어진 여덟자리 스트링으로 반환한다.
	 * @param yyyyMMDDwithDash String
	 * @return String
	 */
	public static String getIntFormatDate(String yyyyMMDDwithDash) {
		// Example: "2024-05-01" gives "20240501".
		String yyyyMMDD = "";
		yyyyMMDD += getYear(yyyyMMDDwithDash);
		yyyyMMDD += getMonth(yyyyMMDDwithDash);
		yyyyMMDD += getDay(yyyyMMDDwithDash);
		return yyyyMMDD;
	}

	/**
	 * yyyyMMdd 형식의 Date 문자열에 구분자를 입력한다.
	 * @param date
	 * @param div
	 * @return
	 */
	public static String getMakeFormatDate(String date, String div) {
		String yyyyMMDD = "";

		// Example: ("20240501", "/") gives "2024/05/01".
		yyyyMMDD += date.substring(0, 4) + div;
		yyyyMMDD += date.substring(4, 6) + div;
		yyyyMMDD += date.substring(6, 8);
		return yyyyMMDD;
	}

	/**
	 * TimePicker 에서 쓰이는 오후 PM 표현시 12시간을 빼서 리턴시킨다.
	 * 
	 * @param hour
	 * @return
	 */
	public static int getAMPMTime(int hour) {
		// 0x0C is 12. Example: 13 gives 1; 12 and 0 are returned as they are.
		final int HOUR_12 = 0x0C;
		if (hour > HOUR_12)
			return hour - HOUR_12;
		return hour;
	}

	/**
	 *<pre>
	 *  설  명 : 오전 : AM
	 *  		 오후 : PM
	 *</pre>
	 * @param hour 시
	 * @return 오전, 오후
	 */
	public static String getAMPM(int hour) {

		// 12 and above is PM, so noon is PM and 0 is AM.
		if (hour >= 12)
			return "PM";
		return "AM";
	}

	/**
	 * 기준날짜의 영시(자정)을 Date 타입으로 리턴 대상이미지예: 2010 6월 1일 0시 ~ 2010 6월 1일 24시 발생가능오류메세지
	 * : T00:23:55.958Z 에러 날시 회피방법: getInstanceZeroTime() >= 이벤트등록날짜 : 항상 참
	 * getInstanceZeroTime() <= 이벤트등록날짜 : 영시(자정) 전까지 거짓/ 영시(자정) 지나면 참
	 */
	@SuppressWarnings("deprecation")
	public static Date getInstanceZeroTime() {
		// The deprecated Date constructor takes year - 1900 and a 0-based month, and sets the time
		// to 00:00:00.
		return new Date((Calendar.getInstance().get(Calendar.YEAR) - 1900), Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	}

	/**
	 * yyyy, MM-1, day 로 넘어온 날짜에 대한 영시(자정)을 Date 타입으로 리턴 대상이미지예: 2010 6월 1일 0시 ~ 2010 6월
	 * 1일 24시 발생가능오류메세지 : T00:23:55.958Z 에러 날시 회피방법: getInstanceZeroTime() >= 이벤트등록날짜
	 * : 항상 참 getInstanc eZeroTime() <= 이벤트등록날짜 : 영시(자정) 전까지 거짓/ 영시(자정) 지나면
	 * 참
	 */
	@SuppressWarnings("deprecation")
	public static Date getInstanceZeroTime(int year, int month, int day) {
		// The constructor adds 1900 to year, so callers pass year - 1900 and a 0-based month.
		return new Date(year, month, day, 0, 0, 0);
	}

	/**
	 * 기준날짜에서 원하는 날짜 수 차이만큼 더해 반환한다.
	 * 
	 * @param date
	 * @param diffDay
	 * @return
	 */
	public static String getCalDate(String date, int diffDay) {

		// Input must be yyyyMMdd with at least 8 characters; shorter input throws
		// StringIndexOutOfBoundsException.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		Calendar c = Calendar.getInstance();
		// Calendar normalises overflowing days. Example: 20240228 plus 2 days gives 20240301,
		// since 2024 has a 29 February.
		c.set(year, month - 1, day);
		c.add(Calendar.DATE, diffDay);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		return year + addZeroDate(month) + addZeroDate(day);
	}

	/**
	 * 일자가 10보다 작을경우 0 을 붙여준다.
	 * 
	 * @param day
	 * @return
	 */
	public static String addZeroDate(int day) {
		return day < 10 ? "0" + day : "" + day;
	}

	/**
	 * ArrayList<Date>에 담긴 날짜중 가장 이른 날짜를 스트링 형태로 반환시킨다.
	 * 
	 * @param dateList
	 * @param pattern
	 * @return
	 */
	public static String getCloseDate(ArrayList<Date> dateList, String pattern) {
		// Sorts the caller's list in place, oldest first. An empty list throws
		// IndexOutOfBoundsException.
		Collections.sort(dateList);
		return format(pattern, dateList.get(0));
	}

	/**
	 * 
	 * 문자열 유효기간 체크
	 * 
	 * */
	public static boolean isVaildPeriod(String futureDate, String todayDate) {
		// Separators are stripped and the digits compared as integers, so both strings need the
		// same field order, such as yyyyMMdd. Example: "2024-05-01" becomes 20240501. Any other
		// non-digit character makes Integer.valueOf throw NumberFormatException.
		todayDate = todayDate.replaceAll("/", "").replaceAll("-", "");
		futureDate = futureDate.replaceAll("/", "").replaceAll("-", "");

		// True when futureDate is on or before todayDate.
		return Integer.valueOf(futureDate) <= Integer.valueOf(todayDate);

	}

	/**
	 * 날짜 문자열을 원하는 형식으로 변환한다.
	 * 
	 * @param sourceDate
	 * @param sourceDateFormat
	 * @param changeDateFormat
	 * @return
	 * @throws ParseException
	 */
	public static String convert(String sourceDate, String sourceDateFormat, String changeDateFormat)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sourceDateFormat);
		Date format = simpleDateFormat.parse(sourceDate);
		// One formatter parses and then formats, so the locale and time zone carry over to the
		// output pattern.
		simpleDateFormat.applyPattern(changeDateFormat);
		return simpleDateFormat.format(format);
	}

	public static String convert(String sourceDate, String sourceDateFormat, String changeDateFormat, final Locale l)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sourceDateFormat, l);
		Date format = simpleDateFormat.parse(sourceDate);
		simpleDateFormat.applyPattern(changeDateFormat);
		return simpleDateFormat.format(format);
	}

	public static boolean isToday(Date date2Compare) {
		Calendar today = Calendar.getInstance();
		int tYear = today.get(Calendar.YEAR);
		int tMonth = today.get(Calendar.MONTH);
		int tDay = today.get(Calendar.DATE);
		Calendar date = Calendar.getInstance();
		date.clear();
		// Matches on calendar day in the default time zone, not on being within 24 hours.
		date.setTime(date2Compare);
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DATE);
		return (tYear == year) && (tMonth == month) && (tDay == day);
	}

	/**
	 * yyyyMMdd 형식의 날짜가 오늘 이후인지 확인한다.
	 */
	public static boolean isAfterDateThanToday(String date) {
		return isAfterDateThanToday(date, "yyyyMMdd");
	}

	public static boolean isAfterDateThanToday(String date, String pattern) {
		boolean isAfterDate = false;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Calendar mCalendar = Calendar.getInstance();

			// Formatting today and parsing it back drops any time fields the pattern does not
			// hold, so a date equal to today is not counted as after.
			Date todayDate = formatter.parse(formatter.format(mCalendar.getTime()));
			Date compareDate = formatter.parse(date);
			mCalendar.setTime(compareDate);
			if (compareDate.after(todayDate)) {
				isAfterDate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfterDate;
	}

	/**
	 * date1 이 기준 날짜일 경우
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isAfterOrSame(String pattern, String date1, String date2) {
		// Stays true when either string fails to parse, so a parse failure reads as "after or
		// same".
		boolean isAfterOrSame = true;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date referenceDate = formatter.parse(date1);
			Date compareDate = formatter.parse(date2);
			if (compareDate.after(referenceDate)) {
				isAfterOrSame = true;
			} else {
				if (compareDate.before(referenceDate)) {
					isAfterOrSame = false;
				} else {
					isAfterOrSame = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfterOrSame;
	}

	public static int getDiffOfStringDate(String date1, String date2) {
		int diff = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date d1 = sdf.parse(date1);
			Date d2 = sdf.parse(date2);
			// Whole days, truncated, with the sign dropped, so argument order does not matter.
			// Example: 20240101 and 20240110 give 9. A parse failure returns 0.
			diff = (int) Math.abs((d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000));
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
		return diff;
	}

	public static String getToday(String type) {
		String calenderString;
		// A null or empty pattern falls back to yyyy.MM.dd.
		if (type == null || "".equals(type))
			type = "yyyy.MM.dd";
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Calendar mCalendar = Calendar.getInstance();
		calenderString = formatter.format(mCalendar.getTime());
		return calenderString;
	}

	public static String getMonthAgoDate(String type) {
		String calenderString;
		if (type == null || "".equals(type))
			type = "yyyy.MM.dd";
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		Calendar mCalendar = Calendar.getInstance();
		// Calendar clamps to the shorter month. Example: 31 March 2024 gives 29 February 2024.
		mCalendar.add(Calendar.MONTH, -1);
		calenderString = formatter.format(mCalendar.getTime());
		return calenderString;
	}

	// 00000000 ==> 2013.01.01
	// 6자리 숫자는 yyyy.MM 형태로 변환한다.
	public static String setDateYyyyMMdd(String httzGetDate) {
		String dateAfterFormat = "";
		if ("".equals(httzGetDate)) {
			dateAfterFormat = "";
		} else {
			// Only digits are kept. 8 digits give yyyy.MM.dd and 6 give yyyy.MM; other lengths
			// take the first 8 digits, and fewer than 8 throws StringIndexOutOfBoundsException. A
			// null input reaches this branch and also throws, since getDigit returns "".
			String beforeFormat = getDigit(httzGetDate);

			if (beforeFormat.length() == 8) {
				dateAfterFormat += beforeFormat.substring(0, 4);
				dateAfterFormat += ".";
				dateAfterFormat += beforeFormat.substring(4, 6);
				dateAfterFormat += ".";
				dateAfterFormat += beforeFormat.substring(6, 8);
			} else if (beforeFormat.length() == 6) {
				dateAfterFormat += beforeFormat.substring(0, 4);
				dateAfterFormat += ".";
				dateAfterFormat += beforeFormat.substring(4, 6);
			} else {
				dateAfterFormat += beforeFormat.substring(0, 4);
				dateAfterFormat += ".";
				dateAfterFormat += beforeFormat.substring(4, 6);
				dateAfterFormat += ".";
				dateAfterFormat += beforeFormat.substring(6, 8);
			}
		}
		return dateAfterFormat;
	}

	/**
	 * 00000000 ==> 00 00 00 00의 형태의 값에서 숫자만 남기고 제거
	 * 
	 * @param str
	 * @return
	 */
	public static String getDigit(String str) {
		String tempString = "";
		// Null gives "", and a string with no digits also gives "".
		if (str == null)
			return tempString;
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				tempString += str.charAt(i);
			}
		}
		return tempString;
	}

	/**
	 * 특정 기호로 끼어있는 날짜형식의 기호를 제거한다.
	 * 
	 * @param src
	 * @param symbol
	 * @return
	 */
	public static String getDateWithoutDiv(String src, final String symbol) {
		String yyyyMMdd = "";
		// An empty src or symbol gives "".
		if ("".equals(src) || "".equals(symbol))
			return yyyyMMdd;
		else {
			// symbol is quoted, so characters such as "." or "|" are matched as literals.
			String[] data = src.split(Pattern.quote(symbol));
			for (int i = 0; i < data.length; i++) {
				yyyyMMdd += data[i];
			}

		}
		return yyyyMMdd;
	}

	public static String getDateToFromDateSetListener(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear arrives 0-based. Example: (2024, 0, 5) gives "2024-01-05".
		monthOfYear += 1;
		return String.format("%04d-%02d-%02d",year,monthOfYear,dayOfMonth);
	}
}
