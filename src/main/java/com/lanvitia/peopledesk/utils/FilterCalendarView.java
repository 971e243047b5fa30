/*
 * A month calendar widget in which the user picks a single day or a date range by tapping day
 * cells. The grid always has 42 cells, starting on the Monday on or before the 1st, and the arrow
 * buttons move the shown month. Each tap updates SelectedDateList, which holds at most two dates,
 * and then redraws every cell with notifyDataSetChanged. The handler from setEventHandler is then
 * given that same live list. Later dates are greyed and disabled unless allowFeatureDate(true) was
 * called.
 */
package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class FilterCalendarView extends LinearLayout
{
    /**
     * Title pattern used when the layout gives no format attribute: abbreviated month name
     * followed by four-digit year.
     */
    private static final String DATE_FORMAT = "MMM yyyy";
    /**
     * Only its month and year pick what is shown, but its time of day is copied into every cell
     * Date, so cells built on different months still compare equal for the same day.
     */
    private Calendar currentDate = Calendar.getInstance();
    private LinearLayout header;
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;
    /**
     * Six weeks of seven days. The worst case is a 6-cell lead-in plus 31 days, which is 37 cells,
     * so every month fits.
     */
    private static final int DAYS_COUNT = 42;
    private String dateFormat;
    private EventHandler eventHandler = null;

    private RelativeLayout rl_calendar_action;

    //Allowing Future date feature by default it will be 'false'
    boolean isFutureDateAllowed = false;

    /**
     * Holds 0, 1 or 2 dates as start and end. The adapter's click listener keeps start on or
     * before end, and the handler receives this list itself.
     */
    List<Date> SelectedDateList = new ArrayList<>();

    public FilterCalendarView(Context context)
    {
        super(context);
        initControl(context, null);
    }

    public FilterCalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initControl(context, attrs);
    }

    public FilterCalendarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the findViewById calls below can resolve.
        inflater.inflate(R.layout.control_calendar_filter, this);

        // The format must be loaded before updateCalendar formats the title, and the views must be
        // bound before handlers are attached or the grid is filled.
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();

        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs)
    {
        // Also runs with null attrs from the one-argument constructor, in which case getString
        // yields null and the default pattern is used.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterCalendarView);

        try
        {
            dateFormat = ta.getString(0);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even if reading fails.
            ta.recycle();
        }
    }

    private void assignUiElements()
    {
        // layout is inflated, assign local variables to components
        rl_calendar_action = findViewById(R.id.rl_calendar_action);
        // Forces the action row visible whatever the layout XML sets.
        rl_calendar_action.setVisibility(VISIBLE);
        header = findViewById(R.id.calendar_header);
        btnPrev = findViewById(R.id.calendar_prev_button);
        btnNext = findViewById(R.id.calendar_next_button);
        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers()
    {
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calendar.add carries across years, so December plus one month gives January of
                // the next year.
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reports the current selection unchanged, and does nothing when no handler is
                // set.
                if (eventHandler == null)
                    return;
                eventHandler.onDayLongPress(SelectedDateList);
            }
        });

    }

    public void updateCalendar()
    {
        // A null event set is only stored in the adapter.
        updateCalendar(null);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(HashSet<Date> events)
    {
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so walking day by day leaves the shown month untouched.
        Calendar calendar = (Calendar)currentDate.clone();

        // determine the cell for current month's beginning (weeks start on Monday)
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 puts Monday at 0. Sunday
        // gives -1 and wraps to 6. A month starting on Wednesday (4) gets offset 2, so the
        // previous month's Monday and Tuesday fill cells 0 and 1.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if(monthBeginningCell==-1){
            monthBeginningCell=6;
        }

        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // Fills the grid with 42 consecutive days from that Monday, each carrying currentDate's
        // time of day.
        while (cells.size() < DAYS_COUNT)
        {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // update grid
        grid.setAdapter(new CalendarAdapter(getContext(), cells, events));

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // The title comes from currentDate, not from the first cell, which may belong to the
        // previous month.
        txtDate.setText(sdf.format(currentDate.getTime()));
    }

    private class CalendarAdapter extends ArrayAdapter<Date>
    {
        // days with events
        private HashSet<Date> eventDays;
        private LayoutInflater inflater;
        int currentMonth=-1;
        /**
         * Lets only the first day-1 cell rendered set currentMonth. That ignores the next month's
         * 1st later in the grid (position 28 or beyond).
         */
        boolean monthStartPending = true;

        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays)
        {
            super(context, R.layout.control_calendar_day, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // day in question
            Date date = getItem(position);


            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            int day = dateCalendar.get(Calendar.DATE);
            int month = dateCalendar.get(Calendar.MONTH);
            int year = dateCalendar.get(Calendar.YEAR);


            // For example, a grid starting on the 29th of the previous month takes currentMonth
            // from the cell for the 1st at position 3.
            if(day == 1 && monthStartPending) {
                currentMonth = month;
                monthStartPending = false;
            }


            // today
            Date today = new Date();

            // inflate item if it does not exist yet
            if (view == null) {
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);
            }
            TextView dayText = view.findViewById(com.qcollect.R.id.tv_date);
            // Both lookups return the same TextView.
            TextView dayTextView=view.findViewById(com.qcollect.R.id.tv_date);
            view.setBackgroundResource(0);
            // Clears highlights left on recycled views before this cell's state is applied.
            dayTextView.setBackgroundResource(0);
            // Days outside the shown month stay in the grid to keep weekday columns aligned, but
            // are hidden and disabled.
            if (month != currentMonth){

                view.setEnabled(false);
                dayText.setClickable(false);
                dayText.setFocusable(false);
                dayText.setFocusableInTouchMode(false);
                dayText.setEnabled(false);
                dayText.setVisibility(View.INVISIBLE);

            }else {

                view.setEnabled(true);
                dayText.setEnabled(true);
                dayText.setVisibility(View.VISIBLE);
                // With one date chosen, only that cell gets the range-start shape, and other cells
                // get just the future-date check.
                if(SelectedDateList.size() == 1) {
                    if (date.compareTo(SelectedDateList.get(0)) == 0) {
                        ((LinearLayout) view).setBackgroundResource(R.drawable.left_half_circle);
                        dayTextView.setTextColor(Color.BLACK);
                    } else if(date.compareTo(today) > 0 && !isFutureDateAllowed){
                        view.setEnabled(false);
                        dayTextView.setTextColor(getResources().getColor(R.color.calender_greyed));
                    } else{
                        dayTextView.setTextColor(Color.BLACK);
                        view.setEnabled(true);
                    }
                }
                else if(SelectedDateList.size() == 2){
                    Date startDate = SelectedDateList.get(0);
                    Date endDate = SelectedDateList.get(1);

                    // The range is inclusive: start, end and every day strictly between them.
                    if ((date.after(startDate) && date.before(endDate)) || (date.compareTo(startDate) == 0) || (date.compareTo(endDate) == 0)) {
                        if (date.compareTo(startDate) == 0) {
                            // When start equals end, a single-day range is drawn as a tinted
                            // circle on the text instead of half shapes.
                            if (startDate.compareTo(endDate) == 0){
                                view.setBackgroundResource(0);
                                dayTextView.setBackgroundResource(R.drawable.circle_dynamic);
                                // The cast assumes circle_dynamic inflates to a GradientDrawable.
                                GradientDrawable drawable = (GradientDrawable) dayTextView.getBackground();
                                drawable.setColor(getResources().getColor(R.color.ccbeaff));
                                dayTextView.setTextColor(Color.BLACK);

                            }else {
                                ((LinearLayout) view).setBackgroundResource(R.drawable.left_half_circle);
                            }
                        } else if (date.compareTo(endDate) == 0) {
                            if (startDate.compareTo(endDate) == 0){
                                view.setBackgroundResource(0);
                                dayTextView.setBackgroundResource(R.drawable.circle_dynamic);
                                GradientDrawable drawable = (GradientDrawable) dayTextView.getBackground();
                                drawable.setColor(getResources().getColor(R.color.ccbeaff));
                                dayTextView.setTextColor(Color.BLACK);

                            }else {
                                ((LinearLayout) view).setBackgroundResource(R.drawable.right_half_circle);
                            }
                        } else {
                            ((LinearLayout) view).setBackgroundResource(R.color.ccbeaff);
                        }
                        dayTextView.setTextColor(Color.BLACK);
                    } else {
                        ((LinearLayout) view).setBackgroundColor(Color.WHITE);
                        // Outside the range, a day counts as future if its Date is after now.
                        // Because cells carry the time of day that currentDate was created with,
                        // today's cell is normally not greyed.
                        if(date.compareTo(today) > 0 && !isFutureDateAllowed){
                            view.setEnabled(false);
                            dayTextView.setTextColor(getResources().getColor(R.color.calender_greyed));
                        } else{
                            dayTextView.setTextColor(Color.BLACK);
                            view.setEnabled(true);
                        }
                    }
                }
                else{
                    // With no selection, only the future-date rule applies.
                    if(date.compareTo(today) > 0 && !isFutureDateAllowed){
                        view.setEnabled(false);
                        dayTextView.setTextColor(getResources().getColor(R.color.calender_greyed));
                    } else{
                        dayTextView.setTextColor(Color.BLACK);
                        view.setEnabled(true);
                    }
                }
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(today);

            /**
             * For the current date
             */
            if (cal.get(Calendar.DATE) == day && cal.get(Calendar.MONTH) == month && cal.get(Calendar.YEAR) == year) {
                // mutate() gives this cell its own copy, so recolouring does not change other
                // users of the same drawable resource.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                drawable.setColor(getResources().getColor(R.color.calender_today));
                drawable.setStroke(0, getResources().getColor(R.color.calender_today));
                drawable.setCornerRadius(10);
                dayTextView.setBackground(drawable);
                dayTextView.setTypeface(null, Typeface.BOLD);
                dayTextView.setTextColor(Color.WHITE);
            } else {
                dayTextView.setTypeface(null, Typeface.NORMAL);
            }
            // Applied after the today styling so out-of-month text always ends greyed.
            if (month != currentMonth){
                dayTextView.setTextColor(getResources().getColor(R.color.calender_greyed));
            }
            dayTextView.setText(String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH)));


            final View finalView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Left date click
                    if(SelectedDateList.size()==1) {
                        // A tap before the current start drops it, so that tap becomes the new
                        // start. For example, with [10th], tapping the 5th gives [5th].
                        if(date.before(SelectedDateList.get(0))) {
                            SelectedDateList.clear();
                        }
                    }

                    // A third tap starts over. For example, [5th, 9th] followed by a tap on the
                    // 12th gives [12th]. Tapping the start day again with one selected gives [A,
                    // A], a one-day range.
                    if(SelectedDateList.size()==2) {
                        SelectedDateList.clear();
                        SelectedDateList.add(date);
                        ((LinearLayout) finalView).setBackgroundResource(R.drawable.right_half_circle);
                    } else {
                        SelectedDateList.add(date);
                        ((LinearLayout) finalView).setBackgroundResource(R.drawable.left_half_circle);
                    }

                    // Redraws all cells from SelectedDateList, replacing the instant background
                    // set just above.
                    notifyDataSetChanged();
                    if (eventHandler == null)
                        return;
                    eventHandler.onDayLongPress(SelectedDateList);



                }
            });

            return view;
        }
    }

    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler)
    {
        this.eventHandler = eventHandler;
    }

    public void allowFeatureDate(boolean allow){
        // Takes effect on the next redraw only, since this does not refresh the grid.
        isFutureDateAllowed = allow;
    }



    /**
     * Interface to listen for a day selecting event
     */
    public interface EventHandler
    {
        /**
         * Called after every day tap and grid item click, not only on long presses, with the live
         * selection list.
         */
        void onDayLongPress(List<Date> SelectedDateList);
    }
}
