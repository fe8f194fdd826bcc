/*
 * Tests InfoDialogActivity, opened by DialogUtils.opeInfoDialog or by a bare intent. Title,
 * description and body come from the extras, the left button is gone, and the right one reads OK.
 * Closing with OK or Back finishes the dialog with RESULT_CANCELED. The icon comes from iconUrl if
 * that downloads, else from iconResourceId, else from a default; the three are told apart by
 * intrinsic width: 64, 32 and 48.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogActivityTest {

	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(InfoDialogActivity.class, intent).setup().get();
	}

	/**
	 * The width of the icon view's background is the measure used to tell which image was set.
	 */
	private static int iconWidth(Activity dialog) {
		return dialog.findViewById(R.id.info_dialog_icon_id).getBackground().getIntrinsicWidth();
	}

	@Test
	public void extrasFillTheDialogAndOkCancels() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtils.opeInfoDialog(R.drawable.ic_menu_favorite_on, "Title", "Desc", "Body", host, null);
		Activity dialog = open(shadowOf(host).getNextStartedActivity());

		assertEquals("Title", ((TextView) dialog.findViewById(R.id.info_dialog_title_id)).getText().toString());
		assertEquals("Desc", ((TextView) dialog.findViewById(R.id.info_dialog_desc_id)).getText().toString());
		assertEquals("Body", ((TextView) dialog.findViewById(R.id.info_dialog_body_text_id)).getText().toString());
		assertEquals(32, iconWidth(dialog)); // ic_menu_favorite_on, not the 48 px default icon
		assertEquals(View.GONE, dialog.findViewById(R.id.info_dialog_left_button_id).getVisibility());
		Button ok = (Button) dialog.findViewById(R.id.info_dialog_right_button_id);
		assertEquals("OK", ok.getText().toString());
		// Set to RESULT_OK first, so a RESULT_CANCELED afterwards can only come from the click.
		dialog.setResult(Activity.RESULT_OK);
		ok.performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
	}

	@Test
	public void iconUrlBeforeResourceIdAndBackCancels() {
		StandInServer server = StandInServer.start();
		try {
			// good is a path the server answers with a 64 px icon; bad points at /none, which
			// gives no icon.
			String good = server.url("/android/market/a.b/icon.png"), bad = server.url("/none");
			int fav = R.drawable.ic_menu_favorite_on;
			// icon sizes: downloaded 64, ic_menu_favorite_on 32, default icon 48
			assertEquals(64, iconWidth(open(new Intent().putExtra("iconUrl", good).putExtra("iconResourceId", fav))));
			assertEquals(32, iconWidth(open(new Intent().putExtra("iconUrl", bad).putExtra("iconResourceId", fav))));
			// An empty iconUrl also falls back to the resource id.
			assertEquals(32, iconWidth(open(new Intent().putExtra("iconUrl", "").putExtra("iconResourceId", fav))));
			Activity dialog = open(new Intent().putExtra("iconUrl", bad));
			// With no usable URL and no resource id, the 48 px default icon shows.
			assertEquals(48, iconWidth(dialog));

			dialog.setResult(Activity.RESULT_OK);
			// Back is acted on at key up after a tracked key down, so both events are sent.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(dialog.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running for other
			// tests.
			server.stop();
		}
	}
}
