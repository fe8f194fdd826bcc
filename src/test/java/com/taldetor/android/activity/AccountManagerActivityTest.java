/*
 * Follows the account pick. ReflectionUtils.requestGetUserAccount starts AccountManagerActivity
 * for a result with REQUEST_GET_ACCOUTS, and the picker lists the device's two accounts in the
 * order they were added. Clicking one finishes the picker with RESULT_OK and that name, makes it
 * SinContext's user account, and stores it. A later loadPreferences then gives back the email and,
 * as accountName, the part before the @.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.widget.ListView;

import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;
import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.ReflectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
	@Test
	public void listsTheAccountsAndThePickedOneBecomesTheUsers() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(AccountManager.get(host)).addAccount(new Account("ann@example.com", "com.google"));
		shadowOf(AccountManager.get(host)).addAccount(new Account("bob@example.com", "com.google"));
		ReflectionUtils.requestGetUserAccount(host);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(SinContext.REQUEST_GET_ACCOUTS, started.requestCode);
		assertNotNull(host.getPackageManager().resolveActivity(started.intent, 0)); // declared in the manifest
		// The started intent is handed to the picker by hand, since Robolectric records the start
		// without running it.
		Activity picker = Robolectric.buildActivity(AccountManagerActivity.class, started.intent).setup().get();

		ListView list = (ListView) picker.findViewById(R.id.account_list_id);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ann@example.com", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(1);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("bob@example.com", shadowOf(picker).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
		assertEquals("bob@example.com", SinContext.getContext().getUserAccount());

		// Overwritten so the asserts show the values come from storage, not from fields the click
		// set.
		SinPreferenceManager.accountEmail = "none";
		SinPreferenceManager.accountName = "guest";
		SinPreferenceManager.loadPreferences(host);
		assertEquals("bob@example.com", SinPreferenceManager.accountEmail);
		assertEquals("bob", SinPreferenceManager.accountName);
	}
}
