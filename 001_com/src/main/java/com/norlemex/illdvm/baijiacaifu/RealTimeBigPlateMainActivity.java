package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Relays each text frame from the socket thread to the activity's uiHandler, so parsing and
     * view updates happen on the handler's thread. activity must be set before the first message
     * arrives.
     */
    private class WebSocketWorker extends WebSocketClient {

        RealTimeBigPlateMainActivity activity;

        protected WebSocketWorker() {
            super(null);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            Log.e("Kday","SocketError:"+ex.getMessage());
        }

        @Override
        public void onMessage(String message) {
            // Empty frames are dropped so the handler never receives blank text.
            if (!message.equals("")) {
                // A fresh Message carries the raw text in obj, which uiHandler reads with
                // toString().
                Message message2 = new Message();
                message2.obj = message;
                activity.uiHandler.sendMessage(message2);
            }
        }
    }

    TextView titleLeftText;
    LinearLayout contentLayout;
    private ImageButton backButton;
    private ImageButton refreshButton;
    MyScrollView scrollView9;
    private TextView distributionTitleText;
    private TextView distributionValueText;
    private TextView distributionTimeText;
    private BarChart distributionChart;
    private XAxis distributionXAxis;
    private YAxis distributionYAxis;
    private BarDataSet distributionDataSet;
    private List<Integer> distributionColors;
    private ArrayList<BarEntry> distributionBarEntries;
    private BarData distributionBarData;
    private ArrayList<String> distributionLabels;
    private RTBP_RiseAndFallDistributionModel distributionModel;

    private LinearLayout redMoneyDay1Layout;
    private TextView redMoneyDay1Text;
    private View redMoneyDay1Line;
    private LinearLayout redMoneyDay2Layout;
    private TextView redMoneyDay2Text;
    private View redMoneyDay2Line;
    private LinearLayout redMoneyDay3Layout;
    private TextView redMoneyDay3Text;
    private View redMoneyDay3Line;
    private LinearLayout redMoneyMin120Layout;
    private TextView redMoneyMin120Text;
    private View redMoneyMin120Line;
    private List<TextView> redMoneyTabTexts;
    private List<View> redMoneyTabLines;
    private TextView bottomText4;
    private TextView bottomText6;
    private TextView bottomText8;
    private int redMoneyTabIndex;
    private TextView redMoneyTitleText;
    private TextView redMoneyDescText;
    private TextView redMoneyHighLabel;
    private TextView redMoneyLowLabel;
    private TextView redMoneyTimeLabel;
    private List<TextView> redMoneyTexts;

    private LineChart day1Chart;
    private ArrayList<String> day1Labels;
    private XAxis day1XAxis;
    private YAxis day1YAxis;
    private ArrayList<ILineDataSet> day1DataSets;
    private LineData day1LineData;
    private ArrayList<Entry> day1LowEntries;
    private ArrayList<Entry> day1HighEntries;
    private ArrayList<Entry> day1LowOffsetEntries;
    private ArrayList<Entry> day1HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day1Models;

    private LineChart day2Chart;
    private ArrayList<String> day2Labels;
    private XAxis day2XAxis;
    private YAxis day2YAxis;
    private ArrayList<ILineDataSet> day2DataSets;
    private LineData day2LineData;
    private ArrayList<Entry> day2LowEntries;
    private ArrayList<Entry> day2HighEntries;
    private ArrayList<Entry> day2LowOffsetEntries;
    private ArrayList<Entry> day2HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day2Models;

    private LineChart day3Chart;
    private ArrayList<String> day3Labels;
    private XAxis day3XAxis;
    private YAxis day3YAxis;
    private ArrayList<ILineDataSet> day3DataSets;
    private LineData day3LineData;
    private ArrayList<Entry> day3LowEntries;
    private ArrayList<Entry> day3HighEntries;
    private ArrayList<Entry> day3LowOffsetEntries;
    private ArrayList<Entry> day3HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day3Models;

    private LineChart min120Chart;
    private ArrayList<String> min120Labels;
    private XAxis min120XAxis;
    private YAxis min120YAxis;
    private ArrayList<ILineDataSet> min120DataSets;
    private LineData min120LineData;
    private ArrayList<Entry> min120LowEntries;
    private ArrayList<Entry> min120HighEntries;
    private ArrayList<Entry> min120LowOffsetEntries;
    private ArrayList<Entry> min120HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> min120Models;

    private List<LineChart> redMoneyCharts;
    private Type redMoneyType;
    private LinearLayout redMoneyLayout;
    private boolean day1HighlightCleared;
    private boolean day2HighlightCleared;
    private boolean day3HighlightCleared;
    private boolean min120HighlightCleared;

    private TextView centerLineDateText;
    private TextView upCountText;
    private TextView downCountText;
    private TextView centerLineTitleText;
    private TextView centerLineDescText;
    private TextView centerLineUpLabel;
    private TextView centerLineDownLabel;
    private TextView centerLineTimeLabel;
    private List<TextView> centerLineTexts;
    private LineChart centerLineChart;
    private ArrayList<String> centerLineLabels;
    private XAxis centerLineXAxis;
    private YAxis centerLineYAxis;
    private ArrayList<ILineDataSet> centerLineDataSets;
    private LineData centerLineData;
    private ArrayList<Entry> centerLineUpEntries;
    private ArrayList<Entry> centerLineDownEntries;
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private Type centerLineType;
    private LinearLayout centerLineLayout;
    private boolean centerLineLoaded;

    private TextView popularTrendText1;
    private TextView popularTrendText2;
    private TextView popularTrendText3;
    private TextView popularTrendText4;
    private TextView popularTrendText5;
    private TextView popularTrendText6;
    private TextView popularTrendText7;
    private TextView popularTrendText8;
    private List<TextView> popularTrendTexts;
    private LineChart popularTrendChart;
    private ArrayList<String> popularTrendLabels;
    private XAxis popularTrendXAxis;
    private YAxis popularTrendYAxis;
    private ArrayList<ILineDataSet> popularTrendDataSets;
    private LineData popularTrendData;
    private ArrayList<Entry> popularTrendUpEntries;
    private ArrayList<Entry> popularTrendDownEntries;
    private List<RTBP_CenterLinePopularModel> popularTrendList;
    private Type popularTrendType;
    private LinearLayout popularTrendLayout;

    private TextView bottomText3;
    private LinearLayout trendTab1Layout;
    private TextView trendTab1Text;
    private View trendTab1Line;
    private LinearLayout trendTab2Layout;
    private TextView trendTab2Text;
    private View trendTab2Line;
    private List<TextView> trendTabTexts;
    private List<View> trendTabLines;
    private TextView bottomText16;
    private TextView bottomText18;
    private TextView amountText;
    private TextView bottomText23;
    private LinearLayout trendLayout;
    private LinearLayout trendInfoLayout;
    private int trendTabIndex;
    private TextView trendTitleText;
    private TextView trendDescText;
    private TextView trendZtLabel;
    private TextView trendPrtZtLabel;
    private TextView trendDtLabel;
    private List<TextView> trendTexts;
    private LineChart trendChart;
    private ArrayList<String> trendLabels;
    private XAxis trendXAxis;
    private YAxis trendYAxis;
    private ArrayList<ILineDataSet> trendDataSets;
    private LineData trendData;
    private ArrayList<Entry> trendEntries1;
    private ArrayList<Entry> trendEntries2;
    private ArrayList<Entry> trendDtEntries;
    private ArrayList<Entry> trendZtOffsetEntries;
    private ArrayList<Entry> trendPrtZtOffsetEntries;
    private ArrayList<Entry> trendDtOffsetEntries;
    private List<RTBP_RiseAndFallTrendModel> dayTrendData;
    private LineChart monthTrendChart;
    private ArrayList<String> monthTrendLabels;
    private XAxis monthTrendXAxis;
    private YAxis monthTrendYAxis;
    private ArrayList<ILineDataSet> monthTrendDataSets;
    private LineData monthTrendLineData;
    private ArrayList<Entry> monthZtEntries;
    private ArrayList<Entry> monthPrtZtEntries;
    private ArrayList<Entry> monthDtEntries;
    private ArrayList<Entry> monthZtOffsetEntries;
    private ArrayList<Entry> monthPrtZtOffsetEntries;
    private ArrayList<Entry> monthDtOffsetEntries;
    private List<RTBP_RiseAndFallTrendModel> monthTrendData;
    private TextView leftCountText;
    private TextView bottomText;
    private List<LineChart> trendCharts;
    private Type trendType;

    private LinearLayout contrastLayout;
    private boolean contrastLoaded;
    private boolean contrastVisible;
    private TextView contrastTitleText;
    private LinearLayout contrastTab1Layout;
    private TextView contrastTab1Text;
    private View contrastTab1Line;
    private LinearLayout contrastTab2Layout;
    private TextView contrastTab2Text;
    private View contrastTab2Line;
    private LinearLayout contrastTab3Layout;
    private TextView contrastTab3Text;
    private View contrastTab3Line;
    private LinearLayout contrastTab4Layout;
    private TextView contrastTab4Text;
    private View contrastTab4Line;
    private LinearLayout contrastTab5Layout;
    private TextView contrastTab5Text;
    private View contrastTab5Line;
    private List<TextView> contrastTabTexts;
    private List<View> contrastTabLines;
    private int contrastTabIndex;
    private TextView contrastTimeText;
    private TextView contrastUpText;
    private TextView contrastDownText;
    private LineChart contrastChart;
    private ArrayList<String> contrastLabels;
    private XAxis contrastXAxis;
    private YAxis contrastYAxis;
    private ArrayList<ILineDataSet> contrastDataSets;
    private LineData contrastData;
    private ArrayList<Entry> contrastUpEntries;
    private ArrayList<Entry> contrastDownEntries;
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private Type riseAndFallContrastType;
    private LineChart contrastChart2;
    private ArrayList<String> contrastLabels2;
    private XAxis contrastXAxis2;
    private YAxis contrastYAxis2;
    private ArrayList<ILineDataSet> contrastDataSets2;
    private LineData contrastData2;
    private ArrayList<Entry> contrastUpEntries2;
    private ArrayList<Entry> contrastDownEntries2;
    private LineChart contrastChart3;
    private ArrayList<String> contrastLabels3;
    private XAxis contrastXAxis3;
    private YAxis contrastYAxis3;
    private ArrayList<ILineDataSet> contrastDataSets3;
    private LineData contrastData3;
    private ArrayList<Entry> contrastUpEntries3;
    private ArrayList<Entry> contrastDownEntries3;
    private LineChart contrastChart4;
    private ArrayList<String> contrastLabels4;
    private XAxis contrastXAxis4;
    private YAxis contrastYAxis4;
    private ArrayList<ILineDataSet> contrastDataSets4;
    private LineData contrastData4;
    private ArrayList<Entry> contrastUpEntries4;
    private ArrayList<Entry> contrastDownEntries4;
    private LineChart contrastChart5;
    private ArrayList<String> contrastLabels5;
    private XAxis contrastXAxis5;
    private YAxis contrastYAxis5;
    private ArrayList<ILineDataSet> contrastDataSets5;
    private LineData contrastData5;
    private ArrayList<Entry> contrastUpEntries5;
    private ArrayList<Entry> contrastDownEntries5;
    private List<LineChart> contrastCharts;
    private LinearLayout contrastChartLayout;
    private boolean contrastHighlightCleared1;
    private boolean contrastHighlightCleared2;
    private boolean contrastHighlightCleared3;
    private boolean contrastHighlightCleared4;
    private boolean contrastHighlightCleared5;

    private TextView closureTitleText;
    private TextView closureCountText;
    private TextView closureRateText;
    private TextView closureTimeText;
    private LinearLayout closureLayout;
    private LineChart closureChart;
    private ArrayList<String> closureDates;
    private XAxis closureXAxis;
    private YAxis closureYAxis;
    private ArrayList<ILineDataSet> closureDataSets;
    private LineData closureData;
    private ArrayList<Entry> closureEntries;
    private ArrayList<Entry> closureBaseEntries;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private Type closureType;
    private LinearLayout closurePanelLayout;
    private boolean closureHighlightCleared;

    private TextView contrastText8;
    private TextView contrastText9;
    private TextView popularText;
    private TextView popularText2;
    private LinearLayout profitLayout;
    private LinearLayout profitInfoLayout;
    private LineChart profitChart;
    private ArrayList<String> profitLabels;
    private XAxis profitXAxis;
    private YAxis profitYAxis;
    private ArrayList<ILineDataSet> profitDataSets;
    private LineData profitData;
    private ArrayList<Entry> bottomEntries4;
    private ArrayList<Entry> bottomEntries6;
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private Type profitMakingEffectType;
    private boolean profitHighlightCleared;

    private Vibrator vibrator;
    Random random;
    private boolean isBottomEnabled;
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * Reset to 0 whenever closeHandler reloads the page.
     */
    private int networkDisconnected = 0;

    // socket连接
    private WebSocketWorker webSocketWorker = null;

    private String currentTitle;
    public MyLoading loadingDialog;
    private mPre prefs;
    Boolean descExpandedFlag = Boolean.FALSE;

    /**
     * A message reaches parseDataJson only if it contains "[" and its first JSON value is an
     * array. Objects and plain text are ignored, and parse errors are only printed.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String jsonText = message.obj.toString();
            if (jsonText.indexOf("[") > -1) {
                try {
                    Object json = new JSONTokener(jsonText).nextValue();
                    if (json instanceof JSONArray) {
                        parseDataJson(jsonText);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * A message with what == -1 scrolls to the top and sleeps 500 ms on this handler's thread
     * before the screenshot. Because the screenshot is in finally, it is taken even if the sleep
     * is interrupted.
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData().getString("str");
            if (msg.what == -1) {
                scrollView9.fullScroll(View.FOCUS_UP);
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    takeScreenshot();
                }
            }
        }
    };

    /**
     * A message with what == 1 rebuilds the page with the same launchBundle, but only while the
     * app is not locked in the background. The counter is reset first so the new page starts with
     * no recorded disconnects.
     */
    Handler closeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (!isAppLockedInBackground()) {
                    networkDisconnected = 0;
                    requestRealTimeStock();
                    finish();//结束当前的activity的生命周期
                    // Called right after finish() so the closing page leaves with no animation.
                    overridePendingTransition(0, 0);
                    startPage(RealTimeBigPlateMainActivity.class, launchBundle);
                }
            }
        }

        ;
    };

    private void updateUncompletedClosure(JSONArray currentData) {
        String dateStr = currentData.optString(1);
        // Only a row whose field 34 is "0" adds a point and hides the panel; any other value
        // empties the series and shows the panel. Fields 1, 26 and 27 give the time, the count and
        // the rate, and a non-numeric count or rate throws here uncaught.
        if ("0".equals(currentData.optString(34))) {
            RTBP_UncompletedClosureTodayModel model = new RTBP_UncompletedClosureTodayModel();
            model.setDisplayTime(dateStr);
            model.setZBNum(Integer.parseInt(currentData.optString(26)));
            float zhangbilv = Float.parseFloat(currentData.optString(27));
            model.setZBL(zhangbilv);
            // A null entry list means the chart has not been built yet, so the model is added and
            // the whole series is loaded; later ticks go through addClosureModel instead.
            if (closureEntries == null) {
                closureModels.add(model);
                loadClosureData(closureModels);
            } else {
                // A tick whose time equals the last stored label replaces that point instead of
                // adding a second one. closureDates, closureEntries and closureModels are trimmed
                // together so the three lists stay the same length and aligned by index.
                if (closureDates.size() > 0 && (closureDates.get(closureDates.size() - 1)).equals(dateStr)) {
                    closureDates.remove(closureDates.size() - 1);
                    closureEntries.remove(closureEntries.size() - 1);
                    closureModels.remove(closureModels.size() - 1);
                }
                addClosureModel(model);
            }

            // The same value is passed as minimum and maximum, so the visible window stays fixed
            // at 242 x positions while points arrive.
            closureChart.setVisibleXRange(242f, 242f);
            closureChart.setAutoScaleMinMaxEnabled(true);
            closureChart.notifyDataSetChanged();
            closureChart.invalidate();

            setPanelVisibility(View.GONE);
        } else {
            // The three lists are cleared together so they stay aligned; nothing is cleared while
            // the chart has never been built.
            if (closureEntries != null && closureEntries.size() > 0) {
                closureDates.clear();
                closureEntries.clear();
                closureModels.clear();
            }
            setPanelVisibility(View.VISIBLE);
        }

        // 处理高亮数据
        if (closureHighlightCleared) {
            updateClosureInfo(closureModels, -1);
        }
    }

    /**
     * An index of -1 means the latest point. An empty list blanks the three texts.
     */
    private void showCenterLinePopular(List<RTBP_CenterLinePopularModel> centerLinePopularList, int index) {
        if (centerLinePopularList.size() > 0) {
            if (index == -1) {
                index = centerLinePopularList.size() - 1;
            }
            downCountText.setText(RTBPUntils.formatChartValue(centerLinePopularList.get(index).getDownCount(), 3));
            upCountText.setText(RTBPUntils.formatChartValue(centerLinePopularList.get(index).getUpCount(), 3));
            centerLineDateText.setText(centerLinePopularList.get(index).getDisplayTime());
        } else {
            downCountText.setText("");
            upCountText.setText("");
            centerLineDateText.setText("");
        }
    }

    /**
     * An index of -1 means the latest model. An empty list blanks all four texts, and an index
     * past the end throws.
     */
    private void showProfitMakingEffect(List<RTBP_ProfitMakingEffectModel> profitModels, int index) {
        if (profitModels.size() > 0) {
            // The sentiment label always reflects the latest model, whatever index is highlighted.
            contrastText8.setText(RTBPUntils.getSentimentLabel(String.valueOf(profitModels.get(profitModels.size() - 1).getZRZTGZF()), 4));
            if (index == -1) {
                index = profitModels.size() - 1;
            }
            contrastText9.setText(profitModels.get(index).getDisplayTime());
            popularText.setText(RTBPUntils.formatChartValue(profitModels.get(index).getSHZSZF(), 1));
            popularText2.setText(RTBPUntils.formatChartValue(profitModels.get(index).getZRZTGZF(), 1));
        } else {
            contrastText8.setText("");
            contrastText9.setText("");
            popularText.setText("");
            popularText2.setText("");
        }
    }

    /**
     * selectIndex 0 to 3 picks the day1, day2, day3 or min120 counts. Any other value leaves both
     * strings null while the date is still shown. An index of -1 means the latest model.
     */
    private void showRedMoneyHighLowCount(List<RTBP_RedMoneyHighLowCountModel> redMoneyModels, int index, int selectIndex) {
        if (redMoneyModels.size() > 0) {
            if (index == -1) {
                index = redMoneyModels.size() - 1;
            }
            String lowStr = null;
            String highStr = null;
            if (selectIndex == 0) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay1_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay1_high_count(), 3);
            } else if (selectIndex == 1) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay2_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay2_high_count(), 3);
            } else if (selectIndex == 2) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay3_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay3_high_count(), 3);
            } else if (selectIndex == 3) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getMin120_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getMin120_high_count(), 3);
            }
            bottomText8.setText(lowStr);
            bottomText6.setText(highStr);
            bottomText4.setText(redMoneyModels.get(index).getDate());
        } else {
            bottomText8.setText("");
            bottomText6.setText("");
            bottomText4.setText("");
        }
    }

    /**
     * The x index is the model count before the add, so each entry lines up with the position its
     * model is about to take. For example, with 3 models stored, both entries get x = 3 and the
     * model becomes element 3. The model must therefore be appended last.
     */
    private void addProfitMakingEffect(RTBP_ProfitMakingEffectModel model) {
        profitLabels.add(model.getDisplayTime());

        bottomEntries4.add(new Entry(model.getSHZSZF(), profitModels.size()));
        bottomEntries6.add(new Entry(model.getZRZTGZF(), profitModels.size()));

        profitModels.add(model);
    }

    /**
     * An index of -1 selects the latest point. An empty list blanks the per-point texts but leaves
     * leftCountText and bottomText as they were.
     */
    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> dayTrendData, int index) {
        if (dayTrendData.size() > 0) {
            String sentimentSource = String.valueOf(dayTrendData.get(dayTrendData.size() - 1).getNoLineZT());
            if (trendTabIndex == 1) {
                int totalTime = 0;
                for (int i = 0; i < dayTrendData.size(); i++) {
                    totalTime += dayTrendData.get(i).getNoLineZT();
                }
                // totalTime is an int, so both the sum and the average truncate. For example,
                // values 7 and 8 give 15 / 2 = 7. The size check above keeps this from dividing by
                // zero.
                sentimentSource = String.valueOf(totalTime / dayTrendData.size());
            }
            bottomText3.setText(RTBPUntils.getSentimentLabel(sentimentSource, 1));
            if (index == -1) {
                index = dayTrendData.size() - 1;
            }
            bottomText18.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getNoLineZT(), 2));
            bottomText23.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getDTNum(), 2));
            amountText.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getPrtZTNum(), 2));
            bottomText16.setText(dayTrendData.get(index).getDisplayTime());
            // On tab 1 with isBottomEnabled these two counts show placeholders. Otherwise they
            // always come from the latest point, not from the highlighted index.
            if (trendTabIndex == 1 && isBottomEnabled) {
                leftCountText.setText("--家");
                bottomText.setText("--家");
            } else {
                leftCountText.setText(RTBPUntils.formatChartValue(dayTrendData.get(dayTrendData.size() - 1).getPrtZTNum(), 2));
                bottomText.setText(RTBPUntils.formatChartValue(dayTrendData.get(dayTrendData.size() - 1).getDTNum(), 2));
            }
        } else {
            bottomText3.setText("");
            bottomText18.setText("");
            bottomText23.setText("");
            amountText.setText("");
            bottomText16.setText("");
        }
    }

    /**
     * As with the profit series, the x index is taken before the model is appended, so labels, the
     * three entry lists and dayTrendData share one index per point.
     */
    private void addRiseAndFallTrend(RTBP_RiseAndFallTrendModel model) {
        trendLabels.add(model.getDisplayTime());
        trendEntries1.add(new Entry(model.getNoLineZT(), dayTrendData.size()));
        trendEntries2.add(new Entry(model.getPrtZTNum(), dayTrendData.size()));
        trendDtEntries.add(new Entry(model.getDTNum(), dayTrendData.size()));

        dayTrendData.add(model);
    }
}
