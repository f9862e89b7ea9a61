/*
 * When this broadcast arrives and NewsApplication.existDefaultNewsId() is false, clears this app's
 * shown notifications and posts one reminder that opens HomePaperActivity. The text joins two
 * string resources around the app name, which also serves as the notification title.
 */
package com.jh.news.com.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.news.com.utils.NewsApplication;
import com.jh.news.com.utils.NotifcationUtil;
import com.jh.news.v4.HomePaperActivity;
import com.pelmedor.commonlib.R;

public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NewsApplication.existDefaultNewsId()) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // All earlier notifications from this app are removed first, so the reminder posted
            // just below is the only one left showing.
            mNotificationManager.cancelAll();
            String platForm = context.getString(R.string.app_name);
            String showMessage = context.getString(R.string.nin_have_a_week_not_gohome) + platForm + context.getString(R.string.have_a_look);
            NotifcationUtil.sendNotifcation(context, R.drawable.icon, showMessage, platForm, HomePaperActivity.class);
        }
    }

}
