package org.belnelin.cputest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	@Test
	public void screenOpens() {
		cputestclass app = Robolectric.buildActivity(cputestclass.class).setup().get();
		assertTrue(app.cpuinfo.getText().toString().startsWith("处理器 :"));
		assertTrue(shadowOf(app.webview).getLastLoadedUrl().startsWith("http://www.benchsite.example/"));
		assertNotNull(app.findViewById(R.id.start));
		assertNotNull(app.findViewById(R.id.myresults));
		assertNotNull(app.findViewById(R.id.worldresults));
		app.t.cancel();
	}
}
