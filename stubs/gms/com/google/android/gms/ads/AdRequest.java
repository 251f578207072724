/*
 * Stand-in for the ads library's request (play-services-ads is not served here). It carries
 * nothing: the stand-in AdView fetches no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
