/*
 * On receiving its broadcast, posts the same reminder notification as AlarmBroadcast, but only
 * when no default news id exists and UserSettingHelper allows notifications. The notification is
 * not sent inside onReceive: a message goes to a Handler, and handleMessage builds it from the
 * context field that onReceive stored.
 */
package com.jh.news.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jh.news.com.utils.NewsApplication;
import com.jh.news.com.utils.NotifcationUtil;
import com.jh.news.usercenter.model.UserSettingHelper;
import com.jh.news.v4.HomePaperActivity;
import com.pelmedor.commonlib.R;

public class BootCompleteBroadcast extends BroadcastReceiver {

    private Context context;
    private int sendNotify = 0;
    private Context mContext;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver, so
     * handleMessage runs later on that thread rather than inside onReceive.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // sendNotify is 0, and it is the only what value that onReceive sends.
            if (msg.what == sendNotify){
                String platForm = context.getString(R.string.app_name);
                String showMessage = context.getString(R.string.nin_have_a_week_not_gohome) + platForm + context.getString(R.string.have_a_look);
                NotifcationUtil.sendNotifcation(context, R.drawable.icon, showMessage, platForm, HomePaperActivity.class);
            }
        };
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        // This must be stored before the message is sent, because handleMessage reads this field
        // and not the onReceive parameter.
        this.context = context;
        if (!NewsApplication.existDefaultNewsId()) {
            mContext = context;
            // A user who has turned notifications off gets nothing, even when no default news id
            // exists.
            if (UserSettingHelper.shouldSendNotification(context)) {
                handler.sendEmptyMessage(sendNotify);
            }
        }
    }

}
