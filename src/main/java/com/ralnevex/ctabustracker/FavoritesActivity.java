/*
 * Shows the saved routes in a RecyclerView, or a no-data message when there are none. onCreate
 * sets up the toolbar, its title and the fonts. onResume reloads the routes from DataBase through
 * setTextAdapter and sends an analytics screen view, so the list is rebuilt each time the screen
 * comes back to the front. The toolbar's home arrow closes the activity.
 */
package com.ralnevex.ctabustracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galvevio.adapter.FavoritesAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.SavedRouteModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class FavoritesActivity extends ActionBarActivity {
    Toolbar toolbar;
    DataBase db;
    private ArrayList<SavedRouteModel> savedRoute;
    RecyclerView rvSavedRouteTracker;
    TextView tv_noData;
    FavoritesAdapter favoritesAdapter;
    private Tracker mTracker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Gotham Book Regular.otf");
        // This must follow setSupportActionBar, because getSupportActionBar returns the action bar
        // built from that toolbar.
        toolBar();
        tv.setTypeface(typeface);
        tv.setText("Favorites");
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
                "fonts/MyriadPro-Regular.otf");
        tv_noData.setTypeface(typeface_regular);
    }

    /**
     * Reloading here rather than in onCreate lets routes changed on another screen appear when the
     * user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTextAdapter();
        mTracker.setScreenName("Image~FavouritesActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void setTextAdapter() {
        // A new DataBase is created and opened on every resume.
        db = new DataBase(this);
        db.open();
        savedRoute = db.getallSavedRoute();
        Log.e("Saved Route Size", savedRoute.size() + " FavoritesActivity");
        rvSavedRouteTracker = (RecyclerView) findViewById(R.id.rvFavorites);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 150 pixels beyond the visible area, so rows just off screen are ready
                // before scrolling reaches them.
                return 150;
            }
        };
        // A null or empty result hides the list and shows tv_noData; in either case the adapter is
        // still attached below.
        if (savedRoute != null && savedRoute.size() > 0) {
            rvSavedRouteTracker.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
        } else {
            rvSavedRouteTracker.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
        rvSavedRouteTracker.setLayoutManager(linearLayoutManager);
        favoritesAdapter = new FavoritesAdapter(this, savedRoute);
        rvSavedRouteTracker.setAdapter(favoritesAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in toolBar arrives here as android.R.id.home.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
