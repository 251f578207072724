/*
 * Hosts the screen for one bus route inside a six-entry navigation drawer. onCreate styles the
 * toolbar, reads the route id, route name and isFromRouteListActivity flag from the intent, starts
 * setDrawer and attaches a banner ad. After setDrawer gives its list to NavigationDrawerFragment,
 * a drawer selection reaches selectedItem. There, Bus Tracker and unknown positions show a
 * SecondFragment built from those values, and the other entries start activities, the mail chooser
 * or the store page.
 */
package com.ralnevex.ctabustracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.database.DataBase;
import com.galvevio.model.DrawerItem;
import com.galvevio.model.SavedRouteModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SeceondActivity extends ActionBarActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment navigationDrawerFragment;

	private List<DrawerItem> drawerItemList;
	private DrawerLayout drawer;
	private Toolbar toolbar;
	public TextView tv;

	/**
	 * Set from the extra that RouteListActivity puts on its intent; false when the activity is
	 * launched without it.
	 */
	boolean isFromRouteListActivity = false;

	private Tracker mTracker;


	/**
	 * onCreate replaces rtid and rtName with the rt and rtName extras, or null if absent. stpid
	 * and stpName are not read from the intent, so SecondFragment receives their initial strings.
	 */
	private String rtid = "rtid";
	private String rtName = "rtName";
	private String stpid = "stpid";
	private String stpName = "stpName";

	DataBase db;

	Dialog dialog;
	Intent i;

	Menu menu;

	ArrayList<SavedRouteModel> savedRouteList=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		// =====set toolBar ======

		toolbar = (Toolbar) findViewById(R.id.app_bar);

		db = new DataBase(SeceondActivity.this);

		setSupportActionBar(toolbar);


		tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);

		// ============set custom font ====
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Gotham Book Regular.otf");
		tv.setTypeface(typeface);

		tv.setText("Bus Routes");

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The title text lives in tv, so the built-in title is blanked here and also by the
		// setTitle override.
		getSupportActionBar().setTitle("");

		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerItemList = new ArrayList<DrawerItem>();

		i = getIntent();
		isFromRouteListActivity = i.getBooleanExtra(
				"isFromRouteListActivity", false);
		rtid = i.getStringExtra("rt");
		rtName = i.getStringExtra("rtName");

		// Its onPostExecute runs on the main thread only after onCreate returns, so the drawer is
		// wired up after the ad view below is attached.
		new setDrawer().execute("");
		
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);


	}
	
	/**
	 * The {@link AdView} to show from ads - G.
	 */
	private AdView adView;
	
	/**
	 * The unit ID for the ad.
	 */
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	/**
	 * Fills drawerItemList on a worker thread behind a progress dialog, then hands it to the
	 * drawer fragment. The order of additions is the position numbering that selectedItem relies
	 * on.
	 */
	public class setDrawer extends AsyncTask<String, Integer, String> {

		ProgressDialog PDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(SeceondActivity.this, "",
					"Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";

			DrawerItem drawerItem = new DrawerItem("Bus Tracker",
					R.drawable.skay_bus);
			drawerItemList.add(drawerItem);

			DrawerItem drawerItem1 = new DrawerItem("L Train Tracker",
					R.drawable.skay_train);
			drawerItemList.add(drawerItem1);

			DrawerItem drawerItem2 = new DrawerItem("My Routes",
					R.drawable.my_routes);
			drawerItemList.add(drawerItem2);

			DrawerItem drawerItem3 = new DrawerItem("L System Map",
					R.drawable.ic_lmap);
			drawerItemList.add(drawerItem3);

			
			DrawerItem drawerItem4 = new DrawerItem("Your Feedback",
					R.drawable.your_feedback);
			drawerItemList.add(drawerItem4);

			DrawerItem drawerItem5 = new DrawerItem("Update App",
					R.drawable.update_app);
			drawerItemList.add(drawerItem5);


			// The result is unused; the filled list is the task's real output.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			PDialog.dismiss();

			View v = findViewById(R.id.fragment_navigation_drawer);
			
			// setUp receives the fragment's own view, the DrawerLayout, the toolbar and the filled
			// list.
			navigationDrawerFragment.setUp(v, drawer, toolbar, drawerItemList);

		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position,
			boolean isDrawerAction, boolean isOpen) {

		// Navigation happens only for item picks, not drawer actions; isOpen is ignored.
		if (isDrawerAction == false) {
			Log.e("pos", "" + position);
			selectedItem(position);
		}

	}

	/**
	 * Position 0 and anything outside 1 to 5 take the same path, each replacing the container with
	 * a fresh SecondFragment. Its category is the first drawer entry's name, so drawerItemList
	 * must already be filled. Example: position 0 after a launch from RouteListActivity passes
	 * true plus that route's rt and rtName.
	 */
	public void selectedItem(int position) {
		FragmentManager frgManager = getSupportFragmentManager();

		SecondFragment fragment;

		if (position == 0) {

			fragment = SecondFragment.newInstant(
					drawerItemList.get(0).getCatName(), isFromRouteListActivity,
					rtid, rtName, stpid, stpName);
			frgManager.beginTransaction()
					.replace(R.id.container, fragment).commit();
			Log.e("MainActivity", "In Default");

		}
		else if (position==1) {
			
			Intent i = new Intent(SeceondActivity.this,LTrainTrackerActivity.class);
			startActivity(i);

		} else if (position==2) {
			 
			showMyRoutes();	
			
		}else if (position==4) {

			String[] TO = { "feedback@app.example"}; 
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setData(Uri.parse("mailto:"));
			intent.setType("message/rfc822");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback: Cta Bus Tracker");
			

			// If startActivity throws ActivityNotFoundException, a short toast is shown instead of
			// crashing.
			try {

				startActivity(Intent.createChooser(intent, "Send mail..."));
				Log.i("Finished sending email...", "");

			} catch (ActivityNotFoundException ex) {
				Toast.makeText(SeceondActivity.this,
						"There is no email client installed.", Toast.LENGTH_SHORT)
						.show();
			}
		}
		else if (position==5) {
			String url = "https://play.google.com/store/apps/details?id=com.ralnevex.ctabustracker&hl=en";

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

		}else if (position==3) {
			// L System Map is position 3 even though it is tested after 4 and 5. Branch order does
			// not matter because the positions are distinct.
			startActivity(new Intent(SeceondActivity.this,LSystemMapActivity.class) );
			
		}
		else {

			fragment = SecondFragment.newInstant(
					drawerItemList.get(0).getCatName(), isFromRouteListActivity,
					rtid, rtName, stpid, stpName);
			frgManager.beginTransaction()
					.replace(R.id.container, fragment).commit();
			Log.e("MainActivity", "In Default");

		}

	}


	private void showMyRoutes(){

		Intent i = new Intent(SeceondActivity.this, FavoritesActivity.class);
		startActivity(i);

	}
	
	/**
	 * Any title set on this activity is discarded, and the action bar title stays empty.
	 */
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle("");

	}

	/**
	 * Back closes an open left drawer and otherwise runs the default back behaviour. Either way
	 * the key counts as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (drawer.isDrawerOpen(Gravity.LEFT)) {
				drawer.closeDrawer(Gravity.LEFT);
			} else {
				super.onBackPressed();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reported on each resume, so coming back from a started activity logs another view.
		mTracker.setScreenName("Image~SeceondActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	

}
