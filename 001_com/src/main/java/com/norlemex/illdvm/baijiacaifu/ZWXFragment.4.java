package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {
    /**-------------------------------------------- 蜡烛 ---------------------------------------------**/

    private int chartMode;

    private List<Integer> candleColors;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<KLineBean> kLineList;
    private ArrayList<String> xValues;
    private DataHelper dataHelper;

    /**-------------------------------------------- 指标 ---------------------------------------------**/
    private double[] openPrices;
    private double[] closePrices;
    private double[] highPrices;
    private double[] lowPrices;
    private List<double[]> results;
    private List<ArrayList<Entry>> indexEntries;
    private ArrayList<BarEntry> volumeEntries;
    private List<TextView> indexValueTexts;
    private List<TextView> slideTexts;
    private TextView indexNameText;
    private TextView slideNameText;
    private TextView indexTipText;
    private TextView slideTipText;
    private LinearLayout indexLayout;
    private LinearLayout slideLayout;

    private boolean isCrossLine = false;

    /**-------------------------------------------- ma线 ---------------------------------------------**/
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;

    private ArrayList<Entry> priceLineEntries;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;

    private TextView ma5ValueText;
    private TextView ma10ValueText;
    private TextView ma20ValueText;
    private TextView ma60ValueText;
    private TextView ma120ValueText;
    private TextView ma250ValueText;
    private TextView maTitleText;
    private TextView maTipText;
    private LinearLayout ma5Layout;
    private LinearLayout ma10Layout;
    private LinearLayout ma20Layout;
    private LinearLayout ma60Layout;
    private LinearLayout ma120Layout;
    private LinearLayout ma250Layout;

    // 均线类型 -> 周期天数
    private SparseArray<Integer> ma = new SparseArray<>();


    /**
     * 显示指定周期均线在该位置的数值，数据不足时显示0
     */
    private void setMaValueText(int i, int type) {
        if (ma.get(type, 0) != 0) {
            // i > days - 2 is the same as i >= days - 1, the first index with a full window. For
            // days 20, indices 0 to 18 show "0".
            if (i > ma.get(type) - 2) {
                if (type == 5) {
                    if (ma5Entries != null) {
                        ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(i).getVal()));
                    }
                } else if (type == 10) {
                    if (ma10Entries != null) {
                        ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(i).getVal()));
                    }
                } else if (type == 20) {
                    if (ma20Entries != null) {
                        ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(i).getVal()));
                    }
                } else if (type == 60) {
                    if (ma60Entries != null) {
                        ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(i).getVal()));
                    }
                } else if (type == 120) {
                    if (ma120Entries != null) {
                        ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(i).getVal()));
                    }
                } else if (type == 250) {
                    if (ma250Entries != null) {
                        ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(i).getVal()));
                    }
                }
            } else {
                if (type == 5) {
                    ma5ValueText.setText("0");
                } else if (type == 10) {
                    ma10ValueText.setText("0");
                } else if (type == 20) {
                    ma20ValueText.setText("0");
                } else if (type == 60) {
                    ma60ValueText.setText("0");
                } else if (type == 120) {
                    ma120ValueText.setText("0");
                } else if (type == 250) {
                    ma250ValueText.setText("0");
                }
            }
        }
    }

    /**
     * 追加指定周期的均线点，数据不足一个周期时用透明点占位
     */
    private void appendMaPoint(int index, int type, float val) {
        // Every call adds exactly one entry and one color for an enabled period. This keeps the
        // colors one-to-one with the entries.
        if (ma.get(type, 0) != 0) {
            int days = ma.get(type);
            if (index >= days - 1) {
                if (type == 5) {
                    // The last two indices do not get their own average. They repeat the previous
                    // point's value at x = size - 3. With 100 candles, indices 98 and 99 both land
                    // at x 97. At least one earlier point must exist for the get to succeed.
                    if (index > kLineList.size() - 3) {
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        // The window covers the last days closes up to index. For index 9 and days
                        // 5, that is indices 5 to 9.
                        ma5Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma5Colors.add(Color.parseColor("#ffe431"));
                } else if (type == 10) {
                    if (index > kLineList.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma10Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma10Colors.add(Color.parseColor("#31ccff"));
                } else if (type == 20) {
                    if (index > kLineList.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma20Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma20Colors.add(Color.parseColor("#f64be4"));
                } else if (type == 60) {
                    if (index > kLineList.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma60Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma60Colors.add(Color.parseColor("#534bf6"));
                } else if (type == 120) {
                    if (index > kLineList.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma120Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma120Colors.add(Color.parseColor("#74f975"));
                } else if (type == 250) {
                    if (index > kLineList.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma250Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma250Colors.add(Color.parseColor("#ed6a66"));
                }
            } else {
                // Before a full window exists, the given value is stored with a fully transparent
                // color. Index positions still line up with the candles, but nothing is drawn.
                if (type == 5) {
                    ma5Entries.add(new Entry(val, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (type == 10) {
                    ma10Entries.add(new Entry(val, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (type == 20) {
                    ma20Entries.add(new Entry(val, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (type == 60) {
                    ma60Entries.add(new Entry(val, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (type == 120) {
                    ma120Entries.add(new Entry(val, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (type == 250) {
                    ma250Entries.add(new Entry(val, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * 创建均线数据集，type为0时为可高亮的价格线
     */
    private LineDataSet createMaDataSet(int type, ArrayList<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, type + "日均线");
        //开启单点选中并设置十字高亮
        if (type == 0) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);

        // 均线颜色 设置
        if (type == 0) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (type == 5) {
            // setColors takes the per-entry list, so placeholder points stay transparent while
            // full-window points show the period color.
            set.setColors(ma5Colors);
        } else if (type == 10) {
            set.setColors(ma10Colors);
        } else if (type == 20) {
            set.setColors(ma20Colors);
        } else if (type == 60) {
            set.setColors(ma60Colors);
        } else if (type == 120) {
            set.setColors(ma120Colors);
        } else if (type == 250) {
            set.setColors(ma250Colors);
        }
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

    /**
     * 解析推送的K线数据，符合条件时交给下一步处理
     */
    private void parseMaData(String kLine, List<KLineBean> kLines) {
        // Returns early on an empty list, because the next steps read the last element.
        if (kLines.size() < 1) {
            return;
        }
        // Exceptions from parsing or from the later steps are caught here and not passed to the
        // caller.
        try {
            JSONArray json = new JSONArray(kLine);
            String lastKTime = kLines.get(kLines.size() - 1).getDate();
            String result = String.valueOf(kLines.get(kLines.size() - 1).getVolume());
            // String.valueOf of a large or tiny floating value uses exponent form, for example
            // 1.2E7. It is turned into plain digits before shouldShowSignal sees it.
            if (result.contains("e") || result.contains("E")) {
                result = myUntils.toPlainString2(result);
            }
            // The row is only handed on when shouldShowSignal accepts it for the current
            // chartMode.
            if (shouldShowSignal(chartMode, json, result)) {
                parseKLineRow(chartMode, json, kLines, lastKTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用最新K线替换补位数据，并重算均线和指标
     */
    private void appendKLineAndRecalc(KLineBean Kb, List<KLineBean> kLines, String upOrDn) {
        // The tails of kLines, xValues, candleColors, candleEntries, the MA, price-line, volume
        // and indicator lists all hold dataHelper.getPadCount() copies after the last real candle.
        // Each list drops exactly that many and then gets padCount + 1 new points, so all lists
        // stay the same length. Example: padCount 2 and 100 items (98 real) become 98, then 101.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kLines.remove(kLines.size() - 1);
        }
        // 把最新回来的K线 画到最后 相当于把缺失的再补填充回来
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            kLines.add(Kb);
        }
        // Index of the last item. In the example above this is 100, and the new real candle sits
        // at dataSize - padCount = 98.
        int dataSize = kLines.size() - 1;
        // xValues and candleColors follow the same tail rule as kLines, so labels and colors stay
        // aligned with candles by index.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            //最新添加的删除掉
            xValues.remove(xValues.size() - 1);
            candleColors.remove(candleColors.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            // 重新填充时间
            xValues.add(Kb.getDate());
            candleColors.add(Color.parseColor(upOrDn));
        }

        // The pushed candle carries no signal marks: every flag is zero or "0000"/"0". Only Qflag
        // and VirtualVolume are taken from Kb.
        myEntryData qKB = new myEntryData();
        qKB.setZhong("0000");
        qKB.setDuan("0000");
        qKB.setRedH(0);
        qKB.setRedL(0);
        qKB.setYu(0);
        qKB.setLD(0);
        qKB.setBzt(0);
        qKB.setIntradayCloud(0);
        qKB.setMasterFinance(0);
        qKB.setZhangTing(0);
        qKB.setTouGu(0);
        qKB.setOpportunityRisk(0);
        qKB.setQflag(Kb.getAmountVal());
        qKB.setVirtualVolume(Kb.getMarketCap());
        qKB.setTwinkleID("");
        qKB.setVirtualLimitUpK("0");
        qKB.setVirtualLimitUpDraw("0");
        qKB.setDoubleGoldSTICKLINE("0");
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries.remove(candleEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            candleEntries.add(new CandleEntry(dataSize - 2, Kb.getOpen(), Kb.getClose(), Kb.getHigh(), Kb.getLow(), qKB));
        }

        // 画MA
        if (ma.get(5, 0) != 0) {
            int days = ma.get(5, 0);
            // Entries and colors are removed together, because the lists hold one color per entry.
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            // A full window exists once dataSize >= days - 1. For days 5, that means dataSize 4 or
            // more.
            if (dataSize >= days - 1) {
                // The window ends at the new real candle. With days 5 and new index 98, this
                // passes 94 to 98. The x value is the list size after removing the pads, which is
                // that same index.
                ma5Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));
                // Pad copies repeat the value just added and are transparent. x is read before
                // each add, so every copy gets the real point's x. With 98 entries after removal,
                // the real point and both pads all sit at x 98.
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // With too few candles for a window, the open price is used as an invisible
                // placeholder, so the list length still matches the candles.
                ma5Entries.add(new Entry(Kb.getOpen(), dataSize - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(Kb.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (ma.get(10, 0) != 0) {
            int days = ma.get(10, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma10Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(Kb.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (ma.get(20, 0) != 0) {
            int days = ma.get(20, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma20Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(Kb.getOpen(), dataSize - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(Kb.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (ma.get(60, 0) != 0) {
            int days = ma.get(60, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma60Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(Kb.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (ma.get(120, 0) != 0) {
            int days = ma.get(120, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma120Entries.add(new Entry(averageClose(dataSize - 2 - (days - 1), dataSize - 2, days), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(Kb.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (ma.get(250, 0) != 0) {
            int days = ma.get(250, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma250Entries.add(new Entry(averageClose(dataSize - 2 - (days - 1), dataSize - 2, days), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(Kb.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            priceLineEntries.remove(priceLineEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            priceLineEntries.add(new Entry(Kb.getHigh(), dataSize - 2));
        }

        // 重算子午线指标
        openPrices = new double[kLines.size() - dataHelper.getPadCount()];
        closePrices = new double[kLines.size() - dataHelper.getPadCount()];
        highPrices = new double[kLines.size() - dataHelper.getPadCount()];
        lowPrices = new double[kLines.size() - dataHelper.getPadCount()];
        // Cleared and rebuilt, so results always holds exactly one array per indexEntries series.
        results.clear();
        for (int i = 0; i < indexEntries.size(); i++) {
            results.add(new double[kLines.size() - dataHelper.getPadCount()]);
        }
        for (int i = 0; i < kLines.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = kLines.get(i).getOpen();
            closePrices[i] = kLines.get(i).getClose();
            highPrices[i] = kLines.get(i).getHigh();
            lowPrices[i] = kLines.get(i).getLow();
        }
        for (int i = 0; i < results.size(); i++) {
            // Line numbers passed to CalcZiWuLine start at 1, so series j is computed as line j +
            // 1.
            new StockIndex().CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, i + 1, results.get(i));
        }

        // Volume and every indicator series share the same pad tail, so they are trimmed in the
        // same loop.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            volumeEntries.remove(volumeEntries.size() - 1);
            for (int j = 0; j < indexEntries.size(); j++) {
                indexEntries.get(j).remove(indexEntries.get(j).size() - 1);
            }
        }
        // 把缺失的再补填过来
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            volumeEntries.add(new BarEntry(1f, dataSize - dataHelper.getPadCount()));
            for (int j = 0; j < indexEntries.size(); j++) {
                // Each new point, pads included, takes the last value of its results array, which
                // covers the real candles only.
                indexEntries.get(j).add(new Entry((float) results.get(j)[results.get(j).length - 1], dataSize - dataHelper.getPadCount()));
            }
        }
        // The value texts are refreshed only while isCrossLine is set. They then show the newest
        // point of each series.
        if (isCrossLine) {
            for (int i = 0; i < indexEntries.size(); i++) {
                indexValueTexts.get(i).setText(myUntils.formatTwoDecimals(indexEntries.get(i).get(indexEntries.get(i).size() - 1).getVal()));
                slideTexts.get(i).setText(myUntils.formatTwoDecimals(indexEntries.get(i).get(indexEntries.get(i).size() - 1).getVal()));
            }
        }
        // This runs last, so it sees every list with the new candle and its pads already in place.
        parseKLinePad(Kb, kLines, upOrDn);
    }
}
