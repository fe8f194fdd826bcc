package com.taldetor.android.activity;

import android.graphics.drawable.Drawable;

/**
 * Told on the UI thread once a row's icon has been put into its holder.
 */
public interface OtherGamesListImageReceivedCallback {
	void onImageReceived(Holder holder, Drawable image);
}
