/*
 * Callback for a view click that also carries one untyped parameter.
 */
package com.taldetor.android.util;

import android.view.View;

public interface QActionClickListener {
	
    void onClick(View view, Object param);

}
