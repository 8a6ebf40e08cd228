package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the K-line main chart (MA or BOLL) and its lower charts. It handles indicator
 * tabs, parameter dialogs, button zoom, price-adjustment tabs and the left menu.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener{



    private Vibrator vibrator;                  //手机震动

    private String stockCode;

    private String stockCode2;

    private LinearLayout maLayout;

    private boolean argumentsLoaded;


    //网络监听广播
    private MyNetworkStateChangedReceiver networkReceiver;

    private PopupWindow popupWindow;



    /**
     * Index span visible in the main chart. It is updated after each zoom button tap and compared
     * with 25 and with the bar count minus 10.
     */
    private int pageSize = 65;

    private int indexType = 0;

    private int adjustType = 0; // 前复权 1  后复权 2  不复权 0

    private int chartMode = 1; // 主线动态指标图标的类型 1-ma 2-boll

    private int downChartFlag = 1;

    private int dPeriodIndex = 1;

    private int initWidth;

    private int initKNumber;

    private RelativeLayout headerLayout;

    private String klineCacheKey;

    private LinearLayout bottomLayout2;

    List<TextView> dataTextList1;                   // 不复权 前复权 后复权的文字
    List<TextView> dataTextList2;                   // MA BOLL
    List<TextView> dataTextList3;

    private List<View> chartViews;
    private List<View> chartViews2;                     // 不复权 前复权 后复权的横线

    private List<Chart> chartList;                  //表图集合,用来复权公式


    private RelativeLayout chartContainer2;


    List<Chart> allCharts; // 所有的图
    private CombinedChart mainChart;                 //BOLL主图;

    private CombinedChart mainChart2;                 //MA主图;

    private String chartKey;

    private RelativeLayout highlightPanel;
    private TextView dataText20;
    private TextView dataText21;
    private TextView dataText28;
    private BarChart volumeChart;
    private CombinedChart kdjChart2;

    private TextView scaleBigText;                         //放大图表，箭头+
    private TextView scaleSmallText;                       //缩小图标，箭头 -
    private TextView dataText12;
    private RelativeLayout bottomLayout4;
    private CombinedChart chartT5;


    private TextView hintText;

    private RelativeLayout dataLayout4;
    private TextView dataText22;
    private RelativeLayout dataLayout9;
    private RelativeLayout dataLayout10;
    private CombinedChart rzrqChart;
    private LinearLayout bottomContent;
    private BarChart volumeBarChart;
    private LinearLayout chargeRemindingLayout;  //收费提示区域
    private CombinedChart kdjChart;
    private BarChart barChartK3;
    private CombinedChart macdChart;    //macd;



    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private List<KLineCharacteristicIndex> characteristicIndexes;

    RedClassicCaseFragmentDialog caseDialog;

    private CombinedChart qianKunChart;

    Boolean hasTrendLines;

    Boolean isChartReady;
    Boolean isCompareMode;

    private List<View> indicatorViews;

    private WebSocketWorker webSocketWorker = null;
    private String klineType;
    private String fqType;

    private ArrayList<KLineBean> kLineBeans;

    private ArrayList<Entry> entries;

    Handler handler11;

    /**
     * Central click handler. Each case is keyed by view id and several of them persist flags
     * through editor.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 101 with this fragment as target routes the dialog result back here.
            // The dialog is also handed to the activity when one is attached.
            case R.id.linear_MaValue://指标参数设置弹框  点击"MA"标题栏
                KLineParameterFragmentDialog ll = KLineParameterFragmentDialog.ma250Image(0);
                ll.setTargetFragment(this, 101);
                ll.show(getFragmentManager(), "MA");//显示参数弹框
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(ll);
                }
                // commit() writes synchronously. After this the dataLayout4 hint is hidden and the
                // title is recoloured.
                editor.putInt("isAPPFirstLoad", 1).commit();//不是初次进入
                dataLayout4.setVisibility(View.GONE);
                hintText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));     //这个就是点击后指标文字的颜色
                break;
            case R.id.linear_chargeReminding://收费提示
                KLineUntils.openMallWeb(indexType, getActivity(),bundle,"kline");
                break;
            case R.id.img_klineFei:
                String type2 = "1";
                // Maps indexType to the GOODS_TYPE extra: 3 and 4 give "5", 6 gives "3", 7 gives
                // "4", and every other value gives "1".
                switch (indexType) {
                    case 3:
                        type2 = "5"; break;
                    case 4:
                        type2 = "5"; break;
                    case 6:
                        type2 = "3"; break;
                    case 7:
                        type2 = "4"; break;
                    default:
                        type2 = "1"; break;
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                        .putExtra("GOODS_TYPE",type2));
                break;
            case R.id.linear_CharactIndex://特色指标 点击空白返回
                // Only acts while the highlight panel is showing: hides it, clears highlights
                // except index 0 and resets the info panel.
                if (highlightPanel.getVisibility() == View.VISIBLE){
                    highlightPanel.setVisibility(View.GONE);
                    clearHighlightsExcept(0);
                    updateInfoPanel(0,2);
                }
                break;
            // KDJ and MACD headers hide the same two layouts and recolour the same two texts. They
            // differ only in the dialog index and the stored flag.
            case R.id.linear_aKDJValue:            //判断是否为初次加载指标 参数  点击"KDJ"标题栏

                KLineParameterFragmentDialog kk = KLineParameterFragmentDialog.ma250Image(2);
                kk.setTargetFragment(this, 101);

                kk.show(getFragmentManager(), "KDJ");
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(kk);
                }

                editor.putInt("isKDJFirstLoad", 1).commit();

                dataLayout9.setVisibility(View.GONE);
                dataLayout10.setVisibility(View.GONE);

                dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

                break;
            case R.id.linear_aMACDValue:            //判断是否为初次加载指标 参数    点击"MACD"标题栏

                KLineParameterFragmentDialog macd = KLineParameterFragmentDialog.ma250Image(1);
                macd.setTargetFragment(this, 101);

                macd.show(getFragmentManager(), "MACD");
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(macd);
                }

                editor.putInt("isMACDFirstLoad", 1).commit();//不是初次进入

                dataLayout9.setVisibility(View.GONE);
                dataLayout10.setVisibility(View.GONE);

                dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

                break;

            case R.id.txt_aBoll://BOLL指标
                // Only switches when the BOLL chart is hidden, so tapping the active tab again
                // does nothing. chartMode 2 goes with mainChart.
                if (mainChart.getVisibility() == View.GONE) {
                    chartMode = 2;
                    mainChart.setVisibility(View.VISIBLE);
                    mainChart2.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
                    // hasTrendLines, isChartReady and isCompareMode are boxed Booleans. They must
                    // be non-null here, because unboxing null throws NullPointerException. They
                    // are applied after selectTabAndView.
                    if (hasTrendLines){
                        KLineUntils.showOnlyView(indicatorViews, 2);
                    }
                    if (isChartReady){
                        KLineUntils.showOnlyView(indicatorViews, 3);
                    }
                    if (isCompareMode){
                        KLineUntils.showOnlyView(indicatorViews, 4);
                    }
                    mainChart.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setUpChart(2);
                    }
                }
                break;

            case R.id.txt_aMA://MA指标
                // Mirror of the BOLL case: chartMode 1 goes with mainChart2.
                if (mainChart2.getVisibility() == View.GONE) {
                    chartMode = 1;
                    mainChart.setVisibility(View.GONE);
                    mainChart2.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
                    if (hasTrendLines){
                        KLineUntils.showOnlyView(indicatorViews, 2);
                    }
                    if (isChartReady){
                        KLineUntils.showOnlyView(indicatorViews, 3);
                    }
                    if (isCompareMode){
                        KLineUntils.showOnlyView(indicatorViews, 4);
                    }
                    mainChart2.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setUpChart(1);
                    }
                }
                break;

            case R.id.txt_aZWX:

                // Sets both downChartFlag and dPeriodIndex to 4, while passing 3 as the tab index
                // to switchChartViewTabs.
                if (kdjChart.getVisibility() == View.GONE) {
                    downChartFlag = 4;
                    dPeriodIndex = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, chartViews, dataTextList3, 3, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setDownChart(4);
                    }
                }
                break;

            case R.id.txt_aScaleBig://缩放(放大)图表，原为，+

                // Both zoom buttons do nothing when 65 or fewer bars are loaded. 65 is also the
                // starting value of pageSize.
                if (kLineBeans.size() <= 65) {
                    return;
                }


                // This check uses pageSize from before this zoom. pageSize is recomputed and
                // checked again below, so the button turns grey as soon as the limit is passed,
                // not on the next tap.
                if (pageSize < 25) { //最多25条
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    // Each call scales x by 1.5 with the pivot at the right edge (width, 0), so
                    // the newest bars stay in view. Every chart must get the same factor, or the
                    // panes drift out of step.
                    mainChart2.zoom((float) 1.5, 1, mainChart2.getWidth(), 0f);
                    mainChart.zoom((float) 1.5, 1, mainChart.getWidth(), 0f);
                    volumeChart.zoom((float) 1.5, 1, mainChart2.getWidth(), 0f);
                    macdChart.zoom((float) 1.5, 1, macdChart.getWidth(), 0f);
                    kdjChart2.zoom((float) 1.5, 1, kdjChart2.getWidth(), 0f);
                    kdjChart.zoom((float) 1.5, 1, kdjChart.getWidth(), 0f);
                    qianKunChart.zoom((float) 1.5, 1, qianKunChart.getWidth(), 0f);
                    rzrqChart.zoom((float) 1.5, 1, rzrqChart.getWidth(), 0f);
                    volumeBarChart.zoom((float) 1.5, 1, volumeBarChart.getWidth(), 0f);
                    barChartK3.zoom((float) 1.5, 1, barChartK3.getWidth(), 0f);
                    chartT5.zoom((float) 1.5, 1, chartT5.getWidth(), 0f);
                    scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }


                if (mainChart2.getVisibility() == View.VISIBLE) {
                    // The visible span is the highest minus the lowest visible index. It is read
                    // from whichever main chart is showing.
                    pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
                } else {
                    pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                }


                if (pageSize < 25) { //最多25条
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                }


                Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());

                // Width scales with initKNumber / pageSize, clamped between 1 and 2.2. With
                // initKNumber 60 and initWidth 300: pageSize 40 gives 1.5 → 450; pageSize 20 gives
                // 3 → capped at 660; pageSize 80 gives 0.75 → 300. A pageSize of 0 divides to
                // Infinity and lands in the 2.2 cap.
                float scaleWidth;  //最大2.2倍宽度
                if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) > 2.2) {
                    scaleWidth = Float.valueOf(initWidth * 2.2F);
                } else if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) < 1.0) { //小于1，就是最少是初始状态
                    scaleWidth = Float.valueOf(initWidth);
                } else { //放大倍数的宽度
                    scaleWidth = Float.valueOf(initKNumber * initWidth) / Float.valueOf(pageSize);
                }


                // scaleWidth is taken as dp. Only layouts that are visible now are resized; hidden
                // ones keep their old width until a later zoom.
                if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams chargeRemindingLayoutParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                    chargeRemindingLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    chargeRemindingLayout.setLayoutParams(chargeRemindingLayoutParams);
                }

                if (bottomLayout4.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                    bottomLayout4Params.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    bottomLayout4.setLayoutParams(bottomLayout4Params);

                    RelativeLayout.LayoutParams bottomContentLayoutParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                    bottomContentLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    bottomContent.setLayoutParams(bottomContentLayoutParams);
                }
                break;
            case R.id.txt_aScaleSmall://缩放(缩小)图表，原为，-
                // Same guard as zoom-in: with 65 or fewer bars there is nothing to zoom out of.
                if (kLineBeans.size() <= 65) {
                    return;
                }


                // Zoom-out stops once the visible span exceeds the total bar count minus 10.
                if (pageSize > kLineBeans.size() - 10) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    // 0.8 is not the inverse of 1.5: one zoom-in followed by one zoom-out leaves a
                    // net factor of 1.5 × 0.8 = 1.2.
                    mainChart2.zoom((float) 0.8, 1, mainChart2.getWidth(), 0f);
                    mainChart.zoom((float) 0.8, 1, mainChart.getWidth(), 0f);
                    volumeChart.zoom((float) 0.8, 1, volumeChart.getWidth(), 0f);
                    macdChart.zoom((float) 0.8, 1, macdChart.getWidth(), 0f);
                    kdjChart2.zoom((float) 0.8, 1, kdjChart2.getWidth(), 0f);
                    kdjChart.zoom((float) 0.8, 1, kdjChart.getWidth(), 0f);
                    qianKunChart.zoom((float) 0.8, 1, qianKunChart.getWidth(), 0f);
                    rzrqChart.zoom((float) 0.8, 1, rzrqChart.getWidth(), 0f);
                    volumeBarChart.zoom((float) 0.8, 1, volumeBarChart.getWidth(), 0f);
                    barChartK3.zoom((float) 0.8, 1, barChartK3.getWidth(), 0f);
                    chartT5.zoom((float) 0.8, 1, chartT5.getWidth(), 0f);
                    scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }


                if (mainChart2.getVisibility() == View.VISIBLE) {
                    pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
                } else {
                    pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                }


                if (pageSize > kLineBeans.size() - 10) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                }


                Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());

                // Same 1-to-2.2 width clamp as in the zoom-in branch.
                float scaleWidth2;
                if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) > 2.2) {
                    scaleWidth2 = Float.valueOf(initWidth * 2.2F);
                } else if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) < 1.0) {
                    scaleWidth2 = Float.valueOf(initWidth);
                } else {
                    scaleWidth2 = Float.valueOf(initKNumber * initWidth) / Float.valueOf(pageSize);
                }


                if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams chargeRemindingLayoutParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                    chargeRemindingLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    chargeRemindingLayout.setLayoutParams(chargeRemindingLayoutParams);
                }

                if (bottomLayout4.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                    bottomLayout4Params.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    bottomLayout4.setLayoutParams(bottomLayout4Params);

                    RelativeLayout.LayoutParams bottomContentLayoutParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                    bottomContentLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    bottomContent.setLayoutParams(bottomContentLayoutParams);
                }
                break;
            case R.id.linear_leftSort:                                         //点击左上角图标弹出左侧菜单

                maLayout.setVisibility(View.VISIBLE);
                // Alpha 0.6 dims the whole activity window while the left menu is open.
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 0.6f;   //改变透明度
                getActivity().getWindow().setAttributes(lp2);

                if(getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setPopupOpen(true);//修改状态为已打开状态
                    ((KLineMainActivity) getActivity()).setPopupLayout(maLayout);//设置布局
                    // The sort popup is anchored to headerLayout.
                    KLinePopWindow.showSortPopup(headerLayout, popupWindow, getActivity(), leftMenuAdapter, characteristicIndexes, maLayout);
                }
                break;

            case R.id.linear_RightMenu:

                // Opens the same MA dialog as the MA header. It does not write isAPPFirstLoad or
                // hide the hint.
                KLineParameterFragmentDialog ll3 = KLineParameterFragmentDialog.ma250Image(0);
                ll3.setTargetFragment(this, 101);
                ll3.show(getFragmentManager(), "MA");//显示参数弹框
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(ll3);
                }
                break;

            // adjustType and the stored "FuQuan" value share the codes 0, 1 and 2. The worker
            // thread only posts a Message whose obj is that code. handler11 must be set before any
            // of these tabs is tapped.
            case R.id.txt_afFuQuan://前复权
                adjustType = 1;
                editor.putInt("FuQuan", 1).commit();
                Thread t11 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 1;
                        handler11.sendMessage(message);
                    }
                });
                t11.start();
                // The tab switch and panel reset run at once on the UI thread, which can be before
                // handler11 has handled the posted message.
                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                break;
            // Same steps as the previous case with code 2.
            case R.id.txt_aeFuQuan://后复权
                adjustType = 2;
                editor.putInt("FuQuan", 2).commit();
                Thread t22 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 2;
                        handler11.sendMessage(message);
                    }
                });
                t22.start();
                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                break;
            // Same steps with code 0.
            case R.id.txt_noFuQuan://不复权
                adjustType = 0;
                editor.putInt("FuQuan", 0).commit();
                Thread t33 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 0;
                        handler11.sendMessage(message);
                    }
                });
                t33.start();

                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The LiveData observer is bound to this fragment's lifecycle. It is called only while the
        // fragment is active and is removed on destroy. mainChart2 must already be assigned when
        // the event arrives.
        LiveDataBus.get().with("btn_maCancel", Boolean.class ).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean o) {
                caseDialog = null;
                mainChart2.setTouchEnabled(true);
            }
        });

        //接收从 组件和界面 传递过来的交易代码信息
        BaseBundle bundle = getArguments();
        // Without arguments all codes stay null and argumentsLoaded stays false.
        if (bundle != null) {
            stockCode2 = bundle.getString("SecurityID");
            stockCode = bundle.getString("Symbol");
            klineCacheKey = bundle.getString("tColor");
            chartKey = bundle.getString("StockType");
            // Built by string concatenation, so a null stockCode2 becomes the text null inside the
            // brackets.
            fqType = "[\"joinGroupDetail\",[\""+stockCode2+"\"]]";
            klineType = bundle.getString("member_id");
            argumentsLoaded = true;
        }

        // "vibrator" is the value of Context.VIBRATOR_SERVICE. getActivity() must be attached by
        // onCreate.
        vibrator = (Vibrator)getActivity().getSystemService("vibrator"); //仅仅用来震动的


        // Runs before sharedPreferences and editor are used below.
        initDatabase();
        // Writes only when the stored value differs, avoiding a commit on every creation.
        if(!"2".equals(sharedPreferences.getString("LoginStock",""))){
            editor.putString("LoginStock","2").commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout_ attributes of the XML root. The fragment
        // manager attaches the view to its container.
        return inflater.inflate(R.layout.fragment_kline_1, null);  //fragment_kline_1: 这是总的布局
    }

    @Override //Destroy the fragment than to disconnect the WebSocket.
    public void onDestroy() {
        super.onDestroy();
        // The worker is stopped and the field is cleared so that a repeated call does not act
        // twice.
        if (webSocketWorker != null) {
            webSocketWorker.I();
            webSocketWorker = null;
        }
        // unregisterReceiver throws if the receiver is not registered. Any exception here also
        // skips the two animation calls after it.
        try {
            context.unregisterReceiver(networkReceiver); //注销监听
            mainChart2.startAnimation2(true);
            mainChart2.startAnimation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
