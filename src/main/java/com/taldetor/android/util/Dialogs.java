/*
 * Holds a single public string constant that ends in a dash separator.
 */
package com.taldetor.android.util;

public class Dialogs {
    public static final String TAG = "Dialogs - ";
}
