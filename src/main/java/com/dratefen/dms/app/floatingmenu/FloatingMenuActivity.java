/*
 * Shows a circular menu that opens where the floating button sat, started by FloatingMenuService
 * with the button's window offsets as marginX and marginY. On resume it broadcasts
 * ACTION_FLOATING_HIDDEN, and on pause ACTION_FLOATING_SHOW, so the service hides its button while
 * the menu is up and may bring it back afterwards. Picking an item starts the intro screen, or
 * MainActivity when logged in, with the chosen screen's class name in CLASS_NAME. Tapping the
 * center or the root closes the menu, and transitions are turned off so it appears in place.
 */
package com.dratefen.dms.app.floatingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dratefen.dms.app.GoodGridActivity;
import com.dratefen.dms.app.IntroActivity;
import com.dratefen.dms.app.MainActivity;
import com.dratefen.dms.app.OrderListActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.ReleaseListActivity;
import com.dratefen.dms.app.SalesRegistrationActivity;
import com.dratefen.dms.app.SearchActivity;
import com.dratefen.dms.app.SettingActivity;
import com.dratefen.dms.app.StoreListActivity;
import com.dratefen.dms.app.model.UserData;
import com.szugyi.circlemenu.view.CircleLayout;

/**
 * 플로팅 메뉴
 *
 */
public class FloatingMenuActivity extends Activity implements
		CircleLayout.OnCenterClickListener, CircleLayout.OnCircleItemClickListener {

	private static final String TAG = FloatingMenuActivity.class.getSimpleName();

	private TranslateAnimation translateAnimation;
	private CircleLayout circleLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_circle_menu);

		// The defaults 300 and 600 apply only when an extra is missing.
		// FloatingMenuService.onClick sends both.
		int marginX = getIntent().getIntExtra("marginX", 300);
		int marginY = getIntent().getIntExtra("marginY", 600);

		Log.d(TAG, "params x=" + marginX + ", y=" + marginY);

		circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);
		circleLayout.setOnItemClickListener(this);
		circleLayout.setOnCenterClickListener(this);

		FrameLayout contenView = (FrameLayout) findViewById(R.id.circle_layout);
		// The offsets are measured from the screen center, because the service's window uses
		// CENTER gravity. The menu container is moved by the same amounts.
		moveView(contenView, marginX, marginY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent(FloatingMenuService.ACTION_FLOATING_HIDDEN));
	}

	private void moveView(View mView, int x, int y)
	{
		// At API 11 and below, a zero-length TranslateAnimation with fillAfter holds the view at
		// its end position. Higher levels set the translation directly.
		if(Build.VERSION.SDK_INT <= 11)
		{
			translateAnimation = new TranslateAnimation(0, x, 0, y);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(0);
			mView.startAnimation(translateAnimation);
		}
		else
		{
			mView.setTranslationX(x);
			mView.setTranslationY(y);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		overridePendingTransition(0, 0);
		sendBroadcast(new Intent(FloatingMenuService.ACTION_FLOATING_SHOW));
	}
	
	@Override
	public void onItemClick(View view, String item)
	{
		// Without a logged-in UserData, the intro screen is started instead, still carrying
		// CLASS_NAME.
		Intent intent = IntroActivity.intent(this);

		if(UserData.getInstance() != null && UserData.getInstance().isLogin()) {
			intent = new Intent(FloatingMenuActivity.this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity in the task to the front instead of
			// stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// An item id with no case here starts the screen without CLASS_NAME.
		switch (view.getId())
		{
			case R.id.cicleItem1:
				intent.putExtra("CLASS_NAME", SearchActivity.class.getName());
				break;
			case R.id.cicleItem8:
				intent.putExtra("CLASS_NAME", SettingActivity.class.getName());
				break;

			case R.id.cicleItem6:
				intent.putExtra("CLASS_NAME", OrderListActivity.class.getName());
				break;
			case R.id.cicleItem4:
				intent.putExtra("CLASS_NAME", SalesRegistrationActivity.class.getName());
				break;
			case R.id.cicleItem3:
				intent.putExtra("CLASS_NAME", StoreListActivity.class.getName());
				break;
			case R.id.cicleItem2:
				intent.putExtra("CLASS_NAME", ReleaseListActivity.class.getName());
				break;
			case R.id.cicleItem5:
				intent.putExtra("CLASS_NAME", GoodGridActivity.class.getName());
				break;
		}


		startActivity(intent);
		// Closing the menu right after the launch triggers onPause, which broadcasts
		// ACTION_FLOATING_SHOW.
		onBackPressed();
	}

	/**
	 * Only root_layout is handled, and it closes the menu. Other ids do nothing.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.root_layout:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onCenterClick() {
		// Plays the click sound only when the layout has sound effects enabled, then closes the
		// menu the same way back does.
		if (circleLayout.isSoundEffectsEnabled()) {
			circleLayout.playSoundEffect(SoundEffectConstants.CLICK);
		}

		onBackPressed();
	}
}
