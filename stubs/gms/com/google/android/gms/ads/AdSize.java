/*
 * Stand-in for the ads library's banner size (play-services-ads is not served here): only the
 * smart banner, full width and 50 dp high.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int getHeightDp() {
		return heightDp;
	}
}
