/*
 * Hosts a HomeFragment inside a navigation drawer. onCreate styles the toolbar, reads route and
 * stop extras from the launching intent, and fills six drawer entries on an AsyncTask. It also
 * copies routes from a bundled JSON asset into the local search table and attaches a banner ad.
 * Once setDrawer hands its list to NavigationDrawerFragment, selections arrive through
 * onNavigationDrawerItemSelected. selectedItem then turns each position into a HomeFragment
 * carrying those extras, or into another activity, a mail chooser or the store page.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.database.DataBase;
import com.galvevio.model.DrawerItem;
import com.galvevio.model.RouteSearchItem;
import com.galvevio.model.SavedRouteModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	// create variables
	private NavigationDrawerFragment navigationDrawerFragment;
	private Tracker mTracker;

	/**
	 * Entries in display order. A drawer position indexes this list, so the order built in
	 * setDrawer must match the branches of selectedItem.
	 */
	private List<DrawerItem> drawerItemList;
	private DrawerLayout drawer;
	private Toolbar toolbar;
	public TextView tv;
	DataBase db;
	
	Dialog dialog;
	Intent i;
	ArrayList<SavedRouteModel> savedRouteList=null;
	
	private boolean isFromStopList=false;
	
	/**
	 * onCreate overwrites rtid, stpid and stpName with getStringExtra, which yields null for an
	 * absent extra. rtName is never reassigned in this class.
	 */
	private String rtid="rtid";
	private String rtName="rtName";
	private String stpid="stpid";
	private String stpName="stpName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		// =====set toolBar ======

		toolbar = (Toolbar) findViewById(R.id.app_bar);

		setSupportActionBar(toolbar);

		tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);

		// ============set custom font ====
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Gotham Book Regular.otf");
		tv.setTypeface(typeface);

		tv.setText("Bus Tracker");

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("");

		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerItemList = new ArrayList<DrawerItem>();
		
		i=getIntent();
		
		// Read under the key isFromStoplist, while selectedItem passes the value on to
		// HomeFragment under isFromStopList.
		isFromStopList=i.getBooleanExtra("isFromStoplist", false);
		rtid=i.getStringExtra("rt");
		stpid=i.getStringExtra("stpid");
		stpName=i.getStringExtra("stpName");

		// onPostExecute, which wires up the drawer, runs on the main thread. It therefore runs
		// only after onCreate has returned, including the synchronous asset import below.
		new setDrawer().execute("");
		
		 addSearchTrainRoute();
		
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		// The ad view is built in code and appended to adsLayout. Its size and unit ID must both
		// be set before loadAd.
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
	 * Builds the drawer entries off the main thread behind a progress dialog, then gives the
	 * filled list to the drawer fragment. Insertion order fixes positions 0 to 5: Bus Tracker, L
	 * Train Tracker, My Routes, L System Map, Your Feedback, Update App.
	 */
	public class setDrawer extends AsyncTask<String, Integer, String> {

		ProgressDialog PDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(MainActivity.this, "",
					"Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";

			DrawerItem drawerItem = new DrawerItem("Bus Tracker",
					R.drawable.skay_bus);
			// The list is written from the worker thread. AsyncTask makes these writes visible to
			// onPostExecute, which reads the list on the main thread.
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

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			PDialog.dismiss();

			
			View v = findViewById(R.id.fragment_navigation_drawer);
			
			
			navigationDrawerFragment.setUp(v, drawer, toolbar, drawerItemList);

		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position,
			boolean isDrawerAction, boolean isOpen) {

		// Only calls with isDrawerAction false navigate; isOpen is not consulted.
		if (isDrawerAction == false) {
			Log.e("pos", "" + position);
			selectedItem(position);
		}

	}

	/**
	 * Position 0 and any value outside 1 to 5 both replace the container with a new HomeFragment.
	 * That fragment holds the intent extras and uses the first entry's name as its category, so
	 * drawerItemList.get(0) needs setDrawer to have filled the list. Example: position 3 starts
	 * LSystemMapActivity even though its branch is tested after 4 and 5.
	 */
	public void selectedItem(int position) {
		FragmentManager frgManager = getSupportFragmentManager();

		if (position == 0) {
			HomeFragment fragment = new HomeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("category", drawerItemList.get(0).getCatName());
			
			bundle.putString("rt", rtid);
			bundle.putBoolean("isFromStopList", isFromStopList);			
			bundle.putString("stpid", stpid);
			bundle.putString("rtid", stpName);
			
			fragment.setArguments(bundle);
			frgManager.beginTransaction()
					.replace(R.id.container, fragment).commit();
			
			
		} else if (position==1) {
			
			Intent i = new Intent(MainActivity.this,LTrainTrackerActivity.class);
			startActivity(i);

		} else if (position==2) {
			 
			showMyRoutes();	
			
		}else if(position==4){

			String[] TO = { "feedback@app.example"}; 
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setData(Uri.parse("mailto:"));
			intent.setType("message/rfc822");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback: Cta Bus Tracker");
			

			// If no activity can handle the chooser intent, the ActivityNotFoundException is
			// turned into a short toast instead of crashing the activity.
			try {

				startActivity(Intent.createChooser(intent, "Send mail..."));
				Log.i("Finished sending email...", "");

			} catch (ActivityNotFoundException ex) {
				Toast.makeText(MainActivity.this,
						"There is no email client installed.", Toast.LENGTH_SHORT)
						.show();
			}
			
		}else if (position==5) {
			String uri = "https://play.google.com/store/apps/details?id=com.ralnevex.ctabustracker&hl=en";

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(uri));
			startActivity(i);

		}
		else if (position==3) {
			
			Intent i = new Intent(MainActivity.this,LSystemMapActivity.class);
			startActivity(i);
			
		}
		else {

			HomeFragment fragment = new HomeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("category", drawerItemList.get(0).getCatName());
			
			bundle.putString("rt", rtid);
			bundle.putBoolean("isFromStopList", isFromStopList);			
			bundle.putString("stpid", stpid);
			bundle.putString("rtid", stpName);
			
			
			fragment.setArguments(bundle);
			frgManager.beginTransaction()
					.replace(R.id.container, fragment).commit();
			Log.e("MainActivity", "In Default");
		}

	}

	
	private void showMyRoutes(){
		
		
		
		Intent i = new Intent(MainActivity.this, FavoritesActivity.class);
		startActivity(i);
		
	}
	/**
	 * Overrides Activity.setTitle so any title set on this activity leaves the action bar title
	 * empty. The visible text is in tv.
	 */
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle("");

	}

	/**
	 * Back closes the left drawer when it is open, and otherwise runs the default back handling.
	 * True is returned in both cases, so the key is consumed; other keys go to the superclass.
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
	
	/**
	 * Inserts each rt_array entry of the asset into the route search table unless
	 * db.searchCheckRoute returns true for its mapid. Each entry needs mapid, st_name and color
	 * strings. A JSONException ends the loop at the first bad entry, and rows already added stay.
	 */
	public void addSearchTrainRoute(){
		
		db = new DataBase(MainActivity.this);
		db.open();
		
		String jsonData=loadJSONFromAsset();
		
		try {
			JSONObject jsonObject=new JSONObject(jsonData);
			
			JSONArray jsonArray=jsonObject.getJSONArray("rt_array");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject singleJson=jsonArray.getJSONObject(i);
				
				if(db.searchCheckRoute( singleJson.getString("mapid"))
						){
				
				}else{			
					db = new DataBase(MainActivity.this);
					db.open();
					
					// Add Search Train Route
					
					db.addRouteToSearchTable(new RouteSearchItem(
							
							singleJson.getString("st_name"),
							singleJson.getString("color"),
							singleJson.getString("mapid")
							
							));
										
				}
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. Returns
	 * null if opening or reading throws IOException.
	 */
	public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("rt_json.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
	
	 @Override
	 public void onResume() {
		 super.onResume();
		 // Runs on each resume, so returning from a launched activity counts as another screen
		 // view.
		 mTracker.setScreenName("Image~MainActivity");
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	 }
	

}
