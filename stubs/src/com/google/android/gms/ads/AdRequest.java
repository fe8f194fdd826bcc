/*
 * Stand-in for the mobile ads SDK's ad request (com.google.android.gms.ads), which no registry here serves.
 */
package com.google.android.gms.ads;

public class AdRequest {
	/** No ad network here: every load ends with this code (no fill). */
	static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
