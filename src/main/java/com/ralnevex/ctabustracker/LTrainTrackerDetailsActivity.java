/*
 * Shows live arrival predictions for the station passed in the "mapid" extra. GetPrediction builds
 * the arrivals API URL, lets XpTrainRouteDetail fetch it off the main thread, and then builds a
 * fresh LTrainTrackerDetailAdapter on the main thread. It runs once from onCreate with type 2 and
 * again on each swipe with type 1; type only decides whether the swipe spinner is stopped and a
 * toast shown. The menu's second item is a favorite toggle whose icon follows
 * DataBase.saveCheckRoute. Search suggestions work as on the line list, except that opening one
 * starts a new instance of this screen and finishes the current one.
 */
package com.ralnevex.ctabustracker;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.adapter.LTrainTrackerDetailAdapter;
import com.galvevio.adapter.SimpleCursorAdapterModel;
import com.galvevio.database.DataBase;
import com.galvevio.model.LTrainTracker;
import com.galvevio.model.RouteSearchItem;
import com.galvevio.xmlparser.XpTrainRouteDetail;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class LTrainTrackerDetailsActivity extends ActionBarActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    Toolbar toolbar;
    SearchView searchView;
    DataBase db;
    Menu menu;

    RecyclerView rvTrainTracker;
    LTrainTrackerDetailAdapter lTrainTrackerDetailAdapter;
    TextView tv_noData;

    /**
     * Each task replaces it in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog PDialogPrd;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute; AsyncTask makes
     * the worker's writes visible to onPostExecute.
     */
    XpTrainRouteDetail xpPrd;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays null until the first non-empty result arrives.
     */
    private ArrayList<LTrainTracker> trainTrackers;

    private SimpleCursorAdapterModel mAdapter;

    /**
     * Copied from the intent in onCreate; routeJson is the "/"-prefixed color string built by
     * whoever started this screen.
     */
    String mapId,routeName,routeJson;

    ArrayList<RouteSearchItem> routeItemList = new ArrayList<>();

    private Tracker mTracker;

    // The ad unit id
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    // The banner ad view
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltrain_detail);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        db = new DataBase(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reads mapid from the intent again; type 1 makes onPostExecute stop the spinner
                // whether or not data arrived.
                new GetPrediction(getIntent().getStringExtra("mapid"), 1).execute();
            }
        });
        // Must precede toolBar() so that getSupportActionBar returns the toolbar-backed bar.
        setSupportActionBar(toolbar);
        TextView tv = (TextView)toolbar.findViewById(R.id.txt_toolBar);
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf");
        toolBar();
        tv.setTypeface(typeface);
        tv.setText(getIntent().getStringExtra("header"));

        // onPreExecute runs synchronously here and shows the dialog, but onPostExecute is posted
        // to the main thread and cannot run until onCreate returns, so tv_noData is assigned by
        // the time setTextAdapter uses it.
        new GetPrediction(getIntent().getStringExtra("mapid"), 2).execute();

        mapId=getIntent().getStringExtra("mapid");
        routeName=getIntent().getStringExtra("header");
        routeJson=getIntent().getStringExtra("json");

        tv_noData = (TextView)findViewById(R.id.tv_noData);

        initAdapter();

        /** **** start banner add code *****/
        // Create the AdView
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        layout.addView(adView);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /** end banner add code **/
    }

    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Ignores the given title and blanks the bar's own title, leaving the custom txt_toolBar text
     * as the only heading.
     */
    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.train_route_detail, menu);

        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSuggestionsAdapter(mAdapter);

        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        // onCreate has already set mapId, so the check uses this station; w_star marks a saved
        // station and star an unsaved one.
        db.open();
        this.menu=menu;
        if(db.saveCheckRoute(mapId)){
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.w_star));
        }else{
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.star));
        }


        return  true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Toggles the favorite: for an unsaved station it adds a "train" row and switches to
            // w_star; the next tap deletes it and restores star.
            case R.id.save:
                db.open();
                if(db.saveCheckRoute(mapId)){
                    db.deleteTrainRoute(mapId);
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.star));
                    Toast.makeText(this, "Favorites removed successfully.....", Toast.LENGTH_SHORT).show();
                }else {
                    // routeName fills two parameters, and routeJson is stored with the row.
                    db.addRouteToSaveRouteTable(mapId, routeName, routeName, "train", routeJson);
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.w_star));
                    Toast.makeText(this, "Favorites added successfully.....", Toast.LENGTH_SHORT).show();
                }

                return true;
            // Consumed here; the SearchView action view handles its own expansion.
            case R.id.search:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the layout manager on every call; the extra layout space of 150 pixels lays out
     * rows beyond the visible area ahead of scrolling.
     */
    public void setTextAdapter() {
        rvTrainTracker = (RecyclerView) findViewById(R.id.rvTrainTracker);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 150;
            }
        };


        // A null or empty list hides the RecyclerView and shows the no-data text instead.
        if (trainTrackers != null && trainTrackers.size() > 0) {
            rvTrainTracker.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
        } else {
            rvTrainTracker.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
        rvTrainTracker.setLayoutManager(linearLayoutManager);
        rvTrainTracker.setAdapter(lTrainTrackerDetailAdapter);

    }

    // Fetches train arrival predictions for a station
    public class GetPrediction extends AsyncTask<String, Integer, String> {
        /**
         * 1 for a swipe refresh, 2 for the initial load.
         */
        int type;
        String mapid;

        public GetPrediction(String mapIds, int type) {
            this.mapid = mapIds;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PDialogPrd = ProgressDialog.show(LTrainTrackerDetailsActivity.this, "",
                    "Please wait...");
            PDialogPrd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // mapid is appended as is to the query string.
            String url = "http://lapi.transitchicago.com/api/1.0/ttarrivals.aspx?key=YOUR_CTA_API_KEY&mapid=" + mapid;

            xpPrd = new XpTrainRouteDetail();
            xpPrd.get(url);
            // The result value is unused; the parsed arrivals travel through xpPrd instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a non-empty result replaces the list. Otherwise the rows already shown stay.
            // The progress dialog is dismissed and the refresh spinner stopped either way.
            if (xpPrd.getArrayListArrival() != null && xpPrd.getArrayListArrival().size() > 0) {
                trainTrackers = xpPrd.getArrayListArrival();
                lTrainTrackerDetailAdapter = new LTrainTrackerDetailAdapter(LTrainTrackerDetailsActivity.this, trainTrackers);
                setTextAdapter();
                if (swipeRefreshLayout != null && type == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(LTrainTrackerDetailsActivity.this, "Refreshed Successfully...", Toast.LENGTH_SHORT).show();
                }
            } else if (swipeRefreshLayout != null && type == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Reached in both branches, so the dialog never outlives the task.
            PDialogPrd.dismiss();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning true marks the submit as handled, so no search intent is launched.
        return true;
    }


    @Override
    public boolean onQueryTextChange(String s) {
        db.open();

        routeItemList =db.getallSearchRoute(s);
        populateAdapter(routeItemList);
        // Returning false lets the SearchView show the refreshed suggestions.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {

        // position matches the list index because rows are added in list order.
        MenuItemCompat.collapseActionView(menu.getItem(0));
        Intent intent=new Intent(this,LTrainTrackerDetailsActivity.class);
        intent.putExtra("header",routeItemList.get(position).getStName());
        intent.putExtra("mapid",routeItemList.get(position).getStMapid());
        intent.putExtra("json", "/" + routeItemList.get(position).getStColor());
        startActivity(intent);
         // Finishing after the launch keeps the back stack at one details screen per search hop.
         finish();
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {

        // Same intent as onSuggestionSelect; the station's color becomes the "/"-prefixed json
        // extra.
        Intent intent=new Intent(this,LTrainTrackerDetailsActivity.class);
        intent.putExtra("header",routeItemList.get(position).getStName());
        intent.putExtra("mapid",routeItemList.get(position).getStMapid());
        intent.putExtra("json", "/" + routeItemList.get(position).getStColor());
        startActivity(intent);

        // menu is set in onCreateOptionsMenu, which has run by the time the search view can
        // deliver a click.
        MenuItemCompat.collapseActionView(menu.getItem(0));

         finish();

        return true;
    }

    void initAdapter() {
        // Binds the "cityName" column to text1 of the stock one-line list row; the cursor stays
        // null until the first keystroke.
        String[] from = new String[]{"cityName"};
        int[] to = new int[]{android.R.id.text1};
        mAdapter = new SimpleCursorAdapterModel(getApplicationContext(),
                android.R.layout.simple_list_item_1, null, from, to,
                CursorAdapter.FLAG_AUTO_REQUERY);
    }

    private void populateAdapter(ArrayList<RouteSearchItem> routeSearch) {
        // CursorAdapter needs an _id column, so the row index fills it.
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID,
                "cityName"});
        for (int i = 0; i < routeSearch.size(); i++) {
            // For example, map id "40000" and name "Main" display as "40000/Main".
            c.addRow(new Object[]{i, routeSearch.get(i).getStMapid() + "/" + routeSearch.get(i).getStName()});
        }

        // Swaps in the new cursor so the dropdown shows the latest results.
        mAdapter.changeCursor(c);
    }

    @Override
    public void onResume() {
        super.onResume();
        // [START screen_view_hit]
        mTracker.setScreenName("Image~" + "LTrainTrackerDetailsActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }
}
