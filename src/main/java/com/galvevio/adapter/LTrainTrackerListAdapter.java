/*
 * Shows train stops in a RecyclerView, one row per stop, with its name and an icon for each colour
 * in its line list. Each bind first resets the eight icons, because holders are recycled. Tapping
 * a row opens the train detail screen with the stop's code, name and a colour string built as
 * "/colour" for each line. FavoritesAdapter parses that string in this format. remove drops one
 * item from the shared list and tells the RecyclerView which position went away.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevio.model.LTrainStops;
import com.ralnevex.ctabustracker.LTrainTrackerDetailsActivity;
import com.ralnevex.ctabustracker.R;

import java.util.ArrayList;

public class LTrainTrackerListAdapter extends RecyclerView.Adapter<LTrainTrackerListAdapter.ViewHolder> {
    /**
     * The caller's list, stored by reference and changed in place by remove.
     */
    private ArrayList<LTrainStops> trainStops;
    public Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public LTrainTrackerListAdapter(Context context, ArrayList<LTrainStops> myDataset) {
        this.trainStops = myDataset;
        this.context = context;
    }

    /**
     * indexOf matches with equals. For an item not in the list it returns -1, and remove(-1)
     * throws IndexOutOfBoundsException.
     */
    public void remove(LTrainStops item) {
        int position = trainStops.indexOf(item);
        trainStops.remove(position);
        // Called after the list change so the reported position and the new size agree when the
        // RecyclerView re-reads the adapter.
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LTrainTrackerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_tracker, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Hides all colour icons first, so only colours of this stop's lines remain visible on a
        // recycled holder.
        reset(holder);

        // Final so the click listener can build its extras from this stop.
        final LTrainStops lTrainStops = trainStops.get(position);
        // Every line entry's colour is matched against eight names ignoring case. Unknown colours
        // are ignored, and duplicates only set the same icon again.
        for (int i = 0; i < lTrainStops.getLine().size(); i++) {
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("red")) {
                holder.red_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("yellow")) {
                holder.yellow_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("green")) {
                holder.green_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("brown")) {
                holder.brown_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("pink")) {
                holder.pink_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("orange")) {
                holder.orange_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("blue")) {
                holder.blue_train.setVisibility(View.VISIBLE);
            }
            if (lTrainStops.getLine().get(i).getColor().equalsIgnoreCase("purple")) {
                holder.purple_train.setVisibility(View.VISIBLE);
            }

        }
        // The font asset is read again on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        holder.tv_lineColor.setTypeface(typeface);
        holder.tv_lineColor.setText(lTrainStops.getName());
        // Replaces any listener from the holder's previous stop.
        holder.trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, LTrainTrackerDetailsActivity.class);
                i.putExtra("mapid", lTrainStops.getCode());
                i.putExtra("header", lTrainStops.getName());
                // With a null or empty line list, "json" is an empty string, which
                // FavoritesAdapter's length check treats as no colours.
                if (lTrainStops.getLine() != null && lTrainStops.getLine().size() > 0) {
                    String json="";
                    // Each colour is prefixed with "/": lines red then blue give "/red/blue".
                    // Duplicates are kept as they are.
                    for (int i1 = 0; i1 < lTrainStops.getLine().size(); i1++) {
                        json+="/"+lTrainStops.getLine().get(i1).getColor();

                    }
                    i.putExtra("json", json);
                }else {
                    i.putExtra("json", "");
                }

                // Started from the adapter's context, as given to the constructor.
                context.startActivity(i);
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Follows the list size; remove keeps this in step through notifyItemRemoved.
        return trainStops.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One icon per known line colour; bind and reset toggle only their visibility.
         */
        public ImageView yellow_train, green_train, blue_train, brown_train, red_train,
                orange_train, purple_train, pink_train;
        public TextView tv_lineColor;
        public LinearLayout trainLayout;


        public ViewHolder(View v) {
            super(v);

            yellow_train = (ImageView) v.findViewById(R.id.yellow_train);
            green_train = (ImageView) v.findViewById(R.id.green_train);
            blue_train = (ImageView) v.findViewById(R.id.blue_train);
            brown_train = (ImageView) v.findViewById(R.id.brown_train);
            red_train = (ImageView) v.findViewById(R.id.red_train);
            orange_train = (ImageView) v.findViewById(R.id.orange_train);
            purple_train = (ImageView) v.findViewById(R.id.purple_train);
            pink_train = (ImageView) v.findViewById(R.id.pink_train);
            tv_lineColor = (TextView) v.findViewById(R.id.tv_lineColor);
            trainLayout = (LinearLayout) v.findViewById(R.id.trainLayout);


        }
    }

    /**
     * Sets each of the eight icons to GONE, so they also take no layout space.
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
