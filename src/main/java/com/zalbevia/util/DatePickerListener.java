/*
 * Forwards each value change of one bound date picker to DatePickerUtils.cascadeDatePickers, along
 * with the level type, bounds and the three pickers captured when bindDatePickers created it.
 */
package com.zalbevia.util;

import android.widget.NumberPicker;

final class DatePickerListener implements NumberPicker.OnValueChangeListener {
    final int type;
    final int minValue;
    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
    final int maxValue;

    DatePickerListener(int type, int minValue, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, int maxValue) {
        this.type = type;
        this.minValue = minValue;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.maxValue = maxValue;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // For type 2 the upper bound is recomputed on every change as the day count of the current
        // year and month, because a maxValue captured at bind time would not follow month changes.
        if (type == 2) {
            DatePickerUtils.cascadeDatePickers(picker, minValue, DatePickerUtils.getMaxDayOfMonth(yearPicker.getValue()
                    , monthPicker.getValue()), oldVal, newVal, type, yearPicker, monthPicker, dayPicker);
        } else {
            DatePickerUtils.cascadeDatePickers(picker, minValue, maxValue, oldVal, newVal, type, yearPicker, monthPicker, dayPicker);
        }
    }
}
