package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;

/**
 * This fragment holds the K-line charts: main candle and BOLL charts, plus volume, MACD, KDJ and
 * index charts below, kept scrolling together. Tab state for price adjustment, MA/BOLL and the
 * lower chart is stored in shared preferences.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
    private WaveView leftWaveView;
    private WaveView macdWaveView;
    private WaveView kdjWaveView;
    private CombinedChart candleChart;
    private CombinedChart bollChart;
    private CombinedChart macdChart;
    private CombinedChart kdjChart;
    private CombinedChart indexChart;
    private TextView leftLabel;
    private TextView highlightText;
    private TextView priceLabelL;
    private TextView forwardRightsText;
    private TextView backwardRightsText;
    private TextView noRightsText;
    private TextView indexValueS;
    private TextView dateLabel;
    private TextView indexValueM;
    private TextView kdjWaveText;
    private TextView maText;
    private TextView bollText;
    private TextView surplusText;
    private TextView indicatorTab;
    private TextView kdjTitle;
    private TextView infoText;
    private TextView valueText;
    TextView chartTitle;
    private LinearLayout toolbarLayout;
    private LinearLayout chargeRemindLayout;
    LinearLayout bottomPanelH5;
    private LinearLayout chargeRedBagLayout;
    private RelativeLayout leftPanelJ;
    private RelativeLayout markerPanel;
    private RelativeLayout rightPanelR;
    private RelativeLayout surplusLayout;
    private RelativeLayout macdPanel;
    private RelativeLayout flagPanelQ;
    private RelativeLayout chartPanelK;
    RelativeLayout indicatorLayout;
    RelativeLayout infoPanel;
    private LinearLayout dateRowJ;
    private LinearLayout container;
    private LinearLayout topInfoLayout;
    private LinearLayout bottomInfoLayout;

    private LinearLayout indexContainerF;
    private LinearLayout leftSortLayout;

    private String code;
    private String dataType;
    private BarChart volumeChart;
    private Boolean initialized;
    private int chartType = 0;
    private int adjustType = 0;
    private int chartFlag = 1;
    private int mainChartMode = 1;
    private boolean haveHighlight = false;
    private int emaLongPeriod = 26;
    private int emaShortPeriod = 12;
    private int macdSignalPeriod = 9;
    private int kdjPeriod = 9;
    private int kdjSmoothK = 3;
    private int kdjSmoothD = 3;
    private int baseYear;
    private int currentIndex;
    private String securityId;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private DataHelper dataHelper;
    private ArrayList<KLineBean> klineBeans;
    private List<Chart> chartList;
    private XAxis candleXAxis;
    private YAxis yAxis;
    private LineData bollLineData;
    private List<KLineCharacteristicIndex> characteristicIndexes2;
    private List<Integer> candleColorsList;
    private String selectedName;
    private List<View> tabViews;
    private CombinedData combinedData2;

    private List<KLineCharacteristicIndex> characteristicIndexes;
    String characteristicState;
    private List<CharacteristicIndexModel> characteristicModels;
    private ListView leftMenuList;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;

    List<Chart> allCharts;
    private List<View> bottomTabList;
    List<TextView> indicatorTextViews;
    List<TextView> fuQuanTextViews;
    List<TextView> bollTextViews;

    /**
     * This method looks up and wires all views, reads the saved indicator periods and tab choices,
     * builds the charts and links their gestures.
     */
    private void initViews(View rootView) {
        // This is set first, before any view lookup below.
        initialized = true;
        baseYear = myUntils.getCurrentYear();

        container = (LinearLayout) rootView
                .findViewById(R.id.linear_KlineMain);
        dateRowJ = (LinearLayout) rootView
                .findViewById(R.id.point_lay);

        initViews2(rootView);
        loadMaSettings();

//		设置周期指数参数值
        emaLongPeriod = sharedPreferences.getInt("MACDLong", 26);
        emaShortPeriod = sharedPreferences.getInt("MACDShort", 12);
        macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
        kdjPeriod = sharedPreferences.getInt("KDJN1", 9);
        kdjSmoothK = sharedPreferences.getInt("KDJN2", 3);
        kdjSmoothD = sharedPreferences.getInt("KDJN3", 3);
        kdjTitle.setText("KDJ" + "(" + kdjPeriod + "," + kdjSmoothK + ","
                + kdjSmoothD + ")");
        leftSortLayout = (LinearLayout) rootView.findViewById(R.id.linear_leftSort);
        leftSortLayout.setOnClickListener(this);
        indexContainerF = (LinearLayout) getActivity().findViewById(R.id.linear_zhezhao);
        characteristicIndexes = new ArrayList<>();
        characteristicIndexes2 = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        // Entries with index 9 or 10 are dropped. Adapter positions and the click handler below
        // refer to this filtered list, not to characteristicIndexes2.
        for (KLineCharacteristicIndex index : characteristicIndexes2) {
            if (index.getIndex() != 9 && index.getIndex() != 10) {
                characteristicIndexes.add(index);
            }
        }

        // The model list is parsed only when the activity supplies a non-empty string; otherwise
        // characteristicModels keeps its previous value.
        if (!"".equals(((KLineMainActivity) getActivity()).getCharacteristicIndexList())) {
            characteristicModels = gson.fromJson(((KLineMainActivity) getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {
            }.getType());

        }
        leftPanelJ = (RelativeLayout) rootView.findViewById(R.id.rl_no_login);

        // A non-zero isLogin hides the not-logged-in panel. 0 shows it so it covers the chart.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            leftPanelJ.setVisibility(View.GONE);
        } else {
            leftPanelJ.setVisibility(View.VISIBLE);
        }
        leftPanelJ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.v("TAG", "进入rl_no_login");
                // Login state is checked again at click time because it can change after this view
                // was set up. With only_see equal to "0" the user goes to the login screen;
                // otherwise a dialog is shown that cannot be cancelled.
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                    String sharedOnlysee = sharedPreferences.getString(
                            "only_see", "0");
                    if ("0".equals(sharedOnlysee)) {
                        startActivity(new Intent(context, MainLoginActivity.class));
                    } else {
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog
                                .newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getSupportFragmentManager(),
                                "PushSwitch");

                    }

                }
            }
        });
        leftMenuList = (ListView) rootView
                .findViewById(R.id.lv_leftMenu);
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 1, securityId);
        leftMenuList.setAdapter(leftMenuAdapter);
        leftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只有指标 5 和 15 响应点击
                boolean isEdittext = characteristicIndexes.get(position).getIndex() == 5
                        | characteristicIndexes.get(position).getIndex() == 15;
                // The page is switched using the entry's index value, not the list position. The
                // row is then scrolled to 350 px from the top over 200 ms.
                if (isEdittext) {
                    // markerPanel is only assigned further down in initViews, after this listener
                    // is attached. It is non-null here because an item click can only happen once
                    // initViews has returned.
                    KLineUntils.toggleIndexSelection(characteristicIndexes, position, markerPanel);
                    leftMenuAdapter.notifyDataSetChanged();
                    onPageSelected(characteristicIndexes.get(position).getIndex());
                    leftMenuList.smoothScrollToPositionFromTop(position, 350, 200);
                }
            }
        });
        chartType = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

        leftLabel = (TextView) rootView.findViewById(R.id.txt_aScaleBig);
        leftLabel.setOnClickListener(this);
        priceLabelL = (TextView) rootView.findViewById(R.id.txt_aScaleSmall);
        priceLabelL.setOnClickListener(this);
        forwardRightsText = (TextView) rootView.findViewById(R.id.txt_afFuQuan);
        forwardRightsText.setOnClickListener(this);
        // Forward adjustment and MA start in the selected colour.
        forwardRightsText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        backwardRightsText = (TextView) rootView.findViewById(R.id.txt_aeFuQuan);
        backwardRightsText.setOnClickListener(this);
        noRightsText = (TextView) rootView.findViewById(R.id.txt_noFuQuan);
        noRightsText.setOnClickListener(this);
        // The list order is none, forward, backward. selectTabWithCharts receives this list
        // together with adjustType.
        fuQuanTextViews = new ArrayList<>();
        fuQuanTextViews.add(noRightsText);
        fuQuanTextViews.add(forwardRightsText);
        fuQuanTextViews.add(backwardRightsText);
        maText = (TextView) rootView.findViewById(R.id.txt_aMA);
        maText.setOnClickListener(this);
        maText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        bollText = (TextView) rootView.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        bollTextViews = new ArrayList<>();
        bollTextViews.add(maText);
        bollTextViews.add(bollText);
        indicatorTab = (TextView) rootView.findViewById(R.id.txt_aZWX);
        indicatorTab.setOnClickListener(this);
        toolbarLayout = (LinearLayout) rootView.findViewById(R.id.linear_RightMenu);
        toolbarLayout.setOnClickListener(this);
        indicatorTextViews = new ArrayList<>();
        indicatorTextViews.add(indicatorTab);

        chartPanelK = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_img);
        dateLabel = (TextView) rootView
                .findViewById(R.id.wave_view_tv);

        int sharedKline = sharedPreferences.getInt("isAPPFirstLoad", 0);

        // 0 shows the hint panel in the normal text colour, and 1 hides it and uses the selected
        // colour. Any other value leaves the layout as inflated.
        if (sharedKline == 0) {
            chartPanelK.setVisibility(View.VISIBLE);

            dateLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedKline == 1) {
            chartPanelK.setVisibility(View.GONE);

            dateLabel
                    .setTextColor(ContextCompat
                            .getColor(
                                    context,
                                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        leftWaveView = (WaveView) rootView
                .findViewById(R.id.wave_view);
        leftWaveView.setInitialRadius((float) 0.1);
        // The main-chart wave uses a max radius of 20, while the MACD and KDJ waves use 35. All
        // three start at 0.1 with a duration of 600 and a speed of 1000.
        leftWaveView.setMaxRadius(20);
        leftWaveView.setDuration(600);
        leftWaveView.setSpeed(1000);
        leftWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        leftWaveView.start();

        macdPanel = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_imgMacd);
        indexValueM = (TextView) rootView
                .findViewById(R.id.wave_view_tvMacd);

        int sharedMACD = sharedPreferences.getInt("isMACDFirstLoad", 0);

        // Same 0/1 rule as isAPPFirstLoad, applied to the MACD hint.
        if (sharedMACD == 0) {
            macdPanel.setVisibility(View.VISIBLE);

            indexValueM.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedMACD == 1) {
            macdPanel.setVisibility(View.GONE);

            indexValueM
                    .setTextColor(ContextCompat
                            .getColor(
                                    context,
                                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        macdWaveView = (WaveView) rootView
                .findViewById(R.id.wave_viewMacd);
        macdWaveView.setInitialRadius((float) 0.1);
        macdWaveView.setMaxRadius(35);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        macdWaveView.start();

        flagPanelQ = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_imgKDJ);
        kdjWaveText = (TextView) rootView
                .findViewById(R.id.wave_view_tvKDJ);

        int sharedKDJ = sharedPreferences.getInt("isKDJFirstLoad", 0);

        // Same 0/1 rule, applied to the KDJ hint.
        if (sharedKDJ == 0) {
            flagPanelQ.setVisibility(View.VISIBLE);

            kdjWaveText.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedKDJ == 1) {
            flagPanelQ.setVisibility(View.GONE);

            kdjWaveText.setTextColor(ContextCompat.getColor(context,
                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        kdjWaveView = (WaveView) rootView
                .findViewById(R.id.wave_viewKDJ);

        kdjWaveView.setInitialRadius((float) 0.1);
        kdjWaveView.setMaxRadius(35);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        kdjWaveView.start();

        rightPanelR = (RelativeLayout) rootView
                .findViewById(R.id.rela_stockQFlag);
        indexValueS = (TextView) rootView
                .findViewById(R.id.txt_stockQFlag);

        indicatorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_futuzhibiao);
        chartTitle = (TextView) rootView.findViewById(R.id.tv_futuzhibiao);
        // Volume is the default lower chart title, matching the default downChartFlag of 1.
        chartTitle.setText("成交量");
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialog dialog = BottomDialog.create(
                        getActivity().getSupportFragmentManager());
                dialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        // Only volume, MACD and KDJ are offered. The other rows are hidden, and
                        // their handlers only change the title and close the dialog.
                        final View cjl = (RelativeLayout) v.findViewById(R.id.rl_cjl);
                        final View macd = (RelativeLayout) v.findViewById(R.id.rl_macd);
                        final View kdj = (RelativeLayout) v.findViewById(R.id.rl_kdj);
                        final View qkx = (RelativeLayout) v.findViewById(R.id.rl_qkx);
                        final View rzrq = (RelativeLayout) v.findViewById(R.id.rl_rzrq);
                        final View cjl5 = (RelativeLayout) v.findViewById(R.id.rl_cjl5);
                        final View cjl30 = (RelativeLayout) v.findViewById(R.id.rl_cjl30);
                        final View zhfyt = (RelativeLayout) v.findViewById(R.id.rl_zhfyt);
                        cjl.setVisibility(View.VISIBLE);
                        macd.setVisibility(View.VISIBLE);
                        kdj.setVisibility(View.VISIBLE);
                        qkx.setVisibility(View.GONE);
                        rzrq.setVisibility(View.GONE);
                        cjl5.setVisibility(View.GONE);
                        cjl30.setVisibility(View.GONE);
                        zhfyt.setVisibility(View.GONE);
                        View cancel = (RelativeLayout) v.findViewById(R.id.rl_cancel);
                        cjl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The switch only happens when the chosen chart is currently GONE.
                                // Picking the chart already shown just closes the dialog.
                                if (volumeChart.getVisibility() == View.GONE) {
                                    // chartFlag runs 1 to 3, and chartFlag - 1 indexes allCharts.
                                    // For example, MACD has flag 2, which gives allCharts.get(1),
                                    // the macdChart.
                                    chartFlag = 1;
                                    // commit writes synchronously, so a later read of
                                    // downChartFlag, as in the bottomPanelH5 click, sees the new
                                    // value.
                                    editor.putInt("downChartFlag", chartFlag).commit();

                                    chartTitle.setText("成交量");
                                    // The highlight text is shown only for the volume chart, and
                                    // only if HAVE_HIGHLIGHT was saved as true.
                                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                                        highlightText.setVisibility(View.VISIBLE);
                                    } else {
                                        highlightText.setVisibility(View.GONE);
                                    }
                                    // Volume uses switchChartViewTabs with indicatorTextViews,
                                    // while MACD and KDJ use switchChartView without them.
                                    KLineUntils.switchChartViewTabs(getActivity(),
                                            allCharts, bottomTabList, indicatorTextViews,
                                            chartFlag - 1, "");
                                    volumeChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        macd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    chartFlag = 2;
                                    editor.putInt("downChartFlag", chartFlag).commit();
                                    chartTitle.setText("MACD");
                                    KLineUntils.switchChartView(getActivity(),
                                            allCharts, bottomTabList, chartFlag - 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        kdj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (kdjChart.getVisibility() == View.GONE) {
                                    chartFlag = 3;
                                    editor.putInt("downChartFlag", chartFlag).commit();
                                    chartTitle.setText("KDJ");
                                    KLineUntils.switchChartView(getActivity(),
                                            allCharts, bottomTabList, chartFlag - 1, "");
                                    kdjChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        // These options do not switch charts; they only relabel the title.
                        qkx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("乾坤线");
                                dialog.dismiss();
                            }
                        });

                        rzrq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("融资融券");
                                dialog.dismiss();
                            }
                        });

                        cjl5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("开盘5分钟成交量");
                                dialog.dismiss();
                            }
                        });

                        cjl30.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("开盘30分钟成交量");
                                dialog.dismiss();
                            }
                        });

                        zhfyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("中华方圆图");
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout)
                        .setDimAmount(0.5f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .show();
            }
        });


        setupPriceChart(rootView);
        setupCandleChart(rootView);
        setupBarChart(rootView);
        initMacdChart(rootView);
        initKdjChart(rootView);
        initLineChart(rootView);
        // Every chart must already be built by the setup calls above. These lists and the gesture
        // listeners below store the references, so reordering the calls would store nulls.
        chartList = new ArrayList<>();
        chartList.add(candleChart);
        chartList.add(bollChart);
        chartList.add(volumeChart);
        chartList.add(macdChart);
        chartList.add(kdjChart);
        chartList.add(indexChart);
        // allCharts holds only the lower charts, and its order must match the chartFlag values:
        // volume 1, MACD 2, KDJ 3, index 4.
        allCharts = new ArrayList<>();
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart);
        allCharts.add(indexChart);


        chargeRemindLayout = (LinearLayout) rootView.findViewById(R.id.linear_chargeReminding);
        chargeRemindLayout.setOnClickListener(this);
        surplusLayout = (RelativeLayout) rootView.findViewById(R.id.linear_chargeReminding_redbag);
        // The handler body is in onNoDoubleClick, and 2000 is the interval given to
        // OnDoubleClickListener.
        surplusLayout.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {

                Log.v("TAG", "未订购遮挡层=" + chartType);

                try {
                    // The request is sent only when both the context and the binder exist.
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockSignalRequest());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // loadData2 runs even when no message was sent, whether context or the binder is
                // missing or building the request threw.
                loadData2();
                // The layout is disabled after the first accepted tap, so this handler does its
                // work at most once per view.
                surplusLayout.setFocusable(false);
                surplusLayout.setFocusableInTouchMode(false);
                surplusLayout.setEnabled(false);
            }
        });

        chargeRedBagLayout = (LinearLayout) rootView.findViewById(R.id.ll_cr_rb);
        surplusText = (TextView) rootView.findViewById(R.id.tv_cr_rb);

        updateChartTabs();

        loadCharacteristicIndexes();
        markerPanel = (RelativeLayout) rootView.findViewById(R.id.rela_nodataInfo);

        // 各图表之间联动手势
        candleChart.setOnChartGestureListener(new CoupleChartGestureListener(candleChart, new Chart[]{volumeChart, macdChart, kdjChart, bollChart, indexChart}));
        // Each chart is coupled to the other five, so a gesture on any of them is passed to the
        // rest. A new chart has to be added to every one of these arrays and given a listener of
        // its own.
        bollChart.setOnChartGestureListener(new CoupleChartGestureListener(bollChart, new Chart[]{volumeChart, macdChart, kdjChart, candleChart, indexChart}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart, new Chart[]{candleChart, macdChart, kdjChart, bollChart, indexChart}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart, new Chart[]{candleChart, volumeChart, kdjChart, bollChart, indexChart}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart, new Chart[]{candleChart, volumeChart, macdChart, bollChart, indexChart}));
        indexChart.setOnChartGestureListener(new CoupleChartGestureListener(indexChart, new Chart[]{candleChart, volumeChart, macdChart, bollChart, kdjChart}));

        // The stored value is passed on unchanged. When "FuQuan" has never been saved, the value
        // is 999.
        adjustType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, tabViews, chartList, adjustType);
        bottomPanelH5 = (LinearLayout) rootView.findViewById(R.id.linear_char);
        bottomPanelH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read again from preferences at click time, so it reflects the latest
                // choice saved by the sub-chart dialog. It falls back to 1 (volume).
                int chartFlagH5 = sharedPreferences.getInt("downChartFlag", 1);
                switchChart(chartFlagH5);// 切换底部图形类型

            }
        });
    }

}
