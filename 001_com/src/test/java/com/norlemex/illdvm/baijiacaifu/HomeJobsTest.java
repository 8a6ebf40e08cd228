/*
 * Robolectric tests that drive the home screen, the push feed, H5 and PDF pages, the update
 * dialog, the socket session, push notifications and two background services against the rule's
 * server. Each test resets app state through freshProcess and logs a member in with loggedIn when
 * it needs one. It overrides single answers with stand.server.answer, acts on a screen, then waits
 * with stand.waitUntil for a request, a view or a started intent. count() and sent() read what the
 * server recorded under an action name. home() must come after any loggedIn call, because it reads
 * member_id from prefs to decide whether to wait for the member's data; the remaining helpers find
 * views by depth-first search of a window.
 */
package com.norlemex.illdvm.baijiacaifu;

import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.freshAppState;
import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.loggedIn;
import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.open;
import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.prefs;
import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.start;
import static com.norlemex.illdvm.baijiacaifu.AccountJobsTest.text;
import static com.norlemex.illdvm.baijiacaifu.MallJobsTest.onLoaderThread;
import static com.norlemex.illdvm.baijiacaifu.MallJobsTest.webRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norlemex.baijiacaifu.RTInformation;
import com.norlemex.baijiacaifu.YunPing;
import com.norlemex.baijiacaifu.YunPingViewPager;
import com.norlemex.illdvm.baijiacaifu.adapter.PushListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.PushListAdapter2;
import com.norlemex.illdvm.baijiacaifu.adapter.PushListRecyclerViewAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.PushListViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.RTMsgAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.UltraPageAdapter;
import com.norlemex.illdvm.baijiacaifu.broadcastReceiver.OpenClickActivity;
import com.norlemex.illdvm.baijiacaifu.model.PushModel;
import com.norlemex.illdvm.baijiacaifu.service.MyHmsMessageService;
import com.norlemex.illdvm.baijiacaifu.service.ZhenGuListService;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import cn.jpush.android.api.NotificationMessage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Home, push and background jobs: home page, push feed, H5 and PDF pages, update, socket, push messages, services. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * stand.server.answer replaces the reply for one action, stop and start make the server
     * unreachable and reachable again, and requests, lastRequest and socketMessages expose what
     * the app sent.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    /** Each test starts, and leaves the next one, as a new process: no screen alive, no main-screen listener left. */
    @Before
    @After
    public void freshProcess() throws Exception {
        freshAppState();
    }

    // ---- H1 home page: menu and pop-ups ---------------------------------------------------------------

    @Test
    public void h1TheHomeMenuOpensTheRemindListAfterTheBindCheck() throws Exception {
        // The login goes first, because home() reads member_id from prefs and the menu row below
        // acts differently for a guest.
        loggedIn("1101", "13812345678");
        MainViewPager shell = home();
        shell.findViewById(R.id.rela_zhinengtixing).performClick();
        // The remind list starts only after the bind check is answered, so the test waits for the
        // start instead of reading it right after the click.
        stand.waitUntil(() -> shadowOf(shell).peekNextStartedActivity() != null);
        Intent remind = shadowOf(shell).getNextStartedActivity();
        assertEquals(RemindListActivity.class.getName(), remind.getComponent().getClassName());
        // The default 0 makes a missing Remind extra fail the check.
        assertEquals(1, remind.getIntExtra("Remind", 0));
        // sent() parses the last BindPhoneIsShow body, so this shows the check ran for this
        // member.
        assertEquals("1101", sent("BindPhoneIsShow").getString("member_id"));
    }

    @Test
    public void h1AGuestTappingAMemberMenuRowIsAskedToLogIn() throws Exception {
        MainViewPager shell = home();
        shell.findViewById(R.id.rela_zhinengtixing).performClick();
        // No wait here: for a guest the login screen is started within the click itself.
        assertEquals(MainLoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h1AShowOncePopUpOpensItsPageAndIsNotShownAgain() throws Exception {
        loggedIn("1102", "13812345678");
        // show_once is 1 and oper_type is 1, and clicking the pop-up's image is expected to open a
        // page that carries jump_url and title as extras.
        stand.server.answer("vipEndSend", vipEnd("\"is_pop\": \"1\", \"pop_data\": {\"pop_id\": \"31\", \"show_once\": \"1\","
                + " \"img_url\": \"http://127.0.0.1:18765/img/pop.png\", \"oper_type\": \"1\", \"jump_url\": \"http://127.0.0.1:18765/wap/pop\","
                + " \"title\": \"五月活动\", \"brief\": \"\", \"share_url\": \"\"}"));
        MainViewPager shell = home();
        // The pop-up is added under the tag PushSwitch, and awaitDialog polls the fragment manager
        // for that tag.
        DialogFragment pop = awaitDialog(shell, "PushSwitch");
        assertTrue(pop instanceof IsPopFragmentDialog);
        pop.getDialog().getWindow().getDecorView().findViewById(R.id.img_pushswitchimg).performClick();
        Intent page = shadowOf(shell).getNextStartedActivity();
        assertEquals(IsPopWapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/wap/pop", page.getStringExtra("wap_url"));
        assertEquals("五月活动", page.getStringExtra("wap_title"));

        // A second start as a new process: what the first showing stored must outlast this reset
        // for the pop-up to stay hidden.
        freshAppState();
        // Counting first makes the wait below pass only on a vipEndSend sent by the second start,
        // and the extra pass after it gives that answer a turn before the fragment's absence is
        // checked, so the check cannot pass merely because no answer had arrived yet.
        int asked = count("vipEndSend");
        MainViewPager again = home();
        stand.waitUntil(() -> count("vipEndSend") > asked);
        stand.waitUntil(() -> true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PushSwitch"));
    }

    @Test
    public void h1ARechargePopUpOpensTheRechargePageAfterTheBindCheck() throws Exception {
        loggedIn("1104", "13812345678");
        // oper_type 5 with show_once 0 selects the recharge page instead of a web page.
        stand.server.answer("vipEndSend", vipEnd("\"is_pop\": \"1\", \"pop_data\": {\"pop_id\": \"32\", \"show_once\": \"0\","
                + " \"img_url\": \"http://127.0.0.1:18765/img/pop.png\", \"oper_type\": \"5\"}"));
        MainViewPager shell = home();
        DialogFragment pop = awaitDialog(shell, "PushSwitch");
        pop.getDialog().getWindow().getDecorView().findViewById(R.id.img_pushswitchimg).performClick();
        // As with the menu row, the recharge start waits on the bind check.
        stand.waitUntil(() -> shadowOf(shell).peekNextStartedActivity() != null);
        assertEquals(SingleNBRechargeWebActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1104", sent("BindPhoneIsShow").getString("member_id"));
    }

    @Test
    public void h1APopUpPagesWeChatPayIsAskedAgainWhilePendingUntilItIsPaid() throws Exception {
        loggedIn("1105", "13812345678");
        // result 1 answers that the order is unpaid, so the page keeps asking.
        stand.server.answer("QueryOrderStatus", "{\"result\":\"1\",\"msg\":\"未支付\"}");
        IsPopWapActivity page = open(IsPopWapActivity.class, new Intent(app(), IsPopWapActivity.class)
                .putExtra("wap_url", "http://127.0.0.1:18765/wap/pop").putExtra("wap_title", "五月活动"));
        // Called directly; the payment page starts at once, while the status queries that follow
        // come as delayed work, which is why the waits below advance the looper clock.
        page.WebPayOper("web_pay_wx", "http://127.0.0.1:18765/pay/wx", "P1105", "{}");
        assertEquals(SinglePayWXOrAliWebActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Two queries show the status was asked again while the order was still unpaid.
        awaitAsTimePasses(() -> count("QueryOrderStatus") == 2);
        // Once an answer reports the order paid with is_show 1, the next poll opens the tourist
        // account screen with the returned account name as ACCOUNT.
        stand.server.answer("QueryOrderStatus", "{\"result\":\"0\",\"data1\":{\"is_show\":\"1\",\"member_account\":\"yk1105\",\"member_pw\":\"112233\"}}");
        awaitAsTimePasses(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent paid = shadowOf(page).getNextStartedActivity();
        assertEquals(TouristsOpenActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("yk1105", paid.getStringExtra("ACCOUNT"));
    }

    @Test
    public void h1ADailySignInTheServerRefusesIsTriedAgainAtTheNextStartThatDay() throws Exception {
        loggedIn("1103", "13812345678");
        // The first sign-in is refused; the second start in this test gets a success answer.
        stand.server.answer("UserSignIn", "{\"result\":\"1\",\"msg\":\"签到失败\"}");
        home();
        // Waits for the first start's sign-in request.
        stand.waitUntil(() -> count("UserSignIn") == 1);

        freshAppState();
        stand.server.answer("UserSignIn", "{\"result\":\"0\",\"msg\":\"签到成功\"}");
        home();
        // A second request at the next start shows the refusal stored no sign date; after the
        // success, SIGN_DATE followed by the member id holds the clock's day.
        stand.waitUntil(() -> count("UserSignIn") == 2);
        stand.waitUntil(() -> "2024-05-17".equals(prefs().getString("SIGN_DATE1103", "")));
    }

    @Test
    public void h1ATreasurePageRefreshThatFailsStopsItsSpinner() throws Exception {
        loggedIn("1106", "13812345678");
        // Empty lists with two titles in data3 are enough for the page's first load to finish.
        stand.server.answer("treasureHomePage", "{\"result\":\"0\",\"top_head_url\":\"\",\"data1\":[],\"data2\":[],\"data3\":[\"精选\",\"专栏\"]}");
        CangbaolouFragment page = new CangbaolouFragment();
        // Marked visible before it is added, and commitNow attaches it at once, so getView() below
        // is not null.
        page.setUserVisibleHint(true);
        open(FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        stand.waitUntil(() -> CangbaolouFragment.dataLoaded);
        SwipeRefreshLayout spinner = page.getView().findViewById(R.id.srf_redmoney);
        // With the server down, the refresh that the reselect triggers can only fail.
        stand.server.stop();
        LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);
        // The spinner must be on right after the reselect, and the wait then requires the failed
        // load to switch it off.
        assertTrue(spinner.isRefreshing());
        stand.waitUntil(() -> !spinner.isRefreshing());
    }

    @Test
    public void h1ACardMadeWithATitleShowsIt() {
        // commitNow creates the card's view before the check, so the title passed to newInstance
        // is already in card_title_tv.
        SimpleCardFragment card = SimpleCardFragment.newInstance("热门");
        open(FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        assertEquals("热门", ((TextView) card.getView().findViewById(R.id.card_title_tv)).getText().toString());
    }

    // ---- H2 push feed ---------------------------------------------------------------------------------

    @Test
    public void h2TheHomePushFeedShowsItsRowsAndARowOpensTheArticle() throws Exception {
        loggedIn("1201", "13812345678");
        MainViewPager shell = home();
        // awaitText matches a TextView's whole text exactly, anywhere in the window.
        View row = awaitText(shell, "【早评】指数震荡上行，关注量能变化");
        // push_class_id 0 is what the home feed asks for.
        assertEquals("0", sent("getPushList").getString("push_class_id"));
        // The feed's answer leaves a row id in the last_id1 preferences file, under the same key.
        assertEquals("10233", app().getSharedPreferences("last_id1", 0).getString("last_id1", ""));
        // inRow climbs from the title up to the row that holds ll_rv, so the click lands on that
        // row's own view.
        inRow(row, R.id.ll_rv).performClick();
        PushDetailWapActivity article = start(shell, PushDetailWapActivity.class);
        // The article loads the row's detail address with an &member_id= part that names the
        // member.
        assertEquals("http://127.0.0.1:18765/wap/push/10233/detail&member_id=1201",
                shadowOf((WebView) findWebView(article)).getLastLoadedUrl());
    }

    @Test
    public void h2AnEmptyFeedShowsNoMessageAndATapThereLoadsItAgain() throws Exception {
        // result 2 is answered as an empty feed, which shows the no_message view.
        stand.server.answer("getPushList", "{\"result\":\"2\",\"msg\":\"暂无内容\"}");
        MainViewPager shell = home();
        View empty = shell.findViewById(R.id.no_message);
        stand.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The sample answer is reused with update_num raised from 0 to 3; the replace depends on
        // the file's exact spacing, and if nothing matches, the refresh text check below fails.
        stand.server.answer("getPushList", new String(java.nio.file.Files.readAllBytes(
                StandInServerRule.SAMPLE_ANSWERS.resolve("getPushList.json")), java.nio.charset.StandardCharsets.UTF_8)
                .replace("\"update_num\": \"0\"", "\"update_num\": \"3\""));
        // Tapping the empty view asks for the feed again, and since the answer now has rows, the
        // view goes away.
        empty.performClick();
        stand.waitUntil(() -> empty.getVisibility() == View.GONE);
        awaitText(shell, "【复盘】半导体板块领涨，成交活跃");
        // update_num 3 becomes the count in the refresh banner's text.
        assertEquals("更新3篇文章", text(shell, R.id.refresh_tv));
    }

    /** H2: the feed's adapters, given their rows, show them on a screen (with them the fragment pager, which no screen names). */
    @Test
    public void h2TheFeedAdaptersShowTheirRowsOnAScreen() throws Exception {
        // A bare FragmentActivity hosts each adapter in turn, and every setContentView replaces
        // the previous list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView feed = new RecyclerView(host);
        feed.setLayoutManager(new LinearLayoutManager(host));
        // Each YunPing row shows its PushClass and PushTitle joined in one text, which is the
        // string awaited below.
        feed.setAdapter(new PushListRecyclerViewAdapter(host, Arrays.asList(new Gson().fromJson("""
                [{"PushClass":"【早评】","PushTitle":"指数震荡","AddTime":"09:30"},
                 {"PushClass":"【复盘】","PushTitle":"半导体领涨","AddTime":"15:30"}]""", YunPing[].class))));
        host.setContentView(feed);
        awaitText(host, "【早评】指数震荡");
        awaitText(host, "【复盘】半导体领涨");

        ViewPager picks = new ViewPager(host);
        // The title is split over two fields: the pager shows the teacher name, and the second
        // part with leading spaces, as awaited below.
        picks.setAdapter(new PushListViewPagerAdapter(host, Arrays.asList(
                new YunPingViewPager(1L, "独", "家观点", "王老师", "09:30", "", "", ""),
                new YunPingViewPager(2L, "云", "评速递", "李老师", "10:30", "", "", ""))));
        host.setContentView(picks);
        awaitText(host, "王老师");
        awaitText(host, "         评速递");

        // One set of PushModel rows feeds both push adapters, and each adapter shows different
        // fields.
        List<PushModel> pushRows = Arrays.asList(new Gson().fromJson("""
                [{"push_class":"独家","push_class_id":"1","push_title":"早评","push_des":"指数震荡"},
                 {"push_class":"云评","push_class_id":"2","push_title":"复盘","push_des":"半导体领涨"}]""", PushModel[].class));
        RecyclerView pushes = new RecyclerView(host);
        pushes.setLayoutManager(new LinearLayoutManager(host));
        // This adapter shows title and description: the first row's title and the second row's
        // description are awaited.
        pushes.setAdapter(new PushListAdapter(R.layout.push_list_item_new_info, pushRows));
        host.setContentView(pushes);
        awaitText(host, "早评");
        awaitText(host, "半导体领涨");

        RecyclerView pushes2 = new RecyclerView(host);
        pushes2.setLayoutManager(new LinearLayoutManager(host));
        // This adapter shows class and title instead.
        pushes2.setAdapter(new PushListAdapter2(pushRows));
        host.setContentView(pushes2);
        awaitText(host, "独家");
        awaitText(host, "复盘");

        RecyclerView news = new RecyclerView(host);
        news.setLayoutManager(new LinearLayoutManager(host));
        // Both rows carry the same day, and the second row's sticky header is expected to be
        // hidden.
        news.setAdapter(new RTMsgAdapter(R.layout.item_rtmsg_rv, Arrays.asList(
                new RTInformation(1L, "1", "指数震荡", "午间", "12-15", "11:30", "", "", ""),
                new RTInformation(2L, "2", "半导体领涨", "收盘", "12-15", "15:00", "", "", ""))));
        host.setContentView(news);
        awaitText(host, "指数震荡");
        assertEquals(View.GONE, inRow(awaitText(host, "半导体领涨"), R.id.tv_sticky_header_view).getVisibility());

        ViewPager pages = new ViewPager(host);
        // The fragment manager puts pages into their container by id, so the pager needs one
        // before the adapter is set.
        pages.setId(View.generateViewId());
        List<Fragment> fragments = Arrays.asList(new Fragment(R.layout.item_talk), new Fragment(R.layout.item_talk));
        pages.setAdapter(new UltraPageAdapter(host.getSupportFragmentManager(), fragments));
        host.setContentView(pages);
        // The page after the current one is created too, since a ViewPager keeps one page on each
        // side by default; its view must sit directly in the pager.
        stand.waitUntil(() -> fragments.get(1).getView() != null);
        assertEquals(pages, fragments.get(1).getView().getParent());
    }

    // ---- H3 H5 and banner pages, H5 PDF ---------------------------------------------------------------

    @Test
    public void h3AHomeBannerOpensItsH5PageWhoseBridgeOpensAPdf() throws Exception {
        loggedIn("1301", "13812345678");
        MainViewPager shell = home();
        // clickBanner waits until the banner's pager holds a page, then clicks the first child it
        // holds.
        clickBanner(shell);
        MainSliderDetailWapActivity page = start(shell, MainSliderDetailWapActivity.class);
        WebView web = findWebView(page);
        // The page address carries app_version, the member id and prompt_show as path segments.
        assertEquals("http://127.0.0.1:18765/wap/guide/app_version/0/member_id/1301/prompt_show/1",
                shadowOf(web).getLastLoadedUrl());

        // The interface registered under wst is the activity itself, so its bridge methods are
        // called on it directly.
        MainSliderDetailWapActivity bridge = (MainSliderDetailWapActivity) shadowOf(web).getJavascriptInterface("wst");
        bridge.startFunction("http://127.0.0.1:18765/files/report.pdf", "年报");
        // The PDF screen is not started within the call, so the test waits for it.
        stand.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/files/report.pdf", pdf.getStringExtra("pdf_file"));
    }

    @Test
    public void h3AnAdPagesLinkOrResourceOfAnAppThatIsNotInstalledDoesNotCrashTheApp() throws Exception {
        loggedIn("1303", "13812345678");
        TempWapActivity ad = open(TempWapActivity.class);
        WebView web = findWebView(ad);
        WebViewClient client = web.getWebViewClient();
        // checkActivities(true) makes a start with no matching activity throw, as on a device
        // without the target app, and the calls below must swallow that.
        shadowOf(app()).checkActivities(true);
        String link = "weixin://dl/business/?t=1";
        // onLoaderThread runs both interceptions off the main thread, where a WebView calls them,
        // and the test expects its result to be null; both the string and the request overloads
        // are covered.
        assertNull(onLoaderThread(() -> {
            client.shouldInterceptRequest(web, link);
            client.shouldInterceptRequest(web, webRequest(link));
        }));
        // true tells the WebView the link was handled, so it does not try to load the other app's
        // scheme itself.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertTrue(client.shouldOverrideUrlLoading(web, webRequest(link)));
    }

    @Test
    public void h3AnAdPagesLinkToAnotherAppOpensThatAppOnce() throws Exception {
        loggedIn("1304", "13812345678");
        TempWapActivity ad = open(TempWapActivity.class);
        WebView web = findWebView(ad);
        // Without checkActivities the start is only recorded, with the link as its data.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, webRequest("weixin://dl/business/?t=1")));
        assertEquals("weixin://dl/business/?t=1", shadowOf(ad).getNextStartedActivity().getDataString());
        // The queue is empty after one start, so the link opens the other app once.
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void h3AnAdPagesInlineImageOpensNoOtherApp() throws Exception {
        loggedIn("1305", "13812345678");
        TempWapActivity ad = open(TempWapActivity.class);
        WebView web = findWebView(ad);
        // A data: URL is not intercepted, since null lets the WebView load it itself, and no app
        // is started for it.
        assertNull(web.getWebViewClient().shouldInterceptRequest(web, webRequest("data:image/png;base64,iVBORw0KGgo=")));
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    // ---- H4 share a long screenshot --------------------------------------------------------------

    @Test
    public void h4TheShareButtonOfARankingShowsItsLongScreenshotReadyToShare() throws Exception {
        loggedIn("1401", "13812345678");
        // data_type, sType and Ranking pick the ranking the screen shows.
        FloatListDetailActivity ranking = open(FloatListDetailActivity.class,
                new Intent(app(), FloatListDetailActivity.class).putExtra("data_type", "0").putExtra("sType", "W").putExtra("Ranking", 1));
        // The share button writes a capture before starting the share screen, so the wait is on
        // that start.
        ranking.findViewById(R.id.title_right_btn).performClick();
        stand.waitUntil(() -> shadowOf(ranking).peekNextStartedActivity() != null);
        Intent shot = shadowOf(ranking).getNextStartedActivity();
        assertEquals(ScreenShotLong_Activity.class.getName(), shot.getComponent().getClassName());
        assertEquals("portrait", shot.getStringExtra("orientation"));
        // The share screen reads the capture from this path, so the file must exist before it
        // opens.
        assertTrue("the capture is written where the share screen reads it", new java.io.File(shot.getStringExtra("path")).isFile());
        // Opened with the very intent the ranking started, so path and orientation reach it.
        ScreenShotLong_Activity share = open(ScreenShotLong_Activity.class, shot);
        android.widget.ImageView image = share.findViewById(R.id.screen_shot_iv);
        // The image is set after creation, so the wait ends only once a BitmapDrawable with a
        // bitmap is in place.
        stand.waitUntil(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() != null);
        share.findViewById(R.id.ico_shareclose).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void h3AnH5PageCanBringUpTheHomeTabAndCloseItself() throws Exception {
        loggedIn("1302", "13812345678");
        MainViewPager shell = home();
        ViewPager pages = shell.findViewById(R.id.main_view_pager);
        ((ViewGroup) shell.findViewById(R.id.cangbaolou_radioGroup)).getChildAt(4).performClick();
        // Tab 4 is clicked just above, so ending on 0 later shows that JumpPay moved the pager.
        stand.waitUntil(() -> pages.getCurrentItem() == 4);
        clickBanner(shell);
        MainSliderDetailWapActivity page = start(shell, MainSliderDetailWapActivity.class);
        MainSliderDetailWapActivity bridge = (MainSliderDetailWapActivity) shadowOf(findWebView(page)).getJavascriptInterface("wst");
        // JumpPay with use is expected to close the H5 page and bring the home tab forward.
        bridge.JumpPay("use", "50", "");
        stand.waitUntil(page::isFinishing);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void h5APdfBannerOpensThePdfViewer() throws Exception {
        loggedIn("1501", "13812345678");
        // homeInfo builds a getHomeInfo answer around the given JSON member; a .pdf address makes
        // the banner open the PDF screen.
        stand.server.answer("getHomeInfo", AccountJobsTest.homeInfo("\"url\": \"http://127.0.0.1:18765/files/guide.pdf\""));
        MainViewPager shell = home();
        clickBanner(shell);
        PDFActivity pdf = start(shell, PDFActivity.class);
        // tv_pdftime is hidden for a banner PDF.
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_pdftime).getVisibility());
        // The viewer is a bundled page under android_asset, given the PDF address, Uri-encoded, as
        // its file parameter.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + android.net.Uri.encode("http://127.0.0.1:18765/files/guide.pdf"),
                shadowOf((WebView) pdf.findViewById(R.id.wv_pdf)).getLastLoadedUrl());
    }

    // ---- M1 search: hot topics ---------------------------------------------------------------------

    @Test
    public void m1TheHotTopicsListAsksForTheNextPageAtItsEnd() throws Exception {
        // hotTopics leaves the list 50 px tall with two rows, so a large scroll reaches its end.
        RecyclerView list = hotTopics();
        // Counted first, so only a request made by the scroll ends the wait; both tabs have
        // already asked once.
        int asked = count("getHotOrRiskList");
        list.scrollBy(0, 10_000);
        stand.waitUntil(() -> count("getHotOrRiskList") > asked);
        // The page after the first is page 2.
        assertEquals(2, sent("getHotOrRiskList").getInt("page"));
    }

    @Test
    public void m1AHotTopicsPageThatFailedToLoadIsAskedForAgainAtTheNextScroll() throws Exception {
        RecyclerView list = hotTopics();
        int asked = count("getHotOrRiskList");
        // The page request made while the server is down fails.
        stand.server.stop();
        list.scrollBy(0, 10_000);
        // OkHttpUtils keeps its client in a private field, and reflection reaches its dispatcher
        // to see when the failed call has ended.
        java.lang.reflect.Field client = com.zhy.http.okhttp.OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.zhy.http.okhttp.OkHttpUtils.getInstance())).dispatcher();
        // Restarting before the call has failed could let it succeed, and then the retry would not
        // be covered.
        stand.waitUntil(() -> calls.runningCallsCount() == 0);
        stand.server.start();
        // Each poll scrolls away and back so the list crosses its end again; the page asked for is
        // still 2 because the failed one never loaded.
        stand.waitUntil(() -> {
            list.scrollBy(0, -10_000);
            list.scrollBy(0, 10_000);
            return count("getHotOrRiskList") > asked;
        });
        assertEquals(2, sent("getHotOrRiskList").getInt("page"));
    }

    @Test
    public void m1TheHotTopicsTabsRebuiltAfterARotationAskForTheirOwnTopics() throws Exception {
        org.robolectric.android.controller.ActivityController<HotTopicsActivity> screen = Robolectric.buildActivity(HotTopicsActivity.class).setup();
        // Each of the two tabs asks once.
        stand.waitUntil(() -> count("getHotOrRiskList") == 2);
        // recreate rebuilds the activity as a rotation does, and the tabs the fragment manager
        // restores must keep their own yelp_status.
        screen.recreate();
        List<String> asked = new java.util.ArrayList<>();
        // Every fragment is cast to HotTopicsFragment, so the screen must hold no other kind.
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            asked.add(new JSONObject(((HotTopicsFragment) tab).buildRequestJson()).getString("yelp_status"));
        }
        // The screen is torn down before the assertion, so it does not outlive a failure.
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("0", "1"), asked);
    }

    // ---- S3 update ------------------------------------------------------------------------------------

    @Test
    public void s3TheUpdateIsOfferedOnlyForANewerVersionWithItsNotesAndDownloadsTheApk() throws Exception {
        loggedIn("3301", "13812345678");
        // The installed version code; storing it as AndroidVer means no newer version is on offer
        // yet.
        int installed = MyUtils.getLocalVersion(app());
        // versionDes separates its lines with #, which the dialog shows as line breaks.
        prefs().edit().putInt("AndroidVer", installed).putString("AndroidVerName", "2.0.1").putString("versionDes", "行情更快#修复问题")
                .putString("android_downloadself_url", "http://127.0.0.1:18765/files/app.apk").commit();
        // Switching is_spread to 1 in the vipEnd answer brings up a reminder pop-up under
        // PushSwitch.
        stand.server.answer("vipEndSend", vipEnd("\"is_pop\": \"0\"").replace("\"is_spread\":\"0\"", "\"is_spread\":\"1\""));
        MainViewPager shell = home();
        DialogFragment reminder = awaitDialog(shell, "PushSwitch");
        reminder.getDialog().findViewById(R.id.img_pushswitchClose).performClick();
        // Once the reminder is gone, no dialog may be showing, because equal versions bring no
        // update dialog.
        stand.waitUntil(() -> !reminder.isAdded());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // One above the installed code counts as newer; for example, installed 12 with 13 stored.
        prefs().edit().putInt("AndroidVer", installed + 1).commit();
        open(AboutUsActivity.class).findViewById(R.id.rl_new_ver).performClick();
        stand.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2.0.1", text(update, R.id.tv_ver));
        assertEquals("行情更快\n修复问题", text(update, R.id.tv_date));
        update.findViewById(R.id.go_update).performClick();
        // The reminder was removed earlier, so the PushSwitch fragment found now is the storage
        // request that go_update raised.
        DialogFragment storage = awaitDialog(shell, "PushSwitch");
        // The permission is granted before OK, so pressing OK leads on to the download request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        storage.getDialog().findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> stand.server.lastRequest("app.apk") != null);
    }

    // ---- S4 WebSocket session -------------------------------------------------------------------------

    @Test
    public void s4TheSessionAnswersPingAndRefreshesTheMembersAuthority() throws Exception {
        loggedIn("3401", "13812345678");
        // session() waits for the Application, its bound mMyBinder and the app's socket on
        // /session, allowing 5000 ms for the socket.
        session();
        stand.server.send("/session", "ping");
        // The app is expected to send ping back, and socketMessages holds what the server
        // received.
        stand.waitUntil(() -> stand.server.socketMessages().stream().anyMatch(m -> "ping".equals(m.text())));

        // A goods_type 4 entry with status 1 in the authority answer is what turns OPEN_BA on.
        stand.server.answer("getAuthorityByMember", "{\"result\":\"0\",\"data\":{\"stocks_free_str\":\"\",\"member_authority\":"
                + "[{\"goods_name\":\"八阵图\",\"goods_type\":\"4\",\"status\":\"1\"}]}}");
        stand.server.send("/session", "{\"type\":\"RefreshAuthority\"}");
        // OPEN_BA turning on shows that the message led to a fresh getAuthorityByMember request
        // and that its answer was stored.
        stand.waitUntil(() -> prefs().getBoolean("OPEN_BA", false));
        assertEquals("3401", sent("getAuthorityByMember").getString("member_id"));
    }

    @Test
    public void s4AForcedLogoutClearsTheMemberAndOpensTheLogin() throws Exception {
        loggedIn("3402", "13812345678");
        session();
        stand.server.send("/session", "{\"type\":\"ForcedLogout\"}");
        // The default is 1, so a missing isLogin does not count as logged out.
        stand.waitUntil(() -> prefs().getInt("isLogin", 1) == 0);
        // member_id goes back to 0, the guest value home() tests for, while LAST_PHONE keeps the
        // number for the next login.
        assertEquals("0", prefs().getString("member_id", ""));
        assertEquals("13812345678", prefs().getString("LAST_PHONE", ""));
        // The login is started from the application, not from an activity.
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // ---- S5 push messages ------------------------------------------------------------------------------

    @Test
    public void s5OpeningAPushNotificationOpensItsArticle() throws Exception {
        loggedIn("3501", "13812345678");
        // The extras are the JSON that routing reads: status 0 with push_id and both wap addresses
        // makes an article push.
        new PushMessageService().onNotifyMessageOpened(app(), notification("{\"status\":\"0\",\"push_id\":\"77\","
                + "\"wap_url\":\"http://127.0.0.1:18765/wap/push/77\",\"wap_detail_url\":\"http://127.0.0.1:18765/wap/push/77/detail\"}"));
        // The opened notification goes first to WebFinishActivity, which then starts the article
        // screen.
        Intent router = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebFinishActivity.class.getName(), router.getComponent().getClassName());
        WebFinishActivity finish = open(WebFinishActivity.class, router);
        Intent article = shadowOf(finish).getNextStartedActivity();
        assertEquals(PushDetailWapActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("77", article.getStringExtra("push_id"));
        assertTrue(article.getStringExtra("wap_detail_url").startsWith("http://127.0.0.1:18765/wap/push/77"));
        // The prefs flag records that the app was entered through a push.
        assertTrue(prefs().getBoolean("come_from_JPush", false));
        // Each opened push also sends a memberLoginsLog request.
        stand.waitUntil(() -> stand.server.lastRequest("memberLoginsLog") != null);
    }

    @Test
    public void s5OpeningATradePushWithAnUnknownSideOpensNothing() throws Exception {
        loggedIn("3508", "13812345678");
        // status 23 is a trade push, and buy_sale 0 matches no side, so nothing starts, yet the
        // login log is still sent.
        new PushMessageService().onNotifyMessageOpened(app(), notification("{\"status\":\"23\",\"buy_sale\":\"0\",\"id\":\"12\"}"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        stand.waitUntil(() -> stand.server.lastRequest("memberLoginsLog") != null);
    }

    @Test
    public void s5AGuestOpeningAPushStartsTheAppAndALogoutPushLogsOut() throws Exception {
        // With no member logged in, the push opens the app's launcher.
        new PushMessageService().onNotifyMessageOpened(app(), notification("{\"status\":\"0\"}"));
        assertEquals(StartActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        loggedIn("3502", "13812345678");
        // status 1 for a member logs out at once: isLogin goes to 0 and the login screen starts.
        new PushMessageService().onNotifyMessageOpened(app(), notification("{\"status\":\"1\"}"));
        assertEquals(0, prefs().getInt("isLogin", 1));
        assertEquals(MainLoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s5AnArrivingPushMarksNewMessages() throws Exception {
        loggedIn("3503", "13812345678");
        home();
        // Arrival, not opening: it sets has_new_msg to 1 and broadcasts newMessageAction.
        new PushMessageService().onNotifyMessageArrived(app(), notification("{\"status\":\"0\"}"));
        assertEquals(1, prefs().getInt("has_new_msg", 0));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> com.norlemex.illdvm.baijiacaifu.info.Constants.newMessageAction.equals(i.getAction())));
    }

    @Test
    public void s5APushArrivingAfterTheMainScreenWasClosedIsStillHandled() throws Exception {
        loggedIn("3507", "13812345678");
        home();
        // The reset leaves no main screen, so the flag must be set without one.
        freshAppState();
        new PushMessageService().onNotifyMessageArrived(app(), notification("{\"status\":\"0\"}"));
        assertEquals(1, prefs().getInt("has_new_msg", 0));
    }

    @Test
    public void s5AHeadlinePushArrivingWhileTheAppIsOpenShowsItsCard() throws Exception {
        loggedIn("3506", "13812345678");
        // CAN_JPUSH_TOUTIAO must be true for a status 25 push to show its card.
        prefs().edit().putBoolean("CAN_JPUSH_TOUTIAO", true).commit();
        home();
        // content becomes the card's text, and data_id the headline id passed on.
        new PushMessageService().onNotifyMessageArrived(app(), notification("{\"status\":\"25\",\"content\":\"央行宣布降准\",\"data_id\":\"555\"}"));
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(JPushReceiveActivity2.class.getName(), card.getComponent().getClassName());
        JPushReceiveActivity2 headline = open(JPushReceiveActivity2.class, card);
        assertEquals("央行宣布降准", text(headline, R.id.tv));
        // go_look opens the headline with DATA_ID taken from the push.
        headline.findViewById(R.id.go_look).performClick();
        Intent read = shadowOf(headline).getNextStartedActivity();
        assertEquals(HeadLineInfoActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("555", read.getStringExtra("DATA_ID"));
    }

    @Test
    public void s5AVendorChannelClickRoutesLikeAPush() throws Exception {
        loggedIn("3504", "13812345678");
        // The vendor message wraps the same routing fields in n_extras, and OpenClickActivity
        // reads it from the JMessageExtra extra.
        String message = "{\"msg_id\":\"9\",\"rom_type\":1,\"n_title\":\"早评\",\"n_content\":\"\",\"n_extras\":{\"status\":\"0\","
                + "\"push_id\":\"78\",\"wap_url\":\"http://127.0.0.1:18765/wap/push/78\",\"wap_detail_url\":\"http://127.0.0.1:18765/wap/push/78/detail\"}}";
        OpenClickActivity click = open(OpenClickActivity.class,
                new Intent(app(), OpenClickActivity.class).putExtra("JMessageExtra", message));
        Intent router = shadowOf(click).getNextStartedActivity();
        assertEquals(WebFinishActivity.class.getName(), router.getComponent().getClassName());
        // FROM marks the click's source, and the route still reaches the article with push_id 78.
        assertEquals("OPEN_CLICK", router.getStringExtra("FROM"));
        WebFinishActivity finish = open(WebFinishActivity.class, router);
        assertEquals("78", shadowOf(finish).getNextStartedActivity().getStringExtra("push_id"));
    }

    @Test
    public void s5ANewHmsTokenIsPostedToTheServer() throws Exception {
        loggedIn("3505", "13812345678");
        // create() alone is enough: onNewToken is called directly and posts the token along with
        // the member id.
        MyHmsMessageService hms = Robolectric.buildService(MyHmsMessageService.class).create().get();
        hms.onNewToken("tok-3505", new android.os.Bundle());
        stand.waitUntil(() -> stand.server.lastRequest("postPushToken") != null);
        JSONObject post = sent("postPushToken");
        assertEquals("tok-3505", post.getString("token"));
        assertEquals("3505", post.getString("member_id"));
    }

    // ---- S6 background services ------------------------------------------------------------------------

    @Test
    public void s6TheWatchListServicePollsAndBroadcastsTheList() throws Exception {
        loggedIn("3601", "13812345678");
        // One row in the answer is enough for the poll to broadcast the list.
        stand.server.answer("diagnosisStockIndex", "{\"result\":\"0\",\"data\":[{\"SecurityID\":\"600000\"}]}");
        ServiceController<ZhenGuListService> service = Robolectric.buildService(ZhenGuListService.class).create();
        try {
            stand.waitUntil(() -> shadowOf(app()).getBroadcastIntents().stream()
                    .anyMatch(i -> com.norlemex.illdvm.baijiacaifu.info.Constants.diagnosisStockPollingListAction.equals(i.getAction())));
            assertEquals("3601", sent("diagnosisStockIndex").getString("member_id"));
        } finally {
            // The service is destroyed in finally, so its polling stops even when the wait fails.
            service.destroy();
        }
    }

    @Test
    public void s6TheStockListThatTheStartUpdatesWithAPatchIsWhatAMembersSearchFinds() throws Exception {
        loggedIn("3602", "13812345678");
        // The first patch deletes 600036 and sets update_date, and the wait on that pref shows the
        // patch was applied.
        stand.server.answer("CheckStockUpdate", "{\"result\":\"0\",\"data1\":\"0\",\"data\":{\"all_stock_change\":\"0\",\"update_date\":\"20261216\","
                + "\"need_del_arr\":[{\"SecurityID\":\"600036\"}],\"need_push_arr\":[],\"need_edit_arr\":[]}}");
        open(StartActivity.class);
        stand.waitUntil(() -> "20261216".equals(prefs().getString("update_date", "")));
        // the next start patches the list that the first patch wrote
        stand.server.answer("CheckStockUpdate", "{\"result\":\"0\",\"data1\":\"0\",\"data\":{\"all_stock_change\":\"0\",\"update_date\":\"20261217\","
                + "\"need_del_arr\":[],\"need_push_arr\":[{\"Symbol\":\"科创示例\",\"SecurityID\":\"688999\","
                + "\"allCell\":\"KCSL\",\"RZRQ\":\"0\",\"StockTag\":\"0\",\"StockType\":\"0\"}],\"need_edit_arr\":[]}}");
        // The second patch adds 688999 to the list the first one wrote, so both changes must show
        // in one search.
        open(StartActivity.class);
        stand.waitUntil(() -> "20261217".equals(prefs().getString("update_date", "")));

        SearchActivity search = open(SearchActivity.class);
        android.widget.EditText box = search.findViewById(R.id.title_textview);
        android.widget.AdapterView<?> results = search.findViewById(R.id.search_list);
        box.setText("688999");
        // 688999 must give exactly one result.
        stand.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        box.setText("600036");
        // 600036 was deleted, so searching for it shows the no-result layout and an empty adapter.
        stand.waitUntil(() -> search.findViewById(R.id.no_release_task_lay).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    /**
     * The main screen as a start leaves it, after the home page has had getHomeInfo's answer and, for a member,
     * the vipEndSend answer that its quick steps (pop-ups, the update dialog's cancel) read.
     */
    MainViewPager home() throws Exception {
        // Counting first means only a getHomeInfo sent by this opening ends the first wait.
        int asked = count("getHomeInfo");
        MainViewPager shell = open(MainViewPager.class);
        stand.waitUntil(() -> count("getHomeInfo") > asked);
        // A non-empty date field shows the home answer was applied, not only requested.
        stand.waitUntil(() -> ((TextView) shell.findViewById(R.id.tv_zxrq_date)).getText().length() > 0);
        // A guest has member_id 0, or none, and then no member data is awaited.
        if (!"0".equals(prefs().getString("member_id", "0"))) {
            // get() throws if the pager holds no MainActivity fragment.
            MainActivity page = (MainActivity) shell.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MainActivity).findFirst().get();
            stand.waitUntil(() -> page.dataJson != null);
        }
        return shell;
    }

    /** The hot-topics screen's first tab, laid out short, once it shows two topics of the first page. */
    RecyclerView hotTopics() throws Exception {
        // The same two-row answer serves both tabs, so two requests come in.
        stand.server.answer("getHotOrRiskList", "{\"result\":\"0\",\"data\":[{\"title\":\"白酒板块走强\",\"video_src\":\"\",\"cover_img\":\"\",\"gupiao\":[]},"
                + "{\"title\":\"半导体领涨\",\"video_src\":\"\",\"cover_img\":\"\",\"gupiao\":[]}]}");
        HotTopicsActivity topics = open(HotTopicsActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) topics.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        stand.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && count("getHotOrRiskList") == 2);
        // A 1080 by 50 layout shows only part of the list, leaving room to scroll to its end.
        list.layout(0, 0, 1080, 50);
        return list;
    }

    /** The session socket the Application opened (SocketService). */
    void session() throws Exception {
        assertNotNull(ApplicationClass.getInstance());
        // Waits for mMyBinder, which is set once the socket service is bound.
        stand.waitUntil(() -> ApplicationClass.getInstance().mMyBinder != null);
        assertTrue(stand.server.awaitSocket("/session", 5000));
    }

    void clickBanner(MainViewPager shell) throws Exception {
        ViewGroup banner = shell.findViewById(R.id.banner);
        // The banner fills its pager after the home answer, so the click waits for a first page.
        stand.waitUntil(() -> firstPage(banner) != null);
        firstPage(banner).performClick();
    }

    static View firstPage(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                ViewPager pager = (ViewPager) banner.getChildAt(i);
                // Returns the pager's first child view, or null when the banner has no ViewPager
                // child or its pager has no pages yet.
                return pager.getChildCount() > 0 ? pager.getChildAt(0) : null;
            }
        }
        return null;
    }

    /** The vipEndSend sample answer with the "data" object's is_pop/pop_data replaced. */
    static String vipEnd(String data) {
        // data is spliced in as bare JSON members between is_spread and goods_id; passing is_pop
        // 0, for example, gives an object holding is_spread, is_pop and goods_id in that order.
        // The update test then replaces the is_spread text, which appears here exactly once.
        return "{\"result\":\"0\",\"msg\":\"\",\"data1\":\"0\",\"data3\":\"1\",\"data\":{\"is_spread\":\"0\"," + data
                + ",\"goods_id\":\"\"},\"data4\":{\"day_num\":\"0\",\"is_show\":\"0\",\"show_type\":\"0\"},"
                + "\"data5\":{\"show_webview\":\"0\",\"web_url\":\"\"},\"data6\":\"\",\"data7\":\"\"}";
    }

    static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = "1";
        message.notificationTitle = "示例";
        message.notificationContent = "";
        // Only the extras vary between tests, and routing reads them as JSON.
        message.notificationExtras = extras;
        return message;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /** Waits while the app's clock runs on, 100 ms a step, so that its delayed work (a poll) runs. */
    void awaitAsTimePasses(java.util.function.BooleanSupplier condition) throws InterruptedException {
        stand.waitUntil(() -> {
            // idleFor moves the paused main looper's clock on by 100 ms and runs whatever falls
            // due, so a task posted 2000 ms ahead runs on about the twentieth pass.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    int count(String action) {
        // Counts every request the server recorded under that action.
        return (int) stand.server.requests().stream().filter(r -> action.equals(r.action())).count();
    }

    JSONObject sent(String action) throws Exception {
        // Only the latest request of that action is parsed, and the assertion message names the
        // action when none was sent.
        StubServer.Request request = stand.server.lastRequest(action);
        assertNotNull("no " + action + " sent", request);
        return new JSONObject(request.json());
    }

    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T awaitDialog(MainViewPager activity, String tag) throws InterruptedException {
        stand.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The cast is unchecked, so a fragment of another type under the tag fails only where the
        // caller uses it.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    View awaitText(android.app.Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        // A one-element array carries the match out of the lambda, which cannot assign to a local.
        stand.waitUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static View findText(View view, String text) {
        // Matches the whole text after toString, and the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView findWebView(android.app.Activity activity) {
        // The first WebView in depth-first order, or null when the window has none.
        return (WebView) findType(activity.getWindow().getDecorView(), WebView.class);
    }

    static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with id in the list row that holds view. */
    static View inRow(View view, int id) {
        View v = view;
        // Climbs until an ancestor's subtree holds the id, which must be found before the climb
        // reaches the window root, whose parent is not a View.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }
}
