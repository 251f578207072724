/*
 * Shows a screen titled Plan A Trip under a toolbar whose custom TextView carries the title and
 * whose Up button closes the activity.
 */
package com.ralnevex.ctabustracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

public class PlanATripActivity extends ActionBarActivity {
	
	
	Toolbar toolbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_atrip);
		toolBar();
	}

	public void toolBar() {

		toolbar = (Toolbar) findViewById(R.id.app_bar);

		TextView tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
		
	
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf");
		tv.setTypeface(typeface);
		tv.setText("Plan A Trip");

		// Installed before getSupportActionBar is read on the next line, which configures the Up
		// arrow on this same toolbar.
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * Up finishes the activity instead of navigating to a parent. Any other item falls through to
	 * the default handling, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean returnStaus=false;

		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			returnStaus=true;
			break;
		default:
			returnStaus=super.onOptionsItemSelected(item);
		}
		
		return returnStaus;
		
	}

}
