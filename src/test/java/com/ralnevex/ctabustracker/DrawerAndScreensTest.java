/*
 * Covers one-time seeding of the station search table, the navigation drawer shared by the home
 * and route screens, and the system map, trip planner and route list screens they lead to. The
 * pick helper clicks a drawer row by adapter position. Each drawer test repeats the same clicks on
 * each host screen and then reads the started intents in order. settle advances the drawer's slide
 * frame by frame before its open state is read. upShown tests the support action bar's home-as-up
 * flag that the map, trip and route screens set.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevio.database.DataBase;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Station search seeding, the drawer of the home and route screens and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndScreensTest extends AppTestSupport {

	/**
	 * The drawer fragment's root view is cast to ListView; the row view is built from the adapter
	 * and clicked with the position passed as both position and id, so the adapter order decides
	 * which screen opens.
	 */
	private static void pick(ActionBarActivity activity, int position) {
		ListView drawer = (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer).getView();
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
	}

	/** Lets the drawer's slide run: the phone steps it once a frame as it draws. */
	private static void settle(DrawerLayout drawer) {
		// Sixty frames of 16 ms is about one second of simulated time; computeScroll advances the
		// drawer's slide and the looper idle runs work posted for that frame, so isDrawerOpen
		// reflects the finished slide.
		for (int frame = 0; frame < 60; frame++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/**
	 * Masking the display options with DISPLAY_HOME_AS_UP gives nonzero only when the up arrow is
	 * enabled; this needs a non-null support action bar.
	 */
	private static boolean upShown(ActionBarActivity activity) {
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void stationSearchTableIsSeededOnce() throws Exception {
		launch(MainActivity.class, new Intent());
		// The second launch must not add rows, so the count below equals the stations in the asset
		// after both launches.
		launch(MainActivity.class, new Intent());
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		// An empty query matches every row, so the size is the table's full row count.
		assertEquals(141, db.getallSearchRoute("").size()); // the stations in rt_json.json
		// A station served by two lines stores both colours in one slash-joined string.
		assertEquals("brown/purple", db.getallSearchRoute("Sedgwick").get(0).getStColor());
	}

	@Test
	public void drawerItemsOpenTheirScreensOnHomeAndRouteScreens() {
		// Both screens host the same drawer fragment; the route screen gets the extras the route
		// list passes, with route 9 named Ashland.
		List<ActionBarActivity> screens = List.of(launch(MainActivity.class, new Intent()),
				launch(SeceondActivity.class, new Intent().putExtra("isFromRouteListActivity", true)
						.putExtra("rt", "9").putExtra("rtName", "Ashland")));
		for (ActionBarActivity screen : screens) {
			ListView drawer = (ListView) screen.getSupportFragmentManager()
					.findFragmentById(R.id.fragment_navigation_drawer).getView();
			// Row 3's icon is compared by the resource id it was created from.
			ImageView icon = (ImageView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.iv_drawer_icon);
			assertEquals(R.drawable.ic_lmap, shadowOf(icon.getDrawable()).getCreatedFromResId());

			// Positions 1, 2 and 3 open the train tracker, favourites and system map screens, in
			// that order.
			pick(screen, 1);
			started(LTrainTrackerActivity.class);
			pick(screen, 2);
			started(FavoritesActivity.class);
			pick(screen, 3);
			started(LSystemMapActivity.class);

			// Position 4 wraps an ACTION_SEND intent with the rfc822 mail type inside a chooser,
			// so the chooser's EXTRA_INTENT holds the mail intent.
			pick(screen, 4);
			Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("message/rfc822", mail.getType());

			// Position 5 opens the app's store page, found by its package name, with ACTION_VIEW.
			pick(screen, 5);
			Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ralnevex.ctabustracker&hl=en"),
					store.getData());
		}

		// With activity checking on, starting an intent that no installed activity resolves
		// throws, so the mail pick reaches the screen's fallback toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app on this phone
		pick(screens.get(0), 4);
		assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toggleOpensDrawerAndBackClosesItBeforeLeaving() {
		MainActivity home = launch(MainActivity.class, new Intent());
		// The container fragment must exist before it is captured, so the later assertSame proves
		// opening the drawer leaves it in place.
		await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) != null);
		Object shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		Toolbar toolbar = (Toolbar) home.findViewById(R.id.app_bar);
		// The drawer toggle is the toolbar's ImageButton child; the loop keeps the last one found.
		ImageButton toggle = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toggle = (ImageButton) toolbar.getChildAt(i);
			}
		}
		assertNotNull(toggle);

		toggle.performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertSame(shown, home.getSupportFragmentManager().findFragmentById(R.id.container));

		// The first back press only closes the open drawer and leaves the activity running; the
		// second back press, with the drawer closed, finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void systemMapShowsTitleMapAndUp() {
		LSystemMapActivity map = launch(LSystemMapActivity.class, new Intent());
		assertEquals("L System Map", ((TextView) map.findViewById(R.id.txt_toolBar)).getText().toString());
		assertTrue(upShown(map));
		// The map image is the second child of the toolbar's parent layout, checked by the
		// drawable resource it was created from.
		assertEquals(R.drawable.l_system_map, shadowOf(((ImageView) ((android.view.ViewGroup) map
				.findViewById(R.id.app_bar).getParent()).getChildAt(1)).getDrawable()).getCreatedFromResId());
		// Tapping the home menu item finishes the screen.
		shadowOf(map).clickMenuItem(android.R.id.home);
		assertTrue(map.isFinishing());
	}

	@Test
	public void planATripAndRouteListOpenByExplicitIntent() {
		// Both screens are launched by intents naming their component explicitly.
		PlanATripActivity plan = launch(PlanATripActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlanATripActivity.class));
		assertEquals("Plan A Trip", ((TextView) plan.findViewById(R.id.txt_toolBar)).getText().toString());
		assertTrue(upShown(plan));
		shadowOf(plan).clickMenuItem(android.R.id.home);
		assertTrue(plan.isFinishing());

		RouteListActivity routes = launch(RouteListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class));
		// The route list's title comes from the support action bar, not the toolbar TextView the
		// other screens set.
		assertEquals("Bus Routes", routes.getSupportActionBar().getTitle().toString());
		assertTrue(upShown(routes));
		ListView list = (ListView) routes.findViewById(R.id.lv_route);
		// The list must hold six routes before clicking; row 4 is route 9, Ashland.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		Intent route = started(SeceondActivity.class);
		assertEquals("9", route.getStringExtra("rt"));
		assertEquals("Ashland", route.getStringExtra("rtName"));

		// with no routes loaded, the placeholder row opens nothing
		String proxyPort = System.getProperty("http.proxyPort");
		// Sending HTTP requests to a proxy port with no listener makes the route fetch fail, so
		// the list falls back to its placeholder row; the finally block restores the previous
		// port.
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		try {
			RouteListActivity none = launch(RouteListActivity.class, new Intent());
			ListView placeholder = (ListView) none.findViewById(R.id.lv_route);
			await(() -> placeholder.getAdapter() != null);
			assertEquals("No Routes Available", placeholder.getAdapter().getItem(0));
			placeholder.performItemClick(placeholder.getAdapter().getView(0, null, placeholder), 0, 0);
			// No next started activity means the placeholder click opened nothing.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
	}
}
