/*
 * Makes itself a foreground service on every start command. On Android 8.0 and later it first
 * registers a low-importance channel, then posts a fixed notification with the app name and the
 * running text.
 */
package com.belronia.citytimeweather;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the world clock in the foreground, with its notification, from the moment it starts.
 */
public class ForegroundService extends Service {

	private static final String CHANNEL_ID = "ForegroundServiceChannel";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
		startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.running))
				.setSmallIcon(R.drawable.world_time_icon)
				.build());
		// If the system kills the process, the service is not recreated until it is started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started, not bound.
		return null;
	}
}
