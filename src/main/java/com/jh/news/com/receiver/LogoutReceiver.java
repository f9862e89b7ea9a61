/*
 * Reacts to login state changes based on the int extra "login_content": 1 runs the post-login
 * steps, 2 clears state on logout, 3 reloads user preferences, and 4 handles a forced offline by
 * logging in again anonymously. The checks are separate ifs, but one value matches at most one of
 * them, and any other value, including the default 0 when the extra is missing, does nothing. The
 * context passed to the constructor is used only for the "online" message to the app owner. Every
 * other step uses the context that arrives with the broadcast.
 */
package com.jh.news.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.CCPAppinit;
import com.jh.common.login.ILoginService;
import com.jh.common.login.sendmsgtoappowner.DefaultILoginSendMsgToAppOwnerInfo;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.common.upload.UpLoadService;
import com.jh.net.JHHttpClient;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.disclose.model.db.RevelationDBHelper;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.start.preferences.LoadingHelper;
import com.jh.news.usercenter.model.GetUserInfoTask;
import com.jh.news.usercenter.model.GetUserLocationTask;
import com.jh.news.v4.newui.CustomShared;
import com.ixririo.publiccomponent.init.MVPAPPInit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogoutReceiver extends BroadcastReceiver {

	private Context context;
	private JHHttpClient client;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	public LogoutReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The preferences file and its editor are opened on the first broadcast and reused
		// afterward, and the logout branch needs the editor to exist.
		if (sp == null) {
			sp = context.getSharedPreferences("publishcontent",
					Context.MODE_PRIVATE);
			editor = sp.edit();
		}
		int loginContent = intent.getIntExtra("login_content", 0);
		if (loginContent == 1) {
			// All login steps share one try, so an exception in any step skips the ones after it,
			// such as the user-info fetch or the location task, and is only printed.
			try {
				MVPAPPInit.getInstance().onLogin(context);
				CCPAppinit.getInstance(context).logIn();
				CustomShared.getIntance(context).saveLong("toastnewsdialog", System.currentTimeMillis());
				NewsContentActivity.loginFromNewsContent = 1;
				Log.d("jpc","登录后的receiver");
				new GetUserInfoTask(context,NewsApplication.getInstance().getSettingactIGetResult()).getInfo();
				
				// This uses the context given to the constructor, not the broadcast's context.
				new DefaultILoginSendMsgToAppOwnerInfo().sendMsg(this.context,
						"我上线啦！");
				
				GetUserLocationTask getUserLocationTask = new GetUserLocationTask();
				ConcurrenceExcutor concurrenceExcutor = new ConcurrenceExcutor(1);
				concurrenceExcutor.executeTaskIfNotExist(getUserLocationTask);
				
			} catch (Exception e) {
				e.printStackTrace();	
			}
		}
		if (loginContent == 2) {
			MVPAPPInit.getInstance().onLoginOut(context);
			CustomShared.getIntance(context).saveLong("toastnewsdialog", System.currentTimeMillis());
			// Each of eight fixed notification ids is cancelled one by one.
			NotifyManager.getManager().cancelMessage(22131);
			NotifyManager.getManager().cancelMessage(33212);
			NotifyManager.getManager().cancelMessage(44131);
			NotifyManager.getManager().cancelMessage(55232);
			NotifyManager.getManager().cancelMessage(66131);
			NotifyManager.getManager().cancelMessage(77232);
			NotifyManager.getManager().cancelMessage(88191);
			NotifyManager.getManager().cancelMessage(99131);
			/**
			 * 登出时清除缓存的发布内容
			 */
			editor.putString("publishcontent", "");
			editor.putString("ownerid", "");
			// commit writes the two cleared keys synchronously, so the cached publish content is
			// empty before pending uploads are handled.
			editor.commit();
			try {
				// Uploads are cancelled and the revelation DB updated only when tasks are queued,
				// and a failure here is caught so the rest of logout still counts as done.
				if(UpLoadService.getInstance().getTaskSize()>0){
					UpLoadService.getInstance().cancelAll();
					RevelationDBHelper.getInstance().stopAndUpdate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				}
		if (loginContent == 3) {
			try {
				LoadingHelper.getUserPreferences(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Order matters: the MVP layer is told about the forced offline first, then an anonymous
		// login is started, and only then are user preferences reloaded.
		if(loginContent == 4){
			try {
				MVPAPPInit.getInstance().onForceOffLine();
				ILoginService.getIntance().reAnonymousLogin(context);
				LoadingHelper.getUserPreferences(context);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
