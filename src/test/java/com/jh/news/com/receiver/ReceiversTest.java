/*
 * Checks the app's broadcast and alarm handling through notifications, shared preferences and the
 * server's recorded lists. It covers the weekly reminder alarm scheduled at application start, the
 * boot notice, the login broadcast with its login_content values, sign-out through CCPAppinit, and
 * the location and owner message sent after sign-in. The @Before step finishes pending work and
 * then clears every notification, so lookups by id and counts see only what the test itself posts.
 * post(id) stands for an unrelated notification, which each test expects to survive or be cleared.
 */
package com.jh.news.com.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixririo.publiccomponent.cache.RecordCache;
import com.jh.ccp.CCPAppinit;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.location.JHLocationService;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.com.utils.NotifcationUtil;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.v4.HomePaperActivity;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import support.ServerTest;
import support.Tasks;
import support.Users;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends ServerTest {

	private static final String REMINDER = "You have not been back to News for a week: come and have a look.";
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Shadow of the real manager, used to read posted notifications back by id and to count them.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@Before
	public void startJobsDone() {
		// Pending tasks are finished before cancelAll, so work left from setup cannot post a
		// notification after the clearing.
		Tasks.finish();
		manager.cancelAll();
	}

	/**
	 * Posts a plain notification under the given id on the "news" channel, so a test can see
	 * whether other code cancels that id.
	 */
	private void post(int id) {
		manager.notify(id, new Notification.Builder(app, "news").setSmallIcon(R.drawable.icon).build());
	}

	/**
	 * The reminder is looked up under NotifcationUtil.NOTIFY_ID, and its content intent must open
	 * HomePaperActivity.
	 */
	private void assertReminder() {
		Notification reminder = notifications.getNotification(NotifcationUtil.NOTIFY_ID);
		assertEquals("News", shadowOf(reminder).getContentTitle());
		assertEquals(REMINDER, shadowOf(reminder).getContentText());
		assertEquals(HomePaperActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Sends the login broadcast with an int login_content extra and lets the work it starts
	 * finish; the tests use the values 3 and 4.
	 */
	private void loginBroadcast(int content) {
		app.sendBroadcast(new Intent(ILoginService.LOGIN_ACTION).putExtra("login_content", content));
		Tasks.finish();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void theWeekAlarmIsSetAtEachStartAndPostsTheReminderOnlyWithoutADefaultPart() throws Exception {
		// Calling onCreate again stands for an app start, and exactly one alarm must be scheduled
		// after it.
		app.onCreate();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long week = 7 * AlarmManager.INTERVAL_DAY;
		// The trigger time must be one week ahead, within one minute: now plus 7 * 86,400,000 =
		// 604,800,000 ms, with the minute covering the time the test itself takes.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - week) < 60000);

		// With no part stored, firing the alarm must cancel id 5 and post the reminder.
		post(5);
		alarms.fireAlarm(alarm);
		Tasks.finish();
		assertNull(notifications.getNotification(5));
		assertReminder();

		// Storing one part with PartId part-a gives the other case: the alarm must leave id 5 in
		// place and post no reminder.
		OneLevelColumnHelper.getInstance().inserts(Collections.singletonList(
				GsonUtil.parseMessage("{\"PartId\":\"part-a\"}", SideiItemDto.class)));
		manager.cancelAll();
		post(5);
		// Sends the scheduled alarm's PendingIntent directly, which triggers it a second time.
		alarm.operation.send();
		Tasks.finish();
		assertNotNull(notifications.getNotification(5));
		assertNull(notifications.getNotification(NotifcationUtil.NOTIFY_ID));
	}

	@Test
	public void theBootNoticeFollowsTheUsersPreferenceThatLoginContent3Reloads() {
		post(5);
		// With no user preference stored, the boot broadcast keeps id 5 and posts the reminder.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Tasks.finish();
		assertNotNull(notifications.getNotification(5));
		assertReminder();

		manager.cancelAll();
		Users.signIn("u-1");
		// login_content 3 after sign-in reloads the user's settings, which turns the notification
		// preference off, so the next boot broadcast must post nothing at all.
		loginBroadcast(3);
		assertFalse(prefs("usersetting").getBoolean("notification", true));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Tasks.finish();
		assertEquals(0, notifications.size());
	}

	@Test
	public void signingInFetchesTheUserTellsTheOwnerAndSendsTheLocation() {
		// Feeds a fixed position to the location listener so that the location sent after sign-in
		// can be checked; only the longitude 120.38 is asserted.
		Location location = new Location("gps");
		location.setLatitude(36.06);
		location.setLongitude(120.38);
		JHLocationService.getListener().onLocationChanged(location);
		final ContextDTO[] info = new ContextDTO[1];
		// Captures the ContextDTO that the application hands back once the user has been fetched;
		// the one-element array lets the anonymous class write it.
		NewsApplication.getInstance().setSettingactIGetResult(new IAddResult() {
			public void success(Object object) {
				info[0] = (ContextDTO) object;
			}

			public void fail(Object object) {
			}
		});
		// Reset to 0, so the value 1 seen afterwards can only come from this login.
		NewsContentActivity.loginFromNewsContent = 0;

		LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) page.findViewById(R.id.login_account)).setText("lin");
		((EditText) page.findViewById(R.id.login_password)).setText("harbour");
		page.findViewById(R.id.login_button).performClick();
		Tasks.finish();

		assertEquals(1, NewsContentActivity.loginFromNewsContent);
		// After sign-in, toastnewsdialog in customshared must hold a positive value.
		assertTrue(prefs("customshared").getLong("toastnewsdialog", 0) > 0);
		assertEquals("lin", info[0].getLoginAccount());
		// The first recorded owner message and the first recorded user location must both carry
		// the signed-in user's id u-1.
		JsonObject message = server().list("ownerMessages").get(0).getAsJsonObject();
		assertEquals("u-1", message.get("UserId").getAsString());
		assertEquals("我上线啦！", message.get("Message").getAsString());
		JsonObject where = server().list("userLocations").get(0).getAsJsonObject();
		assertEquals("u-1", where.get("UserId").getAsString());
		assertEquals(120.38, where.get("Longitude").getAsDouble(), 1e-9);
	}

	@Test
	public void signingOutCancelsTheMessageNotificationsAndEmptiesThePublishedContent() {
		// Posts ids 22131, 99131 and 5 and fills publishcontent and the record cache, so the test
		// can see sign-out cancel only the first two ids and clear both stores.
		Users.signIn("u-1");
		post(22131);
		post(99131);
		post(5);
		prefs("publishcontent").edit().putString("publishcontent", "draft").putString("ownerid", "o-1").commit();
		RecordCache.getInstance().savePartId("p2");

		CCPAppinit.getInstance(app).logOut(false, false);
		Tasks.finish();

		assertNull(notifications.getNotification(22131));
		assertNull(notifications.getNotification(99131));
		assertNotNull(notifications.getNotification(5));
		// Both publishcontent keys are set to empty strings rather than removed, because otherwise
		// the null default would come back.
		assertEquals("", prefs("publishcontent").getString("publishcontent", null));
		assertEquals("", prefs("publishcontent").getString("ownerid", null));
		// toastnewsdialog stays positive through sign-out.
		assertTrue(prefs("customshared").getLong("toastnewsdialog", 0) > 0);
		assertTrue(prefs("recordcache").getAll().isEmpty());
	}

	@Test
	public void forcedOfflineSignsInAnonymouslyAndLoadsTheDefaultPreferences() {
		// A signed-in user with notifications off and a saved part id is the state that
		// login_content 4 must undo.
		Users.signIn("u-1");
		prefs("usersetting").edit().putBoolean("notification", false).commit();
		RecordCache.getInstance().savePartId("p2");

		loginBroadcast(4);

		assertTrue(prefs("recordcache").getAll().isEmpty());
		assertFalse(ILoginService.getIntance().isUserLogin());
		// The anonymous sign-in takes its user id from the server and sends the app's id to it.
		assertEquals("anon-1", ContextDTO.getUserId());
		assertEquals(AppSystem.getInstance().getAppId(),
				server().list("anonymous").get(0).getAsJsonObject().get("AppId").getAsString());
		// The default preferences have notification on, which replaces the false written above.
		assertTrue(prefs("usersetting").getBoolean("notification", false));
	}
}
