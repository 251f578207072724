/*
 * Runs under Robolectric with the application context: one test checks that DBController's stop
 * list keeps one row per stop id, holding the first name given, in the order the stops were added,
 * and the other fills DataBase's saved-route table, builds a Sadapter over it and clicks a row's
 * name and delete views.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.galvevio.adapter.Sadapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.SavedRouteModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBController's stops and Sadapter's saved routes. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void addStopKeepsOneRowPerStopId() {
		DBController stops = new DBController(RuntimeEnvironment.getApplication());
		stops.addStop("1836", "Clark & Division", "41.903", "-87.631");
		// This second add reuses id 1836, so the stop list must still hold two rows, and the first
		// name must not be replaced.
		stops.addStop("1836", "Clark & Division (again)", "41.903", "-87.631");
		stops.addStop("552", "Chicago & Western", "41.896", "-87.687");
		ArrayList<HashMap<String, String>> list = stops.getStops();
		assertEquals(2, list.size());
		assertEquals("Clark & Division", list.get(0).get("s_Name"));
		assertEquals("-87.687", list.get(1).get("s_Longtitude"));
	}

	@Test
	public void savedRouteRowsHandOnTapsAndDelete() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		db.addRouteToSaveRouteTable("22", "Clark", "My Clark bus", "bus", "");
		db.addRouteToSaveRouteTable("66", "Chicago", "Work", "bus", "");
		List<String> tapped = new ArrayList<>();
		ArrayList<SavedRouteModel> saved = db.getallSavedRoute();
		Sadapter adapter = new Sadapter(RuntimeEnvironment.getApplication(), saved,
				(rtid, rtname) -> tapped.add(rtid + " " + rtname));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		// Position 1 is the route added second, 66 with name "Work".
		View second = adapter.getView(1, null, parent);
		assertEquals(AppTestSupport.texts(second), List.of("Work", "Delete"));
		// A tap on the name passes that row's route id and route name to the lambda, giving "66
		// Chicago".
		second.findViewById(R.id.tv_saveRouteName).performClick();
		assertEquals(List.of("66 Chicago"), tapped);

		// Delete must shrink both the adapter and the table, so that only route 22 is left when
		// the table is read again.
		second.findViewById(R.id.btn_delete).performClick();
		assertEquals(1, adapter.getCount());
		assertEquals(1, db.getallSavedRoute().size());
		assertEquals("22", db.getallSavedRoute().get(0).getRtid());
	}
}
