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
import com.github.mikephil.charting.data.CandleDataSet;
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
 * Fragment holding the main candle chart with MA or BOLL overlays and the switchable sub charts
 * (volume, MACD, KDJ, ZWX), plus the login and subscription overlays. It casts getActivity() to
 * KLineMainActivity, so it only works inside that activity.
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener {

    private String cachedType;
    private String cachedName;
    private String cachedDate;
    private int coverLevel = 0;
    private int fuQuanType = 0;
    /**
     * Sub chart code written to "downChartFlag" by the selector dialog: 1 volume, 2 MACD, 3 KDJ.
     */
    private int downChartType = 1;
    private int mainChartType = 1;
    private boolean flagged = false;

    private LinearLayout leftSortLayout;

    RelativeLayout bottomLayout;
    RelativeLayout indicatorSelectLayout;
    TextView chartTitleText;
    private ListView characteristicListView;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private List<KLineCharacteristicIndex> allIndexes;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private List<CharacteristicIndexModel> characteristicIndexes;

    //相应的蒙版
    private RelativeLayout loginHintLayout;          //未登陆遮挡层
    private LinearLayout klineMainLayout;           //主要K线布局
    private LinearLayout chargeRemindingLayout;     //未订购遮挡层
    private RelativeLayout chargeRedBagLayout;      //充值红包提醒图层
    private LinearLayout redBagLayout;              //红包和文字布局整个父布局
    private TextView redBagText;        //红包图标
    private ArrayList<KLineBean> klineBeans;         //K线实体类

    LinearLayout chartLayout;          //副图K线布局

    //K线主体区域
    private LinearLayout kInfoLayout;
    private LinearLayout pointLayout;
    private LinearLayout indexLayout;

    private TextView scaleBigText;                    //图标放大
    private TextView scaleSmallText;                  //图标缩小
    private TextView forwardAdjustText;                 //前复权
    private TextView backwardAdjustText;                //后复权
    private TextView noAdjustText;                     //不复权
    /**
     * Filled in the order no-adjust, forward, backward, and handed with the stored FuQuan value to
     * selectTabWithCharts, so keep this order in step with the stored values.
     */
    List<TextView> adjustTexts;                         //复权所有按钮列表
    private TextView maText;                              //MA
    private TextView bollText;                            //BOLL
    List<TextView> bollTextViews;                       //BOLL还是MA的按钮
    List<TextView> kdjTextViews;                        //ZWX按钮
    private TextView macdTabView;
    private TextView subTabView;                          //副图
    private TextView kdjParamText;                        //kdj参数设置
    private RelativeLayout kdjGuideLayout;                //第一次打开APP时的K线图指南
    private RelativeLayout kdjMenuLayout;                //第一次打开APP时的Macd指标标签
    private RelativeLayout kdjWaveLayout;                //第一次打开APP时的KDJ指标标签

    private TextView kdjTabText;
    private WaveView kdjWaveView;                        //KDJ控件
    private TextView kdjWaveText;
    private TextView kdjTextView;

    private int currentYear;                                //计算年份用的
    /**
     * These defaults are replaced in initView by the stored MACD and KDJ settings, which fall back
     * to the same numbers.
     */
    private int MacdLongPeriod = 26;                        //macd长期
    private int MacdShortPeriod = 12;                       //macd短期
    private int MacdSignalPeriod = 9;                       //macd中间周期
    private int KdjPeriod = 9;                              //kdj 周期
    private int KdjSmoothK = 3;                             //kdj K 平滑系数
    private int KdjSmoothD = 3;                             //kdj D 平滑系数

    private LinearLayout rightMenuLayout;                     //右侧菜单布局
    private RelativeLayout signalLayout;                        //K线图主图标题下方的信号布局
    private TextView signalText;                              //K线图主图标题下方的信号
    private CombinedChart mainChart;                                    //主要的K线图
    private CombinedChart bollChart;
    private TextView highlightText;                              //MACD突出显示字体
    private CombinedChart macdChart;
    private CombinedChart zwxChart;
    private CombinedChart kdjChart;
    private BarChart volumeChart;                                 //成交量表
    private RelativeLayout noDataLayout;                          //无数据布局
    private LinearLayout coverLinearLayout;                       //蒙版
    private TextView cTitle;

    private Boolean isInitialized;

    private WaveView mainWaveView;                       //主图控件
    private WaveView macdWaveView;                       //macd控件

    String stockCode;

    private String securityId;

    private List<View> chartTabViews;                   //所有主图、副图按钮列表
    private List<View> chartViewList;                   //所有的表视图列表
    private List<Chart> allCharts;                      //所有的图视图列表
    /**
     * Order is volume, MACD, KDJ, ZWX; the selector dialog switches by position in this list (0
     * volume, 1 MACD, 2 KDJ).
     */
    List<Chart> subCharts;                              //副图表列表
    private List<Integer> candleColorList;
    private List<Integer> ma120Colors;

    private CandleDataSet candleDataSet;
    private XAxis candleXAxis;
    private YAxis yAxis;
    private LineData lineData;
    private ArrayList<Entry> bollUpperLine;
    private LineData bollLineData;
    private DataHelper dataHelper;                      //图形绘制的帮助类
    private int xIndex;

    private void initView(View view) {
        // Set before any view lookup, so the flag is already true even if a later step throws.
        isInitialized = true;

        currentYear = myUntils.getCurrentYear();

        klineMainLayout= (LinearLayout)view.findViewById(R.id.linear_KlineMain);
        pointLayout= (LinearLayout)view.findViewById(R.id.point_lay);
        // bindViews must assign kdjParamText and the other views used below that are not looked up
        // in this method.
        bindViews(view);


        //初始化均线页面数据
        loadMaSettings();

        //取得MACD和KDJ的参数
        MacdLongPeriod = sharedPreferences.getInt("MACDLong",26);
        MacdShortPeriod = sharedPreferences.getInt("MACDShort",12);
        MacdSignalPeriod = sharedPreferences.getInt("MACDMID",9);
        KdjPeriod =  sharedPreferences.getInt("KDJN1",9 );
        KdjSmoothK =  sharedPreferences.getInt("KDJN2",3);
        KdjSmoothD =  sharedPreferences.getInt("KDJN3",3);
        // With the stored defaults this reads "KDJ(9,3,3)".
        kdjParamText.setText("KDJ("+KdjPeriod+","+KdjSmoothK+","+KdjSmoothD+")");

        leftSortLayout = (LinearLayout)view.findViewById(R.id.linear_leftSort);
        leftSortLayout.setOnClickListener(this);
        // Looked up in the activity's layout, not in this fragment's view.
        coverLinearLayout = (LinearLayout)getActivity().findViewById(R.id.linear_zhezhao);

        characteristicIndexList = new ArrayList<>();
        // The stored list keeps every index; the left menu list leaves out indexes 9 and 10.
        allIndexes = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
        for (KLineCharacteristicIndex item : allIndexes) {
            if (item.getIndex() != 9 && item.getIndex() != 10) {
                characteristicIndexList.add(item);
            }
        }
        //如果特色指标列表不为空
        if (!"".equals(((KLineMainActivity)getActivity()).getCharacteristicIndexList())) {
            // Parsed only when the activity gives a non-empty string; otherwise
            // characteristicIndexes keeps its earlier value, which is null on the first call.
            characteristicIndexes = gson.fromJson(((KLineMainActivity)getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {}.getType());
        }

        //未登陆提示布局
        loginHintLayout = (RelativeLayout)view.findViewById(R.id.rl_no_login);
        // Any non-zero "isLogin" counts as logged in and hides the overlay.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            loginHintLayout.setVisibility(View.GONE);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }

        loginHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "进入rl_no_login");
                // Login state is read again at click time, because it may have changed since the
                // overlay was shown.
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                        //如果允许就默认跳转到登录页面
                        if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                            // An "only_see" value of "0" (also the default) goes to the login
                            // screen; any other value shows a dialog that cannot be cancelled.
                            startActivity(new Intent(context, MainLoginActivity.class));
                        } else {
                            //如果不允许则是弹出对话框
                            ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                            showNoSeeFragmentDialog.setCancelable(false);
                            showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");

                        }
                }
            }
        });

        //左列表全部的特性指标的ListView列表
        characteristicListView = (ListView)view.findViewById(R.id.lv_leftMenu);
        // The adapter shares characteristicIndexList, so toggling a selection in that list shows
        // after notifyDataSetChanged.
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexList, 1,securityId);
        characteristicListView.setAdapter(leftMenuAdapter);
        characteristicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //只有指标5和指标15可以选中
                boolean isTop5 = characteristicIndexList.get(position).getIndex() == 5;
                // Rows other than indexes 5 and 15 ignore taps. onTabSelected gets the index
                // value, not the list position. The list then scrolls the tapped row to 350 px
                // from the top over 200 ms.
                boolean isKG   = characteristicIndexList.get(position).getIndex() == 15;
                if (isTop5 | isKG) {
                    KLineUntils.toggleIndexSelection(characteristicIndexList,position,noDataLayout);
                    leftMenuAdapter.notifyDataSetChanged();

                    onTabSelected(characteristicIndexList.get(position).getIndex()); //产生动作
                    //实现下滑正好侧栏滑动至顶部
                    characteristicListView.smoothScrollToPositionFromTop(position,350,200);
                }
            }
        });

        // Kept only for the log line in the red bag click handler.
        coverLevel = ((KLineMainActivity)getActivity()).getCharacteristicIndex();
        //放大图标
        scaleBigText = (TextView)view.findViewById(R.id.txt_aScaleBig);
        scaleBigText.setOnClickListener(this);
        //缩小图标
        scaleSmallText = (TextView)view.findViewById(R.id.txt_aScaleSmall);
        scaleSmallText.setOnClickListener(this);
        //前复权
        forwardAdjustText = (TextView)view.findViewById(R.id.txt_afFuQuan);
        forwardAdjustText.setOnClickListener(this);
        // Forward adjustment starts highlighted; selectTabWithCharts later recolours the buttons
        // from the stored FuQuan value.
        forwardAdjustText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
        //后复权
        backwardAdjustText = (TextView)view.findViewById(R.id.txt_aeFuQuan);
        backwardAdjustText.setOnClickListener(this);
        //不复权
        noAdjustText = (TextView)view.findViewById(R.id.txt_noFuQuan);
        noAdjustText.setOnClickListener(this);
        adjustTexts = new ArrayList<>();
        adjustTexts.add(noAdjustText);
        adjustTexts.add(forwardAdjustText);
        adjustTexts.add(backwardAdjustText);

        //MA
        maText = (TextView)view.findViewById(R.id.txt_aMA);
        maText.setOnClickListener(this);
        maText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
        //BOLL
        bollText = (TextView)view.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        bollTextViews = new ArrayList<>();
        bollTextViews.add(maText);
        bollTextViews.add(bollText);
        //副图ZWX
        subTabView = (TextView)view.findViewById(R.id.txt_aZWX);
        subTabView.setOnClickListener(this);
        //右侧菜单栏
        rightMenuLayout = (LinearLayout)view.findViewById(R.id.linear_RightMenu);
        rightMenuLayout.setOnClickListener(this);

        kdjTextViews = new ArrayList<>();
        // Holds only the ZWX tab; the volume switch passes this list to switchChartViewTabs.
        kdjTextViews.add(subTabView);

        kdjGuideLayout = (RelativeLayout) view.findViewById(R.id.wave_view_img);

        kdjTabText = (TextView)view.findViewById(R.id.wave_view_tv);
        int isfirstload = sharedPreferences.getInt("isAPPFirstLoad", 0);

        // "isAPPFirstLoad" 0 shows the guide, 1 hides it; any other value leaves the visibility
        // set in the layout. The MACD and KDJ guides below follow the same rule with their own
        // keys.
        if (isfirstload == 0) {
            kdjGuideLayout.setVisibility(View.VISIBLE );
            kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));

        } else if (isfirstload == 1) {
            kdjGuideLayout.setVisibility(View.GONE );
            kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }



        mainWaveView = (WaveView)view.findViewById(R.id.wave_view);
        mainWaveView.setInitialRadius(0.1f);
        // The main wave grows to radius 20; the MACD and KDJ waves grow to 35.
        mainWaveView.setMaxRadius(20.0f);
        mainWaveView.setDuration(600);
        mainWaveView.setSpeed(1000);
        mainWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        mainWaveView.start();

        //MACD控件
        kdjMenuLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgMacd);
        // Despite its name, kdjMenuLayout is the MACD guide and kdjTextView its label.
        kdjTextView = (TextView)view.findViewById(R.id.wave_view_tvMacd);
        int ifmacdload = sharedPreferences.getInt("isMACDFirstLoad", 0);
        if (ifmacdload == 0) {
            kdjMenuLayout.setVisibility(View.VISIBLE );
            kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));


        } else if (ifmacdload == 1) {
            kdjMenuLayout.setVisibility(View.GONE );
            kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }


        macdWaveView = (WaveView)view.findViewById(R.id.wave_viewMacd);
        macdWaveView.setInitialRadius(0.1f);
        macdWaveView.setMaxRadius(35.0f);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        macdWaveView.start();

        //KDJ控件
        kdjWaveLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgKDJ);
        kdjWaveText = (TextView)view.findViewById(R.id.wave_view_tvKDJ);
        int ifkdjload = sharedPreferences.getInt("isKDJFirstLoad", 0);
        if (ifkdjload == 0) {
            kdjWaveLayout.setVisibility(View.VISIBLE );
            kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));


        } else if (ifkdjload == 1) {
            kdjWaveLayout.setVisibility(View.GONE );
            kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }


        kdjWaveView = (WaveView)view.findViewById(R.id.wave_viewKDJ);
        kdjWaveView.setInitialRadius(0.1f);
        kdjWaveView.setMaxRadius(35.0f);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        kdjWaveView.start();



        signalLayout = (RelativeLayout)view.findViewById(R.id.rela_stockQFlag);
        signalText = (TextView)view.findViewById(R.id.txt_stockQFlag);
        indicatorSelectLayout =(RelativeLayout)view.findViewById(R.id.rl_futuzhibiao);
        chartTitleText = (TextView)view.findViewById(R.id.tv_futuzhibiao);
        // Matches the default sub chart, volume (downChartType 1).
        chartTitleText.setText("成交量");
        indicatorSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final  BottomDialog bottomDialog = BottomDialog.create(getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        final RelativeLayout rlCJL = (RelativeLayout)v.findViewById(R.id.rl_cjl);
                        final RelativeLayout rlMACD = (RelativeLayout)v.findViewById(R.id.rl_macd);
                        final RelativeLayout rl_KDJ = (RelativeLayout)v.findViewById(R.id.rl_kdj);
                        final RelativeLayout rl_QKX = (RelativeLayout)v.findViewById(R.id.rl_qkx);
                        final RelativeLayout rl_RZRQ = (RelativeLayout)v.findViewById(R.id.rl_rzrq);
                        final RelativeLayout rl_CJL5 = (RelativeLayout)v.findViewById(R.id.rl_cjl5);
                        final RelativeLayout rl_CJL30 = (RelativeLayout)v.findViewById(R.id.rl_cjl30);
                        final RelativeLayout rl_ZHFYT = (RelativeLayout)v.findViewById(R.id.rl_zhfyt);
                        // Only volume, MACD and KDJ are offered. The hidden rows keep listeners
                        // that only change the title.
                        rlCJL.setVisibility(View.VISIBLE);
                        rlMACD.setVisibility(View.VISIBLE);
                        rl_KDJ.setVisibility(View.VISIBLE);
                        rl_QKX.setVisibility(View.GONE);
                        rl_RZRQ.setVisibility(View.GONE);
                        rl_CJL5.setVisibility(View.GONE);
                        rl_CJL30.setVisibility(View.GONE);
                        rl_ZHFYT.setVisibility(View.GONE);
                        RelativeLayout rl_Cancel = (RelativeLayout)v.findViewById(R.id.rl_cancel);
                        rlCJL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // Switching happens only when the chosen chart is hidden, so
                               // picking the one already shown just closes the dialog. The same
                               // check is used for MACD and KDJ.
                               if (volumeChart.getVisibility() == View.GONE ) {
                                   downChartType = 1;
                                   // commit() writes synchronously, so the chartLayout click
                                   // handler reads the new value at once.
                                   editor.putInt("downChartFlag", downChartType).commit();
                                   chartTitleText.setText("成交量");
                                   // The highlight text is shown only for volume, and only when
                                   // "HAVE_HIGHLIGHT" is set.
                                   if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false) == true) {
                                       highlightText.setVisibility(View.VISIBLE);
                                   } else {
                                       highlightText.setVisibility(View.GONE);
                                   }

                                   // Position 0 in subCharts is volumeChart; MACD and KDJ use 1
                                   // and 2 below.
                                   KLineUntils.switchChartViewTabs(getActivity(), subCharts, chartViewList, kdjTextViews, 0, "");
                                   // With auto-scale on, MPAndroidChart fits the y axis to the
                                   // entries in the visible x range.
                                   volumeChart.setAutoScaleMinMaxEnabled(true);
                               }
                                bottomDialog.dismiss();
                            }
                        });
                        rlMACD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE ) {
                                    downChartType = 2;
                                    editor.putInt("downChartFlag", downChartType).commit();
                                    chartTitleText.setText("MACD");
                                    highlightText.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), subCharts, chartViewList,1,"");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        rl_KDJ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               if (kdjChart.getVisibility() == View.GONE ) {
                                   downChartType = 3;
                                   editor.putInt("downChartFlag", downChartType).commit();
                                   chartTitleText.setText("KDJ");
                                   highlightText.setVisibility(View.GONE);
                                   KLineUntils.switchChartView(getActivity(), subCharts, chartViewList,2,"");
                                   kdjChart.setAutoScaleMinMaxEnabled(true);
                               }
                                bottomDialog.dismiss();
                            }
                        });
                        rl_QKX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rows hidden in bindView; these handlers change only the title
                                // and do not switch charts.
                                chartTitleText.setText("乾坤线");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_RZRQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("融资融券");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_CJL5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("开盘5分钟成交量");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_CJL30.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("开盘30分钟成交量");
                                bottomDialog.dismiss();
                            }
                         });
                        rl_ZHFYT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("中华方圆图");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();

                            }
                        });

                    }
                })
                        .H(R.layout.dialog_futuzhibiao_layout)
                        .setDimAmount(0.5f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .K();
            }
        });

        //所有的布局K线就在这里
        initMaChart(view);
        // These calls must come before the lists below, which store the chart references they set.
        initCandleChart(view);
        initVolumeChart(view);
        setupMacdChart(view);
        setupKdjChart(view);
        initChart(view);

        // All six charts in the order main, BOLL, volume, MACD, KDJ, ZWX, handed to
        // selectTabWithCharts.
        allCharts = new ArrayList<>();
        allCharts.add(mainChart);
        allCharts.add(bollChart);
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart);
        allCharts.add(zwxChart);

        // The position in this list is the index used by switchChartView and switchChartViewTabs
        // in the selector dialog; reordering it changes which chart each row opens.
        subCharts = new ArrayList<>();
        subCharts.add(volumeChart);
        subCharts.add(macdChart);
        subCharts.add(kdjChart);
        subCharts.add(zwxChart);


        //图布局Linear
        chargeRemindingLayout = (LinearLayout)view.findViewById(R.id.linear_chargeReminding);
        chargeRemindingLayout.setOnClickListener(this);
        //图布局Linear
        chargeRedBagLayout = (RelativeLayout)view.findViewById(R.id.linear_chargeReminding_redbag);
        // 2 * 1000 = 2000 ms is given to OnDoubleClickListener; the work runs in onNoDoubleClick.
        chargeRedBagLayout.setOnClickListener(new OnDoubleClickListener(2*1000) {
            @Override
            public void onNoDoubleClick(View v) {
                Log.v("TAG", "未订购遮挡层="+coverLevel);

                try {
                    // The signal request is sent only when both the context and the service binder
                    // exist. A JSONException while building it is printed, and the K-line request
                    // below still runs.
                    if (KweekFragment.this.context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.send(buildStockSignalRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestKLineRemote();
                // After one tap the red bag layer stops taking focus and clicks, so the request
                // cannot be sent again from it.
                chargeRedBagLayout.setFocusable(false);
                chargeRedBagLayout.setFocusableInTouchMode(false);
                chargeRedBagLayout.setEnabled(false);
            }
        });
        //红包图标和文字说明布局
        redBagLayout=(LinearLayout)view.findViewById(R.id.ll_cr_rb);
        //红包图标
        redBagText = (TextView)view.findViewById(R.id.tv_cr_rb);

        // noDataLayout is bound only after these two calls, so nothing they do may depend on it.
        // The left menu click uses it later, once it is set.
        updateChartVisibility();
        loadCharacteristicIndexes();

        //NO DATA布局
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rela_nodataInfo);

        // Each chart passes gestures to the other five. A new chart must be added to every one of
        // these arrays and given its own listener.
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart, new Chart[] { volumeChart, macdChart,kdjChart,bollChart,zwxChart } ));
        bollChart.setOnChartGestureListener(new CoupleChartGestureListener(bollChart, new Chart[] { volumeChart, macdChart,kdjChart,mainChart,zwxChart } ));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart, new Chart[] { mainChart,macdChart,kdjChart,bollChart,zwxChart } ));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart, new Chart[] { mainChart,volumeChart,kdjChart,bollChart,zwxChart } ));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart, new Chart[] { mainChart,volumeChart,macdChart,bollChart,zwxChart } ));
        zwxChart.setOnChartGestureListener(new CoupleChartGestureListener(zwxChart, new Chart[] { mainChart,volumeChart,macdChart,bollChart,kdjChart } ));
        // 999 is the value when "FuQuan" has never been stored.
        fuQuanType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, chartTabViews, allCharts, fuQuanType);

        chartLayout = (LinearLayout)view.findViewById(R.id.linear_char);
        chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same key the selector dialog writes, defaulting to 1 (volume).
                int position = sharedPreferences.getInt("downChartFlag",1);
                switchSubChart(position);
            }
        });
    }

}
