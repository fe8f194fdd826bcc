/*
 * Checks that RewardsUtils.runRewardFullScreenForAction starts an info dialog activity and records
 * an analytics event only for the call with 100 as its third argument, not for the call with 0.
 * The event is read back from Robolectric's log.
 */
package com.taldetor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.taldetor.android.ui.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardsUtilsTest {

	/**
	 * Joins every message logged under the GoogleAnalyticsTracker tag, one per line.
	 */
	private static String events() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker"))
			sb.append(item.msg).append('\n');
		return sb.toString();
	}

	@Test
	public void infoDialogAndEventOnlyWhenGranted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With 0 as the third argument no activity is started and, as checked at the end, nothing
		// is logged.
		RewardsUtils.runRewardFullScreenForAction("never", activity, 0, R.string.app_name, R.string.category);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		RewardsUtils.runRewardFullScreenForAction("zoo", activity, 100, R.string.app_name, R.string.category);
		ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
		// The dialog is started for result with request code 0, its title and message taken from
		// the two string ids.
		assertEquals(0, info.requestCode);
		assertEquals("com.taldetor.android.activity.InfoDialogActivity", info.intent.getComponent().getClassName());
		assertEquals(activity.getString(R.string.app_name), info.intent.getStringExtra("title"));
		assertEquals(activity.getString(R.string.category), info.intent.getStringExtra("message"));

		String event = "trackEvent rewards, full_screen_rewarded_zoo, zoo, 1";
		// The event arrives asynchronously, so this polls at most 100 times, 20 ms apart: about 2
		// s.
		for (int i = 0; i < 100 && !events().contains(event); i++)
			Thread.sleep(20);
		assertTrue(events().contains(event));
		assertFalse(events().contains("never"));
	}
}
