/*
 * Application object that sets up shared state at process start and holds callbacks that screens
 * pass to one another. onCreate stores the singleton and registers the template controller, read
 * limiter and net task handler with the event bus. It then registers the sign-in receiver, sets
 * the week reminder alarm, and signs a stored session in on the chat server. The IAddResult and
 * IFaceTheme fields are plain slots: one screen sets a callback, another fetches it and reports
 * through it, so each slot holds only the last one set.
 */
package com.jh.news.com.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jh.ccp.CCPAppinit;
import com.jh.commercia.template.TemplateInterfaceControler;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.common.login.ILoginService;
import com.jh.eventControler.EventControler;
import com.jh.news.com.receiver.AlarmBroadcast;
import com.jh.news.com.receiver.LogoutReceiver;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.start.activity.IFaceTheme;
import com.template.LimitRead;
import com.template.NetTaskImpler;

/**
 * The news app's Application, named in the manifest.
 */
public class NewsApplication extends PublicApplication {

	private static final TemplateInterfaceControler templateControler = new TemplateInterfaceControler();
	/**
	 * Set in onCreate and null before that, so getInstance returns null if it is called earlier.
	 */
	private static NewsApplication instance;
	private IFaceTheme faceTheme;
	private IAddResult fristPartNewsAddResult;
	private IAddResult newsAddResult;
	private IAddResult settingactIGetResult;
	private LogoutReceiver logoutReceiver;

	public static NewsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The isRegistered check keeps each handler from being registered twice on the shared
		// event bus.
		for (Object handler : new Object[] { templateControler, LimitRead.getInstance(), NetTaskImpler.getInstance() }) {
			if (!EventControler.getDefault().isRegistered(handler)) {
				EventControler.getDefault().register(handler);
			}
		}
		registerSignInAndWeekReminder();
		// a stored session signs in on the chat server too, before any chat home reads its answer
		if (ILoginService.getIntance().isUserLogin()) {
			CCPAppinit.getInstance(this).logIn();
		}
	}

	/** LogoutReceiver hears the sign-in broadcast; the week reminder is set a week ahead, replacing the last. */
	private void registerSignInAndWeekReminder() {
		// The null check keeps this application object from registering the receiver twice.
		if (logoutReceiver == null) {
			logoutReceiver = new LogoutReceiver(this);
			IntentFilter filter = new IntentFilter(ILoginService.LOGIN_ACTION);
			// From API 33 the exported flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps'
			// broadcasts from reaching the receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(logoutReceiver, filter, RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(logoutReceiver, filter);
			}
		}
		// The same request code and target give the same PendingIntent, so each call replaces the
		// earlier alarm instead of adding another. For example, a start on day 0 and another on
		// day 3 leave a single alarm, due on day 10.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadcast.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY, reminder);
	}

	/** The paper's name: the app's name. */
	public static String getDefaultNewspaperName() {
		return AppSystem.getInstance().getAPPName();
	}

	/** Whether a default first-level part (the paper home's) is stored. */
	public static boolean existDefaultNewsId() {
		return !OneLevelColumnHelper.getInstance().getParts().isEmpty();
	}

	public void setfaceTheme(IFaceTheme faceTheme) {
		this.faceTheme = faceTheme;
	}

	/** Hands the start face's theme index to the screen that asked for it. */
	public void notifyThemeChanged(int facetheme) {
		// With no listener registered, the change is dropped.
		if (faceTheme != null) {
			faceTheme.faceChange(facetheme);
		}
	}

	/** Told when the start screen has the first-level parts. */
	public IAddResult getFristPartNewsAddResult() {
		return fristPartNewsAddResult;
	}

	public void setFristPartNewsAddResult(IAddResult result) {
		fristPartNewsAddResult = result;
	}

	/** Told when the start screen has the first first-level part's part list. */
	public IAddResult getNewsAddResult() {
		return newsAddResult;
	}

	public void setNewsAddResult(IAddResult result) {
		newsAddResult = result;
	}

	/** Told of the user's info fetched after a sign-in (the settings screen's). */
	public IAddResult getSettingactIGetResult() {
		return settingactIGetResult;
	}

	public void setSettingactIGetResult(IAddResult result) {
		settingactIGetResult = result;
	}
}
