package com.galvevio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/** Helpers shared by the bus screens. */
public class Common {

	/** The bus routes asset: "routes", each with "rt" and "rtnm". */
	private static final String ROUTES_ASSET = "bus_routes.json";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads the bus routes asset into two parallel lists: "rootNameList" holds the route names and
	 * "rootIdList" the route ids at the same index.
	 */
	public static HashMap<String, ArrayList<String>> getrtlistjson(Context context) {
		ArrayList<String> rootNameList = new ArrayList<String>();
		ArrayList<String> rootIdList = new ArrayList<String>();
		try {
			InputStream is = context.getAssets().open(ROUTES_ASSET);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			JSONArray routes = new JSONObject(new String(buffer, "UTF-8")).getJSONArray("routes");
			for (int i = 0; i < routes.length(); i++) {
				rootIdList.add(routes.getJSONObject(i).getString("rt"));
				rootNameList.add(routes.getJSONObject(i).getString("rtnm"));
			}
		} catch (IOException e) {
			Log.e("Common", "routes asset: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("Common", "routes asset: " + e.getMessage());
		}
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		map.put("rootNameList", rootNameList);
		map.put("rootIdList", rootIdList);
		return map;
	}

	public static void message(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Parses an API time such as "20150601 14:05" into milliseconds; 0 when it can't be read. */
	public static long dateTomili(Context context, String date) {
		try {
			return new SimpleDateFormat("yyyyMMdd HH:mm").parse(date).getTime();
		} catch (ParseException e) {
			Log.e("Common", "date: " + date);
			return 0;
		}
	}

	/** Formats a duration as "HHmm": 7 minutes gives "0007", 75 minutes "0115". */
	public static String militotime(long mili) {
		long minutes = mili / 60000;
		return String.format("%02d%02d", minutes / 60, minutes % 60);
	}
}
