// Stand-in for the chart library's CombinedChart_ckx: a combined chart of its own name.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class CombinedChart_ckx extends CombinedChart {
    public CombinedChart_ckx(Context context) {
        super(context);
    }

    public CombinedChart_ckx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart_ckx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
