/*
 * Checks the activity's screen under Robolectric against a fresh ResultsServer that setup starts
 * and teardown stops, after cancelling the app's timer t. Tests click buttons, drive the main
 * looper through Looping, then read the text area, bars and the server's stored results.
 */
package org.belnelin.cputest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import benchsite.ResultsServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	ResultsServer server;
	cputestclass app;

	@Before
	public void open() throws Exception {
		server = new ResultsServer();
		app = Robolectric.buildActivity(cputestclass.class).setup().get();
	}

	@After
	public void close() {
		app.t.cancel();
		server.stop();
	}

	@Test
	public void screenOpens() {
		assertTrue(app.cpuinfo.getText().toString().startsWith("处理器 :"));
		assertTrue(shadowOf(app.webview).getLastLoadedUrl().startsWith("http://www.benchsite.example/"));
		assertNotNull(app.findViewById(R.id.start));
		assertNotNull(app.findViewById(R.id.myresults));
		assertNotNull(app.findViewById(R.id.worldresults));
	}

	@Test
	public void benchmarkShowsAndUploadsItsSeconds() {
		app.start.performClick();
		assertFalse(app.start.isEnabled());
		// Start stays disabled while the benchmark runs, so waiting until it is enabled again
		// waits for the whole run.
		Looping.until(app.start::isEnabled);
		Matcher total = Pattern.compile("总共测试时间 :(\\d+) seconds\n$").matcher(app.textarea.getText());
		assertTrue(app.textarea.getText().toString(), total.find());
		assertFalse("test 2 found nothing in the page", app.textlist.isEmpty());
		// One run stores exactly one result, whose seven fields include the shown seconds and the
		// loopback caller as ip.
		assertEquals(1, server.results.size());
		Map<String, String> result = server.results.get(0);
		assertEquals(total.group(1), result.get("result"));
		assertEquals(7, result.size());
		assertEquals("127.0.0.1", result.get("ip"));
	}

	@Test
	public void benchmarkWithoutItsPageShowsNoTime() {
		// Stopping the server makes test 2's download fail, so only its failure line shows.
		server.stop();
		Looping.press(app, R.id.start);
		assertEquals("测试 2 : 失败\n", app.textarea.getText().toString());
	}

	@Test
	public void secondRunCountsFromZero() {
		Looping.press(app, R.id.start);
		List<String> shown = new ArrayList<>();
		// Added after the first run, the watcher records every text the second run shows; its
		// timer must restart at 0.
		app.textarea.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		Looping.press(app, R.id.start);
		assertTrue(shown.toString(), shown.contains("定时开始 :0 秒"));
	}

	@Test
	public void myResultsListsTheCallersResults() {
		// postData uploads innerSeconds directly, so results exist without a benchmark run.
		app.innerSeconds = 42;
		app.postData();
		Looping.press(app, R.id.myresults);
		assertTrue(app.textarea.getText().toString(), app.textarea.getText().toString().matches("我的结果\n.*\n1\\. \\| 42 s .*\n"));
	}

	@Test
	public void worldRankingListsFewestSecondsFirst() {
		// Posted as 30, 10, 20; the ranking must sort them ascending.
		for (int seconds : new int[] {30, 10, 20}) {
			app.innerSeconds = seconds;
			app.postData();
		}
		Looping.press(app, R.id.worldresults);
		assertTrue(app.textarea.getText().toString(), app.textarea.getText().toString()
				.matches("世界排名\n1\\. \\| 10 s .*\n 2\\. \\| 20 s .*\n 3\\. \\| 30 s .*\n"));
	}

	@Test(expected = IllegalStateException.class)
	public void closingStopsTheCpuLoadTimer() {
		// Starting the timer after destroy must throw IllegalStateException, as a cancelled
		// java.util.Timer does.
		Robolectric.buildActivity(cputestclass.class).setup().destroy().get().starttimer();
	}

	@Test
	public void cpuLoadShowsAfterATick() {
		Looping.until(() -> app.cpuusage.length() > 0);
		Matcher load = Pattern.compile("CPU使用率 :([0-9.]+)%").matcher(app.cpuusage.getText());
		assertTrue(app.cpuusage.getText().toString(), load.matches());
		// The bar holds the load truncated to an int, e.g. 37.8% gives 37.
		assertEquals((int) Float.parseFloat(load.group(1)), app.cpubar.getProgress());
	}

	@Test
	public void myResultsWithTheServerDownShowsItsHeaderAlone() {
		server.stop();
		Looping.press(app, R.id.myresults);
		// With the server down only the two header lines remain.
		assertEquals("我的结果\n示例汉化组（localizer.example），追求品质。\n", app.textarea.getText().toString());
	}
}
