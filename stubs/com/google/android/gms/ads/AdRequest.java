// Stand-in for the ad service's request (the ad SDK is not available here): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	/** The stand-in never fills a request. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
