package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KweekFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<KLineBean> klineBeans;  // 原始数据集合,用于计算
    private CombinedChart  mainChart;
    private CombinedChart  bollChart;
    private BarChart  volumeChart;
    private CombinedChart  macdChart;
    private CombinedChart  kdjChart;
    private CombinedChart  zwxChart;
    private DataHelper dataHelper;
    private CombinedData combinedData;
    private LineData lineData;
    private CandleData candleData;
    private CandleDataSet candleDataSet, bodyCandleSet;
    private Toast toast;

    private ArrayList<ILineDataSet> lineDataSets;   //承载LineData里
    private ArrayList<String> xLabels;
    private RelativeLayout charactIndexLayout, signalLayout, indexIconLayout;
    private LinearLayout kInfoLayout, chartTabLayout;
    private LinearLayout characteristicContainer,characteristicEmptyLayout,chargeRemindingLayout;
    private TextView signalText;
    private TextView  k5Text ,k10Text ,k20Text,k60Text,dateText, k250Text,maText,bollText,subTabView;
    private TextView  ma5ValueText ,ma10ValueText ,ma20ValueText,ma60ValueText,ma120ValueText,ma250ValueText;
    private LinearLayout maLayout,maSubLayout,extraIndexLayout,macdLayout,bollLayout, kdjLayout,zwxLayout,bottomIndexLayout;
    private List<Integer> ma5Colors,ma10Colors,ma20Colors,ma60Colors;
    private ArrayList<Entry> ma5Entries,ma10Entries,ma20Entries,ma60Entries,ma120Entries, ma250Entries,kEntries,dEntries,jEntries,ema6Values,ema18Values,ema108Values,closeLine,lineEntries;
    private String  period,securityId,stockCode;
    String signal;
    String signalPosition;
    private YAxis klineYAxis;

    List<TextView> kdjTextViews;
    private List<TextView> infoTextViews;
    private int chartIndex;
    private int kdjPeriod = 9;
    TextView chartTitleText;
    private int downChartType =1;
    private int mainChartType =1;
    private int coverLevel = 0;
    private ListView characteristicListView;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;

    private SparseArray<Integer> maPeriodMap = new SparseArray<>();
    Boolean doubleGoldActive = false;
    /**
     * Despite their names, minScale keeps the last K and maxScale the last D for the smoothing
     * step.
     */
    float minScale = (float)50.00;
    float maxScale = (float)50.00;
    private int kdjSmoothK =3;
    private int kdjSmoothD =3;
    /**
     * These four fields carry state from one computeKdj call to the next: the running range during
     * warm-up and the previous K and D.
     */
    float highestHigh =0;
    float lowestLow =1000000;
    float currentK = 0;
    float currentD = 0;
    float currentJ = 0;

    private void showDoubleGoldIndex(){
        // Set before anything is drawn, so later marker updates know they must call
        // refreshMainChart to restore the normal lines, even if xLabels is null and nothing was
        // shown.
        doubleGoldActive = true;

        System.out.println("setDoubleGoldDataCharacteristicIndex="+coverLevel);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }

        ArrayList<ILineDataSet> doubleGoldDataSets = new ArrayList<>();

        LineDataSet generalTicket_H ;
        LineDataSet preferredShares_H ;
        LineDataSet monetaryFund_H ;
        generalTicket_H =new LineDataSet(ema6Values, "yVals_DataDoubleGoldH1Line线");
        generalTicket_H.setDrawValues(false);
        generalTicket_H.setCircleRadius(3f);
        generalTicket_H.setColor(Color.parseColor("#ff9a42"));
        generalTicket_H.setHighLightColor(Color.GREEN);
        generalTicket_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        generalTicket_H.setLineWidth(1f);

        preferredShares_H =new LineDataSet(ema18Values, "yVals_DataDoubl2GoldH1Line线");
        preferredShares_H.setDrawValues(false);
        preferredShares_H.setCircleRadius(3f);
        preferredShares_H.setColor(Color.parseColor("#ff9a42"));
        preferredShares_H.setHighLightColor(Color.GREEN);
        preferredShares_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        preferredShares_H.setLineWidth(1f);

        monetaryFund_H =new LineDataSet(ema108Values, "yVals_DataDoubleGoldH3Line线");
        monetaryFund_H.setDrawValues(false);
        monetaryFund_H.setCircleRadius(3f);
        monetaryFund_H.setColor(Color.parseColor("#ff9a42"));
        monetaryFund_H.setHighLightColor(Color.GREEN);
        monetaryFund_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        monetaryFund_H.setLineWidth(1f);

        // The close line goes first, matching the set order used by updateMaLines; the three EMA
        // sets follow.
        LineDataSet accessZero=createLineDataSet("0",closeLine);
        doubleGoldDataSets.add(accessZero);
        doubleGoldDataSets.add(generalTicket_H);
        doubleGoldDataSets.add(preferredShares_H);
        doubleGoldDataSets.add(monetaryFund_H);
        ArrayList<ICandleDataSet> candleDataSets = new ArrayList<>();
        // The body candle set is added before the full candle set.
        candleDataSets.add(bodyCandleSet);
        candleDataSets.add(candleDataSet);
        if(xLabels!=null) {
            lineData = new LineData(xLabels, doubleGoldDataSets);
            CandleData candleData =new CandleData(xLabels,candleDataSets);
            // Reuses the combinedData built by updateMaLines, so that method must have run first.
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            mainChart.setData(combinedData);

            combinedData.notifyDataChanged();
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null, true,coverLevel);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    /**
     * 切换K线信息栏与指标栏的显示
     */

    public void updateViewMode(int k,int flag) {
        // Flag 1 shows the info row for bar k, which must be a valid index into klineBeans; flag 2
        // shows the chart tabs. Any other flag changes nothing.
        if (flag == 1) {
            kInfoLayout.setVisibility(View.VISIBLE);
            chartTabLayout.setVisibility(View.GONE);
            String amountVal = klineBeans.get(k).getAmountVal();
            // The signal row appears only when amountVal is exactly "1", and it then shows the
            // volumeVal text.
            if ("1".equals(amountVal)) {
                signalLayout.setVisibility(View.VISIBLE);
                signalText.setText(klineBeans.get(k).getVolumeVal());
            } else {
                signalLayout.setVisibility(View.GONE);
                signalText.setText("");
            }
            int period_type = 2;
            // period must not be null here; any value other than "week" is treated as daily.
            if (period.equals("week")) {
                period_type = 1;//周线
            }else{
                period_type = 2;//日线
            }
            KLineDataView.bindKLineRow(infoTextViews,k,klineBeans,period_type,getActivity());
        } else if (flag == 2) {
            if (chartTabLayout.getVisibility() == View.GONE){
                kInfoLayout.setVisibility(View.GONE);
                chartTabLayout.setVisibility(View.VISIBLE);
            }
            signalLayout.setVisibility(View.GONE);
        }
    }

    protected void showToast(String str, int duration) {
        // One Toast is reused so quick messages replace each other instead of queueing. duration
        // only applies to the first one created.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str, duration);
        } else {
            toast.setText(str);
        }
        toast.show();
    }
    /**
     * 重画特征指标标识
     * @param level
     */
    public void updateMarkerViews(int level, boolean hidden, boolean isShareBg) {

        if (isShareBg) {
            // coverLevel changes only for shared-background calls; otherwise it drops to 0, and
            // buildSignalParams later reports that value.
            coverLevel = level;

        } else {

            coverLevel = 0;

        }

        // With hidden false both charts lose the highlight background, and the marker style
        // depends on the level: 1 or 2 get down and up markers, 16 switches the main chart to the
        // double-gold lines, and the rest get up markers only.
        if (hidden == false) {
            mainChart.setNewCustomBgColor(false, null);
            // 关闭bg
            bollChart.setNewCustomBgColor(false, null);
            if (isShareBg) {
                if (level== 1 || level== 2) {
                    if (doubleGoldActive){
                        refreshMainChart();
                    }
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up,coverLevel), new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),true,coverLevel);

                    bollChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up,coverLevel), new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),true,coverLevel);

                } else if (level== 16) {
                        // Only the main chart changes here; bollChart keeps whatever markers it
                        // had.
                        showDoubleGoldIndex();
                        System.out.println("双金擒牛++"+coverLevel);

                } else {
                    if (doubleGoldActive){
                        refreshMainChart();
                    }
                    // 其他
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null,true,coverLevel);

                    bollChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null,true,coverLevel);

                }
            } else {
                if (doubleGoldActive){
                    refreshMainChart();
                }
                mainChart.setNewMarkerView(null,null,false,0);
                bollChart.setNewMarkerView(null,null,false,0);
            }

            mainChart.invalidate();

            bollChart.invalidate();

        } else {
            // The hidden, shared case turns markers off and lays a translucent red background on
            // both charts. The non-shared hidden case does not leave double-gold mode.
            if (isShareBg) {
                if (doubleGoldActive){
                    refreshMainChart();
                }
                mainChart.setNewMarkerView(null,null,false,0);
                mainChart.setNewCustomBgColor(true, "#33ff4433");
                // 关闭
                bollChart.setNewMarkerView(null,null,false,0);
                // 开启
                bollChart.setNewCustomBgColor(true, "#33ff4433");
            } else {
                mainChart.setNewMarkerView(null,null,false,0);
                // 关闭
                bollChart.setNewMarkerView(null,null,false,0);
                mainChart.setNewCustomBgColor(false, null);
                // 关闭
                bollChart.setNewCustomBgColor(false, null);
            }
            mainChart.invalidate();

            bollChart.invalidate();

        }
    }

    /**
     * 统计列表末尾连续为0的个数
     */
    public int countTrailingZeros(List<Integer> list) {
        // An empty list gives 0 and a list of only zeros gives its size; for example [3, 0, 0]
        // gives 2. A null element throws when unboxed.
        int i = list.size() - 1;
        int count = 0;
        for (; i >= 0; i--) {
            if (list.get(i).intValue() != 0) {
                return count;
            }
            count++;
        }
        return count;
    }

    /**
     * K线数据请求参数
     */
    public String buildKLineParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "GetKLine");
        object.put("type", period);
        object.put("SecurityID", securityId);
        // A user with no stored member_id is sent as "0".
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        object.put("axis", "Y");
        return object.toString();
    }

    /**
     * 查看信号请求参数
     */
    public String buildSignalParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "ViewStockSignal");
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        object.put("SecurityID", securityId);
        // This also stores the position name in signalPosition as a side effect.
        object.put("position", signalPosition = getSignalTypeName(coverLevel));
        object.put("signal", signal);
        return object.toString();
    }

    /**
     * 计算第index根K线的KDJ值
     */
    public void computeKdj(float close, int index) {
        int days = kdjPeriod;
        float rsv = 0.0F;
        // Bars before the ninth grow the running high/low from the earlier calls; from index 8 on,
        // the range is rebuilt from scratch over the last kdjPeriod bars, so bars must be fed in
        // order starting at 0.
        if (index > days - 2) {
            highestHigh = 0.0F;
            lowestLow = 100000.0F;
            // After the decrement the loop runs from index-8 to index inclusive, which is exactly
            // 9 bars for kdjPeriod 9.
            days--;
            for (int i = index - days; i <= index; i++) {
                highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
                lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());
            }
        } else {
            highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
            lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
        }
        // A flat window (high equals low) leaves rsv at 0 rather than dividing by zero; the first
        // bar gets 100, although K and D are fixed there anyway.
        if (index != 0) {
            if (highestHigh != lowestLow) {
                rsv = (close - lowestLow) / (highestHigh - lowestLow) * 100.0F;
            }
        } else {
            rsv = 100.0F;
        }
        // The first bar seeds both K and D with the same fixed start value, so the smoothing below
        // has a previous value to blend with.
        if (index == 0) {
            currentK = 55.27F;
        } else {
            // minScale holds the previous K here. Example with smoothing 3, previous K 55.27 and
            // rsv 80: K = (80 + 2*55.27)/3 ≈ 63.51.
            currentK = (rsv + (kdjSmoothK - 1) * minScale) / kdjSmoothK;
        }
        minScale = currentK;
        if (index == 0) {
            currentD = 55.27F;
        } else {
            // maxScale holds the previous D. Continuing the example: D = (2*55.27 + 63.51)/3 ≈
            // 58.02, and J = 3*63.51 - 2*58.02 ≈ 74.50.
            currentD = ((kdjSmoothD - 1) * maxScale + currentK) / kdjSmoothD;
        }
        maxScale = currentD;
        currentJ = currentK * 3.0F - currentD * 2.0F;
        // Entries are appended, so the lists must be emptied before a fresh pass or the points of
        // two passes mix.
        kEntries.add(new Entry(currentK, index));
        dEntries.add(new Entry(currentD, index));
        jEntries.add(new Entry(currentJ, index));
    }


    /**
     * 准备显示特征指标的相关参数
     */
    public void loadCharacteristicIndexes() {
        if (null == this.characteristicIndexList) {
            this.characteristicIndexList = new ArrayList<>();
        } else {
            characteristicIndexList.clear();
        }

        // The stored JSON must be present; for an empty string Gson returns null and the loop
        // below would throw.
        String allCharacteristicInfo = sharedPreferences.getString("CharacteristicIndexInfo", "");
        // 获取特征指标的信息
        List<KLineCharacteristicIndex> storedCharacteristicIndexList = gson.fromJson(allCharacteristicInfo, new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        //过滤9和10
        for (KLineCharacteristicIndex index1:storedCharacteristicIndexList ) {
           // Entries with index 9 or 10 are never listed.
           if (index1.getIndex()!= 9 && index1.getIndex()!=10){
            characteristicIndexList.add(index1);
           }
        }

        this.leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexList, 1,securityId);

        this.characteristicListView.setAdapter(this.leftMenuAdapter);
        int characteristicIndex = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

        if (coverLevel!=0){
            // Scrolling is deferred by 10 ms so the list has laid out the new adapter first. The
            // scroll itself takes 350 ms.
            characteristicListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = KLineUntils.findIndexPosition(characteristicIndexList, coverLevel);
                    characteristicListView.smoothScrollToPositionFromTop(position, 350, 0);
                }
            }, 10);
        }
        // For 6 or 16 the list entry whose index is one lower (5 or 15) gets the icon. posIcon
        // stays -1 when there is no such entry.
        if (characteristicIndex == 6 | characteristicIndex == 16) {
            int posIcon = -1;
            for (int i = 0; i < characteristicIndexList.size(); i++) {
                if (characteristicIndexList.get(i).getIndex() == characteristicIndex-1){
                    posIcon = i;
                    break;
                }
            }
            KLineUntils.toggleIndexSelection(characteristicIndexList, posIcon,indexIconLayout);
            charactIndexLayout.setVisibility(View.GONE);

            if (! ((KLineMainActivity) getActivity()).isLd()) {
                chargeRemindingLayout.setVisibility(View.VISIBLE);
                updateSurplusView();
            }
        } else {
            characteristicContainer.setVisibility(View.GONE);
            characteristicEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Only characteristic index 5 opens the hidden-background mode; every other value redraws
        // the markers for that level.
        boolean hidden = characteristicIndex == 5;
        updateMarkerViews(characteristicIndex, hidden, true);
    }

    /**
     * 更新上方图标显示状况,根据用户选择的状况刷新图标
     */
    public void updateChartVisibility() {
        // Upper chart 1 means MA and 2 means BOLL; other values leave the charts as they are.
        // Views are swapped only when the target is still GONE, so repeated calls do no extra
        // layout work.
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            maText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            if (mainChart.getVisibility() == View.GONE) {
                mainChart.setVisibility(View.VISIBLE);
                bollChart.setVisibility(View.GONE);
                maLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            maText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
            if (bollChart.getVisibility() == View.GONE) {
                mainChart.setVisibility(View.GONE);
                bollChart.setVisibility(View.VISIBLE);
                maLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.VISIBLE);
            }
        }

        // The preference defaults to 1 (volume), and any unknown value falls back to volume as
        // well. downChartType and mainChartType are kept equal in every branch.
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                downChartType = 1;
                mainChartType = 1;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("成交量");
                if (volumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.VISIBLE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    extraIndexLayout.setVisibility(View.GONE);
                    macdLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxLayout.setVisibility(View.GONE);
                }
            } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
                downChartType = 2;
                mainChartType = 2;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("MACD");
                if (macdChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.VISIBLE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    extraIndexLayout.setVisibility(View.GONE);
                    macdLayout.setVisibility(View.VISIBLE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxLayout.setVisibility(View.GONE);
                }
            } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
                downChartType = 3;
                mainChartType = 3;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("KDJ");
                if (kdjChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.VISIBLE);
                    zwxChart.setVisibility(View.GONE);


                    extraIndexLayout.setVisibility(View.GONE);
                    macdLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.VISIBLE);
                    zwxLayout.setVisibility(View.GONE);
                }
            }else{
                downChartType = 1;
                mainChartType = 1;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("成交量");
                if (volumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.VISIBLE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    extraIndexLayout.setVisibility(View.GONE);
                    macdLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxLayout.setVisibility(View.GONE);
                }
            }

    }



    /**
     * 显示均线指标
     * 更新最新的均线配置
     */
    public void updateMaLines() {
        int a=0;
        computeMovingAverages(klineBeans);
        // The close line is always the first set, and each enabled MA line follows in the fixed
        // order 5, 10, 20, 60, 120, 250.
        lineDataSets = new ArrayList<>();
        LineDataSet closeSet=createLineDataSet("0",closeLine);
        lineDataSets.add(closeSet);

        // maPeriodMap is keyed by fixed slot; the value is the configured period, and 0 disables
        // that line and hides its labels.
        if (maPeriodMap.get(5,0)!= 0) {
            LineDataSet ma5Set=createLineDataSet("5",ma5Entries);
            lineDataSets.add(ma5Set);
            a=1;

            k5Text.setVisibility(View.VISIBLE);
            k5Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(5,0).toString()));
            ma5ValueText.setVisibility(View.VISIBLE);
            // Until chartIndex reaches the configured period the value shows "0.00". Otherwise the
            // entry list must hold at least chartIndex+1 points.
            if (chartIndex >= maPeriodMap.get(5,0)){

                ma5ValueText.setText(myUntils.formatValue(ma5Entries.get(chartIndex).getVal()));
            }else{
                ma5ValueText.setText("0.00");
            }
        } else {
            k5Text.setVisibility(View.GONE);
            k5Text.setText("0.00");
            ma5ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(10,0) != 0) {
            LineDataSet ma10Set=createLineDataSet("10",ma10Entries);
            lineDataSets.add(ma10Set);
            a=a+1;
            k10Text.setVisibility(View.VISIBLE);
            k10Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(10,0).toString()));
            ma10ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(10,0)){
                ma10ValueText.setText(myUntils.formatValue(ma10Entries.get(chartIndex).getVal()));
            }else{
                ma10ValueText.setText("0.00");
            }
        } else {
            k10Text.setVisibility(View.GONE);
            k10Text.setText("0.00");
            ma10ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(20,0)!= 0) {
            LineDataSet ma20Set=createLineDataSet("20",ma20Entries);
            lineDataSets.add(ma20Set);
            a=a+1;
            k20Text.setVisibility(View.VISIBLE);
            k20Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(20,0).toString()));
            ma20ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(20,0)){
                ma20ValueText.setText(myUntils.formatValue(ma20Entries.get(chartIndex).getVal()));
            }else{
                ma20ValueText.setText("0.00");
            }

        } else {
            k20Text.setVisibility(View.GONE);
            k20Text.setText("0.00");
            ma20ValueText.setVisibility(View.GONE);
        }
        if (maPeriodMap.get(60,0)!= 0) {
            LineDataSet ma60Set=createLineDataSet("60",ma60Entries);
            lineDataSets.add(ma60Set);
            a=a+1;
            k60Text.setVisibility(View.VISIBLE);
            k60Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(60,0).toString()));
            ma60ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(60,0)){
                ma60ValueText.setText(myUntils.formatValue(ma60Entries.get(chartIndex).getVal()));
            }else{
                ma60ValueText.setText("0.00");
            }
        } else {
            k60Text.setVisibility(View.GONE);
            k60Text.setText("0.00");
            ma60ValueText.setVisibility(View.GONE);
        }
        if (maPeriodMap.get(120,0)!= 0) {
            LineDataSet ma120Set=createLineDataSet("120",ma120Entries);
            lineDataSets.add(ma120Set);
            a=a+1;
            // dateText serves as the label for the 120 slot.
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(getString(R.string.kLineMaText, maPeriodMap.get(120,0).toString()));
            ma120ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(120,0)){
                ma120ValueText.setText(myUntils.formatValue(ma120Entries.get(chartIndex).getVal()));
            }else{
                ma120ValueText.setText("0.00");
            }
        } else {
            dateText.setVisibility(View.GONE);
            dateText.setText("0.00");
            ma120ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(250,0)!= 0) {
            LineDataSet ma250Set=createLineDataSet("250",ma250Entries);
            lineDataSets.add(ma250Set);
            a=a+1;
            k250Text.setVisibility(View.VISIBLE);
            k250Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(250,0).toString()));
            ma250ValueText.setVisibility(View.VISIBLE);
            ma250ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(250,0)){
                ma250ValueText.setText(myUntils.formatValue(ma250Entries.get(chartIndex).getVal()));
            }else{
                ma250ValueText.setText("0.00");
            }
        } else {
            k250Text.setVisibility(View.GONE);
            k250Text.setText("0.00");
            ma250ValueText.setVisibility(View.GONE);
        }

        // combinedData is rebuilt here, and showDoubleGoldIndex later reuses it. candleData is the
        // field set elsewhere.
        combinedData = new CombinedData(xLabels);
        lineData = new LineData(xLabels, lineDataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData);

        mainChart.setData(combinedData);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        // a counts the enabled MA lines. Only when all six are on does the legend stack vertically
        // with a 10 px margin; otherwise it stays in one row with a 15 dp margin.
        if(a==6){
            maLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams ll1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(10,0,0,0);
            maSubLayout.setLayoutParams(ll1);

        }else{
            maLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams ll1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(myUntils.dp2px(getActivity(),15.0F),0,0,0);
            maSubLayout.setLayoutParams(ll1);
        }
    }
}
