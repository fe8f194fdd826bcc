/*
 * Checks that an uncaught exception on a background thread, once MainActivity is set up, starts
 * ExceptionReportActivity and kills the process. Of two report screens opened from that intent,
 * only the Send one posts the report to the exception path, with stack trace, package, version and
 * token. setUp saves the JVM-wide default handler and points the ad server at a path with no ads;
 * tearDown restores the handler, clears the proxy and stops the server.
 */
package com.galvonor.rat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.taldetor.android.activity.ExceptionReportActivity;
import com.taldetor.android.game.kidgame.R;
import com.taldetor.android.game.kidgame.backend.API;
import com.taldetor.android.game.kidgame.activity.MainActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {
	private static final String PATH = "/exception_handler/exception.php";
	private StandInServer server;
	private Thread.UncaughtExceptionHandler previous;

	@Before
	public void setUp() {
		// Saved before the app installs its own handler, so tearDown can put the earlier one back.
		previous = Thread.getDefaultUncaughtExceptionHandler();
		server = StandInServer.start();
		server.useAsProxy();
		// No ads: the stand-in answers this path with no ad list.
		API.adServerUrl = server.url("/none/api.php?");
	}

	@After
	public void tearDown() {
		// The default handler is JVM-wide: give it back so later test classes don't use this one.
		Thread.setDefaultUncaughtExceptionHandler(previous);
		StandInServer.clearProxy();
		server.stop();
	}

	@Test
	public void uncaughtExceptionOpensReportThatOnlySendPosts() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread crashing = new Thread(() -> { throw new IllegalStateException("crash-marker"); });
		crashing.start();
		// join makes the handler finish before the started activity is read below.
		crashing.join();

		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExceptionReportActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// Both screens get the same report intent, so the only difference between them is the
		// button pressed.
		Activity dontSend = Robolectric.buildActivity(ExceptionReportActivity.class, report).setup().get();
		dontSend.findViewById(R.id.exception_report_dont_send).performClick();
		assertTrue(dontSend.isFinishing());
		Activity send = Robolectric.buildActivity(ExceptionReportActivity.class, report).setup().get();
		send.findViewById(R.id.exception_report_send).performClick();
		assertTrue(send.isFinishing());

		// Polls up to 100 times, 50 ms each (5 s in all): sleeping lets the post's thread run, and
		// idling the main looper runs what it posts there.
		for (int i = 0; i < 100 && server.requests(PATH).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		Thread.sleep(300); // room for a stray post from Don't send to arrive
		List<StandInServer.Request> sent = server.requests(PATH);
		// Exactly one post; a post from Don't send would make it 2.
		assertEquals(1, sent.size());
		Map<String, String> params = sent.get(0).params();
		assertTrue(params.get("APPLICATION_STACKTRACE").contains("IllegalStateException: crash-marker"));
		assertEquals("com.taldetor.android.game.kidgame", params.get("APPLICATION_PACKAGE"));
		assertEquals("1.0", params.get("APPLICATION_VERSION"));
		assertEquals(Constants.SECURITY_TOKEN, params.get("SECURITY_TOKEN"));
	}
}
