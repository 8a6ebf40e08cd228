package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Paint;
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
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;
import org.json.JSONException;

/**
 * 展示K线图
 *
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private CandleData candleData;
    private TextView charIndexText1;
    private String characteristicState;
    private TextView amplitudeText;
    private String chartKey;
    private CombinedChart qianKunChart;
    private TextView charIndexText2;
    String endDate;
    private ArrayList<Entry> boll20Entries;
    private BarChart volumeBarChart;
    String characteristicState2;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private LinearLayout candleLayout;
    private TextView dateValueText;
    private CombinedChart mainChart;
    private CombinedChart kdjChart;
    private String extraData;
    RelativeLayout chartContainer;
    private LinearLayout bottomLayout;
    private TextView priceText;
    private TextView markerTag;
    private TextView rangeText;
    private TextView changeText2;
    private BarChart barChartK3;
    LinearLayout charLayout;
    private TextView ma5Label;
    private TextView closeText;
    private TextView ma10Label;
    private CombinedChart macdChart;
    private TextView ma20Label;
    private TextView ma60Label;
    private TextView ma120Label;
    private TextView ma250Label;
    private List<CharacteristicIndexModel> characteristicIndexList2;
    private TextView ma5Value;
    private TextView openText;
    private List<View> chartViews;
    private TextView ma10Value;
    private TextView bollText2;
    private TextView ma20Value;
    private List<Integer> ma5Colors;
    private CombinedChart rzrqChart;
    private List<Integer> ma10Colors;
    private List<View> chartViews2;
    private List<Integer> ma20Colors;
    private LinearLayout layoutC1;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private LinearLayout maLayout;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private ListView indexListView;
    private WaveView waveView;
    private RelativeLayout sideLayout;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView dataText12;
    private TextView dataText14;
    private Boolean dragAtStartFlag;
    private RelativeLayout chartContainer2;
    private LinearLayout bottomLayout2;
    RelativeLayout dataLayout3;
    private TextView scaleBigText;
    private RelativeLayout dataLayout4;
    private CombinedChart kdjChart2;
    TextView dataText17;
    private int screenWidth;
    private TextView scaleSmallText;
    private WaveView macdWaveView;
    private TextView dataText19;
    private TextView backwardAdjustText;
    private TextView dataText21;
    private RelativeLayout dataLayout8;
    private TextView forwardAdjustText;
    private RelativeLayout dataLayout9;
    private boolean downChartVisible;
    private TextView dataText24;
    private WaveView kdjWaveView;
    private TextView dataText26;
    private TextView dataText27;
    private TextView dataText28;
    private TextView dataText30;
    private TextView dataText31;
    private RelativeLayout dataLayout10;
    private TextView dataText33;
    private TextView bollText;
    private List<Chart> chartList;
    private LinearLayout dataLayout11;
    private LinearLayout bottomLayout3;
    private LinearLayout chargeRemindingLayout;
    List<TextView> dataTextList1;
    private RelativeLayout bottomLayout4;
    List<TextView> dataTextList2;
    private CombinedChart chartT5;
    private LinearLayout bottomContent;
    List<TextView> dataTextList3;
    private TextView chargeRedbagText;
    private CombinedChart mainChart2;
    private LinearLayout bollLayout2;
    private BarChart volumeChart;
    private LinearLayout layoutC2;
    List<Chart> allCharts;
    private String stockCode2;
    private List<View> indicatorViews;
    private ArrayList<CandleEntry> candleEntries3;
    private TextView dataText43; // 副图KDJ指标
    private LinearLayout dataLayout19;
    private RelativeLayout noDataLayout;
    private WebSocketWorker webSocketWorker = null;
    private int indexType = 0;
    private int adjustType = 0;
    /**
     * 1 selects the MA tab and 2 the BOLL tab in the side menu handler.
     */
    private int chartMode = 1;
    /**
     * Holds 1 to 8, one value for each sub chart row in the dialog, and is saved under the same
     * key.
     */
    private int downChartFlag = 1;
    Boolean hasTrendLines;
    Boolean isChartReady;
    Boolean isCompareMode;
    private int macdLongPeriod;
    private int macdShortPeriod;
    private int macdSignalPeriod;
    private int kPeriod;
    private int dPeriod;
    private int kdjN3;

    private void initViews(View view) {
        // Stored as eight digits, year then month then day, taken from the device clock when the
        // views are built.
        extraData = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        downChartVisible = true;
        dragAtStartFlag = true;
        screenWidth = myUntils.getCurrentYear();
        bottomLayout = view.findViewById(R.id.lin_zhedang);
        markerTag = view.findViewById(R.id.tv_singal);
        bottomLayout3 = view.findViewById(R.id.linear_KlineMain);
        bottomLayout2 = view.findViewById(R.id.point_lay);
        initViews2(view);
        loadMaSettings();
        // The MACD periods default to 26, 12 and 9, and the KDJ periods to 9, 3 and 3, when
        // nothing has been saved under these keys.
        macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
        macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
        macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
        kPeriod = sharedPreferences.getInt("KDJN1", 9);
        dPeriod = sharedPreferences.getInt("KDJN2", 3);
        kdjN3 = sharedPreferences.getInt("KDJN3", 3);
        String param4 = "KDJ" + "(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
        // dataText43 is not assigned in this method, so it must already be bound when this runs.
        // With the stored defaults the label reads "KDJ(9,3,3)".
        dataText43.setText(param4);

        layoutC1 = view.findViewById(R.id.linear_leftSort);
        layoutC1.setOnClickListener(this);
        maLayout = getActivity().findViewById(R.id.linear_zhezhao);
        characteristicIndexes = new ArrayList<>();
        characteristicIndexList = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""),
                new TypeToken<List<KLineCharacteristicIndex>>() {
                }.getType());
        // Entries whose index is 9 or 10 are left out of the side menu. Every other entry keeps
        // its stored order, so a row position in the menu is not the same as a position in
        // characteristicIndexList.
        for (KLineCharacteristicIndex characteristicIndex : characteristicIndexList) {
            if (characteristicIndex.getIndex() != 9 && characteristicIndex.getIndex() != 10) {
                characteristicIndexes.add(characteristicIndex);
            }
        }
        // The activity's list is parsed only when it is not the empty string. Otherwise
        // characteristicIndexList2 keeps its previous value.
        if (getActivity() != null && !"".equals(((KLineMainActivity) getActivity()).getCharacteristicIndexList())) {
            characteristicIndexList2 = gson.fromJson(((KLineMainActivity) getActivity()).getCharacteristicIndexList(),
                    new TypeToken<List<CharacteristicIndexModel>>() {
                    }.getType());
        }
        chartContainer2 = view.findViewById(R.id.rl_no_login);
        // Any non-zero isLogin hides the login overlay. Only 0 counts as logged out.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            chartContainer2.setVisibility(View.GONE);
        } else {
            chartContainer2.setVisibility(View.VISIBLE);
        }
        chartContainer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.v("TAG", "进入rl_no_login");

                // Login state is read again on tap, since it can change after the overlay was
                // shown. An only_see value of "0" opens the login screen. Any other value shows a
                // dialog that cannot be cancelled.
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Intent intent = new Intent(context, MainLoginActivity.class);
                        startActivity(intent);
                    } else {
                        ShowNoSeeFragmentDialog hostFragment = ShowNoSeeFragmentDialog.newInstance(context);
                        hostFragment.setCancelable(false);
                        hostFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");

                    }

                }
            }
        });
        indexListView = (ListView) view.findViewById(R.id.lv_leftMenu);
        // The adapter is built on characteristicIndexes itself. toggleIndexSelection changes that
        // list in place, which is why notifyDataSetChanged must follow each toggle.
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 0, stockCode2);
        indexListView.setAdapter(leftMenuAdapter);
        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.v("TAG", "1010=" + arg2);
                // For the four listed stock codes, only indexes below 6 can be toggled. A tap on
                // any other row changes no selection and starts no tab switch, but the view
                // selection and scroll below still run.
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000")
                        && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    KLineUntils.toggleIndexSelection(characteristicIndexes, arg2, noDataLayout);

                    leftMenuAdapter.notifyDataSetChanged();
                    switchTab(characteristicIndexes.get(arg2).getIndex());// 点击后切换指标
                } else {
                    if (characteristicIndexes.get(arg2).getIndex() < 6) {
                        KLineUntils.toggleIndexSelection(characteristicIndexes, arg2, noDataLayout);

                        leftMenuAdapter.notifyDataSetChanged();
                        switchTab(characteristicIndexes.get(arg2).getIndex());// 点击后切换指标
                    }
                }
                // The first true flag wins, in this order: trend lines, chart ready, compare mode.
                // If none is set, chartMode 1 selects tab 0 (MA) and chartMode 2 selects tab 1
                // (BOLL). Any other chartMode leaves the indicator views as they are.
                if (hasTrendLines)
                    KLineUntils.showOnlyView(indicatorViews, 2);
                else if (isChartReady)
                    KLineUntils.showOnlyView(indicatorViews, 3);
                else if (isCompareMode)
                    KLineUntils.showOnlyView(indicatorViews, 4);
                else if (chartMode == 1)
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
                else if (chartMode == 2)
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
                // Scrolls the tapped row to 350 px from the top of the list over 200 ms.
                indexListView.smoothScrollToPositionFromTop(arg2, 350, 200);

                // When is_view is "1", the no-data notice stays hidden even if toggling the index
                // has just shown it.
                if ("1".equals(sharedPreferences.getString("is_view", "0"))) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        // indexType is read once here. The red-bag, no-data link and no-data close handlers all
        // use this value.
        if (getActivity() != null) {
            indexType = ((KLineMainActivity) getActivity()).getCharacteristicIndex();
        }
        scaleBigText = view.findViewById(R.id.txt_aScaleBig);
        scaleBigText.setOnClickListener(this);
        scaleSmallText = view.findViewById(R.id.txt_aScaleSmall);
        scaleSmallText.setOnClickListener(this);
        backwardAdjustText = view.findViewById(R.id.txt_afFuQuan);
        backwardAdjustText.setOnClickListener(this);
        // 默认选中
        backwardAdjustText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));

        forwardAdjustText = view.findViewById(R.id.txt_aeFuQuan);
        forwardAdjustText.setOnClickListener(this);
        dataText24 = view.findViewById(R.id.txt_noFuQuan);
        dataText24.setOnClickListener(this);
        dataText31 = view.findViewById(R.id.txt_aZWX);
        dataText31.setOnClickListener(this);
        // The order matters: index 0 is no adjustment, 1 is the backward-adjust tab and 2 is the
        // forward-adjust tab. adjustType is passed as this index.
        dataTextList1 = new ArrayList<>();
        dataTextList1.add(dataText24);
        dataTextList1.add(backwardAdjustText);
        dataTextList1.add(forwardAdjustText);

        dataText27 = view.findViewById(R.id.txt_aMA);
        dataText27.setOnClickListener(this);
        dataText27.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        bollText = view.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        // Index 0 is MA and index 1 is BOLL. This matches the tab numbers passed to
        // selectTabAndView in the side menu handler.
        dataTextList2 = new ArrayList<>();
        dataTextList2.add(dataText27);
        dataTextList2.add(bollText);

        dataLayout11 = view.findViewById(R.id.linear_RightMenu);
        dataLayout11.setOnClickListener(this);
        dataTextList3 = new ArrayList<>();
        dataTextList3.add(dataText31);

        dataLayout4 = view.findViewById(R.id.wave_view_img);
        dataText12 = view.findViewById(R.id.wave_view_tv);
        // A stored value of 0 shows the guide wave and 1 hides it. Any other value leaves the
        // layout and text colour as inflated.
        int isKLineFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
        if (isKLineFirstLoad == 0) {
            dataLayout4.setVisibility(View.VISIBLE);
            dataText12.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isKLineFirstLoad == 1) {
            dataLayout4.setVisibility(View.GONE);
            dataText12.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

        }
        waveView = view.findViewById(R.id.wave_view);
        // All three guide waves share the same settings: radius from 0.1 up to 35, a 600 ms
        // duration and a speed of 1000.
        waveView.setInitialRadius(0.1F);
        waveView.setMaxRadius(35);
        waveView.setDuration(600);
        waveView.setSpeed(1000);
        waveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        waveView.start();

        dataLayout9 = view.findViewById(R.id.wave_view_imgMacd);
        macdWaveView = view.findViewById(R.id.wave_viewMacd);
        dataText21 = view.findViewById(R.id.wave_view_tvMacd);
        int isMACDFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
        if (
                isMACDFirstLoad == 0) {
            dataLayout9.setVisibility(View.VISIBLE);
            dataText21.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isMACDFirstLoad == 1) {
            dataLayout9.setVisibility(View.GONE);
            dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }
        macdWaveView.setInitialRadius(0.1F);
        macdWaveView.setMaxRadius(35);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        macdWaveView.start();

        dataLayout10 = view.findViewById(R.id.wave_view_imgKDJ);
        dataText28 = view.findViewById(R.id.wave_view_tvKDJ);
        int isKDJFirstLoad = sharedPreferences.getInt("isKDJFirstLoad", 0);
        if (
                isKDJFirstLoad == 0) {
            dataLayout10.setVisibility(View.VISIBLE);
            dataText28.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isKDJFirstLoad == 1) {
            dataLayout10.setVisibility(View.GONE);
            dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }
        kdjWaveView = view.findViewById(R.id.wave_viewKDJ);
        kdjWaveView.setInitialRadius(0.1F);
        kdjWaveView.setMaxRadius(35);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        kdjWaveView.start();

        sideLayout = view.findViewById(R.id.rela_stockQFlag);
        dataText14 = view.findViewById(R.id.txt_stockQFlag);
        dataLayout3 = view.findViewById(R.id.rl_futuzhibiao);

        dataText17 = view.findViewById(R.id.tv_futuzhibiao);
        // The default label matches the default downChartFlag of 1, the volume chart.
        dataText17.setText("成交量");
        dataLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BottomDialog bottomDialog = BottomDialog.create(getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {

                    @Override
                    public void bindView(View v) {
                        // These locals shadow the fields of the same names. Only the dialog's own
                        // rows are wired here.
                        RelativeLayout dataLayout1 = v.findViewById(R.id.rl_cjl);
                        RelativeLayout dataLayout2 = v.findViewById(R.id.rl_macd);
                        RelativeLayout dataLayout3 = v.findViewById(R.id.rl_kdj);
                        RelativeLayout dataLayout4 = v.findViewById(R.id.rl_qkx);
                        RelativeLayout dataLayout5 = v.findViewById(R.id.rl_rzrq);
                        RelativeLayout dataLayout6 = v.findViewById(R.id.rl_cjl5);
                        RelativeLayout dataLayout7 = v.findViewById(R.id.rl_cjl30);
                        RelativeLayout dataLayout8 = v.findViewById(R.id.rl_zhfyt);
                        RelativeLayout dataLayout9 = v.findViewById(R.id.rl_cancel);
                        // Each row follows the same pattern. It saves downChartFlag 1 to 8, sets
                        // the label, and shows the chart at index flag minus one in allCharts. The
                        // work is done only when that chart is hidden, so picking the chart
                        // already shown just closes the dialog.
                        dataLayout1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (volumeChart.getVisibility() == View.GONE) {
                                    downChartFlag = 1;
                                    // commit writes synchronously, so the flag read by the
                                    // charLayout handler is already up to date.
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("成交量");
                                    // Only the volume chart can show dataText26, and only when
                                    // HAVE_HIGHLIGHT is true. Every other sub chart hides it.
                                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false) == true) {
                                        dataText26.setVisibility(View.VISIBLE);
                                    } else {
                                        dataText26.setVisibility(View.GONE);
                                    }
                                    // dataText19 is bound further down in initViews. This runs
                                    // only on a tap, by which time it is set.
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 0, dataText19.getText().toString());
                                    volumeChart.setAutoScaleMinMaxEnabled(true);

                                }
                                // The dialog closes whether or not the sub chart changed.
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    downChartFlag = 2;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("MACD");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (kdjChart2.getVisibility() == View.GONE) {
                                    downChartFlag = 3;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("KDJ");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2, "");
                                    kdjChart2.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout4.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (qianKunChart.getVisibility() == View.GONE) {
                                    downChartFlag = 4;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("乾坤线");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 3, "");
                                    qianKunChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout5.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (rzrqChart.getVisibility() == View.GONE) {
                                    downChartFlag = 5;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("融资融券");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 4, "");
                                    rzrqChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout6.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (volumeBarChart.getVisibility() == View.GONE) {
                                    downChartFlag = 6;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("开盘5分钟成交量");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 5, "");
                                    volumeBarChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout7.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (barChartK3.getVisibility() == View.GONE) {
                                    downChartFlag = 7;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("开盘30分钟成交量");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 6, "");
                                    barChartK3.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout8.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (chartT5.getVisibility() == View.GONE) {
                                    downChartFlag = 8;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("中华方圆图");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 7, "");
                                    chartT5.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout9.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog")
                        .show();
            }
        });
        dataText19 = view.findViewById(R.id.txt_VirtualVolume);
        dataText26 = view.findViewById(R.id.txt_Volume);
        dataText30 = view.findViewById(R.id.txt_Volume5);
        dataText33 = view.findViewById(R.id.txt_Volume30);

        // The help overlay belongs to the activity, not this fragment's view.
        dataLayout8 = getActivity().findViewById(R.id.rela_kdayhelp);
        dataLayout8.setVisibility(View.GONE);
        // Every chart must be set up before this point. The lists and gesture listeners below take
        // the chart references as they are at that moment.
        setupMainBarChart(view);
        initChart(view);
        setupMacdChart(view);
        setupKdjChart(view);
        setupBollChart(view);
        setupVolumeChart(view);
        setupQkChart(view);
        setupRzrqChart(view);
        setupBarChartFive(view);
        setupBarChartThirty(view);
        setupFangYuanChart(view);
        // The two main charts come first, followed by the sub charts.
        chartList = new ArrayList<>();
        chartList.add(mainChart2);
        chartList.add(mainChart);
        chartList.add(volumeChart);
        chartList.add(macdChart);
        chartList.add(kdjChart2);
        chartList.add(qianKunChart);
        chartList.add(rzrqChart);
        chartList.add(volumeBarChart);
        chartList.add(barChartK3);
        chartList.add(chartT5);
        // The positions here are the indices used by the sub chart dialog: volume 0, MACD 1, KDJ
        // 2, 乾坤线 3, 融资融券 4, 5-minute volume 5, 30-minute volume 6, 中华方圆图 7. Reordering this list
        // breaks that mapping.
        allCharts = new ArrayList<>();
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart2);
        allCharts.add(qianKunChart);
        allCharts.add(rzrqChart);
        allCharts.add(volumeBarChart);
        allCharts.add(barChartK3);
        allCharts.add(chartT5);

        chargeRemindingLayout = view.findViewById(R.id.linear_chargeReminding);
        chargeRemindingLayout.setOnClickListener(this);
        bottomLayout4 = view.findViewById(R.id.linear_chargeReminding_redbag);
        // Taps within 2000 ms of the previous one are ignored.
        bottomLayout4.setOnClickListener(new OnDoubleClickListener(2 * 1000) {

            @Override
            public void onNoDoubleClick(View v) {
                Log.v("TAG", "未订购遮挡层=" + indexType);
                // The signal message is sent only when a context exists and the binder is bound. A
                // JSONException while building it is printed, and requestData still runs.
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildSignalJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestData();
                // After one accepted tap the red-bag layout is disabled and cannot be tapped
                // again.
                bottomLayout4.setFocusable(false);
                bottomLayout4.setFocusableInTouchMode(false);
                bottomLayout4.setEnabled(false);
            }
        });
        bottomContent = view.findViewById(R.id.ll_cr_rb);
        chargeRedbagText = view.findViewById(R.id.tv_cr_rb);
        dataLayout19 = view.findViewById(R.id.linear_shan);

        if (getActivity() != null) {
            updateChartVisibility();
            refreshCharacteristicIndexes();
        }
        noDataLayout = view.findViewById(R.id.rela_nodataInfo);
        charIndexText1 = view.findViewById(R.id.txt_noDataInfo1);
        amplitudeText = view.findViewById(R.id.txt_noDataInfo2);
        // setFlags replaces the paint's whole flag set rather than adding the underline to it.
        amplitudeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文本下划线
        amplitudeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current K-line activity is removed before the activity for indexType is
                // started.
                ApplicationClass.getInstance().removeKlineActivty();
                KLineUntils.startActivityByType(getActivity(), indexType);
            }
        });
        charIndexText2 = view.findViewById(R.id.txt_noDataInfo3);
        dateValueText = view.findViewById(R.id.txt_noDataCloseClick);
        dateValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Marks indexType in the stored CharacteristicIndexNoData string so the notice
                // stays dismissed for that index.
                String newCharacteristicIndexList = KLineUntils
                        .withFlagAt(indexType, sharedPreferences.getString("CharacteristicIndexNoData", ""));
                editor.putString("CharacteristicIndexNoData", newCharacteristicIndexList).commit();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        // Each chart gets a listener coupled to the other charts, so a drag or zoom on one is
        // applied to the rest. No array includes the chart that owns the listener.
        mainChart2.setOnChartGestureListener(new CoupleChartGestureListener(mainChart2,
                new Chart[]{volumeChart, macdChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart,
                new Chart[]{volumeChart, macdChart, kdjChart2, mainChart2, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart,
                new Chart[]{mainChart2, macdChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart,
                new Chart[]{mainChart2, volumeChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        kdjChart2.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart2,
                new Chart[]{mainChart2, volumeChart, macdChart, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart,
                new Chart[]{mainChart2, volumeChart, macdChart, mainChart, kdjChart2, qianKunChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        qianKunChart.setOnChartGestureListener(new CoupleChartGestureListener(qianKunChart,
                new Chart[]{mainChart2, macdChart, volumeChart, mainChart, kdjChart2, kdjChart,
                        rzrqChart, volumeBarChart, barChartK3, chartT5}));
        rzrqChart.setOnChartGestureListener(new CoupleChartGestureListener(rzrqChart,
                new Chart[]{mainChart2, macdChart, volumeChart, mainChart, kdjChart2, kdjChart,
                        qianKunChart, volumeBarChart, barChartK3, chartT5}));
        volumeBarChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeBarChart,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        rzrqChart, barChartK3, chartT5}));
        barChartK3.setOnChartGestureListener(new CoupleChartGestureListener(barChartK3,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        volumeBarChart, rzrqChart, chartT5}));
        chartT5.setOnChartGestureListener(new CoupleChartGestureListener(chartT5,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        volumeBarChart, barChartK3, rzrqChart}));

        // 999 is used when no adjustment choice has been saved, and is passed to
        // selectTabWithCharts as it is.
        adjustType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType);
        charLayout = view.findViewById(R.id.linear_char);
        charLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the flag saved by the sub chart dialog, defaulting to 1 (volume) when none
                // is stored.
                switchDownChart(sharedPreferences.getInt("downChartFlag", 1));
            }
        });
    }
}
