/*
 * Supplies a two-page pager with one FragFindIdPass per entry in tabKeys, creating each fragment
 * on first request and returning the cached instance afterwards.
 */
package com.dratefen.dms.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratefen.dms.app.fragment.FragFindIdPass;

public class FindIdPassPagerAdapter extends FragmentPagerAdapter {

	private static final String[]		tabKeys = { "id", "password" };
	private FragFindIdPass[]				fragments;

	public FindIdPassPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new FragFindIdPass[tabKeys.length];
	}

	@Override
	public int getCount() {
		return tabKeys.length;
	}

	@Override
	public FragFindIdPass getItem(int position) {
		// position must be 0 or 1, since the array has one slot per tab key.
		if (fragments[position] == null) {		// 아직 instance가 생성되지 않았다면 새로운 instance 생성
			fragments[position] = FragFindIdPass.newInstance(tabKeys[position]);
		}
		return fragments[position];
	}

}
