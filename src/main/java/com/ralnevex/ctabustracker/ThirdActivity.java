/*
 * Builds the stop screen in three steps. The app_bar toolbar becomes the action bar with its own
 * title emptied. txt_toolBar gets the bundled font and the text "Bus Stop". On a fresh start, a
 * ThirdFragment built from the intent goes into the container.
 */
package com.ralnevex.ctabustracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Stop screen opened from a stop of the route screen: ThirdFragment shows the stop's bulletins
 * and predictions, from the extras "isFromStoplist", "stpid" and "rt".
 */
public class ThirdActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);

		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("");

		TextView tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf"));
		tv.setText("Bus Stop");

		// Only on a fresh start: after recreation the FragmentManager restores the existing
		// fragment, which a new replace would throw away along with its state.
		if (savedInstanceState == null) {
			Intent i = getIntent();
			// A missing rt or stpid extra reaches the fragment as null, and a missing
			// isFromStoplist reaches it as false.
			ThirdFragment fragment = ThirdFragment.newInstant("Bus Tracker", i.getStringExtra("rt"), null,
					i.getBooleanExtra("isFromStoplist", false), i.getStringExtra("stpid"), null);
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the screen instead of building a new parent; other items go to the
		// default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
