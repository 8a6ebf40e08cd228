package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.ArrayList;
import java.util.List;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    private LineData lineData3;
    private BarDataSet volumeDataSet;


    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;
    private List<Integer> rzrqColors1;
    private List<Integer> rzrqColors2;
    private List<Integer> rzrqColors3;
    private XAxis kdjXAxis;




    /**
     * Builds one line series for the chart; name picks both its highlight behaviour and its color,
     * and the label shown is name followed by "线". Every series gets width 1, no circles, no value
     * labels, and the left axis.
     */
    private LineDataSet createLineDataSet(String name, ArrayList<Entry> values) {
//        获取要加的线的data
        LineDataSet lineDataSet1 = new LineDataSet(values, name + "线");
//        设置高亮
        if (name.equals("0")) {
            lineDataSet1.setHighlightEnabled(true);
            lineDataSet1.setDrawHorizontalHighlightIndicator(true);
            lineDataSet1.setHighLightColor(Color.parseColor("#00abec"));
        } else if (name.equals("dif")||name.equals("K")||name.equals("ZWX3")) {
            lineDataSet1.setHighlightEnabled(true);
            lineDataSet1.setDrawHorizontalHighlightIndicator(false);
            lineDataSet1.setHighLightColor(Color.parseColor("#00abec"));}
        else {
            lineDataSet1.setHighlightEnabled(false);
        }
        lineDataSet1.setDrawValues(false);
        //判断每一条线的名字但加颜色还是渐变色
        if (!name.equals("0") && !name.equals("chi")) {
            if (name.equals("5")) {
                // The MA and RZRQ series take a whole color list instead of a single color.
                lineDataSet1.setColors(ma5Colors);
            } else if (name.equals("dif")||name.equals("K")) {
                lineDataSet1.setColor(Color.parseColor("#ffe431"));
            } else if (name.equals("10")) {
                lineDataSet1.setColors(ma10Colors);
            } else if (name.equals("dea")||name.equals("D")||name.equals("UP")) {
                lineDataSet1.setColor(Color.parseColor("#31ccff"));
            } else if (name.equals("20")) {
                lineDataSet1.setColors(ma20Colors);
            }  else if (name.equals("J")||name.equals("LO")) {
                lineDataSet1.setColor(Color.parseColor("#f64be4"));
            }  else if (name.equals("ZWX1")||name.equals("ZWX5")||name.equals("ZWX9")) {
                lineDataSet1.setColor(Color.parseColor("#f64be4"));
            } else if (name.equals("ZWX2")||name.equals("ZWX4")||name.equals("ZWX6")
                    ||name.equals("ZWX8")||name.equals("ZWX10")||name.equals("ZWX12")) {
                lineDataSet1.setColor(Color.parseColor("#31ccff"));
            } else if (name.equals("B20")) {
                lineDataSet1.setColor(Color.parseColor("#ffe431"));
            }  else if (name.equals("60")) {
                lineDataSet1.setColors(ma60Colors);
            } else if (name.equals("120")) {
                lineDataSet1.setColors(ma120Colors);
            } else if (name.equals("250")) {
                lineDataSet1.setColors(ma250Colors);
            }  else if (name.equals("ZWX3")) {
                // When the fragment is not attached, the ZWX3, ZWX13, ZWX7 and ZWX11 lines are not
                // colored here and keep the default.
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k5));
                }
            } else if (name.equals("ZWX13")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
                }
            }  else if (name.equals("ZWX7")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k20));
                }
            }  else if (name.equals("ZWX11")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k10));
                }
            }  else if (name.equals("QK1")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k5));
            } else if (name.equals("QK2")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k10));
            } else if (name.equals("QK3")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k20));
            } else if (name.equals("QK4")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
            } else if (name.equals("QK5")||name.equals("ZHFY_fang")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k120));
            } else if (name.equals("QK6")||name.equals("ZHFY_yuan")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k250));
            } else if (name.equals("QK7")) {
                lineDataSet1.setColor(Color.parseColor("#000000"));
            } else if (name.equals("RZRQ1")) {
                lineDataSet1.setColors(rzrqColors1);
            } else if (name.equals("RZRQ2")) {
                lineDataSet1.setColors(rzrqColors2);
            } else if (name.equals("RZRQ3")) {
                lineDataSet1.setColors(rzrqColors3);
            } else if (name.equals("RZRQ4")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
            }
        } else {
            // The alpha byte is 00, so "0" and "chi" are drawn fully transparent.
            lineDataSet1.setColor(Color.parseColor("#00000000"));
        }
        lineDataSet1.setLineWidth(1f);
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet1;
    }


    private void updateKLinePeriod(int type, boolean auto) {
        // The type passed on is one higher than the one given, so type 0 becomes 1, and the flag
        // is true only when type is 4.
        updateMarkers(type + 1, type == 4, auto);
    }

}
