/*
 * Supplies a three-page pager with one FragGoodGrid per entry in tabKeys, creating each fragment
 * on first request and reusing the cached instance afterwards.
 */
package com.dratefen.dms.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratefen.dms.app.fragment.FragGoodGrid;

public class GoodGridPagerAdapter extends FragmentPagerAdapter {

	private static final String[]		tabKeys = { "recent", "popular", "new" };
	private FragGoodGrid[]				fragments;

	public GoodGridPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new FragGoodGrid[tabKeys.length];
	}

	@Override
	public int getCount() {
		return tabKeys.length;
	}

	@Override
	public FragGoodGrid getItem(int position) {
		// position must be 0, 1 or 2, matching the order of tabKeys.
		if (fragments[position] == null) {		// 아직 instance가 생성되지 않았다면 새로운 instance 생성
			fragments[position] = FragGoodGrid.newInstance(tabKeys[position]);
		}
		return fragments[position];
	}

}
