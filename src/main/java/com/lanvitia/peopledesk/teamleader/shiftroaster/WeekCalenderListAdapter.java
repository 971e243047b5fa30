/*
 * Binds one cell per day: the label from getDay, the day of month cut from the yyyy-MM-dd date,
 * and a rounded background drawn in one of two styles depending on getIsSelected. Each bind builds
 * its own mutated copy of the background drawable and sets fill, stroke and text colours in both
 * branches, so a recycled cell never keeps the style of the day it showed before. The adapter
 * keeps the list it was given, and taps go from the holder to the listener registered through
 * SetOnItemClickListener, if any.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The week strip of the shift roster screens: one cell per day with its label and day of month.
 * The day whose isSelected is 1 is drawn highlighted. A tap reports the cell and its position;
 * the screen decides what to reload.
 */
public class WeekCalenderListAdapter extends RecyclerView.Adapter<WeekCalenderListAdapter.WeekViewHolder> {

    private final Activity activity;
    private final List<WeekShiftResponse.WeekList> weekLists;
    private SetOnItemClickListener mListener;

    /**
     * sdf_send parses the server date and sdf_day keeps only the two-digit day of month; both are
     * reused on every bind.
     */
    private final SimpleDateFormat sdf_send = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat sdf_day = new SimpleDateFormat("dd", Locale.ENGLISH);

    public interface SetOnItemClickListener {
        void setOnItemClick(View view, int position);
    }

    public WeekCalenderListAdapter(Activity activity, List<WeekShiftResponse.WeekList> weekLists) {
        this.activity = activity;
        this.weekLists = weekLists;
    }

    public void SetOnItemClickListener(SetOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_week_calender, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        WeekShiftResponse.WeekList week = weekLists.get(position);
        holder.tv_title.setText(week.getDay());
        try {
            holder.tv_date.setText(sdf_day.format(sdf_send.parse(week.getDate())));
        } catch (ParseException e) {
            // When the date does not parse, the whole raw string is shown instead of the day
            // number.
            holder.tv_date.setText(week.getDate());
        }

        // mutate() gives this cell its own drawable state; without it the colour changes below
        // would also reach other drawables loaded from the same resource. The cast requires the
        // resource to be a shape drawable.
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic).mutate();
        // The radius and the stroke widths below are in pixels, not dp.
        shape.setCornerRadius(12.0f);
        // Only the value 1 selects; any other value, including 0, gets the unselected style.
        if (week.getIsSelected() == 1) {
            shape.setColor(ContextCompat.getColor(activity, R.color.w_color_dark_blue));
            // Width 0 removes the outline that an unselected cell gets.
            shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_color_dark_blue));
            holder.tv_title.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.tv_date.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            shape.setColor(Color.parseColor("#ffffff"));
            // A 2-pixel outline in a light text colour marks the cell edge against its white fill.
            shape.setStroke(2, ContextCompat.getColor(activity, R.color.w_text_color_20));
            holder.tv_title.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color_light));
            holder.tv_date.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color));
        }
        holder.ll_parent.setBackground(shape);
    }

    @Override
    public int getItemCount() {
        return weekLists.size();
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_parent;
        TextView tv_title;
        TextView tv_date;

        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            ll_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped cell and its adapter position; the listener decides what to
            // reload.
            if (mListener != null) {
                mListener.setOnItemClick(view, getAdapterPosition());
            }
        }
    }
}
