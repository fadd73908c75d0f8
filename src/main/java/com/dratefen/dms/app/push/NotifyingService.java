/*
 * Service that replays stored push messages once the notify time has arrived. It loads the saved
 * pushes and shows a dialog and notification for at most the last three, through the same
 * BaiduPushReceiver helpers used for live pushes, then stops itself.
 */
package com.dratefen.dms.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dratefen.dms.app.model.PushMsg;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;

public class NotifyingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.i("NotifyingService","NotifyingService onCreate -PushNotify-");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.i("NotifyingService","NotifyingService onStartCommand -PushNotify-");
		
		PushSetting pushSet = new PushSetting(this);
		
		// If the notify time has not arrived, nothing is shown and the service simply stops.
		if(pushSet.checkNotifyTimeArrived())
		{
			ArrayList<PushMsg> list = DmsContract.Push.queryPushes(this);
			
			if(list != null && list.size() > 0)
			{
				//최대 3개만 노출 
				int nSize = list.size() > 3 ? list.size() - 3 : 0;
				
				for(int i = nSize; i < list.size(); i++)
				{
					try
					{
						PushMsg jobject = list.get(i);
						
						L.i("BootCompletedReceiver", "BootCompletedReceiver -PushNotify- JSONObject=" + jobject);
						// Each stored message gets its own random id, shared by its dialog and
						// notification.
						int nRandNoti = Util.randInt(0, (Integer.MAX_VALUE-1000));
						
						
						BaiduPushReceiver.dialogActivity(this, jobject.getDataSrcKey(), jobject.getPushTitl(), jobject.getPushMsg(), jobject.getExtrVal(), jobject.getReceiveDate(), nRandNoti, jobject.getPushContId(), jobject.getUserId());
						BaiduPushReceiver.generateNotification(this, jobject.getPushTitl(), jobject.getReceiveDate(), jobject.getDataSrcKey(), nRandNoti, jobject.getPushContId(), jobject.getUserId());
					}
					catch(Exception e)
					{
						Log.e("NotifyingService", "NotifyingService -PushNotify- failed to show stored push", e);
						
					}
				}
			}
		}
		
		// stopSelf(startId) stops only if no newer start request has arrived since this one.
		stopSelf(startId);
		
		// START_NOT_STICKY: if the system kills the service, it is not restarted until started
		// again.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i("NotifyingService","NotifyingService onDestroy -PushNotify-");
	}
}
