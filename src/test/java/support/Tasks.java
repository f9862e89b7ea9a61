/*
 * Drains the app's work in tests. finish() alternates idling the main looper with 5 ms sleeps
 * while ConcurrenceExcutor reports unfinished tasks, and it stops waiting after 20 s without
 * failing. await() repeats finish() and moves the looper clock 50 ms until its condition holds,
 * failing after 10 s.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.app.util.ConcurrenceExcutor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's queued tasks run to their end, main-thread parts included. */
public final class Tasks {

	private Tasks() {
	}

	public static void finish() {
		long end = System.currentTimeMillis() + 20000;
		// The do loop idles the looper at least once, even when no task is pending.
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

	/** Waits up to 10 s for what other threads do, letting the tasks and the main looper go on. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			finish();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
