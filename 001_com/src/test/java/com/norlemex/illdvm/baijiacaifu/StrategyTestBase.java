/*
 * Shared ground for the strategy-screen Robolectric tests, which run each test as a new launch of
 * the app. freshProcess clears the static flags. start or startLoggedOut seed the preferences, run
 * StartActivity and wait for it to launch the next screen. openStrategyTab then builds
 * MainViewPager from that intent and clicks the second tab. The rule's server answers actions from
 * the sample folder, and start rewrites the login answers to grant goods. count, first and sent
 * read back what the app sent, while shown and waitShown read the screen, adapter rows included.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the strategy tests share: the stand-in server, the member's start, and reading what
 * a screen shows. A test is a fresh start of the app.
 */
public abstract class StrategyTestBase {

    /** The net-worth block (data9..data11) the signal lists get with every answer, paid or not. */
    static final String NET_WORTH = """
            "data9":{"font_name":"策略净值","font_color":"1","font_des":"近期表现","take_day":"5天","breake_line":"-8%",
            "data_x":[{"profit":"###0.05%"}],"week_profit":"###1%","month_profit":"###2%","month3_profit":"###3%",
            "year_profit":"###4%","year2_profit":"###5%","year3_profit":"###6%","profit_des1":"a","profit_des2":"b","profit_des3":"c","profit_des4":"d","profit_des5":"e"},
            "data10":{"data_x":[{"profit":"0.01%"}]},"data11":"0\"""";

    /**
     * What a list action answers a member who has not bought the product: no rows, but the dates
     * (data1, with the keys of every list's date menu) and the net-worth block.
     */
    static final String UNPAID = "{\"result\":\"3\",\"msg\":\"暂无权限查看\",\"have_new\":\"0\",\"data\":[],\"data1\":[{"
            + "\"show_ymd\":\"2026-12-15\",\"data_time\":\"20261215\",\"data_time_ymd\":\"20261215\",\"timeShow\":\"12-15\","
            + "\"dateType\":\"20261215\",\"name\":\"12-15\",\"value\":\"20261215\",\"life_count\":\"0\",\"death_count\":\"0\","
            + "\"high_count\":\"0\",\"low_count\":\"0\",\"chance_count\":\"0\",\"danger_count\":\"0\"}]," + NET_WORTH + "}";

    /**
     * A JUnit rule, created anew with each test instance, built on the same SAMPLE_ANSWERS folder
     * that sample reads action files from; start or a test replaces an action's answer through
     * server.answer.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    /**
     * Set only by openStrategyTab; it stays null when a test never opens the main screen, and
     * closeMainScreen then does nothing.
     */
    private ActivityController<MainViewPager> mainController;

    /**
     * Each test is a fresh start of the app. The test runner keeps one process for all tests, so the
     * main screen's and the strategy tab's static state of an earlier test (another class's, too) is
     * cleared, as a new process would have it.
     */
    @Before
    public void freshProcess() {
        MainViewPager.reCreateListener = null;
        MainViewPager.isCreated = false;
        StrategyFragment.viewCreated = false;
        StrategyFragment.dataLoaded = false;
        StrategyFragment.initListener = null;
    }

    @After
    public void closeMainScreen() {
        if (mainController != null) {
            // Tears down in lifecycle order, the reverse of the create, start and resume that
            // setup ran.
            mainController.pause().stop().destroy();
        }
    }

    /**
     * A logged-in member's start (consent given, guide seen): StartActivity → memberLoginsLog →
     * MainViewPager. The member has bought the given goods types (the test's own login answer says so).
     */
    Intent start(String... boughtGoodsTypes) throws Exception {
        // With no goods given, the sample login answers are served unchanged; otherwise both the
        // login answer's data2 and the authority answer's data get the same grants, so the two
        // answers agree.
        if (boughtGoodsTypes.length > 0) {
            JsonObject login = sample("memberLoginsLog");
            grant(login.getAsJsonObject("data2"), boughtGoodsTypes);
            stand.server.answer("memberLoginsLog", login.toString());
            JsonObject authority = sample("getAuthorityByMember");
            grant(authority.getAsJsonObject("data"), boughtGoodsTypes);
            stand.server.answer("getAuthorityByMember", authority.toString());
        }
        // hasAgree "1" and GUIDE_FIRST false skip consent and guide; isLogin 1 with member_id
        // "1001" makes this a logged-in start.
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false)
                .putInt("isLogin", 1).putString("member_id", "1001").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity launches its next screen only after its own requests finish, so this polls
        // with peek, which leaves the intent queued for getNextStartedActivity below.
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    /** A start without a logged-in member (consent given, guide seen). */
    void startLoggedOut() throws Exception {
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false)
                .putInt("isLogin", 0).putString("member_id", "0").putString("only_see", "0").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        // Consumes the started intent and checks that a logged-out start also lands on the main
        // screen.
        assertEquals(MainViewPager.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Marks bought entries with status "1", then appends an entry for each bought type not yet
     * listed; e.g. list types "1","2" and bought {"2","7"} set entry 2 to "1" and add {goods 7,
     * "7", "1"}; a repeated "7" is not added twice, since the string check then finds it.
     */
    private static void grant(JsonObject authority, String[] goodsTypes) {
        List<String> bought = Arrays.asList(goodsTypes);
        for (JsonElement item : authority.getAsJsonArray("member_authority")) {
            JsonObject goods = item.getAsJsonObject();
            if (bought.contains(goods.get("goods_type").getAsString())) {
                goods.addProperty("status", "1");
            }
        }
        for (String type : goodsTypes) {
            // The check searches the whole object's JSON text, so a matching goods_type anywhere
            // in it counts as listed.
            if (!authority.toString().contains("\"goods_type\":\"" + type + "\"")) {
                JsonObject goods = new JsonObject();
                goods.addProperty("goods_name", "goods " + type);
                goods.addProperty("goods_type", type);
                goods.addProperty("status", "1");
                authority.getAsJsonArray("member_authority").add(goods);
            }
        }
    }

    /**
     * Reads the action's file afresh on each call, so edits to the returned object never touch the
     * file or the next call.
     */
    private static JsonObject sample(String action) throws Exception {
        return JsonParser.parseString(Files.readString(StandInServerRule.SAMPLE_ANSWERS.resolve(action + ".json"))).getAsJsonObject();
    }

    /**
     * Child 1 of the tab group is the strategy tab; its getStrategyHomeList request is the sign
     * that the tab has started loading.
     */
    MainViewPager openStrategyTab(Intent mainScreen) throws Exception {
        mainController = Robolectric.buildActivity(MainViewPager.class, mainScreen).setup();
        MainViewPager main = mainController.get();
        ((RadioGroup) main.findViewById(R.id.cangbaolou_radioGroup)).getChildAt(1).performClick();
        stand.waitUntil(() -> stand.server.lastRequest("getStrategyHomeList") != null);
        return main;
    }

    /**
     * data1..data8 each hold one row: i=3 gives SecurityID "600003" and Symbol "股票3", while data1
     * is named 浦发银行; data9 and data10 are empty objects.
     */
    static String bazhentuAnswer() {
        StringBuilder answer = new StringBuilder("{\"result\":\"0\",\"msg\":\"\"");
        for (int i = 1; i <= 8; i++) {
            answer.append(",\"data").append(i).append("\":[{\"SecurityID\":\"60000").append(i)
                    .append("\",\"Symbol\":\"").append(i == 1 ? "浦发银行" : "股票" + i)
                    .append("\",\"data_time\":\"2026-12-15\",\"is_new\":\"0\",\"areaName\":\"\",\"goin_time\":\"\"}]");
        }
        return answer.append(",\"data9\":{},\"data10\":{},\"data11\":\"0\"}").toString();
    }

    /**
     * Three cards, sn "600000".."600002", with kline_tree as a JSON array packed into a string.
     * more is raw JSON pasted after the data array, so it must begin with a comma or be empty.
     */
    static String rankingAnswer(String more) {
        StringBuilder cards = new StringBuilder();
        String[] names = {"平安银行", "浦发银行", "招商银行"};
        for (int i = 0; i < 3; i++) {
            cards.append(i == 0 ? "" : ",").append("{\"sn\":\"60000").append(i).append("\",\"sn_name\":\"").append(names[i])
                    .append("\",\"rose\":\"12.5\",\"is_type\":\"3\",\"kline_x\":\"12-14,12-15\",\"kline_y\":\"9,10,11\",")
                    .append("\"kline_tree\":\"[[\\\"12-14\\\",\\\"9.5\\\",\\\"10\\\",\\\"10.5\\\",\\\"9.2\\\",\\\"1\\\",\\\"9.8\\\",\\\"9.7\\\",\\\"9.6\\\"]]\",")
                    .append("\"buy_txt\":\"买入\",\"y_axis\":\"0,5,10\",\"rose_list\":[{\"date\":\"12.15\",\"x_axis\":\"1\",\"rose\":\"12.5\",\"rose300\":\"1\",\"is_signal\":\"0\"}]}");
        }
        return "{\"result\":\"0\",\"msg\":\"\",\"data\":[" + cards + "]" + more + "}";
    }

    /**
     * Returns the first WebView in depth-first order; with none, get(0) throws
     * IndexOutOfBoundsException.
     */
    static android.webkit.WebView findWebView(Activity activity) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        find(activity.getWindow().getDecorView(), views);
        return (android.webkit.WebView) views.get(0);
    }

    /**
     * A WebView is itself a ViewGroup, so the match is checked first and its children are never
     * walked.
     */
    private static void find(View view, List<View> webViews) {
        if (view instanceof android.webkit.WebView) {
            webViews.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), webViews);
            }
        }
    }

    /**
     * Counts every recorded request for the action over the whole test.
     */
    int count(String action) {
        int n = 0;
        for (stubserver.StubServer.Request request : stand.server.requests()) {
            n += action.equals(request.action()) ? 1 : 0;
        }
        return n;
    }

    /**
     * The earliest request for the action, unlike sent, which takes the latest.
     */
    JSONObject first(String action) throws Exception {
        for (stubserver.StubServer.Request request : stand.server.requests()) {
            if (action.equals(request.action())) {
                return new JSONObject(request.json());
            }
        }
        throw new AssertionError("nothing sent for " + action);
    }

    /**
     * lastRequest gives null when nothing was sent, so this then throws NullPointerException
     * rather than a message.
     */
    JSONObject sent(String action) throws Exception {
        return new JSONObject(stand.server.lastRequest(action).json());
    }

    static void assertMall(Activity from, String goodsType) {
        Intent mall = next(from);
        assertEquals(SingleProductMallWebActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(goodsType, mall.getStringExtra("GOODS_TYPE"));
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so successive calls give
     * successive screens.
     */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows text (the screen's texts are in the failure message). */
    void waitShown(Activity activity, String text) throws InterruptedException {
        // waitUntil's AssertionError on giving up is replaced by one that lists what the screen
        // shows.
        try {
            stand.waitUntil(() -> shown(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + shown(activity));
        }
    }

    /** Lays the screen out as a phone would, so that lists bind their rows. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Lays a view out on a phone-sized screen, so that a list binds its rows. */
    static void layout(View view) {
        // EXACTLY fixes the size whatever the layout params ask; measure has to run before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Every text the screen shows, one per line: the views that are shown after a layout pass, and
     * every row of its lists (as the list's adapter draws it, whether or not it is scrolled into view).
     */
    static String shown(Activity activity) {
        layout(activity);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), true, texts);
        return texts.toString();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void collect(View view, boolean attached, StringBuilder texts) {
        // A row built from an adapter has no parent, and isShown is false without one, so for such
        // rows only the view's own visibility counts.
        if (attached ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // getView with a null convertView builds a fresh row for each position; the AdapterView's
        // attached children are not walked as well, so no row is listed twice.
        if (view instanceof AdapterView && ((AdapterView) view).getAdapter() != null) {
            Adapter rows = ((AdapterView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                collect(rows.getView(i, null, (ViewGroup) view), false, texts);
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter rows = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < rows.getItemCount(); i++) {
                // Each position gets a new holder of its own view type, bound at once, without the
                // RecyclerView's recycling.
                RecyclerView.ViewHolder row = rows.createViewHolder((ViewGroup) view, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                collect(row.itemView, false, texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The attached flag is passed on, so everything under an adapter row keeps using
                // visibility alone.
                collect(((ViewGroup) view).getChildAt(i), attached, texts);
            }
        }
    }

    /**
     * The preferences file named "data" that start and startLoggedOut seed.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
