package com.norlemex.illdvm.baijiacaifu;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
 * This fragment shows the K-line main chart (candle or BOLL) above one selectable sub-chart
 * (volume, MACD, KDJ or zwx). It also holds the adjustment tabs, the left feature-index menu and
 * the login and subscription overlays.
 */
public class KminuteFragment extends BaseFragment implements OnClickListener{
	private Boolean isDataLoaded2;
	private String securityId;
	private String marketCode;
	private String stockCode;
	private String stockName;
	private int pageIndex;
	private LinearLayout klineMainLayout;//kline主布局
	private LinearLayout leftSortLayout, klineLayout2;//弹出窗口(左),弹出窗口(右)
	private LinearLayout leftSortLayout2;//蒙层
	private LinearLayout headerLayout, footerLayout;
	private CombinedChart candleChart;
	private CombinedChart zwxChart;
	private BarChart volumeChart;// 成交量图表
	private YAxis candleYAxis;
	private XAxis candleXAxis;
	private LineData lineData2;
	private CombinedData altCombinedData;
	private LinearLayout legendLayout;
	private ListView indexListView;// 特征指标列表
	private TextView noAdjustText, forwardAdjustText, backwardAdjustText;
	private TextView maText, bollText;// 主图MA、BOLL选择项
	private TextView maValueText, macdValueText, kdjValueText;
	private RelativeLayout firstLoadLayout;
	private WaveView waveView;// MA指标的按钮轮廓
	private RelativeLayout chartLayout;
	private WaveView loadingWave;// MACD指标按钮轮廓
	private TextView kdjTabText;// MACD指标按钮选择图
	private TextView maTabText2;
	private CombinedChart macdChart;
	private RelativeLayout kdjLayout;// KDJ指标的按钮轮廓
	private TextView ma5Label;// KDJ指标按钮选择图
	private WaveView kdjWaveView;// KDJ指标的按钮轮廓
	private CombinedChart kdjChart;
	private CombinedChart bollChart;
	private TextView headerText, zoomInText, zoomOutText;// 标题，放大，缩小
	private TextView titleText;
	private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
	LinearLayout chartContainer;
	String characteristicFlag;

	private List<CharacteristicIndexModel> characteristicIndexModels;
	private int characteristicIndex = 0;// 特征指标是否需要订购
	private YAxis leftAxis;// 左侧Y轴
	private List<KLineCharacteristicIndex> characteristicIndexItems,characteristicIndexList;
	List<Chart> allCharts;//副图的四个图
	private List<TextView> indexLabels;
	private RelativeLayout indexPanel;
	private List<View> fuQuanViews, chartViews;
	private ArrayList<Entry> bollUpperEntries, bollLowerEntries;
	private RelativeLayout loginPrompt;// 未登录提示

	private LinearLayout aKdjValueLayout;
	private LinearLayout indexValueLayout;
	private int adjustType = 0;
	private RelativeLayout emptyLayout;
	private LinearLayout characterLayout;
	private RelativeLayout relate;
	private LinearLayout chartLayout2;
	private TextView redBagText;
	private TextView aGJTextView;// 高亮标注
	private TextView downChartTitle;
	List<TextView> indicatorLabelList,indicatorLabelViews;
	List<TextView> adjustTexts;
	RelativeLayout indicatorSelectLayout;
	TextView downChartLabel;//副图指标标题
	private int downChartType = 1;
	private int macdLong = 26;// MACD长期参数
	private int macdShort = 12;// MACD短期参数
	private int kdjPeriod = 9;// MACD中期参数
	private int kdjPeriod2 = 9;// KDJ指标周期参数
	private int kSmooth = 3;// K平滑度
	private int dSmooth = 3;// D平滑度
	private TextView kdjInfoText;
	private int chartHeight=65;
	private boolean isInitialized = false;
	private List<Chart> chartList;//全部六个图的集合

	/**
	 * Charts must be built before chartList and allCharts are filled, and both lists must exist
	 * before the gesture listeners and the adjustment tabs are set up at the end.
	 */
	private void initViews(View view){
		isDataLoaded2=true;
		pageIndex=myUntils.getCurrentYear();
		klineMainLayout = (LinearLayout) view.findViewById(R.id.linear_KlineMain);// kline主布局
		legendLayout = (LinearLayout) view. findViewById(R.id.point_lay);// 图例
		initViews2(view);
		loadMaSettings();//ma指标参数信息
		// The defaults are 26 long, 12 short and 9 middle for MACD, and 9, 3, 3 for KDJ when
		// nothing has been saved. kdjPeriod is read from the "MACDMID" key.
		macdLong = sharedPreferences.getInt(
				"MACDLong", 26);//macd 长期参数
		macdShort = sharedPreferences.getInt(
				"MACDShort", 12);//macd 短期参数
		kdjPeriod = sharedPreferences.getInt(
				"MACDMID", 9);//macd 中期参数
		kdjPeriod2 = sharedPreferences.getInt(
				"KDJN1", 9);//KDJ  N参数
		kSmooth = sharedPreferences.getInt("KDJN2", 3);// KDJ K平滑度
		dSmooth = sharedPreferences.getInt(
				"KDJN3", 3);//KDJ  D平滑度
		// The KDJ caption shows the three KDJ values just read, in N, K-smoothing, D-smoothing
		// order.
		kdjInfoText.setText(getString(R.string.kLineKDJText, String.valueOf(kdjPeriod2), String.valueOf(kSmooth), String.valueOf(dSmooth)));

		leftSortLayout = (LinearLayout) view.findViewById(R.id.linear_leftSort);
		leftSortLayout.setOnClickListener(this);//左侧弹窗
		leftSortLayout2=(LinearLayout)getActivity().findViewById(R.id.linear_zhezhao);//下半部蒙层
		// 特征指标右侧显示列表数据
		characteristicIndexList = new ArrayList<KLineCharacteristicIndex>();
		characteristicIndexItems = gson.fromJson(sharedPreferences.getString(
				"CharacteristicIndexInfo",""),new TypeToken<List<KLineCharacteristicIndex>>(){}.getType());
		//过滤掉index为9和10的项
		for (KLineCharacteristicIndex item : characteristicIndexItems) {
			// Items with index 9 or 10 are dropped, so the left menu adapter never receives them.
			if(!(item.getIndex()==9||item.getIndex()==10)){
				characteristicIndexList.add(item);
			}
		}

		// The models are parsed only when the activity returns a non-empty string. Otherwise
		// characteristicIndexModels keeps its previous value, which is null the first time.
		if(!"".equals(((KLineMainActivity)getActivity()).getCharacteristicIndexList())){
			characteristicIndexModels=gson.fromJson(((KLineMainActivity)getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {
		}.getType());}

         loginPrompt =(RelativeLayout)view.findViewById(R.id.rl_no_login);
		 // Any non-zero isLogin value counts as logged in and hides the prompt.
		 if(sharedPreferences.getInt("isLogin",0)!=0){
			 loginPrompt.setVisibility(View.GONE);
		 }else {
			 loginPrompt.setVisibility(View.VISIBLE);
		 }

		loginPrompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("TAG","进入rl_no_login");
				// isLogin is read again at click time, so a login completed after the view was
				// built makes the tap do nothing. When only_see is "0" the tap opens the login
				// screen. Any other value shows a dialog that cannot be cancelled.
				if(sharedPreferences.getInt("isLogin",0)==0){
					if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
						Intent intent = new Intent(context, MainLoginActivity.class);
						startActivity(intent);
					} else {
						ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
						fragment.setCancelable(false);
						fragment.show(getActivity().getSupportFragmentManager(),
								"PushSwitch");
					}

				}

			}
		});
        //初始化左侧特征指标列表适配器
		indexListView = (ListView) view.findViewById(R.id.lv_leftMenu);
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(),
				 characteristicIndexList,2,securityId);
		indexListView.setAdapter(leftMenuAdapter);
		indexListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Only items with index 5 or 15 react to taps. The selection is toggled
						// and the adapter notified before selectPeriod, so the list redraws first.
						// The tapped row is then scrolled to 350 px from the top over 200 ms.
						if ((characteristicIndexList.get(position).getIndex()==5)
								| (characteristicIndexList.get(position).getIndex()==15)
								) {
							KLineUntils.toggleIndexSelection(characteristicIndexList, position, indexPanel);
							leftMenuAdapter.notifyDataSetChanged();
							selectPeriod(characteristicIndexList.get(position).getIndex());
							indexListView.smoothScrollToPositionFromTop(position, 350, 200);
						}

					}
				});

		characteristicIndex = ((KLineMainActivity) getActivity())
				.getCharacteristicIndex();

		// 放大手势
		zoomInText = (TextView) view.findViewById(R.id.txt_aScaleBig);
		zoomInText.setOnClickListener(this);
		// 缩小手势
		zoomOutText = (TextView) view.findViewById(R.id.txt_aScaleSmall);
		zoomOutText.setOnClickListener(this);
		// 前复权复权方式
		forwardAdjustText = (TextView) view.findViewById(R.id.txt_afFuQuan);
		forwardAdjustText.setOnClickListener(this);
		// The forward tab starts coloured as selected. The stored FuQuan value applied at the end
		// of this method may select another tab.
		forwardAdjustText.setTextColor(ContextCompat.getColor(getActivity(), R.color.klineCharacterTextColorSel));
		// 后复权复权方式
		backwardAdjustText = (TextView) view.findViewById(R.id.txt_aeFuQuan);
		backwardAdjustText.setOnClickListener(this);

		// 不复权复权方式
		noAdjustText = (TextView) view.findViewById(R.id.txt_noFuQuan);
		noAdjustText.setOnClickListener(this);

		// The list order is no, forward, backward adjustment. This list is handed to
		// selectTabWithCharts together with the stored FuQuan value at the end of this method.
		adjustTexts=new ArrayList<>();
		adjustTexts.add(noAdjustText);
		adjustTexts.add(forwardAdjustText);
		adjustTexts.add(backwardAdjustText);
		// 主图指标MA，BOLL选择项
		maText = (TextView) view.findViewById(R.id.txt_aMA);
		maText.setOnClickListener(this);//MA
		maText.setTextColor(ContextCompat.getColor(getActivity(), R.color.klineCharacterTextColorSel));
		bollText = (TextView) view.findViewById(R.id.txt_aBoll);
		bollText.setOnClickListener(this);//BOLL

		indicatorLabelList=new ArrayList<>();//主图
		indicatorLabelList.add(maText);
		indicatorLabelList.add(bollText);


		// 副图指标按钮轮廓
		downChartTitle = (TextView) view.findViewById(R.id.txt_aZWX);
		downChartTitle.setOnClickListener(this);
		klineLayout2=(LinearLayout)view.findViewById(R.id.linear_RightMenu);//选中按钮蒙层
		klineLayout2.setOnClickListener(this);

		indicatorLabelViews=new ArrayList<>();
		indicatorLabelViews.add(downChartTitle);
		//ma指标轮廓
		firstLoadLayout = (RelativeLayout) view.findViewById(R.id.wave_view_img);
		maTabText2 = (TextView) view.findViewById(R.id.wave_view_tv);//ma
		// A flag of 0 shows the pulsing outline and the plain text colour. A flag of 1 hides it
		// and uses the selected colour. Any other value leaves both as the layout defines them.
		// The MACD and KDJ flags below follow the same rule.
		int maflag=sharedPreferences.getInt("isAPPFirstLoad",0);
		if(maflag==0){
			firstLoadLayout.setVisibility(View.VISIBLE);
			maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (maflag==1){
			firstLoadLayout.setVisibility(View.GONE);
			maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		// The wave grows from radius 0.1 to 20 over 600 ms, and a new wave starts every 1000 ms.
		// The MACD and KDJ waves use a maximum radius of 35.
		waveView = (WaveView) view.findViewById(R.id.wave_view);
		waveView.setInitialRadius(0.1f);
		waveView.setMaxRadius(20);
		waveView.setDuration(600);
		waveView.setSpeed(1000);
		waveView.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		waveView.start();

		//macd指标轮廓
		chartLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgMacd);
		kdjTabText = (TextView) view.findViewById(R.id.wave_view_tvMacd);//macd
		loadingWave = (WaveView) view.findViewById(R.id.wave_viewMacd);
		int macdflag=sharedPreferences.getInt("isMACDFirstLoad",0);
		if(macdflag==0){
			chartLayout.setVisibility(View.VISIBLE);
			kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (macdflag==1){
			chartLayout.setVisibility(View.GONE);
			kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		loadingWave.setInitialRadius(0.1f);
		loadingWave.setMaxRadius(35);
		loadingWave.setDuration(600);
		loadingWave.setSpeed(1000);
		loadingWave.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		loadingWave.start();

		//kdj指标轮廓
		kdjLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgKDJ);
		ma5Label = (TextView) view.findViewById(R.id.wave_view_tvKDJ);//kdj
		int kdjflag=sharedPreferences.getInt("isKDJFirstLoad",0);
		if(kdjflag==0){
			kdjLayout.setVisibility(View.VISIBLE);
			ma5Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (kdjflag==1){
			kdjLayout.setVisibility(View.GONE);
			ma5Label.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		kdjWaveView = (WaveView) view.findViewById(R.id.wave_viewKDJ);
		kdjWaveView.setInitialRadius(0.1f);
		kdjWaveView.setMaxRadius(35);
		kdjWaveView.setDuration(600);
		kdjWaveView.setSpeed(1000);
		kdjWaveView.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		kdjWaveView.start();

		// 选择副图指标
		indicatorSelectLayout=(RelativeLayout)view.findViewById(R.id.rl_futuzhibiao);
		downChartLabel=(TextView)view.findViewById(R.id.tv_futuzhibiao);
		downChartLabel.setText("成交量");
		indicatorSelectLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A new bottom dialog is created on every tap. bindView sets up the rows each time
                // it is shown.
                final BottomDialog dialog_rightLFuTu=BottomDialog.create(getActivity().getSupportFragmentManager());
                dialog_rightLFuTu.setViewListener(new BottomDialog.ViewListener() {

                    public void bindView(View v) {
							RelativeLayout cjl_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl);//成交量
							RelativeLayout macd_lay = (RelativeLayout) v.findViewById(R.id.rl_macd);//macd
							RelativeLayout kdj_lay = (RelativeLayout) v.findViewById(R.id.rl_kdj);//kdj
							RelativeLayout qkx_lay = (RelativeLayout) v.findViewById(R.id.rl_qkx);
							RelativeLayout rzrq_lay = (RelativeLayout) v.findViewById(R.id.rl_rzrq);
							RelativeLayout cjl5_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl5);
							RelativeLayout cjl30_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl30);
							RelativeLayout zhfyt_lay = (RelativeLayout) v.findViewById(R.id.rl_zhfyt);

							// Only the volume, MACD and KDJ rows are shown. The hidden rows'
							// handlers change only the label and close the dialog; they switch no
							// chart.
							cjl_lay.setVisibility(View.VISIBLE);
							macd_lay.setVisibility(View.VISIBLE);
							kdj_lay.setVisibility(View.VISIBLE);
							qkx_lay.setVisibility(View.GONE);
							rzrq_lay.setVisibility(View.GONE);
							cjl5_lay.setVisibility(View.GONE);
							cjl30_lay.setVisibility(View.GONE);
							zhfyt_lay.setVisibility(View.GONE);

							RelativeLayout cancel = (RelativeLayout) v
									.findViewById(R.id.rl_cancel);

							cjl_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// The chart only switches when the target chart is GONE, so
									// picking the sub-chart already shown just closes the dialog.
									// downChartFlag is written with commit() so that a later tap
									// on chartContainer reads the same value through
									// switchSubChart.
									if ( volumeChart.getVisibility()==View.GONE) {
										downChartType = 1;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("成交量");
										// The highlight label is shown only with the volume
										// sub-chart and only when HAVE_HIGHLIGHT is stored as
										// true. The MACD and KDJ choices always hide it.
										if(sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false)){
											aGJTextView.setVisibility(View.VISIBLE);//高亮标注
										}else {
											aGJTextView.setVisibility(View.GONE);//高亮标注
										}
										// Indexes 0, 1 and 2 passed to the switch helpers match
										// the order of allCharts (volume, MACD, KDJ, zwx).
										// allCharts is only assigned further down this method,
										// which works because these handlers run after initViews
										// has returned.
										KLineUntils.switchChartViewTabs(getActivity(), allCharts, chartViews,  indicatorLabelViews,0,"");//切换至成交量图
										volumeChart.setAutoScaleMinMaxEnabled(true);//自适应y轴
									}
									dialog_rightLFuTu.dismiss();
								}
							});

							macd_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (macdChart.getVisibility()==View.GONE) {
										downChartType = 2;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("MACD");
										aGJTextView.setVisibility(View.GONE);//高亮标注
										KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1,"");//切换至MACD图
										macdChart.setAutoScaleMinMaxEnabled(true);
									}

									dialog_rightLFuTu.dismiss();
								}
							});

							kdj_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (kdjChart.getVisibility()==View.GONE) {
										downChartType = 3;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("KDJ");
										aGJTextView.setVisibility(View.GONE);//高亮标注
										KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2,"");//切换至KDJ图
										kdjChart.setAutoScaleMinMaxEnabled(true);
									}

									dialog_rightLFuTu.dismiss();
								}
							});

							qkx_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("乾坤线");
									dialog_rightLFuTu.dismiss();
								}
							});

							rzrq_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("融资融券");
									dialog_rightLFuTu.dismiss();
								}
							});

							cjl5_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("开盘5分钟成交量");

									dialog_rightLFuTu.dismiss();
								}
							});

							cjl30_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("开盘30分钟成交量");

									dialog_rightLFuTu.dismiss();
								}
							});

							zhfyt_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("中华方圆图");

									dialog_rightLFuTu.dismiss();
								}
							});

							cancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									dialog_rightLFuTu.dismiss();
								}
							});
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog").show();
            }
        });

		/**
         * 得到KLine主图对象
         */
        initPriceChart(view);
		/**
         * 得到主图K线图对象
         */
		initCandleChart(view);
		/**
         * 得到成交量的对象
         */
		initVolumeChart(view);
		/**
         * 得到MACD指标的视图
         */
		initMacdChart(view);
		/**
         * 得到KDJ指标的视图
         */
		initKdjChart(view);

		setupLineChart(view);
		//全部六个图
		chartList = new ArrayList<>();
		chartList.add(candleChart);
		chartList.add(bollChart);
		chartList.add(volumeChart);
		chartList.add(macdChart);
		chartList.add(kdjChart);
		chartList.add(zwxChart);
		//副图的四个图
		allCharts=new ArrayList<>();
		allCharts.add(volumeChart);
		allCharts.add(macdChart);
		allCharts.add(kdjChart);
		allCharts.add(zwxChart);

        characterLayout = (LinearLayout) view.findViewById(R.id.linear_chargeReminding);
        characterLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.linear_chargeReminding_redbag);
		// 2000 is the interval in milliseconds given to OnDoubleClickListener. onNoDoubleClick
		// handles only a tap that is not a repeat within that window.
		emptyLayout.setOnClickListener(new OnDoubleClickListener(2000) {
			@Override
			public void onNoDoubleClick(View v) {
				Log.v("TAG","未订购遮挡层="+characteristicIndex);
				try {
					// The signal request is sent only when both the context and the binder exist.
					// A JSONException while building it is printed, and requestTrendData still
					// runs. Afterwards the layer is disabled so it cannot fire a second request.
					if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockSignalRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestTrendData();
				emptyLayout.setFocusable(false);
				emptyLayout.setFocusableInTouchMode(false);
				emptyLayout.setEnabled(false);
			}
		});
		chartLayout2 = (LinearLayout) view.findViewById(R.id.ll_cr_rb);
		redBagText=(TextView)view.findViewById(R.id.tv_cr_rb);
		updateDownChartTab();
		loadCharacteristicIndexes();
		// indexPanel is assigned only after updateDownChartTab and loadCharacteristicIndexes. The
		// list item handler reads it at tap time, not during setup.
		indexPanel=(RelativeLayout)view.findViewById(R.id.rela_nodataInfo);//特征指标无数据提示
		// 设置手势滑动事件监听器
		candleChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						candleChart, new Chart[]{volumeChart, macdChart, kdjChart,
						bollChart,zwxChart}));
		bollChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						bollChart, new Chart[]{volumeChart, macdChart, kdjChart,
						candleChart,zwxChart}));
		volumeChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						volumeChart, new Chart[]{candleChart, macdChart, kdjChart,
						bollChart,zwxChart}));
		macdChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						macdChart, new Chart[]{candleChart, volumeChart, kdjChart,
						bollChart,zwxChart}));
		kdjChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						kdjChart, new Chart[]{candleChart, volumeChart, macdChart,
						bollChart,zwxChart}));

		zwxChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						zwxChart, new Chart[]{candleChart, volumeChart, macdChart,
						bollChart,kdjChart}));

		// When no value is stored, 999 is passed as the adjustment type. selectTabWithCharts
		// applies the stored type to the three tabs in adjustTexts and to all six charts.
		adjustType = sharedPreferences.getInt(
				"FuQuan", 999);//复权参数
		KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews, chartList, adjustType);
		chartContainer = (LinearLayout) view.findViewById(R.id.linear_char);
		chartContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the chart area re-applies the stored sub-chart choice, which defaults to
				// 1 (volume), the same default downChartType starts with.
				switchSubChart(sharedPreferences.getInt("downChartFlag", 1));
			}
		});
	}
}
