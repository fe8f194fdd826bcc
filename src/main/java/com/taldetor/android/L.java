package com.taldetor.android;

import android.util.Log;

/**
 * The library's log: every call joins its parts into one message under LOGTAG; a Throwable as the
 * last part is logged with its stack trace. d() writes only while debugLogEnabled.
 */
public class L {
	public static String LOGTAG = "SinLib";
	public static boolean debugLogEnabled = false;

	public static void i(Object... parts) {
		Log.i(LOGTAG, join(parts), throwable(parts));
	}

	public static void d(Object... parts) {
		if (debugLogEnabled) {
			Log.d(LOGTAG, join(parts), throwable(parts));
		}
	}

	public static void w(Object... parts) {
		Log.w(LOGTAG, join(parts), throwable(parts));
	}

	public static void e(Object... parts) {
		Log.e(LOGTAG, join(parts), throwable(parts));
	}

	private static Throwable throwable(Object[] parts) {
		if (parts.length > 0 && parts[parts.length - 1] instanceof Throwable) {
			return (Throwable) parts[parts.length - 1];
		}
		return null;
	}

	private static String join(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		int n = throwable(parts) == null ? parts.length : parts.length - 1;
		for (int i = 0; i < n; i++) {
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
