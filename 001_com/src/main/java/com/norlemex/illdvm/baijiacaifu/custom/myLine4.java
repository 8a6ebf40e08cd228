/*
 * Only passes its constructor arguments to myLine2, so all drawing and data handling are
 * myLine2's.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 智能页的收益对比图（本人与指数两条线）：就是 myLine2，setData2 读同样的两组 data_x。
 */
public class myLine4 extends myLine2 {

    public myLine4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
