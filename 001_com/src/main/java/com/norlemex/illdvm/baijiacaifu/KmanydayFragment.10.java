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

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-day K-line page with a main chart (MA or BOLL), a sub-chart (VOL, MACD, KDJ or ZWX),
 * adjustment tabs, parameter dialogs and x-axis zoom shared by all charts.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {

    // 放大按钮文字
    private TextView leftLabel;
    // 缩小按钮文字
    private TextView priceLabelL;
    private List<View> fuQuanViews;
    private List<View> bottomTabList;
    //除权除息
    List<TextView> fuQuanTextViews;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private PopupWindow indexPopup;
    private List<View> bollViews;
    private LinearLayout indexContainerF;
    private RelativeLayout contentPanel;
    private TextView dateLabel;
    List<TextView> indicatorTextViews;

    private RelativeLayout macdPanel, chartPanelK;
    private RelativeLayout characterIndexLayout, flagPanelQ;
    private CombinedChart candleChart, bollChart, macdChart, kdjChart, indexChart;
    private BarChart volumeChart;
    private TextView ma100Value, indexValueM, kdjWaveText, highlightText;
    List<TextView> bollTextViews;
    private Vibrator vibrator;
    private Toast toast;
    private Boolean isChartReady;
    List<Chart> allCharts;

    /**
     * This must exceed 25 at start, or the first zoom-in press would only grey the label.
     */
    private int visibleBarCount = 65;
    private int chartCategoryMode1 = 1; //主图指标： 1，MA 2，BOLL
    private int adjustType = 0; // 复权类型
    private int indicatorChartType = 0;
    private int chartFlag = 1; //副图指标： 1，VOL 2，MACD 3，KDJ 4，ZWX
    private int chartCategoryMode3 = 1; //副图指标： 1，VOL 2，MACD 3，KDJ 4，ZWX
    private ArrayList<KLineBean> klineBeans;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors2;
    private String stockCode;
    private List<Chart> chartList;
    private String stockType;
    private String memberId;
    private String symbol, tColor, type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_kline_1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the stock fields stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            stockCode = arguments.getString("SecurityID");
            type = arguments.getString("type");
            symbol = arguments.getString("Symbol");
            tColor = arguments.getString("tColor");
            stockType = arguments.getString("StockType");
            memberId = arguments.getString("member_id");
        }
        //震动
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        initDatabase();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_klineFei:
                String GOODS_TYPE;
                // indicatorChartType selects the GOODS_TYPE sent to the mall page: 3 or 4 gives
                // "5", 6 gives "2", 7 gives "4", and any other value gives "1".
                if (indicatorChartType == 3 || indicatorChartType == 4) {
                    GOODS_TYPE = "5";
                }else if(indicatorChartType == 6){
                    GOODS_TYPE = "2";
                }else if(indicatorChartType == 7){
                    GOODS_TYPE = "4";
                }else {
                    GOODS_TYPE = "1";
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                        .putExtra("GOODS_TYPE",GOODS_TYPE));
                break;
            // Request code 101 with this fragment as target routes the dialog's result back here.
            // The dialog is also registered with the activity. The flag is written with commit(),
            // which stores it synchronously before the panel is hidden.
            case R.id.linear_MaValue:
                KLineParameterFragmentDialog myDialog = KLineParameterFragmentDialog.ma250Image(0);
                myDialog.setTargetFragment(KmanydayFragment.this,101);
                myDialog.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialog);
                editor.putInt("isAPPFirstLoad",1).commit();
                chartPanelK.setVisibility(View.GONE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aMACDValue:
                KLineParameterFragmentDialog myDialogMACD = KLineParameterFragmentDialog.ma250Image(1);
                myDialogMACD.setTargetFragment(KmanydayFragment.this, 101);
                myDialogMACD.show(getFragmentManager(), "MACD");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogMACD);
                editor.putInt("isMACDFirstLoad",1).commit();
                macdPanel.setVisibility(View.GONE);
                flagPanelQ.setVisibility(View.GONE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aKDJValue:
                KLineParameterFragmentDialog myDialogKDJ = KLineParameterFragmentDialog.ma250Image(2);
                myDialogKDJ.setTargetFragment(KmanydayFragment.this, 101);
                myDialogKDJ.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogKDJ);
                editor.putInt("isKDJFirstLoad",1).commit();
                macdPanel.setVisibility(View.GONE);
                flagPanelQ.setVisibility(View.GONE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            // The adjustment type is saved under "FuQuan" so it persists. Every tab reapplies it
            // to all charts, resets the detail panel and closes the characteristic index layout.
            case R.id.txt_noFuQuan:  //不复权
                adjustType = 0;
                editor.putInt("FuQuan",0).commit();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, fuQuanViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_afFuQuan:  //复权
                adjustType = 1;
                editor.putInt("FuQuan",1).commit();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, fuQuanViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            // Value 2 shows a notice toast, but selection, storage and the chart update still run
            // as for 0 and 1.
            case R.id.txt_aeFuQuan:  //前复权
                adjustType = 2;
                editor.putInt("FuQuan",2).commit();
                Toast.makeText(getActivity(), "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, fuQuanViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            // The main chart is either MA (mode 1, tab 0) or BOLL (mode 2, tab 1). Exactly one of
            // candleChart and bollChart is visible, and the activity gets the mode number.
            case R.id.txt_aMA:   //MA的均线图
                if (candleChart.getVisibility() == View.GONE) {
                    chartCategoryMode1 = 1;
                    bollChart.setVisibility(View.GONE);
                    candleChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 0);
                    candleChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll:   //BOLL的均线图
                if (bollChart.getVisibility() == View.GONE) {
                    chartCategoryMode1 = 2;
                    bollChart.setVisibility(View.VISIBLE);
                    candleChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(2);
                }
                break;
            case R.id.txt_aBzt:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aZhongIco:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aDuanIco:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aRedHigh:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aRedLow:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！", 0);
                break;
            // Sub-chart modes are 1 VOL, 2 MACD, 3 KDJ, 4 ZWX. switchChartViewTabs takes the
            // zero-based tab (mode - 1, so ZWX is 3), while setDownChart takes the mode number
            // itself.
            case R.id.txt_aZWX:   //ZWX指标图表
                // The visibility guard makes a tap on the tab already shown do nothing, so the
                // activity is not asked to rebuild the same chart.
                if (indexChart.getVisibility() == View.GONE) {
                    chartFlag = 4;
                    chartCategoryMode3 = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, bottomTabList, indicatorTextViews, 3, "");
                    indexChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(4);
                }
                break;
            case R.id.txt_aMACD:   //MACD指标图表
                if (macdChart.getVisibility() == View.GONE) {
                    chartFlag = 2;
                    chartCategoryMode3 = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, bottomTabList, indicatorTextViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(2);
                }
                break;
            case R.id.txt_aKDJ:    //KDJ指标图表
                if (kdjChart.getVisibility() == View.GONE) {
                    chartFlag = 3;
                    chartCategoryMode3 = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, bottomTabList, indicatorTextViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aVOL:  //VOL指标图表
                if (volumeChart.getVisibility() == View.GONE) {
                    chartFlag = 1;
                    chartCategoryMode3 = 1;
                    // The highlight text is only shown under VOL, and only when the HAVE_HIGHLIGHT
                    // preference is true. MACD and KDJ hide it, and ZWX leaves it as it was.
                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, bottomTabList, indicatorTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(1);
                }
                break;
            case R.id.txt_aLd:
                // Any pending toast is cancelled before switching to page 5, so it does not linger
                // over the new page.
                if (toast != null) {
                    toast.cancel();
                }
                onPageSelected(5);
                break;
            case R.id.linear_chargeReminding: //收费信息提醒
                KLineUntils.openMallWeb(indicatorChartType, getActivity(),bundle,"kline");
                break;
            case R.id.linear_RightMenu: //指标参数设置菜单
                KLineParameterFragmentDialog myDialogM = KLineParameterFragmentDialog.ma250Image(0);
                myDialogM.setTargetFragment(KmanydayFragment.this,101);
                myDialogM.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogM);
                break;
            // The window is dimmed to alpha 0.6 and the popup state and layout are handed to the
            // activity before the popup is shown.
            case R.id.linear_leftSort: //指标参数选择菜单
                indexContainerF.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();//获取当前activity的属性
                attributes.alpha = (float) 0.6;//修改透明度
                getActivity().getWindow().setAttributes(attributes);
                ((KLineMainActivity)getActivity()).setPopupOpen(true);
                ((KLineMainActivity)getActivity()).setPopupLayout(indexContainerF);
                KLinePopWindow.showSortPopup(contentPanel,indexPopup,getActivity(),leftMenuAdapter,characteristicIndexes, indexContainerF);
                break;
            case R.id.linear_CharactIndex:
                // This acts only when the layout is open: it closes the layout, clears every
                // highlight except index 0 and resets the detail panel.
                if (characterIndexLayout.getVisibility() ==View.VISIBLE) {
                    characterIndexLayout.setVisibility(View.GONE);
                    clearHighlightsExcept(0);
                    updateDetailPanel(0, 2);
                }
                break;
            case R.id.txt_aScaleBig: //---放大

                // Zooming is skipped when there are 65 bars or fewer, the same number
                // visibleBarCount starts at. Past that, zooming in stops once fewer than 25 bars
                // show, and the label is greyed instead. Each press scales x by 1.5, so 65 visible
                // bars become about 43, then 29, then 19; the third press drops below 25 and greys
                // the label.
                if (klineBeans != null && klineBeans.size() <=65){
                    break;
                }
                if (visibleBarCount < 25) {
                  leftLabel.setTextColor(Color.parseColor("#575a63"));
                } else {
                    // All six charts are zoomed by the same factor, hidden ones included, so
                    // switching tabs keeps the same visible range. The zoom centre is the right
                    // edge (x = width, y = 0), so the newest bars stay in view.
                    candleChart.zoom(1.5f, 1f, candleChart.getWidth(), 0f);
                    bollChart.zoom(1.5f, 1f, bollChart.getWidth(), 0f);
                    volumeChart.zoom(1.5f, 1f, candleChart.getWidth(), 0f);
                    macdChart.zoom(1.5f, 1f, macdChart.getWidth(), 0f);
                    kdjChart.zoom(1.5f, 1f, kdjChart.getWidth(), 0f);
                    indexChart.zoom(1.5f, 1f, indexChart.getWidth(), 0f);
                    priceLabelL.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                }
                // The visible count is read back from whichever main chart is showing, as highest
                // minus lowest visible x index. If that read throws, the exception is only logged
                // and visibleBarCount keeps its previous value.
                try {
                    if (candleChart.getVisibility() == View.VISIBLE){
                        visibleBarCount = candleChart.getHighestVisibleXIndex()- candleChart.getLowestVisibleXIndex();
                    } else{
                        visibleBarCount = bollChart.getHighestVisibleXIndex()- bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleBarCount < 25){
                        leftLabel.setTextColor(Color.parseColor("#575a63"));
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            case R.id.txt_aScaleSmall: //---缩小
                if (klineBeans.size() <=65){
                    break;
                }
                // Zooming out stops once more than size - 10 bars are visible; with 200 bars the
                // limit is 190. Each press scales x by 0.8, so 100 visible bars become about 125.
                if (visibleBarCount > klineBeans.size()-10) {
                    priceLabelL.setTextColor(Color.parseColor("#575a63"));
                } else {
                    candleChart.zoom(0.8f, 1f, candleChart.getWidth(), 0f);
                    bollChart.zoom(0.8f, 1f, bollChart.getWidth(), 0f);
                    volumeChart.zoom(0.8f, 1f, volumeChart.getWidth(), 0f);
                    macdChart.zoom(0.8f, 1f, macdChart.getWidth(), 0f);
                    kdjChart.zoom(0.8f, 1f, kdjChart.getWidth(), 0f);
                    indexChart.zoom(0.8f, 1f, indexChart.getWidth(), 0f);
                    leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                try {
                    if (candleChart.getVisibility() == View.VISIBLE){
                        visibleBarCount = candleChart.getHighestVisibleXIndex()- candleChart.getLowestVisibleXIndex();
                    }else{
                        visibleBarCount = bollChart.getHighestVisibleXIndex()- bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleBarCount > klineBeans.size()-10){
                        priceLabelL.setTextColor(Color.parseColor("#575a63"));
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            default:
                break;
        }
    }

}
