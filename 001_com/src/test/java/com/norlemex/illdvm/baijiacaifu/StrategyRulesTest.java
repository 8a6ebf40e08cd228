package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Strategy products: the rules the jobs rest on. The authority gate first: with the answers
 * of a member who has not bought a product, its screen leads to the product's mall page (only a test's
 * own answer that the member bought it shows the content: StrategyJobsTest). Then logged-out taps, empty
 * answers, the option and payment paths.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyRulesTest extends StrategyTestBase {

    // The authority gate of the signal lists: the server's "not bought" answer (result 3) sends the
    // member to the product's mall page.
    @Test
    public void unboughtSignalListsLeadToTheirMallPages() throws Exception {
        start();
        stand.server.answer("searchLdListWithNetWorth", UNPAID);
        Notification_LiveDeadActivity lifeDeath = Robolectric.buildActivity(Notification_LiveDeadActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(lifeDeath).peekNextStartedActivity() != null);
        assertMall(lifeDeath, "3");

        stand.server.answer("redCashListWithNetWorth", UNPAID.replace("\"data\":[]", "\"data\":[],\"data2\":[]"));
        RedMoneyListActivity redMoney = Robolectric.buildActivity(RedMoneyListActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(redMoney).peekNextStartedActivity() != null);
        assertMall(redMoney, "5");

        stand.server.answer("getRecommendStockListNew", UNPAID);
        MinFragmentActivity3 advisers = Robolectric.buildActivity(MinFragmentActivity3.class).setup().get();
        stand.waitUntil(() -> shadowOf(advisers).peekNextStartedActivity() != null);
        assertMall(advisers, "6");
        assertTrue(advisers.isFinishing());
    }

    // Screens gated by the member's own privileges (the login answer, or the product's due time):
    // without them the screen offers the product. The bought side is in StrategyJobsTest.
    @Test
    public void locallyGatedScreensOfferTheProductToAMemberWhoHasNotBoughtIt() throws Exception {
        start();
        stand.server.answer("RedCashHighLow", """
                {"result":"0","msg":"","font_des":"红色货币今日信号","design_video":"","due_time":"","data":[]}""");
        RedMoneyActivity redMoney = Robolectric.buildActivity(RedMoneyActivity.class).setup().get();
        stand.waitUntil(() -> "红色货币今日信号".equals(text(redMoney, R.id.tv_font_des)));
        redMoney.findViewById(R.id.rl_red_mopney).performClick();
        assertMall(redMoney, "5");

        stand.server.answer("getDomainPopularity", """
                {"result":"0","msg":"","font_des":"域加人气","data":[],"data2":[{"goods_type":"114","alias":"域加搜索","due_time":"","news":"0"}]}""");
        WervikLevelActivity levels = Robolectric.buildActivity(WervikLevelActivity.class).setup().get();
        waitShown(levels, "域加搜索");
        layout(levels);
        ((RecyclerView) levels.findViewById(R.id.open_gridView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertMall(levels, "114");

        stand.server.answer("gossipIndexWithNetWorth", bazhentuAnswer());
        BazhentuListActivity bazhentu = Robolectric.buildActivity(BazhentuListActivity.class).setup().get();
        waitShown(bazhentu, "浦发银行");
        assertEquals(View.VISIBLE, bazhentu.findViewById(R.id.linear_bzt_buy).getVisibility());
        bazhentu.findViewById(R.id.linear_bzt_buy).performClick();
        assertMall(bazhentu, "4");
    }

    // Answer-gated content: the intraday cloud stocks show their list only when the answer says
    // the product is open (have_new "2"); otherwise the screen offers the product.
    @Test
    public void intradayCloudStocksOfferTheProductWhenTheAnswerSaysItIsNotOpen() throws Exception {
        start();
        stand.server.answer("intradayStockIndexWithNetWorth", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\"," + NET_WORTH + """
                ,"data":[],"all_count":"0","M60_count":"0","M60":{"Symbol":"","SecurityID":""},"D_count":"0","D":{"Symbol":"","SecurityID":""},
                "C2_count":"0","C2":{"Symbol":"","SecurityID":""},"W_count":"0","W":{"Symbol":"","SecurityID":""}}""");
        IntradayCloudStockMainActivity screen = Robolectric.buildActivity(IntradayCloudStockMainActivity.class).setup().get();
        stand.waitUntil(() -> screen.findViewById(R.id.ll_ns_1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ns_2).getVisibility());
        screen.findViewById(R.id.ll_ns_2).performClick();
        assertMall(screen, "16");
    }

    // P8 rules: a strategy the member has not bought (is_vip not "1") shows the purchase panel
    // instead of today's picks, and the panel leads to the mall.
    @Test
    public void aStrategyTheMemberHasNotBoughtOffersItsPurchase() throws Exception {
        start();
        stand.server.answer("strategyDetail", "{\"result\":\"0\",\"msg\":\"\",\"have_new\":\"0\",\"is_vip\":\"0\"," + NET_WORTH + """
                ,"data12":"+12%","strategy_tag":"短线","data1":"短线","data2":[],"data3":[]}""");
        FinancialMasterActivity screen = Robolectric.buildActivity(FinancialMasterActivity.class,
                new Intent().putExtra("goods_name", "金融大师").putExtra("goods_type", "19").putExtra("goods_tab", "1")).setup().get();
        stand.waitUntil(() -> "短线".equals(text(screen, R.id.tv_title1)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_buysell).getVisibility());
        screen.findViewById(R.id.txt_buy).performClick();
        stand.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertMall(screen, "19");
    }

    // The authority gate of the daily lists and searches: the server's "not bought" answer opens
    // the product's mall page.
    @Test
    public void unboughtDailyListsAndSearchesLeadToTheirMallPages() throws Exception {
        start();
        String[][] screens = {{"strongRecommendStockIndex", "84"}, {"getXyStockList", "88"}, {"getFourCats", "89"},
                {"getHNTList", "86"}, {"getCSYXList", "92"}, {"getNLTXList", "81"}, {"getCloudSearchList", "76"},
                {"getThreeSearchList", "78"}};
        Class<?>[] classes = {StrongStocksActivity.class, XYRecommendStocksActivity.class, FourCatsActivity.class,
                FireBullActivity.class, GenesisHeroActivity.class, NiuLinTeXunActivity.class,
                AdvancedCloudSearchActivity.class, SearchWealthActivity.class};
        for (int i = 0; i < classes.length; i++) {
            stand.server.answer(screens[i][0], UNPAID.replace("\"data\":[]", "\"data\":[],\"data2\":[],\"data3\":[]"));
            Intent intent = new Intent().putExtra("NAME", "火牛图").putExtra("SEARCH_NAME", "创富搜索");
            Activity screen = (Activity) Robolectric.buildActivity((Class) classes[i], intent).setup().get();
            stand.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertMall(screen, screens[i][1]);
        }
        Activity roots = Robolectric.buildActivity(SearchWealthActivity.class, new Intent().putExtra("SEARCH_NAME", "根搜索")).setup().get();
        stand.waitUntil(() -> shadowOf(roots).peekNextStartedActivity() != null);
        assertMall(roots, "79");
    }

    // Clearing the cache in the settings blanks the stored indicator list; the strong stocks screen
    // opened after it still asks for its list (the buy signal then reads as none).
    @Test
    public void strongStocksOpenAfterTheCacheIsCleared() throws Exception {
        start();
        prefs().edit().putString("member_phone", "13812345678").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("pw_setting", "1")).setup().get();
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("", prefs().getString("CharacteristicIndexInfo", null));
        stand.server.answer("strongRecommendStockIndex", UNPAID.replace("\"data\":[]", "\"data\":[],\"data2\":[],\"data3\":[]"));
        StrongStocksActivity screen = Robolectric.buildActivity(StrongStocksActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertMall(screen, "84");
    }

    // After a failed first page, the empty state's retry asks for page 1 again, so a "not bought"
    // answer to it still leads to the mall page.
    @Test
    public void fourCatsRetryAfterAFailedFirstPageStillLeadsAnUnboughtMemberToTheMall() throws Exception {
        start();
        stand.server.answer("getFourCats", UNPAID.replace("\"result\":\"3\"", "\"result\":\"2\""));
        FourCatsActivity screen = Robolectric.buildActivity(FourCatsActivity.class).setup().get();
        stand.waitUntil(() -> screen.findViewById(R.id.no_record_lay).hasOnClickListeners());
        stand.server.answer("getFourCats", UNPAID);
        screen.findViewById(R.id.no_record_lay).performClick();
        stand.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertMall(screen, "89");
    }

    // P15 rules: a member with no subscription is offered the product; a renewal the balance
    // cannot pay for is refused.
    @Test
    public void smartPushWithoutSubscriptionOrBalanceLeadsToTheMall() throws Exception {
        start();
        stand.server.answer("getLntelligentPushList", "{\"result\":\"2\",\"msg\":\"暂无数据\"}");
        IntelligentPushListActivity list = Robolectric.buildActivity(IntelligentPushListActivity.class).setup().get();
        stand.waitUntil(() -> list.findViewById(R.id.lv_ipList3).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_record_list_ip).getVisibility());
        list.findViewById(R.id.no_record_list_ip).performClick();
        assertMall(list, "2");

        stand.server.answer("smartPushRenewPage", """
                {"result":"0","msg":"","data":"50","data1":{"is_over":"1","order_end_time":"2026-12-01","goods_name":"智能推送",
                 "goods_price":"100.00","goods_id":12}}""");
        IntelligentPushRenewActivity renew = Robolectric.buildActivity(IntelligentPushRenewActivity.class,
                new Intent().putExtra("PushType", "1").putExtra("IpCode", "31").putExtra("DTime", "已过期")
                        .putExtra("module_order_id_old", "7").putExtra("mPostion", 0)).setup().get();
        stand.waitUntil(() -> "余额不足，请去充值！".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(!renew.findViewById(R.id.btn_renew).isEnabled());
    }

    // P16 rules: a product under the ranking leads to its mall page.
    @Test
    public void aProductUnderTheGainsRankingLeadsToItsMallPage() throws Exception {
        start();
        stand.server.answer("GainsRankingDate", "{\"result\":\"0\",\"msg\":\"\",\"data\":[{\"date\":\"20261215\",\"periods\":\"第50期\"}]}");
        stand.server.answer("GainsRankingData", rankingAnswer("""
                ,"goods":[{"goods_img":"","goods_name":"红色货币","goods_des":"短线","discount_price_str":"99元","goods_type":"5"}]"""));
        FloatListDetailActivity screen = Robolectric.buildActivity(FloatListDetailActivity.class,
                new Intent().putExtra("data_type", "0").putExtra("sType", "W").putExtra("Ranking", 1)).setup().get();
        waitShown(screen, "红色货币");
        ((ListView) screen.findViewById(R.id.lv_product)).performItemClick(null, 0, 0);
        assertMall(screen, "5");
    }

    // P16 error path: a ranking answer of result 2 shows its message, with the loading dialog gone.
    @Test
    public void aGainsRankingErrorAnswerEndsTheLoadingDialog() throws Exception {
        start();
        stand.server.answer("GainsRankingDate", "{\"result\":\"0\",\"msg\":\"\",\"data\":[{\"date\":\"20261215\",\"periods\":\"第50期\"}]}");
        stand.server.answer("GainsRankingData", "{\"result\":\"2\",\"msg\":\"\"}");
        FloatListDetailActivity screen = Robolectric.buildActivity(FloatListDetailActivity.class,
                new Intent().putExtra("data_type", "0").putExtra("sType", "W").putExtra("Ranking", 1)).setup().get();
        stand.waitUntil(() -> "网络出现问题，请确认后，重试！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.loading.isShowing());
    }

    // P16 error path on the ranking's first screen: result 2 ends the loading dialog there too.
    @Test
    public void aGainsRankingErrorAnswerEndsTheLoadingDialogOfTheFirstScreen() throws Exception {
        start();
        stand.server.answer("GainsRankingDate", "{\"result\":\"0\",\"msg\":\"\",\"data\":[{\"date\":\"20261215\",\"periods\":\"第50期\"}]}");
        stand.server.answer("GainsRankingData", "{\"result\":\"2\",\"msg\":\"\"}");
        FloatListActivity screen = Robolectric.buildActivity(FloatListActivity.class, new Intent().putExtra("sType", "W")).setup().get();
        stand.waitUntil(() -> "网络出现问题，请确认后，重试！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.loading.isShowing());
    }

    // P1 rules: an opened product (data "0") opens its screen with the extras it needs.
    @Test
    public void anOpenedProductOnTheStrategyTabOpensItsScreen() throws Exception {
        stand.server.answer("getStrategyHomeList", """
                {"result":"0","msg":"","data":{"goods_type":"4","0":[
                 {"goods_name":"八阵图","goods_type":"4","is_buy":"1","is_limit_free":"0","vip_end_time":"","alias":"","due_time":"2027-01-01"},
                 {"goods_name":"天生我财","goods_type":"118","is_buy":"1","is_limit_free":"0","vip_end_time":"","alias":"S4","due_time":"2027-01-01"}],
                 "1":[],"2":[]},"data9":{"data_x":[{"profit":"1%"}],"profit_des1":"","end_time":"","start_time":""},
                 "data10":{"data_x":[{"profit":"1%"}]},"data12":"+1%"}""");
        MainViewPager main = openStrategyTab(start("4", "118"));
        RecyclerView opened = main.findViewById(R.id.open_gridView);
        stand.waitUntil(() -> opened.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_open).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_zgtq).getVisibility());
        layout(main);
        opened.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BazhentuListActivity.class.getName(), next(main).getComponent().getClassName());
        opened.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent s4 = next(main);
        assertEquals(WervikLevelS4Activity.class.getName(), s4.getComponent().getClassName());
        assertEquals("S4", s4.getStringExtra("alias"));
        assertEquals(1, s4.getIntExtra("from", 0));
    }

    // A member who is not logged in is asked to log in (or, browsing only, told so) before a
    // product screen opens.
    @Test
    public void aLoggedOutMemberIsAskedToLogInBeforeAProductOpens() throws Exception {
        startLoggedOut();
        stand.server.answer("strategyHome", """
                {"result":"0","msg":"","data1":"1","data":[{"name":"抓涨停","des":"","goods":[
                 {"goods_name":"金融大师","goods_type":"19","goods_tab":"1","sign_num_str":"今日3只"}]}]}""");
        AllStrategyActivity all = Robolectric.buildActivity(AllStrategyActivity.class).setup().get();
        waitShown(all, "今日3只");
        ListView strategies = all.findViewById(R.id.lv);
        ((GridView) strategies.getAdapter().getView(0, null, strategies).findViewById(R.id.gv)).performItemClick(null, 0, 0);
        assertEquals(MainLoginActivity.class.getName(), next(all).getComponent().getClassName());

        stand.server.answer("RedCashHighLow", """
                {"result":"0","msg":"","font_des":"红色货币今日信号","design_video":"","due_time":"2027-01-01","data":[]}""");
        RedMoneyActivity redMoney = Robolectric.buildActivity(RedMoneyActivity.class).setup().get();
        stand.waitUntil(() -> "红色货币今日信号".equals(text(redMoney, R.id.tv_font_des)));
        redMoney.findViewById(R.id.rl_red_mopney).performClick();
        assertEquals(MainLoginActivity.class.getName(), next(redMoney).getComponent().getClassName());

        prefs().edit().putString("only_see", "1").commit();
        redMoney.findViewById(R.id.rl_red_mopney).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(redMoney).getNextStartedActivity());
        assertTrue(redMoney.getSupportFragmentManager().findFragmentByTag("PushSwitch") != null);
    }

    // P2 error path: an empty answer shows the empty view, and tapping it asks again for the first page.
    @Test
    public void anEmptySignalListShowsTheEmptyViewWhichRetries() throws Exception {
        start("3");
        stand.server.answer("searchLdListWithNetWorth", "{\"result\":\"2\",\"msg\":\"暂无数据\",\"have_new\":\"0\",\"data1\":[{\"show_ymd\":\"2026-12-15\",\"life_count\":\"0\",\"death_count\":\"0\",\"data_time_ymd\":\"20261215\"}]," + NET_WORTH + "}");
        Notification_LiveDeadActivity screen = Robolectric.buildActivity(Notification_LiveDeadActivity.class).setup().get();
        View empty = screen.findViewById(R.id.no_record_lay);
        stand.waitUntil(() -> empty.getVisibility() == View.VISIBLE && empty.hasOnClickListeners());
        assertNull(shadowOf(screen).getNextStartedActivity());
        int before = count("searchLdListWithNetWorth");
        screen.findViewById(R.id.no_record_lay).performClick();
        stand.waitUntil(() -> count("searchLdListWithNetWorth") > before);
        // The retry asks for the first page again, not for page 0.
        assertEquals(1, sent("searchLdListWithNetWorth").getInt("n"));
    }

    // P10 rules: the square-circle search sends the options the member picked (a level below five
    // drops the days option).
    @Test
    public void squareCircleSearchSendsThePickedOptions() throws Exception {
        start();
        stand.server.answer("getFangYuanUpdateDate", "{\"result\":\"0\",\"msg\":\"\",\"data\":\"2026-12-15\"}");
        SquareCircleActivity options = Robolectric.buildActivity(SquareCircleActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        stand.waitUntil(() -> text(options, R.id.txt_FKSDTime).equals("股票数据更新至2026-12-15"));
        ListView items = options.findViewById(R.id.lv_FKSItem);
        items.performItemClick(null, 3, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SquareCircleDialog dialog = (SquareCircleDialog) options.getSupportFragmentManager().findFragmentByTag("ITEM");
        ListView levels = dialog.getView().findViewById(R.id.lv_fKSDialog);
        levels.performItemClick(null, 2, 0);
        assertTrue(shown(options).contains("三级"));
        options.findViewById(R.id.btn_FKSSearch).performClick();
        Intent search = next(options);
        assertEquals(SquareCircleListActivity.class.getName(), search.getComponent().getClassName());

        stand.server.answer("getFangYuanList", """
                {"result":"0","msg":"","data":[{"SecurityID":"600000","Symbol":"浦发银行","rwdx":"1","rwzx":"9"}]}""");
        SquareCircleListActivity list = Robolectric.buildActivity(SquareCircleListActivity.class, search).setup().get();
        waitShown(list, "浦发银行");
        JSONObject sent = first("getFangYuanList");
        assertEquals(3, sent.getInt("level"));
        assertEquals(0, sent.getInt("days"));
    }

    // P17 rules: after the page's tip payment, the app polls the order until it is paid, then
    // refreshes the member's privileges.
    @Test
    public void aLimitUpTipIsPolledUntilPaidAndThenTheMemberPrivilegesRefresh() throws Exception {
        start();
        LimitUpDetailWapActivity detail = Robolectric.buildActivity(LimitUpDetailWapActivity.class).setup().get();
        stand.server.answer("QueryGratuityStatus", "{\"result\":\"1\",\"msg\":\"未支付\"}");
        detail.WebPayOper("web_pay_wx", "http://127.0.0.1:18765/pay/wx", "T100", "{\"oper_type\":\"1\"}");
        stand.waitUntil(() -> stand.server.lastRequest("QueryGratuityStatus") != null);
        assertEquals(SinglePayWXOrAliWebActivity2.class.getName(), next(detail).getComponent().getClassName());
        assertEquals("T100", sent("QueryGratuityStatus").getString("order_id"));

        stand.server.answer("QueryGratuityStatus", "{\"result\":\"0\",\"msg\":\"\"}");
        int before = count("getAuthorityByMember");
        // The next query goes out 3 s (of the app's clock) after the unpaid answer.
        stand.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return count("QueryGratuityStatus") == 2;
        });
        stand.waitUntil(() -> count("getAuthorityByMember") > before);
    }
}
