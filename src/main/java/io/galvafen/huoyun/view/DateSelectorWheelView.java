package io.galvafen.huoyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A date picker with an hour wheel below it. Both start at now.
 */
public class DateSelectorWheelView extends LinearLayout {
    private DatePicker datePicker;
    private NumberPicker hourPicker;

    public DateSelectorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        addView(datePicker);
        addView(hourPicker);
    }

    /**
     * The same form TransportDetailActivity builds for now: "yyyy-MM-dd:H", e.g. "2016-05-03:9".
     */
    public String getSelectedDate() {
        return String.format("%d-%02d-%02d:%d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), hourPicker.getValue());
    }
}
