/*
 * Shows bus arrival predictions and service bulletins for one stop, plus a search box that opens a
 * route or stop screen. When the arguments mark the fragment as opened from a stop list,
 * onCreateView shows the monitoring panels and starts GetPrediction. That task chains two
 * requests, bulletins first and then predictions, switching between them through the shared flag
 * isServiceBullteins. Each result is inflated into rows that are appended to ll_service_bullteins
 * and ll_bus_monitoringsub, so callers clear both containers before any reload. The route filter
 * toggle and the refresh bar rerun the chain, and scroll callbacks keep the refresh bar positioned
 * below the placeholder.
 */
package com.ralnevex.ctabustracker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.database.DataBase;
import com.galvevio.model.PredictionPackage;
import com.galvevio.model.ServicePackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpPrediction;
import com.galvevio.xmlparser.XpService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ThirdFragment extends Fragment implements View.OnClickListener,
		ObservableScrollView.Callbacks {

	/**
	 * Argument key under which newInstant stores the category name.
	 */
	public static final String ARG_CATEGORY = "category";

	private DataBase db;

	private ImageView iv;

	private Animation rotation;

	private Cursor c;

	ProgressDialog PDialogPrd;

	AutoCompleteTextView act_search_detail;
	TextView tvSelected_route, tvClickHere, tvbusStopName, tv_stop_right,
			tv_stop_left, tv_test, tv_rt_1, tv_rt_2, tv_rt_3, tv_stp_code,
			tv_service_bullteins, tvErrorMsg, time;

	Button btn_near_by, btn_remind, btnsaveRoute;

	ArrayList<String> rootNameList, rootIdList;

	HashMap<String, ArrayList<String>> listOfArrayList;
	Bundle bundlex;

	ImageView iv_search;
	LinearLayout ll_bus_monitoring, ll_service_bullteins,
			ll_bus_monitoringsub, llList;

	View itemListPrd;

	XpPrediction xpPrd;
	XpService xpService;

	/**
	 * The rt and stpid fields start as the literal placeholders "rt" and "Stpid". Code elsewhere
	 * treats an rt equal to "rt" as meaning no route is selected.
	 */
	private String stpid = "Stpid", rt = "rt", rtname = "rtname";

	/**
	 * When true, both requests add the rt parameter, so only the selected route's bulletins and
	 * predictions come back.
	 */
	boolean rootfilter = false;
	/**
	 * Index of the matched search text. It is valid in both rootNameList and rootIdList because
	 * the two lists are parallel.
	 */
	int position = 0;

	private LinearLayout refresh;

	ObservableScrollView mObservableScrollView;
	View mPlaceholderView;

	/**
	 * Packs the arguments that onCreateView reads: isFromStopList decides whether loading starts,
	 * and stpid and rt choose the stop and route to query.
	 */
	public static ThirdFragment newInstant(String catName, String rt,
			String rtName, boolean isFromStopList, String stpid, String rtid) {
		Log.e("categoryname in category fragment =", catName);
		ThirdFragment fragmentCategory = new ThirdFragment();

		Bundle bundle = new Bundle();
		bundle.putString(ARG_CATEGORY, catName);
		bundle.putString("rt", rt);
		bundle.putBoolean("isFromStopList", isFromStopList);
		bundle.putString("stpid", stpid);
		bundle.putString("rtid", rtid);
		fragmentCategory.setArguments(bundle);
		return fragmentCategory;
	}

	/**
	 * isServiceBullteins chooses which request the next GetPrediction runs. isfirstPrd keeps a
	 * second progress dialog from opening while the first chained task's dialog is still up.
	 */
	boolean isServiceBullteins = true, isfirstPrd = true;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_home_bus, container, false);
		db = new DataBase(getActivity().getBaseContext());
		// The returned map holds two parallel lists under the keys "rootNameList" and
		// "rootIdList". The adapter below offers the route names as suggestions.
		listOfArrayList = Common.getrtlistjson(getActivity());
		rootNameList = listOfArrayList.get("rootNameList");
		rootIdList = listOfArrayList.get("rootIdList");
		ll_bus_monitoringsub = (LinearLayout) v
				.findViewById(R.id.ll_bus_monitoringSub);
		llList = (LinearLayout) v.findViewById(R.id.ll_list);

		act_search_detail = (AutoCompleteTextView) v
				.findViewById(R.id.act_search_detail);

		act_search_detail.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.simple_list_item_1, rootNameList));

		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		btnsaveRoute = (Button) v.findViewById(R.id.saveroute);

		btn_remind = (Button) v.findViewById(R.id.btn_remind);
		btn_remind.setOnClickListener(this);

		iv = (ImageView) v.findViewById(R.id.refresh_icon);
		mPlaceholderView = v.findViewById(R.id.placeholder);
		refresh = (LinearLayout) v.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		mObservableScrollView = (ObservableScrollView) v
				.findViewById(R.id.ScrollView);
		mObservableScrollView.setCallbacks(this);

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String formattedTime = dateFormat.format(new java.util.Date());

		time = (TextView) v.findViewById(R.id.tv_refresh_time);
		time.setText("REFRESH " + "(UPDATED " + formattedTime + ")");

		// Runs the scroll positioning after every layout pass, so the refresh bar is placed
		// correctly before the user scrolls.
		mObservableScrollView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								onScrollChanged(mObservableScrollView
										.getScrollY());
							}
						});

		bundlex = getArguments();
		// Only in stop-list mode are the panels, placeholder and refresh bar made visible and
		// loading started. The tv_selected_route and refresh click handlers depend on views
		// assigned only in this branch.
		if (bundlex != null && bundlex.getBoolean("isFromStopList")) {

			ll_bus_monitoring = (LinearLayout) v
					.findViewById(R.id.ll_bus_monitoring);

			ll_service_bullteins = (LinearLayout) v
					.findViewById(R.id.ll_service_bulletins);
			ll_bus_monitoring.setVisibility(View.VISIBLE);

			mPlaceholderView.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);

			stpid = bundlex.getString("stpid");
			rt = bundlex.getString("rt");

			act_search_detail.setText(stpid);
			TextView tv_rt = (TextView) v.findViewById(R.id.tv_rt);
			// A null rt, or the unchanged placeholder, shows a blank instead of a route.
			if (rt == null || rt.equalsIgnoreCase("rt")) {
				tv_rt.setText(" ");
			} else {
				tv_rt.setText(rt);
			}

			tvbusStopName = (TextView) v.findViewById(R.id.tv_bus_stop_name);

			tvSelected_route = (TextView) v
					.findViewById(R.id.tv_selected_route);
			tvSelected_route.setOnClickListener(this);
			// doInBackground ignores its parameters, so executing with none or with "" behaves the
			// same.
			new GetPrediction(false).execute();

		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			String searchtext = act_search_detail.getText().toString().trim();
			if (searchtext != null && searchtext.length() > 0) {

				// Search text is matched first as a route name and translated to its id through
				// the shared index. For example, a name at index 3 sends rootIdList.get(3) as rt.
				// Next it is matched as a route id, and anything else is treated as a stop id.
				if (rootNameList.contains(searchtext)) {
					position = rootNameList.indexOf(searchtext);

					searchtext = rootIdList.get(position);

					if (Common.isNetworkAvailable(getActivity())) {

						Intent i = new Intent(getActivity(),
								SeceondActivity.class);
						i.putExtra("isFromRouteListActivity", true);
						i.putExtra("rt", searchtext);
						i.putExtra("rtName", rootNameList.get(position));
						startActivity(i);
					} else {
						Toast.makeText(
								getActivity(),
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}

				} else if (rootIdList.contains(searchtext)) {
					position = rootIdList.indexOf(searchtext);
					if (Common.isNetworkAvailable(getActivity())) {

						startActivity(new Intent(getActivity(),
								SeceondActivity.class)
								.putExtra("isFromRouteListActivity", true)
								.putExtra("rt", searchtext)
								.putExtra("rtName", rootNameList.get(position)));
					} else {
						Toast.makeText(
								getActivity(),
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
				} else {

					if (Common.isNetworkAvailable(getActivity())) {
						startActivity(new Intent(getActivity(),
								MainActivity.class)
								.putExtra("isFromStoplist", true)
								.putExtra("stpid", searchtext)
								.putExtra("rt", rt));

						// In stop-list mode the current activity is finished, so the new stop
						// screen replaces it instead of stacking on top.
						if (bundlex.getBoolean("isFromStopList")) {
							getActivity().finish();
						}
					} else {

						Toast.makeText(
								getActivity(),
								"Unable to access server. Please check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Common.message(getActivity(), "please enter route or stop");
			}
			break;

		case R.id.tv_selected_route:
			// The label text shows which filter state is active. Matching the selected_route_bus
			// string switches to route-only mode, and that needs a real route.
			if (tvSelected_route.getText().toString().trim()
					.equalsIgnoreCase(getResources().getString(R.string.selected_route_bus))) {

				if (rt != null && !rt.equalsIgnoreCase("rt")) {
					tvSelected_route.setText(Html
							.fromHtml("<u>Show all buses for this stop</u>"));
					ll_bus_monitoringsub.removeAllViews();
					ll_service_bullteins.removeAllViews();
					rootfilter = true;
					// The rows are cleared first because loading only appends, and without this
					// the old rows would stay above the new ones.
					new GetPrediction(false).execute("");
				} else {
					Common.message(getActivity(), "route is not selected yet");
				}
			} else {
				tvSelected_route
						.setText(Html
								.fromHtml("<u>Only show buses for the selected route</u>"));
				ll_bus_monitoringsub.removeAllViews();
				ll_service_bullteins.removeAllViews();
				rootfilter = false;
				new GetPrediction(false).execute("");
			}

			break;
		case R.id.refresh:
			ll_bus_monitoringsub.removeAllViews();
			ll_service_bullteins.removeAllViews();
			// A refresh run updates the time label instead of showing a progress dialog.
			new GetPrediction(true).execute("");
			break;
		default:
			break;
		}

	}

	private void searchRouteFromExample(final String rt, final String rtname) {

		if (Common.isNetworkAvailable(getActivity())) {
			startActivity(new Intent(getActivity(), SeceondActivity.class)
					.putExtra("isFromRouteListActivity", true)
					.putExtra("rt", rt).putExtra("rtName", rtname));
		} else {
			Toast.makeText(
					getActivity(),
					"Unable to access server. Please check your Internet Connection.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Passes each bulletin's index so that only the first row shows the section header.
	 */
	public void setServiceList(final ArrayList<ServicePackage> arrayListService) {
		for (int i = 0; i < arrayListService.size(); i++) {

			addviewInServiceList(arrayListService.get(i), i);
		}

	}

	public void addviewInServiceList(final ServicePackage servicePackage,
			int pos) {

		View itemListService = getActivity().getLayoutInflater().inflate(
				R.layout.item_list_bus_service, ll_service_bullteins, false);

		if (pos == 0) {
			itemListService.findViewById(R.id.tv_service_bullteins)
					.setVisibility(View.VISIBLE);
		}
		TextView tv_service = (TextView) itemListService
				.findViewById(R.id.tv_service);
		String htmlString = "<u>" + servicePackage.getSbj().trim()
				+ "</u>";
		tv_service.setText(Html.fromHtml(htmlString));

		// The tag carries the bulletin to the click handler, which opens ServiceBulletinActivity
		// with it as an extra.
		tv_service.setTag(servicePackage);
		tv_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ServicePackage sPackage = (ServicePackage) v.getTag();
				startActivity(new Intent(getActivity(), ServiceBulletinActivity.class)
				.putExtra("servicePackage", sPackage));

			}
		});
		ll_service_bullteins.addView(itemListService);

	}

	/**
	 * Appends one row per prediction in list order.
	 */
	public void setPredictionList(
			ArrayList<PredictionPackage> arrayListPrd, boolean showallbus) {

		for (int i = 0; i < arrayListPrd.size(); i++) {

			addViewInPrdList(arrayListPrd.get(i), false);
		}

	}

	/**
	 * With isError true, predictionPackage may be null and the row shows the prediction parser's
	 * errorMsg. Any exception while building a row is swallowed, and that row is simply not added.
	 */
	private void addViewInPrdList(PredictionPackage predictionPackage,
			boolean isError) {
		try {
			String strPrditem;
			itemListPrd = null;
			if (isError) {
				itemListPrd = getActivity()
						.getLayoutInflater()
						.inflate(R.layout.item_list_error,
								ll_bus_monitoringsub, false);
				((TextView) itemListPrd.findViewById(R.id.tv_error))
						.setText(xpPrd.errorMsg);
				ll_bus_monitoringsub.addView(itemListPrd);

			} else {
				itemListPrd = getActivity().getLayoutInflater().inflate(
						R.layout.item_list_bus_prediction,
						ll_bus_monitoringsub, false);
				// The wait is the gap between the predicted time prdtm and the response timestamp
				// tmstmp, taken as an absolute value.
				Long mili = Common.dateTomili(getActivity(),
						predictionPackage.getPrdtm())
						- Common.dateTomili(getActivity(),
								predictionPackage.getTmstmp());

				if (mili < 0) {
					mili = -mili;
				}
				Log.e("mili", "" + mili);

				prdtime = Common.militotime(mili);
				Log.e("Prdtime", prdtime);
				// When the string starts with "00" or "12", characters two and three are kept as
				// the minutes and a leading zero is dropped. For example, a string starting "0007"
				// becomes "07" and then "7". In any other case the full string reaches parseInt
				// below.
				if (prdtime.substring(0, 2).equalsIgnoreCase("00")
						|| prdtime.substring(0, 2).equalsIgnoreCase("12")) {
					prdtime = prdtime.substring(2, 4);
					if (prdtime.substring(0, 1).equalsIgnoreCase("0")) {
						prdtime = prdtime.substring(1, 2);
					}
				}

				// A value of 0 or 1 shows AT STOP NOW in red. Values from 2 to 5 show the minutes
				// in red, and larger values show them unhighlighted.
				if (prdtime.equalsIgnoreCase("1")
						|| prdtime.equalsIgnoreCase("0")) {
					strPrditem = "<B>#"
							+ predictionPackage.getRt()
							+ " To "
							+ predictionPackage.getDes()
							+ " </B><B> <font color='"
							+ getResources().getColor(R.color.red)
							+ "'>AT STOP NOW</font></B>";

				} else {
					if (Integer.parseInt(prdtime) <= 5) {
						strPrditem = "<B>#"
								+ predictionPackage.getRt()
								+ " To "
								+ predictionPackage.getDes()
								+ " </B><B> <font color='"
								+ getResources().getColor(R.color.red) + "'>"
								+ prdtime + " MIN AWAY</font></B>";
					} else {
						strPrditem = "<B>#" + predictionPackage.getRt()
								+ " To " + predictionPackage.getDes()
								+ " </B><B>" + prdtime + " MIN AWAY</B>";
					}
				}
				((TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp))
						.setText(Html.fromHtml(strPrditem));
				((TextView) itemListPrd.findViewById(R.id.tv_vid))
						.setText("(Bus " + predictionPackage.getVid() + ")");
				ll_bus_monitoringsub.addView(itemListPrd);
			}
		} catch (Exception exception) {
		}

	}

	/**
	 * Holds the minute string of the row currently being built. It is shared only within
	 * addViewInPrdList.
	 */
	String prdtime = "";

	// AsyncTask loading service bulletins first, then predictions

	public class GetPrediction extends AsyncTask<String, Void, String> {

		InputStream mInputStream;
		/**
		 * True when started from the refresh bar. The task then shows loading text instead of a
		 * dialog and stamps the update time when it finishes.
		 */
		boolean isRefesh;

		public GetPrediction(boolean isRefesh) {
			this.isRefesh = isRefesh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isRefesh) {

				time.setText("REFRESH " + "(LOADING...)");
			} else {

				// Both tasks in a non-refresh chain pass this check, but only the first finds
				// isfirstPrd true. The dialog is dismissed and the flag reset once predictions
				// arrive.
				if (isfirstPrd) {
					PDialogPrd = ProgressDialog
							.show(getActivity(), "", "Please wait...");
					PDialogPrd.show();
					isfirstPrd = false;
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The shared flag is read again in onPostExecute. It must not change while this task
			// runs, or the wrong parser would be read there.
			if (isServiceBullteins) {
				String url;
				// Without the filter the query is by stop alone, returning every route that serves
				// it.
				if (rootfilter) {
					url = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&rt="
							+ rt + "&stpid=" + stpid;
				} else {
					url = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&stpid="
							+ stpid;
				}
				// Masks the key value before logging the URL.
				Log.e("URL", url.replaceFirst("key=[^&]*", "key=***"));
				xpService = new XpService();
				// The parser fetches and parses on this background thread. onPostExecute reads its
				// results from the xpService field.
				xpService.get(url);

			} else {
				String url;
				if (rootfilter) {
					url = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&rt="
							+ rt + "&stpid=" + stpid;
				} else {
					url = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&stpid="
							+ stpid;
				}
				Log.e("URL", url.replaceFirst("key=[^&]*", "key=***"));
				xpPrd = new XpPrediction();
				xpPrd.get(url);
			}
			// Results travel through the xpService and xpPrd fields, not through the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (isServiceBullteins) {

				if (xpService.getArrayListService() != null
						&& xpService.getArrayListService().size() > 0) {

					setServiceList(xpService.getArrayListService());
				}

				// Flipping the flag before starting the next task makes that task fetch
				// predictions, and the refresh mode is passed along unchanged.
				isServiceBullteins = false;

				if (isRefesh) {

					new GetPrediction(true).execute("");
				} else {

					new GetPrediction(false).execute("");
				}

			} else {
				// On refresh, clears the refresh icon's animation and stamps the current time into
				// the label.
				if (isRefesh) {
					iv.clearAnimation();
					iv.invalidate();

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"HH:mm:ss");
					String formattedTime = dateFormat.format(
							new java.util.Date());
					time.setText("REFRESH " + "(UPDATED " + formattedTime + ")");
				}
				// A non-empty list supplies the stop name from its first prediction. A null or
				// empty list adds a single error row instead.
				if (xpPrd.getArrayListPrd() != null
						&& xpPrd.getArrayListPrd().size() > 0) {
					Log.e("prdlist size", "" + xpPrd.getArrayListPrd().size());
					tvbusStopName
							.setText(xpPrd.getArrayListPrd().get(0).getStpnm());
					setPredictionList(xpPrd.getArrayListPrd(), true);

				} else {
					addViewInPrdList(null, true);
				}

				// Only non-refresh chains opened the dialog, so only they dismiss it.
				if (!isRefesh) {
					PDialogPrd.dismiss();
					isfirstPrd = true;
				}

				// Resets the flag so the next GetPrediction starts again with bulletins.
				isServiceBullteins = true;
			}
		}
	}

	@Override
	public void onScrollChanged(int scrollY) {

		try {
			// The bar follows whichever is lower, the placeholder or the scroll position. For
			// example, with the placeholder top at 200, a scrollY of 50 gives 200 and the bar
			// stays put, while 300 gives 300 and the bar sticks to the top of the visible area.
			float yValue = Math.max(mPlaceholderView.getTop(), scrollY);

			if (yValue > 0) {
				refresh.setTranslationY(yValue);
			} else {
				refresh.setTranslationY(scrollY);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Required by ObservableScrollView.Callbacks; touch events need no handling here.
	 */
	@Override
	public void onDownMotionEvent() {

	}

	/**
	 * Required by the same interface; also has no effect.
	 */
	@Override
	public void onUpOrCancelMotionEvent() {

	}
}
