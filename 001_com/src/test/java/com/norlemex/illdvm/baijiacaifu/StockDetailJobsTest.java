/*
 * Drives the stock detail screen and the screens it opens under Robolectric, with every network
 * answer given by the server that the rule field holds. Each test seeds the shared preferences
 * file "data" as a guest or a member, sets the JSON answers its screens will ask for, opens a
 * screen and waits until the views reflect those answers. It then checks the views and the last
 * request the server saw. Live socket records reach the screens through the same server on the
 * "/quote" path. The builders at the end produce answers with fixed numbers, and the expected
 * texts are derived from those numbers. Some tests reset static fields of fragments first, because
 * those statics outlive earlier tests run in the same process.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.google.gson.Gson;
import com.norlemex.baijiacaifu.F10InfoAnnDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.adapter.F10AnnouncementAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.F10ResearchReportAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Stock detail and K-line jobs M9-M15. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailJobsTest {

    /**
     * Built from SAMPLE_ANSWERS; tests override single methods with answer(), and
     * lastRequest(name) gives the last body sent for that method, or null when it was never asked,
     * as the guest similar-K-line test asserts.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Test
    public void m9_stockDetailShowsTheQuoteAndTheIntradayChartOfTheServersAnswers() throws Exception {
        // Preferences are seeded before the screen is built, so they are in place from its first
        // step.
        startedAsGuest();
        // The quote carries price 1700.50, change 10.50, percentage 0.62 and colour "0"; for this
        // colour the expected texts gain a "+" prefix and a "%" suffix.
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getMinuteStockInfo", minutes());
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        TextView price = detail.findViewById(R.id.tv_price);
        // The price view is filled only once the answer has been handled, so the test polls it
        // rather than reading it right after setup.
        stand.waitUntil(() -> "1700.50".equals(price.getText().toString()));
        assertEquals("+10.50", ((TextView) detail.findViewById(R.id.tv_change)).getText().toString());
        assertEquals("+0.62%", ((TextView) detail.findViewById(R.id.tv_change_per)).getText().toString());
        // json() parses the captured request body, so this checks the screen asked for the code it
        // was opened with.
        assertEquals("600519", json(stand.server.lastRequest("diagnosisStockDetailTop")).getString("SecurityID"));
        // Besides showing the quote, the screen keeps it in its DAO session; unique() expects at
        // most one row for the code.
        StockDetail stored = detail.daoSession.getStockDetailDao().queryBuilder()
                .where(StockDetailDao.Properties.SecurityID.eq("600519")).unique();
        assertEquals("1700.50", stored.getTradePrice());
        Chart<?> intraday = detail.findViewById(R.id.line_chart);
        stand.waitUntil(() -> intraday.getData() != null);
        // minutes() answers five minute rows, so the first data set of the intraday chart holds
        // five entries.
        assertEquals(5, intraday.getData().getDataSets().get(0).getEntryCount());
    }

    // ---- rules of the stock detail (M9) ----

    @Test
    public void m9_haltedStockShowsTheHaltInPlaceOfItsChangeTextsAndAFallingQuoteGetsGreenMinusSigns() throws Exception {
        startedAsGuest();
        // Colour "1" marks a falling quote, and the replace switches data1 from "0" to "1", which
        // the screen shows as the halt status.
        stand.server.answer("diagnosisStockDetailTop", top("1690.00", "10.50", "0.62", "1").replace("\"data1\":\"0\"", "\"data1\":\"1\""));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        TextView status = detail.findViewById(R.id.tv_status);
        stand.waitUntil(() -> "停牌".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, status.getVisibility());
        TextView change = detail.findViewById(R.id.tv_change);
        TextView changePer = detail.findViewById(R.id.tv_change_per);
        assertEquals(View.GONE, change.getVisibility());
        assertEquals(View.GONE, changePer.getVisibility());
        // Though hidden, the change texts are still rewritten, and the answer's unsigned numbers
        // gain minus signs for colour "1".
        assertEquals("-10.50", change.getText().toString());
        assertEquals("-0.62%", changePer.getText().toString());
        // The falling colour #10b872 is expected on both change texts.
        assertEquals(Color.parseColor("#10b872"), change.getCurrentTextColor());
        assertEquals(Color.parseColor("#10b872"), changePer.getCurrentTextColor());
    }

    @Test
    public void m9_scrolledPastTheQuoteTheTitleLineShowsTheChangeThePriceAndThePercentage() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        // Opened as openDetail does, plus the window focus a shown screen gets (where it measures its quote header).
        DiagnosisStockDetailActivity2 detail = Robolectric.buildActivity(DiagnosisStockDetailActivity2.class, new Intent(
                RuntimeEnvironment.getApplication(), DiagnosisStockDetailActivity2.class).putExtra("security_id", "600519")
                .putExtra("symbol", "贵州茅台").putExtra("color", "3")).setup().windowFocusChanged(true).get();
        TextView price = detail.findViewById(R.id.tv_price);
        stand.waitUntil(() -> "1700.50".equals(price.getText().toString()));
        MyScrollView scroll = detail.findViewById(R.id.scroll_view);
        // Scrolls one pixel past the bottom of the quote header; the synthetic ACTION_MOVE then
        // runs the scroll view's touch path at that position before the title line is read.
        scroll.scrollTo(0, detail.findViewById(R.id.rl_top).getBottom() + 1);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        // The title line joins change, price and percentage, with four spaces between each.
        assertEquals("+10.50    1700.50    +0.62%", ((TextView) detail.findViewById(R.id.title_textview_bottom)).getText().toString());
    }

    @Test
    public void m9_leavingTheDetailForAnotherScreenStopsItsKLinePages() throws Exception {
        // quotedDetail returns the controller, so the test can drive the lifecycle one step at a
        // time.
        ActivityController<DiagnosisStockDetailActivity2> screen = quotedDetail("600519", "贵州茅台");
        screen.pause().stop();
        // After stop, every page must be back in CREATED: stopped, but not destroyed.
        for (Fragment page : pages(screen.get())) {
            assertEquals(Lifecycle.State.CREATED, page.getLifecycle().getCurrentState());
        }
    }

    @Test
    public void m9_closingTheDetailTearsDownItsIntradayAndKLinePages() throws Exception {
        ActivityController<DiagnosisStockDetailActivity2> screen = quotedDetail("600519", "贵州茅台");
        // The page list is taken while the screen is alive, so the same instances can be checked
        // after destroy.
        List<Fragment> pages = pages(screen.get());
        screen.pause().stop().destroy();
        for (Fragment page : pages) {
            // A page counts as torn down only when it is both detached and without a view.
            assertTrue(page + " still added", !page.isAdded() && page.getView() == null);
        }
    }

    @Test
    public void m9_closingAStarMarketStocksDetailTearsDownItsIntradayPage() throws Exception {
        // The stock list that DownGupiaoTxtService keeps, with the stock's type 3 (STAR market).
        Path list = Paths.get("/data/data/" + RuntimeEnvironment.getApplication().getPackageName(), "assets", "gupiao.txt");
        // Files.write does not create parent folders, so the assets folder under the app's data
        // directory is made first.
        Files.createDirectories(list.getParent());
        // One JSON object holds a date and a stock_list with a single entry: symbol, code 688981
        // and StockType "3".
        Files.write(list, new JSONObject().put("date", "20240530").put("stock_list", new JSONArray().put(new JSONObject()
                .put("Symbol", "中芯国际").put("SecurityID", "688981").put("StockType", "3"))).toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<DiagnosisStockDetailActivity2> screen = quotedDetail("688981", "中芯国际");
        Fragment intraday = pages(screen.get()).get(0);
        // With type 3, page 0 is expected to be the STAR-market intraday page instead of the usual
        // one.
        assertTrue(intraday instanceof IndexActivityVertical_KeChuang);
        screen.pause().stop().destroy();
        assertTrue(!intraday.isAdded() && intraday.getView() == null);
    }

    @Test
    public void m9_theRefreshButtonBlinksWhileTheQuoteLoads() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        TextView price = detail.findViewById(R.id.tv_price);
        View refresh = detail.findViewById(R.id.title_refresh_btn);
        stand.waitUntil(() -> "1700.50".equals(price.getText().toString()));
        // Once the first quote is shown, no animation is left on the refresh button.
        assertEquals(null, refresh.getAnimation());

        stand.server.answer("diagnosisStockDetailTop", top("1701.00", "11.00", "0.65", "0"));
        // A new answer is set first; the click then starts an infinitely repeating animation,
        // which must be gone once 1701.00 shows.
        refresh.performClick();
        assertEquals(Animation.INFINITE, refresh.getAnimation().getRepeatCount());
        stand.waitUntil(() -> "1701.00".equals(price.getText().toString()));
        assertEquals(null, refresh.getAnimation());
    }

    @Test
    public void m9_anErrorAnswerOnlyShowsItsMessageAndARefreshShowsTheNextQuote() throws Exception {
        startedAsGuest();
        // Result "2" carries msg, which is expected as a toast while the price view stays empty.
        stand.server.answer("diagnosisStockDetailTop", "{\"result\":\"2\",\"msg\":\"行情维护中\"}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        stand.waitUntil(() -> toastShown("行情维护中"));
        TextView price = detail.findViewById(R.id.tv_price);
        assertEquals("", price.getText().toString());

        // The next answer is a normal quote, so a refresh after the error must still fill the
        // price.
        stand.server.answer("diagnosisStockDetailTop", top("1701.00", "11.00", "0.65", "0"));
        detail.findViewById(R.id.title_refresh_btn).performClick();
        stand.waitUntil(() -> "1701.00".equals(price.getText().toString()));
    }

    @Test
    public void m9_theTitleListsTheMembersStocksAndARowOpensThatStock() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        // Two history rows at 1.20%, the first rising (colour "0") and the second falling ("1").
        stand.server.answer("MemberSearchHistory", "{\"result\":\"0\",\"data\":[" + watched("600519", "贵州茅台", "0")
                + "," + watched("000858", "五粮液", "1") + "]}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        View title = detail.findViewById(R.id.rl_titleinner_center);
        // The title stays disabled until the member's stock list has loaded, so the click waits
        // for it to become enabled.
        stand.waitUntil(title::isEnabled);
        title.performClick();
        // The list opens in a popup window, reached through the application's latest popup.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_optionalstock);
        stand.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("五粮液", rowText(rows, 1, R.id.tv_1));
        // A falling row shows its percentage as "- " plus the number, with a space after the
        // minus.
        assertEquals("- 1.20%", rowText(rows, 1, R.id.tv_5));

        // getView builds row 1 outside the list, and performItemClick runs the item listener for
        // that position, which opens the detail of that row's code.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertEquals("000858", shadowOf(detail).getNextStartedActivity().getStringExtra("security_id"));
    }

    @Test
    public void m9_nextOpensTheListsNextStockOnItsThirtyMinuteChart() throws Exception {
        startedAsGuest();
        // The replace fills index_list with two entries: the current stock on cycle "d" and a
        // second stock on cycle "30".
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0").replace("\"index_list\":[]",
                "\"index_list\":[{\"SecurityID\":\"600519\",\"Symbol\":\"贵州茅台\",\"cycle\":\"d\"},"
                + "{\"SecurityID\":\"000858\",\"Symbol\":\"五粮液\",\"cycle\":\"30\"}]"));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        TextView price = detail.findViewById(R.id.tv_price);
        stand.waitUntil(() -> "1700.50".equals(price.getText().toString()));
        // Next opens the entry after the current one, and its cycle "30" is expected to arrive as
        // type 4 on the started intent.
        detail.findViewById(R.id.title_next_btn).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals("000858", opened.getStringExtra("security_id"));
        assertEquals(4, opened.getIntExtra("type", 0));
    }

    @Test
    public void m9_addToWatchListSendsTheStockToTheMembersGroupAndTheButtonThenTakesItOut() throws Exception {
        startedAsGuest();
        // Marks a login as member 100, the member_id the delete request must carry.
        prefs().edit().putInt("isLogin", 1).putString("member_id", "100").commit();
        stand.server.answer("EditStockGroup", "{\"result\":\"0\"}");
        stand.server.answer("delMemberDiagnosis", "{\"result\":\"0\",\"data\":\"取消成功\"}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        // The one group the watch-list stored from GetStockGroup.
        detail.daoSession.getStockGroupDao().insert(new StockGroup(null, "1", "自选股", 1, "100", "0", false));
        TextView button = detail.findViewById(R.id.tv_add_stock);
        // Before any click the button shows the add text.
        assertEquals("添加自选", button.getText().toString());

        // The first click sends EditStockGroup with the code and the id "1" of the stored group,
        // and the button turns to the remove text.
        detail.findViewById(R.id.ll_add_stock).performClick();
        stand.waitUntil(() -> "取消自选".equals(button.getText().toString()));
        JSONObject add = json(stand.server.lastRequest("EditStockGroup"));
        assertEquals("600519", add.getString("SecurityID"));
        assertEquals("1", add.getString("stockgroup_id"));

        // The second click sends delMemberDiagnosis instead, and the add text returns.
        detail.findViewById(R.id.ll_add_stock).performClick();
        stand.waitUntil(() -> "添加自选".equals(button.getText().toString()));
        assertEquals("100", json(stand.server.lastRequest("delMemberDiagnosis")).getString("member_id"));
    }

    // M9: the red bag offer, once closed, stops its 24-hour countdown.
    @Test
    public void m9_theClosedRedBagOfferStopsItsCountdown() {
        // A bare FragmentActivity hosts the dialog, so no detail screen or server answer is
        // needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedBagFragmentDialog offer = RedBagFragmentDialog.newInstance("3");
        offer.show(host.getSupportFragmentManager(), "PushSwitch");
        // Idling runs the pending show transaction, so getView() is non-null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView countdown = offer.getView().findViewById(R.id.tv_rb_4);
        // The close is idled through before the countdown text is sampled.
        offer.getView().findViewById(R.id.img_pushswitchClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = countdown.getText().toString();
        // Three seconds of looper time pass; a countdown still running would have changed the text
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void m10_dayKTabDrawsTheServersBars() throws Exception {
        DiagnosisStockDetailActivity2 detail = onDayK();
        // The 日K tab is page 1 of the pager, page 0 being the intraday page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
        Chart<?> chart = dayK(detail).findViewById(R.id.miCombinedchart);
        // kLines dates bar i as day i + 1 of one month, so the first and the thirtieth day must
        // both be among the x values.
        assertTrue(chart.getData().getXVals().containsAll(Arrays.asList("20240501", "20240530")));
        JSONObject sent = json(stand.server.lastRequest("GetKLine"));
        // The day tab asks GetKLine with type "day" for the screen's code.
        assertEquals("day", sent.getString("type"));
        assertEquals("600519", sent.getString("SecurityID"));

        // The full-screen button starts KLineMainActivity with the code, kType 1 for day and the
        // stock's name.
        dayK(detail).findViewById(R.id.rela_stockInterbtn).performClick();
        Intent landscape = shadowOf(detail).getNextStartedActivity();
        assertEquals(KLineMainActivity.class.getName(), landscape.getComponent().getClassName());
        assertEquals("600519", landscape.getStringExtra("SecurityID"));
        assertEquals(1, landscape.getIntExtra("kType", 0));
        assertEquals("贵州茅台", landscape.getStringExtra("SecurityName"));
    }

    @Test
    public void m10_touchingADayBarShowsThatBarsDateAndPricesAboveTheChart() throws Exception {
        DiagnosisStockDetailActivity2 detail = onDayK();
        Chart<?> chart = dayK(detail).findViewById(R.id.miCombinedchart);
        // The finger on bar 10 (2024-05-11: open 1608, close 1610, high 1615, low 1604), the last data of the chart.
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // The bar's yyyyMMdd date cell is shown with dashes.
        assertEquals("2024-05-11", ((TextView) detail.findViewById(R.id.tv_top7)).getText().toString());
        // Prices are shown with two decimals: kLines gives bar 10 close 1610, open 1608, high 1615
        // and low 1604.
        assertEquals("1610.00", ((TextView) detail.findViewById(R.id.tv_tradeprice)).getText().toString());
        assertEquals("1608.00", ((TextView) detail.findViewById(R.id.tv_top1_txt)).getText().toString());
        assertEquals("1615.00", ((TextView) detail.findViewById(R.id.tv_top2_txt)).getText().toString());
        assertEquals("1604.00", ((TextView) detail.findViewById(R.id.tv_top3_txt)).getText().toString());
    }

    @Test
    public void m10_touchingADayBarShowsThatBarsVolumeMaKdjAndMacdUnderTheChart() throws Exception {
        View day = dayK(onDayK());
        Chart<?> chart = day.findViewById(R.id.miCombinedchart);
        // Picks x index 10 in the last data of the combined data, the candle data.
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // Bar 10: volume 100010 shares = 1000.10 hands; MA10 = mean of the closes 1601..1610.
        assertEquals("1000.10手", text(day, R.id.txt_Volume));
        // The closes 1601..1610 sum to 16055, and 16055 / 10 = 1605.50.
        assertEquals("1605.50", text(day, R.id.txt_stock_md10Value));
        // KDJ(9,3,3) from K = D = 55.27 at bar 0: RSV (close - lowest low) / (highest high - lowest low) is
        // 7/12, 8/13 .. 13/18 for bars 1..7 and 14/19 from bar 8; K = (RSV + 2K') / 3, D = (K + 2D') / 3, J = 3K - 2D.
        assertEquals("72.12", text(day, R.id.txt_aKDJ_K));
        // J = 3 × 72.12 − 2 × 69.45 = 216.36 − 138.90 = 77.46.
        assertEquals("69.45", text(day, R.id.txt_aKDJ_D));
        assertEquals("77.46", text(day, R.id.txt_aKDJ_J));
        // MACD(12,26,9) from EMA12 = EMA26 = 1600 at bar 0: DIF = EMA12 - EMA26, DEA its 9-bar EMA, bar 2 (DIF - DEA).
        assertEquals("2.25", text(day, R.id.txt_aDIF));
        assertEquals("1.34", text(day, R.id.txt_aDEA));
        // The MACD bar is 2 × (2.25 − 1.34) = 2 × 0.91 = 1.82.
        assertEquals("1.82", text(day, R.id.txt_aMACDvalue));
    }

    @Test
    public void m10_choosingDoubleGoldDrawsItsThreeEmaLinesAndSticksUnderTheChargeReminderOfAnUnpaidMember() throws Exception {
        View day = dayK(onDayK());
        Chart<?> chart = day.findViewById(R.id.miCombinedchart);
        // chooseIndex taps the index row by its label; for a guest who has paid for nothing, the
        // charge reminder bar must appear.
        chooseIndex(day, "双金擒牛");
        assertEquals(View.VISIBLE, day.findViewById(R.id.linear_chargeReminding).getVisibility());
        // Closes 1600 + i: H1 = EMA6 e(i) = (2 close + 5 e') / 7, H2 = its EMA18 (2 e + 17 h2') / 19, H3 = EMA108
        // (2 close + 107 h3') / 109, all from 1600 at bar 0; at bar 10 1607.586, 1602.923 and 1600.956.
        List<ILineDataSet> lines = ((CombinedData) chart.getData()).getLineData().getDataSets();
        // Line set 0 is not checked here; sets 1, 2 and 3 hold H1, H2 and H3 in that order.
        assertEquals(1607.586f, lines.get(1).getEntryForXIndex(10).getVal(), 0.001f);
        assertEquals(1602.923f, lines.get(2).getEntryForXIndex(10).getVal(), 0.001f);
        assertEquals(1600.956f, lines.get(3).getEntryForXIndex(10).getVal(), 0.001f);
        // The day candles (bar 10 closes at 1610) and the sticks spanning H1 (above) to H2.
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        List<ICandleDataSet> candles = ((CandleData) all.get(all.size() - 1)).getDataSets();
        // Candle set 0 keeps the day bars, and set 1 holds the sticks drawn from H1 down to H2.
        assertEquals(1610f, candles.get(0).getEntryForXIndex(10).getClose(), 0.001f);
        assertEquals(1607.586f, candles.get(1).getEntryForXIndex(10).getHigh(), 0.001f);
        assertEquals(1602.923f, candles.get(1).getEntryForXIndex(10).getLow(), 0.001f);
    }

    @Test
    public void m10_choosingFlySkyKeepsTheDayCandlesUnderItsLine() throws Exception {
        View day = dayK(onDayK());
        Chart<?> chart = day.findViewById(R.id.miCombinedchart);
        chooseIndex(day, "一飞冲天");
        // The fly-sky line over the day candles: bar 12 closes at 1612, high 1617, low 1606.
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        // Two line sets are expected, the fly-sky line among them.
        assertEquals(2, ((CombinedData) chart.getData()).getLineData().getDataSets().size());
        // kLines gives bar 12 close 1612, high 1612 + 5 and low 1612 − 6, so the candles stay the
        // plain day bars.
        CandleEntry candle = (CandleEntry) ((CandleData) all.get(all.size() - 1)).getDataSets().get(0).getEntryForXIndex(12);
        assertEquals(1612f, candle.getClose(), 0.001f);
        assertEquals(1617f, candle.getHigh(), 0.001f);
        assertEquals(1606f, candle.getLow(), 0.001f);
    }

    @Test
    public void m10_aLiveQuoteOfTheLastDayRescalesTheDayChartsVolume() throws Exception {
        Chart<?> volume = dayK(onDayK()).findViewById(R.id.miBarchart);
        // The volume maximum starts at 100029, the volume 100000 + 29 of bar 29, the last of
        // thirty bars.
        assertEquals(100029f, volume.getData().getYMax(YAxis.AxisDependency.LEFT), 0.001f);
        // The detail and then its day chart join the stock's quote group, each once its own socket has opened.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .filter(m -> "/quote".equals(m.path()) && "[\"joinGroupDetail\",[\"600519\"]]".equals(m.text())).count() == 2);
        // The day record of 2024-05-30 (position 61, the last bar's date) with 200000 shares traded so far.
        stand.server.send("/quote", dayQuote("1628.00", "20240530"));
        // The record's 200000 shares replace the last bar's volume, which then becomes the left
        // axis maximum.
        stand.waitUntil(() -> volume.getData().getYMax(YAxis.AxisDependency.LEFT) == 200000f);
    }

    @Test
    public void m10_closingTheDetailClosesTheQuoteSocketOfItsDayChart() throws Exception {
        // Thirty bars of 76 cells each, the same shape kLines gives every day-chart test.
        stand.server.answer("GetKLine", kLines(30, 76));
        ActivityController<DiagnosisStockDetailActivity2> screen = quotedDetail("600519", "贵州茅台");
        // Opening 日K makes the day chart open its own quote socket, which sends the second join
        // counted below.
        clickTab(screen.get().findViewById(R.id.tab_chart), "日K");
        // The detail and then its day chart join the stock's quote group, each once its own socket has opened.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .filter(m -> "/quote".equals(m.path()) && "[\"joinGroupDetail\",[\"600519\"]]".equals(m.text())).count() == 2);
        screen.pause().stop().destroy();
        // The lambda cannot throw the checked InterruptedException, so it is rethrown as an
        // AssertionError; the wait ends once awaitSocket with a zero wait returns false for the
        // quote path.
        stand.waitUntil(() -> {
            try {
                return !stand.server.awaitSocket("/quote", 0);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void m11_fundTabShowsTheMoneyFlowAndTheAiTabTheEstimate() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getMinuteStockInfo", minutes());
        stand.server.answer("getBuySaleFiveWithTimeSharing", "{\"result\":\"3\"}");
        // Total inflow 5200.5 and total outflow 3100.25, so the net shown is 5200.5 − 3100.25 =
        // 2100.25 followed by 万.
        stand.server.answer("getStockDetailMoney", "{\"result\":\"0\",\"data\":{\"all_runin\":\"5200.5\",\"all_runout\":\"3100.25\","
                + "\"big_runin\":\"3000\",\"big_runout\":\"1500\",\"middle_runin\":\"1200\",\"middle_runout\":\"1000\","
                + "\"small_runin\":\"1000.5\",\"small_runout\":\"600.25\"},\"data1\":{\"LargeAllFolw_5days\":\"880\","
                + "\"LargeType_5days\":\"0\",\"AllSigns\":[{\"LargeType\":\"0\",\"LargeAllFolw\":\"880\",\"Date\":\"05-30\"}]}}");
        stand.server.answer("AIEstimateStock", "{\"result\":\"0\",\"data\":{\"overall\":\"短期趋势向好\",\"info\":["
                + "{\"name\":\"趋势\",\"type\":\"1\",\"prompt\":\"多头\"},{\"name\":\"资金\",\"type\":\"1\",\"prompt\":\"流入\"}]}}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");

        // The fund tab's views exist only once its page has been built, hence the null check
        // inside the wait.
        stand.waitUntil(() -> detail.findViewById(R.id.sum_total) != null
                && "2100.25万".equals(((TextView) detail.findViewById(R.id.sum_total)).getText().toString()));
        // Big inflow "3000" is parsed as a number and printed back as "3000.0".
        assertEquals("3000.0", ((TextView) detail.findViewById(R.id.big_in)).getText().toString());
        assertEquals("600519", json(stand.server.lastRequest("getStockDetailMoney")).getString("SecurityID"));

        // The AI tab is found by its title anywhere in the window and clicked through its nearest
        // clickable parent.
        clickTab(detail.getWindow().getDecorView(), "AI测股");
        stand.waitUntil(() -> detail.findViewById(R.id.tv_con) != null
                && "短期趋势向好".equals(((TextView) detail.findViewById(R.id.tv_con)).getText().toString()));
    }

    @Test
    public void m11_fundTabRingLabelsTheLargeAndMediumOutflowsInTheirOwnColours() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getStockDetailMoney", "{\"result\":\"0\",\"data\":{\"all_runin\":\"5200.5\",\"all_runout\":\"3100.25\","
                + "\"big_runin\":\"3000\",\"big_runout\":\"1500\",\"middle_runin\":\"1200\",\"middle_runout\":\"1000\","
                + "\"small_runin\":\"1000.5\",\"small_runout\":\"600.25\"},\"data1\":{\"LargeAllFolw_5days\":\"880\","
                + "\"LargeType_5days\":\"0\",\"AllSigns\":[{\"LargeType\":\"0\",\"LargeAllFolw\":\"880\",\"Date\":\"05-30\"}]}}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        stand.waitUntil(() -> detail.findViewById(R.id.sum_total) != null
                && "2100.25万".equals(((TextView) detail.findViewById(R.id.sum_total)).getText().toString()));
        // Runs two seconds of posted and delayed looper work before the ring is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The ring drawn as the screen draws it, noting the colour each label is written in.
        Map<String, Integer> labels = new HashMap<>();
        // The anonymous Canvas records each drawText call's text with its paint colour; a later
        // label with the same text overwrites the earlier one in the map.
        detail.findViewById(R.id.myNewCurstomPre).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.put(text, paint.getColor());
            }
        });
        // Big outflow 1500 and medium outflow 1000 appear as labels, each in its own colour.
        assertEquals(Color.parseColor("#EE755C"), (int) labels.get("大单  1500.0"));
        assertEquals(Color.parseColor("#D7583E"), (int) labels.get("中单  1000.0"));
    }

    @Test
    public void m12_noticeTabListsTheAnnouncementsWhichOpenAsPdfAndMoreListsTheRest() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getMinuteStockInfo", minutes());
        stand.server.answer("getBuySaleFiveWithTimeSharing", "{\"result\":\"3\"}");
        // A single notice is answered, and the list is expected to hold it plus a second row that
        // carries the more button.
        stand.server.answer("newAboutF10InfoAnn", "{\"result\":\"0\",\"data\":[" + notice("年度报告", "2024-04-02") + "]}");
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        // Waits for the fund tab's view to exist before switching to the notice tab.
        stand.waitUntil(() -> detail.findViewById(R.id.sum_total) != null);

        clickTab(detail.getWindow().getDecorView(), "公告");
        ListView notices = detail.findViewById(R.id.rv_announcement);
        stand.waitUntil(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
        assertEquals("年度报告", rowText(notices, 0, R.id.InfoTitle));
        assertEquals("600519", json(stand.server.lastRequest("newAboutF10InfoAnn")).getString("SecurityID"));
        // The answer is also kept in the DAO under the code, and its data text holds the title.
        assertTrue(detail.daoSession.getF10InfoAnnDao().queryBuilder().where(F10InfoAnnDao.Properties.SecurityID.eq("600519"))
                .unique().getData().contains("年度报告"));
        // Tapping the notice opens PDFActivity with the notice's PDF_FILE as pdf_file.
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/pdf/1.pdf", pdf.getStringExtra("pdf_file"));

        // The more button sits in row 1; its click yields an intent for the full list, which is
        // built only after its answer is set.
        notices.getAdapter().getView(1, null, notices).findViewById(R.id.more).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        // The answer is set before the list screen is built, so the list's first request already
        // gets both notices.
        stand.server.answer("getMoreAnnouncementInfoForDetail", "{\"result\":\"0\",\"data1\":\"0\",\"data\":["
                + notice("年度报告", "2024-04-02") + "," + notice("季度报告", "2024-04-28") + "]}");
        Info_ListActivity list = Robolectric.buildActivity(Info_ListActivity.class, more).setup().get();
        ListView rows = list.findViewById(R.id.news_list);
        stand.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        // The second row shows the later notice's title.
        assertEquals("季度报告", rowText(rows, 1, R.id.tv_1));
        assertEquals("600519", json(stand.server.lastRequest("getMoreAnnouncementInfoForDetail")).getString("SecurityID"));
    }

    // M12: the finance tab, rebuilt with its screen after a rotation, still loads the page of the stock.
    @Test
    public void m12_theFinanceTabRebuiltAfterARotationLoadsThePageOfItsStock() throws Exception {
        ActivityController<DiagnosisStockDetailActivity2> screen = quotedDetail("600519", "贵州茅台");
        clickTab(screen.get().getWindow().getDecorView(), "财务");
        // recreate destroys and rebuilds the screen as a rotation would, and idling lets the
        // restored fragments run their pending work.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored finance fragment is looked up in the fragment manager rather than through
        // the pager.
        InfoFragmentF10 finance = (InfoFragmentF10) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InfoFragmentF10).findFirst().get();
        // Its web view must have loaded a page whose address ends with the stock code as
        // stock_code.
        assertTrue(shadowOf(finance.webView).getLastLoadedUrl().endsWith("stock_code=600519"));
    }

    // M12: the F10 pages, made for a stock with its data, show that data and ask for that stock.
    @Test
    public void m12_theF10PagesShowTheDataOfTheirStockAndAskForIt() throws Exception {
        // Each F10 page is added to a bare host with its code and JSON, and commitNow makes its
        // view ready to read at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The summary page shows the answer's sylj value in zb_11, and its request body carries
        // the code.
        F10fragment1 summary = F10fragment1.newInstance("600519", "{\"zyzb_status\":\"0\",\"sylj\":\"28.5\",\"hyfx_status\":\"1\"}");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        assertEquals("28.5", text(summary.getView(), R.id.zb_11));
        assertEquals("600519", new JSONObject(summary.buildRequestMessage()).getString("SecurityID"));
        F10fragment2 issue = F10fragment2.newInstance("600519", "{\"ssrq\":\"2001-08-27\"}");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, issue).commitNow();
        assertEquals("2001-08-27", text(issue.getView(), R.id.tv_1_1));
        assertEquals("600519", new JSONObject(issue.buildRequestBody()).getString("SecurityID"));
        F10fragment3 finance = F10fragment3.newInstance("600519", "{\"jlr\":\"62.7亿\"}");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, finance).commitNow();
        assertEquals("62.7亿", text(finance.getView(), R.id.tv_2_1_t));
        assertEquals("600519", new JSONObject(finance.buildRequestBody()).getString("SecurityID"));
        F10fragment4 holders = F10fragment4.newInstance("600519", "{\"data1\":{\"zgb\":\"12.56亿\"}}");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, holders).commitNow();
        assertEquals("12.56亿", text(holders.getView(), R.id.tv_1_1_t));
        assertEquals("600519", new JSONObject(holders.buildRequestBody()).getString("SecurityID"));
    }

    // M12: the news tab, made with the news of its stock, lists them, asks for that stock and "more" lists the rest of its news.
    @Test
    public void m12_theNewsTabListsTheNewsOfItsStockAndMoreListsTheRest() throws Exception {
        DiagnosisStockDetailActivity2 detail = quotedDetail("600519", "贵州茅台").get();
        // The news tab is added into the detail's frame, so its more button starts a screen from
        // the detail.
        InfoFragmentXinWen news = InfoFragmentXinWen.newInstance("600519", "贵州茅台",
                new JSONArray("[{\"title\":\"茅台发布年报\",\"time\":\"05-30\",\"url\":\"http://127.0.0.1:18765/news/7\"}]"));
        detail.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, news).commitNow();
        // rowText reads row 0 through the list's adapter, which the tab fills from the JSON array
        // it was made with.
        assertEquals("茅台发布年报", rowText(news.getView().findViewById(R.id.rv_recearch_report), 0, R.id.InfoTitle));
        assertEquals("600519", new JSONObject(news.buildParams()).getString("SecurityID"));
        // More starts a list intent that carries the code as ID and the name as SYMBOL.
        news.getView().findViewById(R.id.more).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals("600519", more.getStringExtra("ID"));
        assertEquals("贵州茅台", more.getStringExtra("SYMBOL"));
    }

    // M12: the F10 page's announcement and report adapters, given their rows, show them in a laid-out list.
    @Test
    public void m12_theF10AdaptersShowTheirRowsInALaidOutList() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView notices = new RecyclerView(context);
        // Gson turns the text block into adapter rows; the first notice has a superscript and the
        // second has none.
        notices.setAdapter(new F10AnnouncementAdapter(R.layout.announcement_item, Arrays.asList(new Gson().fromJson("""
                [{"InfoTitle":"年度报告","BulletinDate":"2024-04-02","is_superscript":"1","superscript_txt":"新"},
                 {"InfoTitle":"季度报告","BulletinDate":"2024-04-28","is_superscript":"0"}]""", F10InfoModel.DataBean[].class))));
        RecyclerView reports = new RecyclerView(context);
        reports.setAdapter(new F10ResearchReportAdapter(R.layout.activity_research_report_item, Arrays.asList(new Gson().fromJson("""
                [{"RATE_COM":"甲证券","RATE_TITLE":"首次覆盖","RATE_DATE":"2024-05-06"},
                 {"RATE_COM":"乙证券","RATE_TITLE":"业绩点评","RATE_DATE":"2024-05-08"}]""", F10InfoModel.Data5Bean[].class))));
        // Each list gets a linear layout manager and is laid out, after which both rows must exist
        // as children.
        for (RecyclerView list : new RecyclerView[] {notices, reports}) {
            list.setLayoutManager(new LinearLayoutManager(context));
            StrategyTestBase.layout(list);
            assertEquals(2, list.getChildCount());
        }
        // With is_superscript "1", superscript_txt is shown in v_1.
        assertEquals("新", text(notices.getChildAt(0), R.id.v_1));
        assertEquals("季度报告", text(notices.getChildAt(1), R.id.InfoTitle));
        assertEquals("2024-04-28", text(notices.getChildAt(1), R.id.BulletinDate));
        // A report row's title joins RATE_COM and RATE_TITLE with no separator.
        assertEquals("乙证券业绩点评", text(reports.getChildAt(1), R.id.InfoTitle));
        assertEquals("2024-05-08", text(reports.getChildAt(1), R.id.BulletinDate));
    }

    @Test
    public void m13_watchListNewsListsTheServersNewsWhichOpenInTheWebPage() throws Exception {
        startedAsGuest();
        stand.server.answer("InformationSetNews", "{\"result\":\"0\",\"data\":[{\"title\":\"茅台发布年报\",\"time\":\"05-30 09:30\","
                + "\"wap_url\":\"http://127.0.0.1:18765/news/7\",\"wap_share\":\"\",\"color\":\"0\",\"UpDownPer\":\"0.62%\","
                + "\"SecurityID\":\"600519\",\"Symbol\":\"贵州茅台\"}]}");
        // InformationActivity is opened with the extra Remind set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("Remind", 1);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        RecyclerView news = info.findViewById(R.id.mRecyclerView);
        stand.waitUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        // row() binds the row apart from the list's layout, so the check does not depend on the
        // RecyclerView being measured.
        View row = row(news, 0);
        assertEquals("茅台发布年报", ((TextView) row.findViewById(R.id.tv_1)).getText().toString());
        // UpDownPer "0.62%" with colour "0" gains a plus sign.
        assertEquals("+0.62%", ((TextView) row.findViewById(R.id.tv_3)).getText().toString());

        // A row click opens AnnouncementInfoWapActivity with the item's wap_url.
        row.performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(AnnouncementInfoWapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/news/7", page.getStringExtra("wap_url"));
    }

    @Test
    public void m13_watchListNewsKeepsTheFirstPageWhenTheNextPageLoads() throws Exception {
        startedAsGuest();
        // As in a new process: the news tab has not been built yet (the statics outlive earlier tests' screens).
        Info_NewsFragment.viewCreated = false;
        Info_NewsFragment.dataInitialized = false;
        // The same single item is answered for every page the tab asks for.
        stand.server.answer("InformationSetNews", "{\"result\":\"0\",\"data\":[{\"title\":\"茅台发布年报\",\"color\":\"0\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("Remind", 1);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        RecyclerView news = info.findViewById(R.id.mRecyclerView);
        // Scrolling to the end asks for page 2; page 3 is asked for only once page 2 is handled.
        stand.waitUntil(() -> stand.server.requests().stream().anyMatch(r -> r.json().contains("\"p\":3")));
        // Both pages' items remain, so after page 3 is asked for, the adapter holds at least two
        // rows.
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) news.getAdapter()).getData().size() >= 2);
    }

    @Test
    public void m14_moreSheetOpensTheZwxChartOnTheServersBars() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        // The ZWX choice of the more sheet yields an intent for ZWXActivity, which is then built
        // from it.
        Intent open = moreSheetChoice(detail, R.id.go_meridian);
        assertEquals(ZWXActivity.class.getName(), open.getComponent().getClassName());

        ZWXActivity zwx = Robolectric.buildActivity(ZWXActivity.class, open).setup().get();
        ViewPager pager = zwx.findViewById(R.id.myViewPager);
        // The current pager item is the day page, taken from the adapter by position.
        Fragment day = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        Chart<?> chart = day.getView().findViewById(R.id.miCombinedchart);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().contains("20240530"));
        assertEquals("600519", json(stand.server.lastRequest("GetKLine")).getString("SecurityID"));
    }

    // ---- rules of the special indicator charts (M14) ----

    @Test
    public void m14_theTrendChartIsSoldToAnUnpaidMemberAndShownToAPaidOne() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        DiagnosisStockDetailActivity2 unpaid = openDetail("600519", "贵州茅台");
        // With no authority for goods type 47, the choice opens the mall with GOODS_TYPE "47".
        Intent mall = moreSheetChoice(unpaid, R.id.go_nxyj);
        assertEquals(SingleProductMallWebActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("47", mall.getStringExtra("GOODS_TYPE"));

        // Granting goods_type 47 with status 1 through judgeAuthorityByMember makes the same
        // choice on a newly opened detail start QSYPActivity.
        MyUtils.judgeAuthorityByMember(new JSONObject("{\"stocks_free_str\":\"\",\"member_authority\":[{\"goods_name\":\"牛熊分界\","
                + "\"goods_type\":\"47\",\"status\":\"1\"}]}"), prefs().edit(), prefs(), new Gson());
        // The paid chart asks GetProductKLine rather than GetKLine.
        stand.server.answer("GetProductKLine", kLines(30, 76));
        DiagnosisStockDetailActivity2 paid = openDetail("600519", "贵州茅台");
        Intent open = moreSheetChoice(paid, R.id.go_nxyj);
        assertEquals(QSYPActivity.class.getName(), open.getComponent().getClassName());
        QSYPActivity qsyp = Robolectric.buildActivity(QSYPActivity.class, open).setup().get();
        Chart<?> chart = qsyp.findViewById(R.id.miCombinedchart);
        stand.waitUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getXVals().contains("20240530"));
        assertEquals("600519", json(stand.server.lastRequest("GetProductKLine")).getString("SecurityID"));
    }

    @Test
    public void m15_typingACodeOpensTheSimilarKLinesOfTheServersMatch() throws Exception {
        // startedAsMember also consumes the intent for the main screen, so the next started intent
        // below belongs to the search.
        startedAsMember();
        stand.server.answer("CheckNewFutureKline", "{\"result\":\"0\",\"data\":{\"is_hide\":\"0\"}}");
        stand.server.answer("getSimilarStocks2", similar());
        FutureKLineSearchActivity search = Robolectric.buildActivity(FutureKLineSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FutureKLineSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.edit_textview)).setText("600519");
        // Typing the code is enough to start the similar-K-line screen; no button is pressed.
        stand.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(FutureKLineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("600519", open.getStringExtra("security_id"));

        FutureKLineActivity future = Robolectric.buildActivity(FutureKLineActivity.class, open).setup().get();
        TextView match = future.findViewById(R.id.tv_match_stock_msg);
        // The match text begins with "1." once the single match of the answer is shown.
        stand.waitUntil(() -> match.getText().toString().startsWith("1."));
        // Rank, name and code come from the one match_data row; the percentage is its fourth cell
        // and the begin time is the first bar's date in search_data.
        assertEquals("1.五粮液 000858", match.getText().toString());
        assertEquals("匹配度：93.5%", ((TextView) future.findViewById(R.id.tv_match_percentage)).getText().toString());
        assertEquals("2024-03-21", ((TextView) future.findViewById(R.id.tv_search_begin_time)).getText().toString());
        assertEquals("600519", json(stand.server.lastRequest("getSimilarStocks2")).getString("SecurityID"));
    }

    // ---- rules of the similar K-lines (M15) ----

    @Test
    public void m15_aGuestIsSentToLoginForTheProTabAndAStockWithoutMatchesShowsNoData() throws Exception {
        startedAsGuest();
        FutureKLineSearchActivity search = Robolectric.buildActivity(FutureKLineSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FutureKLineSearchActivity.class)).setup().get();
        // A guest tapping the pro tab is sent to MainLoginActivity.
        search.findViewById(R.id.txt_FKS1Search).performClick();
        assertEquals(MainLoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // With result "1", the screen must show rela_fkNo and never ask getSimilarStocks2.
        stand.server.answer("CheckNewFutureKline", "{\"result\":\"1\",\"msg\":\"\"}");
        ((EditText) search.findViewById(R.id.edit_textview)).setText("600519");
        stand.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        FutureKLineActivity future = Robolectric.buildActivity(FutureKLineActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        stand.waitUntil(() -> future.findViewById(R.id.rela_fkNo).getVisibility() == View.VISIBLE);
        // For the guest, the check is expected to send kline_type "0".
        assertEquals("0", json(stand.server.lastRequest("CheckNewFutureKline")).getString("kline_type"));
        assertEquals(null, stand.server.lastRequest("getSimilarStocks2"));
    }

    // ---- helpers ----

    @Test
    public void m14_zwxChartShowsTheMaValuesOfTheLastBarAndOfATouchedBar() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        Fragment day = zwxDay(openDetail("600519", "贵州茅台"));
        Chart<?> chart = day.getView().findViewById(R.id.miCombinedchart);
        stand.waitUntil(() -> chart.getData() != null);
        // Bars close at 1600 + i; MA5 of the last bar is the mean close of bars 25..29, MA10 of bars 20..29.
        assertEquals("1627.00", text(day.getView(), R.id.txt_stock_md5Value));
        // (1620 + … + 1629) / 10 = 16245 / 10 = 1624.50.
        assertEquals("1624.50", text(day.getView(), R.id.txt_stock_md10Value));
        chart.highlightTouch(new Highlight(10, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        // Bar 10: the mean close of bars 6..10.
        assertEquals("1608.00", text(day.getView(), R.id.txt_stock_md5Value));
        // (1606 + … + 1610) / 5 = 8040 / 5 = 1608.00, and the MA row stays visible while a bar is
        // touched.
        assertEquals(View.VISIBLE, day.getView().findViewById(R.id.linear_stock_mdMain).getVisibility());
    }

    @Test
    public void m14_zwxFullScreenButtonSwapsTheChartForTheLineTableAndBack() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        Fragment day = zwxDay(detail);
        View view = day.getView();
        // The switch image hides the K-line and shows the line table, and it sets the activity's
        // flag; a second click brings the chart back.
        view.findViewById(R.id.img_zwx_change).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_zwx_info_s).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rela_zwx_kline).getVisibility());
        assertTrue(((ZWXActivity) day.getActivity()).getFlag());
        view.findViewById(R.id.img_zwx_change).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.linear_zwx_info_s).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rela_zwx_kline).getVisibility());
    }

    @Test
    public void m14_zwxSettingsPlusOnAClearedValueAsksForAValueAndKeepsTheDialog() throws Exception {
        startedAsGuest();
        // The screen is built from a plain intent with code and symbol, after startedAsGuest has
        // stored the line lists under ZWXLineMain and ZWXLineSel.
        ZWXSettingActivity settings = Robolectric.buildActivity(ZWXSettingActivity.class,
                new Intent().putExtra("security_id", "600519").putExtra("symbol", "贵州茅台")).setup().get();
        ((RecyclerView) settings.findViewById(R.id.recy_zwx_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling runs the dialog's show transaction, so it can be found by its tag "zwx".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("zwx");
        ((EditText) dialog.getView().findViewById(R.id.edit_zwxValue)).setText("");
        dialog.getView().findViewById(R.id.imgbtn_zwxAdd).performClick();
        assertTrue(toastShown("不能为空!"));
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void m14_zwxSettingsALineRecolouredAfterUncheckingKeepsItsNewColourWhenOpenedAgain() throws Exception {
        startedAsGuest();
        ZWXSettingActivity settings = Robolectric.buildActivity(ZWXSettingActivity.class,
                new Intent().putExtra("security_id", "600519").putExtra("symbol", "贵州茅台")).setup().get();
        RecyclerView lines = settings.findViewById(R.id.recy_zwx_list);
        // Row 0's check area is tapped twice, each tap idled through, after which the colour
        // dialog is found by tag.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rela_chksel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rela_chksel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("zwx");
        ((RecyclerView) dialog.getView().findViewById(R.id.recy_zwx_sellist)).findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getView().findViewById(R.id.txt_zwxDialogOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("zwx");
        dialog.getView().findViewById(R.id.txt_zwxDialogOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_zwxsetting_name);
        assertEquals(Color.parseColor("#00ff00"), name.getCurrentTextColor());
    }

    /** The ZWX screen as the detail's "更多" sheet opens it, and its first (day) tab's fragment. */
    private static Fragment zwxDay(DiagnosisStockDetailActivity2 detail) {
        ZWXActivity zwx = Robolectric.buildActivity(ZWXActivity.class, moreSheetChoice(detail, R.id.go_meridian)).setup().get();
        ViewPager pager = zwx.findViewById(R.id.myViewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void m14_aLiveQuoteOfTheLastDayRedrawsTheZwxChartsLastCandle() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        Fragment day = zwxDay(openDetail("600519", "贵州茅台"));
        Chart<?> chart = day.getView().findViewById(R.id.miCombinedchart);
        stand.waitUntil(() -> chart.getData() != null);
        // The chart joins the stock's quote group on the quote socket.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .anyMatch(m -> "/quote".equals(m.path()) && "[\"joinGroupDetail\",[\"600519\"]]".equals(m.text())));
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        ICandleDataSet candles = ((CandleData) all.get(all.size() - 1)).getDataSets().get(0);
        // From kLines, bar 29 first closes at 1600 + 29 = 1629.
        assertEquals(1629f, candles.getEntryForXIndex(29).getClose(), 0.001f);
        // The day record of 2024-05-30 (position 61, the last bar's date): close 1650 with 200000 shares traded so far.
        stand.server.send("/quote", dayQuote("1628.00", "20240530"));
        // The pushed record's close 1650 replaces bar 29's close, and its high 1660 replaces the
        // bar's high.
        stand.waitUntil(() -> candles.getEntryForXIndex(29).getClose() == 1650f);
        assertEquals(1660f, candles.getEntryForXIndex(29).getHigh(), 0.001f);
        // Touching the last bar (29) shows the quote's close, and MA5 over closes 1625..1628 and 1650.
        chart.highlightTouch(new Highlight(29, Float.NaN, ((CombinedData) chart.getData()).getAllData().size() - 1, 0));
        assertEquals("1650.00", ((TextView) day.getActivity().findViewById(R.id.txt_klstock_close)).getText().toString());
        // (1625 + 1626 + 1627 + 1628 + 1650) / 5 = 8156 / 5 = 1631.20.
        assertEquals("1631.20", text(day.getView(), R.id.txt_stock_md5Value));
    }

    @Test
    public void m14_aLiveQuoteOfANewDayAddsACandleToTheZwxChart() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        Fragment day = zwxDay(openDetail("600519", "贵州茅台"));
        Chart<?> chart = day.getView().findViewById(R.id.miCombinedchart);
        stand.waitUntil(() -> chart.getData() != null);
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .anyMatch(m -> "/quote".equals(m.path()) && "[\"joinGroupDetail\",[\"600519\"]]".equals(m.text())));
        // The first record of 2024-05-31, the day after the last bar: close 1650.
        stand.server.send("/quote", dayQuote("1629.00", "20240531"));
        // A record dated the day after the last bar adds bar 30 instead of changing bar 29.
        stand.waitUntil(() -> chart.getData().getXVals().contains("20240531"));
        List<ChartData<?>> all = ((CombinedData) chart.getData()).getAllData();
        ICandleDataSet candles = ((CandleData) all.get(all.size() - 1)).getDataSets().get(0);
        assertEquals(1650f, candles.getEntryForXIndex(30).getClose(), 0.001f);
        assertEquals(1629f, candles.getEntryForXIndex(29).getClose(), 0.001f);
        // Touching the new bar (30) shows its close, and MA5 over closes 1626..1629 and 1650.
        chart.highlightTouch(new Highlight(30, Float.NaN, all.size() - 1, 0));
        assertEquals("1650.00", ((TextView) day.getActivity().findViewById(R.id.txt_klstock_close)).getText().toString());
        // (1626 + 1627 + 1628 + 1629 + 1650) / 5 = 8160 / 5 = 1632.00.
        assertEquals("1632.00", text(day.getView(), R.id.txt_stock_md5Value));
    }

    @Test
    public void m9_touchingAMinuteShowsItsPriceChangeAndVolumeAndLettingGoShowsTheQuoteAgain() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getMinuteStockInfo", intradayMinutes());
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        Chart<?> intraday = detail.findViewById(R.id.line_chart);
        stand.waitUntil(() -> intraday.getData() != null);
        View screen = detail.getWindow().getDecorView();
        // Minute 2 (09:32): price 1692 over the previous close 1690, 3000 shares = 30 hands, 5070000 traded (a whole 507万).
        intraday.highlightTouch(new Highlight(2, 0));
        assertEquals("1692.00", text(screen, R.id.tv_tradeprice));
        assertEquals("+2.00", text(screen, R.id.tv_updown));
        // 2 / 1690 = 0.118%, which rounds to +0.12%.
        assertEquals("+0.12%", text(screen, R.id.tv_updownper));
        // intradayMinutes puts minute i's high at 1693 + i, so 1695.00 for minute 2.
        assertEquals("1695.00", text(screen, R.id.tv_top2_txt));
        assertEquals("量30.00手 额507.00万", text(screen, R.id.tv_bc_ylt));
        // The amount on its own is shown without decimals, as 507万.
        assertEquals("507万", text(screen, R.id.tv_top6_txt));
        // Letting go puts the newest minute back under the chart (09:34: 50 hands, 8450000 traded).
        intraday.highlightTouch(null);
        // Minute 4: 1000 × 5 = 5000 shares = 50 hands, and 1690000 × 5 = 8450000 = 845.00万.
        assertEquals("量50.00手 额845.00万", text(screen, R.id.tv_bc_ylt));
    }

    @Test
    public void m9_aLiveQuoteFillsTheOrderBookAndAddsItsMinuteToTheIntradayChart() throws Exception {
        startedAsGuest();
        // As in a new process: the fund-flow tab has loaded nothing (the static outlives earlier tests' screens).
        InfoFragment11.chartReady = false;
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("getMinuteStockInfo", intradayMinutes());
        stand.server.answer("getBuySaleFiveWithTimeSharing", orderBook());
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        Chart<?> intraday = detail.findViewById(R.id.line_chart);
        View screen = detail.getWindow().getDecorView();
        // The server's order book: buy 1 at 1689 for 100, sell 1 (HQSP1) at 1691, shown in the lowest sell row.
        stand.waitUntil(() -> "1689".equals(text(screen, R.id.buy_a_2)));
        // orderBook puts sell 1 at 1690 + 1 = 1691 and buy 1 at 1690 − 1 = 1689.
        assertEquals("1691", text(screen, R.id.sale_e_2));
        assertEquals("600519", json(stand.server.lastRequest("getBuySaleFiveWithTimeSharing")).getString("SecurityID"));
        // The detail joins the stock's quote group once its socket has opened.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .anyMatch(m -> "/quote".equals(m.path()) && "[\"joinGroupDetail\",[\"600519\"]]".equals(m.text())));
        // The quote is pushed only after the join, so the detail's socket receives it.
        stand.server.send("/quote", liveQuote());
        stand.waitUntil(() -> "1694.00".equals(text(screen, R.id.buy_a_2)));
        // Cells 17 and 18 become buy 1's price "1694.00" and count "12", and cell 44 the top sell
        // row's price.
        assertEquals("12", text(screen, R.id.buy_a_3));
        assertEquals("1699.00", text(screen, R.id.sale_a_2));
        // The quote's minute 09:35 at 1696.50 becomes the chart's sixth point; 2000 shares = 20 hands, 3393000 traded.
        stand.waitUntil(() -> intraday.getData().getDataSets().get(0).getEntryCount() == 6);
        // The price line is drawn last, over the average line.
        int price = intraday.getData().getDataSets().size() - 1;
        // x index 5 is the sixth point, priced at the record's 1696.50.
        assertEquals(1696.5f, intraday.getData().getDataSets().get(price).getEntryForXIndex(5).getVal(), 0.001f);
        // 2000 / 100 = 20.00 hands and 3393000 / 10000 = 339.30万.
        assertEquals("量20.00手 额339.30万", text(screen, R.id.tv_bc_ylt));
    }

    @Test
    public void m9_afterAHighlightOnTheShanghaiBreadthChartIsClearedANewRowRefreshesItsTexts() throws Exception {
        // A breadth page with one month point; rows are then handed straight to its handler.
        RealTimeBigPlateMainFragment breadth = breadthPage("[{'DisplayTime':'2024-01-05'}]");
        View page = breadth.getView();
        // Row 0931 is shown, then the Shanghai chart is picked by its tab.
        breadthRow(breadth, "0931");
        page.findViewById(R.id.liear_RiseAndFallcontrast_Hu).performClick();
        breadthRow(breadth, "0932");
        assertEquals("0932", text(page, R.id.txt_RiseAndFallcontrast_time));
        Chart<?> hu = page.findViewById(R.id.lineChart_RiseAndFallcontrast_hu);
        // Touching point 0 shows its time 0931; once the highlight is cleared, the next row's time
        // 0933 shows again.
        hu.highlightTouch(new Highlight(0, 0));
        assertEquals("0931", text(page, R.id.txt_RiseAndFallcontrast_time));
        hu.highlightTouch(null);
        breadthRow(breadth, "0933");
        assertEquals("0933", text(page, R.id.txt_RiseAndFallcontrast_time));
    }

    @Test
    public void m9_aBreadthRowOnADayWithoutMonthPointsStartsTheMonthSeries() throws Exception {
        RealTimeBigPlateMainFragment breadth = breadthPage("[]");
        // With no month points, the first row starts the month line with one entry.
        breadthRow(breadth, "0931");
        Chart<?> month = breadth.getView().findViewById(R.id.lineChart_RiseAndFallTrend_month);
        // Set 3 is the month line (the first three are its shadows).
        assertEquals(1, month.getData().getDataSets().get(3).getEntryCount());
    }

    @Test
    public void m9_aBreadthRowAfterAnAnswerWithoutClosureRowsIsDrawnOnTheClosureChart() throws Exception {
        // data7 "0" makes the page read data1 to data4, each empty here.
        RealTimeBigPlateMainFragment breadth = breadthPage("[]", "[]", "0");
        breadthRow(breadth, "0931");
        Chart<?> closure = breadth.getView().findViewById(R.id.lineChart_UncompletedClosureToday);
        // Set 1 is the closure line (set 0 its shadow).
        assertEquals(1, closure.getData().getDataSets().get(1).getEntryCount());
    }

    @Test
    public void m9_theDay1And120MinHighLowChartsShowATouchedPointsCountsAndLettingGoTheLastOnes() throws Exception {
        // Two rows of counts; touching x 0 of data set 2 shows the first row's counts, and
        // clearing the touch shows the last row's.
        RealTimeBigPlateMainFragment breadth = breadthPage("[]", "[{'date':'0105','day1_high_count':11,'day1_low_count':12,"
                + "'min120_high_count':51,'min120_low_count':52},{'date':'0108','day1_high_count':21,'day1_low_count':22,"
                + "'min120_high_count':61,'min120_low_count':62}]");
        View page = breadth.getView();
        Chart<?> day1 = page.findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        day1.highlightTouch(new Highlight(0, 2));
        assertEquals("11", text(page, R.id.txt_RedMoneyHighLowCount_up));
        day1.highlightTouch(null);
        assertEquals("22", text(page, R.id.txt_RedMoneyHighLowCount_down));
        // Tapping the 120-minute tab makes the same texts follow that chart instead.
        page.findViewById(R.id.liear_RedMoneyHighLowCount_120min).performClick();
        Chart<?> min120 = page.findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        min120.highlightTouch(new Highlight(0, 2));
        assertEquals("51", text(page, R.id.txt_RedMoneyHighLowCount_up));
        min120.highlightTouch(null);
        assertEquals("62", text(page, R.id.txt_RedMoneyHighLowCount_down));
    }

    /** The market-breadth page of the detail's field, in the frame of 600519's detail, once it shows the breadth answer
     *  of a day whose intraday series (data7 "1") have not started and whose month series (data5) is months. */
    private RealTimeBigPlateMainFragment breadthPage(String months) throws Exception {
        return breadthPage(months, "[]");
    }

    /** The same page, its red-money high/low counts (data10) the rows highLows. */
    private RealTimeBigPlateMainFragment breadthPage(String months, String highLows) throws Exception {
        return breadthPage(months, highLows, "1");
    }

    /** The same page, its data7 the given flag ("0" loads data1 to data4, here each without rows). */
    private RealTimeBigPlateMainFragment breadthPage(String months, String highLows, String data7) throws Exception {
        startedAsGuest();
        // Written with single quotes and turned into JSON by replacing every ' with ", which also
        // converts the quotes inside months and highLows.
        stand.server.answer("getRealTimeStock", ("{'result':'0','data':{'show_str':'','DTNum':'0','PrtD7Num':'0','PrtD5Num':'0',"
                + "'PrtD2Num':'0','PrtD0Num':'0','Prt0Num':'0','PrtZ0Num':'0','PrtZ2Num':'0','PrtZ5Num':'0','PrtZ7Num':'0',"
                + "'PrtZTNum':'0','UPNum':'0','DownNum':'0','TPNum':'0'},'data10':" + highLows + ",'data8':[],'data9':[],'data5':" + months
                + ",'data1':[],'data2':[],'data3':[],'data4':[],'data7':'" + data7 + "'}").replace('\'', '"'));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        // The page is added by hand into the detail's frame instead of being reached through the
        // detail's tabs.
        RealTimeBigPlateMainFragment breadth = new RealTimeBigPlateMainFragment();
        detail.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, breadth).commitNow();
        // The month chart gets data once the answer has been handled, so the wait marks the page
        // as loaded.
        stand.waitUntil(() -> ((Chart<?>) breadth.getView().findViewById(R.id.lineChart_RiseAndFallTrend_month)).getData() != null);
        return breadth;
    }

    /** Hands the breadth page a socket row of the minute time, its counts "0". */
    private static void breadthRow(RealTimeBigPlateMainFragment page, String time) throws Exception {
        // Sends message 0 to the page's messageHandler with a 140-cell record whose cell 1 is the
        // time, and idles so the page has handled it before returning.
        page.messageHandler.obtainMessage(0, zeros(140).put(1, time).toString()).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Five minutes 09:30..09:34 of the 15 cells the intraday pages read: minute i at price 1690 + i, high 1693 + i,
     *  3 low 1688, 1000 (i + 1) shares, 1690000 (i + 1) traded, 1000 shares / 1690000 so far (average 1690),
     *  colour 0, change 0.0i + 0.10 %, previous close 1690, turnover 0.01. */
    static String intradayMinutes() throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // For i = 2 the row is minute 0932 at 1692.00, high 1695.00, 3000 shares and 5070000
            // traded.
            String price = (1690 + i) + ".00";
            rows.put(new JSONArray().put("093" + i).put("1690.00").put(price).put((1693 + i) + ".00").put("1688.00")
                    .put(String.valueOf(1000 * (i + 1))).put(String.valueOf(1690000 * (i + 1))).put("1000").put("1690000")
                    .put("0").put(String.format("0.%d", 10 + i)).put(price).put("1690.00").put("0").put("0.01"));
        }
        return "{\"result\":\"0\",\"data\":" + rows + "}";
    }

    /** The five-level answer: buy level n at 1690 - n for 100 n, sell level n (HQSPn) at 1690 + n for 10 n; one detail row. */
    static String orderBook() throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 1; i <= 5; i++) {
            // For i = 1: HQBP1 1689, HQBT1 100, HQSP1 1691, HQST1 10.
            data.put("HQBP" + i, String.valueOf(1690 - i)).put("HQBT" + i, String.valueOf(100 * i)).put("HQBC" + i, "0")
                    .put("HQSP" + i, String.valueOf(1690 + i)).put("HQST" + i, String.valueOf(10 * i)).put("HQSC" + i, "1");
        }
        // data2 carries a single detail row.
        JSONArray rows = new JSONArray().put(new JSONObject().put("time", "09:31").put("HQCJSL", "5").put("HQCJSLZT", "0")
                .put("HQZJCJZT", "0").put("HQZJCJ", "1690.00"));
        return new JSONObject().put("result", "0").put("data", data).put("data2", rows).toString();
    }

    /** A day record of the quote socket for date (position 61): open and previous close at open, close 1650, high
     *  1660, low 1620, 200000 shares traded so far. */
    private static String dayQuote(String open, String date) throws Exception {
        // Cell 61, the date, decides whether the record changes the last bar or adds a new one, as
        // the two ZWX quote tests show.
        return zeros(140).put(3, "1650.00").put(8, open).put(9, "1660.00").put(10, "1620.00").put(13, "200000")
                .put(14, "3.50").put(16, open).put(61, date).toString();
    }

    /** A socket record of cells "0"s. */
    static JSONArray zeros(int cells) {
        // put(index) on a shorter JSONArray pads it with nulls, so records are first filled with
        // "0" strings to full length.
        JSONArray record = new JSONArray();
        for (int i = 0; i < cells; i++) {
            record.put("0");
        }
        return record;
    }

    /** A quote as the socket pushes it: price 1696.50, buy 1 at 1694.00 for 12 (cells 17-19), the highest sell at
     *  1699.00 for 7 (44-46), and the minute 09:35 (cells 7-16, 49, 51 "0", 137 the shares for the turnover). */
    static String liveQuote() throws Exception {
        // 140 cells, so every index up to 137 exists before put(index) overwrites it.
        JSONArray quote = zeros(140);
        quote.put(1, "600519").put(3, "1696.50").put(4, "6.50").put(5, "0.38").put(7, "0935").put(8, "1690.00").put(9, "1697.00")
                .put(10, "1688.00").put(11, "2000").put(12, "3393000").put(13, "6000").put(14, "10150000").put(15, "0")
                .put(16, "1690.00").put(17, "1694.00").put(18, "12").put(44, "1699.00").put(45, "7").put(46, "1")
                .put(49, "20").put(51, "0").put(52, "1").put(137, "100000");
        return quote.toString();
    }

    /** One match: the searched stock's bars and the matched history's bars, as getSimilarStocks2 answers. */
    private static String similar() throws Exception {
        JSONArray bars = new JSONArray();
        for (int i = 0; i < 45; i++) {
            // Forty-five consecutive days from a fixed start, with the same six cells each; the
            // first date is what the screen shows as the search's begin.
            bars.put(new JSONArray().put(LocalDate.of(2024, 3, 1).plusDays(i).toString()).put("10.0").put("10.5").put("10.8")
                    .put("9.9").put("1000"));
        }
        JSONArray probability = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // Five rows of seven cells fill match_stock.
            probability.put(new JSONArray().put("60").put("6").put("3").put("1").put("5.1").put("-3.2").put("0.8"));
        }
        // match_sum 1 and one match_data row: code, name, a date and 93.5 as the match degree.
        return new JSONObject().put("result", "0").put("match_sum", 1).put("match_stock", probability)
                .put("match_data", new JSONArray().put(new JSONArray().put("000858").put("五粮液").put("20200101").put("93.5")))
                .put("match_info", new JSONArray().put(new JSONObject().put("search_data", bars).put("match_data", bars))).toString();
    }

    /** Opens the detail's "更多" sheet, taps the choice and returns the screen it starts. */
    private static Intent moreSheetChoice(DiagnosisStockDetailActivity2 detail, int choice) {
        detail.findViewById(R.id.ll_more).performClick();
        // Idling commits the sheet's show, so findFragmentByTag finds "BottomDialog".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getView().findViewById(choice).performClick();
        // The next started intent, or null if the choice started nothing.
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Row position of a RecyclerView, made and bound by its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        // Raw types let createViewHolder and bindViewHolder run on an adapter whose holder type is
        // unknown here.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // The holder is never attached to the list, so this returns the bound view just as the
        // adapter made it.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String notice(String title, String date) {
        // All notices share the same links, type "1" and no superscript, so only title and date
        // tell rows apart.
        return "{\"InfoTitle\":\"" + title + "\",\"BulletinDate\":\"" + date + "\",\"wap_url\":\"http://127.0.0.1:18765/n/1\","
                + "\"wap_share\":\"\",\"type\":\"1\",\"PDF_FILE\":\"http://127.0.0.1:18765/pdf/1.pdf\",\"PDF_FILE_Name\":\"1.pdf\","
                + "\"is_superscript\":\"0\",\"superscript_txt\":\"\"}";
    }

    /** Whether a toast of the app's MyToast (or a plain one) showed text. */
    private static boolean toastShown(String text) {
        // For each shown toast, a custom view with a message TextView is compared by that text;
        // otherwise the text of ShadowToast's latest toast is compared.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            TextView message = view == null ? null : view.findViewById(R.id.message);
            if (message != null ? text.equals(message.getText().toString()) : text.equals(ShadowToast.getTextOfLatestToast())) {
                return true;
            }
        }
        // False when no toast matched, which includes the case where none was shown.
        return false;
    }

    private static String text(View root, int id) {
        // Fails with a cast or null exception if the id is not a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(AdapterView<?> list, int row, int id) {
        // Builds a fresh row through the adapter with no recycled view, instead of reading a
        // laid-out child.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Intraday rows of the 15 cells IndexActivityVertical2 reads (time, open, price.., volume, amount, .., turnover). */
    private static String minutes() throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // Unlike intradayMinutes, every minute has the same high, volume and amount; only the
            // price rises, from 1690 to 1694.
            String price = String.valueOf(1690 + i);
            rows.put(new JSONArray().put("093" + i).put("1690.00").put(price).put("1695.00").put("1688.00").put("1000")
                    .put("1690000").put("1000").put("1690000").put("0").put("0.10").put(price).put("1690.00").put("0").put("0.01"));
        }
        return "{\"result\":\"0\",\"data\":" + rows + "}";
    }

    /** Taps the segment titled title of a flyco tab strip. */
    private static void clickTab(View strip, String title) {
        // find returns the first TextView showing title in a depth-first search.
        View tab = find(strip, title);
        assertNotNull("no tab " + title, tab);
        assertTrue("tab " + title + " not shown", tab.isShown());
        // Climbs from the label to its nearest clickable ancestor; the cast fails if it reaches a
        // parent that is not a view.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Idles so the tab change and any page creation run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Pre-order: a matching view wins over its children, and earlier children over later ones;
        // null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** count daily bars of columns cells each: date, open, close, high, low, volume, previous close, then "0". */
    private static String kLines(int count, int columns) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONArray row = new JSONArray();
            // Bar i closes at 1600 + i; for i = 10 that is day 11, open 1608, close 1610, high
            // 1615, low 1604, volume 100010 and previous close 1609.
            float close = 1600 + i;
            row.put(String.format("202405%02d", i + 1)).put(close - 2).put(close).put(close + 5).put(close - 6)
                    .put(100000 + i).put(close - 1);
            // Pads each row with "0" up to columns cells; when columns is below seven, the seven
            // fixed cells stay and nothing is added.
            while (row.length() < columns) {
                row.put("0");
            }
            rows.put(row);
        }
        // data1 repeats the last bar's date string.
        return "{\"result\":\"0\",\"data1\":\"20240530\",\"data\":" + rows + "}";
    }

    /** A guest's detail of code as openDetail opens it, once it shows the server's quote 1700.50; its controller
     *  takes it on through the rest of its life. */
    private ActivityController<DiagnosisStockDetailActivity2> quotedDetail(String code, String name) throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        // Built with putExtra rather than through the Bundle of openDetail, but with the same
        // three extras; setup() takes it to resumed.
        ActivityController<DiagnosisStockDetailActivity2> screen = Robolectric.buildActivity(DiagnosisStockDetailActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagnosisStockDetailActivity2.class).putExtra("security_id", code)
                        .putExtra("symbol", name).putExtra("color", "3")).setup();
        TextView price = screen.get().findViewById(R.id.tv_price);
        // Returns only after the quote is shown.
        stand.waitUntil(() -> "1700.50".equals(price.getText().toString()));
        return screen;
    }

    /** The detail's pages: the intraday page, then the K-line pages. */
    private static List<Fragment> pages(DiagnosisStockDetailActivity2 detail) {
        // One entry per adapter position: 0 is the intraday page, the rest are the K-line pages.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter();
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getItem(i));
        }
        return pages;
    }

    /** The detail screen as the search list opens it (security_id, symbol, color "3"). */
    private DiagnosisStockDetailActivity2 openDetail(String code, String name) {
        Bundle b = new Bundle();
        b.putString("security_id", code);
        b.putString("symbol", name);
        b.putString("color", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisStockDetailActivity2.class).putExtras(b);
        // Only the activity is returned and its controller is dropped, so the test never pauses or
        // destroys these screens.
        return Robolectric.buildActivity(DiagnosisStockDetailActivity2.class, intent).setup().get();
    }

    /**
     * What the start leaves in prefs "data" for a guest who has paid for nothing: the authority of the
     * sample answer (memberLoginsLog / getAuthorityByMember) and the chart defaults MainViewPager seeds.
     */
    private static void startedAsGuest() throws Exception {
        // The guest's authority comes from the getAuthorityByMember.json file in the
        // SAMPLE_ANSWERS folder.
        String answer = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getAuthorityByMember.json")), StandardCharsets.UTF_8);
        // Stores the authority of the answer's data object into prefs "data".
        MyUtils.judgeAuthorityByMember(new JSONObject(answer).getJSONObject("data"), prefs().edit(), prefs(), new Gson());
        // FuQuan 1 and the two ZWX line lists, saved as Gson JSON of the models KLineUntils
        // creates.
        prefs().edit().putInt("FuQuan", 1)
                .putString("ZWXLineMain", new Gson().toJson(KLineUntils.createAllLineModels()))
                .putString("ZWXLineSel", new Gson().toJson(KLineUntils.createDefaultLines())).commit();
    }

    private static String top(String price, String upDown, String upDownPer, String color) {
        // data3 holds an empty index_list that tests fill by string replacement, and data1 "0" is
        // the flag the halt test switches to "1"; colour "0" is used for rising and "1" for
        // falling.
        return "{\"result\":\"0\",\"data1\":\"0\",\"data2\":\"0\",\"data3\":{\"index_list\":[],\"title\":\"\",\"index_bar\":\"\"},"
                + "\"data\":{\"TradePrice\":\"" + price + "\",\"UpDown\":\"" + upDown + "\",\"UpDownPer\":\"" + upDownPer
                + "\",\"color\":\"" + color + "\",\"HQJRKP\":\"1690.00\",\"HQZGCJ\":\"1710.00\",\"HQZDCJ\":\"1685.00\","
                + "\"HQZRSP\":\"1690.00\",\"HQHSL\":\"0.20%\",\"HQCJSL\":\"2.5万\",\"HQCJJE\":\"42.6亿\",\"HQZSZ\":\"2.1万亿\","
                + "\"HQLTSZ\":\"2.1万亿\",\"HQZF\":\"1.48%\",\"HQJRKP_color\":\"0\",\"HQZGCJ_color\":\"0\",\"HQZDCJ_color\":\"1\"}}";
    }

    private static JSONObject json(stubserver.StubServer.Request request) throws Exception {
        // A null request, for a method never asked, makes this throw.
        return new JSONObject(request.json());
    }

    private static SharedPreferences prefs() {
        // Every test's preferences live in the private file "data".
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** A row of MemberSearchHistory: the stock at 10.00, 1.20% up (colour "0") or down ("1"). */
    private static String watched(String code, String name, String color) {
        return "{\"SecurityID\":\"" + code + "\",\"Symbol\":\"" + name + "\",\"TradePrice\":\"10.00\",\"UpDownPer\":\"1.20%\","
                + "\"color\":\"" + color + "\",\"is_stop\":\"0\",\"diagnosis_stock_id\":\"1\"}";
    }

    /** A member's start (StartActivity): it leaves the stock list that its DownGupiaoTxtService writes into the app's data folder. */
    private void startedAsMember() throws Exception {
        startedAsGuest();
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).putInt("isLogin", 1).putString("member_id", "1501").commit();
        // Clears MainViewPager's static listener before the start runs.
        MainViewPager.reCreateListener = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the start ends by opening the main screen, which a later step's started screen must not be taken for
        stand.waitUntil(() -> stand.server.lastRequest("CheckStockUpdate") != null && shadowOf(start).peekNextStartedActivity() != null);
        // Consumes the main screen's intent, so the next getNextStartedActivity returns a screen
        // the test itself starts.
        shadowOf(start).getNextStartedActivity();
    }

    /** A guest's detail of 600519 on its 日K tab, once the day chart has the server's 30 bars. */
    private DiagnosisStockDetailActivity2 onDayK() throws Exception {
        startedAsGuest();
        stand.server.answer("diagnosisStockDetailTop", top("1700.50", "10.50", "0.62", "0"));
        stand.server.answer("GetKLine", kLines(30, 76));
        DiagnosisStockDetailActivity2 detail = openDetail("600519", "贵州茅台");
        // Picks the day tab on the tab_chart strip.
        clickTab(detail.findViewById(R.id.tab_chart), "日K");
        Chart<?> chart = dayK(detail).findViewById(R.id.miCombinedchart);
        // Waits until the chart holds data, that is, until GetKLine's thirty bars have been drawn.
        stand.waitUntil(() -> chart.getData() != null);
        return detail;
    }

    /** The view of the detail's 日K page. */
    private static View dayK(DiagnosisStockDetailActivity2 detail) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Page 1 of the detail's pager, taken from the adapter by position, and its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** Taps the row of the day chart's index list that shows name. */
    private static void chooseIndex(View day, String name) {
        RecyclerView indexes = day.findViewById(R.id.recy_charIndex);
        // Every row whose text matches is clicked; the loop does not stop at the first match.
        for (int p = 0; p < indexes.getAdapter().getItemCount(); p++) {
            // row() builds each row anew, so the click goes to a bound view that is not a child of
            // the list.
            View row = row(indexes, p);
            if (find(row, name) != null) {
                row.performClick();
            }
        }
    }
}
