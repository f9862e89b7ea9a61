/*
 * Brings one activity of the app up under Robolectric so a person can inspect it. The launcher
 * comes from resolving a MAIN/LAUNCHER intent within the app's own package, unless the start
 * property names another activity. show() lets each activity's tasks and chat replies settle,
 * prints its visible texts through printTexts and renders its window at a fixed 480×800.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;
import support.Tasks;
import support.Users;

/**
 * The app's start under Robolectric: mvn -B test -Dtest=AppStart -Dstart=<activity class>
 * [-Duser=<UserId>] (the launcher when -Dstart is not given; signed in as the user of the stub
 * server's data when -Duser is given). Starts the stub server, builds the activity to visible,
 * lets its tasks finish, prints the texts on screen and writes target/start.png; a start screen's
 * countdown then runs and the home it opens is shown the same way (target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Tasks.finish();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcherName = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, PackageManager.MATCH_ALL).activityInfo.name;
		String name = System.getProperty("start", launcherName);
		String user = System.getProperty("user", "");
		if (!user.isEmpty()) {
			// the app started with the stored session of that user of the stub server's data, whose chat
			// sign-in is answered before the start
			Users.signIn(user);
			// onCreate runs again so the application's start-up reads the session just stored. The
			// sleep gives replies on other threads time to arrive, and the second finish runs what
			// they queued.
			RuntimeEnvironment.getApplication().onCreate();
			Tasks.finish();
			Thread.sleep(1000);
			Tasks.finish();
		}
		Activity activity = show(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)),
				"target/start.png");
		if (name.endsWith(".InitAcitivity")) {
			// a start screen (the launcher, the template's) counts down, then opens the home: shown too, in target/home.png
			for (int second = 0; second < 10 && !activity.isFinishing(); second++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Tasks.finish();
			}
			Intent home = shadowOf(activity).getNextStartedActivity();
			// The started intent itself is given to buildActivity, so the home sees its extras.
			show(Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class),
					home), "target/home.png");
		}
		StubServer.stop();
	}

	private static Activity show(ActivityController<? extends Activity> controller, String png) throws Exception {
		controller.setup().visible();
		Tasks.finish();
		// answers of the chat server's connection
		Thread.sleep(1000);
		Tasks.finish();
		Activity activity = controller.get();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
		printTexts(root);
		// EXACTLY specs and a fixed layout give the decor view 480×800 whatever the emulated
		// display is, matching the bitmap. PNG is lossless, so the quality of 100 is ignored.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen written to " + png);
		return activity;
	}

	/**
	 * A view that is not VISIBLE is skipped along with all its children. Any TextView subclass,
	 * such as a Button, prints its text when it is not empty.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
