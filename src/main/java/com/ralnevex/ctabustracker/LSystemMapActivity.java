/*
 * Shows the activity_lsystem_map layout, using the app_bar toolbar as its action bar.
 */
package com.ralnevex.ctabustracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the L system map, opened from the drawer's "L System Map".
 */
public class LSystemMapActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsystem_map);

		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The built-in title is emptied so the only title shown is txt_toolBar, which is set below
		// with the bundled font.
		actionBar.setTitle("");

		TextView tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf"));
		tv.setText("L System Map");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow just finishes this activity, so the screen beneath it on the back stack
		// shows again; other items go to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
