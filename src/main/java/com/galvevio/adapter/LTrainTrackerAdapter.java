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
import android.widget.Toast;

import com.galvevio.model.LTrainTracker;
import com.ralnevex.ctabustracker.R;
import com.ralnevex.ctabustracker.TrainStopsActivity;

import java.util.ArrayList;

/**
 * Rows only carry click behaviour. onBindViewHolder reads nothing from the dataset, so each row
 * shows whatever the layout inflates, and the list only sets the row count.
 */
public class LTrainTrackerAdapter extends RecyclerView.Adapter<LTrainTrackerAdapter.ViewHolder> {
    private ArrayList<LTrainTracker> trainTrackers;
    public Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public LTrainTrackerAdapter(Context context, ArrayList<LTrainTracker> myDataset) {
        this.trainTrackers = myDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LTrainTrackerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_ltrain_tracker, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toast shows the position captured when the row was bound. TrainStopsActivity
                // then starts with no extras.
                Toast.makeText(context, "" + position, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(context, TrainStopsActivity.class);
                context.startActivity(i);
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return trainTrackers.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView trainIcon;
        public TextView tv_lineColor;
        public LinearLayout trainLayout;



        public ViewHolder(View v) {
            super(v);

            trainIcon = (ImageView) v.findViewById(R.id.trainIcon);
            tv_lineColor = (TextView) v.findViewById(R.id.tv_lineColor);
            trainLayout = (LinearLayout) v.findViewById(R.id.trainLayout);

            // ViewHolder is an inner class so it can reach the adapter's context. The typeface
            // loads once per created holder, not once per bind.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham Book Regular.otf");
            tv_lineColor.setTypeface(typeface);


        }
    }


}
