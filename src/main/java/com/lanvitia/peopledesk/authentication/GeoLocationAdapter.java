/*
 * Shows a list of GeoLocation items as rows of a place name and an icon, styled by whether each
 * item is flagged as selected. The adapter keeps the caller's list by reference, so changes the
 * caller makes appear once the RecyclerView is notified. Row taps reach an optional listener
 * through JobHolder, which reports the adapter position.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.authentication.GeoLocation;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GeoLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * After construction this points to the list the caller passed in, not to a copy.
     */
    private List<GeoLocation> reasonList = new ArrayList<>();
    private OnItemRecycleViewClickListener mItemClickListener;

    public GeoLocationAdapter(Activity activity, List<GeoLocation> all_jobs) {
        this.activity = activity;
        reasonList = all_jobs;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_geo_location, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        JobHolder jobHolder = (JobHolder) holder;
        GeoLocation location = reasonList.get(position);
        jobHolder.tv_name.setText(reasonList.get(position).getPlaceName());
        // Only the exact value "Y" counts as selected; any other flag gets the unselected style
        // and icon.
        if (reasonList.get(position).getSelectedFlag().equals("Y")) {
            jobHolder.iv_location_position.setBackgroundResource(R.drawable.circle_gray_stoke);
            jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.w_color_dark_blue));
            // The selected state loads selected_icon, while the unselected state loads icon.
            if(!location.getSelected_icon().equals("")){
                ImageUtils.loadImage(activity, jobHolder.iv_location_position, location.getSelected_icon(), false, false);
            } else {
                // Clearing the image when the icon string is empty keeps a recycled row from
                // showing the previous item's picture.
                jobHolder.iv_location_position.setImageDrawable(null);
            }
        } else {
            jobHolder.iv_location_position.setBackgroundResource(R.drawable.circle_gray_profile);
            jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color_light));
            if(!location.getIcon().equals("")){
                ImageUtils.loadImage(activity, jobHolder.iv_location_position, location.getIcon(), false, false);
            } else {
                jobHolder.iv_location_position.setImageDrawable(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    /**
     * The listener may be set at any time, because onClick reads the field at the moment of each
     * tap.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;
        private ImageView iv_location_position;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(com.qcollect.R.id.tv_name);
            iv_location_position = itemView.findViewById(R.id.iv_location_position);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mItemClickListener != null) {
                // The position is read at tap time, so rows that moved after binding still report
                // the right index.
                int position = getAdapterPosition();
                // NO_POSITION happens while an item is being removed or before layout, and such
                // taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        }
    }
}
