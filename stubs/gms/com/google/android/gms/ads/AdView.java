/*
 * Stand-in for the ads library's banner view (play-services-ads is not served here). It fetches
 * nothing: once loadAd is called it shows a plain "Ad" placeholder strip of the requested size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(224, 224, 224));
		setTextColor(Color.rgb(66, 66, 66));
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		setHeight((int) (adSize.getHeightDp() * getResources().getDisplayMetrics().density));
		setText("Ad");
	}
}
