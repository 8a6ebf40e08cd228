// Stand-in for com.github.gzuliyujiang.calendarpicker.OnRangeDatePickListener (AndroidPicker calendar): hears the picked date range.
package com.github.gzuliyujiang.calendarpicker;

import java.util.Date;

public interface OnRangeDatePickListener {
    void onRangeDatePicked(Date startDate, Date endDate);
}
