package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import java.util.ArrayList;
import java.util.List;

public class KminuteFragment extends BaseFragment implements View.OnClickListener{

    private int period;
    private List<View> chartViews;
    private TextView ma5Value;
    private TextView kdjInfoText;
    private String requestPath;
    private TextView ma10Value;
    private String securityId;
    private TextView ma120Label;
    private String marketCode;
    private CombinedChart zwxChart;
    private List<View> fuQuanViews;
    private PopupWindow leftSortPopup;
    private LinearLayout leftSortLayout2;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private BarChart volumeChart;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView maTabText;
    private TextView zoomInText;
    private LinearLayout legendLayout;
    private TextView zoomOutText;
    private RelativeLayout firstLoadLayout;
    private TextView kdjTabText;
    private CombinedChart macdChart;
    private RelativeLayout chartLayout;
    private TextView headerText;
    private TextView dateLabel;
    private RelativeLayout anchorLayout;
    private RelativeLayout kdjLayout;
    private TextView priceText;
    List<TextView> adjustTexts;
    List<TextView> indicatorLabelList;
    List<TextView> indicatorLabelViews;
    private Vibrator vibrator;
    private CombinedChart candleChart;//K线图
    private String joinGroupMessage;//加入样本消息
    private List<Chart> chartList;
    private ArrayList<KLineBean> klineBeans;
    private boolean dataLoaded;
    private CandleDataSet candleDataSet;
    private CombinedChart kdjChart;
    private Toast toast;
    private CombinedChart bollChart;
    private List<View> bollViews;
    private TextView highlightText;
    List<Chart> allCharts;
    private String securityId2;
    private RelativeLayout charactIndexLayout;
    private String memberId;
    /**
     * Holds the count of visible bars. It is recomputed after every zoom tap.
     */
    private int chartHeight=65;//默认显示的 k柱线
    private WebSocketWorker socketWorker = null;
    private int characteristicIndex = 0;
    private int adjustType = 0;
    private int chartMode = 1;
    private int downChartType = 1;
    private int downChartIndex = 1;
    /**
     * The MACD long and short periods, and the first KDJ-related value. All three are updated
     * together from the "mkLine" result.
     */
    private int macdLong = 26;
    private int macdShort = 12;
    private int kdjPeriod = 9;
    /**
     * The KDJ period and the two smoothing values. They are updated from the "KDJkLine" result and
     * shown in kdjInfoText.
     */
    private int kdjPeriod2 = 9;
    private int kSmooth = 3;
    private int dSmooth = 3;
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code every parameter dialog in onClick is registered with through
        // setTargetFragment.
        if (requestCode == 101) {
            loadMaSettings();
            updateMaLines();
            // The list is read at indices 0 to 2: MACD long period, MACD short period, then
            // kdjPeriod. The list needs at least three entries.
            ArrayList<Integer> mkList1 = data.getIntegerArrayListExtra("mkLine");//MACD参数
            // MACD参数发生变化时
            if ((macdLong != mkList1.get(0).intValue())
                    || (macdShort != mkList1.get(1).intValue())
                    || (kdjPeriod != mkList1.get(2).intValue())) {
                // MACD is recomputed only when one of the three values differs, so reopening the
                // dialog without changes costs nothing.
                macdLong = mkList1.get(0).intValue();
                macdShort = mkList1.get(1).intValue();
                kdjPeriod = mkList1.get(2).intValue();
                setMacdData(klineBeans);

            }
            ArrayList<Integer> kdjList = data.getIntegerArrayListExtra("KDJkLine");//KDJ参数
            // KDJ参数发生变化时
            if ((kdjPeriod2 != kdjList.get(0).intValue())
                    || (kSmooth != kdjList.get(1).intValue())
                    || (dSmooth != kdjList.get(2).intValue())) {
                kdjPeriod2 = kdjList.get(0).intValue();
                kSmooth = kdjList.get(1).intValue();
                dSmooth = kdjList.get(2).intValue();
                // With the default values this reads "KDJ(9,3,3)".
                String kdjTitle = "KDJ(" + kdjPeriod2 + "," + kSmooth + "," + dSmooth + ")";
                kdjInfoText.setText(kdjTitle);
                setKdjData(klineBeans);
            }
            //参数修改
            KLineUntils.clearHighlights(chartList);
            switchBottomPanel(0, 2);
            charactIndexLayout.setVisibility(View.GONE);
            ((KLineMainActivity)getActivity()).setParameterDialog(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_klineFei:
                String goodType;
                // Maps the characteristic index to a goods type: 3 and 4 give "5", 6 gives "2", 7
                // gives "4", anything else gives "1".
                switch (characteristicIndex){
                    case 3:
                    case 4:
                        goodType = "5";
                        break;
                    case 6:
                        goodType = "2";
                        break;
                    case 7:
                        goodType = "4";
                        break;
                    default:
                        goodType = "1";
                        break;
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                .putExtra("GOODS_TYPE", goodType));
                break;
            case R.id.linear_CharactIndex:
                // This only acts while the panel is shown. Closing it also resets the selection to
                // index 0.
                if (charactIndexLayout.getVisibility() == View.VISIBLE){
                    charactIndexLayout.setVisibility(View.GONE);
                    selectCharacteristicIndex(0);
                    switchBottomPanel(0, 2);
                }
                break;
            case R.id.linear_MaValue://MA
                KLineParameterFragmentDialog dialog = KLineParameterFragmentDialog.ma250Image(0);
                dialog.setTargetFragment(this, 101);
                dialog.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog);
                // commit writes synchronously, so the first-load hint stays hidden even if the
                // process ends right after.
                editor.putInt("isAPPFirstLoad",1).commit();
                firstLoadLayout.setVisibility(View.GONE);
                maTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_RightMenu:
                // This opens the same MA dialog as linear_MaValue but leaves the first-load flag
                // untouched.
                KLineParameterFragmentDialog dialog1 = KLineParameterFragmentDialog.ma250Image(0);
                dialog1.setTargetFragment(this, 101);
                dialog1.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog1);

                break;
            case R.id.linear_aKDJValue://KDJ
                KLineParameterFragmentDialog dialog2=KLineParameterFragmentDialog.ma250Image(2);
                dialog2.setTargetFragment(this, 101);
                dialog2.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog2);
                editor.putInt("isKDJFirstLoad",1).commit();
                chartLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                kdjTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                dateLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aMACDValue://MACD
                KLineParameterFragmentDialog dialog3=KLineParameterFragmentDialog.ma250Image(1);
                dialog3.setTargetFragment(this, 101);
                dialog3.show(getFragmentManager(), "MACD");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog3);
                editor.putInt("isMACDFirstLoad",1).commit();
                chartLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                kdjTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                dateLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_chargeReminding:
                KLineUntils.openMallWeb(characteristicIndex, getActivity(), bundle, "kline");
                break;
            case R.id.linear_leftSort:
                leftSortLayout2.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // The window is dimmed while the sort popup is open. The activity is told about
                // the popup and its layout.
                lp.alpha = 0.6f;
                getActivity().getWindow().setAttributes(lp);
                //保存popup打开状态
                ((KLineMainActivity)getActivity()).setPopupOpen(true);
                ((KLineMainActivity)getActivity()).setPopupLayout(leftSortLayout2);
                KLinePopWindow.showSortPopup(anchorLayout, leftSortPopup, getActivity(),
                        leftMenuAdapter, characteristicIndexList, leftSortLayout2);
                break;
            case R.id.txt_aMA://MA指标
                // Only switches when the MA chart is hidden, so repeated taps on the active tab do
                // nothing. chartMode 1 means MA, 2 means Boll.
                if(candleChart.getVisibility()==View.GONE){
                    chartMode = 1;
                    bollChart.setVisibility(View.GONE);
                    candleChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews, 0);
                    candleChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll://Boll指标
                if(bollChart.getVisibility()==View.GONE){
                    chartMode = 2;
                    bollChart.setVisibility(View.VISIBLE);
                    candleChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews,1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(2);
                }
                break;
            case R.id.txt_aBzt:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedHigh:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedLow:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aDuanIco:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aZhongIco:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_afFuQuan://前复权
                // 0 is no adjustment, 1 is forward, 2 is backward. The value is persisted under
                // "FuQuan" and applied to every chart in chartList.
                adjustType = 1;//复权设置
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aeFuQuan://后复权
                adjustType = 2;
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_noFuQuan://不复权
                adjustType = 0;
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aLd:
                // A pending toast is cancelled before switching the period, so an old message does
                // not linger over the new data.
                if (toast != null) {
                    toast.cancel();
                }
                selectPeriod(5);
                break;

            case R.id.txt_aVOL:
                if(volumeChart.getVisibility()==View.GONE){
                    // downChartType 1 to 4 are VOL, MACD, KDJ and ZWX. The tab index passed below
                    // is always the type minus one.
                    downChartType = 1;
                    downChartIndex = 1;
                    // The highlight text appears only on the volume tab, and only when the
                    // HAVE_HIGHLIGHT preference is true. The other tabs always hide it.
                    if(sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false)){
                        highlightText.setVisibility(View.VISIBLE);
                    }else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(1);
                }
                break;
            //点击切换到MACD界面
            case R.id.txt_aMACD:
                if(macdChart.getVisibility()==View.GONE){
                    downChartType = 2;
                    downChartIndex = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(2);
                }
                break;
            // 点击切换到KDJ界面
            case R.id.txt_aKDJ:
                if(kdjChart.getVisibility()==View.GONE){
                    downChartType = 3;
                    downChartIndex = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aZWX:
                if(zwxChart.getVisibility()==View.GONE){
                    downChartType = 4;
                    downChartIndex = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 3, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(4);
                }
                break;
            case R.id.txt_aScaleBig://放大
                // The 65 here matches the default chartHeight, so zooming is only offered when
                // there are more bars than the initial view shows.
                if(klineBeans!=null&&klineBeans.size()>65){//确保在K线个数大于65的时候才能点击
                    // The limit is checked against the span from the previous tap. A span of 30
                    // still zooms once more, to about 20, and only then is the button dimmed.
                    if(chartHeight<25){//如果当前的显示的条数小于25的时候
                        zoomInText.setTextColor(Color.parseColor("#575a63"));
                    }else{
                        // All six charts get the same factor so their x ranges stay aligned. The
                        // anchor is the right edge, so zooming keeps the latest bars on screen.
                        candleChart.zoom(1.5f,1,candleChart.getWidth(),0);
                        bollChart.zoom(1.5f,1,bollChart.getWidth(),0);
                        volumeChart.zoom(1.5f,1,candleChart.getWidth(),0);
                        macdChart.zoom(1.5f,1,macdChart.getWidth(),0);
                        kdjChart.zoom(1.5f,1,kdjChart.getWidth(),0);
                        zwxChart.zoom(1.5f,1,zwxChart.getWidth(),0);
                        zoomOutText.setTextColor(ContextCompat.getColor(getActivity(),R.color.kmainwhiteandblack));
                    }
                    if (candleChart.getVisibility()==View.VISIBLE){
                        // chartHeight is the visible bar span, not a pixel height. For example, 65
                        // visible bars after a 1.5x zoom-in leave about 43.
                        chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
                    }else {
                        chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (chartHeight<25){//如果当前的显示的条数小于25的时候
                        zoomInText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                break;
            case R.id.txt_aScaleSmall://缩小
                if(klineBeans!=null&&klineBeans.size()>65){//确保在K线个数大于65的时候才能点击
                    // The zoom-out stops near the full data set. With 200 bars, it is disabled
                    // once the span exceeds 190. Each 0.8 step widens the span, for example 43 to
                    // about 54.
                    if(chartHeight>(klineBeans.size()-10)){//如果当前的显示的条数接近K线条数的时候 缩小界面失效
                        zoomOutText.setTextColor(Color.parseColor("#575a63"));
                    }else{
                        candleChart.zoom(0.8f,1,candleChart.getWidth(),0);
                        bollChart.zoom(0.8f,1,bollChart.getWidth(),0);
                        volumeChart.zoom(0.8f,1,volumeChart.getWidth(),0);
                        macdChart.zoom(0.8f,1,macdChart.getWidth(),0);
                        kdjChart.zoom(0.8f,1,kdjChart.getWidth(),0);
                        zwxChart.zoom(0.8f,1,zwxChart.getWidth(),0);
                        zoomInText.setTextColor(ContextCompat.getColor(getActivity(),R.color.kmainwhiteandblack));
                    }
                    if (candleChart.getVisibility()==View.VISIBLE){
                        chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
                    }else {
                        chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (chartHeight>(klineBeans.size()-10)){//如果当前的显示的条数接近K线条数的时候
                        zoomOutText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            securityId2 = arguments.getString("SecurityID");
            period = arguments.getInt("type");
            Log.v("TAG","2473==="+period);
            requestPath = arguments.getString("Symbol");
            securityId = arguments.getString("tColor");
            marketCode = arguments.getString("StockType");
            // If SecurityID is X, the message is ["joinGroupDetail",["X"]]. A missing key yields
            // the text null inside the quotes.
            joinGroupMessage = "[\"joinGroupDetail\",[\"" + securityId2 + "\"]]";
            memberId = arguments.getString("member_id");
            // dataLoaded is set only when arguments were supplied.
            dataLoaded = true;
        }
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        initDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view's XML layout parameters are not
        // resolved against a container.
        return View.inflate(getContext(),R.layout.fragment_kline_1,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketWorker != null) {
            socketWorker.I();
            // Nulling the field keeps a second onDestroy pass from calling the worker again.
            socketWorker = null;
        }
        // Every call in this block shares one catch. If unregisterReceiver throws, for example
        // because the receiver was never registered, the two animation calls are skipped.
        try {
            context.unregisterReceiver(networkReceiver);
            candleChart.startAnimation2(true);
            candleChart.startAnimation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
