/*
 * Tests that SinContext.start asks the settings path with appType, appId and configVersion,
 * applies the answer (keywords, market queries, ad refresh, debug logging, log tag), posts a start
 * message to the app service and starts analytics. An event tracked before start never reaches the
 * tracker log.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SinContextTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.useAsProxy();
		// Clears the static singleton so getContext builds a fresh one, free of state left by
		// other tests.
		ReflectionHelpers.setStaticField(SinContext.class, "context", null);
	}

	@After
	public void tearDown() {
		StandInServer.clearProxy();
		server.stop();
	}

	@Test
	public void startAppliesRemoteSettingsAndTracksOnlyOnceStarted() throws Exception {
		SinContext.trackEvent("flow", "early", "early");
		SinContext sc = SinContext.getContext();
		// Set to true before start so the later false results can only come from the remote
		// settings.
		sc.setAdRefreshForce(true);
		L.debugLogEnabled = true;

		sc.start(RuntimeEnvironment.getApplication());
		// Waits up to 5 s until both the keywords are applied and the start message has reached
		// the service.
		for (int i = 0; i < 100 && (!"kids,animals,sounds".equals(sc.getKeyWords())
				|| server.requests("/android-apps/service.php").isEmpty()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}

		Map<String, String> asked = server.requests("/android/settings.php").get(0).params();
		assertEquals("kids", asked.get("appType"));
		assertEquals("kidgame", asked.get("appId"));
		assertEquals("google", asked.get("configVersion"));
		assertEquals("kids,animals,sounds", sc.getKeyWords());
		assertEquals("kids animal games", sc.getMarketQuery());
		assertFalse(sc.isAdRefreshForce());
		assertFalse(L.debugLogEnabled);
		assertEquals("kidgame", L.LOGTAG);
		assertEquals("kids puzzles", sc.getMarketQueryForCategory("puzzle"));
		// A category the settings do not name gives null.
		assertNull(sc.getMarketQueryForCategory("none"));
		assertEquals("start", server.requests("/android-apps/service.php").get(0).params().get("message"));
		// settings without a market query keep the one there is
		new SinContext.RemoteConfigListener().onSinConfigurationChange(new JSONObject("{}"));
		assertEquals("kids animal games", sc.getMarketQuery());

		SinContext.trackPageView("/Main");
		String log = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").toString();
		assertTrue(log.contains("start UA-00000000-1"));
		assertTrue(log.contains("trackEvent flow, start, start, 1"));
		assertTrue(log.contains("trackPageView /Main"));
		// The early event tracked before start was not logged, even after tracking began.
		assertFalse(log.contains("early"));
	}
}
