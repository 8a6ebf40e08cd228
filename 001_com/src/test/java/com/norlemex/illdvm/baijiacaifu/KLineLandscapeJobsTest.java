package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Landscape K-line jobs (M10): KLineMainActivity as the stock detail's expand button opens it. */
@RunWith(RobolectricTestRunner.class)
public class KLineLandscapeJobsTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Test
    public void m10_landscapeDayKShowsTheServersBars() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        Chart<?> chart = chartOf(main, KdayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
        JSONObject sent = new JSONObject(stand.server.lastRequest("GetKLine").json());
        assertEquals("day", sent.getString("type"));
        assertEquals("600519", sent.getString("SecurityID"));
    }

    @Test
    public void m10_weekTabShowsTheServersWeekBars() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_wK).performClick();
        Chart<?> chart = chartOf(main, KweekFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
        assertEquals("week", new JSONObject(stand.server.lastRequest("GetKLine").json()).getString("type"));
    }

    @Test
    public void m10_minuteTabShowsTheServersMinuteBars() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("getMinuteKline", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_1MK).performClick();
        Chart<?> chart = chartOf(main, KminuteFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
        assertEquals("600519", new JSONObject(stand.server.lastRequest("getMinuteKline").json()).getString("SecurityID"));
    }

    @Test
    public void m10_moreTabsTwoDayChoiceShowsTheServersBars() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("ManyDaysKline", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.day_2).performClick();
        Chart<?> chart = chartOf(main, KmanydayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
        assertEquals("2", new JSONObject(stand.server.lastRequest("ManyDaysKline").json()).getString("several_days"));
    }

    @Test
    public void m10_touchingADayBarShowsThatBarsVolumes() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        Chart<?> chart = chartOf(main, KdayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        // The finger on the candle of 2024-05-11 (bar 10); the candle data is the last of the combined data.
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        assertEquals("1000.10手", ((TextView) main.findViewById(R.id.txt_Volume)).getText().toString());
        assertEquals("30.00手", ((TextView) main.findViewById(R.id.txt_Volume5)).getText().toString());
        assertEquals("40.00手", ((TextView) main.findViewById(R.id.txt_Volume30)).getText().toString());
    }

    @Test
    public void m10_touchingADayBarShowsItsTrendChannelFlySkyAndDoubleGoldValues() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        Chart<?> chart = chartOf(main, KdayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        chart.highlightTouch(new Highlight(12, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // Bar 12 closes at 1612 (bar i: close 1600 + i, high close + 5). Channel up: the mean high of bars 0..12.
        assertEquals("1611.00", ((TextView) main.findViewById(R.id.txt_stock_upValue)).getText().toString());
        // Fly-sky: the closes rise by 1 a bar, so the efficiency is 1 and the smoothing 0.8² = 0.64 from
        // bar 10 (dma = 1610, EMA3 1610): dma 1610.64 then 1611.5104, EMA3 1610.4267 then 1611.1492.
        assertEquals("1611.15", ((TextView) main.findViewById(R.id.txt_flysky_likuiValue)).getText().toString());
        // Double gold H1: EMA6 of the close, e(i) = (2 close + 5 e(i - 1)) / 7 from 1600, = 1612 - 2.5 (1 - (5/7)^12).
        assertEquals("1609.54", ((TextView) main.findViewById(R.id.txt_stock_H1Value)).getText().toString());
    }

    /** The main chart of the shown fragment of class cls. */
    private static Chart<?> chartOf(KLineMainActivity main, Class<? extends Fragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) {
                return f.getView().findViewById(R.id.aCombinedchart);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** The landscape screen as the stock detail's expand button opens it (JumpActivity.JumpFromStockDetailToKLineMain). */
    private KLineMainActivity openLandscape(String code, String name, int kType) {
        Bundle b = new Bundle();
        b.putString("SecurityID", code);
        b.putInt("kType", kType);
        b.putString("newValue", "1700.50");
        b.putString("preValue", "10.50");
        b.putString("preValue2", "0.62");
        b.putString("SecurityName", name);
        b.putString("tColor", "0");
        b.putString("nowDTime", "20240530");
        b.putInt("CharacteristicIndex", 0);
        b.putString("CharacteristicIndexList", "[]");
        b.putBoolean("isVisibleRedPoint", false);
        b.putString("StockType", "day");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLineMainActivity.class).putExtras(b);
        return Robolectric.buildActivity(KLineMainActivity.class, intent).setup().get();
    }

    /** count daily bars of columns cells each: date, open, close, high, low, volume, previous close, then "0",
     *  but the 30- and 5-minute opening volumes (cells 61, 62) of bar i are 3000 + 100 i and 2000 + 100 i. */
    private static String kLines(int count, int columns) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONArray row = new JSONArray();
            float close = 1600 + i;
            row.put(String.format("202405%02d", i + 1)).put(close - 2).put(close).put(close + 5).put(close - 6)
                    .put(100000 + i).put(close - 1);
            while (row.length() < columns) {
                row.put("0");
            }
            row.put(61, 3000 + 100 * i).put(62, 2000 + 100 * i);
            rows.put(row);
        }
        return "{\"result\":\"0\",\"data1\":\"20240530\",\"data\":" + rows + "}";
    }

    /** What the start leaves in prefs "data" for a guest who has paid for nothing, with the chart defaults. */
    private static void startedAsGuest() throws Exception {
        String answer = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getAuthorityByMember.json")), StandardCharsets.UTF_8);
        MyUtils.judgeAuthorityByMember(new JSONObject(answer).getJSONObject("data"), prefs().edit(), prefs(), new Gson());
        prefs().edit().putInt("FuQuan", 1)
                .putString("ZWXLineMain", new Gson().toJson(KLineUntils.createAllLineModels()))
                .putString("ZWXLineSel", new Gson().toJson(KLineUntils.createDefaultLines())).commit();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
