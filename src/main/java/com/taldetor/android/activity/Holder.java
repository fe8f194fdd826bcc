package com.taldetor.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the other games list.
 */
public class Holder {
	public ImageView image;
	public TextView text;
}
