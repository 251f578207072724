/*
 * Tests the L train screens: each line card's station list, a station's arrivals with
 * pull-to-refresh, the list adapters' row removal and the station search offered on three screens.
 * Station lists are checked against the stops counted in each line's JSON asset rather than fixed
 * numbers. Arrivals use the mapid, header and json extras that the station helper builds and the
 * stop list passes on. Station search needs the station table that launching the home screen
 * seeds, so that test launches it first.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.galvevio.adapter.LTrainTrackerDetailAdapter;
import com.galvevio.adapter.LTrainTrackerListAdapter;
import com.galvevio.model.LTrainStops;
import com.galvevio.model.LTrainTracker;
import com.galvevio.xmlparser.XpTrainRouteDetail;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** L lines, station arrivals and station search, against the CTA API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LTrainTrackerTest extends AppTestSupport {

	private static final int[] LINE_ICONS = { R.drawable.red_train, R.drawable.blue_train, R.drawable.brown_train,
			R.drawable.green_train, R.drawable.orange_train, R.drawable.purple_train, R.drawable.pink_train,
			R.drawable.yellow_train };

	/**
	 * Builds the extras the arrivals screen reads: map id, station name and a slash-joined line
	 * path.
	 */
	private static Intent station(String mapid, String name, String json) {
		return new Intent().putExtra("mapid", mapid).putExtra("header", name).putExtra("json", json);
	}

	/**
	 * The ids are checked in a fixed red-to-yellow order, so the result follows this order, not
	 * the path's; Howard's "/red/purple/yellow" gives red, purple, yellow.
	 */
	private static List<Integer> shownIcons(View row) {
		List<Integer> shown = new ArrayList<>();
		for (int id : new int[] { R.id.red_train, R.id.blue_train, R.id.brown_train, R.id.green_train,
				R.id.orange_train, R.id.purple_train, R.id.pink_train, R.id.yellow_train }) {
			if (row.findViewById(id).getVisibility() == View.VISIBLE) {
				shown.add(id);
			}
		}
		return shown;
	}

	private static int stationsInAsset(Activity activity, String line) throws Exception {
		// The line's asset is parsed and its "stops" array counted; try-with-resources closes the
		// stream.
		try (InputStream in = activity.getAssets().open(line + ".json")) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("stops").length();
		}
	}

	@Test
	public void eachLineCardListsThatLinesStations() throws Exception {
		LTrainTrackerActivity lines = launch(LTrainTrackerActivity.class, new Intent());
		// cards, names and firstStations are parallel by index, so index 0 pairs the red card,
		// type "red" and Howard.
		int[] cards = { R.id.layout_red, R.id.layout_blue, R.id.layout_brown, R.id.layout_green, R.id.layout_orange,
				R.id.layout_purple, R.id.layout_pink, R.id.layout_yellow };
		String[] names = { "red", "blue", "brown", "green", "orange", "purple", "pink", "yellow" };
		String[] firstStations = { "Howard", "O'Hare", "Kimball", "Harlem/Lake", "Midway", "Linden", "54th/Cermak",
				"Dempster-Skokie" };
		for (int i = 0; i < cards.length; i++) {
			// Each card must start the stops screen with its line name as the type; relaunching
			// with that intent checks the row count against the asset and the first station's
			// name.
			lines.findViewById(cards[i]).performClick();
			Intent intent = started(TrainStopsActivity.class);
			assertEquals(names[i], intent.getStringExtra("type"));
			TrainStopsActivity stops = launch(TrainStopsActivity.class, intent);
			RecyclerView list = (RecyclerView) stops.findViewById(R.id.rvTrainTracker);
			assertEquals(stationsInAsset(stops, names[i]), list.getAdapter().getItemCount());
			assertEquals(firstStations[i], texts(list.getChildAt(0)).get(0));
		}

		TrainStopsActivity red = launch(TrainStopsActivity.class,
				new Intent().putExtra("type", "red").putExtra("header", "Red Line"));
		View howard = ((RecyclerView) red.findViewById(R.id.rvTrainTracker)).getChildAt(0);
		assertEquals(List.of(R.id.red_train, R.id.purple_train, R.id.yellow_train), shownIcons(howard));
		// Tapping Howard's row layout passes its map id, name and full line path to arrivals.
		howard.findViewById(R.id.trainLayout).performClick();
		Intent arrivals = started(LTrainTrackerDetailsActivity.class);
		assertEquals("40900", arrivals.getStringExtra("mapid"));
		assertEquals("Howard", arrivals.getStringExtra("header"));
		assertEquals("/red/purple/yellow", arrivals.getStringExtra("json"));
	}

	@Test
	public void stationArrivalsShowWaitDestinationClockAndLine() throws Exception {
		LTrainTrackerDetailsActivity arrivals = launch(LTrainTrackerDetailsActivity.class,
				station("40380", "Clark/Lake", "/blue/brown/green/orange/purple/pink"));
		RecyclerView list = (RecyclerView) arrivals.findViewById(R.id.rvTrainTracker);
		// The await condition needs the adapter set and at least one row drawn before rows are
		// read.
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(View.GONE, arrivals.findViewById(R.id.tv_noData).getVisibility());
		List<String> row = texts(list.getChildAt(0));
		// Text 1 must be a whole number of minutes and text 2 a 12-hour clock; the row's texts are
		// the failure message.
		assertTrue(row.toString(), row.get(1).matches("\\d+ min"));
		assertTrue(row.toString(), row.get(2).matches("\\d\\d:\\d\\d (AM|PM)"));
		int icon = shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_train)).getDrawable())
				.getCreatedFromResId();
		// The arrival's icon must belong to one of the six lines in the station's path; red and
		// yellow are not among them.
		assertTrue(List.of(R.drawable.blue_train, R.drawable.brown_train, R.drawable.green_train,
				R.drawable.orange_train, R.drawable.purple_train, R.drawable.pink_train).contains(icon));

		SwipeRefreshLayout swipe = swipeRefresh(arrivals);
		// The refresh toast marks the reload's end, after which the spinner must be off.
		await(() -> "Refreshed Successfully...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!swipe.isRefreshing());
		// a wait that runs past midnight
		assertEquals("10 min", new XpTrainRouteDetail().diffTime("20261218 00:05:00", "20261217 23:55:00"));

		// A map id with no arrivals and an empty path: once the progress dialog closes, the
		// no-data text shows and no adapter is set.
		LTrainTrackerDetailsActivity none = launch(LTrainTrackerDetailsActivity.class, station("1", "Nowhere", ""));
		await(() -> !none.PDialogPrd.isShowing());
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_noData).getVisibility());
		assertNull(((RecyclerView) none.findViewById(R.id.rvTrainTracker)).getAdapter());
		// a refresh that brings no arrivals still stops the spinner
		SwipeRefreshLayout noneSwipe = swipeRefresh(none);
		await(() -> !none.PDialogPrd.isShowing());
		assertTrue(!noneSwipe.isRefreshing());
	}

	/** Pulls the screen's list down, as a user's swipe does. */
	private static SwipeRefreshLayout swipeRefresh(Activity screen) throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout);
		// mListener is read by reflection because setRefreshing(true) alone does not call the
		// listener; calling onRefresh directly does what a swipe does, and setting refreshing
		// first lets tests check it is cleared afterwards.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		return swipe;
	}

	@Test
	public void adaptersRemoveTheGivenRow() {
		// Both adapters' remove edits the list they were given, which is what the assertions
		// inspect.
		LTrainStops howard = new LTrainStops(), jarvis = new LTrainStops();
		ArrayList<LTrainStops> stops = new ArrayList<>(List.of(howard, jarvis));
		new LTrainTrackerListAdapter(RuntimeEnvironment.getApplication(), stops).remove(howard);
		assertEquals(List.of(jarvis), stops);

		LTrainTracker first = new LTrainTracker(), second = new LTrainTracker();
		ArrayList<LTrainTracker> arrivals = new ArrayList<>(List.of(first, second));
		new LTrainTrackerDetailAdapter(RuntimeEnvironment.getApplication(), arrivals).remove(second);
		assertEquals(List.of(first), arrivals);
	}

	private static SearchView searchView(Activity activity) {
		// The search item must be in the menu first; expanding its action view lets the SearchView
		// take a query and show suggestions.
		await(() -> ((Toolbar) activity.findViewById(R.id.app_bar)).getMenu().findItem(R.id.search) != null);
		MenuItem item = ((Toolbar) activity.findViewById(R.id.app_bar)).getMenu().findItem(R.id.search);
		MenuItemCompat.expandActionView(item);
		return (SearchView) MenuItemCompat.getActionView(item);
	}

	@Test
	public void searchOnEachLScreenSuggestsAndOpensStations() {
		launch(MainActivity.class, new Intent()); // seeds the station table
		// The line list, the blue line's stops and Howard's arrivals each offer the same search
		// item.
		List<Activity> screens = List.of(launch(LTrainTrackerActivity.class, new Intent()),
				launch(TrainStopsActivity.class, new Intent().putExtra("type", "blue").putExtra("header", "Blue Line")),
				launch(LTrainTrackerDetailsActivity.class, station("40900", "Howard", "/red/purple/yellow")));
		for (Activity screen : screens) {
			SearchView search = searchView(screen);
			search.setQuery("Clark", false);
			Cursor suggestions = search.getSuggestionsAdapter().getCursor();
			List<String> rows = new ArrayList<>();
			while (suggestions.moveToNext()) {
				// Column 1 of each suggestion holds "mapid/name"; "Clark" matches Clark/Division,
				// then Clark/Lake.
				rows.add(suggestions.getString(1));
			}
			assertEquals(List.of("40630/Clark/Division", "40380/Clark/Lake"), rows);

			AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.search_src_text);
			// Calling the field's item listener with position 1 picks the second suggestion,
			// Clark/Lake, which opens arrivals with its map id, name and six-line path.
			field.getOnItemClickListener().onItemClick(null, null, 1, 1);
			Intent picked = started(LTrainTrackerDetailsActivity.class);
			assertEquals("40380", picked.getStringExtra("mapid"));
			assertEquals("Clark/Lake", picked.getStringExtra("header"));
			assertEquals("/blue/brown/green/orange/purple/pink", picked.getStringExtra("json"));
		}
	}
}
