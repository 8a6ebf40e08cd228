/*
 * Drives the mall, web payment, coin recharge, broker, feedback, help-centre and chat screens
 * under Robolectric against a local server whose answers each test sets per action name. Each test
 * then checks the screens started, the urls loaded, the requests sent and the toasts shown. The
 * static helpers build the WebView inputs these screens expect: a resource request for a url and
 * an image file input. One of them runs a WebView client's interception on a looperless thread, as
 * a page loader does. Every test calls loggedIn first and then overrides only the answers its path
 * needs. An answer set mid-test applies to later requests of that action, which lets the polling
 * tests turn an order from unpaid to paid partway through.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.ProductsMall2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.ProductsMallAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SingleServiceAdapter;
import com.norlemex.illdvm.baijiacaifu.model.ProductsModel;
import com.norlemex.illdvm.baijiacaifu.model.SingleServiceModel;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Mall and support jobs: C1 mall pages, C2 paying in a web page, C3 coin recharge and
 * the consumption record, C4 broker pages, U1 feedback and customer service, U2 help centre, U3
 * 1-on-1 chat. Payments are unpaid unless a test's own answer says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest extends MarketAndMallJobsBase {

    /**
     * The paid order-status answer shared by the pay, coin and order-kind tests; the polling tests
     * show that a poll answered with it ends the polling.
     */
    private static final String PAID = q("{'result':'0','msg':'支付成功','treaty':'1','data1':{'is_show':'0'}}");

    /**
     * An explicit intent for cls in the test application, onto which each test puts the extras a
     * screen reads when it is created.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A page's request for this url, as the WebView hands it to its client. */
    static WebResourceRequest webRequest(String url) {
        // The request carries only its url; it reports itself as a GET for a sub-resource with no
        // gesture and no redirect, and its getRequestHeaders returns null rather than an empty
        // map.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** Runs work on a thread of its own without a looper, as the WebView runs a page's resource requests; what it threw, or null. */
    static Throwable onLoaderThread(Runnable work) throws InterruptedException {
        // A one-slot array carries the throwable out of the lambda, because a lambda can capture
        // only effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread loader = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                // Catching Throwable rather than Exception also hands errors back to the caller as
                // a value, so a failure inside the work does not just end the thread unseen.
                thrown[0] = t;
            }
        });
        loader.start();
        // join waits for the whole run and makes the write to thrown[0] visible here; a null
        // return means the work finished without throwing.
        loader.join();
        return thrown[0];
    }

    /** What the WebView hands its chrome client for a page's image file input. */
    private static WebChromeClient.FileChooserParams imageInput() {
        // Only the open mode, the image accept type and createIntent carry meaning; the title and
        // filename hint are null, as a page that sets neither would give.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
    }

    /** Hands a page's image file input to its chrome client and returns the picker it starts; the choice lands in chosen[0]. */
    static ShadowActivity.IntentForResult pickerFor(android.app.Activity screen, WebView page, Uri[][] chosen) {
        // The callback stores the uris in the caller's slot, so a later activity result that
        // reaches the page shows up as chosen[0] being filled.
        page.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, imageInput());
        // The chrome client must start its picker for a result, not with a plain start; reading it
        // here also removes it from the shadow's queue of started activities.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(picker);
        // Only the action is checked, so any picker started with ACTION_GET_CONTENT passes,
        // whatever type it asks for.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        return picker;
    }

    /**
     * Last url the shadow WebView was asked to load, or null before any load; where a screen loads
     * only after a server answer, tests wait for it to turn non-null.
     */
    private static String loaded(android.app.Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** The mall page of a product the member has not bought, reached from its alert switch. */
    private SingleProductMallWebActivity mallFromAlertSwitch() throws Exception {
        // With rwld_switch '1' the third switch comes up checked, and the wait below uses that to
        // know the status answer has been applied before the fourth switch is tapped.
        stand.server.answer("getPushSwtichStatus", q("{'result':'0','data':{'rwld_switch':'1','rw8zt_switch':'0'}}"));
        RemindSettingActivity switches = open(RemindSettingActivity.class, null);
        Switch limitUp = switches.findViewById(R.id.remind_sw3);
        stand.waitUntil(limitUp::isChecked);
        // The fourth switch belongs to a product the member has not bought, so tapping it starts
        // the mall page instead of just toggling.
        tap(switches.findViewById(R.id.remind_sw4));
        return follow(SingleProductMallWebActivity.class);
    }

    // ---- C1 mall and product pages ----

    @Test
    public void c1_aProductNotBoughtOpensItsMallPageWhoseBuyLinkOpensThePayPage() throws Exception {
        loggedIn();
        SingleProductMallWebActivity mall = mallFromAlertSwitch();
        // The url joins LINK_HEAD3 with the member id 100 that the logged-in state carries and
        // goods_type 4 for the tapped product.
        assertEquals(mall.getString(R.string.LINK_HEAD3) + "GoodsDetail/member_id/100/goods_type/4/app_version/0",
                loaded(mall, R.id.wv));

        // JumpPay is the entry the page's script calls; the action 'pay_activity' with activity id
        // 21 opens the pay screen, whose title comes from the third argument.
        mall.JumpPay("pay_activity", "21", "八阵图");
        SinglePayActivityWeb2Activity pay = follow(SinglePayActivityWeb2Activity.class);
        assertEquals("八阵图", text(pay.getWindow().getDecorView(), R.id.title_textview));
        // The pay screen does not load its page at once, so the test waits for a url instead of
        // reading it right away.
        stand.waitUntil(() -> loaded(pay, R.id.wv) != null);
        // The pay url appends the member id and then activity id 21 from the JumpPay call.
        assertEquals(PayWapLink.ACTIVITY_WEB + "100/activity_id/21/app_version/0/", loaded(pay, R.id.wv));
    }

    @Test
    public void c1_theMallPagesOtherLinksOpenTheRecordAndThePrivilegesAndCloseTheFloat() throws Exception {
        loggedIn();
        SingleProductMallWebActivity mall = open(SingleProductMallWebActivity.class,
                intent(SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
        // Here 'pay_log' starts the consumption record, and 'close_float' below records
        // FirstProductsMall as true in the prefs.
        mall.JumpPay("pay_log", "", "");
        awaitStart(Consume_RecordActivity.class);
        mall.JumpPay("close_float", "", "");
        assertTrue(prefs().getBoolean("FirstProductsMall", false));
        // The title's right button opens the privileges page, whose url carries the member id.
        mall.findViewById(R.id.title_right_btn).performClick();
        Intent privileges = awaitStart(AllWebActivity.class);
        assertEquals("我的特权", privileges.getStringExtra("TITLE"));
        assertTrue(privileges.getStringExtra("WEB").contains("/member_id/100/"));
    }

    @Test
    public void c1_aFileInputOnThePrivilegesPageOpensAPickerWhoseChoiceReachesThePage() throws Exception {
        loggedIn();
        SingleProductMallWebActivity mall = open(SingleProductMallWebActivity.class,
                intent(SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
        mall.findViewById(R.id.title_right_btn).performClick();
        AllWebActivity privileges = follow(AllWebActivity.class);
        WebView page = privileges.findViewById(R.id.wv);
        Uri[][] chosen = new Uri[1][];
        ShadowActivity.IntentForResult picker = pickerFor(privileges, page, chosen);
        // The reload count is read before the result arrives, so the final check can show the page
        // was not reloaded when the screen came back.
        int reloads = shadowOf(page).getReloadInvocations();
        // The result is delivered while the screen is away, as happens when the picker covers it;
        // a reload on return would lose the chosen file, which the last assertion would catch.
        leaveAndComeBack(privileges, () -> shadowOf(privileges).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/7"))));
        assertArrayEquals(new Uri[] {Uri.parse("content://media/7")}, chosen[0]);
        assertEquals("the page keeps the chosen file", reloads, shadowOf(page).getReloadInvocations());
    }

    // ---- C2 pay in a web page, order status ----

    // C1: the mall's product adapters, given their products, show them in a list laid out on a screen.
    @Test
    public void c1_theProductAdaptersShowTheirProductsInALaidOutList() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Only the first product has a label, so row 0 shows its label_name and row 1 its
        // description.
        List<ProductsModel> products = new Gson().fromJson(q("[{'goods_name':'八阵图','goods_des':'选股','label':'1','label_name':'热卖',"
                + "'authority_time':'2027-01-01'},{'goods_name':'红色货币','goods_des':'信号','authority_time':'2027-02-01'}]"),
                new TypeToken<List<ProductsModel>>() { }.getType());
        ListView[] lists = {new ListView(context), new ListView(context)};
        lists[0].setAdapter(new ProductsMallAdapter(context, products));
        lists[1].setAdapter(new ProductsMall2Adapter(context, products));
        // Both adapters get the same two products, and each must give one child view per product
        // once laid out.
        for (ListView list : lists) {
            // A ListView creates its row views only during measure and layout, so without this
            // step the child counts would be zero.
            StrategyTestBase.layout(list);
            assertEquals(2, list.getChildCount());
            assertEquals("红色货币", text(list.getChildAt(1), R.id.tv_products_name));
        }
        assertEquals("热卖", text(lists[0].getChildAt(0), R.id.tv_products_name2));
        assertEquals("信号", text(lists[0].getChildAt(1), R.id.tv_products_des));
        // ProductsMall2Adapter fills tv_products_des with authority_time where ProductsMallAdapter
        // fills it with goods_des.
        assertEquals("2027-02-01", text(lists[1].getChildAt(1), R.id.tv_products_des));

        ListView services = new ListView(context);
        services.setAdapter(new SingleServiceAdapter(context, new Gson().fromJson(q("[{'goods_name':'一个月'},{'goods_name':'三个月'}]"),
                new TypeToken<List<SingleServiceModel>>() { }.getType())));
        StrategyTestBase.layout(services);
        // SingleServiceAdapter likewise gives one row per service, with goods_name in the tv view.
        assertEquals(2, services.getChildCount());
        assertEquals("三个月", text(services.getChildAt(1), R.id.tv));
    }

    @Test
    public void c2_payingByAlipayPollsTheOrderWhichStaysOpenUntilPaid() throws Exception {
        loggedIn();
        SinglePayActivityWeb2Activity pay = open(SinglePayActivityWeb2Activity.class,
                intent(SinglePayActivityWeb2Activity.class).putExtra("TITLE", "八阵图").putExtra("activity_id", "21"));
        // The 'pay_ali' action carries the page url and the order id; it opens the web pay screen
        // on that url, and that screen starts polling the order.
        pay.JumpPay("pay_ali", "http://127.0.0.1:18765/alipay/O1", "O1");
        SinglePayWXOrAliWebActivity alipay = follow(SinglePayWXOrAliWebActivity.class);
        assertEquals("http://127.0.0.1:18765/alipay/O1", loaded(alipay, R.id.wv));
        awaitSent("QueryOrderStatus");
        assertEquals("O1", sent("QueryOrderStatus").getString("order_id"));
        // The second and third polls show that polling repeats while the order stays unpaid.
        awaitPolls("QueryOrderStatus", 2);
        awaitPolls("QueryOrderStatus", 3);
        assertFalse(alipay.isFinishing());
        // The member's rights are not fetched while the order is unpaid.
        assertEquals(0, timesSent("getAuthorityByMember"));

        // From here every poll gets PAID; the fourth poll is the first to see it, after which the
        // screen finishes and the rights are fetched.
        stand.server.answer("QueryOrderStatus", PAID);
        awaitPolls("QueryOrderStatus", 4);
        stand.waitUntil(alipay::isFinishing);
        awaitSent("getAuthorityByMember");
    }

    @Test
    public void c2_payingByWechatOpensItsPageAndAPaidOrderShowsTheWelcomeAndRefreshesRights() throws Exception {
        loggedIn();
        // Answered as paid before anything is sent, so the very first poll already succeeds.
        stand.server.answer("QueryOrderStatus", PAID);
        SinglePayActivityWeb2Activity pay = open(SinglePayActivityWeb2Activity.class,
                intent(SinglePayActivityWeb2Activity.class).putExtra("TITLE", "八阵图").putExtra("activity_id", "21"));
        // The 'pay_loading' action only starts the second web pay screen with the url in its URL
        // extra; the polling, the popup and the rights fetch come from the calling screen.
        pay.JumpPay("pay_loading", "http://127.0.0.1:18765/wxpay/O2", "O2");
        Intent wechat = awaitStart(SinglePayWXOrAliWebActivity2.class);
        assertEquals("http://127.0.0.1:18765/wxpay/O2", wechat.getStringExtra("URL"));
        awaitSent("getAuthorityByMember");
        assertEquals("O2", sent("QueryOrderStatus").getString("order_id"));
        PopupWindow welcome = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(welcome);
        assertTrue(welcome.isShowing());
        // Ten seconds of clock with only one request show that polling stops after the first paid
        // answer.
        pass(Duration.ofSeconds(10));
        assertEquals(1, timesSent("QueryOrderStatus"));
    }

    @Test
    public void c2_aPaidOrderAnsweredWithoutItsAccountDataStillShowsTheWelcomeAndRefreshesRights() throws Exception {
        loggedIn();
        // A paid answer without data1 must still lead to the welcome popup and the rights fetch,
        // so that block is optional in the answer.
        stand.server.answer("QueryOrderStatus", q("{'result':'0','msg':'支付成功'}"));
        SinglePayActivityWeb2Activity pay = open(SinglePayActivityWeb2Activity.class,
                intent(SinglePayActivityWeb2Activity.class).putExtra("TITLE", "八阵图").putExtra("activity_id", "21"));
        pay.JumpPay("pay_loading", "http://127.0.0.1:18765/wxpay/O6", "O6");
        awaitSent("getAuthorityByMember");
        PopupWindow welcome = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(welcome);
        assertTrue(welcome.isShowing());
    }

    @Test
    public void c2_eachKindOfOrderIsAskedAfterWithItsOwnAction() throws Exception {
        loggedIn();
        // The TYPE extra picks the polled action: both NB kinds ask QueryNBOrderStatus, TIME_END
        // uses QueryOrderStatus, and REWARD asks QueryGratuityStatus.
        String[][] kinds = {{"NB3000", "QueryNBOrderStatus"}, {"NB", "QueryNBOrderStatus"}, {"TIME_END", "QueryOrderStatus"},
                {"REWARD", "QueryGratuityStatus"}};
        for (String[] kind : kinds) {
            // The count is taken before opening, so the wait looks for a new request even where an
            // earlier round already sent the same action.
            int before = timesSent(kind[1]);
            open(SinglePayWXOrAliWebActivity.class, intent(SinglePayWXOrAliWebActivity.class)
                    .putExtra("URL", "http://127.0.0.1:18765/alipay/" + kind[0]).putExtra("ORDER_ID", kind[0]).putExtra("TYPE", kind[0]));
            stand.waitUntil(() -> timesSent(kind[1]) > before);
            assertEquals(kind[0], sent(kind[1]).getString("order_id"));
        }
        // A paid NB answer ends in the recharge-success toast rather than the welcome popup that
        // product orders show.
        stand.server.answer("QueryNBOrderStatus", PAID);
        open(SinglePayWXOrAliWebActivity.class, intent(SinglePayWXOrAliWebActivity.class)
                .putExtra("URL", "http://127.0.0.1:18765/alipay/nb").putExtra("ORDER_ID", "N9").putExtra("TYPE", "NB3000"));
        stand.waitUntil(() -> "充值成功".equals(lastToast()));
    }

    @Test
    public void c2_aMemberWhoMustBindAPhoneIsSentToBindItBeforePaying() throws Exception {
        loggedIn();
        // With is_show '1' the member must bind a phone first; the bind screen gets the pay method
        // in FROM, and no order poll is sent.
        stand.server.answer("BindPhoneIsShow", q("{'result':'0','data':{'is_show':'1'}}"));
        SinglePayActivityWeb2Activity pay = open(SinglePayActivityWeb2Activity.class,
                intent(SinglePayActivityWeb2Activity.class).putExtra("TITLE", "八阵图").putExtra("activity_id", "21"));
        pay.JumpPay("pay_ali", "http://127.0.0.1:18765/alipay/O3", "O3");
        assertEquals("支付宝", awaitStart(LoginBindingActivity.class).getStringExtra("FROM"));
        assertNull(stand.server.lastRequest("QueryOrderStatus"));
    }

    @Test
    public void c2_aPayPagesInlineImageOpensNoOtherApp() throws Exception {
        loggedIn();
        for (Class<? extends Activity> cls : List.of(SinglePayWXOrAliWebActivity.class, SinglePayWXOrAliWebActivity2.class)) {
            Activity pay = open(cls, intent(cls).putExtra("URL", "http://127.0.0.1:18765/alipay/O7")
                    .putExtra("ORDER_ID", "O7").putExtra("TYPE", "SINGLE"));
            WebView page = pay.findViewById(R.id.wv);
            // Intercepting a data url must start no activity, checked on both web pay screens with
            // the same extras.
            page.getWebViewClient().shouldInterceptRequest(page, webRequest("data:image/png;base64,iVBORw0KGgo="));
            assertNull(shadowOf(pay).getNextStartedActivity());
        }
    }

    @Test
    public void c2_aPayPageClosedWhileItsOrderIsAskedAfterAsksNoMore() throws Exception {
        loggedIn();
        // Built through a controller rather than open so that the test can pause, stop and destroy
        // it itself.
        ActivityController<SinglePayWXOrAliWebActivity> alipay = Robolectric.buildActivity(SinglePayWXOrAliWebActivity.class,
                intent(SinglePayWXOrAliWebActivity.class).putExtra("URL", "http://127.0.0.1:18765/alipay/O4")
                        .putExtra("ORDER_ID", "O4").putExtra("TYPE", "SINGLE")).setup();
        awaitPolls("QueryOrderStatus", 1);
        // The real pause gives the server thread time to answer, and moving the clock 3.1 seconds
        // lets the screen's timer schedule the second poll.
        Thread.sleep(500);
        pass(Duration.ofMillis(3100));
        // The main looper does not run here, so the unpaid answer reaches the page only once it is closed.
        long end = System.currentTimeMillis() + 30_000;
        // Waits up to 30 seconds of wall time for the second request to be sent.
        while (timesSent("QueryOrderStatus") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        // Closing the screen while that second answer is still pending is the case under test.
        alipay.pause().stop().destroy();
        // Ten seconds of clock in 100 ms steps, each with a real pause, give any leftover timer or
        // late answer the chance to send again.
        for (int i = 0; i < 100; i++) {
            pass(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Exactly two requests: the answer handled after destroy must not schedule a third poll.
        assertEquals(2, timesSent("QueryOrderStatus"));
    }

    // ---- C3 coin recharge and the consumption record ----

    @Test
    public void c3_aCoinRechargeIsPolledUntilPaidThenConfirmedAndTheRecordListsIt() throws Exception {
        loggedIn();
        stand.server.answer("getAppCashLogList", q("{'result':'0','data':[{'log_name':'牛币充值','app_cash_num':'300',"
                + "'updown_status':'1','under_str':'微信支付','log_time':'2024-01-05 10:00','log_type':'1','is_show_time':'0'}]}"));
        SinglePayActivityWeb2Activity pay = open(SinglePayActivityWeb2Activity.class,
                intent(SinglePayActivityWeb2Activity.class).putExtra("TITLE", "八阵图").putExtra("activity_id", "21"));
        // The 'pay_niubi' action needs no url or order id; it opens the coin recharge page on
        // NB_RECHARGE with the member id.
        pay.JumpPay("pay_niubi", "", "");
        SingleNBRechargeWebActivity recharge = follow(SingleNBRechargeWebActivity.class);
        assertEquals(PayWapLink.NB_RECHARGE + "100/app_version/0", loaded(recharge, R.id.wv));

        // Started from the recharge screen, the 'pay_loading' action polls QueryNBOrderStatus
        // rather than QueryOrderStatus.
        recharge.JumpPay("pay_loading", "http://127.0.0.1:18765/wxpay/N1", "N1");
        awaitStart(SinglePayWXOrAliWebActivity2.class);
        awaitSent("QueryNBOrderStatus");
        awaitPolls("QueryNBOrderStatus", 2);
        // The paid answer's msg is what the screen shows as its confirmation toast.
        stand.server.answer("QueryNBOrderStatus", q("{'result':'0','msg':'充值300牛币成功','data1':{'is_show':'0'}}"));
        awaitPolls("QueryNBOrderStatus", 3);
        stand.waitUntil(() -> true);
        // Five more seconds of clock with no fourth poll show that polling stops at the first paid
        // answer.
        pass(Duration.ofSeconds(5));
        assertEquals(3, timesSent("QueryNBOrderStatus"));
        // The confirmation toast shows up only once the recharge screen has been left and shown
        // again.
        leaveAndComeBack(recharge);
        assertEquals("充值300牛币成功", lastToast());

        recharge.findViewById(R.id.title_right_btn).performClick();
        Consume_RecordActivity record = follow(Consume_RecordActivity.class);
        AdapterView<?> list = record.findViewById(R.id.news_list);
        stand.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("牛币充值", rowText(list, 0, R.id.tv_1));
        // n is the page number asked for; the record's first request asks for page 1.
        assertEquals(1, sent("getAppCashLogList").getInt("n"));
    }

    @Test
    public void c3_anEmptyConsumptionRecordShowsNoRecordWhoseTapAsksForTheFirstPageAgain() throws Exception {
        loggedIn();
        // A result of '2' makes the record show no_record and hide the list, and tapping no_record
        // asks for page 1 again.
        stand.server.answer("getAppCashLogList", q("{'result':'2','msg':'暂无记录'}"));
        Consume_RecordActivity record = open(Consume_RecordActivity.class, null);
        View none = record.findViewById(R.id.no_record);
        stand.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, record.findViewById(R.id.news_list).getVisibility());
        none.performClick();
        stand.waitUntil(() -> timesSent("getAppCashLogList") == 2);
        assertEquals(1, sent("getAppCashLogList").getInt("n"));
    }

    // ---- C4 broker account and trade pages ----

    private static final String BROKER = q("{'trader_name':'券商甲','trader_des':'万一免五开户','trader_left_button':'交易',"
            + "'trader_right_button':'开户','trader_tag_name':'','trader_left_url':'http://127.0.0.1:18765/trade/left',"
            + "'trader_right_url':'http://127.0.0.1:18765/trade/right','trader_buy_url':'http://127.0.0.1:18765/trade/buy'}");

    /** The broker data the login answer (memberLoginsLog data4) leaves in the prefs. */
    private static void brokersOfTheLogin(int haveDefault) {
        // The one broker is stored both inside the list and under data4_dg and data4_aj, with
        // first_isCheck equal to have_default; commit writes synchronously, so the values are in
        // place before a screen reads them.
        prefs().edit().putString("memberLoginsLog_data4", q("{'have_default':'" + haveDefault + "','ad_img':'','ad_url':'',"
                + "'trader_list':[" + BROKER + "]}")).putString("data4_dg", BROKER).putString("data4_aj", BROKER)
                .putInt("first_isCheck", haveDefault).commit();
    }

    @Test
    public void c4_theOpenAccountTileOpensTheBrokersPageAndItsListSetsTheDefaultBroker() throws Exception {
        loggedIn();
        brokersOfTheLogin(0);
        // The have_default of '1' in this answer is what the stored login data and first_isCheck
        // should pick up afterwards.
        stand.server.answer("setDefaultTrader", q("{'result':'0','data':{'have_default':'1','ad_img':'','trader_list':[]}}"));
        MainViewPager main = openTab(0);
        tab(main, MainActivity.class).findViewById(R.id.rela_userPic).performClick();
        ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class, awaitStart(MyActivity.class)).setup();
        my.get().findViewById(R.id.title_left_btn).performClick();
        my.pause().stop().destroy();
        ((RadioGroup) main.findViewById(R.id.cangbaolou_radioGroup)).getChildAt(4).performClick();
        stand.waitUntil(() -> true);
        View market = tab(main, QuotationFragment.class);
        // With have_default 0 the market tab's tile reads '低佣开户', and tapping it loads the
        // broker's trader_right_url.
        assertEquals("低佣开户", text(market, R.id.tv_open));
        market.findViewById(R.id.rl_open).performClick();
        DealDGWapActivity broker = follow(DealDGWapActivity.class);
        assertEquals("http://127.0.0.1:18765/trade/right", loaded(broker, R.id.wv_dg));

        // The broker page's title button opens the broker list, which shows the broker's
        // trader_des.
        broker.findViewById(R.id.title_right_btn).performClick();
        DealMainActivity brokers = follow(DealMainActivity.class);
        assertEquals("万一免五开户", text(brokers.getWindow().getDecorView(), R.id.tv_dgzq_txt));
        // Title button, then a choice row, then the title button again sends setDefaultTrader;
        // rl_white sends have_default '1' here, and the next test shows rl_black sending '2'.
        brokers.findViewById(R.id.title_right_btn).performClick();
        brokers.findViewById(R.id.rl_white).performClick();
        brokers.findViewById(R.id.title_right_btn).performClick();
        awaitSent("setDefaultTrader");
        assertEquals("1", sent("setDefaultTrader").getString("have_default"));
        // The answer's data replaces the stored login data, and first_isCheck follows its
        // have_default.
        stand.waitUntil(() -> prefs().getString("memberLoginsLog_data4", "").contains("have_default"));
        assertEquals(1, prefs().getInt("first_isCheck", 0));
        assertEquals(View.VISIBLE, brokers.findViewById(R.id.iv_dgzq).getVisibility());

        // The bottom-left button opens the broker's trader_left_url in a new broker page.
        brokers.findViewById(R.id.rl_rl_3_bottom_left).performClick();
        DealDGWapActivity trade = follow(DealDGWapActivity.class);
        assertEquals("http://127.0.0.1:18765/trade/left", loaded(trade, R.id.wv_dg));
    }

    @Test
    public void c4_aRefusedDefaultShowsTheServersMessage() throws Exception {
        loggedIn();
        brokersOfTheLogin(1);
        // A refused answer must surface its msg as a toast.
        stand.server.answer("setDefaultTrader", q("{'result':'2','msg':'设置失败'}"));
        DealMainActivity brokers = open(DealMainActivity.class, null);
        brokers.findViewById(R.id.title_right_btn).performClick();
        brokers.findViewById(R.id.rl_black).performClick();
        brokers.findViewById(R.id.title_right_btn).performClick();
        stand.waitUntil(() -> "设置失败".equals(lastToast()));
        assertEquals("2", sent("setDefaultTrader").getString("have_default"));
    }

    @Test
    public void c4_aFileInputOnTheBrokersPageOpensAPickerWhoseChoiceReachesThePage() throws Exception {
        loggedIn();
        DealDGWapActivity broker = open(DealDGWapActivity.class,
                intent(DealDGWapActivity.class).putExtra("WEB", "http://127.0.0.1:18765/trade/right"));
        WebView page = broker.findViewById(R.id.wv_dg);
        Uri[][] chosen = new Uri[1][];
        ShadowActivity.IntentForResult picker = pickerFor(broker, page, chosen);
        // Unlike the privileges page, this result is delivered straight away, without leaving and
        // returning.
        shadowOf(broker).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/8")));
        assertArrayEquals(new Uri[] {Uri.parse("content://media/8")}, chosen[0]);
    }

    // ---- U1 feedback and customer service ----

    private static String feedbackList(String needSms) {
        // The one earlier feedback is unread (is_read '0'); the needSms value becomes need_sms,
        // and the tests show '0' asking for an SMS code to member_phone while '1' sends at once.
        return q("{'result':'0','data':{'feedback_list':[{'feedback_id':'7','feedback_content':'行情卡顿','is_read':'0'}],"
                + "'member_phone':'13800000000','need_sms':'" + needSms + "'}}");
    }

    @Test
    public void u1_customerServiceListsItsContactsAndItsFeedbackFormSendsTheText() throws Exception {
        loggedIn();
        stand.server.answer("getServiceByList", q("{'result':'0','data':[{'service_name':'客服热线','service_number':'4000000000',"
                + "'service_type':'0'}]}"));
        stand.server.answer("getFeedbackReceiveList", feedbackList("1"));
        stand.server.answer("addFeedbackContent", q("{'result':'0','data':'感谢您的反馈'}"));
        MainViewPager main = openTab(0);
        // The main tab's go_singlechat2 button starts the settings screen, whose client-service
        // row leads to the contact list.
        tab(main, MainActivity.class).findViewById(R.id.go_singlechat2).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.rl_client_service).performClick();
        ServiceByListActivity service = follow(ServiceByListActivity.class);
        AdapterView<?> contacts = service.findViewById(R.id.news_list);
        stand.waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        assertEquals("客服热线", rowText(contacts, 0, R.id.tv_1));

        // The contact list's bottom row opens the feedback form, which lists the member's earlier
        // feedback.
        service.findViewById(R.id.rl_bottom).performClick();
        FeedBackActivity feedback = follow(FeedBackActivity.class);
        AdapterView<?> earlier = feedback.findViewById(R.id.news_list);
        stand.waitUntil(() -> earlier.getAdapter() != null && earlier.getAdapter().getCount() == 1);
        assertEquals("行情卡顿", rowText(earlier, 0, R.id.tv_1));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_reg).performClick();

        // With need_sms '1' submitting sends the text at once; on success the form finishes and
        // shows the answer's data as a toast.
        stand.waitUntil(feedback::isFinishing);
        assertEquals("希望增加夜间模式", sent("addFeedbackContent").getString("feedback_content"));
        assertEquals("感谢您的反馈", lastToast());
    }

    @Test
    public void u1_feedbackNeedsTextAndWhereAskedTheSmsCodeSentToTheMembersPhone() throws Exception {
        loggedIn();
        stand.server.answer("getFeedbackReceiveList", feedbackList("0"));
        stand.server.answer("sendSMS", q("{'result':'0','data':'验证码已发送'}"));
        stand.server.answer("addFeedbackContent", q("{'result':'2','msg':'提交过于频繁'}"));
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        awaitSent("getFeedbackReceiveList");
        stand.waitUntil(() -> true);
        // Submitting with no text only shows the notice and sends no SMS.
        feedback.findViewById(R.id.btn_reg).performClick();
        assertEquals("请先填写意见或录音", lastToast());
        assertNull(stand.server.lastRequest("sendSMS"));

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_reg).performClick();
        // Once text is filled in and need_sms is '0', the code row appears and an SMS is sent to
        // member_phone with a six-character code in datas.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rl_2code).getVisibility());
        awaitSent("sendSMS");
        JSONObject sms = sent("sendSMS");
        assertEquals("13800000000", sms.getString("to"));
        String code = sms.getString("datas");
        assertEquals(6, code.length());

        EditText codeBox = feedback.findViewById(R.id.et_ma);
        // Types a code sure to differ from the sent one, so the submit button must stay disabled
        // until the entered code matches.
        codeBox.setText(code.equals("000000") ? "111111" : "000000");
        assertFalse(feedback.findViewById(R.id.btn_reg).isEnabled());
        codeBox.setText(code);
        assertTrue(feedback.findViewById(R.id.btn_reg).isEnabled());
        feedback.findViewById(R.id.btn_reg).performClick();
        // A refused answer shows its msg, and the form stays open so the member can retry.
        stand.waitUntil(() -> "提交过于频繁".equals(lastToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void u1_feedbackWhoseTextWasDeletedAgainIsNotSent() throws Exception {
        loggedIn();
        stand.server.answer("getFeedbackReceiveList", feedbackList("1"));
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        awaitSent("getFeedbackReceiveList");
        stand.waitUntil(() -> true);
        EditText text = feedback.findViewById(R.id.et_feedback);
        text.setText("希望增加夜间模式");
        // Text typed and then cleared must count as empty, so the check reads the current text
        // rather than whether anything was ever typed.
        text.setText("");
        feedback.findViewById(R.id.btn_reg).performClick();
        assertEquals("请先填写意见或录音", lastToast());
        assertNull(stand.server.lastRequest("addFeedbackContent"));
    }

    @Test
    public void u1_anEarlierFeedbackOpensWithTheReply() throws Exception {
        loggedIn();
        stand.server.answer("getFeedbackReceiveList", feedbackList("1"));
        stand.server.answer("getFeedbackInfo", q("{'result':'0','data':{'feedback_content':'行情卡顿','feedback_amr':'',"
                + "'feedback_time':'2024-01-05','receive_status':'0','feedback_receive':'已优化','receive_time':'2024-01-06',"
                + "'show_niubi':'1','niubi_cash':'5'}}"));
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        AdapterView<?> earlier = feedback.findViewById(R.id.news_list);
        stand.waitUntil(() -> earlier.getAdapter() != null && earlier.getAdapter().getCount() == 1);
        // The unread earlier feedback sets SHOW_FEED_RED once the list arrives.
        assertTrue(prefs().getBoolean("SHOW_FEED_RED", false));
        clickRow(earlier, 0);

        FeedbackInfoActivity info = follow(FeedbackInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        stand.waitUntil(() -> "已优化".equals(text(screen, R.id.tv_feedback_receive)));
        // The detail request carries feedback_id 7 from the tapped row.
        assertEquals("7", sent("getFeedbackInfo").getString("feedback_id"));
        assertEquals("行情卡顿", text(screen, R.id.feedback_content));
        // With show_niubi '1', niubi_cash '5' is shown with a leading plus.
        assertEquals("+5", text(screen, R.id.tv_jiangli_sum));
    }

    // ---- U2 help centre ----

    @Test
    public void u2_aPagesHelpLinkOpensTheHelpCentreWhoseEntriesOpenTheirPages() throws Exception {
        loggedIn();
        SingleProductMallWebActivity mall = open(SingleProductMallWebActivity.class,
                intent(SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
        // The JumpPay action '18' opens the help centre; its rl_zhifu entry starts the pay list
        // and rl_ziwuxian opens the meridian help page.
        mall.JumpPay("18", "", "");
        HelpCenterActivity help = follow(HelpCenterActivity.class);
        help.findViewById(R.id.rl_zhifu).performClick();
        awaitStart(Pay_ListActivity.class);
        help.findViewById(R.id.rl_ziwuxian).performClick();
        HelpZiWuXianActivity meridian = follow(HelpZiWuXianActivity.class);
        assertTrue(loaded(meridian, R.id.wv).endsWith("/Article/MeridianHelp"));
    }

    @Test
    public void u2_aHelpPageResourceOfAnAppThatIsNotInstalledShowsItsNoticeFromTheWebViewsLoaderThread() throws Exception {
        loggedIn();
        HelpCenterWapActivity help = open(HelpCenterWapActivity.class, null);
        WebView page = help.findViewById(R.id.wv);
        // With checkActivities on, starting an activity that nothing handles throws, so the
        // app-not-installed branch is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Both the string and the request overloads run off the main thread; a null result means
        // neither call threw there.
        assertNull(onLoaderThread(() -> {
            page.getWebViewClient().shouldInterceptRequest(page, "mqqwpa://im/chat?uin=1");
            page.getWebViewClient().shouldInterceptRequest(page, webRequest("mqqwpa://im/chat?uin=1"));
        }));
        // Advancing the clock by zero runs posted work, so the two notices posted to the main
        // looper are shown now, one per call.
        pass(Duration.ZERO);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("您还没有安装QQ，请先安装软件", lastToast());
    }

    @Test
    public void u2_aHelpPageLinkToAnotherAppOpensThatAppOnce() throws Exception {
        loggedIn();
        HelpCenterWapActivity help = open(HelpCenterWapActivity.class, null);
        WebView page = help.findViewById(R.id.wv);
        // The override must claim the url and start one view of it; the second read shows that no
        // further activity was started.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, webRequest("mqqwpa://im/chat?uin=1")));
        assertEquals("mqqwpa://im/chat?uin=1", shadowOf(help).getNextStartedActivity().getDataString());
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void u2_aHelpPagesInlineImageOpensNoOtherAppAndShowsNoNotice() throws Exception {
        loggedIn();
        HelpCenterWapActivity help = open(HelpCenterWapActivity.class, null);
        WebView page = help.findViewById(R.id.wv);
        // A data url in a help page must neither start an activity nor post a notice.
        page.getWebViewClient().shouldInterceptRequest(page, webRequest("data:image/png;base64,iVBORw0KGgo="));
        pass(Duration.ZERO);
        assertNull(shadowOf(help).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- U3 1-on-1 chat ----

    @Test
    public void u3_theLiveTabsChatButtonOpensTheAssistantsChatWithItsNameAndClearsTheUnreadCount() throws Exception {
        loggedIn();
        // staff_type '0' is the case allowed into the chat, and WINDOW_INT 3 is the unread count
        // the chat must reset to 0.
        prefs().edit().putString("staff_type", "0").putInt("WINDOW_INT", 3).commit();
        // The replace matches the sample file's exact spacing; if that formatting changes,
        // yunxin_id stays empty and the DelHistoryTime check fails.
        String room = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getLiveRoomInfo.json")),
                StandardCharsets.UTF_8).replace("\"yunxin_id\": \"\"", "\"yunxin_id\": \"yx100\"");
        stand.server.answer("getLiveRoomInfo", room);
        // The assistant's nickname becomes the chat title, and its anchor_id 7 is sent as oper_id
        // when unread messages are reset.
        stand.server.answer("clickContactAssistant", q("{'result':'0','data':{'nickname':'助理小王','yunxin_id':'yx7',"
                + "'code_head':'','anchor_id':'7'}}"));
        stand.server.answer("DelHistoryTime", q("{'result':'0','data':[]}"));
        stand.server.answer("resetUnreadMessages", q("{'result':'0'}"));
        MainViewPager main = openTab(2);
        tab(main, LiveFragment2022.class).findViewById(R.id.go_singlechat2).performClick();
        SingleChatActivity chat = follow(SingleChatActivity.class);

        stand.waitUntil(() -> "助理小王".equals(text(chat.getWindow().getDecorView(), R.id.title_textview)));
        awaitSent("DelHistoryTime");
        awaitSent("resetUnreadMessages");
        assertEquals("yx100", sent("DelHistoryTime").getString("yunxin_id"));
        assertEquals("7", sent("resetUnreadMessages").getString("oper_id"));
        assertEquals(0, prefs().getInt("WINDOW_INT", -1));
        // IN_1V1 is set while the chat screen is open.
        assertTrue(prefs().getBoolean("IN_1V1", false));
    }

    @Test
    public void u3_theChatButtonAsksToBindAPhoneOrTellsOthersThanMembersItIsNotOpen() throws Exception {
        loggedIn();
        // With staff_type '1' the button shows the not-open notice and starts no chat.
        prefs().edit().putString("staff_type", "1").commit();
        MainViewPager main = openTab(2);
        View chatButton = tab(main, LiveFragment2022.class).findViewById(R.id.go_singlechat2);
        chatButton.performClick();
        stand.waitUntil(() -> "销售身份暂未开放，敬请期待…".equals(lastToast()));
        assertFalse(wasStarted(SingleChatActivity.class));

        // The same staff type now reaches the bind screen, so the bind check runs before the staff
        // check; FROM is '1V1'.
        stand.server.answer("BindPhoneIsShow", q("{'result':'0','data':{'is_show':'1'}}"));
        chatButton.performClick();
        assertEquals("1V1", awaitStart(LoginBindingActivity.class).getStringExtra("FROM"));
    }

    @Test
    public void u3_backWithTheEmojiPanelOpenClosesThePanelAndKeepsTheChat() throws Exception {
        loggedIn();
        SingleChatActivity chat = open(SingleChatActivity.class, null);
        chat.findViewById(R.id.pic_expression).performClick();
        View emojis = chat.findViewById(R.id.rela_keyboard);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // Both the down and up events are sent, as a real press sends them; the first back closes
        // the panel and leaves the chat open.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, emojis.getVisibility());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void u3_aTeachersChatIsNamedAfterTheTeacherAndARefusedAssistantStillResetsTheUnreadCount() throws Exception {
        loggedIn();
        stand.server.answer("getTeacherName", q("{'result':'0','data':{'anchor_name':'王老师','head_img':'','anchor_id':'9'}}"));
        SingleChatYunxinActivity teacher = open(SingleChatYunxinActivity.class,
                intent(SingleChatYunxinActivity.class).putExtra("yunxin_id", "yx9"));
        // The teacher's chat is titled from anchor_name, and the request carries the yunxin_id
        // extra.
        stand.waitUntil(() -> "王老师".equals(text(teacher.getWindow().getDecorView(), R.id.title_textview)));
        assertEquals("yx9", sent("getTeacherName").getString("yunxin_id"));
        awaitSent("resetUnreadMessages");

        stand.server.answer("clickContactAssistant", q("{'result':'2','msg':'助理不在线'}"));
        // Counted before opening, so the wait needs a reset sent by the assistant chat itself even
        // though its contact request is refused.
        int resets = timesSent("resetUnreadMessages");
        open(SingleChatActivity.class, null);
        stand.waitUntil(() -> "助理不在线".equals(lastToast()));
        stand.waitUntil(() -> timesSent("resetUnreadMessages") > resets);
    }
}
