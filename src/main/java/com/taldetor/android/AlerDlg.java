package com.taldetor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain alert dialog whose setButton chains into show().
 */
public class AlerDlg {
	private final AlertDialog dialog;

	private AlerDlg(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public static AlerDlg createDlg(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
		return new AlerDlg(dialog);
	}

	public AlerDlg setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton(whichButton, text, listener);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
