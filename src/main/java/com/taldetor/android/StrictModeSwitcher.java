/*
 * Declares an empty public class with no members or behaviour.
 */
package com.taldetor.android;

public class StrictModeSwitcher {
}
