package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.app.util.ConcurrenceExcutor;

/** Lets the app's queued tasks run to their end, main-thread parts included. */
public final class Tasks {

	private Tasks() {
	}

	public static void finish() {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (ConcurrenceExcutor.hasUnfinishedTasks() && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
