// Stand-in for MPAndroidChart 2.x CombinedData: line, bar and candle data over one x range (data sets: lines, bars, candles).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends BarLineScatterCandleBubbleData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public CombinedData(String[] xVals) {
        super(xVals, new ArrayList<IDataSet<? extends Entry>>());
    }

    public void setData(LineData data) {
        mLineData = data;
        init();
    }

    public void setData(BarData data) {
        mBarData = data;
        init();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        init();
    }

    /**
     * Each setData here rebuilds the data sets in line, bar, candle order, so the call order and
     * repeated calls leave the same list; the library instead appends each new data's sets to the
     * list.
     */
    private void init() {
        mDataSets.clear();
        for (ChartData<?> data : getAllData()) mDataSets.addAll(data.getDataSets());
        calcMinMax(0, -1);
    }

    /** The line, bar and candle data that are set, in that order. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mLineData != null) all.add(mLineData);
        if (mBarData != null) all.add(mBarData);
        if (mCandleData != null) all.add(mCandleData);
        return all;
    }

    public LineData getLineData() {
        return mLineData;
    }

    @Override
    public void notifyDataChanged() {
        for (ChartData<?> data : getAllData()) data.notifyDataChanged();
        init();
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<ChartData<?>> all = getAllData();
        if (highlight.getDataIndex() < 0 || highlight.getDataIndex() >= all.size()) return super.getEntryForHighlight(highlight);
        return all.get(highlight.getDataIndex()).getEntryForHighlight(highlight);
    }
}
