/*
 * Keeps a draggable round button in a system overlay window and shows it only while the home app
 * is in front. onCreate adds the button at a position read from Prefs, snaps it to a side edge and
 * registers a receiver for screen and menu actions. Each start or unlock launches a polling
 * thread. Every 1.5 seconds it compares the foreground package with the home package and posts
 * show (1) or hide (0) to the main-thread handler. onTouch tells a tap from a drag; a tap opens
 * FloatingMenuActivity at the button's offset and hides the button until that activity's
 * broadcasts bring it back.
 */
package com.dratefen.dms.app.floatingmenu;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.util.L;
import com.szugyi.circlemenu.view.CircleImageView;

import java.util.List;

public class FloatingMenuService extends Service implements View.OnTouchListener
{
	private static final String TAG = FloatingMenuService.class.getSimpleName();
	
	/**
	 * Handled by screenReceiver. FloatingMenuActivity sends SHOW and HIDDEN.
	 */
	public static final String ACTION_FLOATING_STOP_SELF = "ACTION_FLOATING_STOP_SELF";
	public static final String ACTION_FLOATING_SHOW = "ACTION_FLOATING_SHOW";
	public static final String ACTION_FLOATING_HIDDEN = "ACTION_FLOATING_HIDDEN";
	
	/**
	 * Static, and set from display metrics in onCreate. The default position and snapToEdge both
	 * depend on them.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	private final IBinder binder = new LocalBinder();

	CircleImageView floatingButton = null;
	int centerButtonId = R.id.floating_menu_center_button;
	
	private Context context = null;
	
	/**
	 * Raw screen pixels. last holds the previous touch event and drives moves by delta; down holds
	 * where the gesture started.
	 */
	private int lastRawX = 0;
	private int lastRawY = 0;
	
	private int downRawX = 0;
	private int downRawY = 0;
	
	private int buttonSize = 0;
	
	private WindowManager.LayoutParams layoutParams = null;
	private WindowManager windowManager = null;

	private Intent menuIntent;

	/**
	 * The polling loop runs only while this field still refers to its own thread. Setting it to
	 * null or starting a new thread ends the old loop.
	 */
	private Thread checkThread;
	/**
	 * Cleared when the menu opens so polling stops showing the button behind it.
	 * ACTION_FLOATING_SHOW sets it again.
	 */
	private boolean menuShown = true;
	
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			L.d(TAG, "onReceive2 ACTION=" +action);
			if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				startProcessCheckThread();
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				// Screen off stops polling. The next unlock starts a new thread.
				checkThread = null;
			}
			else if(ACTION_FLOATING_STOP_SELF.equals(action))
			{
				checkThread = null;
				stopSelf(startId);
			}
			else if(ACTION_FLOATING_HIDDEN.equals(action))
			{
				// Routed through the handler so view changes happen on the main thread. Message 0
				// also clears menuIntent, so a later tap can open the menu again.
				handler.sendEmptyMessage(0);
			}
			else if(ACTION_FLOATING_SHOW.equals(action))
			{
				menuShown = true;
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Shows the button at once if the home app is on top, instead of waiting for the
				// next poll.
				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);	
				ComponentName topActivity = tasks.get(0).topActivity;
				if(homePackage != null&& homePackage.equals(topActivity.getPackageName())) 
				{
					handler.sendEmptyMessage(1);
				}	
			}
		}
	};

	private String homePackage;
	private int startId;

	/**
	 * True from ACTION_DOWN until the gesture counts as a drag. onClick fires on ACTION_UP only
	 * while it is still true.
	 */
	private boolean pendingClick;

	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
    public class LocalBinder extends Binder {
    	FloatingMenuService getService() 
    	{
            // Return this service instance to bound clients
            return FloatingMenuService.this;
        }
    }
    
	@Override
	public void onCreate()
	{
		super.onCreate();
		context = this;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		buttonSize = getResources().getDimensionPixelSize(R.dimen.floating_menu_action_button);
		L.d(TAG, "widthPixels=" +screenWidth +", heightPixels=" +screenHeight +", actionButtonSize=" +buttonSize);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		floatingButton = new CircleImageView(context);
		floatingButton.setId(centerButtonId);
		floatingButton.setName(getResources().getString(R.string.app_name));
		floatingButton.setImageResource(R.drawable.widget_state);
		floatingButton.setOnTouchListener(this);
		floatingButton.setClickable(true);
		// Must be added before snapToEdge, which reads the view's window LayoutParams.
		windowManager.addView(floatingButton, getDefaultSystemWindowParams(context));
		
		snapToEdge();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(ACTION_FLOATING_STOP_SELF);
		intentFilter.addAction(ACTION_FLOATING_SHOW);
		intentFilter.addAction(ACTION_FLOATING_HIDDEN);

		registerReceiver(screenReceiver, intentFilter);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// An intent with show set to false hides the button. Polling can show it again once the
		// home app is in front.
		if(intent != null &&  !intent.getBooleanExtra("show", true))
		{
			floatingButton.setVisibility(View.GONE);
		}
		
		// Each start replaces checkThread with a new thread, which ends any older loop.
		startProcessCheckThread();
		this.startId = startId;
		return super.onStartCommand(intent, flags, startId);
	}
	
	public WindowManager.LayoutParams getDefaultSystemWindowParams(Context context) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(buttonSize,
			buttonSize, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
		
		// The flags are reassigned here. NOT_FOCUSABLE lets key input reach the apps below.
		// LAYOUT_NO_LIMITS lets the window extend past the screen edge, which snapToEdge relies
		// on.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.CENTER;
		
		// Uses the same right-edge offset as snapToEdge and a vertical offset of a fifth of the
		// screen height. Both are passed to Prefs as fallbacks.
		int posX = (screenWidth / 2) - (buttonSize / 2) + (buttonSize / 4);
		int posY = screenHeight / 5;
		
		params.x = Prefs.getFloatingX(this, posX);
		params.y = Prefs.getFloatingY(this, posY);
		
		return params;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		checkThread = null;
		// Drops pending show and hide messages so none reach the button after it is removed.
		handler.removeCallbacksAndMessages(null);
		windowManager.removeView(floatingButton);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		layoutParams = (WindowManager.LayoutParams) floatingButton.getLayoutParams();
		
		// Distance from the down point as of the previous event, because last is updated only
		// later, in the MOVE branch.
		int tempX = this.lastRawX - this.downRawX;
		int tempY = this.lastRawY - this.downRawY;
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:
			L.d(TAG, "ACTION_DOWN event=" +event);
			pendingClick = true;
			layoutParams.width = buttonSize;
			layoutParams.height = buttonSize;
			this.lastRawX = (int) event.getRawX();
			this.lastRawY = (int) event.getRawY();
			this.downRawX = this.lastRawX;
			this.downRawY = this.lastRawY;
			break;

		case MotionEvent.ACTION_UP :
			L.d(TAG, "ACTION_UP event=" +event);
			if (pendingClick) {
				pendingClick = false;
				onClick(v);
			}
			windowManager.updateViewLayout(floatingButton, layoutParams);
			L.d(TAG, "mParams.x=" +layoutParams.x +", mParams.y="
				+layoutParams.y +", actionButtonSize=" +buttonSize);
			snapToEdge();
			break;

		case MotionEvent.ACTION_MOVE :
			// Moving more than 30 px from the start on either axis, or touching with a second
			// finger, turns the gesture into a drag for the rest of the touch.
			if (!(event.getPointerCount() == 1 && Math.abs(tempX) < 30 && Math.abs(tempY) < 30)) {
				pendingClick = false;
			}
			
			int offsetX = (int) event.getRawX() - this.lastRawX;
			int offsetY = (int) event.getRawY() - this.lastRawY;

			this.lastRawX = (int) event.getRawX();
			this.lastRawY = (int) event.getRawY();

			// Moves are ignored until the finger is 5 px from the start, so jitter doesn't shift
			// the button. last is still updated, so the first real move applies only the latest
			// delta.
			if ((Math.abs(tempX) < 5 && Math.abs(tempY) < 5)
				|| event.getPointerCount() != 1) 
			{
				break;
			}
	
			layoutParams.x += offsetX;
			layoutParams.y += offsetY;

			windowManager.updateViewLayout(floatingButton, layoutParams);
			break;
		}
		return false;
	}
	
	/**
	 * Sends the button to the side its center is on (x > 0 goes right; zero or less goes left) and
	 * leaves a quarter of it past the edge. It then clamps y so the button stays fully on screen
	 * vertically and saves x and y to Prefs. Example: width 1080 and button 160 give x = 540 - 80
	 * + 40 = 500, so the outer edge lies at 580, 40 px past the side.
	 */
	private void snapToEdge() {
		int half = buttonSize / 4;
		layoutParams = (WindowManager.LayoutParams) floatingButton.getLayoutParams();

		if (layoutParams.x > 0) {
			layoutParams.width = buttonSize;
			layoutParams.height = buttonSize;
			layoutParams.x = (screenWidth / 2 - (buttonSize / 2)) + half;
		} else {
			layoutParams.width = buttonSize;
			layoutParams.height = buttonSize;
			layoutParams.x = -(screenWidth / 2 - (buttonSize / 2)) - half;
		}

		int limitTop = (screenHeight - buttonSize) / 2;
		int limitBottom = -limitTop;

		if (layoutParams.y > limitTop) {
			layoutParams.y = limitTop;
		} else if (layoutParams.y < limitBottom) {
			layoutParams.y = limitBottom;
		}

		Prefs.setFloatingX(this, layoutParams.x);
		Prefs.setFloatingY(this, layoutParams.y);

		windowManager.updateViewLayout(floatingButton, layoutParams);
	}
	
	public void onClick(View v)
	{
		// menuIntent guards against reopening the menu. It stays set until handler message 0 or 1
		// clears it, so taps in between do nothing.
		if (menuIntent == null)
		{
			if(v.isSoundEffectsEnabled())
			{
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
			menuIntent = new Intent(this, FloatingMenuActivity.class);
			menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The offsets are relative to the screen center, so the menu can be placed where the
			// button is.
			menuIntent.putExtra("marginX", layoutParams.x);
			menuIntent.putExtra("marginY", layoutParams.y);

			startActivity(menuIntent);
			// Keeps the polling thread from showing the button again while the menu is open.
			menuShown = false;
			
			floatingButton.setVisibility(View.GONE);
			Log.d(TAG, "onClick FloatingMenuService");
		}
	}

	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Message 0 hides the button, and message 1 shows it and snaps it to an edge
				// again. Both clear menuIntent so the next tap can open the menu.
				case 0:
					floatingButton.setVisibility(View.GONE);
					menuIntent = null;
					break;
					
				case 1:
					if (floatingButton.getVisibility() != View.VISIBLE)
					{
						floatingButton.setVisibility(View.VISIBLE);
						snapToEdge();
					}
					menuIntent = null;
					break;
			}
		};
	};
	
	protected void startProcessCheckThread()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// The home app's package is resolved once per thread start. The receiver's SHOW check uses
		// the same value.
		homePackage = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
		
		checkThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Thread thisThread = Thread.currentThread();
				while (thisThread == checkThread) 
				{
					try
					{
						// Checks only while menuShown is true. The 1.5 second sleep runs either
						// way.
						if(menuShown)
						{
							String currentPackage = null;
							ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							{
								// From Lollipop on, takes the first package of the first
								// foreground process in list order instead of reading the top
								// task.
								List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
								for (ActivityManager.RunningAppProcessInfo process : processInfos) 
								{
									if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
									{
										currentPackage = process.pkgList[0];
										break;
									}
								}
								L.d(TAG, 
									"mCheckProcess currentPackage=" +currentPackage
									+", homePakage=" +homePackage);
									if(homePackage != null && homePackage.equals(currentPackage))
									{
										handler.sendEmptyMessage(1);
									} 
									else 
									{
										handler.sendEmptyMessage(0);
									}
							}
							else
							{
								List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);	
								ComponentName topActivity = tasks.get(0).topActivity;
								L.d(TAG, 
									"mCheckProcess currentPackage=" +topActivity.getPackageName()
									+", homePakage=" +homePackage);	
								if(homePackage != null && homePackage.equals(topActivity.getPackageName()))
								{
									handler.sendEmptyMessage(1);
								}
								else 
								{
									handler.sendEmptyMessage(0);
								}
							}
						}
						Thread.sleep(1500L);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		checkThread.start();
	}
}
