/*
 * Shows a list of bus routes, a search box for routes or stops and, when opened for a stop, that
 * stop's service bulletins and arrival predictions. onCreateView builds the views, starts
 * GetRoutes to fill the route list and, if the arguments say the fragment came from a stop list,
 * shows the monitoring panel and starts GetPrediction. Each GetPrediction run is a chain of two
 * tasks that share the isServiceBullteins flag: the first fetches bulletins, then starts a second
 * that fetches predictions. The fields stpid, rt and rootfilter shape both request URLs, and
 * isfirstPrd makes sure the progress dialog opens once per chain.
 */
package com.ralnevex.ctabustracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.adapter.RouteListAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.PredictionPackage;
import com.galvevio.model.RoutesListPackage;
import com.galvevio.model.ServicePackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpPrediction;
import com.galvevio.xmlparser.XpRoute;
import com.galvevio.xmlparser.XpService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles clicks on the search icon, the route filter label and the refresh control. It also
 * receives scroll view callbacks, which do nothing here.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ObservableScrollView.Callbacks {
	/** Argument key for the category name. */
	public static final String ARG_CATEGORY = "category";
	AutoCompleteTextView act_search_detail;
	ImageView iv_search;
	LinearLayout ll_bus_monitoringsub, llList, ll_bus_monitoring, ll_service_bullteins;
	ArrayList<String> rootNameList, rootIdList;
	HashMap<String, ArrayList<String>> listOfArrayList;
	View itemListPrd;
	ProgressDialog PDialogPrd;
	TextView tv_test;
	TextView tv_rt_1;
	TextView tv_rt_2;
	TextView tv_rt_3;
	TextView tv_stop_left;
	TextView tv_stop_right;
	TextView tv_service_bullteins;
	Button btn_near_by;
	Button btn_remind;
	Button btnsaveRoute;
	TextView time, tvErrorMsg, tv_stp_code, tvClickHere, tvbusStopName, tvSelected_route;
	Bundle bundlex;
	Typeface typeface;
	XpPrediction xpPrd;
	XpService xpService;
	private String stpid = "Stpid";
	/**
	 * The defaults "Stpid" and "rt" stay until the arguments overwrite them. A rt equal to the
	 * literal "rt", or null, is treated as no route selected when the label is set and when the
	 * filter is toggled.
	 */
	private String rt = "rt";
	private String rtname = "rtname";
	/**
	 * When true, both the bulletin and prediction requests add rt to the query, narrowing results
	 * to the selected route. It is toggled only by the selected-route label.
	 */
	boolean rootfilter = false;
	public ArrayList<RoutesListPackage> routesListPackages = null;
	private ImageView iv;
	private Animation rotation;
	private LinearLayout refresh;
	/**
	 * Index found by search, shared between the parallel name and id lists.
	 */
	int position = 0;
	/**
	 * Chooses which request the next GetPrediction makes. Bulletins run while it is true;
	 * onPostExecute sets it false before starting the prediction task and sets it back to true
	 * once predictions are shown.
	 */
	boolean isServiceBullteins = true;
	/**
	 * In a non-refresh chain the first task opens the dialog and clears this flag, so the chained
	 * second task opens none. The prediction step then dismisses that dialog and sets the flag
	 * back to true.
	 */
	boolean isfirstPrd = true;
	String prdtime = "";
	private ListView lv_route;
	private Cursor c;
	private DataBase db;

	ObservableScrollView mObservableScrollView;
	View mPlaceholderView;

	/**
	 * Only catName, rt, isFromStopList, stpid and rtid go into the arguments; onCreateView reads
	 * isFromStopList, stpid and rt back.
	 */
	public static HomeFragment newInstant(String catName, String rt, String rtname, boolean isFromStopList, String stpid, String rtid) {
		Log.e("categoryname in category fragment =", catName);
		HomeFragment fragmentCategory = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_CATEGORY, catName);
		bundle.putString("rt", rt);
		bundle.putBoolean("isFromStopList", isFromStopList);
		bundle.putString("stpid", stpid);
		bundle.putString("rtid", rtid);
		fragmentCategory.setArguments(bundle);
		return fragmentCategory;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_home_bus, container, false);
		db = new DataBase(getActivity().getBaseContext());
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham Book Regular.otf");
		// The search adapter uses the "rootNameList" entry of Common.getrtlistjson's result.
		listOfArrayList = Common.getrtlistjson(getActivity());
		// The two lists are used as parallel lists: onClick finds an index in one and reads the
		// same index in the other to pair a route name with its id.
		rootNameList = listOfArrayList.get("rootNameList");
		rootIdList = listOfArrayList.get("rootIdList");
		ll_bus_monitoringsub = (LinearLayout) v.findViewById(R.id.ll_bus_monitoringSub);
		llList = (LinearLayout) v.findViewById(R.id.ll_list);
		act_search_detail = (AutoCompleteTextView) v.findViewById(R.id.act_search_detail);
		act_search_detail.setTypeface(typeface);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, rootNameList);
		act_search_detail.setAdapter(adapter);
		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		btnsaveRoute = (Button) v.findViewById(R.id.saveroute);
		btn_remind = (Button) v.findViewById(R.id.btn_remind);
		btn_remind.setOnClickListener(this);

		iv = (ImageView) v.findViewById(R.id.refresh_icon);
		refresh = (LinearLayout) v.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		mObservableScrollView = (ObservableScrollView) v.findViewById(R.id.ScrollView);
		mObservableScrollView.setCallbacks(this);

		// This stamp records when the view was built, before any request has finished.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String formattedTime = dateFormat.format(new Date());

		time = (TextView) v.findViewById(R.id.tv_refresh_time);
		time.setText("REFRESH (UPDATED " + formattedTime + ")");

		// After every layout pass the current scroll position is passed to onScrollChanged.
		mObservableScrollView.getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScrollChanged(mObservableScrollView.getScrollY());
			}
		});

		lv_route = (ListView) v.findViewById(R.id.lv_route);
		lv_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Common.isNetworkAvailable(getActivity().getBaseContext())) {
					Intent i = new Intent(getActivity(), SeceondActivity.class);
					i.putExtra("isFromRouteListActivity", true);
					// If there is no package for the tapped row, for example the single "No Routes
					// Available" row when an empty list came back, empty route values are sent
					// instead.
					if (routesListPackages.size() > position) {
						i.putExtra("rt", routesListPackages.get(position).getRt());
						i.putExtra("rtName", routesListPackages.get(position).getRtnm());
					} else {
						i.putExtra("rt", "");
						i.putExtra("rtName", "");
					}
					startActivity(i);
				} else
					Toast.makeText(getActivity().getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG)
					.show();
			}
		});

		// The route list is always requested, even in stop mode, where it is then hidden.
		new GetRoutes().execute();
		bundlex = getArguments();
		if (bundlex != null) {
			// Stop mode shows the monitoring panel and refresh control and hides the route list.
			if (bundlex.getBoolean("isFromStopList")) {
				ll_bus_monitoring = (LinearLayout) v.findViewById(R.id.ll_bus_monitoring);
				ll_service_bullteins = (LinearLayout) v.findViewById(R.id.ll_service_bulletins);
				ll_bus_monitoring.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				lv_route.setVisibility(View.GONE);
				stpid = bundlex.getString("stpid");
				rt = bundlex.getString("rt");

				TextView tv_rt = (TextView) v.findViewById(R.id.tv_rt);
				tv_rt.setTypeface(typeface);
				// A null rt or the placeholder "rt" shows a blank instead of a route number.
				if (rt == null || rt.equalsIgnoreCase("rt")) {

					tv_rt.setText(" ");
				} else {
					tv_rt.setText(rt);
				}
				tvSelected_route = (TextView) v.findViewById(R.id.tv_selected_route);
				tvSelected_route.setTypeface(typeface);
				tvSelected_route.setOnClickListener(this);
				// isServiceBullteins starts out true, so this chain fetches bulletins first and
				// predictions second.
				new GetPrediction(false).execute();
			}
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_search:
			String searchtext = act_search_detail.getText().toString().trim();
			if (searchtext != null && searchtext.length() > 0) {
				// match against route names
				if (rootNameList.contains(searchtext)) {

					// Example: a name found at index 3 is replaced by rootIdList.get(3), which is
					// sent as rt together with that name.
					position = rootNameList.indexOf(searchtext);
					searchtext = rootIdList.get(position);
					if (Common.isNetworkAvailable(getActivity())) {
						Intent i = new Intent(getActivity(), SeceondActivity.class);
						i.putExtra("isFromRouteListActivity", true);
						i.putExtra("rt", searchtext);
						i.putExtra("rtName", rootNameList.get(position));
						startActivity(i);
					} else
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

				} else if (rootIdList.contains(searchtext)) {

					// A typed id is matched the other way; the name at the same index goes along
					// as rtName.
					position = rootIdList.indexOf(searchtext);

					if (Common.isNetworkAvailable(getActivity())) {
						startActivity(new Intent(getActivity(), SeceondActivity.class).putExtra("isFromRouteListActivity", true)
								.putExtra("rt", searchtext).putExtra("rtName", rootNameList.get(position)));

					} else
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

				} else if (Common.isNetworkAvailable(getActivity())) {
					// anything else is treated as a stop id
					startActivity(new Intent(getActivity(), MainActivity.class).putExtra("isFromStoplist", true).putExtra("stpid", searchtext)
							.putExtra("rt", rt));

					// In stop mode the host activity closes, so the new stop screen replaces it
					// rather than stacking on top.
					if (bundlex != null && bundlex.getBoolean("isFromStopList"))
						getActivity().finish();

				} else
					Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

			} else
				Common.message(getActivity(), "please enter route or stop");

			break;
		case R.id.tv_selected_route:

			// The label text decides the direction. If it still shows the selected_route_bus
			// string, filtering turns on; otherwise the filter is cleared. Both paths empty the
			// containers first, because new results are appended to them.
			if (tvSelected_route.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.selected_route_bus))) {
				if(rt == null || rt.equalsIgnoreCase("rt")){
					Common.message(getActivity(), "route is not selected yet");
				}else{
					tvSelected_route.setText(Html.fromHtml("<u>Show all buses for this stop</u>"));
					ll_bus_monitoringsub.removeAllViews();
					ll_service_bullteins.removeAllViews();
					rootfilter = true;
					// The empty string argument is ignored by doInBackground.
					new GetPrediction(false).execute("");
				}
			} else {
				tvSelected_route.setText(Html.fromHtml("<u>Only show buses for the selected route</u>"));
				ll_bus_monitoringsub.removeAllViews();
				ll_service_bullteins.removeAllViews();
				rootfilter = false;
				new GetPrediction(false).execute("");
			}
			break;
		case R.id.refresh:
			// A refresh clears both containers and runs the chain with isRefesh true. The refresh
			// label shows progress in place of a dialog.
			ll_bus_monitoringsub.removeAllViews();
			ll_service_bullteins.removeAllViews();
			new GetPrediction(true).execute("");
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the route screen for the given route, as a route search does, and shows a toast when
	 * there is no network.
	 */
	private void searchRouteFromExample(String rt, String rtname) {

		if (Common.isNetworkAvailable(getActivity())) {
			startActivity(new Intent(getActivity(), SeceondActivity.class).putExtra("isFromRouteListActivity", true).putExtra("rt", rt)
					.putExtra("rtName", rtname));

		} else
			Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();

	}

	// AsyncTask fetching the stop's service bulletins first, then its predictions
	public class GetPrediction extends AsyncTask<String, Integer, String> {
		InputStream mInputStream;

		/**
		 * Passed on to the chained prediction task. It skips the dialog, shows a loading label and
		 * later stamps the update time.
		 */
		boolean isRefesh;

		public GetPrediction(boolean isRefesh) {
			this.isRefesh = isRefesh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isRefesh){
				time.setText("REFRESH (LOADING...)");
			}
			else {
				if (isfirstPrd == true) {
					PDialogPrd = ProgressDialog.show(getActivity(), "", "Please wait...");
					PDialogPrd.show();
					isfirstPrd = false;
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and reads rt, stpid and rootfilter as they were set on the UI
			// thread before execute.
			if (isServiceBullteins) {
				String url;
				if (rootfilter)
					url = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&rt=" + rt + "&stpid=" + stpid;
				else
					url = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&stpid=" + stpid;

				Log.e("URL", url);
				xpService = new XpService();
				xpService.get(url);
			} else {
				String url;
				if (rootfilter)
					url = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&rt=" + rt + "&stpid=" + stpid;
				else
					url = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&stpid=" + stpid;

				Log.e("URL", url);
				xpPrd = new XpPrediction();
				xpPrd.get(url);
			}
			// The parsed data stays in xpService or xpPrd and is read in onPostExecute; the return
			// value is unused.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isServiceBullteins) {

				if (xpService.getArrayListService() != null && xpService.getArrayListService().size() > 0) {
					setServiceList(xpService.getArrayListService());
				}
				// The flag flips before the next task starts, so the new task fetches predictions.
				// A new task is created because a running AsyncTask cannot be executed again.
				isServiceBullteins = false;
				if (isRefesh) {
					new GetPrediction(true).execute("");
				} else {
					new GetPrediction(false).execute("");
				}
			} else {
				if (isRefesh) {
					// Stops any animation on the refresh icon before the new time is shown.
					iv.clearAnimation();
					iv.invalidate();
					// The refresh time uses a 24-hour clock, as the first timestamp does.
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					String formattedTime = dateFormat.format(new Date());
					time.setText("REFRESH (UPDATED " + formattedTime + ")");
				}

				if (xpPrd.getArrayListPrd() != null && xpPrd.getArrayListPrd().size() > 0) {
					Log.e("prdlist size", "" + xpPrd.getArrayListPrd().size());

					// The stop name from the first prediction goes into the host activity's tv
					// field, for either of the two host types.
					if(getActivity() instanceof MainActivity ){
						((MainActivity)getActivity()).tv.setText(xpPrd.getArrayListPrd().get(0).getStpnm());
					}else if(getActivity() instanceof SeceondActivity ){
						((SeceondActivity)getActivity()).tv.setText(xpPrd.getArrayListPrd().get(0).getStpnm());
					}
					setPredictionList(xpPrd.getArrayListPrd(), true);
				} else {
					// When the list is null or empty, one error row is shown with xpPrd.errorMsg.
					addViewInPrdList(null, true);
				}
				if (!isRefesh) {
					// Only non-refresh chains opened the dialog, so only they dismiss it. They
					// also re-arm isfirstPrd so the next chain shows a dialog again.
					PDialogPrd.dismiss();
					isfirstPrd = true;
				}
				// This reset makes the next chain start with bulletins again.
				isServiceBullteins = true;
			}
		}
	} // Asyntask(Predition)

	/**
	 * Adds one bulletin row per package, in list order. The index tells the first row to show the
	 * section header.
	 */
	public void setServiceList(ArrayList<ServicePackage> arrayListService) {

		for (int i = 0; i < arrayListService.size(); i++) {
			addviewInServiceList(arrayListService.get(i), i);
		}
	}

	public void addviewInServiceList(ServicePackage servicePackage, final int pos) {
		// ll_service_bullteins is assigned only in stop mode; otherwise no rows are added.
		if (null != ll_service_bullteins) {
			// inflate view from layout
			View itemListService = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_service, ll_service_bullteins, false);

			// only the first item shows the section header
			if (pos == 0) {
				itemListService.findViewById(R.id.tv_service_bullteins).setVisibility(View.VISIBLE);

			}

			TextView tv_service = (TextView) itemListService.findViewById(R.id.tv_service);
			String htmlString = "<u>" + servicePackage.getSbj().trim() + "</u>";
			tv_service.setText(Html.fromHtml(htmlString));
			// The package rides on the view's tag so the click handler can pass it to the bulletin
			// screen without capturing it.
			tv_service.setTag(servicePackage);

			tv_service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ServicePackage sPackage = (ServicePackage) v.getTag();
					startActivity(new Intent(getActivity(), ServiceBulletinActivity.class).putExtra("servicePackage", sPackage));
				}
			});

			// add view
			ll_service_bullteins.addView(itemListService);
		}
	}

	/**
	 * Adds one prediction row per package, in list order; showallbus is not read.
	 */
	public void setPredictionList(ArrayList<PredictionPackage> arrayListPrd, boolean showallbus) {
		for (int i = 0; i < arrayListPrd.size(); i++) {
			addViewInPrdList(arrayListPrd.get(i), false);

		}
	}

	/**
	 * With isError true, predictionPackage is not read, so null is allowed; the error text comes
	 * from xpPrd.
	 */
	private void addViewInPrdList(PredictionPackage predictionPackage, boolean isError) {

		try {

			itemListPrd = null;

			if (isError) {
				// inflate view from layout
				itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_error, ll_bus_monitoringsub, false);
				TextView tverror = (TextView) itemListPrd.findViewById(R.id.tv_error);
				tverror.setText(xpPrd.errorMsg);

				// add view
				ll_bus_monitoringsub.addView(itemListPrd);

			} else {

				// inflate view from layout
				itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_prediction, ll_bus_monitoringsub, false);

				// time left until the predicted arrival
				Long mili = Common.dateTomili(getActivity(), predictionPackage.getPrdtm()) - Common.dateTomili(getActivity(), predictionPackage.getTmstmp());

				// The gap between the two converted times is made non-negative.
				if (mili < 0)
					mili = -mili;
				Log.e("mili", "" + mili);
				((TextView) itemListPrd.findViewById(R.id.tv_min)).setTypeface(typeface);
				((TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp)).setTypeface(typeface);
				// The code reads the first two characters of this string as the hour part and the
				// next two as minutes, so it expects at least four leading characters.
				prdtime = Common.militotime(mili);
				Log.e("Prdtime", prdtime);
				String strminutes;

				// keep only the minutes when the hour part is 00 or 12
				if (prdtime.substring(0, 2).equalsIgnoreCase("00") || prdtime.substring(0, 2).equalsIgnoreCase("12")) {
					// Example: "0007" keeps "07", and the leading zero is then dropped, giving
					// "7", which later shows as a plain "7 min" row. "0003" becomes "3", a bold
					// row.
					prdtime = prdtime.substring(2, 4);
					if (prdtime.substring(0, 1).equalsIgnoreCase("0")) {
						prdtime = prdtime.substring(1, 2);
					}

				}
				// "0" or "1" minutes counts as arriving: the row shows "At Stop" in red, with the
				// route and destination in bold.
				if (prdtime.equalsIgnoreCase("1") || prdtime.equalsIgnoreCase("0")) {
					strminutes = "<B>" + "#" + predictionPackage.getRt() + " To " + predictionPackage.getDes() + " " + "</B>";
					((TextView) itemListPrd.findViewById(R.id.tv_min)).setText(Html.fromHtml("<B><font color='" + getResources().getColor(R.color.red)
							+ "'>" + "At Stop" + "</font></B>"));
					((TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp)).setText(Html.fromHtml(strminutes));

				}

				else if (Integer.parseInt(prdtime) <= 5) {
					// For two to five minutes, both the minute count and the route text are bold
					// and black.
					strminutes = "<B><font color='" + getResources().getColor(R.color.black) + "'>" + "#" + predictionPackage.getRt() + " To "
							+ predictionPackage.getDes() + " " + "</font></B>";
					((TextView) itemListPrd.findViewById(R.id.tv_min)).setText(Html.fromHtml("<B><font color='"
							+ getResources().getColor(R.color.black) + "'>" + prdtime + " min" + "</font></B>"));
					((TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp)).setText(Html.fromHtml(strminutes));

				}

				else {
					// For more than five minutes, both parts are plain text.
					strminutes = "#" + predictionPackage.getRt() + " To " + predictionPackage.getDes() + " ";
					((TextView) itemListPrd.findViewById(R.id.tv_min)).setText(prdtime + " min");
					((TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp)).setText(Html.fromHtml(strminutes));
				}

				((TextView) itemListPrd.findViewById(R.id.tv_vid)).setText("(Bus " + (predictionPackage.getVid()) + ")");

				// add view
				ll_bus_monitoringsub.addView(itemListPrd);
			}
		} catch (Exception e) {
			// A failure while building one row, such as a prdtime that Integer.parseInt cannot
			// read, is logged. Only that row is skipped; earlier rows stay in place.
			Log.e("prediction row", "" + e);
		}
	}

	/**
	 * The scroll callbacks are empty, so the layout listener's calls have no effect.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}

	/**
	 * Fetches all routes and fills the list view. It uses its own dialog, separate from
	 * PDialogPrd.
	 */
	public class GetRoutes extends AsyncTask<String, Integer, String> {
		InputStream mInputStream;

		XpRoute xpRoute;

		ProgressDialog PDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(getActivity(), "", "Please wait...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String url = "http://www.ctabustracker.com/bustime/api/v1/getroutes?key=YOUR_API_KEY";

			xpRoute = new XpRoute();

			xpRoute.get(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// routesListPackages stays null until this runs, and the item click handler reads it.
			routesListPackages = xpRoute.getArrayListRoute();
			if (routesListPackages != null && routesListPackages.size() > 0) {

				RouteListAdapter adapter = new RouteListAdapter(getActivity(), routesListPackages);
				lv_route.setAdapter(adapter);

			} else if (getActivity() instanceof Activity) {

				// The instanceof check is false when getActivity() returns null, so no fallback
				// row is set then.
				lv_route.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[] { "No Routes Available" }));

			}
			// The dialog is dismissed whether or not routes arrived.
			PDialog.dismiss();
		}
	}
}
