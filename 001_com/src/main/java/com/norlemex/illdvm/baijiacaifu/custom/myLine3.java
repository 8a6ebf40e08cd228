/*
 * Only passes its constructor arguments to myLine2, so all drawing and data handling are
 * myLine2's.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 买卖详情和笔记页的收益走势图：就是 myLine2，setData 读同样的 data_x / data_y。
 */
public class myLine3 extends myLine2 {

    public myLine3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
