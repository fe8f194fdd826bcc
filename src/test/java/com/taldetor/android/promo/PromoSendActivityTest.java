/*
 * Opens the promo send dialog from a plain host activity, which should start PromoSendActivity for
 * a result. The test then builds that activity from the same intent and checks its title, the
 * buttons it shows, the SMS intent it sends and how it exits.
 */
package com.taldetor.android.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PromoSendActivityTest {
	@Test
	public void showsTheChosenChannelsSendsBySmsAndExitsWithOk() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// This combination of channel flags should leave SMS and Exit as the only visible buttons.
		// Request code 9 must come back on the started intent.
		DialogUtils.openPromoSendDialog("menu", false, true, false, false, true, host, 9, R.string.app_name);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(9, started.requestCode);
		assertEquals("com.taldetor.android.promo.PromoSendActivity", started.intent.getComponent().getClassName());
		assertNotNull(host.getPackageManager().resolveActivity(started.intent, 0)); // declared in the manifest
		Activity promo = Robolectric.buildActivity(PromoSendActivity.class, started.intent).setup().get();

		assertTrue(((TextView) promo.findViewById(R.id.promo_send_title_id)).getText().toString().contains("Kid Game"));
		// Buttons are read from the exit button's parent in child order, keeping only visible
		// ones, so the list reads SMS then Exit.
		ViewGroup root = (ViewGroup) promo.findViewById(R.id.promo_send_exit_id).getParent();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof Button && root.getChildAt(i).getVisibility() == View.VISIBLE)
				shown.add(((Button) root.getChildAt(i)).getText().toString());
		assertEquals("[SMS, Exit]", shown.toString());

		promo.findViewById(R.id.promo_send_sms_id).performClick();
		Intent sms = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent has no recipient. Its sms_body extra must name the app and carry its
		// market link.
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("Kid Game") && body.contains("market://details?id=com.taldetor.android.game.kidgame"));
		// Sending by SMS leaves the activity open. Only Exit finishes it, with RESULT_OK.
		assertFalse(promo.isFinishing());

		promo.findViewById(R.id.promo_send_exit_id).performClick();
		assertTrue(promo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
	}
}
