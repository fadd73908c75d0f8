/*
 * Shows a full-screen guide image whose drawable id comes in the PARAM_GUIDE_RESOURCE_ID extra,
 * fading in and out, and closes on the close button or at once when the extra is absent.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratefen.dms.app.util.Util;

public class GuideActivity extends Activity implements View.OnClickListener {
	public static final String PARAM_GUIDE_RESOURCE_ID = "param_guide_resource_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.act_guide);		
		
		Intent intent = getIntent();
		if(!intent.hasExtra(PARAM_GUIDE_RESOURCE_ID)) {
			finish();
			return;
		}
		
		// The default only applies if the extra exists but is not an int, since a missing extra
		// already finished the activity.
		int guideResourceid = intent.getIntExtra(PARAM_GUIDE_RESOURCE_ID, R.drawable.cm_help_ord);
		ImageView guideImageView = (ImageView) findViewById(R.id.guideImageView);
		Util.setBackground(guideImageView, guideResourceid);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.guideCloseButton:
				finish();
				break;							
		}
	}
}
