/*
 * Shows the train stops of one line, read from a bundled JSON asset named by the "type" intent
 * extra, with the "header" extra as the toolbar title. onCreate has loadJSONFromAsset read the
 * asset and getStops parse it into trainTrackers and bind the RecyclerView. It also builds the
 * suggestion adapter, which onCreateOptionsMenu then attaches to the SearchView. Each text change
 * queries the database into routeItemList and rebuilds the suggestion cursor in the same order, so
 * a suggestion position indexes straight into that list to open the details screen. A banner ad
 * and an analytics screen view are sent as well.
 */
package com.ralnevex.ctabustracker;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevio.adapter.LTrainTrackerListAdapter;
import com.galvevio.adapter.SimpleCursorAdapterModel;
import com.galvevio.database.DataBase;
import com.galvevio.model.LTrainStops;
import com.galvevio.model.LTrainStopsLine;
import com.galvevio.model.RouteSearchItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStopsActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener,SearchView.OnSuggestionListener {

	private Tracker mTracker;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	LTrainTrackerListAdapter lTrainTrackerlistAdapter;
	private ArrayList<LTrainStops> trainTrackers;
	RecyclerView rvTrainTracker;
	Toolbar toolbar;
	SearchView searchView;
	DataBase db;
	private SimpleCursorAdapterModel mAdapter;
	/**
	 * Rewritten on every text change; the suggestion handlers rely on its order matching the rows
	 * of the cursor built in populateAdapter.
	 */
	ArrayList<RouteSearchItem> routeItemList = new ArrayList<RouteSearchItem>();
	/**
	 * Kept so the suggestion handlers can collapse the action view of the first menu item after
	 * navigating.
	 */
	Menu menu;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ltrain_list);
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		rvTrainTracker = (RecyclerView) findViewById(R.id.rvTrainTracker);
		trainTrackers = new ArrayList<LTrainStops>();
		setSupportActionBar(toolbar);
		// [START Initialize DataBase]
		db = new DataBase(this);
		// [END Initialize DataBase]
		TextView tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Gotham Book Regular.otf");
		// Uses mTracker, so it has to stay after mTracker is assigned above.
		toolBar();

		tv.setTypeface(typeface);
		tv.setText(getIntent().getStringExtra("header"));

		// Fills trainTrackers and binds the list; initAdapter must still run in onCreate so
		// mAdapter exists when the options menu is built.
		getStops(getIntent().getStringExtra("type"));
		initAdapter();

		// [START Create Ad object.]
		adView = new AdView(this);

		// A smart banner takes the screen width, so the ad unit id only needs to be set once,
		// before loadAd.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		layout.addView(adView);
		
		// [START Create an ad request.]
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		// [END Create an ad request.]

		// [START Load the adView with the ad request.]
		adView.loadAd(adRequest);
		// [END Load the adView with the ad request.]
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void toolBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The screen name is the fixed text "Image~TrainStopsActivity", sent once per onCreate.
		mTracker.setScreenName("Image~" + "TrainStopsActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		this.menu=menu;
		menuInflater.inflate(R.menu.train_route_detail, menu);

		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.search));		
		SearchManager searchManager = (SearchManager) this
				.getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setSuggestionsAdapter(mAdapter);
		searchView.setQueryHint("Search");
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// Hides the item at index 1 of the inflated menu.
		menu.getItem(1).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle your other action bar items...
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void setTextAdapter() {
		lTrainTrackerlistAdapter = new LTrainTrackerListAdapter(this,
				trainTrackers);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {

			@Override
			protected int getExtraLayoutSpace(RecyclerView.State state) {
				// Asks the layout manager to lay out 150 extra pixels beyond the visible area.
				return 150;
			}
		};		
		rvTrainTracker.setLayoutManager(linearLayoutManager);
		rvTrainTracker.setAdapter(lTrainTrackerlistAdapter);


	}

	/**
	 * Expects {"stops":[{"name":..,"code":..,"line":[{"color":..}]}]}. On a JSONException, stops
	 * parsed so far stay in trainTrackers but setTextAdapter is never reached, so the list is left
	 * unbound.
	 */
	public void getStops(String type) {
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(type));
			JSONArray m_jArry = obj.getJSONArray("stops");

			for (int i = 0; i < m_jArry.length(); i++) {

				JSONObject jo_inside = m_jArry.getJSONObject(i);

				LTrainStops trainStops = new LTrainStops();
				trainStops.setName(jo_inside.getString("name"));
				trainStops.setCode(jo_inside.getString("code"));
				ArrayList<LTrainStopsLine> lTrainStopsLines = new ArrayList<LTrainStopsLine>();
				// One LTrainStopsLine per entry of the stop's "line" array, holding only its
				// color.
				for (int j = 0; j < jo_inside.getJSONArray("line").length(); j++) {
					LTrainStopsLine line = new LTrainStopsLine();
					line.setColor(jo_inside.getJSONArray("line")
							.getJSONObject(j).getString("color"));
					lTrainStopsLines.add(line);
				}

				trainStops.setLine(lTrainStopsLines);
				trainTrackers.add(trainStops);
			}
			// The adapter is created once, after every stop has been added.
			setTextAdapter();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String loadJSONFromAsset(String type) {
		String json = null;
		try {

			// The type value maps directly to an asset file in the assets root, e.g. type "red"
			// opens "red.json".
			InputStream is = getAssets().open(type + ".json");

			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			// Callers get null when the asset cannot be opened or read.
			return null;
		}
		return json;
	}

	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returns true without acting, so submitting text does nothing; only a chosen suggestion
		// navigates.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		 // The database is opened on each keystroke before querying; returning false leaves the
		 // SearchView's default handling in place.
		 db.open();		 
		routeItemList=db.getallSearchRoute(newText);
		populateAdapter(routeItemList);
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		 // Position comes from the suggestion cursor, whose rows follow routeItemList, so e.g. row
		 // 2 opens the third search result. The color gets a leading slash, so "red" becomes
		 // "/red".
		 Intent intent = new Intent(TrainStopsActivity.this, LTrainTrackerDetailsActivity.class);
		 intent.putExtra("header", routeItemList.get(position).getStName());
		 intent.putExtra("mapid",routeItemList.get(position).getStMapid());
		 intent.putExtra("json","/"+routeItemList.get(position).getStColor());
		 startActivity(intent);
		 MenuItemCompat.collapseActionView(menu.getItem(0));	    	
		return true;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		 // Sends the same three extras as onSuggestionSelect, so a click and a select open the
		 // same details screen.
		 Intent intent = new Intent(TrainStopsActivity.this, LTrainTrackerDetailsActivity.class);
		 intent.putExtra("header", routeItemList.get(position).getStName());
		 intent.putExtra("mapid",routeItemList.get(position).getStMapid());
		 intent.putExtra("json","/"+routeItemList.get(position).getStColor());
		 startActivity(intent);
	    	
	    	MenuItemCompat.collapseActionView(menu.getItem(0));	    	
		return true;
	}
	
	void initAdapter() {

		// The "cityName" column of the cursor is shown in the standard text1 view of each
		// suggestion row.
		final String[] from = new String[] { "cityName" };
		final int[] to = new int[] { android.R.id.text1 };

		// Starts with no cursor; populateAdapter supplies one on each text change.
		mAdapter = new SimpleCursorAdapterModel(getApplicationContext(),
				android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_AUTO_REQUERY);

	}
	private void populateAdapter(ArrayList<RouteSearchItem> routeSearch)     {
		   // CursorAdapter needs an _id column; each row's id is its list index 0..n-1. The shown
		   // text is mapid, slash, name, e.g. mapid 40380 with name "Clark/Lake" gives
		   // "40380/Clark/Lake".
		   final MatrixCursor c = new MatrixCursor(new String[] { BaseColumns._ID, "cityName" });
		   for (int i=0; i<routeSearch.size(); i++) {
		    
		    c.addRow(new Object[] {i, routeSearch.get(i).getStMapid()+"/"+routeSearch.get(i).getStName() });
		   }
		   // changeCursor swaps in the new rows and closes the previous cursor; an empty result
		   // list leaves an empty suggestion list.
		   mAdapter.changeCursor(c); 
		  }

}
