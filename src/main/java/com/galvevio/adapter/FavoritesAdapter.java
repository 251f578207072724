/*
 * Binds saved favourite routes into RecyclerView rows. A bus row shows the route id and name. A
 * train row shows the route name and one icon for each line colour found in the item's
 * slash-separated rtjson string. Because holders are recycled, every bind calls reset to hide all
 * colour icons before showing the ones for the current item. A row tap reads the id and name
 * stored on the holder: bus routes open the route screen only while the network is up, and train
 * routes open the train detail screen with the colour string.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.model.SavedRouteModel;
import com.galvevio.util.Common;
import com.ralnevex.ctabustracker.LTrainTrackerDetailsActivity;
import com.ralnevex.ctabustracker.R;
import com.ralnevex.ctabustracker.SeceondActivity;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {
    /**
     * The caller's list, stored by reference; bind and count both read it by position.
     */
    ArrayList<SavedRouteModel> favoritesList;
    Context context;

    public FavoritesAdapter(Context context, ArrayList<SavedRouteModel> arrayListRoute) {
        this.context = context;
        this.favoritesList = arrayListRoute;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorites_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener created below can read this row's item.
        final SavedRouteModel savedRouteModel = favoritesList.get(position);
        // The font is loaded from assets on every bind and applied to all three text views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        holder.tv_rtId.setTypeface(typeface);
        holder.tv_rtName.setTypeface(typeface);
        holder.tv_trainRtName.setTypeface(typeface);
        // Runs before any icon is made visible; otherwise a recycled holder would keep colour
        // icons from the train row it showed before.
        reset(holder);

        // Stored on the holder so the click listener reads the values of the item this holder last
        // bound.
        holder.rtId = savedRouteModel.getRtid();
        holder.rtColor = savedRouteModel.getRtjson();
        holder.rtName = savedRouteModel.getRtName();

        // The type is matched ignoring case. A type that is neither "bus" nor "train" leaves both
        // layouts as the recycled holder had them, and a null type throws NullPointerException.
        if (savedRouteModel.getRttype().equalsIgnoreCase("bus")) {
            holder.ll_busRoute.setVisibility(View.VISIBLE);
            holder.ll_trainRoute.setVisibility(View.GONE);
            holder.tv_rtName.setText(savedRouteModel.getRtName());
            holder.tv_rtId.setText(savedRouteModel.getRtid());

        } else if (savedRouteModel.getRttype().equalsIgnoreCase("train")) {
            holder.ll_busRoute.setVisibility(View.GONE);
            holder.ll_trainRoute.setVisibility(View.VISIBLE);

            //RTJSON field is used to train color line
            if (savedRouteModel.getRtjson() != null && savedRouteModel.getRtjson().length() > 3) {
                // Skipped when rtjson is null or 3 characters or fewer. The loop starts at 1,
                // dropping the piece before the first slash. That piece is empty when the string
                // begins with "/", as the one built in LTrainTrackerListAdapter does: "/red/blue"
                // splits to ["", "red", "blue"] and shows the red and blue icons. Unknown names
                // show nothing.
                String[] colorList = savedRouteModel.getRtjson().split("[/]");
                for (int i = 1; i < colorList.length; i++) {
                    Log.e("Color value", colorList[i]);
                    if (colorList[i].equalsIgnoreCase("red")) {
                        holder.red_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("yellow")) {
                        holder.yellow_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("green")) {
                        holder.green_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("brown")) {
                        holder.brown_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("pink")) {
                        holder.pink_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("orange")) {
                        holder.orange_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("blue")) {
                        holder.blue_train.setVisibility(View.VISIBLE);
                    }
                    if (colorList[i].equalsIgnoreCase("purple")) {
                        holder.purple_train.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The name goes in the train layout's own text view, not in tv_rtName.
            holder.tv_trainRtName.setText(savedRouteModel.getRtName());
        }

        // A new listener is set on each bind, replacing the one from the holder's previous item.
        holder.ll_routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (savedRouteModel.getRttype().equalsIgnoreCase("bus")) {
                    // Only the bus path checks connectivity; the train path starts its activity
                    // without a check.
                    if (Common.isNetworkAvailable(context)) {
                        // Extras are keyed "isFromRouteListActivity", "rt" and "rtName"; the
                        // target screen reads these keys.
                        context.startActivity(new Intent(context, SeceondActivity.class)
                                .putExtra("isFromRouteListActivity", true)
                                .putExtra("rt", holder.rtId).putExtra("rtName", holder.rtName));
                    } else {
                        Toast.makeText(context, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                } else if (savedRouteModel.getRttype().equalsIgnoreCase("train")) {
                    // Train extras use "mapid", "header" and "json", the same keys
                    // LTrainTrackerListAdapter sends to this activity.
                    Intent i = new Intent(context, LTrainTrackerDetailsActivity.class);
                    i.putExtra("mapid", holder.rtId);
                    i.putExtra("header", holder.rtName);
                    i.putExtra("json", savedRouteModel.getRtjson());
                    context.startActivity(i);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so the caller must notify the adapter after changing
        // the list.
        return favoritesList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; the strings below are filled on each bind.
         */
        public TextView tv_rtId, tv_rtName, tv_trainRtName;
        public LinearLayout ll_routeLayout, ll_busRoute, ll_trainRoute;
        public ImageView yellow_train, green_train, blue_train, brown_train, red_train,
                orange_train, purple_train, pink_train;
        public String rtId, rtColor, rtName;

        public ViewHolder(View v) {
            super(v);
            tv_rtId = (TextView) v.findViewById(R.id.tv_rId);
            tv_rtName = (TextView) v.findViewById(R.id.tv_rt_name);
            tv_trainRtName = (TextView) v.findViewById(R.id.tv_lineColor);
            ll_routeLayout = (LinearLayout) v.findViewById(R.id.routeLayout);
            ll_busRoute = (LinearLayout) v.findViewById(R.id.ll_busLayout);
            ll_trainRoute = (LinearLayout) v.findViewById(R.id.ll_trainRoute);
            yellow_train = (ImageView) v.findViewById(R.id.yellow_train);
            green_train = (ImageView) v.findViewById(R.id.green_train);
            blue_train = (ImageView) v.findViewById(R.id.blue_train);
            brown_train = (ImageView) v.findViewById(R.id.brown_train);
            red_train = (ImageView) v.findViewById(R.id.red_train);
            orange_train = (ImageView) v.findViewById(R.id.orange_train);
            purple_train = (ImageView) v.findViewById(R.id.purple_train);
            pink_train = (ImageView) v.findViewById(R.id.pink_train);

        }
    }

    /**
     * Hides all eight colour icons. Bind then makes visible only those the current item names.
     */
    public void reset(ViewHolder vh) {
        vh.red_train.setVisibility(View.GONE);
        vh.yellow_train.setVisibility(View.GONE);
        vh.green_train.setVisibility(View.GONE);
        vh.brown_train.setVisibility(View.GONE);
        vh.pink_train.setVisibility(View.GONE);
        vh.orange_train.setVisibility(View.GONE);
        vh.blue_train.setVisibility(View.GONE);
        vh.purple_train.setVisibility(View.GONE);


    }
}
