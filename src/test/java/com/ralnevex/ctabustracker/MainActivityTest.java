package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that the launcher intent resolves to the home screen and that it shows its toolbar title,
 * the home fragment and six drawer entries in order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	@Test
	public void launchShowsToolbarDrawerAndHome() throws Exception {
		// The package manager returns the intent the launcher would send, so the manifest must
		// mark MainActivity as the entry point.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralnevex.ctabustracker");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume so its views and fragments
		// exist.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertEquals("Bus Tracker", ((TextView) activity.findViewById(R.id.txt_toolBar)).getText().toString());
		// The await condition requires the container to hold a HomeFragment before the drawer is
		// read.
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

		ListView drawerList = (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer).getView();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < drawerList.getAdapter().getCount(); i++) {
			// The first text of each drawer row is its label.
			items.add(texts(drawerList.getAdapter().getView(i, null, drawerList)).get(0));
		}
		assertEquals(List.of("Bus Tracker", "L Train Tracker", "My Routes", "L System Map", "Your Feedback",
				"Update App"), items);
	}
}
