/*
 * Exercises DialogUtils on a Robolectric BaseActivity. Each test opens a dialog, clicks a button
 * or item, and checks the intent started, the requests the server received and the click sounds.
 * setUp starts a local server, sets it as the proxy, and swaps in SoundMethods that append +, - or
 * m to a buffer; tearDown restores the default sounds, clears the proxy and stops the server.
 * Clicks idle the main looper so that posted work finishes before any assertion.
 */
package com.taldetor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.taldetor.android.BaseActivity;
import com.taldetor.android.FlowObserver;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;
import com.taldetor.android.SoundAdapter;
import com.taldetor.android.SoundMethods;
import com.taldetor.android.ui.common.R;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
	/**
	 * Start of every market URL the dialogs open; the tests append the query and the referrer.
	 */
	private static final String APPS = "http://arcadehub.example/?app_short_name=kidgame&app_type=kids&app_package=com.taldetor.android.game.kidgame";
	private StandInServer server;
	private Activity activity;
	private final StringBuilder sounds = new StringBuilder();
	/**
	 * Counts the calls that the FlowObserver receives.
	 */
	private int continued;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.useAsProxy();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		SinContext.getContext().setSoundMethods(new SoundMethods() {
			public void soundClickPositive() { sounds.append('+'); }
			public void soundClickNegative() { sounds.append('-'); }
			public void soundMenuClick() { sounds.append('m'); }
		});
	}

	@After
	public void tearDown() {
		SinContext.getContext().setSoundMethods(new SoundAdapter());
		StandInServer.clearProxy();
		server.stop();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int which) {
		latest().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void item(int index) {
		shadowOf(latest()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String opened() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/**
	 * Polls up to 100 × 20 ms for at least count requests to the path. It then idles the main
	 * looper 100 ms so callbacks posted from network threads run. All requests seen are returned,
	 * which may be fewer than count.
	 */
	private List<StandInServer.Request> await(String path, int count) throws InterruptedException {
		for (int i = 0; i < 100 && server.requests(path).size() < count; i++)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return server.requests(path);
	}

	@Test
	public void noNetworkDialogOpensWifiSettingsOrCloses() {
		DialogUtils.showNoNetworkDialog(activity, R.string.app_name, R.string.category, R.string.gen_ok, R.string.btn_close, R.drawable.icon);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		DialogUtils.showNoNetworkDialog(activity, R.string.app_name, R.string.category, R.string.gen_ok, R.string.btn_close, R.drawable.icon);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(latest().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After finish(), showing the dialog again must not add one to the shown list.
		int shown = ShadowDialog.getShownDialogs().size();
		activity.finish();
		DialogUtils.showNoNetworkDialog(activity, R.string.app_name, R.string.category, R.string.gen_ok, R.string.btn_close, R.drawable.icon);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void infoLaunchers() {
		// With a null request code the info activity starts with −1.
		DialogUtils.opeInfoDialog("http://icons.example/i.png", "T", "D", "M", activity, null);
		ShadowActivity.IntentForResult byUrl = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.taldetor.android.activity.InfoDialogActivity", byUrl.intent.getComponent().getClassName());
		assertEquals("http://icons.example/i.png", byUrl.intent.getStringExtra("iconUrl"));
		assertEquals(-1, byUrl.requestCode);
		// Giving a resource id sends iconResourceId and leaves iconUrl out.
		DialogUtils.opeInfoDialog(R.drawable.icon, "T", "D", "M", activity, 7);
		ShadowActivity.IntentForResult byId = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, byId.requestCode);
		assertEquals(R.drawable.icon, byId.intent.getIntExtra("iconResourceId", 0));
		assertFalse(byId.intent.hasExtra("iconUrl"));
	}

	@Test
	public void moreGamesOpensTheCategoryOrTheDefaultMarket() throws Exception {
		DialogUtils.showPromoMoreDialog(activity, new JSONObject("{categories:[{categoryName:'Puzzles',category:'puzzle',marketQuery:'PuzzleQ'}]}"));
		assertEquals("Puzzles", shadowOf(latest()).getItems()[0]);
		item(0);
		// The referrer is URL-encoded: from=kids_kidgame&campaign=catalog_puzzle.
		assertEquals(APPS + "&promoQuery=PuzzleQ&referrer=from%3Dkids_kidgame%26campaign%3Dcatalog_puzzle", opened());
		// The chosen category's query is also sent to the service as message.
		assertEquals("PuzzleQ", await("/android-apps/service.php", 1).get(0).params().get("message"));
		DialogUtils.showPromoMoreDialog(activity, new JSONObject("{categories:[]}"));
		click(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(latest().isShowing());
		// The item click sounds +, and the neutral button sounds −.
		assertEquals("+-", sounds.toString());

		String fallback = APPS + "&promoQuery=" + SinContext.getContext().getMarketQuery();
		// With no JSON, or a category lacking its name and query, no dialog is shown and the
		// default market query opens at once.
		DialogUtils.showPromoMoreDialog(activity, null);
		assertEquals(fallback, opened());
		DialogUtils.showPromoMoreDialog(activity, new JSONObject("{categories:[{category:'puzzle'}]}"));
		assertEquals(fallback, opened());
	}

	@Test
	public void updateDialogsContinueTheFlowOnceAndPingReferrals() throws Exception {
		FlowObserver flow = param -> continued++;
		DialogUtils.showUpdateAvailableDialog(activity, "Kid Game", "kidgame", "kids", "q", "New%20version", false, "1.2", flow);
		// The message is URL-decoded: New%20version is shown as New version.
		assertEquals("New version", shadowOf(latest()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, continued);
		assertEquals(APPS + "&promoQuery=q&configVersion=google&referrer="
				+ URLEncoder.encode("from=kids_kidgame&campaign=update&action=1&to=q", "UTF-8"), opened());
		DialogUtils.showUpdateAvailableDialog(activity, "Kid Game", "kidgame", "kids", "q", "m", false, "1.2", flow);
		click(DialogInterface.BUTTON_NEGATIVE);
		// Positive, negative and cancel each continue the flow exactly once, bringing continued to
		// 1, 2 and 3.
		assertEquals(2, continued);
		DialogUtils.showUpdateAvailableDialog(activity, "Kid Game", "kidgame", "kids", "q", "m", false, "1.2", flow);
		latest().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, continued);

		DialogUtils.showMustUpdateDialog(activity, "Kid Game", "kidgame", "kids", "q", "m", true, "1.2", flow);
		// The must-update dialog cannot be cancelled. Its positive button opens a file URL built
		// from the query q and version 1.2.
		assertFalse(shadowOf(latest()).isCancelable());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, continued);
		assertEquals("http://arcadehub.example/android/market/q/1.2.apk", opened());

		// A sorted set, so the two referral pings may arrive in any order.
		TreeSet<String> campaigns = new TreeSet<String>();
		for (StandInServer.Request ping : await("/track/referrer.php", 2))
			campaigns.add(ping.params().get("campaign"));
		assertEquals("[forceUpdate, update]", campaigns.toString());
	}

	@Test
	public void commentAndFanDialogs() throws Exception {
		DialogUtils.showCommentThisAppDialog(activity, null);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.taldetor.android.game.kidgame", opened());

		DialogUtils.showBecomeAFanDialog(activity, null);
		click(DialogInterface.BUTTON_POSITIVE);
		// After a positive click on the fan dialog, the latest dialog's title is the rating
		// prompt.
		assertEquals("Please comment and rate 5 stars!", shadowOf(latest()).getTitle().toString());
		await("/android-apps/service.php", 2);
		// That first positive click brings the service to two requests, sets fanUsers to 1 and
		// marks the user a fan.
		assertEquals(1, SinPreferenceManager.fanUsers);
		assertTrue(SinPreferenceManager.fan);
		DialogUtils.showBecomeAFanDialog(activity, null);
		click(DialogInterface.BUTTON_NEGATIVE);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DialogUtils.showBecomeAFanDialog(activity, null);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please comment and rate 5 stars!", shadowOf(latest()).getTitle().toString());
		// With no active network the prompt still shows, but no third service request arrives
		// within the poll.
		assertEquals(2, await("/android-apps/service.php", 3).size());

		SinPreferenceManager.fanUsers = 41;
		DialogUtils.showYouAFanDialog(activity, null);
		// The fan count is shown plus one: 41 becomes "42 Fans.".
		assertEquals("42 Fans.", shadowOf(latest()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("+--+", sounds.toString());
	}

	@Test
	public void exitDialogsOpenQueriesOrQuit() {
		// The exit referrer: from=_kids_kidgame&campaign=exit_, followed by the chosen item's
		// index.
		String referrer = "&referrer=from%3D_kids_kidgame%26campaign%3Dexit_";
		DialogUtils.showExitDialog(activity, null);
		assertEquals(activity.getResources().getStringArray(R.array.dialog_exit)[1], shadowOf(latest()).getItems()[1]);
		item(0);
		// Item 0 opens the query for the kids category, and item 1 opens the default market query.
		assertEquals(APPS + "&promoQuery=" + SinContext.getContext().getMarketQueryForCategory("kids") + referrer + 0, opened());
		DialogUtils.showExitDialog(activity, null);
		item(1);
		assertEquals(APPS + "&promoQuery=" + SinContext.getContext().getMarketQuery() + referrer + 1, opened());
		DialogUtils.showExitDialog(activity, null);
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive button of the default exit dialog does not finish the activity.
		assertFalse(activity.isFinishing());

		String[] options = { "A", "B", "C" }, queries = { "qa", "qb" };
		DialogUtils.showExitDialog(activity, null, "Kid Game", options, queries, "kidgame", "kids");
		item(1);
		assertEquals(APPS + "&promoQuery=qb" + referrer + 1, opened());
		DialogUtils.showExitDialog(activity, null, "Kid Game", options, queries, "kidgame", "kids");
		item(2);
		// Three options but two queries: item 2 has no query and opens nothing.
		assertNull(opened());
		DialogUtils.showExitDialog(activity, null, "Kid Game", options, queries, "kidgame", "kids");
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Items sound m, positive sounds + and negative sounds −. The six clicks give m, m, +, m,
		// m, −.
		assertEquals("mm+mm-", sounds.toString());
	}

	@Test
	public void showAndDismissOnlyWhileTheActivityLives() {
		Dialog dialog = new Dialog(activity);
		DialogUtils.showDialog(activity, dialog);
		assertTrue(dialog.isShowing());
		DialogUtils.dismissDialog(activity, dialog, false);
		assertFalse(dialog.isShowing());
		DialogUtils.showDialog(activity, dialog, true);
		assertTrue(dialog.isShowing());
		DialogUtils.dismissDialog(activity, dialog);
		assertFalse(dialog.isShowing());
		// Once the activity is finishing, showDialog leaves the dialog hidden.
		activity.finish();
		DialogUtils.showDialog(activity, dialog, false);
		assertFalse(dialog.isShowing());
	}
}
