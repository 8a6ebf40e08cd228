package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.CharacteristicIndexVAdapter;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_red_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up_txt;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    public static boolean showPhlFlag;
    public static boolean chartVisible;
    public static ShowPhlListener phlShowListener;
    public static GonePhlListener gonePhlListener;
    public static SBcartoonListener cartoonListener;

    private String stockCode;
    private CombinedChart macdChart;
    private TextView indexTipDetailText;
    private String periodType;
    private CombinedData combinedData;
    private List<CharacteristicIndexModel> characteristicIndexes;
    private List<KLineCharacteristicIndex> characteristicIndexes2;
    private boolean isHighlighted;
    private RelativeLayout highlightPanel;
    String indexDataFlag;
    private String currentIndexCode;
    private CombinedChart rzrqChart;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<KLineBean> adjustedKLineBeans;
    private CombinedChart mainChart;
    RedClassicCaseFragmentDialog classicCaseDialog;
    private ArrayList<Entry> lineEntries;
    private TextView difText;
    private TextView deaText;
    private TextView macdText;
    private CombinedChart kdjChart;
    private BarDataSet barDataSet;
    private ArrayList<BarEntry> barEntries;
    private BarData barData;
    private ArrayList<ILineDataSet> lineDataSets;
    private List<Integer> barColors;
    private CombinedChart zhfyChart;
    private List<Integer> lineColors;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<Entry> secondLineEntries;
    private TextView highLabel;
    private BarDataSet volumeDataSet;
    private TextView kText;
    private TextView dText;
    private TextView jText;
    private BarData volumeBarData;
    private CombinedChart qkChart;
    private RelativeLayout auxRow;
    private MyBarChartOfKLine amountBarChart;
    private List<KLineCharacteristicIndex> characteristicIndexes3;
    private CharacteristicIndexVAdapter indexAdapter;
    private BarDataSet secondBarDataSet;
    TextView rLabel;
    private String stockCode2;
    TextView sLabel;
    private int chartMode;
    private MyBarChartOfKLine minute30VolumeChart;
    private LineData lineData;
    private String joinGroupMessage;
    TextView tLabel;
    private XAxis uXAxis;
    private String requestKey;
    TextView textView4;
    private String periodKey;
    private MyYAxis vAxis;
    private String selectedDate;
    private String stockName;
    private RelativeLayout indexTipLayout;
    private String stockName2;
    private Vibrator vibrator;
    private TextView indexTipText;
    private String exchangeCode;
    private float barWidth = 2f;
    private boolean firstLoad = true;
    Boolean firstOverlayShown;
    Boolean secondOverlayShown;
    Boolean thirdOverlayShown;
    String extraText;
    private int macdLong;
    private int fastPeriod;
    private int macdMid;
    private int selectedIndex;
    private int highlightedSeries;
    private int dSmoothing;
    private WebSocketWorker socketWorker;
    private int characteristicIndex;
    private boolean hasCharacteristicIndex;
    private int fuQuanType;
    private int diagnosisFlag;

    /**
     * Maps a signal number to its display name. Cases 2, 4 and 14 keep the default name. Any
     * number with no case of its own, such as 0, negatives or 16 and above, returns "".
     */
    public String getSignalName(int countNum) {
        String name = "\u77ed\u7ebf\u4fe1\u53f7";
        switch (countNum) {
            case 1:
                name = "\u4e2d\u7ebf\u4fe1\u53f7";
                break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:
                name = "\u7ea2\u8272\u8d27\u5e01";
                break;
            case 5:
                name = "\u57df\u52a0\u7ea7\u522b";
                break;
            case 6:
                name = "\u751f\u6b7b\u4fe1\u53f7";
                break;
            case 7:
                name = "\u516b\u9635\u56fe";
                break;
            case 8:
                name = "\u76d8\u4e2d\u4e91\u80a1";
                break;
            case 9:
                name = "\u91d1\u878d\u5927\u5e08";
                break;
            case 10:
                name = "\u6293\u6da8\u505c";
                break;
            case 11:
                name = "\u4e91\u80a1\u6295\u987e";
                break;
            case 12:
                name = "\u673a\u4f1a\u98ce\u9669";
                break;
            case 13:
                name = "\u706b\u725b\u56fe";
                break;
            // Falls through on purpose: when index14Enabled is false the default name is kept,
            // otherwise the default branch blanks it. The cast requires the host activity to be a
            // KLineMainActivity.
            case 15:
                // 未开启时保留默认名称，否则落入default
                if (!((KLineMainActivity) this.getActivity()).index14Enabled) {
                    break;
                }
            default:
                name = "";
                break;
        }
        return name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加监听事件-取消ma自定义
        LiveDataBus.get().with("btn_maCancel", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override public void onChanged(@Nullable Boolean onCheckedChanged) {
                // Drops the dialog reference and gives touch back to the main chart.
                classicCaseDialog = null;
                mainChart.setTouchEnabled(true);
            }
        });

        //通知已更改
        LiveDataBus.get().with("StockDetailKLineFragment2_onChanged", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean onCheckedChanged) {
                refreshIndicatorLabels();
                onCheckedChanged.booleanValue();
            }
        });

        // commit() writes synchronously, so the reset flag is stored before anything below reads
        // preferences.
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        Log.v("TAG", "571=" + preferences.getBoolean("HAVE_HIGHLIGHT", false));
        editor.putBoolean("isAddActivity", true).commit();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        stockCode2 = getArguments().getString("SecurityID");
        chartMode = getArguments().getInt("kType");
        selectedDate = getArguments().getString("newValue");
        stockName = getArguments().getString("preValue");
        stockName2 = getArguments().getString("preValue2");
        periodKey = getArguments().getString("SecurityName");
        stockCode = getArguments().getString("nowDTime");
        exchangeCode = getArguments().getString("tColor");
        periodType = getArguments().getString("StockType");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Eight-digit year-month-day string in the device's default time zone.
        currentIndexCode = sdf.format(new Date(System.currentTimeMillis()));

        // The list is parsed only when the argument is non-empty; otherwise characteristicIndexes
        // stays null.
        if (!getArguments().getString("CharacteristicIndexList").equals("")) {
            System.out.println("StockDetailKLineFragment2 \u884c\u6570:576 list:" + getArguments().getString("CharacteristicIndexList"));
            characteristicIndexes = gson.fromJson(getArguments().getString("CharacteristicIndexList"), new TypeToken<List<CharacteristicIndexModel>>(){}.getType());
        }
        isHighlighted = getArguments().getBoolean("isVisibleRedPoint");
        // The join message is built only for mode 1 and modes above 3. Modes 2 and 3 leave
        // joinGroupMessage null.
        switch (chartMode) {
            case 1://日K
                joinGroupMessage = "[\"joinGroupDetail\",[\"" + stockCode2 + "\"]]";
                break;

            default:
                if (chartMode > 3) {
                    joinGroupMessage = "[\"joinGroupDetail\",[\"" + stockCode2 + "\"]]";
                }
                break;
        }
        // Exchange "0" prefixes "+" and "1" prefixes "-", for example "1.23" becomes "+1.23" or
        // "-1.23". A value already containing "-" is left alone. stockName2 follows stockName's
        // check, not its own. Any other exchange code leaves both unchanged.
        if (exchangeCode.equals("0")) {
            if (!stockName.contains("-")) {
                stockName = "+" + stockName;
                stockName2 = "+" + stockName2;
            }
        } else if (exchangeCode.equals("1")) {
            if (!stockName.contains("-")) {
                stockName = "-" + stockName;
                stockName2 = "-" + stockName2;
            }
        }

        initDaoSession();

        // For mode 1, SecurityID "X" and member_id 42 this yields
        // {"action":"GetKLine","type":"day","SecurityID":"X","member_id":42}. member_id is
        // inserted unquoted.
        requestKey = "{\"action\":\"" + getKLineAction(chartMode) + "\"," + getKLineParam(chartMode) + ",\"SecurityID\":\"" + stockCode2 + "\",\"member_id\":" + preferences.getString("member_id", "") + "}";
        loadMaPeriods();

        // These listeners are static, so each onCreate replaces them and they always act on the
        // most recently created fragment.
        phlShowListener = new ShowPhlListener() {
            @Override
            public void onShow() {
                notifyPhlShow();
            }
        };
        gonePhlListener = new GonePhlListener() {
            @Override
            public void onGone() {
                LiveDataBus.get().with("showPhl_default").setValue(false);
            }
        };
        cartoonListener = new SBcartoonListener() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_stockdetail_kline2, container, false);
        // Opens the gate checked at the top of setUserVisibleHint. onDestroy closes it again.
        showPhlFlag = true;
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after stopping, so a repeated teardown does not stop the same worker twice.
        if (socketWorker != null) {
            socketWorker.I();
            socketWorker = null;
        }
        if (mainChart != null) {
            mainChart.startAnimation(true);
            mainChart.startAnimation2(true);
        }
        // These flags are static and shared by every instance, so destroying any one fragment
        // resets them for all.
        showPhlFlag = false;
        chartVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 通过反射清空子FragmentManager
        try {
            // Looks the field up by name. If Fragment has no field with that name, view teardown
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG", "onResume=" + preferences.getInt("isLogin", 0));
        // Any nonzero isLogin hides auxRow; 0 or a missing key shows it.
        if (preferences.getInt("isLogin", 0) != 0) {
            auxRow.setVisibility(View.GONE);
        } else {
            auxRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closed on every stop, not only on destroy.
        database.close();
        vibrator.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Requires data to be non-null with both integer lists holding at least three entries.
            // The MA periods are reloaded and the K-line refreshed before the returned values are
            // read.
            case 101:
                loadMaPeriods();
                refreshKLine();
                // 获取返回参数
                ArrayList<Integer> mkLines = data.getIntegerArrayListExtra("mkLine");
                // MACD is redrawn only when one of its three periods changed. fuQuanType 0 uses
                // the raw list and 1 the adjusted list; any other value skips the redraw.
                if (macdLong != mkLines.get(0) || fastPeriod != mkLines.get(1) || macdMid != mkLines.get(2)) {
                    macdLong = mkLines.get(0);
                    fastPeriod = mkLines.get(1);
                    macdMid = mkLines.get(2);
                    switch (fuQuanType) {
                        case 0:
                            drawMacd(klineBeans);
                            break;
                        case 1:
                            drawMacd(adjustedKLineBeans);
                            break;
                    }
                }
                ArrayList<Integer> kdjLines = data.getIntegerArrayListExtra("KDJkLine");
                if (selectedIndex != kdjLines.get(0) || highlightedSeries != kdjLines.get(1) || dSmoothing != kdjLines.get(2)) {
                    selectedIndex = kdjLines.get(0);
                    highlightedSeries = kdjLines.get(1);
                    dSmoothing = kdjLines.get(2);
                    // For 9, 3 and 3 this reads "KDJ(9,3,3)".
                    String kdjLabel = "KDJ(" + selectedIndex + "," + highlightedSeries + "," + dSmoothing + ")";
                    highLabel.setText(kdjLabel);
                    switch (fuQuanType) {
                        case 0:
                            drawKdj(klineBeans);
                            break;
                        case 1:
                            drawKdj(adjustedKLineBeans);
                            break;
                    }
                }
                // The raw charts are repopulated only when the raw list exists. Otherwise the
                // adjusted list is rebuilt.
                if (fuQuanType == 0) {
                    if (klineBeans != null) populateCharts(klineBeans, 0);
                } else {
                    buildPreFuQuanList();
                }

                updateMaLabel(0, 2);
                highlightPanel.setVisibility(View.GONE);

                // Clears highlights so no marker from before the settings change stays on screen.
                volumeChart.highlightValues(null);
                mainChart.highlightValue(null);

                break;
            default:
        }
    }

    public void notifyPhlShow() {
        LiveDataBus.get().with("showPhl_default").setValue(true);
        LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(true);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // 清除所有图表的高亮
        if (mainChart != null) mainChart.highlightValues(null);
        if (volumeChart != null) volumeChart.highlightValues(null);
        if (macdChart != null) macdChart.highlightValues(null);
        if (kdjChart != null) kdjChart.highlightValues(null);
        if (qkChart != null) qkChart.highlightValues(null);
        if (rzrqChart != null) rzrqChart.highlightValues(null);
        if (amountBarChart != null) amountBarChart.highlightValues(null);
        if (minute30VolumeChart != null) minute30VolumeChart.highlightValues(null);
        if (zhfyChart != null) zhfyChart.highlightValues(null);
        updateMaLabel(0, 2);
    }

    public void hideTextViews() {
        rLabel.setVisibility(View.GONE);
        sLabel.setVisibility(View.GONE);
        tLabel.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Runs only when firstLoad has been cleared. Setting it back to true keeps a later
        // onViewCreated from repeating this block.
        if (!firstLoad) {
            System.out.println("2455=onViewCreated");
            if (isAdded()) loadKLineData();

            firstLoad = true;

            // Requires the host to be a DiagnosisStockDetailActivity2. The value read here is
            // one-based, while entry getIndex() values are zero-based, hence the "- 1" below.
            characteristicIndex = ((DiagnosisStockDetailActivity2) this.getActivity()).getCurrentIndex();
            Log.v("TAG", "549==" + characteristicIndex);

            if (characteristicIndexes3 != null && characteristicIndexes3.size() > 0) {
                // In daily mode exactly one entry ends up selected: the match is set and every
                // other entry is cleared.
                if (chartMode == 1) {
                    for (int i = 0; i < characteristicIndexes3.size(); i++) {
                        if (characteristicIndexes3.get(i).getIndex() == characteristicIndex - 1) {
                            characteristicIndexes3.get(i).setSelected(true);
                        } else {
                            characteristicIndexes3.get(i).setSelected(false);
                        }

                    }
                } else {
                    // In other modes only indexes 3, 6 and 16 mark their match, and other entries
                    // keep their previous flag. Any other index clears every selection.
                    if (
                            characteristicIndex == 3 || characteristicIndex == 6 || characteristicIndex == 16
                    ) {
                        for (int i = 0; i < characteristicIndexes3.size(); i++) {
                            if (characteristicIndexes3.get(i).getIndex() == characteristicIndex - 1) {
                                characteristicIndexes3.get(i).setSelected(true);
                            }
                        }

                    } else {
                        for (int i = 0; i < characteristicIndexes3.size(); i++) {
                            characteristicIndexes3.get(i).setSelected(false);
                        }
                    }
                }

            }
            indexAdapter.notifyDataSetChanged();

            diagnosisFlag = characteristicIndex;
            // Passes the zero-based form, the same offset used for the list above.
            updateKLinePeriod(characteristicIndex - 1, true);
        }
    }

    /**
     * Parameters are stored under different field names: gti goes to stockName, momentum to
     * stockName2, stockName to periodKey, headerHide to stockCode, currentPrice to exchangeCode
     * and kType to periodType. chartMode only picks the bar width and is not stored.
     */
    public void setStockParams(String stockCode, int chartMode, String newValue, String gti, String momentum, String stockName, String currentPrice, String headerHide, String kType) {
        this.stockCode2 = stockCode;
        this.selectedDate = newValue;
        this.stockName = gti;
        this.stockName2 = momentum;
        this.periodKey = stockName;
        this.stockCode = headerHide;
        this.exchangeCode = currentPrice;
        // Same sign rule as in onCreate, but the "-" check looks at the raw gti argument.
        if (exchangeCode.equals("0")) {
            if (!gti.contains("-")) {
                this.stockName = "+" + gti;
                this.stockName2 = "+" + momentum;
            }
        } else if (exchangeCode.equals("1")) {
            if (!gti.contains("-")) {
                this.stockName = "-" + gti;
                this.stockName2 = "-" + momentum;
            }
        }
        // Modes outside 1 to 8 keep the previous width, which starts at 2f.
        switch (chartMode) {
            case 1:// 日k数据
                barWidth = 18f;
                break;
            case 2:// 周k数据
                barWidth = 4f;
                break;
            case 3:// 月k数据
                barWidth = 1f;
                break;
            case 4:
                barWidth = 14f;
                break;
            case 5:
                barWidth = 6f;
                break;
            case 6:
                barWidth = 4f;
                break;
            case 7:
                barWidth = 1f;
                break;
            case 8:
                barWidth = 1f;
                break;
        }

        this.periodType = kType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until onCreateView has run or after onDestroy.
        if (!showPhlFlag) return;
        if (isAdded()) {
            if (!isVisibleToUser) {
                // Unsubscribes only if the chart was visible. Nothing is sent when context or the
                // binder is missing, and a JSON error is only printed.
                if (chartVisible && isAdded()) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildUnsubscribeMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (isAdded()) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildSubscribeMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Marked visible even when no subscribe message could be sent.
                userVisible = true;
            }
        }
    }

    /**
     * Disabling resets characteristicIndex to 0. indexDataFlag becomes "1" when checkIndexData
     * returns false and "2" when it returns true. It is updated only for daily mode with a nonzero
     * index and hasCharacteristicIndex set; otherwise it keeps its previous value.
     */
    public void showCharacteristicIndex(int index, boolean useBackground, boolean enabled) {
        if (enabled) {
            characteristicIndex = index;
        } else {
            characteristicIndex = 0;
        }
        if (hasCharacteristicIndex && chartMode == 1) {
            int currentIndex = characteristicIndex;
            if (currentIndex != 0) {
                KLineUntils.updateIndexTip(currentIndex, characteristicIndexes2, klineBeans, preferences.getString("CharacteristicIndexNoData", ""), indexTipText, indexTipDetailText, indexTipLayout, stockCode2,
                        preferences.getString("FreeAdmission", ""));
                if (!KLineUntils.checkIndexData(characteristicIndex, characteristicIndexes2, klineBeans, preferences.getString("CharacteristicIndexNoData", ""), indexTipText,
                        indexTipDetailText)) {
                    indexDataFlag = "1";
                } else {
                    indexDataFlag = "2";
                }
            }
        }
        if (!useBackground) {
            mainChart.setNewCustomBgColor(false, null);
            if (enabled) {
                System.out.println("CharacteristicIndex111= " + characteristicIndex);
                // Indexes 1 and 2 share the down-plus-up marker pair with index 13.
                if (index != 1 && index != 2) {
                    // Index 4 draws its signal only in daily mode; other modes just reset the main
                    // indicators.
                    if (index == 4) {
                        if (chartMode == 1) {
                            drawSoaringSignal();
                            System.out.println("\u4e00\u98de\u51b2\u5929++");
                        } else {
                            resetMainIndicators();
                            System.out.println("\u4e00\u98de\u51b2\u5929--");
                        }
                    } else if (index == 16) {
                        drawDoubleGoldSignal();
                        System.out.println("\u53cc\u91d1\u64d2\u725b++" + characteristicIndex);
                    } else if (index == 3) {
                        // Overlays are reset before a marker is installed so the two do not stack.
                        if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                            resetMainIndicators();
                        }
                        System.out.println("\u7ea2\u8272\u8d27\u5e01++");
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                                new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, characteristicIndex), true, characteristicIndex);
                    } else if (index == 9) {
                        if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                            resetMainIndicators();
                        }
                        mainChart.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, characteristicIndex), null, true,
                                characteristicIndex);
                    } else if (index == 15) {
                        // Index 15 follows the same daily-only rule as index 4.
                        if (chartMode == 1) {
                            drawIndex15Signal();
                        } else {
                            resetMainIndicators();
                        }
                    } else if (index == 14) {
                        if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                            resetMainIndicators();
                        }
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true,
                                characteristicIndex);
                    } else if (index == 13) {
                        if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                            resetMainIndicators();
                        }
                        mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                                new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), true, characteristicIndex);
                    } else {
                        if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                            resetMainIndicators();
                        }
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true,
                                characteristicIndex);
                    }
                } else {
                    if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                        resetMainIndicators();
                    }
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), true, characteristicIndex);
                }
            } else {
                if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                    resetMainIndicators();
                }
                mainChart.setNewMarkerView(null, null, false, 0);
            }
            // Redraw is needed for the marker and background changes to appear.
            mainChart.invalidate();
        } else {
            // Background mode never shows markers: enabling sets a tinted background, and
            // disabling clears both.
            if (enabled) {
                if (firstOverlayShown || secondOverlayShown || thirdOverlayShown) {
                    resetMainIndicators();
                }
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(true, "#33ff4433");
            } else {
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(false, null);
            }
            mainChart.invalidate();
        }
    }

    /**
     * Modes 4 to 8 use the minute action and 9 to 13 the multi-day action. Every other mode,
     * including 1 to 3, uses "GetKLine".
     */
    public String getKLineAction(int chartMode) {
        String action = "GetKLine";
        switch (chartMode) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                action = "getMinuteKline";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                action = "ManyDaysKline";
                break;
        }
        return action;
    }

    /**
     * Pairs with getKLineAction. Modes 9 to 13 request 2, 3, 4, 5 and 10 days. An unknown mode
     * returns "".
     */
    public String getKLineParam(int chartMode) {
        String param = "";
        switch (chartMode) {
            case 1:
                param = "\"type\":\"day\"";
                break;
            case 2:
                param = "\"type\":\"week\"";
                break;
            case 3:
                param = "\"type\":\"month\"";
                break;
            case 4:
                param = "\"Time\":1";
                break;
            case 5:
                param = "\"Time\":5";
                break;
            case 6:
                param = "\"Time\":15";
                break;
            case 7:
                param = "\"Time\":30";
                break;
            case 8:
                param = "\"Time\":60";
                break;
            case 9:
                param = "\"several_days\":2";
                break;
            case 10:
                param = "\"several_days\":3";
                break;
            case 11:
                param = "\"several_days\":4";
                break;
            case 12:
                param = "\"several_days\":5";
                break;
            case 13:
                param = "\"several_days\":10";
                break;
        }
        return param;
    }

    public abstract class SBcartoonListener {
    }

    public abstract class GonePhlListener {
        public abstract void onGone();
    }

    public abstract class ShowPhlListener {
        public abstract void onShow();
    }
}
