/*
 * Builds a two-wheel month/year picker dialog. The Builder collects the starting month and year,
 * the year bounds, the month bounds within the edge years, and the listeners; build() wires two
 * NumberPickers into an AlertDialog. Turning the year wheel narrows or widens the month wheel, so
 * the first allowed month applies only in the minimum year and the last allowed month only in the
 * maximum year. OK commits any typed input and reports the month as a 0-based index with the year.
 * The dialog is returned unshown; the caller calls show().
 */
package com.lanvitia.peopledesk.monthyearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * A month and year picker dialog: one wheel for the month, one for the year. OK reports the
 * chosen month (0 = January) and year to the OnDateSetListener; the wheels report each change as
 * it happens.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog alertDialog;

    /**
     * Private, so instances only come from Builder.build().
     */
    private MonthPickerDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private int activatedMonth;
        private int activatedYear;
        private int minYear = 1900;
        private int maxYear;
        private int minMonth = 0;
        private int maxMonth = 11;
        private OnMonthChangedListener onMonthChangedListener;
        private OnYearChangedListener onYearChangedListener;

        /**
         * year and month (0 = January) are the values the wheels start on.
         */
        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = month;
            // The default upper bound is a hundred years past the starting year, unless setMaxYear
            // replaces it.
            this.maxYear = year + 100;
        }

        /** The month (0 = January) the month wheel starts on. */
        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        /** The year the year wheel starts on. */
        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        /** The first month (0 = January) that can be picked in the minimum year. */
        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        /** The last month (0 = January) that can be picked in the maximum year. */
        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChangedListener = onMonthChangedListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener onYearChangedListener) {
            this.onYearChangedListener = onYearChangedListener;
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            // The month wheel's min and max are month indices, not positions in the name list, so
            // newVal is the month (0 = January) even when the range starts above 0.
            monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (onMonthChangedListener != null) {
                    onMonthChangedListener.onMonthChanged(newVal);
                }
            });

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            // If the max year is set below the min year, the wheel collapses to the single min
            // year rather than an inverted range.
            yearPicker.setMaxValue(Math.max(minYear, maxYear));
            // Without wrapping, scrolling past the last year stops there instead of jumping back
            // to the first.
            yearPicker.setWrapSelectorWheel(false);
            // Clamps the start year into range; with years 10 to 20 and a start year of 25, the
            // wheel starts on 20.
            yearPicker.setValue(Math.max(minYear, Math.min(Math.max(minYear, maxYear), activatedYear)));
            // The month range must be set before the month value, because the value is clamped
            // against that range.
            limitMonths(monthPicker, yearPicker.getValue());
            // For example, starting in the minimum year with minMonth 3 and a start month of 1
            // puts the wheel on 3.
            monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), activatedMonth)));
            yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // The month is read before re-limiting, because the new range can clamp it. The
                // month listener is told only when that clamp actually moved the value.
                int oldMonth = monthPicker.getValue();
                limitMonths(monthPicker, newVal);
                if (onMonthChangedListener != null && monthPicker.getValue() != oldMonth) {
                    onMonthChangedListener.onMonthChanged(monthPicker.getValue());
                }
                if (onYearChangedListener != null) {
                    onYearChangedListener.onYearChanged(newVal);
                }
            });

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 on both wheels gives each half the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            layout.addView(monthPicker, params);
            layout.addView(yearPicker, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // Clearing focus applies any value typed into a wheel's text field before
                        // the values are read.
                        monthPicker.clearFocus();
                        yearPicker.clearFocus();
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }

        /** In the minimum and maximum years only the months from minMonth / up to maxMonth can be picked. */
        private void limitMonths(NumberPicker monthPicker, int year) {
            // The old name array fits the old range and may be shorter than the new one, so it is
            // dropped before the bounds change.
            monthPicker.setDisplayedValues(null);
            // When minYear equals maxYear, both bounds apply to the same year.
            monthPicker.setMinValue(year == minYear ? minMonth : 0);
            monthPicker.setMaxValue(year == maxYear ? maxMonth : 11);
            String[] months = new DateFormatSymbols(Locale.getDefault()).getShortMonths();
            // Slices the names so the first shown name matches the minimum value; a range of 3 to
            // 11 shows nine names, starting with the fourth month.
            monthPicker.setDisplayedValues(Arrays.copyOfRange(months, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1));
        }
    }
}
