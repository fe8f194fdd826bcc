package com.taldetor.android.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;
import com.taldetor.android.ui.common.R;
import com.taldetor.android.util.ActivityUtil;

/**
 * Lists the device's accounts by name. The one picked becomes the user's account in SinContext
 * and in the stored preferences, and is returned under AccountManager.KEY_ACCOUNT_NAME.
 */
public class AccountManagerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.noNotificationBar(this);
		ActivityUtil.noTitleBar(this);
		setContentView(R.layout.si_common_account_list);

		Account[] accounts = AccountManager.get(this).getAccounts();
		final String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			names[i] = accounts[i].name;

		ListView list = (ListView) findViewById(R.id.account_list_id);
		list.setEmptyView(findViewById(R.id.account_list_empty_id));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(names[position]);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setResult(RESULT_CANCELED);
		return super.onKeyDown(keyCode, event);
	}

	private void pick(String name) {
		SinContext.getContext().setUserAccount(name);
		SinPreferenceManager.accountEmail = name;
		int at = name.indexOf('@');
		SinPreferenceManager.accountName = at < 0 ? name : name.substring(0, at);
		SinPreferenceManager.storePreferences(this);
		setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
		finish();
	}
}
