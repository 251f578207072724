/*
 * Lists bus routes fetched over the network. GetRoutes passes the getroutes request URL to XpRoute
 * off the main thread, then fills the ListView on the main thread with a RouteListAdapter or a
 * one-row placeholder. Tapping a route starts SeceondActivity for it, and each resume sends a
 * screen view to the analytics tracker.
 */
package com.ralnevex.ctabustracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galvevio.adapter.RouteListAdapter;
import com.galvevio.model.RoutesListPackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpRoute;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;
import java.util.ArrayList;

public class RouteListActivity extends ActionBarActivity {

	private ListView lv_route;

	/**
	 * Stays null until GetRoutes.onPostExecute assigns XpRoute's result. The click handler indexes
	 * it by list position.
	 */
	public ArrayList<RoutesListPackage> routesListPackages = null;
	
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_list);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		lv_route = (ListView) findViewById(R.id.lv_route);

		lv_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Without network a tap only shows a toast. The extras "isFromRouteListActivity",
				// "rt" and "rtName" are read under these exact keys in SeceondActivity.onCreate.
				// position indexes routesListPackages, the same list given to RouteListAdapter; the
				// "No Routes Available" row has no route and opens nothing.
				if (position >= routesListPackages.size()) {
					return;
				}
				if (Common.isNetworkAvailable(getApplication()
						.getBaseContext())) {

					startActivity(new Intent(RouteListActivity.this,
							SeceondActivity.class).putExtra(
							"isFromRouteListActivity", true).putExtra("rt",
							routesListPackages.get(position).getRt()).putExtra(
									"rtName",
									routesListPackages.get(position)
											.getRtnm()));

				} else {
					Toast.makeText(
							getApplication().getBaseContext(),
							"Unable to access server. Please check your Internet Connection.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// Started after the click listener is attached. No tap can arrive before the adapter is
		// set, because the list has no rows until then.
		new GetRoutes().execute();

	}

	/**
	 * The progress dialog opened in onPreExecute is dismissed at the end of onPostExecute, after
	 * the adapter is set.
	 */
	public class GetRoutes extends AsyncTask<String, Integer, String> {

		ProgressDialog PDialog;
		InputStream mInputStream;

		XpRoute xpRoute;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			PDialog = ProgressDialog.show(RouteListActivity.this, "",
					"Please wait...");
			PDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			String xmlUrl = "http://www.ctabustracker.com/bustime/api/v1/getroutes?key=YOUR_API_KEY";
			xpRoute = new XpRoute();
			// xpRoute.get runs on the worker thread. The null return value is unused, since
			// onPostExecute reads the routes back from xpRoute.
			xpRoute.get(xmlUrl);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			routesListPackages = xpRoute.getArrayListRoute();

			// A null result and an empty result both get the single placeholder row instead of
			// RouteListAdapter.
			if (routesListPackages == null || routesListPackages.size() <= 0) {
				lv_route.setAdapter(new ArrayAdapter(getBaseContext(),
						android.R.layout.simple_list_item_1, new String[] { "No Routes Available" }));
			} else {

				RouteListAdapter adapter = new RouteListAdapter(
						RouteListActivity.this, routesListPackages);
				lv_route.setAdapter(adapter);
			}

			PDialog.dismiss();
		}
	}
	
	@Override 
	 public void onResume() {
		 super.onResume();
		 // Sent on every resume, including returns from SeceondActivity.
		 mTracker.setScreenName("Image~RouteListActivity");
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	 }

}
