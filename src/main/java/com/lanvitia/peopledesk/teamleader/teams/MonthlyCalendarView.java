package com.lanvitia.peopledesk.teamleader.teams;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar form of one employee's attendance cycle, for the team leader's monthly attendance
 * screens. The grid runs week by week (Monday first) from the first to the last shift date of the
 * cycle; each day is drawn in its status colour, filled when the day is checked for an update.
 * A tap on a day reports the day's index in the attendance list through DateEventHandler, which
 * decides whether the day may be selected; the grid then redraws.
 */
public class MonthlyCalendarView extends LinearLayout {

    /**
     * At most six weeks are shown.
     */
    private static final int DAYS_COUNT = 42;

    /**
     * Receives the attendance index of a tapped day.
     */
    public interface DateEventHandler {
        void handleDateEvents(int position);
    }

    /**
     * The same event under the name onClick, for the employee's own bulk attendance screen
     * (dashboard.MarkAttendanceActivity); it is a DateEventHandler, so one setter serves both.
     */
    public interface DateClickEvent extends DateEventHandler {
        void onClick(int position);

        @Override
        default void handleDateEvents(int position) {
            onClick(position);
        }
    }

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private GridView grid;
    private DateEventHandler dateEventHandler = null;
    private List<MonthlyAttendanceResponce.AttendanceDetail> attendanceList = new ArrayList<>();
    private AttendanceCalendarAdapter mCalendarAdapter;

    public MonthlyCalendarView(Context context) {
        super(context);
        initControl(context);
    }

    public MonthlyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public MonthlyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    private void initControl(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);
        grid = findViewById(R.id.calendar_grid);
        updateCalendar();
    }

    /**
     * Takes the cycle's days (in ascending date order) and redraws the current grid with their
     * states. updateCalendar must follow when the cycle itself changed.
     */
    public void refreshCalander(List<MonthlyAttendanceResponce.AttendanceDetail> details) {
        attendanceList = details;
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setAttendanceDetails(details);
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    public void setDateEventHandler(DateEventHandler dateEventHandler) {
        this.dateEventHandler = dateEventHandler;
    }

    /**
     * Rebuilds the grid cells for the current cycle.
     */
    public void updateCalendar() {
        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Calendar lastDay = Calendar.getInstance();
        if (attendanceList.size() > 0) {
            try {
                calendar.setTime(sdf.parse(attendanceList.get(0).getShiftDate()));
                lastDay.setTime(sdf.parse(attendanceList.get(attendanceList.size() - 1).getShiftDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        // Leading days back to the Monday of the first week: DAY_OF_WEEK is 1 for Sunday.
        int leadingDays = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : calendar.get(Calendar.DAY_OF_WEEK) - 2;
        calendar.add(Calendar.DAY_OF_MONTH, -leadingDays);

        while (cells.size() < DAYS_COUNT && calendar.compareTo(lastDay) <= 0) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mCalendarAdapter = new AttendanceCalendarAdapter(getContext(), cells, attendanceList, leadingDays);
        grid.setAdapter(mCalendarAdapter);
    }

    private class AttendanceCalendarAdapter extends ArrayAdapter<Date> {

        private final LayoutInflater inflater;
        private List<MonthlyAttendanceResponce.AttendanceDetail> attendanceDetails;
        /**
         * Cells before the first day of the cycle; a cell's attendance index is its position
         * minus this count.
         */
        private final int leadingCells;

        AttendanceCalendarAdapter(Context context, ArrayList<Date> days,
                                  List<MonthlyAttendanceResponce.AttendanceDetail> details, int leadingCells) {
            super(context, R.layout.control_calendar_day, days);
            this.attendanceDetails = details;
            this.leadingCells = leadingCells;
            inflater = LayoutInflater.from(context);
        }

        void setAttendanceDetails(List<MonthlyAttendanceResponce.AttendanceDetail> details) {
            this.attendanceDetails = details;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Date date = getItem(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            final int index = position - leadingCells;

            if (view == null) {
                view = inflater.inflate(R.layout.control_calendar_attendance, parent, false);
            }
            TextView dateText = view.findViewById(R.id.tv_cal_row_date);
            dateText.setBackgroundResource(R.drawable.square_dynamic_myattendance);
            GradientDrawable drawable = (GradientDrawable) dateText.getBackground().mutate();
            drawable.setColor(Color.WHITE);
            dateText.setText(String.valueOf(calendar.get(Calendar.DATE)));

            if (index < 0 || index >= attendanceDetails.size()) {
                // Padding before the cycle starts.
                dateText.setVisibility(View.INVISIBLE);
                view.setOnClickListener(null);
                return view;
            }
            dateText.setVisibility(View.VISIBLE);

            MonthlyAttendanceResponce.AttendanceDetail details = attendanceDetails.get(index);
            String color = details.getColor();
            if (details.isCheckFlag()) {
                // A day checked for update is filled with its status colour.
                drawable.setColor(color.isEmpty() ? getResources().getColor(R.color.cff5300) : Color.parseColor("#" + color));
                dateText.setTextColor(Color.WHITE);
            } else if (!color.isEmpty()) {
                // Other days are outlined in their status colour.
                LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.drawable_myattendance_border).mutate();
                GradientDrawable border = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.itemId_myattendance_others);
                border.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()), Color.parseColor("#" + color));
                dateText.setBackground(layerDrawable);
                dateText.setTextColor(Color.parseColor("#" + color));
            } else {
                dateText.setTextColor(getResources().getColor(R.color.black));
            }

            view.setOnClickListener(v -> {
                if (dateEventHandler != null) {
                    dateEventHandler.handleDateEvents(index);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
