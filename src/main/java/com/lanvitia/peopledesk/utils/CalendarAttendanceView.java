/*
 * Shows an attendance month as a grid of day cells, coloured from per-day attendance records and
 * navigated month by month. The host passes records and a join date to refreshCalander, then calls
 * updateCalendar. updateCalendar builds the cell dates from the first to the last record's shift
 * date, padded back to a Monday, and installs a new MonthlyCalendarAdapter that styles each cell
 * from the record at the same day offset. Tapping an allowed cell stores it as the single selected
 * date, redraws the grid and reports the record through EventHandler. previousButton and
 * nextButton shift currentDate by a month and rebuild, and a rebuild reports the month labels when
 * a setHeaderDate handler is set.
 */
package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The type Calendar attendance view.
 */
public class CalendarAttendanceView extends LinearLayout {

    // for logging
    private static final String LOGTAG = "Calendar View";

    /**
     * Pattern for the month label passed to setHeaderDate, and the fallback when no format
     * attribute is given; it yields a short month name and a four-digit year.
     */
    private static final String DATE_FORMAT = "MMM yyyy";
    /**
     * Cutoff in yyyy-MM-dd form: days whose shift date is after it are drawn grey and ignore taps.
     * If it is null or fails to parse, the exception is caught and the day is treated as allowed.
     */
    private String lastWorkingDate;

    public void setLastWorkingDate(String lastWorkingDate) {
        this.lastWorkingDate = lastWorkingDate;
    }

    /**
     * Holds the tapped day. Both tap listeners clear it before adding, so it has at most one
     * entry, and a cell counts as selected only when its date equals that entry to the
     * millisecond.
     */
    List<Date> SelectedDateList = new ArrayList<Date>();
    /**
     * Join date string as last given to refreshCalander; while it is empty, previousButton does
     * nothing.
     */
    String employee_join_date = "";
    /**
     * Parses and formats yyyy-MM-dd strings; parsed values fall at local midnight, which is why
     * currentDate has its time fields zeroed so comparisons with them line up.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_date_server = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * How many days to show, defaults to six weeks, 42 days.
     */
    private static final int DAYS_COUNT = 42;

    /**
     * Current date from the device
     */
    private Calendar currentDate = Calendar.getInstance();

    /**
     * Employee join date from the server
     */
    private Calendar employeejoin = Calendar.getInstance();

    private LinearLayout header;
    /**
     * Its adapter is replaced on every updateCalendar call.
     */
    private GridView grid;

    /**
     * Read from index 0 of the FilterCalendarView styleable in loadDateFormat, falling back to
     * DATE_FORMAT.
     */
    private String dateFormat;

    /**
     * Interface for handling events from the calander view
     */
    public interface EventHandler {
        /**
         * Called from a cell's tap listener, not a long press, with the record for the tapped cell
         * and that cell's date; it is skipped when no record exists at the cell's offset.
         */
        void onDayLongPress(AttendanceYouResponce.AttendanceDetail attendanceDetail, Date date);
    }

    private EventHandler eventHandler = null;

    /**
     * The same list object is handed to every MonthlyCalendarAdapter, so refreshCalander replaces
     * its contents in place; assigning a new list here would leave the adapter drawing the old
     * records.
     */
    private List<AttendanceYouResponce.AttendanceDetail> attendanceList = new ArrayList<>();

    /**
     * When non-null, every cell other than the selected one is styled by it: days whose record
     * colour equals its colour get an outline, and all others turn white with black text.
     */
    private HorizontalCountResponse selectedCount = null;

    public void setSelectedCount(HorizontalCountResponse selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Recreated by each updateCalendar call and null before the first, which is why the refresh
     * methods check it.
     */
    private MonthlyCalendarAdapter mCalendarAdapter;

    public CalendarAttendanceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    public CalendarAttendanceView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    /**
     * Unlike the other two constructors this one skips initControl, so no layout is inflated and
     * grid stays null.
     */
    public CalendarAttendanceView(Context context) {
        super(context);
    }

    /**
     * Load control xml layout
     */
    private void initControl(final Context context, AttributeSet attrs) {
        // Inflating control_calendar into this layout first lets assignUiElements find the header
        // and grid.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);
        // Zeroes the time so currentDate sits at local midnight; employeejoin is then cloned from
        // it as a default until refreshCalander sets the real join date.
        currentDate.set(Calendar.HOUR, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        employeejoin = (Calendar) currentDate.clone();
        loadDateFormat(attrs);

        assignUiElements();
        // The record list is still empty here, so the first grid runs from the Monday of the
        // current week up to now, and since headerDateEventHandler is still null no header
        // callback fires.
        updateCalendar(true);
    }

    private void loadDateFormat(final AttributeSet attrs) {
        // The TypedArray is recycled in finally so it is released even if reading the attribute
        // throws.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterCalendarView);

        try {
            dateFormat = ta.getString(0);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally {
            ta.recycle();
        }
    }

    private void assignUiElements() {
        //layout is inflated, assign local variables to components
        header = findViewById(R.id.calendar_header);
        grid = findViewById(R.id.calendar_grid);

        SelectedDateList.size();
    }

    public void nextButton() {
        Calendar calendar = (Calendar) currentDate.clone();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar next_date = Calendar.getInstance();
        next_date.set(Calendar.HOUR_OF_DAY, 0);
        next_date.set(Calendar.HOUR, 0);
        next_date.set(Calendar.MINUTE, 0);
        next_date.set(Calendar.SECOND, 0);
        next_date.set(Calendar.MILLISECOND, 0);

        // Only currentDate moves, with no upper bound. While attendanceList is non-empty, the
        // cells still come from its shift dates rather than from currentDate, so the grid shows
        // the new month only after the records are replaced.
        currentDate.add(Calendar.MONTH, 1);
        updateCalendar(true);
    }

    /* Moves back one month only while that month does not lie before the employee join date */
    public void previousButton() {
        // Moving back is blocked entirely until refreshCalander supplies a join date.
        if (!employee_join_date.equals("")) {
            Calendar calendar = (Calendar) currentDate.clone();
            calendar.add(Calendar.MONTH, -1);
            Calendar previous_date = Calendar.getInstance();
            previous_date.set(Calendar.HOUR_OF_DAY, 0);
            previous_date.set(Calendar.HOUR, 0);
            previous_date.set(Calendar.MINUTE, 0);
            previous_date.set(Calendar.SECOND, 0);
            previous_date.set(Calendar.MILLISECOND, 0);

            try {
                // If parsing fails, previous_date stays at today's midnight, so the move is
                // refused whenever the target day lies before today.
                previous_date.setTime(sdf.parse(employee_join_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The target month is tested at the join date's day of month. Example: currentDate
            // mid-March and a join date on the 20th of January. The first press tests the 20th of
            // February and moves; the second tests the 20th of January, which is equal, and moves;
            // the third tests December and stays.
            calendar.set(Calendar.DAY_OF_MONTH, previous_date.get(Calendar.DAY_OF_MONTH));
            if (previous_date.compareTo(calendar) <= 0) {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar(true);
            }
        }
    }

    /**
     * Stores the join date, parses it into employeejoin (kept unchanged if parsing fails) and
     * swaps the records in place. It only notifies the current adapter, so the cell range is not
     * recomputed until updateCalendar runs.
     */
    public void refreshCalander(List<AttendanceYouResponce.AttendanceDetail> Details, String employee_join_date) {
        this.employee_join_date = employee_join_date;

        try {
            employeejoin.setTime(sdf.parse(employee_join_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        attendanceList.clear();
        attendanceList.addAll(Details);
        if (mCalendarAdapter != null) {
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Use after setSelectedCount or setLastWorkingDate, whose values are read only when cells are
     * drawn; the cell dates are not rebuilt.
     */
    public void refreshCalendarAdapter() {
        if (mCalendarAdapter != null) {
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    public void updateCalendar(boolean callApi) {
        updateCalendar(null, callApi);
    }

    /**
     * Returns the live Calendar, not a copy, so changes made by the caller move the month that
     * navigation and the header labels use.
     */
    public Calendar getCurrentDate() {
        return currentDate;
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(HashSet<Date> events, boolean callApi) {
        ArrayList<Date> cells = new ArrayList<Date>();
        Calendar calendar = (Calendar) currentDate.clone();
        Calendar emp_join = Calendar.getInstance();

        // The first record's shift date starts the range and the last record's ends it, so records
        // must be in ascending date order. With no records, the range runs from currentDate to the
        // present moment.
        if (attendanceList.size() > 0) {
            try {
                calendar.setTime((sdf.parse(attendanceList.get(0).getShiftDate())));
                emp_join.setTime(sdf.parse(attendanceList.get(attendanceList.size() - 1).getShiftDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int count_cons = 0;
        // Rewinds to the Monday of that week. Sunday (DAY_OF_WEEK 1) needs 6 days back and other
        // days need DAY_OF_WEEK minus 2, so Monday (2) needs 0 and a Wednesday (4) needs 2.
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            count_cons = 6;

        } else {
            count_cons = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        }

        calendar.add(Calendar.DAY_OF_MONTH, -count_cons); // compensate for leading days

        // Adds one cell per day until six weeks are filled or the end date is passed. Example: a
        // Wednesday start with 30 consecutive records gives 2 padding cells plus 30 day cells, 32
        // in all, with no trailing padding.
        while (cells.size() < DAYS_COUNT && calendar.compareTo(emp_join) <= 0) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Passing attendanceList itself lets later in-place refreshes reach this adapter, and
        // count_cons tells it how many padding cells come before the first record.
        mCalendarAdapter = new MonthlyCalendarAdapter(getContext(), cells, attendanceList, count_cons);
        grid.setAdapter(mCalendarAdapter);

        // The grid is already installed at this point; the callback only reports labels.
        if (headerDateEventHandler == null)
            return;
        // Only MM and yyyy are pattern letters here; the 01 and the dashes are copied as text, so
        // a March month gives 01-03- followed by the year.
        SimpleDateFormat header = new SimpleDateFormat("01-MM-yyyy");
        SimpleDateFormat header_month = new SimpleDateFormat(DATE_FORMAT);

        // Labels come from currentDate, not from the records, and callApi is passed through as
        // isMonthChanged.
        headerDateEventHandler.headerClickEvent(header_month.format(currentDate.getTime()), header.format(currentDate.getTime()), callApi);
    }


    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setDateEventHandler(setHeaderDate eventHandler) {
        this.headerDateEventHandler = eventHandler;
    }



    /**
     * Display dates correctly in grid
     */
    private class MonthlyCalendarAdapter extends ArrayAdapter<Date> {

        private LayoutInflater inflater;
        private List<AttendanceYouResponce.AttendanceDetail> attendanceDetails;

        /**
         * Number of padding cells before the first record; position minus this gives the record
         * index.
         */
        int beginingCell;

        public MonthlyCalendarAdapter(Context context, ArrayList<Date> days,
                                      List<AttendanceYouResponce.AttendanceDetail> Details, int arrayBeginings) {
            super(context, R.layout.control_calendar_day, days);
            this.attendanceDetails = Details;
            this.beginingCell = arrayBeginings;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final Date date = getItem(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar emp_join = Calendar.getInstance();
            // The first record's shift date marks the earliest shown day; every cell before it is
            // padding.
            if (attendanceList.size() > 0) {
                try {
                    emp_join.setTime(sdf.parse(attendanceList.get(0).getShiftDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Assumes one record per consecutive day from the first shift date. Example: with 2
            // padding cells, position 2 maps to record 0 and position 9 to record 7. Padding cells
            // get negative values, but they are hidden before any lookup.
            final int finalCountMonth = position - beginingCell;

            // inflate item if it does not exist yet
            View view1;

            if (view == null) {
                view1 = inflater.inflate(R.layout.control_calendar_attendance, parent, false);

            } else {
                view1 = view;
            }
            TextView dateText = view1.findViewById(R.id.tv_cal_row_date);
            // Each draw resets the background to the plain square, and mutate gives this cell its
            // own drawable state, so setting its colour does not recolour other cells that share
            // the resource.
            dateText.setBackgroundResource(R.drawable.square_dynamic_myattendance);
            GradientDrawable drawable = (GradientDrawable) dateText.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.white));

            // set text
            dateText.setText(String.valueOf(calendar.get(Calendar.DATE)));

            String formatted_current_date = sdf.format(calendar.getTimeInMillis());

            // set style only for enabled dates
            if (emp_join.compareTo(calendar) > 0) {
                dateText.setClickable(false);
                dateText.setFocusable(false);
                dateText.setFocusableInTouchMode(false);
                dateText.setEnabled(false);
                dateText.setVisibility(View.INVISIBLE);

            } else {
                dateText.setVisibility(View.VISIBLE);
                dateText.setEnabled(true);
                dateText.setFocusable(true);
                dateText.setFocusableInTouchMode(true);
                // holiday bg color and text color
                if (attendanceDetails.size() > finalCountMonth) {
                    AttendanceYouResponce.AttendanceDetail currentDetails = attendanceDetails.get(finalCountMonth);
                    // The selected day is filled with its record colour, or cff5300 when the
                    // record has none, with white text; this test runs first, so selection
                    // overrides every other style.
                    if (SelectedDateList.size() > 0 &&
                            date.compareTo(SelectedDateList.get(0)) == 0) {
                        if (!currentDetails.getColor().equals("")) {
                            drawable.setColor(Color.parseColor("#" + currentDetails.getColor()));

                        } else {
                            drawable.setColor(getResources().getColor(R.color.cff5300));

                        }
                        dateText.setTextColor(Color.WHITE);
                    } else if (null != selectedCount) {
                        if (currentDetails.getColor().equals(selectedCount.getColor())) {
                            dateText.setBackgroundResource(R.drawable.drawable_myattendance_border);
                            // A mutated copy of the border layer list gets a 1.5 dp stroke in the
                            // record colour and replaces the background resource set on the line
                            // above.
                            LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.drawable_myattendance_border).mutate();
                            GradientDrawable square_dynamic;
                            square_dynamic = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.itemId_myattendance_others);
                            square_dynamic.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()), currentDetails.getColor().equals("") ? Color.parseColor("#FFFFFF") : Color.parseColor("#" + currentDetails.getColor()));
                            dateText.setBackground(layerDrawable);
                            if (!currentDetails.getColor().equals("")) {
                                dateText.setTextColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                dateText.setTextColor(Color.parseColor("#FFFFFF"));

                            }
                        } else {
                            drawable.setColor(Color.parseColor("#FFFFFF"));

                            dateText.setTextColor(getResources().getColor(R.color.black));

                        }
                    } else {
                        // Stays true, meaning normal styling, unless the record is flagged 1 or
                        // falls after lastWorkingDate; a parse failure is caught and leaves it
                        // true.
                        boolean isDateGreater_or_Today = true;
                        try {
                            if (attendanceDetails.get(finalCountMonth).getRegularisation_pop_up_error_flag() == 1 ||
                                    sdf_date_server.parse(attendanceDetails.get(finalCountMonth).getShiftDate()).after(sdf_date_server.parse(lastWorkingDate))) {
                                isDateGreater_or_Today = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!isDateGreater_or_Today) {
                            // Blocked days keep the white fill and only get grey text.
                            dateText.setTextColor(Color.parseColor("#A9A9A9"));
                        } else if (currentDetails.getAttendance_type().equals("")) {
                            drawable.setColor(Color.parseColor("#FFFFFF"));

                            if (!currentDetails.getColor().equals("")) {
                                dateText.setTextColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                dateText.setTextColor(Color.parseColor("#FFFFFF"));

                            }
                        } else if (currentDetails.getAttendance_type().equals("W") ||
                                currentDetails.getAttendance_type().equals("AW") || currentDetails.getAttendance_type().equals("H")
                                || currentDetails.getAttendance_type().equals("AH") || currentDetails.getAttendance_type().equals("CH")) {
                            // For these five types, 30 is prefixed as the alpha byte of an
                            // #AARRGGBB string, giving a 48/255 tint of a six-digit record colour
                            // as the fill, while the text uses the full colour.
                            drawable.setColor(currentDetails.getColor().equals("") ? Color.parseColor("#FFFFFF") : Color.parseColor("#30" + currentDetails.getColor()));

                            if (!currentDetails.getColor().equals("")) {
                                dateText.setTextColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                dateText.setTextColor(Color.parseColor("#FFFFFF"));

                            }
                        } else {
                            // Any other type is drawn as an outline in the record colour, built
                            // the same way as the count-filter border.
                            dateText.setBackgroundResource(R.drawable.drawable_myattendance_border);
                            LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.drawable_myattendance_border).mutate();
                            GradientDrawable square_dynamic;
                            square_dynamic = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.itemId_myattendance_others);
                            square_dynamic.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()), currentDetails.getColor().equals("") ? Color.parseColor("#FFFFFF") : Color.parseColor("#" + currentDetails.getColor()));
                            dateText.setBackground(layerDrawable);

                            if (!currentDetails.getColor().equals("")) {
                                dateText.setTextColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                dateText.setTextColor(Color.parseColor("#FFFFFF"));

                            }
                        }
                    }
                }

                // Only dated cells get a listener; padding cells are never tappable.
                view1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flagged days ignore taps. When no record exists at this index, the
                        // lookup below throws, the error is caught and the tap still selects the
                        // day.
                        if (attendanceDetails.size() > finalCountMonth && attendanceDetails.get(finalCountMonth).getRegularisation_pop_up_error_flag() == 1) {
                            return;
                        }
                        try {
                            // Days after lastWorkingDate also ignore taps; if either string fails
                            // to parse, the tap is allowed.
                            boolean isDateGreater_or_Today = sdf_date_server.parse(attendanceDetails.get(finalCountMonth).getShiftDate()).after(sdf_date_server.parse(lastWorkingDate));
                            if (isDateGreater_or_Today) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Replacing the single entry and notifying redraws every cell, so the new
                        // day takes the selected fill and the old one loses it.
                        SelectedDateList.clear();
                        SelectedDateList.add(date);

                        notifyDataSetChanged();
                        // The selection still changes when no handler is set.
                        if (eventHandler == null)
                            return;
                        if (attendanceDetails.size() > finalCountMonth) {
                            eventHandler.onDayLongPress(attendanceDetails.get(finalCountMonth), date);
                        }

                    }
                });
            }

            return view1;
        }
    }

    /**
     * Display dates correctly in grid
     */

    private class CalendarAdapter extends ArrayAdapter<Date> {

        /**
         * Month of the first day-1 cell this adapter draws, captured once through dateFlag; every
         * cell of another month is hidden.
         */
        int monthCons = -1;
        boolean dateFlag = true;

        // days with events
        private HashSet<Date> eventDays = null;

        private LayoutInflater inflater;

        private List<AttendanceYouResponce.AttendanceDetail> attendanceDetails;


        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays, List<AttendanceYouResponce.AttendanceDetail> Details) {
            super(context, R.layout.control_calendar_day, days);
            this.eventDays = eventDays;
            this.attendanceDetails = Details;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final Date date = getItem(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            Date check_date = new Date();
            Calendar check_cal = Calendar.getInstance();
            check_cal.setTime(check_date);
            // Record index is the day of month minus one, so record 0 belongs to the 1st.
            int day_current_count = day - 1;

            if (day == 1 && dateFlag) {
                monthCons = month;
                dateFlag = false;
            }

            // inflate item if it does not exist yet
            if (view == null) {
                view = inflater.inflate(R.layout.control_calendar_attendance, parent, false);
            }
            TextView dateText = view.findViewById(R.id.tv_cal_row_date);
            dateText.setBackgroundResource(R.drawable.square_dynamic_myattendance);
            GradientDrawable drawable = (GradientDrawable) dateText.getBackground();
            drawable.setColor(getResources().getColor(R.color.white));

            // set text
            dateText.setText(String.valueOf(calendar.get(Calendar.DATE)));
            if (month != monthCons) {
                // if this date does not belong to the current month
                // hide and disable
                dateText.setClickable(false);
                dateText.setFocusable(false);
                dateText.setFocusableInTouchMode(false);
                dateText.setEnabled(false);
                dateText.setVisibility(View.INVISIBLE);

            } else {
                dateText.setVisibility(View.VISIBLE);
                // Days on or before employeejoin are greyed and get no tap listener.
                if (employeejoin.compareTo(calendar) >= 0) {
                    dateText.setEnabled(false);
                    dateText.setFocusable(false);
                    dateText.setFocusableInTouchMode(false);
                    dateText.setTextColor(getResources().getColor(R.color.calender_greyed));

                } else {
                    dateText.setEnabled(true);
                    dateText.setFocusable(true);
                    dateText.setFocusableInTouchMode(true);
                    // holiday bg color and text color
                    if (attendanceDetails.size() > day_current_count) {
                        AttendanceYouResponce.AttendanceDetail currentDetails = attendanceDetails.get(day_current_count);
                        if (SelectedDateList.size() > 0 &&
                                date.compareTo(SelectedDateList.get(0)) == 0) {
                            if (!currentDetails.getColor().equals("")) {
                                drawable.setColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                drawable.setColor(getResources().getColor(R.color.cff5300));

                            }
                            dateText.setTextColor(Color.WHITE);
                        } else {
                            drawable.setColor(Color.parseColor("#FFFFFF"));

                            if (!currentDetails.getColor().equals("")) {
                                dateText.setTextColor(Color.parseColor("#" + currentDetails.getColor()));

                            } else {
                                dateText.setTextColor(Color.parseColor("#FFFFFF"));

                            }
                        }
                    }

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same single-entry selection and redraw as in MonthlyCalendarAdapter,
                            // but with no flag or cutoff checks.
                            SelectedDateList.clear();
                            SelectedDateList.add(date);

                            notifyDataSetChanged();
                            if (eventHandler == null)
                                return;

                            if (attendanceDetails.size() > day_current_count) {
                                eventHandler.onDayLongPress(attendanceDetails.get(day_current_count), date);
                            }

                        }
                    });

                }
            }


            return view;
        }
    }

    public interface setHeaderDate {
        /**
         * header_monthly is MMM yyyy text, header_biweek is the first of the month as 01-MM-yyyy
         * text, and isMonthChanged carries updateCalendar's callApi flag.
         */
        void headerClickEvent(String header_monthly, String header_biweek, boolean isMonthChanged);
    }

    /**
     * Set by setDateEventHandler; while null, updateCalendar rebuilds the grid without reporting
     * labels.
     */
    private setHeaderDate headerDateEventHandler = null;

    /**
     * Loads the layer-list resource, gives the layer with the given id a 1.5 dp stroke in the
     * colour returned by NativeUtils.getCompanyColor() and sets the result as the view's
     * background. Any exception, such as one thrown when the resource is not a layer list, is only
     * printed.
     */
    public static void setGradientStrokeColor(View view, Context context, int square_dynamic_bg, int itemId, int selected_color){
        try {
            LayerDrawable layerDrawable = ((LayerDrawable)context.getResources().getDrawable(square_dynamic_bg));
            GradientDrawable square_dynamic;
            square_dynamic = (GradientDrawable)layerDrawable.findDrawableByLayerId(itemId);
            square_dynamic.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics()), NativeUtils.getCompanyColor());
            view.setBackground(layerDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
