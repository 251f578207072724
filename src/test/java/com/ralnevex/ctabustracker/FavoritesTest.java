/*
 * Checks that the star on the route and station arrival screens saves and removes favourites, and
 * that the favourites screen lists them and opens each one. tapStar triggers the star's menu
 * action and reports the latest toast and the star icon as one string, so each assertion checks
 * message and state together. db opens a database handle, used to confirm rows after each tap and
 * to insert rows before the favourites screen launches.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galvevio.database.DataBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saving and unsaving bus routes and stations, and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestSupport {

	/**
	 * The await condition requires the item to be in the toolbar menu before it is fetched, so a
	 * menu inflated after launch is still found.
	 */
	private static MenuItem menuItem(Activity activity, int id) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
		await(() -> toolbar.getMenu().findItem(id) != null);
		return toolbar.getMenu().findItem(id);
	}

	/** Taps the star and returns the toast it shows and the star it leaves. */
	private static String tapStar(Activity activity, int id) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
		// performIdentifierAction runs the item's action as a tap would; the item is then fetched
		// again so star reads the icon the tap left, giving for example "Save route successful /
		// saved".
		toolbar.getMenu().performIdentifierAction(id, 0);
		return ShadowToast.getTextOfLatestToast() + " / " + star(menuItem(activity, id));
	}

	private static String star(MenuItem item) {
		// Only an icon created from w_star counts as saved; any other drawable reads as not saved.
		return shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.w_star ? "saved" : "not saved";
	}

	private static DataBase db() {
		// A new open handle each call, so every check reads the rows as they stand after the last
		// tap.
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	@Test
	public void starOnRouteScreenSavesAndRemovesTheRoute() {
		SeceondActivity route = launch(SeceondActivity.class, new Intent().putExtra("isFromRouteListActivity", true)
				.putExtra("rt", "22").putExtra("rtName", "Clark"));
		assertEquals("not saved", star(menuItem(route, R.id.saveRoute)));

		assertEquals("Save route successful / saved", tapStar(route, R.id.saveRoute));
		// A route saved from the route screen is stored with type bus and its route name.
		assertEquals("bus", db().getallSavedRoute().get(0).getRttype());
		assertEquals("Clark", db().getallSavedRoute().get(0).getRtName());

		assertEquals("Removed From Favourite Successfully... / not saved", tapStar(route, R.id.saveRoute));
		assertEquals(0, db().getallSavedRoute().size());
	}

	@Test
	public void starOnArrivalsScreenSavesAndRemovesTheStation() {
		LTrainTrackerDetailsActivity station = launch(LTrainTrackerDetailsActivity.class, new Intent()
				.putExtra("mapid", "40380").putExtra("header", "Clark/Lake").putExtra("json", "/blue/brown"));
		assertEquals("not saved", star(menuItem(station, R.id.save)));

		assertEquals("Favorites added successfully..... / saved", tapStar(station, R.id.save));
		// A station saved from the arrivals screen keeps its line path, here "/blue/brown".
		assertEquals("/blue/brown", db().getallSavedRoute().get(0).getRtjson());

		assertEquals("Favorites removed successfully..... / not saved", tapStar(station, R.id.save));
		assertEquals(0, db().getallSavedRoute().size());
	}

	@Test
	public void myRoutesListsSavedRoutesAndStationsAndOpensThem() {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView drawer = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)
				.getView();
		// Drawer row 2 opens favourites; with no saved rows the no-data text shows and the list is
		// hidden.
		drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
		FavoritesActivity empty = follow(FavoritesActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noData).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.rvFavorites).getVisibility());

		// A bus route with an empty line path, then a station whose path "/blue/pink" drives its
		// line icons.
		db().addRouteToSaveRouteTable("66", "Chicago", "66", "bus", "");
		db().addRouteToSaveRouteTable("40380", "Clark/Lake", "Clark/Lake", "train", "/blue/pink");
		FavoritesActivity favorites = launch(FavoritesActivity.class, new Intent());
		RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rvFavorites);
		assertEquals(View.GONE, favorites.findViewById(R.id.tv_noData).getVisibility());
		// Rows appear in insertion order, so child 0 is the bus route and child 1 the station.
		View bus = list.getChildAt(0);
		View train = list.getChildAt(1);
		assertEquals(List.of("66", "Chicago"), texts(bus));
		assertEquals(List.of("Clark/Lake"), texts(train));
		// Only the lines named in the station's path are visible: blue and pink shown, red hidden.
		assertEquals(View.VISIBLE, train.findViewById(R.id.blue_train).getVisibility());
		assertEquals(View.VISIBLE, train.findViewById(R.id.pink_train).getVisibility());
		assertEquals(View.GONE, train.findViewById(R.id.red_train).getVisibility());

		// A bus row opens the route screen with its route number; a station row opens arrivals
		// with its map id and line path.
		bus.performClick();
		assertEquals("66", started(SeceondActivity.class).getStringExtra("rt"));
		train.performClick();
		Intent arrivals = started(LTrainTrackerDetailsActivity.class);
		assertEquals("40380", arrivals.getStringExtra("mapid"));
		assertEquals("/blue/pink", arrivals.getStringExtra("json"));
	}
}
