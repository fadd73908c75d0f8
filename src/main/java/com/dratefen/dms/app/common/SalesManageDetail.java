/*
 * Declares lifecycle-style callbacks that receive a SalesManageDetailActivity at creation, plus
 * hooks for a start/end date range and for activity results.
 */
package com.dratefen.dms.app.common;

import android.content.Intent;

import com.dratefen.dms.app.SalesManageDetailActivity;

public interface SalesManageDetail
{
    void onCreate(SalesManageDetailActivity activity, Object savedInstanceState);
    void onResume();
    void onPause();
    void onDestroy();
    void setDate(String start, String end);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
