package com.galvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevio.model.LTrainTracker;
import com.ralnevex.ctabustracker.R;

import java.util.ArrayList;

/**
 * Shows arrivals at one stop: the time difference, destination, arrival clock time and a line
 * icon.
 */
public class LTrainTrackerDetailAdapter extends RecyclerView.Adapter<LTrainTrackerDetailAdapter.ViewHolder> {
    private ArrayList<LTrainTracker> trainTrackers;
    public Context context;

    // Provide a suitable constructor (depends on the kind of dataset)
    public LTrainTrackerDetailAdapter(Context context,  ArrayList<LTrainTracker> myDataset) {
        this.trainTrackers = myDataset;
        this.context = context;
    }

    public void remove( LTrainTracker item) {
        int position = trainTrackers.indexOf(item);
        trainTrackers.remove(position);
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LTrainTrackerDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_train_tracker_detail, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LTrainTracker lTrainTracker = trainTrackers.get(position);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        holder.tv_lineColor.setTypeface(typeface);
        holder.txt_destName.setTypeface(typeface);
        holder.txt_arrT.setTypeface(typeface);

        holder.tv_lineColor.setText(lTrainTracker.getTimeDiffrence());
        holder.txt_destName.setText(lTrainTracker.getDestName());
        // getArrT is split on spaces and the second token is taken as "HH:mm:ss". For example, "x
        // 14:05:00" gives hour "14" and minutes "05". A value with no space throws
        // ArrayIndexOutOfBoundsException.
        String temp=lTrainTracker.getArrT().split(" ")[1];
        String[] timeSplit=temp.split(":");

        // An hour of 12 or more gets " PM", anything lower gets " AM", and the hour is shown on
        // the 12-hour clock, so "14:05:00" shows "02:05 PM" and "00:30:00" "12:30 AM". A
        // non-numeric hour throws NumberFormatException.
        String hour12 = String.format("%02d", (Integer.parseInt(timeSplit[0]) + 11) % 12 + 1);
        if(Integer.parseInt(timeSplit[0])>=12)
        holder.txt_arrT.setText(hour12+":"+timeSplit[1]+" PM");
        else if(Integer.parseInt(timeSplit[0])<12)
            holder.txt_arrT.setText(hour12+":"+timeSplit[1]+" AM");

        String colorName="";

        // These five codes are abbreviations mapped to drawable names. Any other code is
        // lower-cased and used directly, so "Red" becomes "drawable/red_train".
        if(lTrainTracker.getColor().equalsIgnoreCase("Brn")){
             colorName="drawable/brown_train";
        }
        else if(lTrainTracker.getColor().equalsIgnoreCase("Org")){
             colorName="drawable/orange_train";
        }
        else if(lTrainTracker.getColor().equalsIgnoreCase("G")){
             colorName="drawable/green_train";
        }
        else if(lTrainTracker.getColor().equalsIgnoreCase("P")){
             colorName="drawable/purple_train";
        }
        else if(lTrainTracker.getColor().equalsIgnoreCase("Y")){
             colorName="drawable/yellow_train";
        }else {
            colorName="drawable/"+lTrainTracker.getColor().toLowerCase()+"_train";
        }


        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int imageResource = context.getResources().getIdentifier(colorName, null, context.getPackageName());
        Drawable image = context.getResources().getDrawable(imageResource);
        holder.trainIcon.setImageDrawable(image);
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
        public TextView txt_arrT,txt_destName;
        public TextView tv_lineColor;
        public LinearLayout trainLayout;
        public ViewHolder(View v) {
            super(v);

            trainIcon = (ImageView) v.findViewById(R.id.iv_train);
            txt_arrT = (TextView) v.findViewById(R.id.txt_arrT);
            txt_destName = (TextView) v.findViewById(R.id.txt_destName);
            tv_lineColor = (TextView) v.findViewById(R.id.tv_lineColor);
            trainLayout = (LinearLayout) v.findViewById(R.id.trainLayout);
        }
    }


}
