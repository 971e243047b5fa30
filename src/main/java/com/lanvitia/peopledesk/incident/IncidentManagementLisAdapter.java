/*
 * Binds each incident of a list the screen owns to a row inflated from
 * row_incident_management_list. Each row gets a white, grey-edged rounded background built in
 * code. A tap reports the view and the holder's adapter position to the listener set through
 * SetOnItemClickListener; with no listener set, taps do nothing.
 */
package com.lanvitia.peopledesk.incident;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;

import java.util.List;

/**
 * Rows of the incident list: number, category, place, reported time and status of each incident.
 * A tap on a row goes to the listener (the screen opens the incident's detail).
 */
public class IncidentManagementLisAdapter extends RecyclerView.Adapter<IncidentManagementLisAdapter.IncidentViewHolder> {

    /**
     * Only the view holders use it, to look up the row's fill and stroke colours.
     */
    private final Activity context;
    /** Held by reference: the screen clears and refills it, then notifies. */
    private final List<IncidentManagementListResponse.Datum> dataList;
    private OnItemRecycleViewClickListener mItemClickListener;

    public IncidentManagementLisAdapter(Activity context, List<IncidentManagementListResponse.Datum> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public IncidentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_incident_management_list, parent, false);
        return new IncidentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IncidentViewHolder holder, int position) {
        // The row is read from the live list at the bound position, so the screen must notify the
        // adapter after changing the list, or positions can point past its end.
        IncidentManagementListResponse.Datum datum = dataList.get(position);
        holder.tv_incident_no.setText(datum.getIncidentNo());
        holder.tv_category.setText(datum.getCategoryOfIncident());
        holder.tv_place.setText(datum.getPlaceOfIncident());
        holder.tv_date.setText(datum.getReportedTime());
        holder.tv_status.setText(datum.getStatus());
        // Visibility is set both ways on every bind because holders are reused. Otherwise a row
        // hidden for an empty status would stay hidden when rebound to an incident that has one.
        holder.tv_status.setVisibility(datum.getStatus().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void SetOnItemClickListener(OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class IncidentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_parent;
        TextView tv_incident_no, tv_category, tv_place, tv_date, tv_status;

        IncidentViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(com.qcollect.R.id.ll_parent);
            tv_incident_no = itemView.findViewById(R.id.tv_incident_no);
            tv_category = itemView.findViewById(R.id.tv_category);
            tv_place = itemView.findViewById(R.id.tv_place);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(com.qcollect.R.id.tv_status);

            // The background is built once per holder, not per bind. The stroke width (2) and
            // corner radius (12) are in pixels, so they do not scale with screen density.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ContextCompat.getColor(context, R.color.white));
            shape.setStroke(2, ContextCompat.getColor(context, R.color.w_text_color_20));
            shape.setCornerRadius(12f);
            ll_parent.setBackground(shape);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                // being removed or the data is changing, and that value goes to the listener
                // unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
