/*
 * Keeps linked year, month and day NumberPickers consistent. bindDatePickers sets a picker's range
 * and installs a DatePickerListener, which calls cascadeDatePickers on each change. A wrap from
 * max to min, or back, carries one step into the next picker up the chain, and the chain always
 * ends by reclamping the day picker to the current month's length.
 */
package com.zalbevia.util;

import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerUtils {

    /**
     * Month is 1-based. Day is set to 1 before year and month so that a current day such as 31
     * cannot roll the calendar into the next month; a leap-year February yields 29.
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static void bindDatePickers(NumberPicker numberPicker, int min, int max, int value,
                                       int type, NumberPicker yearPicker,
                                       NumberPicker monthPicker, NumberPicker dayPicker) {
        setPickerRange(numberPicker, min, max, value);
        numberPicker.setOnValueChangedListener(new DatePickerListener(type, min, yearPicker, monthPicker, dayPicker, max));
        numberPicker.setWrapSelectorWheel(true);
    }

    public static void cascadeDatePickers(NumberPicker picker, int min, int max, int oldVal, int newVal,
                                          int type, NumberPicker yearPicker,
                                          NumberPicker monthPicker, NumberPicker dayPicker) {
        picker.setValue(newVal);
        NumberPicker referPicker = null;
        int referRangeMin = 0;
        int referRangeMax = 0;
        // Type selects the next picker up and its range: 1 carries into day, 2 into month, 3 into
        // year (1800 to 2200), and 4 only reclamps days.
        switch (type) {
            case 1:
                referPicker = dayPicker;
                referRangeMin = 1;
                referRangeMax = getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue());
                break;
            case 2:
                referPicker = monthPicker;
                referRangeMin = 1;
                referRangeMax = 12;
                break;
            case 3:
                referPicker = yearPicker;
                referRangeMin = 1800;
                referRangeMax = 2200;
                break;
            case 4:
                setPickerRange(dayPicker, 1, getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue())
                        , dayPicker.getValue());
                break;
        }
        if (type <= 3) {
            // Max to min, such as month 12 to 1, steps the next picker up by one, and min to max
            // steps it down. Otherwise the current value is passed on unchanged so the day range
            // is still refreshed at type 4.
            if (newVal == min && oldVal == max) {
                cascadeDatePickers(referPicker, referRangeMin, referRangeMax, referPicker.getValue(), wrapValue(referRangeMin, referRangeMax, referPicker.getValue() + 1)
                        , type + 1, yearPicker, monthPicker, dayPicker);
            } else if (oldVal == min && newVal == max) {
                cascadeDatePickers(referPicker, referRangeMin, referRangeMax, referPicker.getValue(), wrapValue(referRangeMin, referRangeMax, referPicker.getValue() - 1)
                        , type + 1, yearPicker, monthPicker, dayPicker);
            } else {
                cascadeDatePickers(referPicker, referRangeMin, referRangeMax, referPicker.getValue(), referPicker.getValue()
                        , type + 1, yearPicker, monthPicker, dayPicker);
            }
        }
    }

    /**
     * Handles one step outside the range only: with 1 to 12, 13 becomes 1 and 0 becomes 12.
     */
    public static int wrapValue(int min, int max, int value) {
        return value == max + 1 ? min : (value == min - 1 ? max : value);
    }

    public static void setPickerRange(NumberPicker picker, int min, int max, int value) {
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // Only the upper bound is clamped, so day 31 becomes 30 when the range shrinks to 30.
        value = value > max ? max : value;
        picker.setValue(value);
    }
}
