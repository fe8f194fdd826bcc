/*
 * Tests InstallValidator.validate with app id kidgame. With nothing stored, the request carries a
 * and the APK size f, and the answer leads to a Verification failed! dialog whose neutral button
 * closes it without the continuation ever running. With vstatus 200 already stored, the
 * continuation runs at once and no request is sent.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InstallValidatorTest {
	private static final String PATH = "/services/validate.php";
	private StandInServer server;
	private Activity activity;
	/**
	 * Set only by the continuation passed to validate, so false means validation never let the app
	 * go on.
	 */
	private boolean wentOn;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.useAsProxy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		StandInServer.clearProxy();
		server.stop();
	}

	@Test
	public void refusedLicenceShowsVerificationFailedAndStops() throws Exception {
		InstallValidator.validate(activity, "kidgame", p -> wentOn = true);
		// Up to 100 rounds of 50 ms: sleeping lets the request complete and idling delivers its
		// result to the main looper, where the dialog is shown.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Verification failed!", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertFalse(wentOn);
		// The default is 301 as well, so this holds whether 301 was stored or nothing was.
		assertEquals(301, activity.getSharedPreferences("kidgame", 0).getInt("vstatus", 301));
		Map<String, String> sent = server.requests(PATH).get(0).params();
		assertEquals("kidgame", sent.get("a"));
		// f is the length in bytes of the installed APK at sourceDir.
		assertEquals(String.valueOf(new File(activity.getApplicationInfo().sourceDir).length()), sent.get("f"));

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(wentOn);
	}

	@Test
	public void storedStatus200GoesOnWithoutAsking() throws Exception {
		activity.getSharedPreferences("kidgame", 0).edit().putInt("vstatus", 200).commit();
		InstallValidator.validate(activity, "kidgame", p -> wentOn = true);
		assertTrue(wentOn);
		// Leaves time for a stray request to arrive before checking that none did.
		Thread.sleep(200);
		assertTrue(server.requests(PATH).isEmpty());
	}
}
