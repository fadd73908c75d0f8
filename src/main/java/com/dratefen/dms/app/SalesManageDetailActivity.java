/*
 * Hosts one SalesManageDetail screen chosen by an integer INDEX extra and relays the activity
 * lifecycle to it. onCreate maps the index to one of nine detail classes, applies YEAR and MONTH
 * through setDate when both are present, then calls the object's onCreate with this activity and
 * the Serializable INFO extra. onResume, onPause, onDestroy and onActivityResult forward to it
 * whenever it is non-null, and setTitleText gives it access to the title bar.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;

import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.fragment.AddRecongnitionQuantityFragment;
import com.dratefen.dms.app.fragment.NoRecongnitionQuantityFragment;
import com.dratefen.dms.app.fragment.NoTargetQuantityFragment;
import com.dratefen.dms.app.fragment.RecongnitionQuantityFragment;
import com.dratefen.dms.app.fragment.SalesStatusDetailFragment;
import com.dratefen.dms.app.fragment.StockStatusDetailFragment;
import com.dratefen.dms.app.fragment.ThisMonthPaymentFragment;
import com.dratefen.dms.app.fragment.ThisYearTotalReportFragment;
import com.dratefen.dms.app.fragment.TotalInputSoFragment;

import java.io.Serializable;

public class SalesManageDetailActivity extends BaseActivity
{

	/**
	 * Values for the INDEX extra, each matched to one detail class in onCreate; a value matching
	 * none leaves the fragment field null.
	 */
	public static int ACTIVITY_THIS_MONTH_PAYMENT = 0x00001001;
	public static int ACTIVITY_THIS_YEAR_TOTAL_REPORT = 0x00001002;
	public static int ACTIVITY_TOTAL_INPUT_SO = 0x00001003;
	public static int ACTIVITY_RECONGNITION_QUANTITY = 0x00001004;
	public static int ACTIVITY_NO_TAARGET_QUANTITY = 0x00001005;
	public static int ACTIVITY_SALES_STATUS = 0x00001006;
	public static int ACTIVITY_NO_RECONGNITION_QUANTITY = 0x00001007;
	public static int ACTIVITY_ADD_RECONGNITION_QUANTITY = 0x00001008;
	public static int ACTIVITY_STCOK_DETAIL = 0x00001009;

	
	// parameter
	public static String INDEX = "index";
	/**
	 * Intent extra keys used with INDEX: INFO carries a Serializable for the detail's onCreate,
	 * and YEAR and MONTH are strings applied only as a pair.
	 */
	public static String INFO = "info";
	public static String YEAR = "year";
	public static String MONTH = "month";
	
	/**
	 * Not an Android Fragment; its lifecycle methods are called directly from this activity's
	 * callbacks.
	 */
	private SalesManageDetail fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(!handleIllegalCondition(savedInstanceState, userData, null)) 
		{
			// A missing INDEX extra falls back to the this-month payment screen.
			int index = getIntent().getIntExtra(INDEX, ACTIVITY_THIS_MONTH_PAYMENT);
			
			if( index == ACTIVITY_THIS_MONTH_PAYMENT ) {
				fragment = new ThisMonthPaymentFragment();
			}
			else if( index == ACTIVITY_THIS_YEAR_TOTAL_REPORT ) {
				fragment = new ThisYearTotalReportFragment();
			}
			else if( index == ACTIVITY_TOTAL_INPUT_SO ) {
				fragment = new TotalInputSoFragment();
			}
			else if( index == ACTIVITY_RECONGNITION_QUANTITY ) {
				fragment = new RecongnitionQuantityFragment();
			}
			else if( index == ACTIVITY_NO_TAARGET_QUANTITY ) {
				fragment = new NoTargetQuantityFragment();
			}
			else if( index == ACTIVITY_NO_RECONGNITION_QUANTITY ) {
				fragment = new NoRecongnitionQuantityFragment();
			}
			else if( index == ACTIVITY_ADD_RECONGNITION_QUANTITY ) {
				fragment = new AddRecongnitionQuantityFragment();
			}
			else if( index == ACTIVITY_STCOK_DETAIL )
			{
				fragment = new StockStatusDetailFragment();
			}
			else if ( index == ACTIVITY_SALES_STATUS )
			{
				fragment = new SalesStatusDetailFragment();
			}
			
			// 조회할 기준년월 세팅
			String year = getIntent().getStringExtra(YEAR);
			String month = getIntent().getStringExtra(MONTH);
			// The year and month are set before the detail's onCreate runs, so that setup can use
			// them.
			if( year != null && month != null )
			{
				fragment.setDate(year, month);
			}
			
			Serializable info = (Serializable) getIntent().getSerializableExtra(INFO);
			if(fragment != null) 
				fragment.onCreate(this, info);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Returns early when userData is null, so the detail's onResume is skipped in that case.
		if (userData == null) return;
		
		if( fragment != null ) fragment.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if( fragment != null ) fragment.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if( fragment != null ) fragment.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		if( fragment != null ) fragment.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Public entry point that forwards a title resource to setTitleBarText.
	 */
	public void setTitleText(int titleResId)
	{
		this.setTitleBarText(titleResId);
	}
}
