/*
 * Lists the train lines as tappable cards and offers station search from the toolbar. Tapping a
 * card opens TrainStopsActivity with a lowercase line key and a display header. Each keystroke in
 * the search view queries DataBase into routeItemList and mirrors it into a MatrixCursor for the
 * suggestion adapter. A chosen suggestion's position indexes back into that list to open
 * LTrainTrackerDetailsActivity. initAdapter runs in onCreate so that mAdapter exists when
 * onCreateOptionsMenu hands it to the SearchView, and the menu captured there is what the
 * suggestion handlers collapse.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.adapter.SimpleCursorAdapterModel;
import com.galvevio.database.DataBase;
import com.galvevio.model.RouteSearchItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class LTrainTrackerActivity extends ActionBarActivity implements SearchView.OnQueryTextListener,SearchView.OnSuggestionListener{

    Toolbar toolbar;
    SearchView searchView;
    DataBase db;
    Menu menu;

    private SimpleCursorAdapterModel mAdapter;

    /**
     * Holds the latest search results; suggestion positions index straight into it, so it must
     * stay in the same order as the cursor rows built in populateAdapter.
     */
    ArrayList<RouteSearchItem> routeItemList = new ArrayList<>();

    private Tracker mTracker;

    // The ad unit id
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    // The banner ad view
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltrain_tracker);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The cast requires the application class to be AnalyticsApplication, otherwise onCreate
        // throws ClassCastException; onResume relies on mTracker being set here.
        mTracker = application.getDefaultTracker();


        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // Only constructed here; the suggestion search opens it before each query.
        db = new DataBase(this);

        // Must precede toolBar() so that getSupportActionBar returns the bar backed by this
        // toolbar.
        setSupportActionBar(toolbar);

        toolBar();

        // All eight cards share one listener that tells them apart by view id.
        CardView cv_line_red = (CardView)findViewById(R.id.layout_red);
        cv_line_red.setOnClickListener(onClickListener);
        CardView cv_line_blue = (CardView)findViewById(R.id.layout_blue);
        cv_line_blue.setOnClickListener(onClickListener);
        CardView cv_line_brown = (CardView)findViewById(R.id.layout_brown);
        cv_line_brown.setOnClickListener(onClickListener);
        CardView cv_line_green = (CardView)findViewById(R.id.layout_green);
        cv_line_green.setOnClickListener(onClickListener);
        CardView cv_line_orange = (CardView)findViewById(R.id.layout_orange);
        cv_line_orange.setOnClickListener(onClickListener);
        CardView cv_line_purple = (CardView)findViewById(R.id.layout_purple);
        cv_line_purple.setOnClickListener(onClickListener);
        CardView cv_line_pink = (CardView)findViewById(R.id.layout_pink);
        cv_line_pink.setOnClickListener(onClickListener);
        CardView cv_line_yellow = (CardView)findViewById(R.id.layout_yellow);
        cv_line_yellow.setOnClickListener(onClickListener);

        TextView tv = (TextView)toolbar.findViewById(R.id.txt_toolBar);
        // createFromAsset throws if the font asset is missing from the APK.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf");
        tv.setTypeface(typeface);
        toolBar();

        tv.setText("L Trains");

        // Runs before the options menu is built, because onCreateOptionsMenu passes mAdapter to
        // the SearchView; its cursor stays null until the first keystroke.
        initAdapter();

        /** **** start banner add code *****/
        // Create the AdView
        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width, and the view is added to adsLayout at
        // runtime.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        layout.addView(adView);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /** end banner add code **/

    }

    /**
     * Shows the up arrow, whose tap arrives in onOptionsItemSelected as android.R.id.home.
     */
    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Kept so the suggestion handlers can collapse the search item later.
        this.menu=menu;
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

        // Hides the second menu item by position, so reordering the menu resource changes which
        // item is hidden.
        MenuItem item=menu.getItem(1);
        item.setVisible(false);
        return  true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes back by finishing this screen rather than navigating to a declared parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning true marks the submit as handled, so the SearchView launches no search intent;
        // only suggestions lead anywhere.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Opened on every keystroke, before each query.
        db.open();

        // Replaces the list wholesale; for example, a query returning three stations yields cursor
        // rows with ids 0, 1 and 2 matching list indexes 0 to 2.
        routeItemList =db.getallSearchRoute(s);
        populateAdapter(routeItemList);
        // Returning false lets the SearchView carry on with its default handling and show the new
        // suggestions.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {

        // position is the cursor row, which equals the list index because populateAdapter adds
        // rows in list order; the color is prefixed with "/" to form the json extra.
        startActivity(new Intent(this,LTrainTrackerDetailsActivity.class)
                .putExtra("header",routeItemList.get(position).getStName())
                .putExtra("mapid",routeItemList.get(position).getStMapid())
                .putExtra("json","/" +routeItemList.get(position).getStColor()));

        // Assumes the search item is first in the menu.
        MenuItemCompat.collapseActionView(menu.getItem(0));
        // Returning true stops the SearchView from rewriting the query text with the suggestion.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {

        startActivity(new Intent(this,LTrainTrackerDetailsActivity.class)
                .putExtra("header",routeItemList.get(position).getStName())
                .putExtra("mapid",routeItemList.get(position).getStMapid())
                .putExtra("json","/" +routeItemList.get(position).getStColor()));

        MenuItemCompat.collapseActionView(menu.getItem(0));

        return true;
    }

    /**
     * Binds the "cityName" column to text1 of the stock one-line list row.
     */
    void initAdapter() {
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
            // The displayed text joins map id and name, for example "40000" and "Main" become
            // "40000/Main".
            c.addRow(new Object[]{i, routeSearch.get(i).getStMapid() + "/" + routeSearch.get(i).getStName()});
        }

        mAdapter.changeCursor(c);
    }

    /**
     * Each case sends the line key as "type" and its label as "header".
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.layout_red:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","red").putExtra("header","Red Line"));
                    break;
                case R.id.layout_blue:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","blue").putExtra("header","Blue Line"));
                    break;
                case R.id.layout_brown:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","brown").putExtra("header","Brown Line"));
                    break;
                case R.id.layout_green:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","green").putExtra("header","Green Line"));
                    break;
                case R.id.layout_orange:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","orange").putExtra("header","Orange Line"));
                    break;
                case R.id.layout_purple:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","purple").putExtra("header","Purple Line"));
                    break;
                case R.id.layout_pink:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","pink").putExtra("header","Pink Line"));
                    break;
                case R.id.layout_yellow:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type","yellow").putExtra("header","Yellow Line"));
                    break;
                default:
                    // Reached only for a view id outside the eight cards.
                    Toast.makeText(getBaseContext(), "Click", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // [START screen_view_hit]
        mTracker.setScreenName("Image~" + "LTrainTrackerActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }
}
