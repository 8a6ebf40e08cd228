package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps several intraday series, each as parallel lists of labels, chart entries and models.
 * Within one series every list must have the same length, because a point's x index is its
 * position in the model list.
 */
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    // --- Tab state ---
    private boolean closureSelected;
    /**
     * Only takes effect while riseAndFallTrendIndex is 1; both count texts then show "--家".
     */
    private boolean hideStockCount;
    private boolean allContrastShown;
    private boolean shContrastShown;
    private boolean szContrastShown;
    private boolean zxbContrastShown;
    private boolean cybContrastShown;
    /**
     * 1 switches the trend summary to the average of all points and lets the stock counts be
     * hidden.
     */
    private int riseAndFallTrendIndex;
    /**
     * 0 selects all, 1 sh, 2 sz, 3 zxb and 4 cyb. Any other value leaves the contrast texts
     * unchanged.
     */
    private int riseAndFallContrastIndex;

    private Type listType;
    private LineData lineData;

    // --- Containers ---
    private LinearLayout trendLayout;
    private LinearLayout contentLayout;
    private LinearLayout contentLayout2;
    private View coverView;
    private View coverView2;
    private List<TextView> tabTexts;
    private List<View> tabViews;

    // --- Center line popular ---
    private ArrayList<Entry> popularEntries;
    private ArrayList<Entry> popularEntries2;
    private List<RTBP_CenterLinePopularModel> popularModels;
    private List<RTBP_CenterLinePopularModel> popularModels2;

    // --- Profit making effect ---
    private ArrayList<String> profitLabels;
    private ArrayList<Entry> profitShIndexEntries;
    private ArrayList<Entry> profitLimitUpEntries;
    private List<RTBP_ProfitMakingEffectModel> profitModels;

    // --- Rise and fall trend ---
    private ArrayList<String> trendLabels;
    private ArrayList<Entry> noLineEntries;
    private ArrayList<Entry> prtZtEntries;
    private ArrayList<Entry> dtEntries;
    private List<RTBP_RiseAndFallTrendModel> trendModels;

    private ArrayList<String> trendLabels2;
    private ArrayList<Entry> noLineEntries2;
    private ArrayList<Entry> prtZtEntries2;
    private ArrayList<Entry> dtEntries2;
    private List<RTBP_RiseAndFallTrendModel> trendModels2;

    // --- Rise and fall contrast ---
    private LineChart upDownChart;
    private ArrayList<String> contrastLabels;
    private ArrayList<Entry> upEntries;
    private ArrayList<Entry> downEntries;
    private LineChart shChart;
    private ArrayList<String> shLabels;
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> shDownEntries;
    private LineChart szChart;
    private ArrayList<String> szLabels;
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;
    private LineChart zxbChart;
    private ArrayList<String> zxbLabels;
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    private LineChart cybChart;
    private ArrayList<String> cybLabels;
    private ArrayList<Entry> cybUpEntries;
    private ArrayList<Entry> cybDownEntries;
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;

    // --- Uncompleted closure ---
    private LineChart closureChart;
    private ArrayList<String> closureLabels;
    private ArrayList<Entry> closureEntries;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;

    // --- Text views ---
    private TextView topText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView tipText;
    private TextView hintText;
    private TextView noteText;
    private TextView popularTimeText;
    private TextView popularUpText;
    private TextView popularDownText;
    private TextView popularTimeText2;
    private TextView popularUpText2;
    private TextView popularDownText2;
    private TextView profitSummaryText;
    private TextView profitTimeText;
    private TextView profitShIndexText;
    private TextView profitLimitUpText;
    private TextView redMoneyDateText;
    private TextView redMoneyHighText;
    private TextView redMoneyLowText;
    private TextView noLineAvgText;
    private TextView trendTimeText;
    private TextView noLineText;
    private TextView prtZtText;
    private TextView dtText;
    private TextView prtZtCountText;
    private TextView dtCountText;
    private TextView trendTitleText;
    private TextView trendSubtitleText;
    private TextView trendTipText;
    private TextView contrastSummaryText;
    private TextView contrastTimeText;
    private TextView contrastUpText;
    private TextView contrastDownText;
    private TextView closureSummaryText;
    private TextView closureTimeText;
    private TextView closureCountText;
    private TextView closureRateText;

    // ---------------------------------------------------------------
    //  JSON parsing
    // ---------------------------------------------------------------

    private void parseContrastJson(JSONArray jsonArray) {
        // Applies one pushed row to the contrast series and its five charts. Field 1 is both the
        // point's label and the key used to spot a repeated point.
        String time = jsonArray.optString(1);
        // A row whose field 34 is "0" is appended; any other value clears the series.
        if ("0".equals(jsonArray.optString(34))) {
            // Fields 14 to 25 must hold integer text. Integer.parseInt throws on anything else
            // before any list is touched, so such a row changes no series.
            RTBP_RiseAndFallcontrastModel contrast = new RTBP_RiseAndFallcontrastModel();
            contrast.setDisplayTime(time);
            contrast.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            contrast.setDownNum(Integer.parseInt(jsonArray.optString(15)));
            contrast.setSHUPNum(Integer.parseInt(jsonArray.optString(18)));
            contrast.setSHDownNum(Integer.parseInt(jsonArray.optString(19)));
            contrast.setSZUPNum(Integer.parseInt(jsonArray.optString(20)));
            contrast.setSZDownNum(Integer.parseInt(jsonArray.optString(21)));
            contrast.setZXBUPNum(Integer.parseInt(jsonArray.optString(22)));
            contrast.setZXBDownNum(Integer.parseInt(jsonArray.optString(23)));
            contrast.setCYBUPNum(Integer.parseInt(jsonArray.optString(24)));
            contrast.setCYBDownNum(Integer.parseInt(jsonArray.optString(25)));

            // While upEntries is null, the row only goes into contrastModels and to the show
            // methods. The entry lists are not appended here, so every later row depends on
            // upEntries having been set.
            if (upEntries == null) {
                contrastModels.add(contrast);
                showUpDownContrast(contrastModels);
                showSzContrast(contrastModels);
                showShContrast(contrastModels);
                showZxbContrast(contrastModels);
                showCybContrast(contrastModels);
            } else {
                // A row with the same time as the last point replaces it
                if (contrastLabels.size() > 0 && contrastLabels.get(contrastLabels.size() - 1).equals(time)) {
                    // All sixteen lists drop their last element together, and contrastModels goes
                    // last, so the replacement keeps the same x index. With 10 points the old last
                    // point sits at x 9; after removal, addContrastModel gives the new one x 9
                    // again.
                    contrastLabels.remove(contrastLabels.size() - 1);
                    upEntries.remove(upEntries.size() - 1);
                    downEntries.remove(downEntries.size() - 1);
                    shLabels.remove(shLabels.size() - 1);
                    shUpEntries.remove(shUpEntries.size() - 1);
                    shDownEntries.remove(shDownEntries.size() - 1);
                    szLabels.remove(szLabels.size() - 1);
                    szUpEntries.remove(szUpEntries.size() - 1);
                    szDownEntries.remove(szDownEntries.size() - 1);
                    zxbLabels.remove(zxbLabels.size() - 1);
                    zxbUpEntries.remove(zxbUpEntries.size() - 1);
                    zxbDownEntries.remove(zxbDownEntries.size() - 1);
                    cybLabels.remove(cybLabels.size() - 1);
                    cybUpEntries.remove(cybUpEntries.size() - 1);
                    cybDownEntries.remove(cybDownEntries.size() - 1);
                    contrastModels.remove(contrastModels.size() - 1);
                }
                // Equal minimum and maximum pin the window to exactly 242 x units, however many
                // points exist. Auto scaling refits the y axis to the points in view.
                addContrastModel(contrast);
                upDownChart.setVisibleXRange(242f, 242f);
                upDownChart.setAutoScaleMinMaxEnabled(true);
                // The entry lists are changed in place, so the chart has to be notified before
                // invalidate redraws it.
                upDownChart.notifyDataSetChanged();
                upDownChart.invalidate();

                shChart.setVisibleXRange(242f, 242f);
                shChart.setAutoScaleMinMaxEnabled(true);
                shChart.notifyDataSetChanged();
                shChart.invalidate();

                szChart.setVisibleXRange(242f, 242f);
                szChart.setAutoScaleMinMaxEnabled(true);
                szChart.notifyDataSetChanged();
                szChart.invalidate();

                zxbChart.setVisibleXRange(242f, 242f);
                zxbChart.setAutoScaleMinMaxEnabled(true);
                zxbChart.notifyDataSetChanged();
                zxbChart.invalidate();

                cybChart.setVisibleXRange(242f, 242f);
                cybChart.setAutoScaleMinMaxEnabled(true);
                cybChart.notifyDataSetChanged();
                cybChart.invalidate();
            }
            setStatusVisibility(View.GONE);
        } else {
            // contrastModels is cleared only in this branch, so while upEntries is null it keeps
            // its rows across a clearing row.
            if (upEntries != null && upEntries.size() > 0) {
                contrastLabels.clear();
                upEntries.clear();
                downEntries.clear();
                shLabels.clear();
                shUpEntries.clear();
                shDownEntries.clear();
                szLabels.clear();
                szUpEntries.clear();
                szDownEntries.clear();
                zxbLabels.clear();
                zxbUpEntries.clear();
                zxbDownEntries.clear();
                cybLabels.clear();
                cybUpEntries.clear();
                cybDownEntries.clear();
                contrastModels.clear();
            }
            setStatusVisibility(View.VISIBLE);
        }
        // Text is refreshed only when the chart for the selected contrast tab is shown. -1 selects
        // the latest point, and an empty list blanks the texts.
        if ((riseAndFallContrastIndex == 0 && allContrastShown)
                || (riseAndFallContrastIndex == 1 && shContrastShown)
                || (riseAndFallContrastIndex == 2 && szContrastShown)
                || (riseAndFallContrastIndex == 3 && zxbContrastShown)
                || (riseAndFallContrastIndex == 4 && cybContrastShown)) {
            showContrast(contrastModels, -1);
        }
    }

    /**
     * Same flow as parseContrastJson for the closure series. Field 26 is parsed as an int and
     * field 27 as a float, and a value that cannot be parsed throws before any list changes.
     */
    private void parseClosureJson(JSONArray jsonArray) {
        String time = jsonArray.optString(1);
        if ("0".equals(jsonArray.optString(34))) {
            RTBP_UncompletedClosureTodayModel closure = new RTBP_UncompletedClosureTodayModel();
            closure.setDisplayTime(time);
            closure.setZBNum(Integer.parseInt(jsonArray.optString(26)));
            closure.setZBL(Float.parseFloat(jsonArray.optString(27)));
            if (closureEntries == null) {
                closureModels.add(closure);
                showZbLine(closureModels);
            } else {
                if (closureLabels.size() > 0 && closureLabels.get(closureLabels.size() - 1).equals(time)) {
                    closureLabels.remove(closureLabels.size() - 1);
                    closureEntries.remove(closureEntries.size() - 1);
                    closureModels.remove(closureModels.size() - 1);
                }
                addClosureModel(closure);
            }
            // This refresh also runs for the first row, so closureChart must already exist while
            // closureEntries is still null.
            closureChart.setVisibleXRange(242f, 242f);
            closureChart.setAutoScaleMinMaxEnabled(true);
            closureChart.notifyDataSetChanged();
            closureChart.invalidate();
            setStatusVisibility(View.GONE);
        } else {
            if (closureEntries != null && closureEntries.size() > 0) {
                closureLabels.clear();
                closureEntries.clear();
                closureModels.clear();
            }
            setStatusVisibility(View.VISIBLE);
        }
        // Text follows the closure series only while that view is selected; -1 shows the latest
        // point.
        if (closureSelected) {
            showClosure(closureModels, -1);
        }
    }

    // ---------------------------------------------------------------
    //  Show / update UI
    // ---------------------------------------------------------------

    private void showPopular(List<RTBP_CenterLinePopularModel> models, int index) {
        // index is a position in models, or -1 for the latest point. Any other value outside the
        // list throws IndexOutOfBoundsException.
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            popularDownText.setText(RTBPUntils.d(models.get(index).getDownCount(), 3));
            popularUpText.setText(RTBPUntils.d(models.get(index).getUpCount(), 3));
            popularTimeText.setText(models.get(index).getDisplayTime());
        } else {
            popularDownText.setText("");
            popularUpText.setText("");
            popularTimeText.setText("");
        }
    }

    private void showProfitMaking(List<RTBP_ProfitMakingEffectModel> models, int index) {
        if (models.size() > 0) {
            // The summary always reflects the latest point, while the detail texts follow index.
            profitSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getZRZTGZF()), 4));
            if (index == -1) {
                index = models.size() - 1;
            }
            profitTimeText.setText(models.get(index).getDisplayTime());
            profitShIndexText.setText(RTBPUntils.d(models.get(index).getSHZSZF(), 1));
            profitLimitUpText.setText(RTBPUntils.d(models.get(index).getZRZTGZF(), 1));
        } else {
            profitSummaryText.setText("");
            profitTimeText.setText("");
            profitShIndexText.setText("");
            profitLimitUpText.setText("");
        }
    }

    private void showRedMoneyCounts(List<RTBP_RedMoneyHighLowCountModel> models, int index, int lineIndex) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            String lowCount = null;
            String highCount = null;
            // lineIndex 0 to 3 picks the series. Any other value leaves both strings null, which
            // the TextViews show as empty text.
            if (lineIndex == 0) {
                lowCount = RTBPUntils.d(models.get(index).getDay1_low_count(), 3);
                highCount = RTBPUntils.d(models.get(index).getDay1_high_count(), 3);
            } else if (lineIndex == 1) {
                lowCount = RTBPUntils.d(models.get(index).getDay2_low_count(), 3);
                highCount = RTBPUntils.d(models.get(index).getDay2_high_count(), 3);
            } else if (lineIndex == 2) {
                lowCount = RTBPUntils.d(models.get(index).getDay3_low_count(), 3);
                highCount = RTBPUntils.d(models.get(index).getDay3_high_count(), 3);
            } else if (lineIndex == 3) {
                lowCount = RTBPUntils.d(models.get(index).getMin120_low_count(), 3);
                highCount = RTBPUntils.d(models.get(index).getMin120_high_count(), 3);
            }
            redMoneyLowText.setText(lowCount);
            redMoneyHighText.setText(highCount);
            redMoneyDateText.setText(models.get(index).getDate());
        } else {
            redMoneyLowText.setText("");
            redMoneyHighText.setText("");
            redMoneyDateText.setText("");
        }
    }

    private void addProfitModel(RTBP_ProfitMakingEffectModel model) {
        profitLabels.add(model.getDisplayTime());
        // The x index is the model count before this add, so the entries must be added before the
        // model. Swapping the two steps would shift every point one place to the right.
        profitShIndexEntries.add(new Entry(model.getSHZSZF(), profitModels.size()));
        profitLimitUpEntries.add(new Entry(model.getZRZTGZF(), profitModels.size()));
        profitModels.add(model);
    }

    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> models, int index) {
        if (models.size() > 0) {
            String avgNoLine = String.valueOf(models.get(models.size() - 1).getNoLineZT());
            // On the second tab the summary is the average over all points
            if (riseAndFallTrendIndex == 1) {
                int avgSum = 0;
                for (int i = 0; i < models.size(); i++) {
                    avgSum += models.get(i).getNoLineZT();
                }
                // Integer division truncates. For example, values 3, 4 and 4 sum to 11 and average
                // 3.
                avgNoLine = String.valueOf(avgSum / models.size());
            }
            noLineAvgText.setText(RTBPUntils.e(avgNoLine, 1));
            if (index == -1) {
                index = models.size() - 1;
            }
            noLineText.setText(RTBPUntils.d(models.get(index).getNoLineZT(), 2));
            dtText.setText(RTBPUntils.d(models.get(index).getDTNum(), 2));
            prtZtText.setText(RTBPUntils.d(models.get(index).getPrtZTNum(), 2));
            trendTimeText.setText(models.get(index).getDisplayTime());
            // Unlike the texts above, the counts ignore index and always use the latest point. An
            // empty list leaves both count texts as they were.
            if (riseAndFallTrendIndex == 1 && hideStockCount) {
                prtZtCountText.setText("--家");
                dtCountText.setText("--家");
            } else {
                prtZtCountText.setText(RTBPUntils.d(models.get(models.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.d(models.get(models.size() - 1).getDTNum(), 2));
            }
        } else {
            noLineAvgText.setText("");
            noLineText.setText("");
            dtText.setText("");
            prtZtText.setText("");
            trendTimeText.setText("");
        }
    }

    private void addTrendModel(RTBP_RiseAndFallTrendModel model) {
        trendLabels.add(model.getDisplayTime());
        noLineEntries.add(new Entry(model.getNoLineZT(), trendModels.size()));
        prtZtEntries.add(new Entry(model.getPrtZTNum(), trendModels.size()));
        dtEntries.add(new Entry(model.getDTNum(), trendModels.size()));
        trendModels.add(model);
    }

    private void showContrast(List<RTBP_RiseAndFallcontrastModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            if (riseAndFallContrastIndex == 0) {
                // The summary always uses the latest point. Only the second argument to
                // RTBPUntils.e differs from tab to tab.
                contrastSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getUPNum()), 2));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.d(models.get(index).getUPNum(), 2));
                contrastDownText.setText(RTBPUntils.d(models.get(index).getDownNum(), 2));
            } else if (riseAndFallContrastIndex == 1) {
                contrastSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getSHUPNum()), 21));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.d(models.get(index).getSHUPNum(), 2));
                contrastDownText.setText(RTBPUntils.d(models.get(index).getSHDownNum(), 2));
            } else if (riseAndFallContrastIndex == 2) {
                contrastSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getSZUPNum()), 22));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.d(models.get(index).getSZUPNum(), 2));
                contrastDownText.setText(RTBPUntils.d(models.get(index).getSZDownNum(), 2));
            } else if (riseAndFallContrastIndex == 3) {
                contrastSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getZXBUPNum()), 23));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.d(models.get(index).getZXBUPNum(), 2));
                contrastDownText.setText(RTBPUntils.d(models.get(index).getZXBDownNum(), 2));
            } else if (riseAndFallContrastIndex == 4) {
                contrastSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getCYBUPNum()), 24));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.d(models.get(index).getCYBUPNum(), 2));
                contrastDownText.setText(RTBPUntils.d(models.get(index).getCYBDownNum(), 2));
            }
        } else {
            contrastSummaryText.setText("");
            contrastTimeText.setText("");
            contrastUpText.setText("");
            contrastDownText.setText("");
        }
    }

    /**
     * Kept apart from the first trend series. Its x indexes count from trendModels2, so each
     * series starts at 0 on its own.
     */
    private void addTrendModel2(RTBP_RiseAndFallTrendModel model) {
        trendLabels2.add(model.getDisplayTime());
        noLineEntries2.add(new Entry(model.getNoLineZT(), trendModels2.size()));
        prtZtEntries2.add(new Entry(model.getPrtZTNum(), trendModels2.size()));
        dtEntries2.add(new Entry(model.getDTNum(), trendModels2.size()));
        trendModels2.add(model);
    }

    /**
     * Every parser reads the same row by position. optString gives "" for a missing field instead
     * of throwing, so only the JSONArray constructor raises JSONException here, and malformed text
     * skips the whole update.
     */
    private void parseResponse(String responseJson) {
        try {
            final JSONArray jsonArray = new JSONArray(responseJson);
            parseTrendJson(jsonArray);
            parseLineJson(jsonArray);
            parseContrastJson(jsonArray);
            parseClosureJson(jsonArray);
            parseCenterJson(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addContrastModel(RTBP_RiseAndFallcontrastModel model) {
        contrastLabels.add(model.getDisplayTime());
        // All ten entries of one row share the same x index, contrastModels.size(), so
        // contrastModels must be appended last.
        upEntries.add(new Entry(model.getUPNum(), contrastModels.size()));
        downEntries.add(new Entry(model.getDownNum(), contrastModels.size()));
        shLabels.add(model.getDisplayTime());
        shUpEntries.add(new Entry(model.getSHUPNum(), contrastModels.size()));
        shDownEntries.add(new Entry(model.getSHDownNum(), contrastModels.size()));
        szLabels.add(model.getDisplayTime());
        szUpEntries.add(new Entry(model.getSZUPNum(), contrastModels.size()));
        szDownEntries.add(new Entry(model.getSZDownNum(), contrastModels.size()));
        zxbLabels.add(model.getDisplayTime());
        zxbUpEntries.add(new Entry(model.getZXBUPNum(), contrastModels.size()));
        zxbDownEntries.add(new Entry(model.getZXBDownNum(), contrastModels.size()));
        cybLabels.add(model.getDisplayTime());
        cybUpEntries.add(new Entry(model.getCYBUPNum(), contrastModels.size()));
        cybDownEntries.add(new Entry(model.getCYBDownNum(), contrastModels.size()));
        contrastModels.add(model);
    }

    private void showClosure(List<RTBP_UncompletedClosureTodayModel> models, int index) {
        if (models.size() > 0) {
            // As in showProfitMaking, the summary uses the latest point rather than index.
            closureSummaryText.setText(RTBPUntils.e(String.valueOf(models.get(models.size() - 1).getZBL()), 3));
            if (index == -1) {
                index = models.size() - 1;
            }
            closureTimeText.setText(models.get(index).getDisplayTime());
            closureCountText.setText(RTBPUntils.d(models.get(index).getZBNum(), 2));
            closureRateText.setText(RTBPUntils.d(models.get(index).getZBL(), 1));
        } else {
            closureSummaryText.setText("");
            closureTimeText.setText("");
            closureCountText.setText("");
            closureRateText.setText("");
        }
    }

    private void addClosureModel(RTBP_UncompletedClosureTodayModel model) {
        closureLabels.add(model.getDisplayTime());
        closureEntries.add(new Entry(model.getZBNum(), closureModels.size()));
        closureModels.add(model);
    }

    /**
     * Same rules as showPopular, applied to the second set of texts.
     */
    private void showPopular2(List<RTBP_CenterLinePopularModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            popularDownText2.setText(RTBPUntils.d(models.get(index).getDownCount(), 3));
            popularUpText2.setText(RTBPUntils.d(models.get(index).getUpCount(), 3));
            popularTimeText2.setText(models.get(index).getDisplayTime());
        } else {
            popularDownText2.setText("");
            popularUpText2.setText("");
            popularTimeText2.setText("");
        }
    }

}
