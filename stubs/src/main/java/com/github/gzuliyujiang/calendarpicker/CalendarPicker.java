// Stand-in for com.github.gzuliyujiang.calendarpicker.CalendarPicker (AndroidPicker calendar): a bottom dialog that keeps its date bounds and range, lets two dates be picked on a CalendarView and hands the range to its listener.
package com.github.gzuliyujiang.calendarpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

public class CalendarPicker extends Dialog {
    private final CalendarView calendarView;
    private Date minDate;
    private Date maxDate;
    private long selectedStart;
    private long selectedEnd;
    private boolean pickingEnd;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private OnRangeDatePickListener onRangeDatePickListener;

    public CalendarPicker(Activity activity) {
        super(activity);
        calendarView = new CalendarView(activity);
        setContentView(calendarView);
        // The dialog closes and hands the range to the listener as soon as a second day is tapped,
        // unlike the library's picker, which reports the range only when its confirm button is
        // pressed.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (!pickingEnd) {
                    selectedStart = c.getTimeInMillis();
                    selectedEnd = 0;
                    pickingEnd = true;
                    return;
                }
                pickingEnd = false;
                long first = Math.min(selectedStart, c.getTimeInMillis());
                long last = Math.max(selectedStart, c.getTimeInMillis());
                selectedStart = first;
                selectedEnd = last;
                dismiss();
                if (onRangeDatePickListener != null) {
                    onRangeDatePickListener.onRangeDatePicked(new Date(first), new Date(last));
                }
            }
        });
    }

    public void setRangeDate(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        calendarView.setMinDate(minDate.getTime());
        calendarView.setMaxDate(maxDate.getTime());
    }

    public void setSelectedDate(long timeInMillisStart, long timeInMillisEnd) {
        selectedStart = timeInMillisStart;
        selectedEnd = timeInMillisEnd;
        if (timeInMillisStart > 0) calendarView.setDate(timeInMillisStart, false, true);
    }

    public void setOnRangeDatePickListener(OnRangeDatePickListener listener) {
        this.onRangeDatePickListener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }
}
