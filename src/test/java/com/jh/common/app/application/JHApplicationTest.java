/*
 * Robolectric tests of the application's start, checked through the records the stub server keeps.
 * They cover the device info upload, a user info upload for a stored session, server frequencies
 * applied to the location listener, and the update notification. They also cover a saved device
 * record that is resent after a failed upload, and logged errors that are sent and then deleted.
 * Each test lets the start's background work end with Tasks.finish before asserting; tests that
 * need another start call onCreate after changing stored state.
 */
package com.jh.common.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.DBCollectOperation;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.update.UpdateNotify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import support.ServerTest;
import support.Tasks;

@RunWith(RobolectricTestRunner.class)
public class JHApplicationTest extends ServerTest {

	private Application app;
	private StubServer server;

	@Before
	public void grantLocation() {
		// The server is read here and reassigned when a test restarts it, so uploadsWith always
		// reads the running one.
		server = server();
		app = RuntimeEnvironment.getApplication();
		// Location permissions are granted before the start runs, so the app can register the
		// location request asserted below.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Collects, in arrival order, every record in the server's sessions list that has the given
	 * top-level key, such as EquipmentInfo or UserInfo.
	 */
	private JsonArray uploadsWith(String part) {
		JsonArray found = new JsonArray();
		for (JsonElement session : server.list("sessions")) {
			if (session.getAsJsonObject().has(part)) {
				found.add(session);
			}
		}
		return found;
	}

	@Test
	public void startUploadsDeviceInfoAppliesFrequenciesAndNotifiesUpdate() {
		// There is no onCreate call here: the start under test is the one made when the runner
		// created the application.
		Tasks.finish();

		JsonObject device = uploadsWith("EquipmentInfo").get(0).getAsJsonObject();
		assertEquals("android", device.getAsJsonObject("EquipmentInfo").get("EquipmentOS").getAsString());
		assertEquals(AppSystem.getInstance().getAppId(),
				device.getAsJsonObject("AppInfo").get("AppId").getAsString());
		assertTrue(CollectConfig.hasUploadDevice());
		// no stored user: no user info is sent
		assertEquals(0, uploadsWith("UserInfo").size());
		// the server's frequencies are applied, then the location listener is registered, with their distance
		assertEquals(250, CollectConfig.getUpdateDistance(100));
		// CollectConfig returns 250 rather than the 100 passed in, and the network provider's
		// location request uses the same 250 meters.
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(250f, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0)
				.getMinUpdateDistanceMeters(), 0f);
		// the server has version 2, newer than the app's 1
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(UpdateNotify.NOTIFY_ID));
	}

	@Test
	public void startUploadsTheStoredUsersInfo() {
		// The stored session holds user u-7 with the name lin, and onCreate then runs the start
		// again with that session.
		SharedPreferencesUtil.getInstance().saveSession(
				"{\"IsSuccess\":true,\"ContextDTO\":{\"UserId\":\"u-7\",\"UserName\":\"lin\"}}", true);
		app.onCreate();
		Tasks.finish();

		JsonObject user = uploadsWith("UserInfo").get(0).getAsJsonObject().getAsJsonObject("UserInfo");
		assertEquals("u-7", user.get("UserId").getAsString());
		// UserType is sent as 2, and the stored user name goes out as IUAccount.
		assertEquals("2", user.get("UserType").getAsString());
		assertEquals("lin", user.get("IUAccount").getAsString());
	}

	@Test
	public void failedDeviceUploadIsSavedAndResentOnTheNextStart() throws InterruptedException {
		Tasks.finish();
		// Removing deviceFlag makes the next start treat the device info as not yet sent.
		app.getSharedPreferences("collectconfig", Context.MODE_PRIVATE).edit().remove("deviceFlag").commit();
		// With the server stopped the upload fails, and the record is kept under deviceInfo as a
		// JSON array whose first entry holds EquipmentInfo with its RecodeTime.
		StubServer.stop();
		app.onCreate();
		Tasks.finish();
		assertFalse(CollectConfig.hasUploadDevice());
		String saved = JsonParser.parseString(app.getSharedPreferences("collectconfig", Context.MODE_PRIVATE)
				.getString("deviceInfo", null)).getAsJsonArray().get(0).getAsJsonObject()
				.getAsJsonObject("EquipmentInfo").get("RecodeTime").getAsString();
		// Waiting over a second means a record built at the next start would carry a later
		// RecodeTime than the saved one, so the equality below shows that the saved record was the
		// one sent.
		Thread.sleep(1100);

		// The restarted server has a fresh sessions list, so exactly one device upload appears.
		// After it succeeds the flag is set and the saved record is removed.
		server = StubServer.start();
		app.onCreate();
		Tasks.finish();
		assertTrue(CollectConfig.hasUploadDevice());
		assertNull(CollectConfig.getDeviceInfo());
		JsonArray devices = uploadsWith("EquipmentInfo");
		assertEquals(1, devices.size());
		assertEquals(saved, devices.get(0).getAsJsonObject().getAsJsonObject("EquipmentInfo")
				.get("RecodeTime").getAsString());
	}

	@Test
	public void loggedErrorsAreUploadedAndDeleted() {
		SQLiteDatabase db = DBCollectOperation.getInstance(app).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("content", "NullPointerException in part list");
		row.put("time", "2026-12-01 08:00:00");
		// The start reads its logged errors from rows in the errorlog table.
		db.insert("errorlog", null, row);
		app.onCreate();
		Tasks.finish();

		// The upload joins time and content with a single space, and the table is empty
		// afterwards.
		assertEquals("2026-12-01 08:00:00 NullPointerException in part list",
				server.list("errorLogs").get(0).getAsString());
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "errorlog"));
	}
}
