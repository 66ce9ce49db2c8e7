/*
 * Builds the activity under Robolectric with a local ResultsServer, waits for the first CPU load
 * reading, then clicks each button named in the comma-separated press property and prints the text
 * area after each click. Last it prints CPU info, load, both progress bars and every toast shown.
 */
package org.belnelin.cputest;

import android.widget.Toast;
import benchsite.ResultsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start (see README): presses the buttons that -Dpress names and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		ResultsServer server = new ResultsServer();
		cputestclass app = Robolectric.buildActivity(cputestclass.class).setup().get();
		Looping.until(() -> app.cpuusage.length() > 0);
		for (String name : System.getProperty("press", "").split(",")) {
			// An unset property splits into one empty name, which is skipped.
			if (name.isEmpty()) continue;
			// getIdentifier maps the name to a view id; press then waits for the worker threads it
			// starts.
			Looping.press(app, app.getResources().getIdentifier(name, "id", app.getPackageName()));
			System.out.println("[" + name + "]\n" + app.textarea.getText());
		}
		System.out.println(app.cpuinfo.getText() + "\n" + app.cpuusage.getText() + "\ncpubar " + app.cpubar.getProgress()
				+ "%, test 1 " + app.pbartest1.getProgress() + "/" + app.pbartest1.getMax()
				+ ", test 2 " + app.pbartest2.getProgress() + "/" + app.pbartest2.getMax());
		for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			System.out.println("toast: " + ReflectionHelpers.getField(Shadows.shadowOf(toast), "text"));
		// Cancelling the timer and stopping the server end the run cleanly.
		app.t.cancel();
		server.stop();
	}
}
