package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What the job tests of the market and the mall share: the stand-in server, the logged-in member, the
 * main screen opened on a tab, following the screens the app starts, and reading what they show.
 */
public abstract class MarketAndMallJobsBase {

    public final StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreePorts()).around(stand);

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();

    /**
     * Each test is a fresh start of the app. Robolectric gives it a fresh Application, but the JVM's statics stay:
     * greenDAO's single open helper would keep the earlier test's database (caches, history, watch-list), and the
     * timer prefs helper the earlier test's prefs (the 10 s between posts): neither of which a fresh process would see.
     */
    @Before
    public void freshProcess() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DaoMaster.DevOpenHelper) helper.get(null)).close();
            helper.set(null, null);
        }
        for (String name : new String[] {"sharedPreferences", "editor"}) {
            Field timerPrefs = SharedPreferencesHelper.class.getDeclaredField(name);
            timerPrefs.setAccessible(true);
            timerPrefs.set(null, null);
        }
    }

    /** The screens a test opened are closed again, as a user leaving the app closes them. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("closing " + opened.get(i).get() + ": " + e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** The prefs a member's login leaves (consent given, guide seen, member 100 with a phone, no rights paid). */
    static void loggedIn() throws Exception {
        guest();
        prefs().edit().putInt("isLogin", 1).putString("member_id", "100").putString("member_phone", "13800000000").commit();
    }

    /**
     * A guest who has given consent and seen the guide; the start's login log has stored the rights of a member who
     * paid for nothing, through the app's own code, and the main screen its chart defaults.
     */
    static void guest() throws Exception {
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        String rights = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getAuthorityByMember.json")),
                StandardCharsets.UTF_8);
        MyUtils.judgeAuthorityByMember(new JSONObject(rights).getJSONObject("data"), prefs().edit(), prefs(), new Gson());
        prefs().edit().putInt("FuQuan", 1).putString("ZWXLineMain", new Gson().toJson(KLineUntils.createAllLineModels()))
                .putString("ZWXLineSel", new Gson().toJson(KLineUntils.createDefaultLines())).commit();
    }

    /** Answers written with single quotes, for readability. */
    static String q(String json) {
        return json.replace('\'', '"');
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The user leaves this screen for another one and comes back to it. */
    void leaveAndComeBack(Activity screen) {
        leaveAndComeBack(screen, () -> { });
    }

    /** The same, with what reaches the screen while the user is away (the other screen's result). */
    void leaveAndComeBack(Activity screen, Runnable away) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop();
                away.run();
                controller.restart().resume();
                return;
            }
        }
        throw new AssertionError("not opened by the test: " + screen);
    }

    /**
     * The main screen on one tab: the watch-list tab as the app reopens on it (pref position 3), the others tapped
     * from the home tab.
     */
    MainViewPager openTab(int tab) throws Exception {
        prefs().edit().putInt("position", tab == 3 ? 3 : 0).commit();
        MainViewPager main = open(MainViewPager.class, null);
        stand.waitUntil(() -> true);
        if (tab != 3 && tab != 0) {
            RadioGroup tabs = main.findViewById(R.id.cangbaolou_radioGroup);
            tabs.getChildAt(tab).performClick();
            stand.waitUntil(() -> true);
        }
        return main;
    }

    /** The root view of the fragment of this class on the screen (a tab, or a page inside one). */
    static View tab(FragmentActivity main, Class<? extends Fragment> cls) {
        Fragment fragment = find(main.getSupportFragmentManager().getFragments(), cls);
        if (fragment == null) {
            throw new AssertionError("no fragment " + cls.getSimpleName());
        }
        return fragment.getView();
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> cls) {
        for (Fragment fragment : fragments) {
            if (cls.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A finger tap (down, then up) for views that listen to touches rather than clicks. */
    static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Waits until the app has started a screen of this class, and returns its intent. */
    Intent awaitStart(Class<? extends Activity> cls) throws InterruptedException {
        stand.waitUntil(() -> {
            drainStarted();
            return started.stream().anyMatch(i -> is(i, cls));
        });
        Intent intent = started.stream().filter(i -> is(i, cls)).findFirst().get();
        started.remove(intent);
        return intent;
    }

    /** Whether the app has started a screen of this class that the test has not followed. */
    boolean wasStarted(Class<? extends Activity> cls) {
        drainStarted();
        return started.stream().anyMatch(i -> is(i, cls));
    }

    /** Builds the screen of this class that the app has started. */
    <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        return open(cls, awaitStart(cls));
    }

    private void drainStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
    }

    private static boolean is(Intent intent, Class<?> cls) {
        return intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    /** The text of a view in a list row as the list's adapter draws it. */
    static String rowText(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, id);
    }

    /** A row of a RecyclerView: the one on screen, or one the adapter binds for the position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    /** Taps a list row the way the user does: on the row view the list shows. */
    static void clickRow(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row not shown", row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** A finger tap on a switch: pressed while it toggles, as the app's listeners check. */
    static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    /** The JSON the app sent for this action (its latest request). */
    JSONObject sent(String action) throws Exception {
        StubServer.Request request = stand.server.lastRequest(action);
        assertNotNull(action + " not sent", request);
        return new JSONObject(request.json());
    }

    int timesSent(String action) {
        return (int) stand.server.requests().stream().filter(r -> action.equals(r.action())).count();
    }

    /** Lets time pass on the app's clock, 100 ms a step, until it has sent this action n times in all. */
    void awaitPolls(String action, int n) throws InterruptedException {
        stand.waitUntil(() -> {
            pass(Duration.ofMillis(100));
            return timesSent(action) >= n;
        });
        assertEquals(n, timesSent(action));
    }

    void awaitSent(String action) throws InterruptedException {
        stand.waitUntil(() -> stand.server.lastRequest(action) != null);
    }

    /** Lets the app's delayed work run, as that much time passes. */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The text of the latest toast, plain or with the app's own toast layout. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            View message = toast.getView().findViewById(R.id.message);
            if (message instanceof TextView) {
                return ((TextView) message).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertStarted(Intent intent, Class<?> cls) {
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * Waits until the stand-in server's fixed loopback ports are free: test runs of other helpers
     * on the same machine hold them while their own stand-in runs.
     */
    static class FreePorts extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            long end = System.currentTimeMillis() + 900_000;
            while (!(free(StubServer.HTTP_PORT) && free(StubServer.SOCKET_PORT))) {
                if (System.currentTimeMillis() > end) {
                    fail("stand-in ports stay in use");
                }
                Thread.sleep(200);
            }
        }

        private static boolean free(int port) {
            try (ServerSocket socket = new ServerSocket()) {
                socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
