/*
 * Robolectric tests of the app's market screens, each a fresh app start. Each test sets the prefs
 * of a guest or a logged-in member through the base class, gives the test server an answer per
 * request action, and opens a screen, often the main screen on a tab. It then follows the screens
 * the app starts and checks what they show and the JSON the app sent. Answers must be set before
 * the screen that asks for them opens, and an answer can be replaced mid-test so that the next
 * request of that action gets the new one. The constant strings and the minutes, block and ipo
 * helpers build those answers; value reads one point of a chart.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.ZiXuan;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.adapter.BillboardDetailNewAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.RemindGridViewAdapter;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailModel;
import com.norlemex.illdvm.baijiacaifu.widget.ZFlowLayout;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Market jobs: M1 search, M2 watch-list, M3 index charts, M4 market overview, M5 market
 * breadth, M6 dragon-tiger list, M7 IPO calendar, M8 STAR-market page, M16 price alerts, M17 alert
 * switches, M18 stock community.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends MarketAndMallJobsBase {

    /**
     * Two groups, ids 1 and 2, sorted 1 then 2; group 1 holds one stock and group 2 none. The
     * watch-list tab is expected to ask for group 1, and the group editor to list both in this
     * order, so group 2's name is row 1.
     */
    private static final String GROUPS = q("{'result':'0','data':[{'stockgroup_id':'1','stockgroup_name':'自选股',"
            + "'stockgroup_sort':1,'stock_count':'1'},{'stockgroup_id':'2','stockgroup_name':'白酒',"
            + "'stockgroup_sort':2,'stock_count':'0'}]}");

    // ---- M1 search a stock ----

    @Test
    public void m1_searchFromTheMarketTabFindsATypedStockOpensItAndKeepsItInTheHistory() throws Exception {
        // A guest is enough here: the market tab and the search screen need no login.
        guest();
        // The hot-search grid is filled from data4 of this action; one entry, so the grid below
        // waits for a count of 1.
        stand.server.answer("advertisementIsShow", q("{'result':'0','data4':[{'stock_no':'600519','stock_name':'贵州茅台'}]}"));
        // One hot topic; its title is what row 0 of the topics list must show. The loopback link
        // and the empty media fields only fill the row's other fields.
        stand.server.answer("getHotOrRiskList", q("{'result':'0','data':[{'title':'白酒板块走强','video_src':'','cover_img':'',"
                + "'hot_info':'http://127.0.0.1:18765/hot/1','share_content':'','gupiao':[{'symbol':'贵州茅台','rate':'1.2%'}]}]}"));
        // openTab(4) starts on the home tab and taps radio button 4; the fragment shown there is
        // QuotationFragment.
        MainViewPager main = openTab(4);
        // tab() searches child fragment managers too, so it finds the market fragment even when it
        // sits inside a pager page.
        tab(main, QuotationFragment.class).findViewById(R.id.title_relative_search2).performClick();
        // follow builds the search screen from the intent the app started, so any extras the app
        // put there reach it as in the app.
        SearchActivity search = follow(SearchActivity.class);

        GridView hot = search.findViewById(R.id.gridView);
        // The grid's adapter is set only once the answer has been handled, so it is checked for
        // null before its count.
        stand.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);
        assertEquals("贵州茅台", rowText(hot, 0, R.id.tv_name));
        // PullLoadMoreRecyclerView wraps a RecyclerView; count() and row() need the inner list,
        // not the wrapper.
        RecyclerView topics = ((PullLoadMoreRecyclerView) search.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        stand.waitUntil(() -> count(topics) > 0);
        assertEquals("白酒板块走强", text(row(topics, 0), R.id.tv_title));

        ((EditText) search.findViewById(R.id.title_textview)).setText("6005");
        // Typing a code prefix fills the search list: the wait needs both the list shown and
        // exactly one matching row.
        AdapterView<?> results = search.findViewById(R.id.search_list);
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        assertEquals("贵州茅台", rowText(results, 0, R.id.symbol));
        // clickRow taps the child view the list has laid out, as a finger would; the pick both
        // starts the detail screen and writes the history.
        clickRow(results, 0);

        // awaitStart removes the intent it returns, so a later wait for the same screen class only
        // sees screens started after this one.
        Intent detail = awaitStart(DiagnosisStockDetailActivity2.class);
        assertEquals("600519", detail.getStringExtra("security_id"));
        // The history is read through the search screen's own DAO; freshProcess closed the earlier
        // test's database helper, so one row means this pick alone.
        List<SearchHistory> history = search.getSearchHistoryDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("600519", history.get(0).getSecurityID());
    }

    @Test
    public void m1_aMembersSearchFromTheHomeBarListsTheStocksOfTheListThatTheStartWrote() throws Exception {
        // A member, not a guest: the start screen's login log writes the stock list that the
        // search below filters.
        loggedIn();
        // A static field of the main screen keeps its value across tests in the same JVM; it is
        // cleared so the start behaves as in a new process.
        MainViewPager.reCreateListener = null;
        // The test goes through the start screen and follows it to the main screen, rather than
        // opening the main screen directly, so what the start stores is in place.
        open(StartActivity.class, null);
        MainViewPager main = follow(MainViewPager.class);
        tab(main, MainActivity.class).findViewById(R.id.linear_search).performClick();
        SearchActivity search = follow(SearchActivity.class);

        ((EditText) search.findViewById(R.id.title_textview)).setText("600");
        AdapterView<?> results = search.findViewById(R.id.search_list);
        // "600" matches three stocks of the list the start wrote; row 0 is the first of them in
        // the adapter's order.
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 3);
        assertEquals("浦发银行", rowText(results, 0, R.id.symbol));
    }

    @Test
    public void m1_theFilterMatchesCodesInitialsOrNamesAndShowsNoDataWhenNothingMatches() throws Exception {
        guest();
        // Opened with no intent, the search screen is in its plain mode: no smart-push extras, so
        // picks go to the history.
        SearchActivity search = open(SearchActivity.class, null);
        EditText box = search.findViewById(R.id.title_textview);
        AdapterView<?> results = search.findViewById(R.id.search_list);

        // Letters match a stock's initials; here they match one stock, the same one row 0 then
        // shows.
        box.setText("pfyh");
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        assertEquals("浦发银行", rowText(results, 0, R.id.symbol));

        // A part of a name matches every stock whose name contains it: three stocks here.
        box.setText("银行");
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 3);

        // A code that matches nothing: the no-data layout appears and the adapter holds zero rows,
        // so an empty result is shown, not the earlier three.
        box.setText("999");
        View noData = search.findViewById(R.id.no_release_task_lay);
        stand.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void m1_aHotSearchIsKeptForTheNextVisitAndItsPickGoesToTheHistoryWhichClearAllEmpties() throws Exception {
        guest();
        // One hot stock, 600036, so the grid has exactly one cell.
        stand.server.answer("advertisementIsShow", q("{'result':'0','data4':[{'stock_no':'600036','stock_name':'招商银行'}]}"));
        SearchActivity search = open(SearchActivity.class, null);
        GridView hot = search.findViewById(R.id.gridView);
        stand.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);
        // The hot list is also kept in the prefs under HOT_SEARCH; the next visit below relies on
        // it.
        assertTrue(prefs().getString("HOT_SEARCH", "").contains("600036"));

        // The cell view comes from the adapter, since the grid may not have laid out its children;
        // position 0 with item id 0.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("600036", awaitStart(DiagnosisStockDetailActivity2.class).getStringExtra("security_id"));
        // A hot-search pick is written to the history like a typed one: one row.
        assertEquals(1, search.getSearchHistoryDao().loadAll().size());

        // A second search screen in the same test: the action count stays at 1, so this visit
        // draws its hot grid from the kept prefs and does not ask the server again.
        SearchActivity again = open(SearchActivity.class, null);
        assertEquals(1, timesSent("advertisementIsShow"));
        assertEquals("招商银行", rowText(again.findViewById(R.id.gridView), 0, R.id.tv_name));
        // The history tags are children of ZFlowLayout; child 0 is the one pick made above.
        ZFlowLayout tags = again.findViewById(R.id.zFlowLayout);
        assertEquals("招商银行", ((TextView) tags.getChildAt(0)).getText().toString());
        // Clear all empties the history table and hides lin1, the history block.
        again.findViewById(R.id.clear_all).performClick();
        assertEquals(0, again.getSearchHistoryDao().loadAll().size());
        assertEquals(View.GONE, again.findViewById(R.id.lin1).getVisibility());
    }

    @Test
    public void m1_inSmartPushModeAPickReplacesTheOldStockAndARepeatIsRefused() throws Exception {
        guest();
        // The server answers result 4, which the test expects the screen to report as the toast
        // that the stock was already added.
        stand.server.answer("getEditLntelligentPush", q("{'result':'4'}"));
        // Smart-push mode: the extras name the stock being replaced (000001), a field id and a
        // count; the pick then replaces that stock instead of opening its detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("isIntelligentPush", true).putExtra("oldSecurityId", "000001")
                .putExtra("oldSecurityName", "平安银行").putExtra("smart_stock_field_id", "3").putExtra("searchNum", 2);
        SearchActivity search = open(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.title_textview)).setText("600519");
        AdapterView<?> results = search.findViewById(R.id.search_list);
        // The full code 600519 matches one stock, so row 0 is the one to pick.
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        clickRow(results, 0);

        // The wait ends on the toast for a repeated stock, which comes from the result 4 answer.
        stand.waitUntil(() -> "请不要重复添加，您已添加过该股票".equals(lastToast()));
        // The latest request of this action carries the new code, the old one from the extras, and
        // type 0.
        JSONObject sent = sent("getEditLntelligentPush");
        assertEquals("600519", sent.getString("SecurityID"));
        assertEquals("000001", sent.getString("OldSecurityID"));
        assertEquals(0, sent.getInt("type"));
        // In this mode a pick is not written to the history, even though the request was sent.
        assertEquals(0, search.getSearchHistoryDao().loadAll().size());
    }

    // ---- M2 the watch-list and its groups ----

    @Test
    public void m2_theWatchListTabShowsAGroupsStocksAndItsEditorDeletesACheckedOne() throws Exception {
        // Group editing needs a member; a guest's tap opens the login instead (next test).
        loggedIn();
        stand.server.answer("GetStockGroup", GROUPS);
        // The watch-list rows: one stock with member_stock_id 11, the id the delete request must
        // carry later.
        stand.server.answer("diagnosisStockIndex", q("{'result':'0','data':[{'SecurityID':'600519','Symbol':'贵州茅台',"
                + "'TradePrice':'1700.00','UpDown':'10.00','UpDownPer':'0.59%','color':'0','is_stop':'0',"
                + "'member_stock_id':'11','diagnosis_stock_id':'5'}]}"));
        // The stock list the group editor loads for the member.
        stand.server.answer("getMemberStockList", q("{'result':'0','data':[{'member_stock_id':'11','SecurityID':'600519','Symbol':'贵州茅台'}]}"));
        // A successful delete whose data text must come back as the toast.
        stand.server.answer("batchDelMemberDiagnosis", q("{'result':'0','data':'删除成功','data1':'null'}"));
        // openTab(3) stores pref position 3, so the main screen reopens on the watch-list tab
        // without a tap.
        MainViewPager main = openTab(3);
        View watch = tab(main, OptionalFragment.class);
        AdapterView<?> watchList = watch.findViewById(R.id.news_list);
        stand.waitUntil(() -> watchList.getAdapter() != null && watchList.getAdapter().getCount() == 1);
        assertEquals("贵州茅台", rowText(watchList, 0, R.id.tv_1));
        // The tab asks for the first group of GROUPS, id 1.
        assertEquals("1", sent("diagnosisStockIndex").getString("stockgroup_id"));

        watch.findViewById(R.id.iv_fenzu).performClick();
        // The group button of a member starts the editor, followed here so the test holds the
        // screen.
        MemberStockListActivity editor = follow(MemberStockListActivity.class);
        AdapterView<?> groups = editor.findViewById(R.id.list);
        stand.waitUntil(() -> groups.getAdapter() != null);
        // Row 1 is group 2, the second group in sort order.
        assertEquals("白酒", rowText(groups, 1, R.id.group_name));
        // The editor also stores the server's groups in its local table: both rows.
        List<StockGroup> stored = editor.daoSession.getStockGroupDao().loadAll();
        assertEquals(2, stored.size());

        // A local row for 600519 whose last field is 11; the editor's stock list is expected to
        // show it, and deleting it must send that 11.
        editor.getZiXuanDao().insert(new ZiXuan(null, "600519", "贵州茅台", "100", "1", "11"));
        AdapterView<?> stocks = editor.findViewById(R.id.my_wx_num_list);
        stand.waitUntil(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 1);
        assertEquals("贵州茅台", rowText(stocks, 0, R.id.symbol));
        // Clicking the row checks it for the footer's delete.
        clickRow(stocks, 0);
        // The footer delete sends the checked rows' ids in member_stock_ids.
        editor.findViewById(R.id.iv_footer_del).performClick();

        // Once its only stock is deleted, the list is hidden.
        stand.waitUntil(() -> stocks.getVisibility() == View.GONE);
        assertEquals("11", sent("batchDelMemberDiagnosis").getString("member_stock_ids"));
        // The local row of 600519 is gone too, so a later start does not show it again.
        assertEquals(0, editor.getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq("600519")).list().size());
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void m2_aGuestsGroupButtonOpensTheLogin() throws Exception {
        // A guest has no member_id and no isLogin pref.
        guest();
        MainViewPager main = openTab(3);
        tab(main, OptionalFragment.class).findViewById(R.id.iv_fenzu).performClick();
        // awaitStart fails by timeout in waitUntil if the login screen is never started.
        awaitStart(MainLoginActivity.class);
    }

    @Test
    public void m2_theStartDropsTheLocalStocksOfAGroupThatTheServerReturnsEmpty() throws Exception {
        loggedIn();
        // The sample login-log answer from the answers folder, with its data1 replaced below.
        JSONObject log = new JSONObject(Files.readString(StandInServerRule.SAMPLE_ANSWERS.resolve("memberLoginsLog.json")));
        // data1 lists one group, id 1, whose stock_list is empty.
        log.put("data1", new JSONArray(q("[{'stockgroup_id':'1','stockgroup_name':'自选股','stockgroup_sort':1,'stock_list':[]}]")));
        stand.server.answer("memberLoginsLog", log.toString());
        // The test opens the database named notes-db through the helper's shared instance; the
        // start's own code is expected to reach the same table.
        ZiXuanDao local = new DaoMaster(DaoMaster.DevOpenHelper.getInstance(RuntimeEnvironment.getApplication(), "notes-db", null)
                .getWritableDatabase()).newSession().getZiXuanDao();
        // A stored stock in a group that the log's answer lists as empty.
        local.insert(new ZiXuan(null, "600519", "贵州茅台", "100", "1", "11"));
        // Cleared for the same reason as in the member search test above: the static outlives the
        // earlier test.
        MainViewPager.reCreateListener = null;
        open(StartActivity.class, null);
        // The start hands over to the main screen only after handling the log's answer, so waiting
        // for that start orders the check after it.
        awaitStart(MainViewPager.class);
        // The server's empty group wins over the local table: its stored stock is removed.
        assertEquals(0, local.loadAll().size());
    }

    @Test
    public void m2_aNewGroupNeedsAFreshNameIsSavedWithTheOthersAndGoesAgainWhenTheServerRefuses() throws Exception {
        loggedIn();
        stand.server.answer("GetStockGroup", GROUPS);
        // The server refuses to save, result 2 with its message.
        stand.server.answer("SaveStockGroup", q("{'result':'2','msg':'分组已满'}"));
        MemberStockListActivity editor = open(MemberStockListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberStockListActivity.class).putExtra("GUPIAO_FENZU_NUMBER", 1));
        AdapterView<?> groups = editor.findViewById(R.id.list);
        // Both groups of GROUPS must be listed before a new one is added, or the name check below
        // would not see the second one.
        stand.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);

        editor.findViewById(R.id.go_newgroup).performClick();
        // Robolectric's shadow of the application keeps the latest popup; its content holds the
        // name field and the OK button.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText name = popup.findViewById(R.id.group_edit);
        // An empty name is refused with a toast before any request.
        popup.findViewById(R.id.exit_ok).performClick();
        assertEquals("分组名称不能为空", lastToast());
        // A name that an existing group has (group 2's) is refused the same way.
        name.setText("白酒");
        popup.findViewById(R.id.exit_ok).performClick();
        assertEquals("分组名称已存在", lastToast());
        name.setText("新能源");
        // A fresh name is sent to the server.
        popup.findViewById(R.id.exit_ok).performClick();

        stand.waitUntil(() -> "分组已满".equals(lastToast()));
        JSONObject save = sent("SaveStockGroup");
        // The request carries the names of every group joined by commas, the new one last: the two
        // old ones, then the typed name.
        assertEquals("自选股,白酒,新能源", save.getString("stockgroup_name"));
        // The ids follow the same order; the new group, not yet saved, is sent with id 0, so this
        // reads 1,2,0.
        assertEquals("1,2,0", save.getString("stockgroup_id"));
        // After the refusal the list still has two rows: the unsaved group is not kept.
        assertEquals(2, groups.getAdapter().getCount());
    }

    // M2: the watch-list's quote adapters, given their stocks, show them in a list laid out on a screen.
    @Test
    public void m2_theWatchListAdaptersShowTheirStocksInALaidOutList() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Two stocks parsed with Gson: 600519 with color 0, then 600036 with color 1 and change
        // 1.20%.
        List<com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel> stocks = Arrays.asList(new Gson().fromJson(q("[{'SecurityID':'600519',"
                + "'Symbol':'贵州茅台','TradePrice':'1700.00','UpDownPer':'0.59%','color':'0','diagnosis_stock_des':'强势'},"
                + "{'SecurityID':'600036','Symbol':'招商银行','TradePrice':'35.00','UpDownPer':'1.20%','color':'1','diagnosis_stock_des':'弱势'}]"),
                com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel[].class));
        // One ListView per adapter, so the three adapters are checked on the same two stocks.
        ListView[] lists = {new ListView(context), new ListView(context), new ListView(context)};
        lists[0].setAdapter(new com.norlemex.illdvm.baijiacaifu.adapter.ZhenGuListAdapter(context, stocks));
        // This adapter takes the list twice and a 1; the checks below only read the rows it draws.
        lists[1].setAdapter(new com.norlemex.illdvm.baijiacaifu.adapter.ZhenGuList3Adapter(context, stocks, stocks, 1));
        lists[2].setAdapter(new com.norlemex.illdvm.baijiacaifu.adapter.ZhenGuList1Adapter(context, stocks));
        for (ListView list : lists) {
            // The shared layout helper lays the list out on a screen, so the list makes its row
            // children and getChildCount counts them.
            StrategyTestBase.layout(list);
            assertEquals(2, list.getChildCount());
            assertEquals("贵州茅台", text(list.getChildAt(0), R.id.tv_1));
            // tv_2_1 shows the code, not the name, in every adapter.
            assertEquals("600036", text(list.getChildAt(1), R.id.tv_2_1));
        }
        // The second stock's change is 1.20% with color 1, and the first adapter draws it as
        // -1.20%: color 1 puts a minus sign before the number.
        assertEquals("-1.20%", text(lists[0].getChildAt(1), R.id.tv_5));
        // In the second adapter tv_3 is a TextSwitcher; the price is in its current child, not in
        // the switcher itself.
        assertEquals("35.00", ((TextView) ((android.widget.TextSwitcher) lists[1].getChildAt(1).findViewById(R.id.tv_3)).getCurrentView()).getText().toString());
        // The third adapter adds the stock's diagnosis text in tv_6.
        assertEquals("弱势", text(lists[2].getChildAt(1), R.id.tv_6));
    }

    // ---- M3 the three index mini charts ----

    @Test
    public void m3_theWatchListTabShowsTheShanghaiIndexThenItsLiveMinutesAndOpensItsDetail() throws Exception {
        // A guest sees the index charts; no member data is asked for here.
        guest();
        // The three indices' minute rows and, per index, three counts in zdpNum.
        stand.server.answer("GetThreeMajorIndices", q("{'result':'0','data0':" + minutes("3120.00", "3150.00")
                + ",'data1':" + minutes("10100.00", "10000.00") + ",'data2':" + minutes("2000.00", "2010.00")
                + ",'zdpNum0':[1200,800,100],'zdpNum1':[1,2,3],'zdpNum2':[4,5,6]}"));
        // The first index's own minutes: close 3120.00 and last 3160.00, with 1300 in zdpNum's
        // first place.
        stand.server.answer("getMinuteStockInfo", q("{'result':'0','data':" + minutes("3120.00", "3160.00") + ",'zdpNum':[1300,700,100]}"));
        MainViewPager main = openTab(3);
        View watch = tab(main, OptionalFragment.class);
        TextView price = watch.findViewById(R.id.tv_0);
        // The price settles on 3160.00 from getMinuteStockInfo, not the 3150.00 of the three-index
        // answer, so the index's own answer is shown last.
        stand.waitUntil(() -> "3160.00".equals(price.getText().toString()));
        // The index is asked for by the code 999999.
        assertEquals("999999", sent("getMinuteStockInfo").getString("SecurityID"));
        // The first of zdpNum's three counts is the up count: 1300 gives this text.
        assertEquals("涨：1300家", text(watch, R.id.tv_5));
        // The app opens a socket on /quote within 5000 ms.
        assertTrue(stand.server.awaitSocket("/quote", 5000));
        // The socket message joins the index's group as a JSON array: the action name, then an
        // array with 999999.
        stand.waitUntil(() -> stand.server.socketMessages().stream()
                .anyMatch(m -> "/quote".equals(m.path()) && m.text().equals("[\"joinGroupDetail\",[\"999999\"]]")));

        // Tapping the index block starts its detail with the code and the index's name as extras.
        watch.findViewById(R.id.linear_KindexClick).performClick();
        Intent detail = awaitStart(DiagnosisStockDetailActivity2.class);
        assertEquals("999999", detail.getStringExtra("security_id"));
        assertEquals("上证指数", detail.getStringExtra("symbol"));
    }

    @Test
    public void m3_aClosedMarketShowsTheLastPriceWithoutAChange() throws Exception {
        // Same three-index answer as above, with flat series for the other two.
        guest();
        stand.server.answer("GetThreeMajorIndices", q("{'result':'0','data0':" + minutes("3120.00", "3150.00")
                + ",'data1':" + minutes("1.00", "1.00") + ",'data2':" + minutes("1.00", "1.00")
                + ",'zdpNum0':[1,2,3],'zdpNum1':[1,2,3],'zdpNum2':[1,2,3]}"));
        // Result 7 with close 3120.00 and last 3140.00: the test expects the last price but no
        // change.
        stand.server.answer("getMinuteStockInfo", q("{'result':'7','data':" + minutes("3120.00", "3140.00") + ",'zdpNum':[1,2,3]}"));
        MainViewPager main = openTab(3);
        View watch = tab(main, OptionalFragment.class);
        TextView price = watch.findViewById(R.id.tv_0);
        // The price does show 3140.00, the last row's price, despite result 7.
        stand.waitUntil(() -> "3140.00".equals(price.getText().toString()));
        // The change reads 0.00 and 0.00%, not the 20.00 between 3120.00 and 3140.00.
        assertEquals("0.00", text(watch, R.id.tv_1));
        assertEquals("0.00%", text(watch, R.id.tv_2));
    }

    @Test
    public void m3_theIndexDetailDrawsItsMinutesWhenARowsChangePercentIsAPlaceholder() throws Exception {
        guest();
        stand.server.answer("getMinuteStockInfo", q("{'result':'0','data':" + minutes("3120.00", "3160.00") + ",'zdpNum':[1300,700,100]}"));
        MainViewPager main = openTab(3);
        View watch = tab(main, OptionalFragment.class);
        // The tab's price must be settled before the tap, so the block has its index to start.
        stand.waitUntil(() -> "3160.00".equals(text(watch, R.id.tv_0)));
        watch.findViewById(R.id.linear_KindexClick).performClick();
        // The detail's intent is taken but not built yet, so the answer below is the one its first
        // request gets.
        Intent intent = awaitStart(DiagnosisStockDetailActivity2.class);
        // The last row's change percent is the server's "--" while its price is above the close.
        stand.server.answer("getMinuteStockInfo", q("{'result':'0','data':" + minutes("3120.00", "3160.00").replace("'0.96'", "'--'")
                + ",'zdpNum':[1300,700,100]}"));
        // Built from the intent the app started, with the extras it set.
        DiagnosisStockDetailActivity2 detail = open(DiagnosisStockDetailActivity2.class, intent);
        com.github.mikephil.charting.charts.Chart<?> intraday = detail.findViewById(R.id.line_chart);
        // getData stays null until the chart has been given its minutes.
        stand.waitUntil(() -> intraday.getData() != null);
        // Both minute rows are drawn, so the '--' row is not dropped or left to stop the chart.
        assertEquals(2, intraday.getData().getDataSets().get(0).getEntryCount());
    }

    /** Two minute rows of the server's 15 fields: the previous close, then the last price. */
    private static String minutes(String close, String last) {
        // Trace for minutes("3120.00", "3160.00"): row 0930 has 3120.00 in every price field
        // except the fourth, which is 3160.00; row 0931 has 3160.00 in the second, third, seventh,
        // ninth and twelfth fields and 0.96 as its eleventh. The appended 000 turns a price into a
        // longer amount field.
        return "[['0930','" + close + "','" + close + "','" + last + "','" + close + "','1000','" + close + "000','1000','"
                + close + "000','0','0.50','" + close + "','" + close + "','0','0.10'],['0931','" + close + "','" + last + "','"
                + last + "','" + close + "','1000','" + last + "000','2000','" + last + "000','0','0.96','" + last + "','"
                + close + "','0','0.20']]";
    }

    // ---- M4 market overview, sectors and rankings ----

    @Test
    public void m4_theMarketTabsSectorRowOpensItsStocksRankedByTheServer() throws Exception {
        // BLOCKS gives three industry blocks and three concept blocks.
        guest();
        stand.server.answer("getQuotationIndex", BLOCKS);
        // One stock of the sector: change 2.10 with color 0.
        stand.server.answer("getQuotationStocksByClass", q("{'result':'0','data':[{'Symbol':'贵州茅台','SecurityID':'600519',"
                + "'HQZJCJ':'1700.00','UpDownPer':'2.10','color':'0'}]}"));
        MainViewPager main = openTab(4);
        RecyclerView sectors = tab(main, QuotationFragment.class).findViewById(R.id.recy_pinned);
        // Eight rows: a header, three industries, a header, three concepts; so row 1 is the first
        // industry and row 4 the concept header.
        stand.waitUntil(() -> count(sectors) == 8);
        View liquor = row(sectors, 1);
        assertEquals("酿酒行业", text(liquor, R.id.txt_pGName));
        // The block's updown of 1.50 with color 0 is shown as +1.50%.
        assertEquals("+1.50%", text(liquor, R.id.txt_pLValue2));
        // rela_l is the tappable part of the row that opens the sector's stocks.
        liquor.findViewById(R.id.rela_l).performClick();

        GetQuotationStocksByClassActivity stocks = follow(GetQuotationStocksByClassActivity.class);
        // The title is the sector's name with the ranking suffix.
        assertEquals("酿酒行业涨幅榜", text(stocks.getWindow().getDecorView(), R.id.title_textview_top));
        RecyclerView list = stocks.findViewById(R.id.recy_billboardList);
        stand.waitUntil(() -> count(list) == 1);
        // The sector is asked for by its rw_code, BK0477.
        assertEquals("BK0477", sent("getQuotationStocksByClass").getString("classname"));
        assertEquals("贵州茅台", text(row(list, 0), R.id.tv_2));
        // The stock's change of 2.10 with color 0 is shown with a plus sign and a percent.
        assertEquals("+2.10%", text(row(list, 0), R.id.tv_4));
    }

    @Test
    public void m4_aSectorHeaderOpensThatKindsRankingAndTheFixedBoardsAskForTheirOwnLists() throws Exception {
        guest();
        stand.server.answer("getQuotationIndex", BLOCKS);
        // The ranking of the concept kind: one block whose leader is 600519.
        stand.server.answer("getQuotationHygn", q("{'result':'0','data':[{'name':'酿酒行业','rw_code':'BK0477','updown':'1.50',"
                + "'color':'0','first_name':'贵州茅台','first_gpid':'600519','first_updown':'2.10'}]}"));
        MainViewPager main = openTab(4);
        RecyclerView sectors = tab(main, QuotationFragment.class).findViewById(R.id.recy_pinned);
        stand.waitUntil(() -> count(sectors) == 8);
        // Row 4 is the concept section's header; its title opens that kind's ranking.
        row(sectors, 4).findViewById(R.id.rl_title).performClick();

        GetQuotationHygnActivity concepts = follow(GetQuotationHygnActivity.class);
        RecyclerView list = concepts.findViewById(R.id.recy_billboardList);
        stand.waitUntil(() -> count(list) == 1);
        // The concept ranking asks with dotype 2.
        assertEquals("2", sent("getQuotationHygn").getString("dotype"));
        assertEquals("贵州茅台", text(row(list, 0), R.id.tv_2));

        // The two fixed boards reuse the sector screen with their own names.
        for (String board : new String[] {"沪深A股涨幅榜", "创业板指涨幅榜"}) {
            // Each open carries the name and code BK0477, yet these names make the screen ask for
            // its own board's list.
            open(GetQuotationStocksByClassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    GetQuotationStocksByClassActivity.class).putExtra("name", board).putExtra("code", "BK0477"));
        }
        awaitSent("getQuotationShszstocks");
        awaitSent("getQuotationCybzstocks");
        // Neither board asks by sector class, though code BK0477 is given.
        assertEquals(0, timesSent("getQuotationStocksByClass"));
    }

    @Test
    public void m4_theRankingTabsListTheServersRankings() throws Exception {
        guest();
        // One ranked stock at 1700.00, change +9.98%.
        stand.server.answer("HSRankings", q("{'result':'0','data':[{'Sysno':'600519','Symbol':'贵州茅台','HQZJCJ':'1700.00',"
                + "'relevant':'+9.98%','color':'0'}]}"));
        MainViewPager main = openTab(4);
        RecyclerView ranking = tab(main, CsiFragment.class).findViewById(R.id.mRecyclerView);
        // Both the count and the name of row 0 are checked, so the wait ends only when the
        // answered row is drawn.
        stand.waitUntil(() -> count(ranking) > 0 && "贵州茅台".equals(text(row(ranking, 0), R.id.tv_1)));
        assertEquals("1700.00", text(row(ranking, 0), R.id.tv_3));
        // The first HSRankings request asks for type HQUPF.
        assertEquals("HQUPF", new JSONObject(stand.server.requests().stream().filter(r -> "HSRankings".equals(r.action()))
                .findFirst().get().json()).getString("type"));
    }

    /**
     * Industries in data, concepts in data1, three each, all from block().
     */
    private static final String BLOCKS = q("{'result':'0','data':[" + block("酿酒行业", "BK0477") + "," + block("银行", "BK0475")
            + "," + block("证券", "BK0473") + "],'data1':[" + block("白酒概念", "BK0896") + "," + block("芯片", "BK0891")
            + "," + block("光伏", "BK0978") + "]}");

    /**
     * Every block has the same change, 1.50 with color 0, and the same leader, 600519 at 2.10;
     * only name and code differ.
     */
    private static String block(String name, String code) {
        return "{'name':'" + name + "','rw_code':'" + code + "','updown':'1.50','color':'0','first_name':'贵州茅台',"
                + "'first_gpid':'600519','first_updown':'2.10','first_color':'0'}";
    }

    // ---- M5 market breadth ----

    @Test
    public void m5_theBreadthPageDrawsEveryChartOfOneAnswerAndItsLimitUpListShowsTheServersStocks() throws Exception {
        guest();
        // One answer for every chart: each point has its own value, so a wrong field shows in the
        // checks below.
        stand.server.answer("getRealTimeStock", BREADTH);
        // One limit-up stock, 600519 at 1870.00.
        stand.server.answer("getRealTimeStockList", q("{'result':'0','data1':'0','data':[{'Sysno':'600519','Symbol':'贵州茅台',"
                + "'HQZJCJ':'1870.00','HQZDE':'170.00','HQZDL':'10.00'}]}"));
        MainViewPager main = openTab(4);
        // The tile for the rise-and-fall distribution opens the breadth screen.
        tab(main, QuotationFragment.class).findViewById(R.id.linear_RiseAndFallDistribution).performClick();
        RealTimeBigPlateMainActivity breadth = follow(RealTimeBigPlateMainActivity.class);
        View page = breadth.getWindow().getDecorView();
        // The profit-effect readout shows 0.50% from SHZSZF 0.5 in data4; the rest of the answer
        // is drawn by then.
        stand.waitUntil(() -> "0.50%".equals(text(page, R.id.txt_ProfitMakingEffect_up)));
        // The bars run DTNum, PrtD7Num, PrtD5Num, PrtD2Num, PrtD0Num, Prt0Num, PrtZ0Num, PrtZ2Num,
        // PrtZ5Num, PrtZ7Num, PrtZTNum, so x 10 is PrtZTNum, 42.
        assertEquals(42f, value(breadth, R.id.barchart_RiseAndFallDistribution, 0, 10), 0f);
        // UPNum 1000 and DownNum 900 of data give these two readouts.
        assertEquals("1000", text(page, R.id.txt_RiseAndFallDistribution_up));
        assertEquals("900", text(page, R.id.txt_RiseAndFallDistribution_down));
        // Each row: the tab to tap, its chart, and its high count from data10: 22, 33, 44, then
        // 11.
        int[][] days = {{R.id.linear_RedMoneyHighLowCount_Day2, R.id.lineChart_RedMoneyHighLowCount_day2, 22},
                {R.id.linear_RedMoneyHighLowCount_Day3, R.id.lineChart_RedMoneyHighLowCount_day3, 33},
                {R.id.liear_RedMoneyHighLowCount_120min, R.id.lineChart_RedMoneyHighLowCount_120min, 44},
                {R.id.linear_RedMoneyHighLowCount_Day1, R.id.lineChart_RedMoneyHighLowCount_day1, 11}};
        // For each tab, set 2 at x 0 holds its high count and the readout shows it; the day-1 tab
        // is tapped last, so switching back to it is checked too.
        for (int[] day : days) {
            breadth.findViewById(day[0]).performClick();
            assertEquals(day[2], value(breadth, day[1], 2, 0), 0f);
            assertEquals(String.valueOf(day[2]), text(page, R.id.txt_RedMoneyHighLowCount_up));
        }
        // UpCount 12 of data8 and UpCount 15 of data9.
        assertEquals(12f, value(breadth, R.id.lineChart_CenterLinePopular, 0, 0), 0f);
        assertEquals("12", text(page, R.id.txt_CenterLinePopular_up));
        assertEquals(15f, value(breadth, R.id.lineChart_WervikPopular, 0, 0), 0f);
        // Set 4 of the day chart is PrtZTNum of data1, 25; of the month chart, PrtZTNum of data5,
        // 40.
        assertEquals(25f, value(breadth, R.id.lineChart_RiseAndFallTrend_day, 4, 0), 0f);
        assertEquals("25家", text(page, R.id.txt_RiseAndFallTrend_upStop));
        assertEquals(40f, value(breadth, R.id.lineChart_RiseAndFallTrend_month, 4, 0), 0f);
        // The month tab switches the readout from the day's 25 to the month's 40.
        breadth.findViewById(R.id.liear_RiseAndFallTrend_Month).performClick();
        assertEquals("40家", text(page, R.id.txt_RiseAndFallTrend_up));
        // The board tabs, their charts and up counts of data2: SHUPNum 400, SZUPNum 500, ZXBUPNum
        // 60, CYBUPNum 70, UPNum 1000.
        int[][] boards = {{R.id.liear_RiseAndFallcontrast_Hu, R.id.lineChart_RiseAndFallcontrast_hu, 400},
                {R.id.liear_RiseAndFallcontrast_Shen, R.id.lineChart_RiseAndFallcontrast_shen, 500},
                {R.id.liear_RiseAndFallcontrast_zhong, R.id.lineChart_RiseAndFallcontrast_zhong, 60},
                {R.id.liear_RiseAndFallcontrast_Chuang, R.id.lineChart_RiseAndFallcontrast_chuang, 70},
                {R.id.liear_RiseAndFallcontrast_All, R.id.lineChart_RiseAndFallcontrast_all, 1000}};
        // Each tab shows its own up count with the 家 suffix.
        for (int[] board : boards) {
            breadth.findViewById(board[0]).performClick();
            assertEquals(board[2], value(breadth, board[1], 0, 0), 0f);
            assertEquals(board[2] + "家", text(page, R.id.txt_RiseAndFallcontrast_up));
        }
        // Set 1 of the closure chart holds ZBNum 6 of data3.
        assertEquals(6f, value(breadth, R.id.lineChart_UncompletedClosureToday, 1, 0), 0f);
        assertEquals(0.5f, value(breadth, R.id.lineChart_ProfitMakingEffect, 0, 0), 0f);
        // The profit chart has a point, so its no-data layout is gone and its list link is shown.
        assertEquals(View.GONE, breadth.findViewById(R.id.linear_ProfitMakingEffect_noData).getVisibility());
        assertEquals(View.VISIBLE, breadth.findViewById(R.id.linear_ProfitMakingEffect_toList).getVisibility());
        // The limit-up tile of the trend block starts the list of today's limit-up stocks.
        breadth.findViewById(R.id.liear_RiseAndFallTrend_upStop).performClick();

        RiseAndFallOfTodayActivity limitUp = follow(RiseAndFallOfTodayActivity.class);
        assertEquals("今日涨停", text(limitUp.getWindow().getDecorView(), R.id.txt_title));
        RecyclerView list = limitUp.findViewById(R.id.recy_riseandfall_list);
        stand.waitUntil(() -> count(list) == 1);
        // Limit-up is stock_type 0; limit-down is 1, in the test below.
        assertEquals(0, sent("getRealTimeStockList").getInt("stock_type"));
        assertEquals("贵州茅台", text(row(list, 0), R.id.txt_RiseAndFallOfToday_Symbol));
        assertEquals("1870.00", text(row(list, 0), R.id.txt_RiseAndFallOfTodayitem_HQZJCJ));
    }

    @Test
    public void m5_aLivePushAfterAnAnswerWithoutMonthPointsBecomesTheMonthChartsFirstPoint() throws Exception {
        // The answer with data5 emptied: the month chart has no points until the live row comes.
        RealTimeBigPlateMainActivity breadth = afterALivePush(BREADTH.replace(
                q("'data5':[{'DisplayTime':'2024-01-05','NoLineZT':30,'PrtZTNum':40,'DTNum':5}]"), q("'data5':[]")));
        // The live row holds at each index 3 to 32 that number as text, and its value at index 31
        // becomes the month chart's first point: 31.
        assertEquals(31f, value(breadth, R.id.lineChart_RiseAndFallTrend_month, 4, 0), 0f);
    }

    @Test
    public void m5_aLivePushAfterAnAnswerWithoutClosureRowsIsDrawnOnTheClosureChart() throws Exception {
        // The live row's field 26 (the closure count) holds 26, and field 34 is "0".
        RealTimeBigPlateMainActivity breadth = afterALivePush(BREADTH.replace(
                q("'data3':[{'DisplayTime':'09:31','ZBNum':6,'ZBL':25.5}]"), q("'data3':[]")));
        // The closure chart takes the live row's 26 as its first point, on set 1.
        assertEquals(26f, value(breadth, R.id.lineChart_UncompletedClosureToday, 1, 0), 0f);
    }

    @Test
    public void m5_aPointTouchedOnTheDayTrendChartStaysInItsReadoutWhenALivePushArrives() throws Exception {
        // The plain answer, then one live row.
        RealTimeBigPlateMainActivity breadth = afterALivePush(BREADTH);
        com.github.mikephil.charting.charts.Chart<?> day = breadth.findViewById(R.id.lineChart_RiseAndFallTrend_day);
        // A highlight at x 0 of set 0 is what a touch on the first point sets.
        day.highlightTouch(new com.github.mikephil.charting.highlight.Highlight(0, 0));
        // The readout shows the touched point's time from data1, 09:31.
        assertEquals("09:31", text(breadth.getWindow().getDecorView(), R.id.txt_RiseAndFallTrend_time));
        livePush(breadth);
        // After the live row, whose day time is 09:32, the readout keeps the touched 09:31.
        assertEquals("09:31", text(breadth.getWindow().getDecorView(), R.id.txt_RiseAndFallTrend_time));
    }

    /** The breadth screen of a guest, its first answer the given one, after a live row (livePush). */
    private RealTimeBigPlateMainActivity afterALivePush(String answer) throws Exception {
        // The guest prefs come before the answer and the screen, as in the other tests.
        guest();
        stand.server.answer("getRealTimeStock", answer);
        RealTimeBigPlateMainActivity breadth = open(RealTimeBigPlateMainActivity.class, null);
        // The first answer must be drawn before the live row, or the row would come first.
        stand.waitUntil(() -> "0.50%".equals(text(breadth.getWindow().getDecorView(), R.id.txt_ProfitMakingEffect_up)));
        return livePush(breadth);
    }

    /** Sends the breadth screen a live row: the headline, the day and month times, fields 3 to 32 (each holding its own
     *  index), then 33 and 34 at "0". */
    private RealTimeBigPlateMainActivity livePush(RealTimeBigPlateMainActivity breadth) throws Exception {
        // Index 0 is the headline, 1 the day time, 2 the month day; then 3 to 32, 33 and 34
        // follow, 35 entries in all.
        JSONArray push = new JSONArray().put("市场偏暖").put("09:32").put("2024-01-05");
        // Each field holds its own index as text, so a chart point shows which field it was read
        // from.
        for (int field = 3; field <= 32; field++) {
            push.put(String.valueOf(field));
        }
        // The row reaches the screen through its uiHandler as message 0 carrying the array's JSON
        // text.
        breadth.uiHandler.obtainMessage(0, push.put("0").put("0").toString()).sendToTarget();
        // A condition that is true at once, used here as elsewhere to let the posted message be
        // handled before the caller reads the charts.
        stand.waitUntil(() -> true);
        return breadth;
    }

    @Test
    public void m5_aListWithoutStocksShowsNoDataAndAnErrorShowsTheServersMessage() throws Exception {
        guest();
        // Result 0 with an empty list.
        stand.server.answer("getRealTimeStockList", q("{'result':'0','data1':'1','data':[]}"));
        // stock_type 1 opens the limit-down list; its title says so.
        RiseAndFallOfTodayActivity limitDown = open(RiseAndFallOfTodayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RiseAndFallOfTodayActivity.class).putExtra("stock_type", 1));
        assertEquals("今日跌停", text(limitDown.getWindow().getDecorView(), R.id.txt_title));
        View none = limitDown.findViewById(R.id.linear_no);
        // An empty list shows linear_no.
        stand.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // The list is asked for with the extra's type, 1.
        assertEquals(1, sent("getRealTimeStockList").getInt("stock_type"));

        // The next request is refused with a message.
        stand.server.answer("getRealTimeStockList", q("{'result':'2','msg':'行情维护中'}"));
        // A second list screen, stock_type 2, gets the refusal; its message becomes the toast.
        open(RiseAndFallOfTodayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RiseAndFallOfTodayActivity.class).putExtra("stock_type", 2));
        stand.waitUntil(() -> "行情维护中".equals(lastToast()));
    }

    // ---- M6 dragon-tiger list ----

    @Test
    public void m6_theDragonTigerListShowsTheDaysStocksAndARowOpensItsBuyersAndSellers() throws Exception {
        guest();
        // Two days in the calendar, the latest first.
        stand.server.answer("LoongTigerListCalendar", q("{'result':'0','data':['20240105','20240104']}"));
        // One stock of the day, with file_name f600519, which the detail must ask with.
        stand.server.answer("LoongTigerList", q("{'result':'0','date':'20240105','data':[{'sn_name':'贵州茅台','sn':'600519',"
                + "'spj':'1700.00','zdf':'10.00','net_sum':'12000','series':'1','file_name':'f600519'}]}"));
        // The day's detail of the stock: one buyer, one seller, and its totals.
        stand.server.answer("LoongTigerListdata", q("{'result':'0','date':'2024-01-05 15:00','data':{'spj':'1700.00','zdf':'10.00',"
                + "'buy':'30000','sell':'18000','net_sum':'12000','cause':'日涨幅偏离值达7%',"
                + "'buy_first_5':[{'name':'机构专用','mark':'','buy':'30000','sell':'0'}],"
                + "'sell_first_5':[{'name':'营业部甲','mark':'','buy':'0','sell':'18000'}]}}"));
        MainViewPager main = openTab(4);
        // The dragon-tiger tile opens the list screen.
        tab(main, QuotationFragment.class).findViewById(R.id.rl_longhu).performClick();
        BillboardActivity list = follow(BillboardActivity.class);
        RecyclerView rows = list.findViewById(R.id.recy_billboardList);
        stand.waitUntil(() -> count(rows) == 1);
        assertEquals("贵州茅台", text(row(rows, 0), R.id.txt_billboardList_Symbol));
        assertEquals("1700.00", text(row(rows, 0), R.id.txt_billboardListitem_closePrice));
        TextView date = list.findViewById(R.id.title_right_btn);
        // The date label fills from the calendar answer; it must be shown before the row is
        // tapped.
        stand.waitUntil(() -> date.getText().length() > 0);
        // A row's tap starts the stock's buyers and sellers.
        row(rows, 0).performClick();

        BillboardDetailActivity detail = follow(BillboardDetailActivity.class);
        assertEquals("贵州茅台", text(detail.getWindow().getDecorView(), R.id.title_textview));
        // The detail shows the name as title and the code below it.
        assertEquals("600519", text(detail.getWindow().getDecorView(), R.id.title_textview_bottom));
        RecyclerView traders = detail.findViewById(R.id.recy_push);
        stand.waitUntil(() -> count(traders) > 0);
        // The detail asks with the row's file_name.
        assertEquals("f600519", sent("LoongTigerListdata").getString("file_name"));
    }

    @Test
    public void m6_pickingAnotherDateAsksForThatDayAndADayWithoutListShowsNoRecord() throws Exception {
        guest();
        stand.server.answer("LoongTigerListCalendar", q("{'result':'0','data':['20240105','20240104']}"));
        // The day's list is refused: no record.
        stand.server.answer("LoongTigerList", q("{'result':'2','msg':'无数据'}"));
        BillboardActivity list = open(BillboardActivity.class, null);
        View none = list.findViewById(R.id.linear_no);
        // Refused, the list shows linear_no.
        stand.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        TextView date = list.findViewById(R.id.title_right_btn);
        // The date popup is filled from the calendar; it must be there before a pick.
        stand.waitUntil(() -> date.getText().length() > 0);

        // The pick makes a new list request for the calendar's second day.
        pickSecondDate(list);
        // The request body must carry that day as its date.
        stand.waitUntil(() -> stand.server.requests().stream()
                .anyMatch(r -> "LoongTigerList".equals(r.action()) && r.json().contains("\"date\":\"20240104\"")));
    }

    @Test
    public void m6_aPickedDaysListDoesNotReplaceTheLatestListShownOnTheNextVisit() throws Exception {
        guest();
        stand.server.answer("LoongTigerListCalendar", q("{'result':'0','data':['20240105','20240104']}"));
        // The latest day's list: one stock, 600519.
        stand.server.answer("LoongTigerList", q("{'result':'0','date':'20240105','data':[{'sn_name':'贵州茅台','sn':'600519',"
                + "'spj':'1700.00','zdf':'10.00','net_sum':'12000','series':'1','file_name':'f600519'}]}"));
        BillboardActivity list = open(BillboardActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recy_billboardList);
        stand.waitUntil(() -> count(rows) == 1);
        TextView date = list.findViewById(R.id.title_right_btn);
        stand.waitUntil(() -> date.getText().length() > 0);
        // The picked day's list has a different stock, so the switch can be seen.
        stand.server.answer("LoongTigerList", q("{'result':'0','date':'20240104','data':[{'sn_name':'五粮液','sn':'000858',"
                + "'spj':'150.00','zdf':'9.99','net_sum':'8000','series':'1','file_name':'f000858'}]}"));
        pickSecondDate(list);
        // The list shows the picked day's stock.
        stand.waitUntil(() -> "五粮液".equals(text(row(rows, 0), R.id.txt_billboardList_Symbol)));

        // The next list request is refused.
        stand.server.answer("LoongTigerList", q("{'result':'2','msg':'无数据'}"));
        // A new visit: the first stock is shown though the server now refuses, so it comes from
        // what the first visit kept, not from the picked day.
        RecyclerView again = open(BillboardActivity.class, null).findViewById(R.id.recy_billboardList);
        stand.waitUntil(() -> count(again) == 1);
        assertEquals("贵州茅台", text(row(again, 0), R.id.txt_billboardList_Symbol));
    }

    /** Picks the second day of the billboard's date popup. */
    private static void pickSecondDate(BillboardActivity list) {
        // The date area listens to touches rather than clicks, hence touch().
        touch(list.findViewById(R.id.rela_right_time));
        // Robolectric keeps the latest popup; its content holds the days list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> dates = popup.getContentView().findViewById(R.id.lv_billboardTime);
        // Position 1 is the calendar's second day; the view comes from the adapter, since the
        // popup's list may not be laid out.
        dates.performItemClick(dates.getAdapter().getView(1, null, dates), 1, 1);
    }

    // M6, M16: the dragon-tiger detail's list adapter and the alert tags' grid adapter, given their rows,
    // show them in a list laid out on a screen.
    @Test
    public void m6_m16_theMarketAdaptersShowTheirRowsInALaidOutList() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Two dragon-tiger days: the first with one buyer, the second with one seller and no
        // buyer.
        ListView details = new ListView(context);
        details.setAdapter(new BillboardDetailNewAdapter(context, Arrays.asList(new Gson().fromJson(q("[{'dTime':'2024-01-05',"
                + "'fall':'10.00%','sPrice':'1700.00','purchaseSum':'12000','reason':'日涨幅偏离值达7%',"
                + "'buyList':[{'businessName':'机构专用','Info':'','buyCount':'30000','sellCount':'0'}],'sellList':[]},"
                + "{'dTime':'2024-01-04','fall':'-3.00%','sPrice':'1650.00','purchaseSum':'-500','reason':'连续三日跌幅偏离值达20%',"
                + "'buyList':[],'sellList':[{'businessName':'营业部甲','Info':'','buyCount':'0','sellCount':'500'}]}]"),
                BillboardDetailModel[].class))));
        // Laid out so the list makes its two row children.
        StrategyTestBase.layout(details);
        assertEquals(2, details.getChildCount());
        // The first day's first buyer goes in the first buyer slot.
        assertEquals("机构专用", text(details.getChildAt(0), R.id.txt_buyBusinessName1));
        assertEquals("连续三日跌幅偏离值达20%", text(details.getChildAt(1), R.id.txt_reason));
        // The second day's seller is in the first seller slot and its reason in txt_reason.
        assertEquals("营业部甲", text(details.getChildAt(1), R.id.txt_sellBusinessName1));

        GridView tags = new GridView(context);
        // Two tags, each with an id, a name and a state; the grid's cell 1 shows the second name.
        tags.setAdapter(new RemindGridViewAdapter(context, Arrays.asList("0", "1"), Arrays.asList("生命", "死亡"), Arrays.asList("0", "1")));
        StrategyTestBase.layout(tags);
        assertEquals(2, tags.getChildCount());
        assertEquals("死亡", text(tags.getChildAt(1), R.id.tv));
    }

    // ---- M7 IPO calendar ----

    @Test
    public void m7_theIpoCalendarListsTheServersNewStocksAndMarksEmptyDays() throws Exception {
        guest();
        // data and data1 each hold one new stock; data2 and data3 are empty.
        stand.server.answer("getIPOList", q("{'result':'0','data':[" + ipo("新股甲", "688001") + "],'data1':["
                + ipo("新股乙", "301001") + "],'data2':[],'data3':[]}"));
        MainViewPager main = openTab(4);
        // The calendar tile of the market tab opens the IPO screen.
        tab(main, QuotationFragment.class).findViewById(R.id.rl_calendar).performClick();
        NewCalendarActivity calendar = follow(NewCalendarActivity.class);
        AdapterView<?> today = calendar.findViewById(R.id.rv1);
        stand.waitUntil(() -> today.getAdapter() != null);
        assertEquals("新股甲", rowText(today, 0, R.id.tv1));
        // The price field S_IPO_PRICE shows as 15.00.
        assertEquals("15.00", rowText(today, 0, R.id.tv3));
        assertEquals("新股乙", rowText(calendar.findViewById(R.id.rv2), 0, R.id.tv1));
        // The lists with stocks hide their no-data marks; the two empty lists, data2 and data3,
        // show theirs.
        assertEquals(View.GONE, calendar.findViewById(R.id.no_data1).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.no_data2).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.no_data3).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.no_data4).getVisibility());
    }

    private static String ipo(String name, String code) {
        // Every new stock has the same figures; only name and code differ.
        return "{'S_INFO_NAME':'" + name + "','S_INFO_WINDCODE':'" + code + "','SHSZ':'沪','S_IPO_PRICE':'15.00',"
                + "'S_IPO_DILUTEDPE':'23.0','S_IPO_CASHAMTUPLIMIT':'1.2','S_IPO_CASHRATIO':'0.03',"
                + "'S_IPO_PAYMENTDATE':'2024-01-08','S_IPO_LISTDATE':'2024-01-15','S_IPO_SUBDATE':'2024-01-05'}";
    }

    // ---- M8 STAR-market page ----

    @Test
    public void m8_theStarMarketTileOpensItsWebPageWhosePdfLinksOpenTheReader() throws Exception {
        guest();
        MainViewPager main = openTab(4);
        // The STAR-market tile opens the web screen.
        tab(main, QuotationFragment.class).findViewById(R.id.rl_kechuang).performClick();
        KeChuangWapActivity page = follow(KeChuangWapActivity.class);
        WebView web = page.findViewById(R.id.wv);
        // The shadowed WebView records the address the page loaded.
        assertEquals("http://wx.appvendor.example/Tech", shadowOf(web).getLastLoadedUrl());

        // The screen's method for a pdf link is called directly, with a loopback link and a title.
        page.startFunction("http://127.0.0.1:18765/doc/a.pdf", "科创板规则");
        Intent pdf = awaitStart(PDFActivity.class);
        // The reader gets the link in fileUrl.
        assertEquals("http://127.0.0.1:18765/doc/a.pdf", pdf.getStringExtra("fileUrl"));
    }

    // ---- M16 price alerts ----

    @Test
    public void m16_theAlertsListShowsEachStocksAlertsAndARowOpensThem() throws Exception {
        loggedIn();
        // One stock with two alerts; its first alert has type 5.
        stand.server.answer("memberCenterRemindPage", q("{'result':'0','data':[{'SecurityID':'600519','Symbol':'贵州茅台',"
                + "'remind_num':'2','remind_array':[{'remind_type':'5','remind_json':{'type_name':'起涨提醒','color':'0'}}]}]}"));
        // The alerts of the stock: one of type 5 with reliability 80.
        stand.server.answer("remindPage", q("{'result':'0','data':[{'remind_type':'5','remind_time':'2024-01-05 10:00',"
                + "'remind_des':'放量突破','remind_json':{'type_name':'起涨提醒','color':'0','date_type':'1','class_id':'1',"
                + "'bible_img':'','reliability':'80','SafeLevel':'3','ProfitLevel':'2'}}]}"));
        MainViewPager main = openTab(3);
        // The alerts row of the watch-list tab opens the alert list.
        tab(main, OptionalFragment.class).findViewById(R.id.ll_tixing).performClick();
        RemindListActivity alerts = follow(RemindListActivity.class);
        AdapterView<?> list = alerts.findViewById(R.id.lv);
        stand.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("贵州茅台", rowText(list, 0, R.id.tv));
        // The badge shows remind_num, 2.
        assertEquals("2", rowText(list, 0, R.id.remind_pop_tv));
        // The row opens the stock's alerts with the type of its first alert, 5.
        clickRow(list, 0);

        Remind2Activity stock = follow(Remind2Activity.class);
        assertEquals("5", stock.getIntent().getStringExtra("TYPE"));
        AdapterView<?> reminds = stock.findViewById(R.id.lv);
        stand.waitUntil(() -> reminds.getAdapter() != null && reminds.getAdapter().getCount() > 0);
        // The stock's alerts are asked for by its code.
        assertEquals("600519", sent("remindPage").getString("SecurityID"));
        // The row shows remind_des.
        assertEquals("放量突破", rowText(reminds, 0, R.id.tv_shengsi3));
    }

    @Test
    public void m16_aRedCurrencyAlertsDialShowsItsReliability() throws Exception {
        loggedIn();
        stand.server.answer("remindPage", q("{'result':'0','data':[{'remind_type':'5','remind_time':'2024-01-05 10:00',"
                + "'remind_des':'放量突破','remind_json':{'type_name':'起涨提醒','color':'0','date_type':'1','class_id':'1',"
                + "'bible_img':'','reliability':'80','SafeLevel':'3','ProfitLevel':'2'}}]}"));
        // The alerts screen opened directly, with the stock's code and name among its extras.
        Remind2Activity stock = open(Remind2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Remind2Activity.class)
                .putExtra("ID", "600519").putExtra("TITLE", "贵州茅台").putExtra("TITLE2", "600519").putExtra("FROM", "我的"));
        AdapterView<?> reminds = stock.findViewById(R.id.lv);
        stand.waitUntil(() -> reminds.getAdapter() != null && reminds.getAdapter().getCount() > 0);
        // The dial is in the row the adapter makes for position 0.
        com.norlemex.illdvm.baijiacaifu.widget.CircularSeekBar dial =
                reminds.getAdapter().getView(0, null, reminds).findViewById(R.id.circleseekbar);
        // Two seconds of the main looper's delayed work run, so the dial's progress is read after
        // that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The dial shows reliability 80.
        assertEquals(80, dial.getProgress());
    }

    @Test
    public void m16_readAllTellsTheServerAndReloadsAndAnEmptyListShowsNoData() throws Exception {
        loggedIn();
        // One stock with two alerts and an empty alert array.
        stand.server.answer("memberCenterRemindPage", q("{'result':'0','data':[{'SecurityID':'600519','Symbol':'贵州茅台',"
                + "'remind_num':'2','remind_array':[]}]}"));
        stand.server.answer("updateRemindReadStatus", q("{'result':'0'}"));
        RemindListActivity alerts = open(RemindListActivity.class, null);
        AdapterView<?> list = alerts.findViewById(R.id.lv);
        stand.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The reload after read-all gets a refusal, so the list has nothing to show.
        stand.server.answer("memberCenterRemindPage", q("{'result':'2','msg':'暂无提醒'}"));
        // Read all sends the request and reloads the list.
        alerts.findViewById(R.id.all_read).performClick();
        View none = alerts.findViewById(R.id.no_data);
        stand.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // Read all sends SecurityID all.
        assertEquals("all", sent("updateRemindReadStatus").getString("SecurityID"));
        // With no data the list itself is hidden.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void m16_theAlertsListsNotificationPromptIsShownAgainWhenTheSystemRestoresTheList() throws Exception {
        loggedIn();
        // pushswitch 1 with the system's notifications off makes the screen show its prompt.
        prefs().edit().putString("pushswitch", "1").commit();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        RemindListActivity alerts = open(RemindListActivity.class, null);
        // The prompt is a dialog fragment under the tag PushSwitch.
        stand.waitUntil(() -> alerts.getSupportFragmentManager().findFragmentByTag("PushSwitch") != null);
        android.os.Bundle saved = new android.os.Bundle();
        // Saving the state keeps the prompt fragment in the bundle.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(alerts, saved);
        PushSwitchFragmentDialog.appContext = null; // the process the system starts again has no statics

        org.robolectric.android.controller.ActivityController<RemindListActivity> restored =
                org.robolectric.Robolectric.buildActivity(RemindListActivity.class, alerts.getIntent()).setup(saved);
        androidx.fragment.app.DialogFragment prompt = (androidx.fragment.app.DialogFragment) restored.get().getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof PushSwitchFragmentDialog).findFirst().get();
        // Closing the prompt writes pushswitch 0.
        prompt.getDialog().findViewById(R.id.img_pushswitchClose).performClick();
        assertEquals("0", prefs().getString("pushswitch", ""));
        // This controller is not in the base class's list of opened screens, so it is closed here.
        restored.pause().stop().destroy();
    }

    @Test
    public void m16_anAlertTextColoursAPriceWithItsSignAsItReads() {
        com.norlemex.illdvm.baijiacaifu.widget.PartColorTextView view =
                new com.norlemex.illdvm.baijiacaifu.widget.PartColorTextView(RuntimeEnvironment.getApplication());
        // The part +1.50% of the full text gets the second colour.
        view.setPartText("现价+1.50%", "+1.50%", android.graphics.Color.BLACK, android.graphics.Color.RED);
        assertEquals("现价+1.50%", view.getText().toString());
        android.text.Spanned shown = (android.text.Spanned) view.getText();
        // Two characters come before the part, so its span starts at 2, the sign included.
        assertEquals(2, shown.getSpanStart(shown.getSpans(0, shown.length(), android.text.style.ForegroundColorSpan.class)[0]));
    }

    // ---- M17 alert switches ----

    @Test
    public void m17_theAlertSwitchesShowWhatIsOnAndTurningOneOffIsSent() throws Exception {
        loggedIn();
        // Nine switch values; remind_sw3 shows on and remind_sw1 off.
        stand.server.answer("getPushSwtichStatus", SWITCHES);
        stand.server.answer("changePushSwtichStatus", q("{'result':'0'}"));
        // openTab(0) stores pref position 0, so the main screen opens on the home tab.
        MainViewPager main = openTab(0);
        // The home tab's button starts the settings screen.
        tab(main, MainActivity.class).findViewById(R.id.go_singlechat2).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        // rl_pjush starts the alert switches screen.
        settings.findViewById(R.id.rl_pjush).performClick();
        RemindSettingActivity switches = follow(RemindSettingActivity.class);

        Switch limitUp = switches.findViewById(R.id.remind_sw3);
        // The switch is checked once the answer is drawn.
        stand.waitUntil(limitUp::isChecked);
        assertFalse(((Switch) switches.findViewById(R.id.remind_sw1)).isChecked());
        // tap() presses the switch while it toggles, so the app's listener takes it as the user's.
        tap(limitUp);
        awaitSent("changePushSwtichStatus");
        // Turning it off sends rwld_switch as 2.
        assertEquals(2, sent("changePushSwtichStatus").getInt("rwld_switch"));
    }

    @Test
    public void m17_turningTheMasterSwitchOffSendsEachSwitchOfABoughtProductOff() throws Exception {
        loggedIn();
        stand.server.answer("getPushSwtichStatus", SWITCHES);
        stand.server.answer("changePushSwtichStatus", q("{'result':'0'}"));
        RemindSettingActivity switches = open(RemindSettingActivity.class, null);
        // The switches must be drawn first, or the master switch would act on empty state.
        stand.waitUntil(((Switch) switches.findViewById(R.id.remind_sw3))::isChecked);
        tap(switches.findViewById(R.id.remind_sw_all));
        // Eight requests are sent for the master switch.
        stand.waitUntil(() -> timesSent("changePushSwtichStatus") == 8);
        // One of them turns rwld_switch off.
        assertTrue(stand.server.requests().stream().anyMatch(r -> r.json().contains("\"rwld_switch\":2")));
    }

    @Test
    public void m17_aSwitchOfAProductNotBoughtStaysOffAndOpensItsMallPage() throws Exception {
        loggedIn();
        stand.server.answer("getPushSwtichStatus", SWITCHES);
        RemindSettingActivity switches = open(RemindSettingActivity.class, null);
        awaitSent("getPushSwtichStatus");
        // remind_sw9 is a product the member has not bought.
        Switch notBought = switches.findViewById(R.id.remind_sw9);
        stand.waitUntil(() -> ((Switch) switches.findViewById(R.id.remind_sw3)).isChecked());
        // A tap on it leaves it off, starts the product's mall page with GOODS_TYPE 6, and sends
        // no change.
        tap(notBought);
        assertFalse(notBought.isChecked());
        assertEquals("6", awaitStart(SingleProductMallWebActivity.class).getStringExtra("GOODS_TYPE"));
        assertEquals(0, timesSent("changePushSwtichStatus"));
    }

    @Test
    public void m17_aRefusedSwitchStatusTakesTheLoadingDialogAwayAndLeavesTheSwitchesOff() throws Exception {
        loggedIn();
        // A refused status answer.
        stand.server.answer("getPushSwtichStatus", q("{'result':'2','msg':'请稍后再试'}"));
        RemindSettingActivity switches = open(RemindSettingActivity.class, null);
        awaitSent("getPushSwtichStatus");
        // The screen's loading dialog must close after the refusal.
        stand.waitUntil(() -> !switches.loading.isShowing());
        // The refusal leaves the switches off.
        assertFalse(((Switch) switches.findViewById(R.id.remind_sw3)).isChecked());
    }

    @Test
    public void m17_theLimitUpCatchersSwitchesAreSentAndRereadAndOneNotBoughtOpensItsStrategyPage() throws Exception {
        loggedIn();
        stand.server.answer("getPushSwtichStatus", SWITCHES);
        // AllZZT_switch 1 is shown on and ZZT_switch 2 off.
        stand.server.answer("getCatchLimitPushSwtichStatus", q("{'result':'0','data':{'AllZZT_switch':'1','ZZT_switch':'2'}}"));
        stand.server.answer("changeCatchLimitPushSwtichStatus", q("{'result':'0'}"));
        RemindSettingActivity switches = open(RemindSettingActivity.class, null);
        // lin_zhua starts the limit-up catchers' switches.
        switches.findViewById(R.id.lin_zhua).performClick();
        RemindSetting_ZhuazhangtingActivity catchers = follow(RemindSetting_ZhuazhangtingActivity.class);
        Switch all = catchers.findViewById(R.id.limit_switch);
        // The all switch shows on from the first answer.
        stand.waitUntil(all::isChecked);

        // The answer for the re-read is set before the tap, so the second status request gets it.
        stand.server.answer("getCatchLimitPushSwtichStatus", q("{'result':'0','data':{'AllZZT_switch':'1','ZZT_switch':'1'}}"));
        // Turning ZZT_switch on sends 1.
        tap(catchers.findViewById(R.id.ZZT_switch));
        awaitSent("changeCatchLimitPushSwtichStatus");
        assertEquals(1, sent("changeCatchLimitPushSwtichStatus").getInt("ZZT_switch"));
        // The change is followed by a second status request.
        stand.waitUntil(() -> timesSent("getCatchLimitPushSwtichStatus") == 2);

        Switch notBought = catchers.findViewById(R.id.ZNM_switch);
        // ZNM_switch's product is not bought: it stays off and starts the strategy page with
        // goods_type 25.
        tap(notBought);
        assertFalse(notBought.isChecked());
        Intent strategy = awaitStart(SinglePayStrategyWebActivity.class);
        assertEquals("25", strategy.getStringExtra("goods_type"));
        // Only the first change was sent.
        assertEquals(1, timesSent("changeCatchLimitPushSwtichStatus"));
    }

    @Test
    public void m17_aCatchersStatusAnswerThatCannotBeReadTakesTheLoadingDialogAway() throws Exception {
        loggedIn();
        // answerPlain gives the status answer in a form the screen cannot read; its loading dialog
        // must still close.
        stand.server.answerPlain("getCatchLimitPushSwtichStatus", q("{'result':'2','msg':'系统繁忙'}"));
        RemindSetting_ZhuazhangtingActivity catchers = open(RemindSetting_ZhuazhangtingActivity.class, null);
        awaitSent("getCatchLimitPushSwtichStatus");
        stand.waitUntil(() -> !catchers.loading.isShowing());
    }

    /**
     * Nine switch values used by every M17 test that needs the switches.
     */
    private static final String SWITCHES = q("{'result':'0','data':{'telegraph_switch':'1','bible_switch':'2','rwzx_switch':'1',"
            + "'rwdx_switch':'1','chance_switch':'1','rwld_switch':'1','rw8zt_switch':'2','rwgd_switch':'2','recommend_switch':'0'}}");

    // ---- M18 stock community ----

    @Test
    public void m18_aPostWrittenOnAStocksPageIsUploadedWithItsCode() throws Exception {
        loggedIn();
        // The upload answer with the success text as the toast.
        stand.server.answer("upload", q("{'result':'0','data':'发布成功'}"));
        // The stock page's quote request gets result 3, and the page is still expected to build.
        stand.server.answer("getBuySaleFiveWithTimeSharing", q("{'result':'3'}"));
        DiagnosisStockDetailActivity2 detail = stockPage();
        // sum_total exists once the page has set up its views.
        stand.waitUntil(() -> detail.findViewById(R.id.sum_total) != null);
        // A member sees the post bar on the stock page.
        assertTrue(detail.findViewById(R.id.rela_shuoba).isShown());
        SendDajiashuoFragmentDialog dialog = postDialog(detail);
        View post = dialog.getView().findViewById(R.id.pic_post);
        // The post button stays off while the text is empty.
        assertFalse(post.isEnabled());
        ((EditText) dialog.getView().findViewById(R.id.et_discuz)).setText("看好白酒");
        assertTrue(post.isEnabled());
        // The post sends an upload request with the text.
        post.performClick();

        stand.waitUntil(() -> "发布成功".equals(lastToast()));
        JSONObject upload = sent("upload");
        assertEquals("600519", upload.getString("SecurityID"));
        // The content is URL-encoded in UTF-8.
        assertEquals(URLEncoder.encode("看好白酒", "UTF-8"), upload.getString("content"));
        // The member id is the one loggedIn stores, 100.
        assertEquals("100", upload.getString("member_id"));
        // The draft pref is set to 0 after a success.
        assertEquals("0", prefs().getString("SendDiscuzActivity_draft", ""));
        // The dialog is closed after the post.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void m18_aRefusedPostShowsTheServersMessageAndClosesTheDialog() throws Exception {
        loggedIn();
        // The upload is refused with a message.
        stand.server.answer("upload", q("{'result':'2','msg':'内容含有敏感词'}"));
        DiagnosisStockDetailActivity2 detail = stockPage();
        SendDajiashuoFragmentDialog dialog = postDialog(detail);
        ((EditText) dialog.getView().findViewById(R.id.et_discuz)).setText("某某必涨");
        dialog.getView().findViewById(R.id.pic_post).performClick();

        stand.waitUntil(() -> "内容含有敏感词".equals(lastToast()));
        // The dialog is closed after the refusal too.
        assertFalse(dialog.isAdded());
        // The draft pref is not written: the default empty string comes back.
        assertEquals("", prefs().getString("SendDiscuzActivity_draft", ""));
    }

    @Test
    public void m18_aPostThatFailsOnTheNetworkEndsTheLoadingAndSaysSo() throws Exception {
        loggedIn();
        DiagnosisStockDetailActivity2 detail = stockPage();
        SendDajiashuoFragmentDialog dialog = postDialog(detail);
        ((EditText) dialog.getView().findViewById(R.id.et_discuz)).setText("看好白酒");
        // The server stops after the dialog is open, so the post request fails on the network.
        stand.server.stop();
        dialog.getView().findViewById(R.id.pic_post).performClick();

        // The failure shows its own toast.
        stand.waitUntil(() -> "网络异常，发帖失败".equals(lastToast()));
        // The loading dialog is a static field of the dialog class, read through Robolectric's
        // ReflectionHelpers.
        assertFalse(((android.app.Dialog) org.robolectric.util.ReflectionHelpers.getStaticField(SendDajiashuoFragmentDialog.class,
                "loadingDialog")).isShowing());
    }

    @Test
    public void m18_aCommentDialogClosedByATouchOutsideLeavesTheScreen() throws Exception {
        loggedIn();
        // A post's detail screen with comment id 7.
        DaJiaShuoDetailActivity post = open(DaJiaShuoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DaJiaShuoDetailActivity.class).putExtra("comment_id", "7").putExtra("member_name", "股友"));
        // The bottom bar opens the comment dialog under the tag PushSwitch.
        post.findViewById(R.id.rl_bottom).performClick();
        stand.waitUntil(() -> post.getSupportFragmentManager().findFragmentByTag("PushSwitch") != null);
        SendDiscuzFragmentDialog dialog = (SendDiscuzFragmentDialog) post.getSupportFragmentManager().findFragmentByTag("PushSwitch");
        // The outside touch closes the dialog.
        touchOutside(dialog.getDialog());

        // The dialog's fragment is removed from the screen's fragment manager.
        stand.waitUntil(() -> post.getSupportFragmentManager().findFragmentByTag("PushSwitch") == null);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void m18_aPostDialogClosedByATouchOutsideLeavesTheStocksPage() throws Exception {
        loggedIn();
        // As in the first post test, the page gets result 3 for its quote request.
        stand.server.answer("getBuySaleFiveWithTimeSharing", q("{'result':'3'}"));
        DiagnosisStockDetailActivity2 detail = stockPage();
        SendDajiashuoFragmentDialog dialog = postDialog(detail);
        // The outside touch on the post dialog.
        touchOutside(dialog.getDialog());

        // The post dialog's tag is gone from the stock page.
        stand.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("Dajiashuo_DiagnosisStockDetail") == null);
        assertFalse(dialog.isAdded());
    }

    /** Taps the stock page's post bar and waits for its post dialog. */
    /** The stock page of 600519, where the post dialog opens. */
    private DiagnosisStockDetailActivity2 stockPage() throws Exception {
        // The stock page of 600519 with its name and color 3.
        return open(DiagnosisStockDetailActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                DiagnosisStockDetailActivity2.class).putExtra("security_id", "600519").putExtra("symbol", "贵州茅台").putExtra("color", "3"));
    }

    private SendDajiashuoFragmentDialog postDialog(DiagnosisStockDetailActivity2 detail) throws InterruptedException {
        // The post bar opens the post dialog under its tag.
        detail.findViewById(R.id.rela_shuoba).performClick();
        // The dialog is added in a later pass of the main looper, so the test waits for its tag.
        stand.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("Dajiashuo_DiagnosisStockDetail") != null);
        return (SendDajiashuoFragmentDialog) detail.getSupportFragmentManager().findFragmentByTag("Dajiashuo_DiagnosisStockDetail");
    }

    /** A touch outside a dialog's window, as the window reports it to the dialog. */
    private static void touchOutside(android.app.Dialog dialog) {
        // The same time stamp is used for the event's down time and event time.
        long now = android.os.SystemClock.uptimeMillis();
        // ACTION_OUTSIDE at -10, -10; Dialog.onTouchEvent treats an outside action as a touch
        // outside its window, so a dialog set to cancel on that closes.
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
    }

    /** One answer of getRealTimeStock: one point per chart, each with its own value. */
    private static final String BREADTH = q("{'result':'0','data':{'show_str':'市场偏暖','DTNum':'2','PrtD7Num':'3',"
            + "'PrtD5Num':'4','PrtD2Num':'50','PrtD0Num':'600','Prt0Num':'70','PrtZ0Num':'800','PrtZ2Num':'90','PrtZ5Num':'10',"
            + "'PrtZ7Num':'11','PrtZTNum':'42','UPNum':'1000','DownNum':'900','TPNum':'70'},'data10':[{'date':'09:31',"
            + "'day1_high_count':11,'day1_low_count':1,'day2_high_count':22,'day2_low_count':2,'day3_high_count':33,"
            + "'day3_low_count':3,'min120_high_count':44,'min120_low_count':4}],"
            + "'data8':[{'DisplayTime':'09:31','UpCount':12,'DownCount':3}],'data9':[{'DisplayTime':'09:31','UpCount':15,'DownCount':4}],"
            + "'data5':[{'DisplayTime':'2024-01-05','NoLineZT':30,'PrtZTNum':40,'DTNum':5}],'data7':'0',"
            + "'data1':[{'DisplayTime':'09:31','NoLineZT':20,'PrtZTNum':25,'DTNum':3}],'data2':[{'DisplayTime':'09:31','UPNum':1000,"
            + "'DownNum':900,'SHUPNum':400,'SHDownNum':1,'SZUPNum':500,'SZDownNum':1,'ZXBUPNum':60,'ZXBDownNum':1,'CYBUPNum':70,"
            + "'CYBDownNum':1}],'data3':[{'DisplayTime':'09:31','ZBNum':6,'ZBL':25.5}],"
            + "'data4':[{'DisplayTime':'09:31','SHZSZF':0.5,'ZRZTGZF':2.25}]}");

    /** The value a chart of the screen holds in one of its data sets at one x position. */
    private static float value(android.app.Activity screen, int chart, int set, int x) {
        // The chart's data must be set, or getData returns null.
        com.github.mikephil.charting.charts.Chart<?> view = screen.findViewById(chart);
        // getEntryForXIndex finds the entry at that x; getVal is its value.
        return view.getData().getDataSets().get(set).getEntryForXIndex(x).getVal();
    }

    @Test
    public void aGroupTheServerRefusesToCreateFromAStocksGroupPopupLeavesItsList() throws Exception {
        // A member's group popup from a stock row.
        loggedIn();
        stand.server.answer("GetStockGroup", q("{'result':'0','data':[{'stockgroup_id':'1','stockgroup_name':'自选股',"
                + "'stockgroup_sort':1,'stock_count':'1'},{'stockgroup_id':'2','stockgroup_name':'白酒','stockgroup_sort':2,'stock_count':'0'}]}"));
        // The stock's groups: group 1 only.
        stand.server.answer("GetStockGroupId", q("{'result':'0','data':[{'stockgroup_id':'1','stockgroup_name':'自选股'}]}"));
        // The new group is refused.
        stand.server.answer("SaveStockGroup", q("{'result':'2','msg':'分组已满'}"));
        // One stock, 600519, so the editor's list has one row.
        stand.server.answer("getMemberStockList", q("{'result':'0','data':[{'member_stock_id':'11','SecurityID':'600519','Symbol':'贵州茅台'}]}"));
        MemberStockListActivity editor = open(MemberStockListActivity.class, null);
        AdapterView<?> stocks = editor.findViewById(R.id.my_wx_num_list);
        stand.waitUntil(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 1);

        // The row's grouping button opens the popup of groups.
        stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.pic_editor_grouping).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> groups = popup.findViewById(R.id.lv);
        // The popup lists both groups of GetStockGroup.
        stand.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // The popup's new group button opens the name popup.
        popup.findViewById(R.id.go_newgroup).performClick();
        View create = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) create.findViewById(R.id.group_edit)).setText("新能源");
        // The fresh name is sent and refused.
        create.findViewById(R.id.exit_ok).performClick();

        stand.waitUntil(() -> "分组已满".equals(lastToast()));
        // After the refusal the group popup still lists two groups.
        assertEquals(2, groups.getAdapter().getCount());
    }
}
