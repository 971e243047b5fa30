/*
 * Shows one month as a 7-column grid of days inside this LinearLayout and reports a tapped day to
 * an optional EventHandler. Each constructor calls initControl, which inflates the layout, wires
 * the month arrows and draws the first grid. updateCalendar turns currentDate into 42 consecutive
 * dates and installs a fresh CalendarAdapter. Its getView styles each cell from outer state
 * (selectedDate, events, isFutureDateAllowed) at draw time. A tap updates selectedDate, redraws
 * and notifies the handler.
 */
package com.lanvitia.peopledesk.digitalsupervisor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Month grid for picking one day (digital supervisor task lists). A tap selects that day alone
 * and hands it to the EventHandler with whether it is today. Days after today can't be picked
 * unless allowFeatureDate(true). Days in the set given to updateCalendar are marked. Weeks start
 * on Monday; the arrows move by a month.
 */
public class DigitalCalendarView extends LinearLayout {

    private static final String DATE_FORMAT = "MMMM yyyy";
    /** Six weeks of seven days hold any month. */
    private static final int DAYS_COUNT = 42;

    /**
     * Only its month and year decide the grid. The arrows shift it in place, and updateCalendar
     * works on a clone so this value stays put.
     */
    private final Calendar currentDate = Calendar.getInstance();
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;
    /**
     * With no handler a tap still selects and highlights the day, it just tells nobody.
     */
    private EventHandler eventHandler = null;
    private boolean isFutureDateAllowed = false;
    /** The marked days of the last updateCalendar call. */
    private HashSet<Date> events = null;
    /** The picked day, null before the first tap. */
    private Date selectedDate = null;

    public DigitalCalendarView(Context context) {
        super(context);
        initControl(context);
    }

    public DigitalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public DigitalCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    /**
     * Ends with updateCalendar(null) so the grid is filled before any caller supplies marked days.
     */
    private void initControl(Context context) {
        LayoutInflater.from(context).inflate(R.layout.control_calendar_filter, this);
        btnPrev = findViewById(R.id.calendar_prev_button);
        btnNext = findViewById(R.id.calendar_next_button);
        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);

        btnNext.setOnClickListener(view -> {
            currentDate.add(Calendar.MONTH, 1);
            // Passes the stored set back in so marked days survive paging between months.
            updateCalendar(events);
        });
        btnPrev.setOnClickListener(view -> {
            currentDate.add(Calendar.MONTH, -1);
            updateCalendar(events);
        });
        updateCalendar(null);
    }

    /**
     * Whether days after today may be picked; applies from the next updateCalendar.
     */
    public void allowFeatureDate(boolean allow) {
        isFutureDateAllowed = allow;
    }

    /**
     * Gives the calendar its card look: a white rounded background.
     */
    public void updateCalendarBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(12f);
        drawable.setStroke(2, ContextCompat.getColor(getContext(), R.color.calender_greyed));
        setBackground(drawable);
    }

    /**
     * Redraws the shown month, marking the given days (compared by calendar day); null marks none.
     */
    public void updateCalendar(HashSet<Date> events) {
        this.events = events;
        ArrayList<Date> cells = new ArrayList<>();
        // The walk below moves the calendar back and forward; cloning keeps the shown month
        // unchanged.
        Calendar calendar = (Calendar) currentDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday = 1 ... Saturday = 7; Monday takes the first column.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        // Sunday yields 1 - 2 = -1 and belongs in the last column. Example: a month starting on
        // Wednesday (4) gives 2, so two cells come before the 1st.
        if (monthBeginningCell == -1) {
            monthBeginningCell = 6;
        }
        // Steps back to the Monday on or before the 1st; for a 1st on Sunday that is six days
        // back.
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);
        // At most 6 leading days plus 31 days of the month fit, so 42 cells always cover the
        // month.
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The month number lets the adapter hide days of the neighbouring months. Comparing
        // without the year is enough because 42 days never reach the same month number again.
        grid.setAdapter(new CalendarAdapter(getContext(), cells, currentDate.get(Calendar.MONTH)));
        txtDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(currentDate.getTime()));
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Null on either side gives false, so nothing is highlighted before the first tap. Times of
     * day are ignored and the comparison uses the default time zone: 09:00 and 23:59 of one date
     * match.
     */
    private static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Scans the set instead of using contains, because a marked Date rarely has the same
     * milliseconds as the grid cell for that day.
     */
    private boolean isEventDay(Date date) {
        if (events == null) {
            return false;
        }
        for (Date event : events) {
            if (isSameDay(event, date)) {
                return true;
            }
        }
        return false;
    }

    private class CalendarAdapter extends ArrayAdapter<Date> {
        private final LayoutInflater inflater;
        private final int shownMonth;

        CalendarAdapter(Context context, ArrayList<Date> days, int shownMonth) {
            super(context, R.layout.control_calendar_day, days);
            this.inflater = LayoutInflater.from(context);
            this.shownMonth = shownMonth;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final Date date = getItem(position);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            Date today = new Date();

            // Recycled cells may carry another date's highlight, colour or listener, which is why
            // the next lines reset all of them before styling.
            if (view == null) {
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);
            }
            TextView dayText = view.findViewById(com.qcollect.R.id.tv_date);
            view.setBackgroundResource(0);
            dayText.setBackgroundResource(0);
            dayText.setTypeface(null, Typeface.NORMAL);
            dayText.setText(String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH)));
            view.setOnClickListener(null);

            // Days of the neighbouring months keep the columns but are hidden.
            if (dateCalendar.get(Calendar.MONTH) != shownMonth) {
                // INVISIBLE rather than GONE, so the cell still takes its column and the weekday
                // alignment holds.
                dayText.setVisibility(View.INVISIBLE);
                view.setEnabled(false);
                return view;
            }
            dayText.setVisibility(View.VISIBLE);

            // Grid dates carry a clock time, so today's cell can fall after the current moment;
            // the same-day test keeps today pickable.
            boolean isFuture = date.after(today) && !isSameDay(date, today);
            // Greyed future days get no click listener, so they cannot be selected.
            if (isFuture && !isFutureDateAllowed) {
                view.setEnabled(false);
                dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.calender_greyed));
                return view;
            }
            view.setEnabled(true);
            dayText.setTextColor(Color.BLACK);

            // Selection is checked first, so a selected marked day shows the filled circle, not
            // the outline.
            if (isSameDay(date, selectedDate)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.calender_today));
                dayText.setBackground(drawable);
                dayText.setTextColor(Color.WHITE);
                dayText.setTypeface(null, Typeface.BOLD);
            } else if (isEventDay(date)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.TRANSPARENT);
                drawable.setStroke(2, ContextCompat.getColor(getContext(), R.color.calender_today));
                dayText.setBackground(drawable);
                dayText.setTypeface(null, Typeface.BOLD);
            }

            // notifyDataSetChanged redraws every cell, which clears the previous highlight.
            // isToday is computed at tap time from a new Date.
            view.setOnClickListener(v -> {
                selectedDate = date;
                notifyDataSetChanged();
                if (eventHandler != null) {
                    List<Date> selected = new ArrayList<>();
                    selected.add(date);
                    eventHandler.onDayPress(selected, isSameDay(date, new Date()));
                }
            });
            return view;
        }
    }

    /**
     * Told of each picked day.
     */
    public interface EventHandler {
        /**
         * @param selectedDates the picked day, alone in the list
         * @param isToday       whether the picked day is today
         */
        void onDayPress(List<Date> selectedDates, boolean isToday);
    }
}
