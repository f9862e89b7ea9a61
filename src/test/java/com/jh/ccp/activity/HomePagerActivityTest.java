/*
 * Robolectric tests of the chat home, HomePagerActivity, run against the server that ServerTest
 * provides. Each test signs in a user from the server's data and opens the home, then changes
 * server data or pushes chat messages and waits for pages, menus, dialogs, toasts or started
 * intents to follow. Helpers read the pager's two pages by view type, read the rows of each page's
 * list and the unread total, and play a scan through the sweep menu item. A test may open several
 * homes in turn: every controller is kept so the after-method can shut all of them down, and home
 * always points at the newest one.
 */
package com.jh.ccp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Tasks.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.contact.view.NPCMessageViewNew;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.ccp.utils.StoreUtils;
import com.jh.ccp.view.ContactView;
import com.jh.ccp.view.DeptListView;
import com.jh.ccp.view.MessageView;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.market.contact.view.VisitorContactView;
import com.jh.market.contact.view.VisitorMessageView;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.ServerTest;
import support.Tasks;
import support.Users;

@RunWith(RobolectricTestRunner.class)
public class HomePagerActivityTest extends ServerTest {

	/**
	 * This is the application whose onCreate start reruns, and whose shared preferences the tests
	 * read and write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<HomePagerActivity>> homes = new ArrayList<>();
	private HomePagerActivity home;

	@After
	public void destroyHomes() {
		for (ActivityController<HomePagerActivity> controller : homes) {
			// Each controller comes from setup and is therefore resumed, so it is paused, stopped
			// and destroyed in lifecycle order.
			controller.pause().stop().destroy();
		}
	}

	/** The app starts with the stored session of a user of the stub server's data, who opens the chat home. */
	private ShadowActivity start(String userId) {
		Users.signIn(userId);
		// Rerunning onCreate after signing in makes the app start again with the new session,
		// which is how one test switches between users.
		app.onCreate();
		return open(userId);
	}

	/** Once the chat server's answer to the sign-in keeps the user's code, the chat home opens. */
	private ShadowActivity open(String userId) {
		// The home is built only after the sign-in answer's code is kept under the user id plus
		// "_statuscode" (for example org-lin_statuscode), because the pages the home shows follow
		// that code.
		await(() -> app.getSharedPreferences("ccp_store", 0).contains(userId + "_statuscode"));
		homes.add(Robolectric.buildActivity(HomePagerActivity.class).setup());
		// The newest controller's activity becomes home, which every helper reads.
		home = homes.get(homes.size() - 1).get();
		Tasks.finish();
		// signed in on the chat server anew: it sends the company logo
		await(() -> !StoreUtils.getInstance().getLogoName(app, userId).isEmpty());
		return shadowOf(home);
	}

	private View page(int index) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are found by type, not by position: index 1 picks the first child that is a
			// ContactView, and any other index picks the first child that is not. DeptListView and
			// VisitorContactView, asserted as page 1 below, are therefore ContactView subtypes.
			// When no child matches, an AssertionError names the index.
			if (pager.getChildAt(i) instanceof ContactView == (index == 1)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + index);
	}

	private List<String> rows(int index) {
		ListAdapter adapter = ((ListView) page(index).findViewById(R.id.lv_ccp_list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is its adapter item's toString. The assertions show message rows as title,
			// newline, content and contact rows as a single line, so a message with no content
			// ends in a bare newline.
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	private String total() {
		TextView total = (TextView) home.findViewById(R.id.tv_total);
		// A hidden badge reads as the empty string, so awaiting "1" waits until the badge is both
		// shown and set.
		return total.getVisibility() == View.VISIBLE ? total.getText().toString() : "";
	}

	private String started(ShadowActivity shadow) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the started screens in order.
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	private static ShadowActivity.IntentForResult startedForResult(ShadowActivity shadow) {
		// Robolectric records a start-for-result in both lists; taking the plain entry first keeps
		// a later started() call from returning this same screen.
		shadow.getNextStartedActivity();
		return shadow.getNextStartedActivityForResult();
	}

	private void scan(String result) {
		ShadowActivity shadow = shadowOf(home);
		shadow.clickMenuItem(R.id.menu_sweep);
		ShadowActivity.IntentForResult request = startedForResult(shadow);
		assertEquals(SweepScanCodeActivity.class.getName(), request.intent.getComponent().getClassName());
		// The home takes a scan as request code 100 answered with RESULT_OK and the scanned text
		// under "result". Idling the main looper lets the dialog or toast it posts appear before
		// the caller looks.
		assertEquals(100, request.requestCode);
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean hasMenuItem(int id) {
		// A fresh MenuBuilder filled by onCreateOptionsMenu shows which items the home would add
		// now, independent of any menu already shown.
		MenuBuilder menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		return menu.findItem(id) != null;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work that the button's listener posted, such as starting a screen or
		// showing a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<CharSequence> items(AlertDialog dialog) {
		// In every scan dialog below, the first item is the same heading line, followed by the
		// lines of the result.
		return Arrays.asList(shadowOf(dialog).getItems());
	}

	@Test
	public void pagesFollowTheStatusCodeAndTheContactChoice() {
		start("org-lin");
		assertEquals(MessageView.class, page(0).getClass());
		assertEquals(DeptListView.class, page(1).getClass());
		// the chat server's answers: the user's groups as chats, the users by department under the logo
		await(() -> rows(1).size() == 4);
		assertEquals(Arrays.asList("News desk\n"), rows(0));
		assertEquals("Editorial · Lin Wei", rows(1).get(0));
		assertEquals("Pelmedor Newsroom", ((TextView) page(1).findViewById(R.id.tv_ccp_header)).getText().toString());

		// no network: page 0 reminds of it
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With no active network, the connectivity broadcast makes page 0 show its reminder; the
		// looper must idle for the receiver to run.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.tv_net_remind).getVisibility());

		start("org-zhao");
		assertEquals(NPCMessageViewNew.class, page(0).getClass());
		// public contacts' and advertise messages come before the chats
		server().chat.push("org-zhao", JsonParser.parseString("{\"Type\":\"Public\",\"Bodies\":[{\"Title\":"
				+ "\"Readers' square\",\"Content\":\"Welcome\"}]}").getAsJsonObject());
		server().chat.push("org-zhao", JsonParser.parseString("{\"Type\":\"Advertise\",\"Advertise\":{\"Title\":"
				+ "\"Offer\",\"Content\":\"Half price\"}}").getAsJsonObject());
		// Four rows: the advertise and public messages just pushed plus the user's two chats. The
		// advertise row comes first even though it was pushed second.
		await(() -> rows(0).size() == 4);
		assertEquals(Arrays.asList("Offer\nHalf price", "Readers' square\nWelcome"), rows(0).subList(0, 2));

		// Storing false under the user id in isChecked makes page 1 the plain ContactView, whose
		// first row is a bare name with no department.
		app.getSharedPreferences("isChecked", 0).edit().putBoolean("org-wu", false).commit();
		start("org-wu");
		assertEquals(ContactView.class, page(1).getClass());
		await(() -> rows(1).size() == 4);
		assertEquals("Chen Jie", rows(1).get(0));

		start("org-chen");
		assertEquals(VisitorMessageView.class, page(0).getClass());
		// A user who is not a member gets the visitor views, and page 1 lists only the public
		// scene.
		assertEquals(VisitorContactView.class, page(1).getClass());
		// the scenes fetched for users other than members
		await(() -> rows(1).equals(Arrays.asList("Readers' square")));
	}

	@Test
	public void menuItemsStartTheirScreens() {
		ShadowActivity shadow = start("org-lin");
		shadow.clickMenuItem(R.id.menu_search_item);
		assertEquals(SearchActivity.class.getName(), started(shadow));
		shadow.clickMenuItem(R.id.menu_group_create);
		// Group creation asks for a result with code 300 and preselects the signed-in user in
		// contact_list.
		ShadowActivity.IntentForResult create = startedForResult(shadow);
		assertEquals(DeptListActivity.class.getName(), create.intent.getComponent().getClassName());
		assertEquals(300, create.requestCode);
		assertEquals(Arrays.asList("org-lin"), create.intent.getStringArrayListExtra("contact_list"));
		shadow.clickMenuItem(R.id.menu_invitation);
		assertEquals(LocalContactsActivity.class.getName(), started(shadow));
		// user auth is on and the server has the user authenticated (code 4)
		shadow.clickMenuItem(R.id.menu_share_notice);
		assertEquals(PublishNoticeActivity.class.getName(), started(shadow));

		// With the isChecked flag false, group creation instead starts ContactsEditActivity
		// without asking for a result, while still preselecting the user.
		app.getSharedPreferences("isChecked", 0).edit().putBoolean("org-wu", false).commit();
		shadow = start("org-wu");
		shadow.clickMenuItem(R.id.menu_group_create);
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(ContactsEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Arrays.asList("org-wu"), edit.getStringArrayListExtra("contact_list"));
	}

	@Test
	public void aManagerSignedInOnTheLoginPageFindsTheInvitationOnFirstOpening() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText("lin.desk");
		((EditText) login.findViewById(R.id.login_password)).setText("harbour");
		login.findViewById(R.id.login_button).performClick();
		// The login page has already signed the user in, so open is used instead of start: it only
		// waits for the chat sign-in and builds the home, without rerunning onCreate.
		open("org-lin");
		assertTrue(hasMenuItem(R.id.menu_invitation));
		// hasMenuItem builds the menu anew each time, so after the user switch it reflects the
		// second user's home.
		start("org-wu");
		assertFalse(hasMenuItem(R.id.menu_invitation));
	}

	@Test
	public void shareNoticeAlertsUntilTheUserIsAuthenticated() {
		ShadowActivity shadow = start("org-zhao");
		shadow.clickMenuItem(R.id.menu_share_notice);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Until the server reports the user as authenticated, share notice only shows this alert
		// and starts nothing.
		assertEquals(app.getString(R.string.str_user_auth_unable), shadowOf(alert).getMessage().toString());
		assertEquals(null, shadow.getNextStartedActivity());

		// confirming asks the server again
		server().list("chatUsers").get(1).getAsJsonObject().addProperty("AuthCode", 4);
		// AuthCode 4 is set on the second server user before confirming, so the fresh query sent
		// by the positive button finds the user authenticated. Tasks.finish runs before the item
		// is clicked again.
		click(alert, DialogInterface.BUTTON_POSITIVE);
		Tasks.finish();
		shadow.clickMenuItem(R.id.menu_share_notice);
		assertEquals(PublishNoticeActivity.class.getName(), started(shadow));
	}

	@Test
	public void visitorsRefreshTheScenesFromTheirMenu() {
		ShadowActivity shadow = start("org-chen");
		RoboMenu menu = new RoboMenu(home);
		// The options menu is built through onCreatePanelMenu on a RoboMenu so the test holds the
		// same MenuItem objects the home later shows and hides; the short idle runs what the home
		// posts after building the menu.
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		MenuItem refresh = menu.findItem(R.id.menu_refresh);
		// Refresh is shown only on page 1: it is hidden while page 0 is current and appears once
		// the pager moves to 1, at which point the contact tab turns green.
		assertFalse(refresh.isVisible());
		((ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(1);
		assertTrue(refresh.isVisible());
		assertEquals(app.getColor(R.color.green), ((TextView) home.findViewById(R.id.tv_contact)).getCurrentTextColor());

		server().list("chatGroups").add(JsonParser.parseString("{\"GroupId\":\"grp-tips\",\"Name\":\"Tip line\","
				+ "\"Public\":true,\"Members\":[]}"));
		shadow.clickMenuItem(R.id.menu_refresh);
		// While the fetch runs the refresh item stays hidden. It reappears once the list holds the
		// new public group after the existing scene.
		assertFalse(refresh.isVisible());
		Tasks.finish();
		assertEquals(Arrays.asList("Readers' square", "Tip line"), rows(1));
		assertTrue(refresh.isVisible());
	}

	@Test
	public void scanResultsShowTheirDialogs() {
		start("org-lin");
		scan("http://127.0.0.1/about");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("扫描结果：", "http://127.0.0.1/about"), items(dialog));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		Intent visit = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://127.0.0.1/about", visit.getDataString());

		// For a card running from BEGIN to END, the dialog lists only the inner lines, but the
		// negative button copies the whole text to the clipboard, BEGIN and END lines included.
		String card = "BEGIN:VCARD\nFN:Lin Wei\nTEL:5550100\nEND:VCARD";
		scan(card);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("扫描结果：", "FN:Lin Wei", "TEL:5550100"), items(dialog));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(card, clipboard.getText().toString());
		assertEquals(app.getString(R.string.str_has_copy), ShadowToast.getTextOfLatestToast());

		// Plain digits show as a one-line result.
		scan("6901234567892");
		assertEquals(Arrays.asList("扫描结果：", "6901234567892"), items(ShadowAlertDialog.getLatestAlertDialog()));

		// a one-line BEGIN code, a damaged group card, or one without the member who shows it, is an unknown code too
		for (String unknown : new String[] { "no code here", "BEGIN:VCARD", "{\"GroupId\":\"bar-team\"", "{\"GroupId\":\"grp-desk\"}" }) {
			// Resetting the toast first keeps the failure toast from an earlier case from
			// satisfying this one.
			ShadowToast.reset();
			scan(unknown);
			assertEquals(app.getString(R.string.str_sweep_failed), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void scannedGroupCardJoinsTheGroupThroughTheChatServer() {
		ShadowActivity shadow = start("org-wu");
		scan("{\"GroupId\":\"grp-desk\",\"UserId\":\"org-lin\"}");
		// Joining goes through the server before the chat opens, so the test waits for the start
		// instead of reading it at once.
		await(() -> shadow.peekNextStartedActivity() != null);
		Intent chat = shadow.getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("grp-desk", chat.getStringExtra("chatId"));
		assertEquals(app.getString(R.string.str_add_group_success), ShadowToast.getTextOfLatestToast());
		JsonElement members = server().list("chatGroups").get(0).getAsJsonObject().get("Members");
		// The server appended the joining user after the group's two existing members.
		assertEquals("[\"org-lin\",\"org-zhao\",\"org-wu\"]", members.toString());

		// the one who shows the card is no member: the server refuses
		scan("{\"GroupId\":\"grp-sales\",\"UserId\":\"org-chen\"}");
		// The refusal is reported with the str_no_network toast, and no chat opens.
		await(() -> app.getString(R.string.str_no_network).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadow.getNextStartedActivity());
	}

	@Test
	public void pushedMessagesUpdateThePageAndTheTotal() {
		start("org-lin");
		// Waiting for the single chat row first means the home has loaded before the push, so the
		// first pushed message takes the total from nothing to 1.
		await(() -> rows(0).size() == 1);
		server().chat.send("org-zhao", "grp-desk", "Deadline at six");
		await(() -> total().equals("1"));
		// The row shows the unread count in parentheses after the title, with the pushed text as
		// its content.
		assertEquals(Arrays.asList("News desk (1)\nDeadline at six"), rows(0));

		// With the stored count set to 120, one more message gives a total above 99, which is
		// displayed as 99+.
		SummaryDao.getInstance(app).updateMessageCount("org-lin", "grp-desk", 120);
		server().chat.send("org-zhao", "grp-desk", "Moved to seven");
		await(() -> total().equals("99+"));
	}

	@Test
	public void platformNewsMakeTheFixedChatsSummary() {
		start("org-lin");
		JsonObject news = JsonParser.parseString("{\"Type\":\"News\",\"Message\":{\"MsgType\":1,\"Count\":0,"
				+ "\"Sendtime\":\"2026-12-01 08:00:00\",\"ItemModels\":[{\"Title\":\"Budget\","
				+ "\"Description\":\"The budget passed\"}]}}").getAsJsonObject();
		assertTrue(server().chat.push("org-lin", news));
		// The same news is pushed twice and each push is asserted to return true; both count
		// toward the fixed chat's summary.
		assertTrue(server().chat.push("org-lin", news));
		String chatId = "0z0z0z0z0z0z0z0z0zz0z0z0z";
		await(() -> SummaryDao.getInstance(app).findSummaryCount("org-lin", chatId) == 2);
		MessageSummary summary = SummaryDao.getInstance(app).findMessageSummary("org-lin", chatId);
		// The summary uses the title that page 1 shows as its header as the chat title, and the
		// first item's description as its content.
		assertEquals("Pelmedor Newsroom", summary.getChatTitle());
		assertEquals("The budget passed", summary.getContent());
		await(() -> total().equals("2"));
	}

	@Test
	public void forwardOpensRecentContactsWithTheSortedMessages() {
		ShadowActivity shadow = start("org-lin");
		MessageItemModel link = GsonUtil.parseMessage("{\"MsgType\":0,\"Title\":\"Budget\",\"Url\":\"http://127.0.0.1/b\"}",
				MessageItemModel.class);
		// Forwarding is driven through the listener that PlatformPlug_in hands out, the same way
		// the platform side would call it.
		PlatformPlug_in.getInstance().getOnMsgForwardListener().onMsgForward(link);
		Intent forward = shadow.getNextStartedActivity();
		assertEquals(RecentContactsActivity.class.getName(), forward.getComponent().getClassName());
		// RecentContactsActivity receives type 5 and a one-entry LIST whose ChatEntity carries the
		// forwarded message as JSON.
		assertEquals(5, forward.getIntExtra("type", 0));
		@SuppressWarnings("unchecked")
		List<ChatEntity> list = (List<ChatEntity>) forward.getSerializableExtra("LIST");
		assertEquals(1, list.size());
		assertTrue(list.get(0).toString(), list.get(0).toString().contains("\"Title\":\"Budget\",\"Url\":\"http://127.0.0.1/b\""));
	}

	@Test
	public void forbiddenUsersAreMarkedAndTheSignedInOneSignsOut() {
		start("org-lin");
		await(() -> rows(1).size() == 4);
		server().chat.forbid("org-wu");
		// Forbidding another user only appends the str_user_forbidden mark to that user's row; the
		// signed-in user stays logged in.
		await(() -> rows(1).contains("Sales · Wu Fang " + app.getString(R.string.str_user_forbidden)));
		assertTrue(ILoginService.getIntance().isUserLogin());

		server().chat.forbid("org-lin");
		// Forbidding the signed-in user shows this toast, signs the user out and leaves
		// ContextDTO's user id as the empty string.
		await(() -> "用户被禁用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertEquals("", ContextDTO.getUserId());
	}

	@Test
	public void fixedChatIsReadModifiedUsersRefetchedAndBackLocks() {
		start("org-lin");
		// the platform's news chat screen reads the fixed chat and clears its notification
		String chatId = "0z0z0z0z0z0z0z0z0zz0z0z0z";
		assertTrue(server().chat.push("org-lin", JsonParser.parseString("{\"Type\":\"News\",\"Message\":{\"MsgType\":0,"
				+ "\"Sendtime\":\"2026-12-01 08:00:00\",\"ItemModels\":[{\"Title\":\"Budget\"}]}}").getAsJsonObject()));
		await(() -> SummaryDao.getInstance(app).findSummaryCount("org-lin", chatId) == 1);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// The notification is posted with the chat id as its tag and 0 as its id. The read
		// listener then zeroes the fixed chat's count, and the clear call cancels that
		// notification.
		notifications.notify(chatId, 0, new Notification());
		PlatformPlug_in.getInstance().getOnMsgReadListener().onMsgRead();
		PlatformPlug_in.getInstance().getOnMsgReadListener().onClearNotifcation();
		assertEquals(0, SummaryDao.getInstance(app).findSummaryCount("org-lin", chatId));
		assertEquals(null, shadowOf(notifications).getNotification(chatId, 0));

		// another user's info changes on the chat server: page 1 fetches the users again
		await(() -> rows(1).size() == 4);
		server().list("chatUsers").get(3).getAsJsonObject().addProperty("Name", "Wu Ling");
		server().chat.push("org-lin", JsonParser.parseString("{\"Type\":\"ModifyUser\",\"FromId\":\"org-wu\"}").getAsJsonObject());
		await(() -> rows(1).contains("Sales · Wu Ling"));

		SharedPreferences store = app.getSharedPreferences("ccp_store", 0);
		// Back locks only when a device lock is stored: without the user's _devicelock entry no
		// lock state is written, and with it back sets the user's _lockstate to true.
		home.onBackPressed();
		assertFalse(store.contains("org-lin_lockstate"));
		store.edit().putString("org-lin_devicelock", "2580").commit();
		home.onBackPressed();
		assertTrue(store.getBoolean("org-lin_lockstate", false));
	}
}
