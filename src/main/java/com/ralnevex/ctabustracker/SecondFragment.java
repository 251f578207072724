/*
 * Displays the stops of one bus route in two directions and lets the user search for a route or
 * stop, or save the current route. When the arguments say it was opened from a route list,
 * onCreateView records the route and starts a chain of three GetStopList runs: one that loads the
 * direction names, then one for the right direction's stops, then one for the left. Each run reads
 * and updates the fragment's shared flags forDirection, isRight and isFirst to decide which
 * request comes next. The results go through setList and addViewInList into two collapsible lists,
 * and the options menu uses the same route to add or remove a saved-route row.
 */
package com.ralnevex.ctabustracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.database.DataBase;
import com.galvevio.model.StopListPackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpDirection;
import com.galvevio.xmlparser.XpStop;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SecondFragment extends Fragment implements OnClickListener {
	public static final String ARG_CATEGORY = "category";

	// Bus tracker API key
	private static final String API_KEY = "YOUR_API_KEY";

	ImageView iv_search;
	AutoCompleteTextView act_search_detail;
	HashMap<String, ArrayList<String>> listOfArrayList;
	ArrayList<String> rootNameList;
	ArrayList<String> rootIdList;
	Typeface typeface;
	Menu menu;

	/**
	 * Route id and name used by the save-route menu. They keep these placeholder strings until
	 * forsaveRoute runs, which only happens when the fragment is opened from a route list.
	 */
	String rt2ForSaveRoute = "rt2ForSaveRoute";
	String rtname2SaveRoute = "rtname2SaveRoute";

	int position = 0;
	LinearLayout llList, llList2, llListBlue, llListRed;

	/**
	 * isFirst, forDirection and isRight pick the request for each GetStopList run. In the code
	 * shown, each is only ever switched from true to false, so the chain of runs happens once per
	 * fragment.
	 */
	boolean isFirst = true;
	boolean forDirection = true;
	boolean isRight = true;
	ProgressDialog PDialog;
	/**
	 * Makes the progress dialog appear only for the first run. Later runs in the chain reuse the
	 * PDialog that is already showing.
	 */
	boolean firstTime = true;

	private String stpid = "Stpid";
	public String rt = "rt";
	public String rtname = "rtname";
	/**
	 * Direction names copied from the directions response. They are used both as the dir query
	 * parameter and as the list header titles.
	 */
	private String rightdir = "";
	private String leftdir = " ";
	/**
	 * Whether the blue (right) and red (left) stop lists are currently expanded. The header click
	 * listeners flip these values.
	 */
	boolean blueList = false;
	boolean redList = false;
	Button btn_near_by, btn_remind, btnsaveRoute;
	Dialog dialog;
	EditText RouteName;
	public static final String isFromRouteListActivityx  = "routelist";
	Bundle bundlex;
	/**
	 * Packs the category, route id, route name and route-list flag into the arguments that
	 * onCreateView reads. The route name is stored under "rtName", which is also the key
	 * onCreateView reads back.
	 */
	public static SecondFragment newInstant(String cat,
			 boolean isFromRouteListActivityx2 , String rt2, String rtname2
			, String stpid ,String rtid) {
		Log.e("categoryname in category fragment =", cat);
		SecondFragment fragmentCategory = new SecondFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CATEGORY, cat);
		args.putString("rt", rt2);
		args.putBoolean(isFromRouteListActivityx, isFromRouteListActivityx2);

		args.putString("rtName", rtname2);
		
		fragmentCategory.setArguments(args);
		return fragmentCategory;
	}

	private Cursor c;
	private DataBase db;


	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_second, container, false);
		setHasOptionsMenu(true);

		db = new DataBase(getActivity().getBaseContext());

		typeface = Typeface.createFromAsset(getActivity().getAssets(),  
				"fonts/Gotham Book Regular.otf");
		// Returns a map holding two lists that share the same indexes. The route name at index i
		// belongs to the route id at index i, and onClick depends on this pairing.
		listOfArrayList = Common.getrtlistjson(getActivity());

		rootNameList = listOfArrayList.get("rootNameList");
		rootIdList = listOfArrayList.get("rootIdList");

		llList = (LinearLayout) v.findViewById(R.id.ll_list);
		llList2 = (LinearLayout) v.findViewById(R.id.ll_list2);
		llListBlue = (LinearLayout) v.findViewById(R.id.ll_list_blue);
		llListRed = (LinearLayout) v.findViewById(R.id.ll_list_red);

		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		act_search_detail = (AutoCompleteTextView) v
				.findViewById(R.id.act_search_detail);
		act_search_detail.setTypeface(typeface);
		// Autocompletes the search box against route names only. Stop ids and route ids typed by
		// hand are still resolved in onClick.
		act_search_detail.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.simple_list_item_1, rootNameList));


		bundlex = getArguments();
		if (bundlex != null) {
			if(bundlex.getBoolean(isFromRouteListActivityx)){
				rt = bundlex.getString("rt");
				rtname = bundlex.getString("rtName");
				// Stores the route before the options menu is built. onCreateOptionsMenu reads
				// these fields to choose the star icon.
				forsaveRoute(rt, rtname);

				db.open();
				if (db.checkRouteAlreadyRemind(rt)) { 
					Log.e("reminder", "reminder background");
				}

				db.open();
				db.checkRouteAlreadySaved(rt);
				// Starts the chain with forDirection still true, so this first run asks only for
				// the route's direction names.
				new GetStopList().execute();
			}
		}
		return v;
	}

	@SuppressLint("NewApi")
	protected void forsaveRoute(String rt2, String rtname2) {
		rt2ForSaveRoute = rt2;
		rtname2SaveRoute = rtname2;
	}
 
	@Override
	public void onClick(View v) {
		String searchtext = "";
		switch (v.getId()) {

		case R.id.iv_search:
			// The search text is matched as a route name first, then as a route id. Anything else
			// is treated as a stop id.
			searchtext = act_search_detail.getText().toString().trim();

			if (searchtext != null && searchtext.length() > 0) {
				if (rootNameList.contains(searchtext)) {
					// A name match is turned into its id through the shared index. If the name
					// sits at index 3, the id sent is rootIdList.get(3).
					position = rootNameList.indexOf(searchtext);
					searchtext = rootIdList.get(position);
					if (Common.isNetworkAvailable(getActivity())) {
						Intent i = new Intent(getActivity(),
								SeceondActivity.class);

						i.putExtra("isFromRouteListActivity", true);
						i.putExtra("rt", searchtext);
						i.putExtra("rtName", rootNameList.get(position));

						startActivity(i);
					// Closing the current activity after starting a new one keeps route screens
					// from piling up when the user searches again from a route screen.
					if(bundlex.getBoolean(isFromRouteListActivityx) ){
						getActivity().finish();
					}		
					} else {
						Toast.makeText(getActivity(),"Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}

				} else {

					if (rootIdList.contains(searchtext)) {
						position = rootIdList.indexOf(searchtext);
						if (Common.isNetworkAvailable(getActivity())) {

							startActivity(new Intent(getActivity(),SeceondActivity.class)
							.putExtra("isFromRouteListActivity",true)
							.putExtra("rt", searchtext)
							.putExtra("rtName", rootNameList.get(position)));

							if(bundlex.getBoolean(isFromRouteListActivityx)){
								getActivity().finish();
							}	
							
						} else {
							Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Text that is neither a route name nor a route id is passed on as a stop
						// id, together with the literal string "rt" as the route.
						if (Common.isNetworkAvailable(getActivity())) {
							startActivity(new Intent(getActivity(),
									ThirdActivity.class).putExtra("isFromStoplist", true)
									.putExtra("stpid", searchtext)
									.putExtra("rt", "rt"));
							
							if(bundlex.getBoolean("isFromStopList") || 
									bundlex.getBoolean(isFromRouteListActivityx))
							{
								getActivity().finish();
							}	
						} else {
							Toast.makeText(getActivity(),  "Unable to access server. Please check your Internet Connection.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				Common.message(getActivity(), "please enter route or stop");
			}

			break;
		}
	}

	/**
	 * Runs one web request off the UI thread and then, in onPostExecute, either renders stops or
	 * starts the next run. The order is: directions, then right-direction stops with isRight true,
	 * then left-direction stops.
	 */
	public class GetStopList extends AsyncTask<String, Integer, String> {

		XpDirection xpDir;
		XpStop xpStop;
		InputStream mInputStream;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstTime) {
				PDialog = ProgressDialog.show(getActivity(), "", "Please wait...");
				PDialog.show();
				firstTime = false;
			}
		}


		/**
		 * Builds either a getdirections URL or a getstops URL for the current direction, then
		 * hands it to the matching parser. The parser keeps its own results, which onPostExecute
		 * reads, so the method itself returns null.
		 */
		protected String doInBackground(String... param) {
			String url = null;
			if (forDirection) {
				url = "http://www.ctabustracker.com/bustime/api/v1/getdirections?key=" + API_KEY + "&rt=" + rt;
			} else{

				if (isRight) {
					url = "http://www.ctabustracker.com/bustime/api/v1/getstops?key=" + API_KEY + "&rt=" + rt + "&dir=" + rightdir;	
				} else {
					url = "http://www.ctabustracker.com/bustime/api/v1/getstops?key=" + API_KEY + "&rt=" + rt + "&dir=" + leftdir;
				}
			}
			// Masks the key in the logged URL.
			Log.e("URL", url.replace(API_KEY, "***"));
			if (forDirection) {
				xpDir = new XpDirection();
				xpDir.get(url);
			} else {
				xpStop = new XpStop();
				xpStop.get(url, isRight);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!forDirection) {
				if (xpStop.getArrayListStop() != null
						&& xpStop.getArrayListStop().size() > 0) {
					Log.e("stoplist size",
							"" + xpStop.getArrayListStop().size());
					// An empty or null stop list renders nothing for that direction, not even its
					// header, but the chain still goes on.
					setList(xpStop.getArrayListStop(), isRight);
				}
				// After the right-direction stops have been rendered, this switches to the left
				// direction and fires one more run. That run finds isFirst false and dismisses the
				// dialog, ending the chain.
				if (isFirst) {
					isRight = false;
					new GetStopList().execute("");
					isFirst = false;
				} else
					PDialog.dismiss();
			} else {
				forDirection = false;
				// Stop fetching continues only when both direction names are non-empty. Otherwise
				// the chain ends here and the progress dialog is dismissed.
				if (!xpDir.rightdir.equalsIgnoreCase("")
						&& !xpDir.leftdir.equalsIgnoreCase("")) {
					rightdir = xpDir.rightdir;
					leftdir = xpDir.leftdir;
					new GetStopList().execute("");
				} else
					PDialog.dismiss();
			}
		}
	}

	/**
	 * Adds the direction header first, then one row per stop. The first row is flagged isFirst and
	 * the last is flagged isLast. When there is a single stop, only the isFirst branch is taken.
	 */
	public void setList(ArrayList<StopListPackage> arrayListStop, boolean isRight) {

		addViewInList(null, true, isRight, false, false);

		for (int i = 0; i < arrayListStop.size(); i++) {
			if (i == 0)
				addViewInList(arrayListStop.get(i), false, isRight, false, true);
			else if (i == arrayListStop.size() - 1)
				addViewInList(arrayListStop.get(i), false, isRight, true, false);
			else
				addViewInList(arrayListStop.get(i), false, isRight, false, false);
		}
	}

	/**
	 * Right-direction content goes into llList and llListBlue, and left-direction content into
	 * llList2 and llListRed. Any exception while inflating or binding a view is logged, and that
	 * view is skipped.
	 */
	private void addViewInList(StopListPackage stopListPackage, boolean isTitle,
			boolean isRight, boolean isLast , boolean isFirst) {
		View itemList;
		try {
			if (isTitle) {
				if (isRight) {
					itemList = getActivity().getLayoutInflater().inflate(
							R.layout.item_list_stop_title_right, llList, false);
					((TextView) itemList.findViewById(R.id.tv_title))
							.setText(rightdir);

					((TextView) itemList.findViewById(R.id.tv_title))
							.setTypeface(typeface);
					llList.addView(itemList);
				} else {
					itemList = getActivity().getLayoutInflater().inflate(
							R.layout.item_list_stop_title_left, llList, false);
					((TextView) itemList.findViewById(R.id.tv_title))
							.setText(leftdir);

					((TextView) itemList.findViewById(R.id.tv_title))
							.setTypeface(typeface);

					llList2.addView(itemList);
				}
			} else {
				int layoutResourceid;
				if (isRight) {
					layoutResourceid = R.layout.item_list_stop_right;
					itemList = getActivity().getLayoutInflater().inflate(
							layoutResourceid, llListBlue, false);

				} else {
					layoutResourceid = R.layout.item_list_stop_left;
					itemList = getActivity().getLayoutInflater().inflate(
							layoutResourceid, llListRed, false);
				}
				TextView tvStop_Name = (TextView) itemList
						.findViewById(R.id.tv_name);
				tvStop_Name.setTypeface(typeface);

				tvStop_Name.setText(stopListPackage.getStpnm());
				// The stop id is kept on the view under a resource-id key, so the shared click
				// handler can read it back per row.
				tvStop_Name.setTag(R.string.stpid, stopListPackage.getStpid());
				tvStop_Name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								ThirdActivity.class).putExtra("isFromStoplist", true)
								.putExtra("stpid", (String) v.getTag(R.string.stpid))
								.putExtra("rt", rt));
					}
				});

				if (isRight) {
					llListBlue.addView(itemList);
					// Each list is hidden again after every row is added, so it starts collapsed
					// until its header is tapped.
					llListBlue.setVisibility(View.GONE);
				}

				else {
					llListRed.addView(itemList);
					llListRed.setVisibility(View.GONE);
				}

				// This header listener is set once per row added. Each call replaces the earlier
				// listener, so the header ends up with exactly one toggle handler.
				llList.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!blueList) {
							llListBlue.setVisibility(View.VISIBLE);
							blueList = true;
							ImageView arrow = (ImageView) llList.findViewById(R.id.arrow_blue);
							arrow.setBackgroundResource(R.drawable.arrow_up);
							
						} else {
							llListBlue.setVisibility(View.GONE);
							blueList = false;
							ImageView arrow = (ImageView) llList.findViewById(R.id.arrow_blue);
							arrow.setBackgroundResource(R.drawable.arrow_down);
					
						}
					}

				});
				
				llList2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!redList) {
							llListRed.setVisibility(View.VISIBLE);
							redList = true;
							ImageView arrow = (ImageView) llList2.findViewById(R.id.arrow_red);
							arrow.setBackgroundResource(R.drawable.arrow_down);
							
						} else {
							llListRed.setVisibility(View.GONE);
							redList = false;
							ImageView arrow = (ImageView) llList2.findViewById(R.id.arrow_red);
							arrow.setBackgroundResource(R.drawable.arrow_up);
							
						
						}
					}

				});
			}
		} catch (Exception e) {
			Log.e("stop row", "" + e);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		this.menu = menu;
		db.open();
		if (db.checkRouteAlreadySaved(rt2ForSaveRoute)) {
			 
				// w_star marks a route that is already saved and star marks one that is not. Item
				// 0 of the inflated menu is taken to be the save item.
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.w_star));

		} else {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.star));
		}
		
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.saveRoute:
			db.open();
			// Toggles the saved state. If the route is not saved, a row is inserted and a
			// non-negative row id counts as success. If it is already saved, its row is deleted.
			// The star icon is updated to match in both cases.
			if (!db.checkRouteAlreadySaved(rt2ForSaveRoute)) {

				db.open();
				long rowId = db.addRouteToSaveRouteTable(
						rt2ForSaveRoute , rtname2SaveRoute, rt2ForSaveRoute, "bus", "");

				if (rowId >= 0) {

					Common.message(this.getActivity(), "Save route successful");
					
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.w_star));		

				} else
					Common.message(this.getActivity(),"Save route unsuccessful");
			} else {

				db.open();
				db.deleteDataFromSavedRoute(rt2ForSaveRoute);
				Toast.makeText(getActivity(),
						"Removed From Favourite Successfully...",
						Toast.LENGTH_SHORT).show();
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.star));				
			}

			return true;

		default:
			// Every menu item is reported as handled, including ones that have no case here.
			return true;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Reopens the database each time the fragment returns to the foreground.
		db.open();
	}

}
