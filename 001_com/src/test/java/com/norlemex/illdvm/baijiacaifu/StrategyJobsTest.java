/*
 * Robolectric tests that drive each strategy product from the screen the user starts it on, then
 * check what the screen shows, what it sends, and which screen it opens next. Each test first
 * calls start, with the goods types it needs, and registers canned JSON answers on stand.server
 * for the actions it expects. It then builds the activity with Robolectric and polls with
 * waitUntil or waitShown, because answers are handled off the test's own flow. Assertions read the
 * server's request log (first, sent, requests) and the intent captured by next(...). Most answers
 * must be in place before the screen that asks for them is built. Otherwise its first request
 * finds no answer to return.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuListItemAdatper;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuListItemdAdatper;
import com.norlemex.illdvm.baijiacaifu.adapter.BuySignalListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.HistoryReviewAdapter2;
import com.norlemex.illdvm.baijiacaifu.adapter.JianGuListAdapter2;
import com.norlemex.illdvm.baijiacaifu.adapter.Min3Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.Notification_LiveDeadAdapter2;
import com.norlemex.illdvm.baijiacaifu.model.JianGuModel;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.model.Notification_LiveDeadModel2;
import com.norlemex.illdvm.baijiacaifu.model.YunPingModel;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Strategy products: one test per job, P1-P17, from the screen the user starts it on. */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobsTest extends StrategyTestBase {

    // P1
    @Test
    public void strategyTabListsTheProductsAndAnUnboughtOneLeadsToItsMallPage() throws Exception {
        // start() is given no goods types here, and openStrategyTab moves the main pager to the
        // strategy tab. The later assertions describe a user whose products are listed but not
        // opened.
        MainViewPager main = openStrategyTab(start());
        RecyclerView paid = main.findViewById(R.id.zgtq_gridView);
        // The grid is filled only after the home-list answer is handled, so the test polls until
        // it holds four cards instead of counting at once.
        stand.waitUntil(() -> paid.getAdapter().getItemCount() == 4);
        // With no product started, the opened-products section is expected to stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.lin_open).getVisibility());
        assertTrue(shown(main).contains("红色货币"));
        assertEquals("+8.36%", text(main, R.id.myline_tv));
        // Position 1 is the second paid card. Its view holder exists only because the grid has
        // already been laid out with its items, and the click should lead to the mall page that
        // assertMall checks for "5".
        paid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertMall(main, "5");
    }

    /** The day's life-death list with one life signal of 浦发银行 on the period dateType. */
    private static String oneLifeSignal(String dateType) {
        // The NET_WORTH fragment sits between have_new and the text block, which is why the block
        // begins with a comma. formatted puts dateType into date_type, so oneLifeSignal("5分钟")
        // yields a single row whose date_type is "5分钟".
        return "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\"," + NET_WORTH + """
                ,"data":[{"SecurityID":"600000","Symbol":"浦发银行","sign_type":"1","date_type":"%s","data_time_his":"10:30"}],
                "data1":[{"show_ymd":"2026-12-15","life_count":"1","death_count":"0","data_time_ymd":"20261215"}]}""".formatted(dateType);
    }

    // P2
    @Test
    public void lifeDeathSignalsListTheDaysSignalsAndSwitchToDeathSignals() throws Exception {
        // start must come first, before any answer or screen, because the tests rely on it to set
        // up the member and the stand they share.
        start("3");
        // The answer is registered before the activity is built, so the request made during setup
        // already has a reply waiting.
        stand.server.answer("searchLdListWithNetWorth", oneLifeSignal("日线"));
        Notification_LiveDeadActivity screen = Robolectric.buildActivity(Notification_LiveDeadActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // The row label is the signal kind followed by the period: date_type "日线" shows as
        // "生命信号日线".
        assertTrue(shown(screen).contains("生命信号日线"));
        assertEquals("策略净值", text(screen, R.id.tv_title1));
        // The first request asks for life signals (search_sign_type "1") and sends "0" as the day
        // rather than a concrete date.
        JSONObject sent = first("searchLdListWithNetWorth");
        assertEquals("1", sent.getString("search_sign_type"));
        assertEquals("0", sent.getString("data_time_ymd"));

        // Switching to death signals sends a new request, so the wait polls the last request until
        // it carries search_sign_type "2".
        screen.findViewById(R.id.choose_tv2).performClick();
        stand.waitUntil(() -> stand.server.lastRequest("searchLdListWithNetWorth").json().contains("\"search_sign_type\":\"2\""));
        // After the first answer, the screen sends the day from data1 ("20261215") instead of "0".
        // Switching the signal kind therefore keeps the day that is already shown.
        sent = sent("searchLdListWithNetWorth");
        assertEquals("20261215", sent.getString("data_time_ymd"));
    }

    // P2: a signal on a period the stock chart has no tab for (5 minutes) is listed, and tapping it
    // leaves the list as it is.
    @Test
    public void aFiveMinuteLifeSignalCanBeTapped() throws Exception {
        start("3");
        stand.server.answer("searchLdListWithNetWorth", oneLifeSignal("5分钟"));
        Notification_LiveDeadActivity screen = Robolectric.buildActivity(Notification_LiveDeadActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // RecyclerView only creates view holders once it is laid out. Without this,
        // findViewHolderForAdapterPosition returns null and the click below would throw.
        layout(screen);
        ((RecyclerView) screen.findViewById(R.id.news_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Running the main looper lets any work posted by the click finish before the list is
        // checked again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The label is still on screen, so the tap on a period with no chart tab has left the list
        // in place.
        assertTrue(shown(screen).contains("生命信号5分钟"));
    }

    // P3
    @Test
    public void bazhentuShowsTheStagePagesAndAPageOpensItsFullList() throws Exception {
        // The goods type passed here lets the screen load as a running product, which the hidden
        // buy panel below depends on.
        start("4");
        stand.server.answer("gossipIndexWithNetWorth", bazhentuAnswer());
        BazhentuListActivity screen = Robolectric.buildActivity(BazhentuListActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // The buy panel stays hidden for this member.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_bzt_buy).getVisibility());
        // Fragment index 1 is the second stage page the screen added. Its click area should start
        // the single-list screen.
        screen.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.linear_bztMainFrgClick).performClick();
        // next returns the intent the screen started. Building the next screen from it carries
        // over every extra the click put in.
        Intent single = next(screen);
        assertEquals(BazhentuSingleListActivity.class.getName(), single.getComponent().getClassName());

        // This answer has to be in place before the single list is built from the captured intent
        // on the next line.
        stand.server.answer("getNewOneRw8ztByApi", """
                {"result":"0","msg":"","data":[{"SecurityID":"600036","Symbol":"招商银行","data_time":"2026-12-15","is_new":"0"}]}""");
        BazhentuSingleListActivity list = Robolectric.buildActivity(BazhentuSingleListActivity.class, single).setup().get();
        waitShown(list, "招商银行");
    }

    // P3: the presenter's stage list screen takes the first page that its presenter delivers.
    @Test
    public void bazhentuPresenterListTakesTheFirstPage() throws Exception {
        start("4");
        stand.server.answer("getNewOneRw8ztByApi", """
                {"result":"0","msg":"","data":[{"SecurityID":"600036","Symbol":"招商银行","data_time":"2026-12-15","is_new":"0"}]}""");
        // Built without an intent, so the list relies only on its own defaults. requestData is
        // then called directly to start the presenter's load.
        nBazhentuSingleListActivity list = Robolectric.buildActivity(nBazhentuSingleListActivity.class).setup().get();
        list.requestData();
        // bazhentuList fills only when the presenter delivers, so the test polls for it to become
        // non-empty before reading row 0.
        stand.waitUntil(() -> !list.bazhentuList.isEmpty());
        assertEquals("招商银行", list.bazhentuList.get(0).getSymbol());
    }

    // P3: a net-worth card (page type -1) shows the net-worth line of the list's answer.
    @Test
    public void bazhentuNetWorthCardShowsTheLineOfTheListsAnswer() throws Exception {
        start("4");
        // The replace swaps the answer's empty data9/data10 and data11 "0" for the NET_WORTH lines
        // with data11 set to "1". If that exact substring is not in bazhentuAnswer(), replace
        // changes nothing and the card assertions fail.
        stand.server.answer("gossipIndexWithNetWorth", bazhentuAnswer()
                .replace("\"data9\":{},\"data10\":{},\"data11\":\"0\"", NET_WORTH.replace("\"data11\":\"0\"", "\"data11\":\"1\"")));
        BazhentuListActivity screen = Robolectric.buildActivity(BazhentuListActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // Page type -1 makes the fragment a net-worth card, and its first argument is null.
        // commitNow attaches it synchronously, so getView is non-null on the next lines.
        BazhentuListFragment card = new BazhentuListFragment(null, -1);
        screen.getSupportFragmentManager().beginTransaction().add(R.id.main, card).commitNow();
        // These three values come from the NET_WORTH fragment spliced into the list's answer, not
        // from a request of the card's own.
        assertEquals("+0.05", ((TextView) card.getView().findViewById(R.id.txt_bzt_lineTopData)).getText().toString());
        assertEquals("+1", ((TextView) card.getView().findViewById(R.id.txt_weekData)).getText().toString());
        assertEquals("5天", ((TextView) card.getView().findViewById(R.id.txt_bzt_chi)).getText().toString());
    }

    // A vertical list with DividerItemDecoration lays out and draws, the theme's divider below each row.
    @Test
    public void aListWithTheDividerDecorationLaysOutAndDraws() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // DividerItemDecoration has no import, so by Java's rules it resolves to the class of that
        // name in this test's own package, not to the androidx one.
        list.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // A minimal adapter with two TextView rows. This is just enough for the decoration to have
        // rows to offset and draw between.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Exact 360 by 640 specs fix the list's size, so both short rows fit and are laid out as
        // children whatever the default configuration is.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        // Drawing onto a bitmap-backed canvas runs the decoration's drawing code, so a failure
        // there would surface in this test.
        list.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertEquals(2, list.getChildCount());
        // A strictly positive gap between the first row's bottom and the second row's top shows
        // that the decoration reserved space under row 0. A zero-height divider would fail this.
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getBottom());
    }

    // P4
    @Test
    public void redMoneyShowsItsSignalsToAMemberWhoseProductRuns() throws Exception {
        // start() with no goods types still lets this screen show its signals, since the answer
        // carries a due_time.
        start();
        stand.server.answer("RedCashHighLow", """
                {"result":"0","msg":"","font_des":"红色货币今日信号","design_video":"","due_time":"2027-01-01","data":[]}""");
        RedMoneyActivity home = Robolectric.buildActivity(RedMoneyActivity.class).setup().get();
        // The font_des text from the answer appears in tv_font_des only after the request returns,
        // so the test waits for it before clicking.
        stand.waitUntil(() -> "红色货币今日信号".equals(text(home, R.id.tv_font_des)));
        home.findViewById(R.id.rl_red_mopney).performClick();
        Intent list = next(home);
        assertEquals(RedMoneyListActivity.class.getName(), list.getComponent().getClassName());

        // This row carries the up and down ratio fields that the next test leaves out, and data2
        // supplies the single period tab.
        stand.server.answer("redCashListWithNetWorth", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\"," + NET_WORTH + """
                ,"data":[{"SecurityID":"600000","Symbol":"浦发银行","TradePrice":"10.00","UpDownPer":"1.00","type":"日线",
                 "day_up_value":"3","day_down_value":"1","day_up_value_per":"0.75","day_down_value_per":"0.25"}],
                "data1":[{"show_ymd":"2026-12-15","high_count":"1","low_count":"0","data_time_ymd":"20261215"}],
                "data2":[{"date_show":"日线","date_type":"1"}]}""");
        // Built from the intent the home screen started, so any extras the click added reach the
        // list.
        RedMoneyListActivity screen = Robolectric.buildActivity(RedMoneyListActivity.class, list).setup().get();
        waitShown(screen, "浦发银行");
    }

    // P4: a signal that comes without its up and down ratios is listed all the same.
    @Test
    public void redMoneyListsASignalThatHasNoRatios() throws Exception {
        start();
        // The same row without day_up_value_per and day_down_value_per. The list must still render
        // it.
        stand.server.answer("redCashListWithNetWorth", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\"," + NET_WORTH + """
                ,"data":[{"SecurityID":"600000","Symbol":"浦发银行","TradePrice":"10.00","UpDownPer":"1.00","type":"日线",
                 "day_up_value":"3","day_down_value":"1"}],
                "data1":[{"show_ymd":"2026-12-15","high_count":"1","low_count":"0","data_time_ymd":"20261215"}],
                "data2":[{"date_show":"日线","date_type":"1"}]}""");
        // Built with no intent at all, so the list must cope without extras from the home screen.
        RedMoneyListActivity screen = Robolectric.buildActivity(RedMoneyListActivity.class).setup().get();
        waitShown(screen, "浦发银行");
    }

    // P5
    @Test
    public void cloudStockAdvisersShowTheirPicksAndATeacherOpensHisPage() throws Exception {
        start("6");
        // data1 feeds the teacher strip (rv1) and data carries the recommended stock rows.
        stand.server.answer("getRecommendStockListNew", """
                {"result":"0","msg":"","have_new":"0",
                 "data1":[{"recommend_name":"王老师","recommend_licence":"A001","recommend_img":"","tag_list":["短线"]}],
                 "data":[{"recommend_stock_id":"9","SecurityID":"600000","Symbol":"浦发银行","recommend_name":"王老师",
                  "recommend_stock_des":"看好","date":"12-15","recommend_img":"","recommend_licence":"A001","tag_list":[]}]}""");
        MinFragmentActivity3 screen = Robolectric.buildActivity(MinFragmentActivity3.class).setup().get();
        // The stock row renders as "[name  code]" with two spaces between name and code.
        waitShown(screen, "[浦发银行  600000]");
        RecyclerView teachers = screen.findViewById(R.id.rv1);
        // Lays out the screen so rv1 has view holders to click.
        layout(screen);
        teachers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent teacher = next(screen);
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher page receives the licence from data1 of the answer as recommendLicence.
        assertEquals("A001", teacher.getStringExtra("recommendLicence"));
    }

    /** The rows of a list that a server answers, read into the given model. */
    private static <T> List<T> rows(Class<T> model, String json) {
        // Type erasure hides T at runtime, so TypeToken.getParameterized builds the List<model>
        // type for Gson. Fields missing from the JSON keep their Java defaults.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, model).getType());
    }

    /** What a list shows, laid out on a screen of its own. */
    private static String shownIn(View list) {
        // A plain Activity hosts the list, so setContentView attaches it to a window where shown()
        // can read what it renders.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(list);
        return shown(host);
    }

    // P2, P3, P5 and the buy signals: the strategy lists' adapters, given their rows, show them in a list
    // laid out on a screen.
    @Test
    public void strategyListAdaptersShowTheirRowsWhenLaidOut() {
        Context context = RuntimeEnvironment.getApplication();
        ListView stages = new ListView(context);
        // The third argument 7 is passed to the adapter as it stands. Two rows are given so both
        // must appear.
        stages.setAdapter(new BazhentuListItemAdatper(rows(com.norlemex.baijiacaifu.bazhentu.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","data_time":"12-15","areaName":"银行"},
                 {"SecurityID":"600036","Symbol":"招商银行","data_time":"12-15","areaName":"金融"}]"""), context, 7));
        String shown = shownIn(stages);
        // Passing shown as the message makes a failing assertion print everything the list
        // rendered. The newline means the code is expected on the line after the name.
        assertTrue(shown, shown.contains("浦发银行\n600000") && shown.contains("招商银行\n600036"));
        assertTrue(shown, shown.contains("金融"));

        ListView newStages = new ListView(context);
        // The same rows with is_new set to "1" and "0", fed to the adapter variant whose name ends
        // in "d".
        newStages.setAdapter(new BazhentuListItemdAdatper(rows(com.norlemex.baijiacaifu.bazhentu.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","data_time":"12-15","areaName":"银行","is_new":"1"},
                 {"SecurityID":"600036","Symbol":"招商银行","data_time":"12-15","areaName":"金融","is_new":"0"}]"""), context, 7));
        shown = shownIn(newStages);
        assertTrue(shown, shown.contains("浦发银行\n600000") && shown.contains("招商银行\n600036") && shown.contains("金融"));

        RecyclerView history = new RecyclerView(context);
        // A RecyclerView without a layout manager lays out no children, so this one needs a
        // LinearLayoutManager before being shown.
        history.setLayoutManager(new LinearLayoutManager(context));
        history.setAdapter(new HistoryReviewAdapter2(context, rows(MinFragment3Model.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","recommend_name":"王老师","date":"2026-12-15","up_down_color":"0","up_down_per":"5%","data_list":[9.5,10]},
                 {"SecurityID":"600036","Symbol":"招商银行","recommend_name":"李老师","date":"2026-12-14","up_down_color":"1","up_down_per":"2%","data_list":[10,9.8]}]""")));
        shown = shownIn(history);
        assertTrue(shown, shown.contains("浦发银行\n600000") && shown.contains("招商银行\n600036"));
        // The second row's date "2026-12-14" is expected as "12-14", so this adapter shows only
        // the month and day, on the line after the teacher's name.
        assertTrue(shown, shown.contains("李老师\n12-14"));

        ListView recommended = new ListView(context);
        recommended.setAdapter(new Min3Adapter(context, rows(MinFragment3Model.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","recommend_name":"王老师","date":"12-15","recommend_stock_des":"看好"},
                 {"SecurityID":"600036","Symbol":"招商银行","recommend_name":"李老师","date":"12-14","recommend_stock_des":"稳健"}]""")));
        shown = shownIn(recommended);
        // The second row joins the bracketed name and code, the description, and a "查看全文" suffix,
        // with three spaces before the suffix.
        assertTrue(shown, shown.contains("王老师\n12-15") && shown.contains("[招商银行  600036]稳健   查看全文"));

        ListView lifeAndDeath = new ListView(context);
        lifeAndDeath.setAdapter(new Notification_LiveDeadAdapter2(context, rows(Notification_LiveDeadModel2.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","addtime":"12-15","signal":"1","string":"日线"},
                 {"SecurityID":"600036","Symbol":"招商银行","addtime":"12-14","signal":"2","string":"周线"}]""")));
        shown = shownIn(lifeAndDeath);
        // signal "1" maps to 生命信号 and "2" to 死亡信号, each after the period string. So "周线" with "2"
        // reads "周线死亡信号".
        assertTrue(shown, shown.contains("浦发银行") && shown.contains("日线生命信号") && shown.contains("600036") && shown.contains("周线死亡信号"));

        ListView picks = new ListView(context);
        picks.setAdapter(new JianGuListAdapter2(context, rows(JianGuModel.class, """
                [{"SecurityID":"600000","Symbol":"浦发银行","recommend_name":"王老师","recommend_stock_des":"看好","addtime":"10:30"},
                 {"SecurityID":"600036","Symbol":"招商银行","recommend_name":"李老师","recommend_stock_des":"稳健","addtime":"10:30",
                  "formatDate":"昨天","date":"2026-12-14"}]""")));
        shown = shownIn(picks);
        assertTrue(shown, shown.contains("浦发银行") && shown.contains("看好") && shown.contains("招商银行") && shown.contains("推荐人:李老师"));

        ListView signals = new ListView(context);
        signals.setAdapter(new BuySignalListAdapter(context, rows(YunPingModel.class, """
                [{"push_class":"【买点】","title":"浦发银行放量","addtime":"10:30","push_img_s":""},
                 {"push_class":"【买点】","title":"招商银行突破","addtime":"10:45","push_img_s":""}]""")));
        shown = shownIn(signals);
        // push_class is prefixed to the title, and addtime follows on the next line, as in
        // "【买点】…突破\n10:45".
        assertTrue(shown, shown.contains("【买点】浦发银行放量") && shown.contains("【买点】招商银行突破\n10:45"));
    }

    // P6
    @Test
    public void intradayCloudStocksShowTheSignalsOfEachPeriodAndOpenAPeriodsList() throws Exception {
        start("16");
        // have_new is "2" and each period block (M60, D, C2, W) has a count and a lead stock. The
        // assertions below read the M60 block.
        stand.server.answer("intradayStockIndexWithNetWorth", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"2\"," + NET_WORTH + """
                ,"data":[{"Symbol":"浦发银行","SecurityID":"600000","addtime":"10:30"}],"all_count":"12",
                "M60_count":"3","M60":{"Symbol":"招商银行","SecurityID":"600036"},"D_count":"4","D":{"Symbol":"平安银行","SecurityID":"000001"},
                "C2_count":"2","C2":{"Symbol":"万科A","SecurityID":"000002"},"W_count":"3","W":{"Symbol":"中国平安","SecurityID":"601318"}}""");
        IntradayCloudStockMainActivity screen = Robolectric.buildActivity(IntradayCloudStockMainActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // M60_count goes to tv_60_2 and the M60 lead stock's name to tv_60_3.
        assertEquals("3", text(screen, R.id.tv_60_2));
        assertEquals("招商银行", text(screen, R.id.tv_60_3));
        // For this answer the first notice row shows and the second is hidden. The test pins that
        // split.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ns_1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ns_2).getVisibility());
        screen.findViewById(R.id.ll_1day).performClick();
        Intent period = next(screen);
        assertEquals(IntradayCloudStockSelListActivity.class.getName(), period.getComponent().getClassName());
        // The one-day entry opens the period list with type 1. -1 is only the default used if the
        // extra is missing.
        assertEquals(1, period.getIntExtra("type", -1));

        // The period list asks with its own action, so its answer is registered here before that
        // screen is built.
        stand.server.answer("intradayStockList", """
                {"result":"0","msg":"","M60_count":"3","D_count":"4","C2_count":"2","W_count":"3",
                 "data1":[{"show_ymd":"12-15","data_time":"20261215"}],
                 "data":[{"Symbol":"平安银行","SecurityID":"000001","addtime":"10:31","detail_id":7}]}""");
        IntradayCloudStockSelListActivity list = Robolectric.buildActivity(IntradayCloudStockSelListActivity.class, period).setup().get();
        waitShown(list, "平安银行");
    }

    // P7
    @Test
    public void opportunityAndRiskListTheDaysSignals() throws Exception {
        // The home-list answer is registered before start and openStrategyTab, since the tab
        // requests it as it opens. Its one product has is_buy "1", so it goes to the opened grid.
        stand.server.answer("getStrategyHomeList", """
                {"result":"0","msg":"","data":{"goods_type":"18","0":[{"goods_name":"机会风险","goods_type":"18","is_buy":"1",
                 "is_limit_free":"0","vip_end_time":"","alias":"","due_time":"2027-01-01"}],"1":[],"2":[]},
                 "data9":{"data_x":[{"profit":"1%"}]},"data10":{"data_x":[{"profit":"1%"}]},"data12":"+1%"}""");
        // start("18") matches the goods_type "18" in the answer above.
        MainViewPager main = openStrategyTab(start("18"));
        RecyclerView opened = main.findViewById(R.id.open_gridView);
        // The opened grid ends up with exactly the one bought product from the "0" group.
        stand.waitUntil(() -> opened.getAdapter().getItemCount() == 1);
        layout(main);
        opened.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent list = next(main);
        assertEquals(OpportunityRiskActivity.class.getName(), list.getComponent().getClassName());
        // The pool answer is registered only after the home screen is done, because only the
        // opportunity screen asks for it.
        stand.server.answer("chanceDangerPoolWithNetWorth", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\"," + NET_WORTH + """
                ,"data":[{"SecurityID":"600000","Symbol":"浦发银行","sign_type":"1","date_type":"机会","data_time_his":"10:30"}],
                "data1":[{"show_ymd":"2026-12-15","chance_count":"1","danger_count":"0","data_time":"20261215"}]}""");
        OpportunityRiskActivity screen = Robolectric.buildActivity(OpportunityRiskActivity.class, list).setup().get();
        waitShown(screen, "浦发银行");
        assertTrue(shown(screen).contains("2026-12-15"));
        // The first pool request asks for page 1, sent as the string "1" in n.
        assertEquals("1", first("chanceDangerPoolWithNetWorth").getString("n"));
    }

    // P8
    @Test
    public void smartStrategiesOpenAStrategyWhoseTodaysPicksAMemberSees() throws Exception {
        start("19");
        stand.server.answer("strategyHome", """
                {"result":"0","msg":"","data1":"1","data":[{"name":"抓涨停","des":"短线策略","goods":[
                 {"goods_name":"金融大师","goods_type":"19","goods_tab":"1","sign_num_str":"今日3只"}]}]}""");
        AllStrategyActivity all = Robolectric.buildActivity(AllStrategyActivity.class).setup().get();
        waitShown(all, "今日3只");
        ListView strategies = all.findViewById(R.id.lv);
        // getView builds row 0 directly from the adapter, which gives access to its nested
        // GridView without waiting for the ListView to lay it out.
        View row = strategies.getAdapter().getView(0, null, strategies);
        GridView goods = row.findViewById(R.id.gv);
        // performItemClick with a null view fires the grid's item-click listener for position 0,
        // as a tap on the first goods entry would.
        goods.performItemClick(null, 0, 0);
        Intent detail = next(all);
        assertEquals(FinancialMasterActivity.class.getName(), detail.getComponent().getClassName());
        // goods_type and goods_name are passed from the goods entry of the answer as string
        // extras.
        assertEquals("19", detail.getStringExtra("goods_type"));
        assertEquals("金融大师", detail.getStringExtra("goods_name"));

        // is_vip "1" marks the member as entitled to today's picks, and data1 holds the one pick
        // the screen must list.
        stand.server.answer("strategyDetail", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\",\"is_vip\":\"1\"," + NET_WORTH + """
                ,"data12":"+12%","strategy_tag":"短线","data1":[{"SecurityID":"600000","Symbol":"浦发银行","data_types":["买入"],"addtime":"10:30"}],
                "data2":[],"data3":[]}""");
        FinancialMasterActivity screen = Robolectric.buildActivity(FinancialMasterActivity.class, detail).setup().get();
        waitShown(screen, "浦发银行");
        // strategy_tag from the detail answer becomes the title in tv_title1.
        assertEquals("短线", text(screen, R.id.tv_title1));
        // The buy-sell section stays hidden for this answer.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_buysell).getVisibility());
    }

    // P9
    @Test
    public void strongStocksListTheDaysPicks() throws Exception {
        start("84");
        stand.server.answer("strongRecommendStockIndex", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","addtime":"10:30","addtimes":"","data_type":["日线"]}],
                 "data1":[{"show_ymd":"2026-12-15","data_time":"20261215"}]}""");
        StrongStocksActivity screen = Robolectric.buildActivity(StrongStocksActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // The first request sends n as the number 1 and "0" as the day, so it asks for the latest
        // day's first page.
        JSONObject sent = first("strongRecommendStockIndex");
        assertEquals(1, sent.getInt("n"));
        assertEquals("0", sent.getString("data_time_ymd"));
    }

    // P10
    @Test
    public void cloudSearchListsTheStocksItFinds() throws Exception {
        start("76");
        stand.server.answer("getCloudSearchList", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","data_type":"日线","search_type":"放量"}],
                 "data1":[{"show_ymd":"2026-12-15","data_time":"20261215"}],
                 "data2":[{"date_name":"放量","date_type":"1","can_search":"1","search_type":"1","type_name":"量能"}]}""");
        AdvancedCloudSearchActivity screen = Robolectric.buildActivity(AdvancedCloudSearchActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // The first search request sends search_type "0".
        assertEquals("0", first("getCloudSearchList").getString("search_type"));
    }

    @Test
    public void cloudSearchAsksForTheFirstPageOfADateChosenAfterPaging() throws Exception {
        start("76");
        stand.server.answer("getCloudSearchList", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","data_type":"日线","search_type":"放量"}],
                 "data1":[{"show_ymd":"2026-12-15","data_time":"20261215"},{"show_ymd":"2026-12-14","data_time":"20261214"}],
                 "data2":[]}""");
        AdvancedCloudSearchActivity screen = Robolectric.buildActivity(AdvancedCloudSearchActivity.class).setup().get();
        waitShown(screen, "浦发银行");
        // The screen sends at least two requests on its own after the first answer, which pages
        // past page 1. The date is chosen only after that.
        stand.waitUntil(() -> count("getCloudSearchList") >= 2);
        screen.findViewById(R.id.lin_SignalDate3).performClick();
        // The date menu is a PopupWindow. Robolectric's shadow application keeps the last one
        // shown, whose content holds the date list.
        ListView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_ldSignal1);
        // Item 1 is the second date in data1, "20261214".
        dates.performItemClick(null, 1, 1);
        // String.valueOf turns a request with no JSON into "null", so the search skips it instead
        // of failing on null.
        stand.waitUntil(() -> stand.server.requests().stream().anyMatch(r -> String.valueOf(r.json()).contains("20261214")));
        // findFirst takes the earliest request for the chosen date, which is the one the pick
        // itself triggered.
        JSONObject picked = new JSONObject(stand.server.requests().stream()
                .filter(r -> String.valueOf(r.json()).contains("20261214")).findFirst().get().json());
        // That request asks for page 1 again, so picking a date resets paging instead of
        // continuing from the page reached before.
        assertEquals(1, picked.getInt("n"));
    }

    // P11
    @Test
    public void domainLevelsOpenARunningLevelScreenAndItsHistory() throws Exception {
        // Two goods types are started, matching the two entries in data2 of the answer.
        start("118", "114");
        stand.server.answer("getDomainPopularity", """
                {"result":"0","msg":"","font_des":"域加人气","data":[],"data2":[
                 {"goods_type":"118","alias":"天生我财","due_time":"2027-01-01","news":"0"},
                 {"goods_type":"114","alias":"域加搜索","due_time":"","news":"0"}]}""");
        WervikLevelActivity home = Robolectric.buildActivity(WervikLevelActivity.class).setup().get();
        waitShown(home, "天生我财");
        layout(home);
        RecyclerView levels = home.findViewById(R.id.open_gridView);
        // Position 1 is the second entry (goods type 114, empty due_time), and it opens the S1
        // screen.
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Each next call sits right after its own click, so it reads the intent that click started
        // and not the other one.
        assertEquals(WervikLevelS1Activity.class.getName(), next(home).getComponent().getClassName());
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent s4 = next(home);
        assertEquals(WervikLevelS4Activity.class.getName(), s4.getComponent().getClassName());
        // The alias of the first entry is passed to the S4 screen, and that screen hands it on to
        // its history.
        assertEquals("天生我财", s4.getStringExtra("alias"));

        // Registered before building S4 from the captured intent, since S4 asks for this list
        // during setup.
        stand.server.answer("getDomainBasisList", """
                {"result":"0","msg":"","data":[{"StockName":"浦发银行","StockCode":"600000","KindName":"银行","RealProfit":"5.1",
                 "BuyDate":"12-01","UpDownPer":"1.2","TradePrice":"10.00","MainBusiness":"银行业务"}],
                 "data1":[{"timeShow":"2026-12-15","dateType":"20261215"}],"data2":[],"data3":[]}""");
        WervikLevelS4Activity level = Robolectric.buildActivity(WervikLevelS4Activity.class, s4).setup().get();
        waitShown(level, "浦发银行");
        level.findViewById(R.id.tv_go_history).performClick();
        Intent history = next(level);
        assertEquals(WervikLevelS4HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("天生我财", history.getStringExtra("alias"));
    }

    @Test
    public void aDateTypePickedInTheDomainRankListShowsOnlyItsRows() throws Exception {
        start("117");
        // The closing quotes share the text block's single line, so all its leading space is
        // stripped. Appended after the block that ends in "],", it completes the JSON.
        String dates = """
                 "data1":[{"timeShow":"近一月","dateType":"2"},{"timeShow":"近一年","dateType":"3"}]}""";
        // The first answer holds one row. It is replaced after that row shows, so only the request
        // made by the date pick gets the second answer.
        stand.server.answer("getDomainRankList", """
                {"result":"0","msg":"","data":[{"StockName":"浦发银行","StockCode":"600000","StockProfit":5.1}],""" + dates);
        WervikLevelS3Activity ranks = Robolectric.buildActivity(WervikLevelS3Activity.class,
                new Intent().putExtra("alias", "区域排行").putExtra("due_time", "")).setup().get();
        waitShown(ranks, "浦发银行");
        stand.server.answer("getDomainRankList", """
                {"result":"0","msg":"","data":[{"StockName":"招商银行","StockCode":"600036","StockProfit":3.2}],""" + dates);
        ranks.findViewById(R.id.lin_SignalDate).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_ldSignal1);
        // Item 1 picks the second date type, "近一年", from the popup list.
        menu.performItemClick(null, 1, 1);
        waitShown(ranks, "招商银行");
        // The earlier row is gone, so the new date's rows replace the list instead of being added
        // to it.
        assertTrue(!shown(ranks).contains("浦发银行"));
    }

    // P12
    @Test
    public void kLineBookLeadsFromACategoryToItsPatternsAndTheirStocks() throws Exception {
        start();
        KLineBookActivity book = Robolectric.buildActivity(KLineBookActivity.class).setup().get();
        // kb_1 opens the category screen with ID "1". No server answer is needed to start it.
        book.findViewById(R.id.kb_1).performClick();
        Intent category = next(book);
        assertEquals("1", category.getStringExtra("ID"));

        // Rows here are arrays rather than objects. Element 0 ("11") becomes the class_id passed
        // on and element 1 the pattern name.
        stand.server.answer("getBibleClassTwo", """
                {"result":"0","msg":"","data":[["11","红三兵","1","","1.5","2","3","4","5","6","7"]]}""");
        KLineBookInfoActivity info = Robolectric.buildActivity(KLineBookInfoActivity.class, category).setup().get();
        waitShown(info, "红三兵");
        // The category screen sends the ID it received as class_id.
        assertEquals("1", first("getBibleClassTwo").getString("class_id"));
        layout(info);
        ((RecyclerView) info.findViewById(R.id.klb_lv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent patterns = next(info);
        assertEquals(KLineBibleList2Activity.class.getName(), patterns.getComponent().getClassName());
        // The clicked pattern's first array element is passed as class_id.
        assertEquals("11", patterns.getStringExtra("class_id"));

        // This answer uses result "1", unlike the others, and the list is still expected to show
        // its row.
        stand.server.answer("getBibleList", """
                {"result":"1","msg":"","color":"1","bg":"","date":"2026-12-15","data":[["600000","浦发银行","2026-12-15","0.5"]]}""");
        KLineBibleList2Activity list = Robolectric.buildActivity(KLineBibleList2Activity.class, patterns).setup().get();
        waitShown(list, "浦发银行");
    }

    // P13
    @Test
    public void aiTradingShowsTheAccountItsPositionsAndTheTeachersAdvice() throws Exception {
        start("113");
        // Both the asset and holdings answers are registered before the screen, which asks for
        // both as it opens.
        stand.server.answer("getAiUserasset", """
                {"result":"0","msg":"","data":{"TeacherName":"李老师","due_time":"2027-01-01","TotalAsset":"1000000","TodayProfit":"100",
                 "TodayProfitPro":"0.01%","SecurityAsset":"500000","PositionProfit":"200","PositionProfitPro":"0.02%","BuyingPower":"500000",
                 "AccumulateProfit":"300","AccumulateProfitPro":"0.03%","InitialAsset":"1000000",
                 "Line":[{"DisplayTime":"12-15","SimulatedPosition_Line":"0.1","HuShen300_Line":"0.05"}]}}""");
        stand.server.answer("getAiUserstock", """
                {"result":"0","msg":"","data":[{"Symbol":"浦发银行","StockCode":"600000","hymc":"银行","MaxPosition":"10%","BuyDate":"12-01",
                 "MaxProfit":"5%","Cost":"9.5","RealPrice":"10","TotalQty":"1000","SellableQty":"1000","TodayProfit":"10",
                 "TodayProfitPro":"1%","PositionProfit":"500","PositionProfitPro":"5%","New":"0","SecurityAssetColor":"1"}]}""");
        AiOperateActivity screen = Robolectric.buildActivity(AiOperateActivity.class).setup().get();
        // tv_font_des shows the teacher name after the "当前老师：" prefix, so the test waits until it
        // reads exactly that.
        stand.waitUntil(() -> "当前老师：李老师".equals(text(screen, R.id.tv_font_des)));
        waitShown(screen, "浦发银行");
        // TotalAsset is shown as is, without formatting, in tv_zongzichan.
        assertEquals("1000000", text(screen, R.id.tv_zongzichan));
        screen.findViewById(R.id.iv_btn_aitrader_teacher).performClick();
        Intent advice = next(screen);
        assertEquals(AiOperateSuggestActivity.class.getName(), advice.getComponent().getClassName());
        // The advice screen receives the teacher's name from the asset answer.
        assertEquals("李老师", advice.getStringExtra("TeacherName"));
    }

    // P13: the closed trades, pulled down to refresh, can be scrolled before the new answer comes.
    @Test
    public void aiTradingClosedTradesScrollWhileTheirRefreshIsUnderWay() throws Exception {
        start("113");
        StringBuilder trades = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Builds 30 comma-joined trades: only i == 0 gets no leading comma. The last row,
            // "股票29", can only show once the list is scrolled or tall enough.
            trades.append(i == 0 ? "" : ",").append("{\"Symbol\":\"股票").append(i).append("\",\"StockCode\":\"600000\",\"Total\":\"1\",\"TotalPro\":\"1%\"}");
        }
        stand.server.answer("getAiUserClear", "{\"result\":\"0\",\"msg\":\"\",\"data\":[" + trades + "]}");
        AiOperateActivity screen = Robolectric.buildActivity(AiOperateActivity.class).setup().get();
        // The third tab shows the closed trades, and waiting for "股票29" proves all 30 rows were
        // loaded.
        screen.findViewById(R.id.lin_tab3).performClick();
        waitShown(screen, "股票29");
        AiOperateFragment3 closed = (AiOperateFragment3) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AiOperateFragment3).findFirst().get();
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers
                .getField(closed.swipeRefreshLayout, "mListener")).onRefresh();
        // The scroll happens while the refresh is still pending, and it must not throw even though
        // the data is about to be replaced.
        closed.recyclerView.scrollBy(0, 5000);
        // After the refresh answer comes back, the last row is still reachable.
        waitShown(screen, "股票29");
    }

    // P14
    @Test
    public void smartAdvisorShowsTheSampleAccountAndItsHoldings() throws Exception {
        start();
        stand.server.answer("getSmartAdvisorProfit", """
                {"result":"0","msg":"","is_show":"1","account_info":{"current_profit":"1.5","total_money":"100000","stock_number":"3",
                 "usable_money":"20000","market_value":"80000","floating_profit":"500","total_profit":"1500"},
                 "line_data":{"person":{"data_x":[{"profit":"1%"}],"data_y":"-4%,0%,4%","start_time":"11-15","end_time":"12-15"},
                  "index":{"data_x":[{"profit":"0.5%"}]}}}""");
        stand.server.answer("smartAdvisorList", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","MarketValue":"10000","Profit":"100",
                 "ProfitRate":"1%","SellableQty":"1000","TotalQty":"1000","Cost":"9.9","PresentPrice":"10"}]}""");
        IntelligentActivity screen = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
        // tv_sum_count_txt shows total_money from account_info, which tells that the profit answer
        // was handled.
        stand.waitUntil(() -> "100000".equals(text(screen, R.id.tv_sum_count_txt)));
        waitShown(screen, "浦发银行");
        // The ll_ctbl section is visible for this answer, whose is_show is "1".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ctbl).getVisibility());
    }

    // P14: the trades tab adds each further page under the rows it shows.
    @Test
    public void smartAdvisorTradesAddTheNextPageUnderTheRowsShown() throws Exception {
        start();
        // The same one-row answer serves every page, so page 2 also yields a row to add under the
        // first.
        stand.server.answer("smartAdvisorList", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","BusinessSide":"买入","PresentPrice":"10",
                 "Quantity":"100","TradeAmount":"1000","TradeTime":"2026-12-15 10:00"}]}""");
        IntelligentActivity screen = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
        screen.findViewById(R.id.lin_tab2).performClick();
        // Running the main looper lets the tab switch finish, so the trades fragment is attached
        // before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        IntelligentFragment2 trades = (IntelligentFragment2) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IntelligentFragment2).findFirst().get();
        RecyclerView rows = trades.getView().findViewById(R.id.news_list);
        // Scrolling to the end of the first page asks for page 2, whose row goes under the first.
        stand.waitUntil(() -> rows.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() >= 2);
        // A request with "n":2 in its JSON confirms the second row came from a page-2 request.
        assertTrue(stand.server.requests().stream().anyMatch(r -> r.json().contains("\"n\":2")));
    }

    // P15
    @Test
    public void smartPushListsTheSubscribedStocksAndRenewsAnExpiredSlot() throws Exception {
        start();
        stand.server.answer("getLntelligentPushList", """
                {"result":"0","msg":"","data":[{"smart_push_order_id":"31","module_order_id_old":"7","enddate":"2026-12-01",
                 "info":[{"SecurityID":"600000","Symbol":"浦发银行","left_chance":"2","upsdowns":"1","smart_stock_field_id":"5","is_overdue":"1"}]}]}""");
        ActivityController<IntelligentPushListActivity> listController =
                Robolectric.buildActivity(IntelligentPushListActivity.class).setup();
        IntelligentPushListActivity list = listController.get();
        waitShown(list, "浦发银行");
        ListView rows = list.findViewById(R.id.lv_ipList3);
        rows.performItemClick(null, 0, 0);
        Intent renewIntent = next(list);
        assertEquals(IntelligentPushRenewActivity.class.getName(), renewIntent.getComponent().getClassName());
        // The renewal intent carries the slot's smart_push_order_id as IpCode.
        assertEquals("31", renewIntent.getStringExtra("IpCode"));

        // Both renewal answers are registered before the renew screen is built. The second one
        // answers the renewal itself.
        stand.server.answer("smartPushRenewPage", """
                {"result":"0","msg":"","data":"500","data1":{"is_over":"1","order_end_time":"2026-12-01","goods_name":"智能推送",
                 "goods_price":"100.00","goods_id":12}}""");
        stand.server.answer("renewSmartPush", "{\"result\":\"0\",\"msg\":\"\"}");
        IntelligentPushRenewActivity renew = Robolectric.buildActivity(IntelligentPushRenewActivity.class, renewIntent).setup().get();
        waitShown(renew, "智能推送");
        ((android.widget.CheckBox) renew.findViewById(R.id.chk_ip_spackAgree)).setChecked(true);
        renew.findViewById(R.id.btn_renew).performClick();
        // Renewing finishes the screen, so the test polls isFinishing instead of checking at once.
        stand.waitUntil(renew::isFinishing);
        // The renew request sends goods_id 12 from data1 of the page answer.
        assertEquals(12, sent("renewSmartPush").getInt("goods_id"));

        // Counting requests first lets the test pick out exactly the request made after the result
        // is delivered.
        int before = stand.server.requests().size();
        // Hands the renew screen's result code and intent back to the list, as Android would on
        // return.
        shadowOf(list).receiveResult(renewIntent, shadowOf(renew).getResultCode(), shadowOf(renew).getResultIntent());
        stand.waitUntil(() -> stand.server.requests().size() > before);
        // The first request after the result reloads the push list.
        assertEquals("getLntelligentPushList", stand.server.requests().get(before).action());
    }

    // P16
    @Test
    public void gainsRankingShowsThePeriodsAndTheirTopStocks() throws Exception {
        start();
        stand.server.answer("GainsRankingDate", """
                {"result":"0","msg":"","data":[{"date":"20261215","periods":"第50期"}]}""");
        stand.server.answer("GainsRankingData", rankingAnswer(""));
        FloatListDetailActivity screen = Robolectric.buildActivity(FloatListDetailActivity.class,
                new Intent().putExtra("data_type", "0").putExtra("sType", "W").putExtra("Ranking", 1)).setup().get();
        // The period label from GainsRankingDate and the stock from GainsRankingData come from
        // separate answers, so each is waited for on its own.
        waitShown(screen, "第50期");
        waitShown(screen, "浦发银行");
        assertEquals("W", first("GainsRankingData").getString("ranking_type"));
    }

    // P16: a card's first type 1 with a 60-minute signal opens the stock on the 60-minute chart.
    @Test
    public void aGainsRankingCardWithAMinuteSignalOpensTheStockOnThatPeriod() throws Exception {
        start();
        JSONObject answer = new JSONObject(rankingAnswer(""));
        // is_type "1,3" lists two types, and the first, 1, is the one that picks the chart.
        JSONObject card = answer.getJSONArray("data").getJSONObject(0).put("is_type", "1,3");
        // signal_data is a JSON string inside the row, with a type list and an info entry ending
        // in "|M60".
        card.getJSONArray("rose_list").getJSONObject(0).put("is_signal", "1").put("signal_data",
                "{\"type\":[\"1\",\"3\"],\"info\":[\"2026-12-1510:30|M60\",\"9\"],\"txt\":[]}");
        stand.server.answer("GainsRankingData", answer.toString());
        FloatListActivity screen = Robolectric.buildActivity(FloatListActivity.class, new Intent().putExtra("sType", "W")).setup().get();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.vp_Security);
        // The pager's adapter is set only after the answer is handled, so its pages do not exist
        // until then.
        stand.waitUntil(() -> pager.getAdapter() != null);
        layout(screen);
        // Each fragment's view is checked by its security name, to find the page for the row that
        // carries the signal. Views not yet created are skipped.
        View page = screen.getSupportFragmentManager().getFragments().stream().map(f -> f.getView()).filter(v -> v != null
                && "平安银行".equals(((android.widget.TextView) v.findViewById(R.id.txt_SecurityName)).getText().toString())).findFirst().get();
        page.findViewById(R.id.rela_viewpageMain).performClick();
        Intent detail = next(screen);
        assertEquals("平安银行", detail.getStringExtra("symbol"));
        // Type 5 is the value the detail intent must carry for this 60-minute signal. 0 is only
        // the default used if the extra is missing.
        assertEquals(5, detail.getIntExtra("type", 0));
    }

    // P17
    @Test
    public void limitUpPagesLeadFromTheDetailToTheListAndAnArticle() throws Exception {
        start("85");
        LimitUpDetailWapActivity detail = Robolectric.buildActivity(LimitUpDetailWapActivity.class).setup().get();
        android.webkit.WebView page = findWebView(detail);
        // The detail page loads the limit_up_detail_url string resource with "1001/version/0"
        // appended.
        assertEquals(detail.getString(R.string.limit_up_detail_url) + "1001/version/0", shadowOf(page).getLastLoadedUrl());
        ((LimitUpDetailWapActivity) shadowOf(page).getJavascriptInterface("wst")).JumpWeb();
        // Running the looper first lets anything JumpWeb posted to the main thread start the list
        // screen before next reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent listIntent = next(detail);
        assertEquals(LimitUpListWapActivity.class.getName(), listIntent.getComponent().getClassName());

        LimitUpListWapActivity list = Robolectric.buildActivity(LimitUpListWapActivity.class, listIntent).setup().get();
        // The list page's URL starts with the limit_up_url resource. Only the prefix is checked,
        // so its suffix may vary.
        assertTrue(shadowOf(findWebView(list)).getLastLoadedUrl().startsWith(list.getString(R.string.limit_up_url)));
        // startFunction is called as the page would call it for an article link.
        list.startFunction("http://127.0.0.1:18765/article/1");
        Intent article = next(list);
        assertEquals(LimitUpListDetailWapActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the given link unchanged in fileUrl.
        assertEquals("http://127.0.0.1:18765/article/1", article.getStringExtra("fileUrl"));
    }
}
