/*
 * Shows an incoming push message as a dialog-styled activity sized to 90% of the display width.
 * onCreate reads the message fields from intent extras and picks the title from the push content
 * id, closing at once for any other id. When an image URL is present it hides the message text and
 * loads the picture through LoadImage on a background task. The detail button forwards the item
 * id, title, date, notification id and user id to the intro screen, or to the main screen for the
 * matching logged-in user, naming the target activity in CLASS_NAME. A local
 * ACTION_NOTIFICATION_CANCEL broadcast carrying this dialog's notification id closes it; the
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.push.BaiduPushReceiver;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 푸시 메시지 도착 시 뜨는 안드로이드 대화상자
 */
public class PushDialogActivity extends Activity {
	/**
	 * Intent extra keys read in onCreate. The notification id key is also what the cancel
	 * broadcast carries and what is forwarded to the next screen.
	 */
	public static final String PARAM_NOTIFICATION_ID = "param_notification_id";
	
	public static final String PARAM_PUSH_DIALOG_ID 
	= "param_push_dialog_id";
	
	public static final String PARAM_PUSH_DIALOG_TITLE 
    = "param_push_dialog_title";
	
	public static final String PARAM_PUSH_DIALOG_MSG 
    = "param_push_dialog_msg";
	
	public static final String PARAM_PUSH_DIALOG_RECEIVE_DATE 
    = "param_push_dialog_receive_date";
	
	public static final String PARAM_PUSH_DIALOG_IMAGE_URL 
    = "param_push_dialog_image";
	
	public static final String PARAM_PUSH_CONT_ID 
    = "param_push_cont_id";
	
	public static final String PARAM_NOTI_USER_ID 
    = "param_noti_user_id";
	
	/**
	 * Local broadcast action that closes this dialog when its notification id extra equals
	 * mNotificationId.
	 */
	public static final String ACTION_NOTIFICATION_CANCEL 
	= "ACTION_NOTIFICATION_CANCEL";       
    
	ImageView pushImageView;
	
	/**
	 * Notification id taken from the launching intent, -1 when the extra is absent. It is assigned
	 * only at the end of onCreate, so it holds 0 until then.
	 */
	protected int mNotificationId;
	
	/**
	 * Matches on both the action and the id, so a cancel for some other notification leaves this
	 * dialog open. A broadcast without the id extra reads as -1.
	 */
	private BroadcastReceiver notificationCancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
    		if (ACTION_NOTIFICATION_CANCEL.equals(intent.getAction()) 
    				&& intent.getIntExtra(PARAM_NOTIFICATION_ID, -1) == mNotificationId) {
    			finish();
    		}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Holo_Light_Dialog);
        setContentView(R.layout.dialog_push);
        
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        
        // 90% of the default display width, truncated to int; for example, a 1080 pixel wide
        // display gives 972.
        int width = (int)(display.getWidth() * 0.9);
        
        getWindow().getAttributes().width = width;
        getWindow().setBackgroundDrawableResource(R.drawable.bg_push);
        		
        final String id = getIntent().getStringExtra(PARAM_PUSH_DIALOG_ID);
        final String title = getIntent().getStringExtra(PARAM_PUSH_DIALOG_TITLE);
        final String msg = getIntent().getStringExtra(PARAM_PUSH_DIALOG_MSG);
        final String receiveDate = getIntent().getStringExtra(PARAM_PUSH_DIALOG_RECEIVE_DATE);
        final String imageUri = getIntent().getStringExtra(PARAM_PUSH_DIALOG_IMAGE_URL);
        final String pushContId = getIntent().getStringExtra(PARAM_PUSH_CONT_ID);
        final String notiUserId = getIntent().getStringExtra(PARAM_NOTI_USER_ID);
        
        this.pushImageView  = (ImageView) findViewById(R.id.pushDialogImageView);

        TextView pushDialogDate = (TextView) findViewById(R.id.pushDialogDate);
        pushDialogDate.setText(receiveDate);
        
        // Only PUSH_CONT_ID_NTCE and PUSH_CONT_ID_MVOC get a title. Any other content id, null
        // included, finishes the dialog and returns before the buttons and the cancel receiver are
        // set up.
        if (BaiduPushReceiver.PUSH_CONT_ID_NTCE.equals(pushContId)) {
        	((TextView) findViewById(R.id.pushDialogTitle)).setText(R.string.common_menu_notice);
        } else if (BaiduPushReceiver.PUSH_CONT_ID_MVOC.equals(pushContId)) {
        	((TextView) findViewById(R.id.pushDialogTitle)).setText(R.string.act_voc_ans);
        } else {
        	finish();
        	return;
        }
        
        ((TextView) findViewById(R.id.pushDialogMsg)).setText(msg);
        
        // A non-empty image URL swaps the message text for the image view, starts the download,
        // and sets the detail button layout's top and bottom padding through DisplayUtil with 7
        // and 10 while keeping its left and right padding.
        if(imageUri != null && imageUri.length() > 0) {
        	findViewById(R.id.pushDialogMsg).setVisibility(View.GONE);
        	pushImageView.setVisibility(View.VISIBLE);
        	pushImageView.setScaleType(ScaleType.FIT_XY);
        	new LoadImage().execute(imageUri);
        	findViewById(R.id.pushDialogDetailButtonLayout).setPadding(
        			findViewById(R.id.pushDialogDetailButtonLayout).getPaddingLeft(),
        			DisplayUtil.DPFromPixel(this, 7), 
        			findViewById(R.id.pushDialogDetailButtonLayout).getPaddingRight(), 
        			DisplayUtil.DPFromPixel(this, 10));        	
        }
        
        findViewById(R.id.pushDialogCloseButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        findViewById(R.id.pushDialogDetailButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts from the IntroActivity intent and switches to MainActivity with CLEAR_TOP
				// only when a user is logged in and isLogin(notiUserId) also holds.
				Intent intent = IntroActivity.intent(PushDialogActivity.this);
				
				UserData userData = UserData.getInstance();
				
	            if(userData != null && userData.isLogin() 
	            		&& userData.isLogin(notiUserId)) {
	                // 로그인상태이면 메인화면으로
	            	intent = new Intent(PushDialogActivity.this, MainActivity.class);
	            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            }
				
				L.d("PushDialogActivity", "PushDialogActivity onClick id=" + id + ", title="
				                     + title + ", regiDt=" + receiveDate);
				// CLASS_NAME names the activity the next screen should open. The same two content
				// ids as in onCreate are accepted; anything else only closes the dialog.
				if (BaiduPushReceiver.PUSH_CONT_ID_NTCE.equals(pushContId)) {
					intent.putExtra("CLASS_NAME", NoticeActivity.class.getName());
				} else 
				if (BaiduPushReceiver.PUSH_CONT_ID_MVOC.equals(pushContId)) {
					intent.putExtra("CLASS_NAME", VocActivity.class.getName());
				} else {
					onBackPressed();
					return;
				}
				intent.putExtra("id", id);
				intent.putExtra("title", title);
				intent.putExtra("regiDt", receiveDate);				
				
				// The notification and user ids travel along with the item id, title and receive
				// date.
				intent.putExtra(PARAM_NOTIFICATION_ID, mNotificationId);
				intent.putExtra(PARAM_NOTI_USER_ID, notiUserId);
				
				startActivity(intent);
				// Closes this dialog once the next screen has been started.
				onBackPressed();
			}
		});
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFICATION_CANCEL);
        // Listens on the app-local broadcast manager only, so only broadcasts sent through
        // LocalBroadcastManager reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationCancelReceiver, filter);
        
        this.mNotificationId = this.getIntent().getIntExtra(PARAM_NOTIFICATION_ID, -1);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationCancelReceiver);
    }
    
    /**
     * Downloads args[0] and decodes it into a Bitmap off the UI thread. Any failure is printed and
     * yields null, and the stream is closed in finally whether decoding worked or not.
     */
    public class LoadImage extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        
        @Override
        protected Bitmap doInBackground(String... args) {
        	Bitmap bitmap = null;
        	InputStream in = null;
            try {
            	in = new URL(args[0]).openStream();
            	bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	if (in != null) {
            		try {
            			in.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            	}
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Runs on the UI thread; a null bitmap leaves the image view as it was.
            if(image != null){
            	pushImageView.setImageBitmap(image);
            }
        }
    }    
}
