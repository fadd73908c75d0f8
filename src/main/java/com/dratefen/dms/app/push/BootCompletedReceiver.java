package com.dratefen.dms.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts NotifyingService once the device has booted, which shows the pushes stored outside the
 * allowed time when that time has come.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, NotifyingService.class));
		}
	}
}
