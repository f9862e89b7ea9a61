/*
 * Builds and posts one notification for an available update, on a channel from Android O on. The
 * title carries the version name and the text the update message. A tap sends ACTION_VIEW for the
 * download url, and the fixed NOTIFY_ID lets a later call replace the earlier notice.
 */
package com.jh.common.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jh.common.bean.UpdateReponse;
import com.pelmedor.commonlib.R;

/**
 * The notification that a newer version is there; a tap opens its download address.
 */
public class UpdateNotify {

	public static final int NOTIFY_ID = 0x7f0a1001;
	private static final UpdateNotify instance = new UpdateNotify();

	public static UpdateNotify getInstance() {
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void notifyUpdateMessage(Context context, UpdateReponse update) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()));
		// Android 12 and later require a mutability flag; nothing needs to change this intent
		// after it is made.
		PendingIntent pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not reset it, so this runs on every
			// call; from O on, a builder without a channel id posts nothing.
			manager.createNotificationChannel(new NotificationChannel("update",
					context.getString(R.string.update_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "update");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(context.getString(R.string.update_title) + " " + update.getVersionName())
				.setContentText(update.getMessage()).setContentIntent(pending).setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
