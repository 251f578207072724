/*
 * Drives the bus screens under Robolectric against the local API server that AppTestSupport starts
 * for the class. Each test launches activities with hand-built intents, then checks the intents
 * they start, the rows they draw and the toasts they show. The screens load their data in the
 * background, so the helpers and tests wait with await() for a child count or a text before
 * asserting. The expected names, ids and counts, such as six routes on the home list and four
 * buses at stop 1836, are what that server returns.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevio.model.PredictionPackage;
import com.galvevio.model.ServicePackage;
import com.galvevio.xmlparser.XpService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bus routes, stops, predictions and bulletins, against the CTA API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusTrackerTest extends AppTestSupport {

	/**
	 * Builds the extras a stop search produces: isFromStoplist true, plus the stop and route. rt
	 * may be null to test a stop with no route chosen.
	 */
	private static Intent stopIntent(Class<?> screen, String stpid, String rt) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isFromStoplist", true)
				.putExtra("stpid", stpid).putExtra("rt", rt);
	}

	/**
	 * Waits until the route list holds all six routes, which shows the first load has finished.
	 */
	private static MainActivity home() {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView routes = (ListView) home.findViewById(R.id.lv_route);
		await(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 6);
		return home;
	}

	/**
	 * The null check comes first because ll_list_red belongs to the fragment's layout, which may
	 * not be inflated yet when await starts.
	 */
	private static SeceondActivity routeScreen(Intent intent) {
		SeceondActivity route = launch(SeceondActivity.class, intent);
		await(() -> route.findViewById(R.id.ll_list_red) != null
				&& ((LinearLayout) route.findViewById(R.id.ll_list_red)).getChildCount() == 6);
		return route;
	}

	/**
	 * Returns once the row container has any child, so it also covers a screen whose only row is
	 * an error message, as for stop 99999.
	 */
	private static LinearLayout rows(android.app.Activity screen) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_bus_monitoringSub);
		await(() -> rows.getChildCount() > 0);
		return rows;
	}

	@Test
	public void routeListOpensRouteWithBothDirectionsStops() {
		MainActivity home = home();
		ListView routes = (ListView) home.findViewById(R.id.lv_route);
		// performItemClick needs a row view, so getView builds the first row; the list's click
		// listener then runs as for a tap on route 22.
		routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
		Intent intent = started(SeceondActivity.class);
		assertEquals("22", intent.getStringExtra("rt"));
		assertEquals("Clark", intent.getStringExtra("rtName"));

		SeceondActivity route = routeScreen(intent);
		assertEquals("Bus Routes", ((TextView) route.findViewById(R.id.txt_toolBar)).getText().toString());
		LinearLayout northTitle = (LinearLayout) route.findViewById(R.id.ll_list);
		LinearLayout north = (LinearLayout) route.findViewById(R.id.ll_list_blue);
		LinearLayout south = (LinearLayout) route.findViewById(R.id.ll_list_red);
		// texts() reads only visible TextViews, so each title layout shows exactly one visible
		// label.
		assertEquals(List.of("Northbound"), texts(northTitle));
		assertEquals(List.of("Southbound"), texts(route.findViewById(R.id.ll_list2)));
		assertEquals("Clark & Harrison", ((TextView) north.getChildAt(0).findViewById(R.id.tv_name)).getText());
		assertEquals("Clark & Howard", ((TextView) south.getChildAt(0).findViewById(R.id.tv_name)).getText());

		// each title expands and collapses its own stops
		assertEquals(View.GONE, north.getVisibility());
		// Both stop lists start GONE. One click on a title toggles only its own list, so south
		// stays GONE while north opens, and a second click closes north again.
		northTitle.performClick();
		assertEquals(View.VISIBLE, north.getVisibility());
		assertEquals(View.GONE, south.getVisibility());
		northTitle.performClick();
		assertEquals(View.GONE, north.getVisibility());
		route.findViewById(R.id.ll_list2).performClick();
		assertEquals(View.VISIBLE, south.getVisibility());

		// a route the API has no directions for still closes the wait dialog
		SeceondActivity unknown = launch(SeceondActivity.class, new Intent().putExtra("isFromRouteListActivity", true)
				.putExtra("rt", "999").putExtra("rtName", "None"));
		// The fragment is looked up inside the condition because it may not be attached yet. The
		// test passes as soon as PDialog stops showing, whatever the lists hold.
		await(() -> {
			SecondFragment stops = (SecondFragment) unknown.getSupportFragmentManager().findFragmentById(R.id.container);
			return stops != null && !stops.PDialog.isShowing();
		});
	}

	@Test
	public void searchBoxOpensRouteOrStop() {
		MainActivity home = home();
		AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.act_search_detail);
		View go = home.findViewById(R.id.iv_search);

		// The box matches three ways. A route name ("Chicago") opens rt 66, a route number ("151")
		// opens Sheridan, and a stop id ("1836") reopens MainActivity as a stop screen.
		search.setText("Chicago");
		go.performClick();
		Intent byName = started(SeceondActivity.class);
		assertEquals("66", byName.getStringExtra("rt"));

		search.setText("151");
		go.performClick();
		assertEquals("Sheridan", started(SeceondActivity.class).getStringExtra("rtName"));

		search.setText("1836");
		go.performClick();
		Intent stop = started(MainActivity.class);
		assertTrue(stop.getBooleanExtra("isFromStoplist", false));
		assertEquals("1836", stop.getStringExtra("stpid"));

		// Whitespace-only input is treated as empty and answered with a toast.
		search.setText("  ");
		go.performClick();
		assertEquals("please enter route or stop", ShadowToast.getTextOfLatestToast());

		// the route screen's box opens a stop on the stop screen
		SeceondActivity route = routeScreen(byName);
		((AutoCompleteTextView) route.findViewById(R.id.act_search_detail)).setText("1836");
		// On the route screen a stop id opens ThirdActivity, where the home screen reopened
		// MainActivity.
		route.findViewById(R.id.iv_search).performClick();
		assertEquals("1836", started(ThirdActivity.class).getStringExtra("stpid"));
	}

	@Test
	public void stopSearchedOnHomeShowsBulletinsAndPredictions() {
		// Given the stop extras, MainActivity acts as a stop screen: it hides lv_route and fills
		// the prediction rows.
		MainActivity stop = launch(MainActivity.class, stopIntent(MainActivity.class, "1836", "22"));
		LinearLayout rows = rows(stop);
		await(() -> "Clark & Division".equals(stop.tv.getText().toString()));
		assertEquals(View.GONE, stop.findViewById(R.id.lv_route).getVisibility());
		assertEquals(4, rows.getChildCount()); // two buses each of #22 and #36
		String first = texts(rows.getChildAt(0)).toString();
		// The regex allows either route first, and either "At Stop" or a minute count, since the
		// test does not fix which prediction comes first or how far off it is.
		assertTrue(first, first.matches("\\[#(22 To Clark & Howard|36 To Broadway & Devon) , (At Stop|\\d+ min), \\(Bus \\d+\\)\\]"));
		assertEquals("Clark Reroute", texts(stop.findViewById(R.id.ll_service_bulletins)).get(1));
	}

	@Test
	public void stopTappedOnRouteShowsPredictionsOrTheApiError() {
		SeceondActivity route = routeScreen(new Intent().putExtra("isFromRouteListActivity", true)
				.putExtra("rt", "66").putExtra("rtName", "Chicago"));
		LinearLayout east = (LinearLayout) route.findViewById(R.id.ll_list_blue);
		// The third row in ll_list_blue for route 66 is stop 552. Tapping its tv_name starts
		// ThirdActivity with that stop and the route.
		east.getChildAt(2).findViewById(R.id.tv_name).performClick();
		Intent intent = started(ThirdActivity.class);
		assertEquals("552", intent.getStringExtra("stpid"));
		assertEquals("66", intent.getStringExtra("rt"));

		ThirdActivity stop = launch(ThirdActivity.class, intent);
		LinearLayout rows = rows(stop);
		assertEquals("Chicago & Western", ((TextView) stop.findViewById(R.id.tv_bus_stop_name)).getText());
		String first = texts(rows.getChildAt(0)).toString();
		// ThirdActivity lays rows out differently from MainActivity: the distance sits upper-case
		// inside the first text, and the second text is empty.
		assertTrue(first, first.matches("\\[#66 To Chicago & Fairbanks (AT STOP NOW|\\d+ MIN AWAY), , \\(Bus \\d+\\)\\]"));

		// For an unknown stop, the only text in the rows is the error message.
		ThirdActivity unknown = launch(ThirdActivity.class, stopIntent(ThirdActivity.class, "99999", "rt"));
		assertEquals(List.of("No data found for parameter"), texts(rows(unknown)));
	}

	@Test
	public void routeFilterRefetchesWithAndWithoutTheRoute() {
		// Even with rt 36 chosen, stop 1836 first shows all four buses, because the filter is off
		// until tapped.
		ThirdActivity stop = launch(ThirdActivity.class, stopIntent(ThirdActivity.class, "1836", "36"));
		LinearLayout rows = rows(stop);
		TextView filter = (TextView) stop.findViewById(R.id.tv_selected_route);
		assertEquals(4, rows.getChildCount());

		// The first tap limits the rows to route 36 and relabels the toggle. The label changes at
		// once, but the rows reload, hence the await for two.
		filter.performClick();
		assertEquals("Show all buses for this stop", filter.getText().toString());
		await(() -> rows.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			assertTrue(texts(rows.getChildAt(i)).get(0).startsWith("#36 To "));
		}
		// the Clark bulletin names only route 22
		assertEquals(0, ((LinearLayout) stop.findViewById(R.id.ll_service_bulletins)).getChildCount());

		// A second tap restores the original label and, after the refetch, all four rows.
		filter.performClick();
		assertEquals("Only show buses for the selected route", filter.getText().toString());
		await(() -> rows.getChildCount() == 4);

		// With no rt extra the filter has no route to limit to, so tapping it only raises a toast.
		MainActivity noRoute = launch(MainActivity.class, stopIntent(MainActivity.class, "1836", null));
		rows(noRoute);
		noRoute.findViewById(R.id.tv_selected_route).performClick();
		assertEquals("route is not selected yet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshBarRefetchesAndStampsTheTime() {
		// Both stop screens share the refresh bar, so the same checks run on each.
		for (Class<? extends android.app.Activity> screen : List.of(ThirdActivity.class, MainActivity.class)) {
			android.app.Activity stop = launch(screen, stopIntent(screen, "1836", "22"));
			LinearLayout rows = rows(stop);
			TextView time = (TextView) stop.findViewById(R.id.tv_refresh_time);
			View bar = stop.findViewById(R.id.refresh);
			assertEquals(View.VISIBLE, bar.getVisibility());

			bar.performClick();
			// The label changes to LOADING during the click itself, before the refetch ends;
			// afterwards it reads UPDATED with a two-digit hh:mm:ss time.
			assertEquals("REFRESH (LOADING...)", time.getText().toString());
			await(() -> time.getText().toString().startsWith("REFRESH (UPDATED"));
			assertTrue(time.getText().toString().matches("REFRESH \\(UPDATED \\d\\d:\\d\\d:\\d\\d\\)"));
			assertEquals(4, rows.getChildCount());
			// With rt 22 the Clark bulletin stays, unlike under the route-36 filter above, where
			// none is left.
			assertEquals(1, ((LinearLayout) stop.findViewById(R.id.ll_service_bulletins)).getChildCount());
		}
	}

	@Test
	public void bulletinOpensWithSubjectRoutesAndDetail() {
		MainActivity stop = launch(MainActivity.class, stopIntent(MainActivity.class, "585", "66"));
		rows(stop);
		// Tapping tv_service in the bulletin block starts ServiceBulletinActivity, and follow()
		// launches the intent it started.
		stop.findViewById(R.id.ll_service_bulletins).findViewById(R.id.tv_service).performClick();
		ServiceBulletinActivity bulletin = follow(ServiceBulletinActivity.class);
		assertEquals("Stop Relocation", ((TextView) bulletin.findViewById(R.id.tv_subject)).getText().toString());
		// XpService's buffer ends in a comma, and the screen shows the routes without it, as
		// "66,151".
		assertEquals("66,151", ((TextView) bulletin.findViewById(R.id.tv_affected_service)).getText().toString());
		assertEquals("The Chicago & State stop has moved to the far side of State Street during construction.",
				((TextView) bulletin.findViewById(R.id.tv_detail)).getText().toString());
	}

	@Test
	public void bulletinWithoutRoutesShowsNoRouteLine() {
		XpService feed = new XpService();
		// Parses the bulletin feed for stop 1836 directly: one bulletin comes back, and its rt
		// keeps the trailing comma, "22,".
		feed.get("http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=k&stpid=1836");
		assertEquals(1, feed.getArrayListService().size());
		assertEquals("22,", feed.getArrayListService().get(0).getRt());

		ServicePackage none = new ServicePackage();
		none.setSbj("Holiday service");
		none.setDtl("Sunday schedules");
		// An empty rt, which XpService gives a bulletin with no non-blank route, leaves the
		// affected-service line empty.
		none.setRt("");
		ServiceBulletinActivity bulletin = launch(ServiceBulletinActivity.class,
				new Intent().putExtra("servicePackage", none));
		assertEquals("", ((TextView) bulletin.findViewById(R.id.tv_affected_service)).getText().toString());
		assertEquals("Sunday schedules", ((TextView) bulletin.findViewById(R.id.tv_detail)).getText().toString());
	}

	/**
	 * Fixes tmstmp at 10:00 and vid at 1234, so only prdtm changes the distance shown.
	 */
	private static PredictionPackage prediction(String rt, String des, String prdtm) {
		PredictionPackage p = new PredictionPackage();
		p.setTmstmp("20261217 10:00");
		p.setPrdtm(prdtm);
		p.setRt(rt);
		p.setDes(des);
		p.setVid("1234");
		return p;
	}

	@Test
	public void predictionRowsShowAtStopOrMinutes() {
		MainActivity stop = launch(MainActivity.class, stopIntent(MainActivity.class, "1836", "22"));
		LinearLayout rows = rows(stop);
		await(() -> rows.getChildCount() == 4); // let the first load finish before adding rows
		// Clearing the rows and calling setPredictionList directly makes these four predictions
		// the only rows, each time chosen for one case.
		rows.removeAllViews();
		HomeFragment home = (HomeFragment) stop.getSupportFragmentManager().findFragmentById(R.id.container);
		ArrayList<PredictionPackage> list = new ArrayList<>(List.of(prediction("22", "Howard", "20261217 10:01"),
				prediction("22", "Howard", "20261217 10:05"), prediction("36", "Devon", "20261217 10:23"),
				prediction("36", "Devon", "20261217 09:58")));
		home.setPredictionList(list, true);
		// Against the 10:00 tmstmp, 10:01 is one minute off and shows "At Stop", 10:05 shows "5
		// min" and 10:23 shows "23 min".
		assertEquals(List.of("#22 To Howard ", "At Stop", "(Bus 1234)"), texts(rows.getChildAt(0)));
		assertEquals(List.of("#22 To Howard ", "5 min", "(Bus 1234)"), texts(rows.getChildAt(1)));
		assertEquals(List.of("#36 To Devon ", "23 min", "(Bus 1234)"), texts(rows.getChildAt(2)));
		assertEquals("2 min", texts(rows.getChildAt(3)).get(1)); // a time already passed counts as its distance
	}
}
