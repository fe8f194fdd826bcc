package com.taldetor.android.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.taldetor.android.L;
import com.taldetor.android.util.NetUtils;

/**
 * Fetches a row's signed icon off the UI thread and puts it into the row's image, then tells the
 * callback. Starts on construction; a failed fetch leaves the row as it is.
 */
public class OtherGamesListImageReceiver extends AsyncTask<Object, Object, Drawable> {

	private final String url;
	private final OtherGamesListImageReceivedCallback callback;
	private final Holder holder;

	public OtherGamesListImageReceiver(String url, OtherGamesListImageReceivedCallback callback, Holder holder, String signature) {
		// The signature goes along with the address it covers.
		this.url = url + "?sig=" + signature;
		this.callback = callback;
		this.holder = holder;
		execute();
	}

	@Override
	protected Drawable doInBackground(Object... params) {
		try {
			return NetUtils.downloadImage(url, true);
		} catch (Exception e) {
			L.e("OtherGamesListImageReceiver - failed fetching ", url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Drawable image) {
		if (image == null)
			return;
		holder.image.setImageDrawable(image);
		if (callback != null)
			callback.onImageReceived(holder, image);
	}
}
