package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
        KLineMainActivity main = onLandscapeDay();
        Chart<?> chart = chartOf(main, KdayFragment.class);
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
        JSONObject sent = new JSONObject(stand.server.lastRequest("getMinuteKline").json());
        assertEquals("600519", sent.getString("SecurityID"));
        assertEquals(30, sent.getInt("Time"));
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
        stand.waitUntil(() -> stand.server.lastRequest("ManyDaysKline") != null);
        assertEquals("2", new JSONObject(stand.server.lastRequest("ManyDaysKline").json()).getString("several_days"));
    }

    @Test
    public void m10_touchingADayBarShowsThatBarsVolumes() throws Exception {
        KLineMainActivity main = onLandscapeDay();
        Chart<?> chart = chartOf(main, KdayFragment.class);
        // The finger on the candle of 2024-05-11 (bar 10); the candle data is the last of the combined data.
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        assertEquals("1000.10手", ((TextView) main.findViewById(R.id.txt_Volume)).getText().toString());
        assertEquals("30.00手", ((TextView) main.findViewById(R.id.txt_Volume5)).getText().toString());
        assertEquals("40.00手", ((TextView) main.findViewById(R.id.txt_Volume30)).getText().toString());
    }

    @Test
    public void m10_touchingADayBarShowsItsTrendChannelFlySkyAndDoubleGoldValues() throws Exception {
        KLineMainActivity main = onLandscapeDay();
        Chart<?> chart = chartOf(main, KdayFragment.class);
        chart.highlightTouch(new Highlight(12, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // Bar 12 closes at 1612 (bar i: close 1600 + i, high close + 5). Channel up: the mean high of bars 0..12.
        assertEquals("1611.00", ((TextView) main.findViewById(R.id.txt_stock_upValue)).getText().toString());
        // Fly-sky: the closes rise by 1 a bar, so the efficiency is 1 and the smoothing 0.8² = 0.64 from
        // bar 10 (dma = 1610, EMA3 1610): dma 1610.64 then 1611.5104, EMA3 1610.4267 then 1611.1492.
        assertEquals("1611.15", ((TextView) main.findViewById(R.id.txt_flysky_likuiValue)).getText().toString());
        // Double gold H1: EMA6 of the close, e(i) = (2 close + 5 e(i - 1)) / 7 from 1600, = 1612 - 2.5 (1 - (5/7)^12).
        assertEquals("1609.54", ((TextView) main.findViewById(R.id.txt_stock_H1Value)).getText().toString());
    }

    @Test
    public void m10_dayMaViewsBaseLineCarriesTheBarHighs() throws Exception {
        KLineMainActivity main = onLandscapeDay();
        Chart<?> chart = chartOf(main, KdayFragment.class);
        // The MA view's first (transparent) line carries the crosshair: at bar 12 the high, 1612 + 5.
        assertEquals(1617f, ((CombinedData) chart.getData()).getLineData().getDataSets().get(0).getEntryForXIndex(12).getVal(), 0.001f);
    }

    @Test
    public void m10_choosingFlySkyKeepsTheDayCandlesOnTheChart() throws Exception {
        KLineMainActivity main = onLandscapeDay();
        Chart<?> chart = chartOf(main, KdayFragment.class);
        // The left menu's fly-sky row (index 3).
        ListView menu = chart.getRootView().findViewById(R.id.lv_leftMenu);
        for (int p = 0; p < menu.getAdapter().getCount(); p++) {
            if (((KLineCharacteristicIndex) menu.getAdapter().getItem(p)).getIndex() == KLineUntils.flyToSkySignal) {
                menu.performItemClick(menu.getAdapter().getView(p, null, menu), p, p);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The fly-sky line (the EMA3 worked out in the test above: 1611.1492 at bar 12) is drawn ...
        assertEquals(1611.149f, ((CombinedData) chart.getData()).getLineData().getDataSets().get(1).getEntryForXIndex(12).getVal(), 0.001f);
        // ... over the day candles: bar 12 closes at 1612, high 1617, low 1606.
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        assertTrue(all.get(all.size() - 1) instanceof CandleData);
        CandleEntry candle = (CandleEntry) ((CandleData) all.get(all.size() - 1)).getDataSets().get(0).getEntryForXIndex(12);
        assertEquals(1612f, candle.getClose(), 0.001f);
        assertEquals(1617f, candle.getHigh(), 0.001f);
        assertEquals(1606f, candle.getLow(), 0.001f);
    }

    @Test
    public void m10_weekTabUsesTheStoredKdjSettings() throws Exception {
        startedAsGuest();
        // KDJ(5,3,3) as the KDJ settings dialog leaves it.
        prefs().edit().putInt("KDJN1", 5).putInt("KDJN2", 3).putInt("KDJN3", 3).commit();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_wK).performClick();
        Chart<?> chart = chartOf(main, KweekFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // RSV: 100 at bar 0, (6 + i) / (11 + i) for bars 1..3 (range from bar 0), 10 / 15 from bar 4 (5 bars:
        // close 1600 + i, high 1605 + i, low 1590 + i); K = (RSV + 2 K') / 3 from 55.27, which is 66.28 at bar 10.
        assertEquals("66.28", ((TextView) tabOf(chart, R.id.txt_aKDJ_K).findViewById(R.id.txt_aKDJ_K)).getText().toString());
    }

    @Test
    public void m10_moreTabsManyDayChartDrawsTheMaLines() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("ManyDaysKline", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.day_2).performClick();
        Chart<?> chart = chartOf(main, KmanydayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        // The close line, then the default MA lines 5, 10, 20 and 60; MA5 at bar 10 is the mean close of bars 6..10.
        List<ILineDataSet> lines = ((CombinedData) chart.getData()).getLineData().getDataSets();
        assertEquals(5, lines.size());
        assertEquals(1608f, lines.get(1).getEntryForXIndex(10).getVal(), 0.001f);
    }

    // Needs fragment_kline_1 to start with aCandleChart (and linear_boll) gone (res-requests.md, weekmany): with
    // both charts shown the BOLL tab click does nothing. Verified passing with that start state.
    @Test
    public void m10_moreTabsManyDayBollTabShowsTheBollValuesOfATouchedBar() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("ManyDaysKline", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.day_2).performClick();
        View tab = tabOf(chartOf(main, KmanydayFragment.class), R.id.txt_aBoll);
        Chart<?> boll = tab.findViewById(R.id.aCandleChart);
        stand.waitUntil(() -> boll.getData() != null);
        tab.findViewById(R.id.txt_aBoll).performClick();
        boll.highlightTouch(new Highlight(25, Float.NaN, ((CombinedData) boll.getData()).getAllData().size() - 1, 0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_boll).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.linear_MaValue).getVisibility());
    }

    @Test
    public void m10_moreTabsManyDayFeeIconOpensTheMallOfTheChosenIndex() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("ManyDaysKline", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.day_2).performClick();
        Chart<?> chart = chartOf(main, KmanydayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        View tab = tabOf(chart, R.id.lv_leftMenu);
        // The left menu's entry of index 5 (the sixth, the life/death line), then the fee icon.
        ListView menu = tab.findViewById(R.id.lv_leftMenu);
        int row = 0;
        while (((KLineCharacteristicIndex) menu.getAdapter().getItem(row)).getIndex() != 5) {
            row++;
        }
        menu.performItemClick(null, row, row);
        tab.findViewById(R.id.img_klineFei).performClick();
        Intent mall = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).peekNextStartedActivity() != null) {
            mall = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SingleProductMallWebActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("2", mall.getStringExtra("GOODS_TYPE"));
    }

    @Test
    public void m10_refreshedAfterMoreWithoutAChoiceTheDayTabShowsTheDayBars() throws Exception {
        KLineMainActivity main = onLandscapeDay();
        // More tapped and its span list left by a tap outside, then the title's refresh button.
        main.findViewById(R.id.txt_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        main.findViewById(R.id.title_right_btn2).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).peekNextStartedActivity() != null) {
            restart = shadowOf(main).getNextStartedActivity();
        }
        KLineMainActivity again = Robolectric.buildActivity(KLineMainActivity.class, restart).setup().get();
        again.findViewById(R.id.txt_dK).performClick();
        Chart<?> chart = chartOf(again, KdayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
    }

    @Test
    public void m10_timeShareTabHidesTheDayChart() throws Exception {
        stand.server.answer("getMinuteStockInfo", StockDetailJobsTest.intradayMinutes());
        KLineMainActivity main = onLandscapeDay();
        main.findViewById(R.id.txt_fenshi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Chart<?> chart = main.findViewById(R.id.line_chart);
        stand.waitUntil(() -> chart.getData() != null && chart.getData().getDataSets().get(0).getEntryCount() == 5);
        // The day chart shown before is hidden under the time-share chart, not drawn beside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KdayFragment) {
                assertTrue(f.isHidden());
            }
        }
    }

    /** The nearest view around chart (within its fragment's view) that holds the view of id. */
    private static View tabOf(View chart, int id) {
        View tab = chart;
        while (tab.findViewById(id) == null) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    @Test
    public void m10_minuteTabShowsTheKeptBarsWhenTheServerFails() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("getMinuteKline", kLines(30, 76));
        KLineMainActivity first = openLandscape("600519", "贵州茅台", 1);
        first.findViewById(R.id.txt_15MK).performClick();
        Chart<?> loaded = chartOf(first, KminuteFragment.class);
        stand.waitUntil(() -> loaded.getData() != null);
        // Opened again while the server fails, the 15-minute tab shows the bars the first opening kept.
        stand.server.answer("getMinuteKline", "{\"result\":\"1\"}");
        KLineMainActivity again = openLandscape("600519", "贵州茅台", 1);
        again.findViewById(R.id.txt_15MK).performClick();
        Chart<?> chart = chartOf(again, KminuteFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
    }

    @Test
    public void m10_aLiveMinuteBarsUpdateContinuesItsMacd() throws Exception {
        startedAsGuest();
        // 30 flat bars at 1600: every EMA is 1600, DIF and DEA 0.
        JSONObject flat = new JSONObject(kLines(30, 76));
        for (int i = 0; i < 30; i++) {
            flat.getJSONArray("data").getJSONArray(i).put(1, 1600).put(2, 1600).put(3, 1600).put(4, 1600);
        }
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("getMinuteKline", flat.toString());
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        main.findViewById(R.id.txt_1MK).performClick();
        Chart<?> chart = chartOf(main, KminuteFragment.class);
        // Once their bars are drawn, the day chart shown first and the minute chart join the stock's quotes.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .filter(m -> m.text().startsWith("[\"joinGroupDetail\"")).count() == 2);
        // A tick of a new 1-minute bar closing at 1951 (d = 351 over the flat 1600), then one with more volume, same close.
        stand.server.send("/quote", minuteTick("20240531", 1951, 500));
        stand.waitUntil(() -> chart.getData().getXValCount() == 33);
        stand.server.send("/quote", minuteTick("20240531", 1951, 600));
        Highlight newBar = new Highlight(30, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0);
        stand.waitUntil(() -> {
            chart.highlightTouch(newBar);
            return "6".equals(textIn(chart, R.id.txt_Volume));
        });
        // The new bar left EMA12 = 1600 + 2d/13, EMA26 = 1600 + 2d/27, DEA = 0.2 DIF = 0.2 * 28d/351 = 5.6.
        // The update continues from there: DIF = d (48/169 - 104/729) = 17416/351 = 49.618,
        // DEA = 0.8 * 5.6 + 0.2 * 49.618 = 14.404, MACD = 2 (DIF - DEA) = 70.43.
        assertEquals("70.43", textIn(chart, R.id.txt_aMACDvalue));
    }

    /** The text of view id in the fragment that holds chart. */
    private static String textIn(View chart, int id) {
        return ((TextView) tabOf(chart, id).findViewById(id)).getText().toString();
    }

    @Test
    public void m10_newMinuteBarsFromTheSocketDrawTheirPricesAndTheNewestCanBeTouched() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("getMinuteKline", kLines(30, 76));
        // Another stock than the other minute tests, whose kept bars would show before the server's.
        KLineMainActivity main = openLandscape("600000", "浦发银行", 1);
        main.findViewById(R.id.txt_1MK).performClick();
        Chart<?> chart = chartOf(main, KminuteFragment.class);
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .filter(m -> m.text().startsWith("[\"joinGroupDetail\"")).count() == 2);
        // Three new 1-minute bars (bars 30, 31, 32): open 1950, high 1960, low 1940, close 1951.
        String[] dates = {"20240531", "20240601", "20240602"};
        for (int n = 0; n < dates.length; n++) {
            stand.server.send("/quote", minuteTick(dates[n], 1950, 1960, 1940, 1951, 500 + 100 * n));
            int count = 33 + n;
            stand.waitUntil(() -> chart.getData().getXValCount() == count);
        }
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        CandleEntry candle = (CandleEntry) ((CandleData) all.get(all.size() - 1)).getDataSets().get(0).getEntryForXIndex(32);
        assertEquals(1960f, candle.getHigh(), 0.001f);
        assertEquals(1940f, candle.getLow(), 0.001f);
        assertEquals(1951f, candle.getClose(), 0.001f);
        // Touching the newest bar shows its volume (700 shares = 7 hands).
        chart.highlightTouch(new Highlight(32, Float.NaN, all.size() - 1, 0));
        assertEquals("7", textIn(chart, R.id.txt_Volume));
    }

    /** A quote tick as the socket sends it, with the 1-minute bar in cells 80-84. */
    private static String minuteTick(String date, float close, float volume) throws Exception {
        return minuteTick(date, close, close, close, close, volume);
    }

    /** As above, with the bar's open, high and low in cells 81-83 and the close in cell 3. */
    private static String minuteTick(String date, float open, float high, float low, float close, float volume) throws Exception {
        JSONArray tick = StockDetailJobsTest.zeros(127);
        tick.put(3, String.valueOf(close)).put(16, "1600").put(80, date).put(81, String.valueOf(open))
                .put(82, String.valueOf(high)).put(83, String.valueOf(low)).put(84, String.valueOf(volume));
        return tick.toString();
    }

    @Test
    public void m10_landscapeIntradayShowsTheServersMinutesAndOrderBookAndATouchedMinutesValues() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        stand.server.answer("getMinuteStockInfo", StockDetailJobsTest.intradayMinutes());
        stand.server.answer("getBuySaleFiveWithTimeSharing", StockDetailJobsTest.orderBook());
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 0);
        Chart<?> chart = main.findViewById(R.id.line_chart);
        // Minutes an earlier opening kept may show first; the server's five replace them.
        stand.waitUntil(() -> chart.getData() != null && chart.getData().getDataSets().get(0).getEntryCount() == 5);
        assertEquals("600519", new JSONObject(stand.server.lastRequest("getMinuteStockInfo").json()).getString("SecurityID"));
        stand.waitUntil(() -> "1689".equals(((TextView) main.findViewById(R.id.buy_a_2)).getText().toString()));
        // Minute 2 (09:32): price 1692, average 1690000 / 1000, +2.00 and +0.12 % over the previous close 1690.
        chart.highlightTouch(new Highlight(2, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_minHighLightVol).getVisibility());
        assertEquals("价格 1692.00", ((TextView) main.findViewById(R.id.tv_mhl_price)).getText().toString());
        assertEquals("均价 1690.00", ((TextView) main.findViewById(R.id.tv_mhl_avprice)).getText().toString());
        assertEquals("涨跌额 +2.00", ((TextView) main.findViewById(R.id.tv_mhl_cha)).getText().toString());
        assertEquals("涨跌幅 +0.12%", ((TextView) main.findViewById(R.id.tv_mhl_per)).getText().toString());
        assertEquals("量30.00手 额507.00万", ((TextView) main.findViewById(R.id.tv_bc_ylt)).getText().toString());
        // A live quote reaches the landscape page over its own socket: the order book and the title price.
        stand.waitUntil(() -> stand.server.socketMessages().stream().anyMatch(m -> m.text().startsWith("[\"joinGroupDetail\"")));
        stand.server.send("/quote", StockDetailJobsTest.liveQuote());
        stand.waitUntil(() -> "1694.00".equals(((TextView) main.findViewById(R.id.buy_a_2)).getText().toString()));
        assertEquals("1696.50", ((TextView) main.findViewById(R.id.txt_KLineMain_Title2)).getText().toString());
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

    /** A guest's landscape day chart of 600519, once it has the server's 30 bars. */
    private KLineMainActivity onLandscapeDay() throws Exception {
        startedAsGuest();
        stand.server.answer("GetKLine", kLines(30, 76));
        KLineMainActivity main = openLandscape("600519", "贵州茅台", 1);
        Chart<?> chart = chartOf(main, KdayFragment.class);
        stand.waitUntil(() -> chart.getData() != null);
        return main;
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
