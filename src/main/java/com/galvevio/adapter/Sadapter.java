/*
 * Backs a ListView of saved routes. Each row has a name and a delete button. Tapping the name
 * passes the route's id and name, read from view tags, to the RouteInterface callback. Tapping
 * delete removes the route's row from the database by id. On success it also removes the item at
 * the row's position from the shared list and refreshes.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galvevio.database.DataBase;
import com.galvevio.model.SavedRouteModel;
import com.galvevio.notifier.RouteInterface;
import com.galvevio.util.Common;
import com.ralnevex.ctabustracker.R;

import java.util.ArrayList;

public class Sadapter extends BaseAdapter {

    Context context;
    private ArrayList<SavedRouteModel> values;
    // ---------- Interface ----------
    private RouteInterface routeInterface;
    /**
     * Reassigned on each delete tap. No other member uses it.
     */
    private DataBase db;


    // initialization of Interface
    public Sadapter(Context context, ArrayList<SavedRouteModel> savedRoute, RouteInterface routeInterface) {
        this.routeInterface = routeInterface;
        this.context = context;
        this.values = savedRoute;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs every getView call at error level.
        Log.e("position list", position + "");
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_list_saved_route, null);
        }

        TextView tv_saveroute_name = (TextView) v.findViewById(R.id.tv_saveRouteName);
        tv_saveroute_name.setText(values.get(position).getRtSavedRtName());
        // Tags are keyed by resource ids and rewritten on every call. The listener reads the
        // values from the tapped view itself, so a recycled row always reports its current route.
        tv_saveroute_name.setTag(R.string.rtid, values.get(position).getRtid());
        tv_saveroute_name.setTag(R.string.rtname, values.get(position).getRtName());
        tv_saveroute_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags hold Strings from SavedRouteModel; a tag of another type would throw
                // ClassCastException here.
                routeInterface.goStplistActivityFromSavedRoute((String) v.getTag(R.string.rtid), (String) v.getTag(R.string.rtname));
            }
        });

        // delete click listener
        Button btn_delete = (Button) v.findViewById(R.id.btn_delete);
        // The route id is the key that deleteDataFromSavedRoute receives when this button is
        // tapped.
        btn_delete.setTag(values.get(position).getRtid());

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A DataBase is created and opened on every delete tap; all of them share the
                // application's one connection.
                db = new DataBase(context);
                db.open();
                // The Long result is unboxed in the comparison below, so a null return would throw
                // NullPointerException.
                Long deleted = db.deleteDataFromSavedRoute((String) v.getTag());
                // A negative result counts as failure and the list is left unchanged. Otherwise
                // the item at position, the position from the last bind, is removed from the
                // shared list and the view refreshes.
                if (deleted < 0) {
                    Common.message(context, "delete route Unsucessfull");
                } else {
                    Common.message(context, "delete route sucessfully");
                    values.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        // Returned with fresh text, tags and listeners for this position.
        return v;
    }

}
