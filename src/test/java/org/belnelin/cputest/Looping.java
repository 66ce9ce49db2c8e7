package org.belnelin.cputest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/**
 * Keeps Robolectric's paused main looper going in real time, as a phone's would, while the app's
 * Timer and worker threads post to it.
 */
final class Looping {

	/** Presses a button and loops until the benchmark or ranking thread it starts has ended. */
	static void press(cputestclass app, int id) {
		app.findViewById(id).performClick();
		until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().matches("backAlias[123]") && t.isAlive()));
	}

	/** Loops for at most 30 seconds until done holds, then runs what is left queued. */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
