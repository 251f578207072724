/*
 * Feeds a ListView with one row per route, showing its route number and route name. A recycled row
 * view is reused when one is given, and both text views are refilled each call.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvevio.model.RoutesListPackage;
import com.ralnevex.ctabustracker.R;

import java.util.ArrayList;

public class RouteListAdapter extends BaseAdapter {

	/**
	 * The caller's list; count and rows read it directly.
	 */
	ArrayList<RoutesListPackage> values;
	Context context;

	public RouteListAdapter(Context context, ArrayList<RoutesListPackage> mylist) {
		this.context = context;
		values = mylist;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Every position returns null and, below, id 0, so callers must read routes from their own
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the ListView passes no recycled view; it is inflated
		// with a null parent.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_route_list, null);
		}



		// Assign font typeface
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham Book Regular.otf");
		((TextView) v.findViewById(R.id.tv_route)).setTypeface(typeface);
		((TextView) v.findViewById(R.id.tv_route_name)).setTypeface(typeface);

		((TextView) v.findViewById(R.id.tv_route)).setText(values.get(position).getRt());
		((TextView) v.findViewById(R.id.tv_route_name)).setText(values
				.get(position).getRtnm());


		// The same view comes back when convertView was reused.
		return v;
	}
}
