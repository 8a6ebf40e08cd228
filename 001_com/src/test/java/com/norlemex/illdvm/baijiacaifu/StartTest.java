/*
 * Drives the app's start-up screens under Robolectric against the rule's StubServer, which answers
 * from the sample answers folder unless a test registers its own answer first. Each test builds
 * the activity the previous one started, reading the started Intent from the shadow, and uses
 * waitUntil so that answers arriving on other threads reach the main looper. The shared
 * preferences file "data" carries the consent flag, the guide flag and the stock list's date
 * between steps. The static MainViewPager.reCreateListener is cleared where a main screen from an
 * earlier test would still be held. The layout test walks each shown control, checks its size and
 * position, and finds which view a touch at its middle reaches by following ViewGroup's
 * touch-target chain.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.adapter.GuideViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.broadcastReceiver.OpenClickActivity;
import com.norlemex.illdvm.baijiacaifu.widget.ShowTagFragmentDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The start (jobs S1 and S2): consent, the first-run guide, the stock-list update, and the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The rule builds a new server before each test and stops it after, so registered answers and
     * the request log belong to one test only.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Test
    public void firstRunAsksForConsentThenShowsTheGuideWhichLeadsAGuestToLogIn() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no "hasAgree" saved, the start screen shows the consent dialog under this tag.
        ShowTagFragmentDialog consent = (ShowTagFragmentDialog) start.getSupportFragmentManager()
                .findFragmentByTag("ShowTagFragmentDialog");
        assertNotNull(consent);
        // The dialog's views live in the dialog's own window, not in the activity's hierarchy, so
        // they are looked up from that decor view.
        View dialog = consent.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.lin_agree).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();

        // The next screen is started only once the server has answered; peek leaves the Intent
        // queued, and get then takes it.
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", prefs().getString("hasAgree", ""));
        // The first request the app sends after consent must be BindPhoneIsShow.
        assertEquals("BindPhoneIsShow", stand.server.requests().get(0).action());

        // The guide is built from the started Intent, so it sees whatever extras the start screen
        // gave it.
        GuidePageActivity guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.tv_pass).performClick();
        assertEquals(MainLoginActivity.class.getName(),
                shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());
    }

    // S1: the guide pager's adapter, given its pages, puts them in a pager laid out on a screen.
    @Test
    public void theGuidePagersAdapterShowsItsPagesInALaidOutPager() {
        // A plain Activity hosts the pager, so only the adapter's own code is exercised.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArrayList<View> pages = new ArrayList<>();
        for (String text : new String[] {"第一页", "第二页"}) {
            TextView page = new TextView(host);
            page.setText(text);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new GuideViewPagerAdapter(pages));
        host.setContentView(pager);
        View root = host.getWindow().getDecorView();
        // Widths stay 0 until the tree is measured and laid out, so the width check below needs
        // this step.
        StrategyTestBase.layout(root);
        // Both pages are attached at once because ViewPager keeps the neighbours of the current
        // page attached.
        assertEquals(2, pager.getChildCount());
        assertEquals(1080, pages.get(0).getWidth());
        assertEquals(pager, pages.get(1).getParent());
    }

    @Test
    public void aLaterStartOpensTheMainScreenWhoseHomeTabShowsTheServersAnswer() throws Exception {
        // With consent given and GUIDE_FIRST false, the start skips both consent and the guide, as
        // on a later launch.
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        // Group 1 keeps everything up to the opening quote of the date value, and the old value is
        // replaced; Java reads "$112" as group 1 followed by "12" because the pattern has only one
        // group.
        String home = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getHomeInfo.json")),
                StandardCharsets.UTF_8).replaceFirst("(\"zxrq\"\\s*:\\s*\\{\\s*\"date\"\\s*:\\s*\")[^\"]*", "$112-16 15:00");
        // Registered before the activity is built, so the first getHomeInfo request receives it.
        stand.server.answer("getHomeInfo", home);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainViewPager.class.getName(), main.getComponent().getClassName());

        MainViewPager shell = Robolectric.buildActivity(MainViewPager.class, main).setup().get();
        TextView date = shell.findViewById(R.id.tv_zxrq_date);
        // The date field is filled asynchronously, and waiting for this exact text shows the home
        // tab used this test's answer rather than the sample.
        stand.waitUntil(() -> "12-16 15:00".equals(date.getText().toString()));

        ViewPager pages = shell.findViewById(R.id.main_view_pager);
        RadioGroup tabs = shell.findViewById(R.id.cangbaolou_radioGroup);
        // Tabs are clicked from 4 down to 0, so each click moves the pager away from its starting
        // page 0 instead of clicking the page already shown.
        for (int tab = 4; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            // A condition that is already true makes waitUntil idle the main looper exactly once,
            // which runs the page change before it is read.
            stand.waitUntil(() -> true);
            assertEquals(tab, pages.getCurrentItem());
        }
    }

    @Test
    public void theStartUpdatesTheStockListAskingForChangesSinceTheBundledListsDate() throws Exception {
        // As in a new process: no main screen yet (the static outlives the main screen of an earlier test).
        MainViewPager.reCreateListener = null;
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        // The activity itself is not kept; only the request and the saved preference are checked.
        Robolectric.buildActivity(StartActivity.class).setup();

        // The host runs the started DownGupiaoTxtService as Android does; on its first run it keeps the bundled list's date (assets/gupiao.txt).
        stand.waitUntil(() -> stand.server.lastRequest("CheckStockUpdate") != null);
        // The date sent must equal the date the app saved for the bundled list.
        assertEquals("20261215", new JSONObject(stand.server.lastRequest("CheckStockUpdate").json()).getString("last_update_date"));
        assertEquals("20261215", prefs().getString("update_date", ""));
    }

    /** A change list that edits a stock the saved list lacks still adds its new stocks and moves the list's date. */
    @Test
    public void theStockListUpdateKeepsItsAdditionsWhenAnEditNamesAStockTheListLacks() throws Exception {
        // One stock to add, one edit naming a stock the saved list lacks, and nothing to delete.
        stand.server.answer("CheckStockUpdate", "{\"result\":\"0\",\"data1\":\"0\",\"data\":{\"all_stock_change\":\"0\","
                + "\"update_date\":\"20261216\",\"need_del_arr\":[],\"need_push_arr\":[{\"Symbol\":\"新股A\",\"SecurityID\":\"688999\"}],"
                + "\"need_edit_arr\":[{\"Symbol\":\"新股B\",\"SecurityID\":\"301999\"}]}}");
        MainViewPager.reCreateListener = null;
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();

        // The saved date moving to the answer's update_date shows the update ran to its end
        // despite the unknown edit.
        stand.waitUntil(() -> "20261216".equals(prefs().getString("update_date", "")));
        // One more idle lets main-thread work queued during the update finish before the file is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String list = new String(Files.readAllBytes(Paths.get("/data/data/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/assets/gupiao.txt")), StandardCharsets.UTF_8);
        // The addition must be in the written list even though the edit could not be applied.
        assertTrue(list.contains("688999"));
    }

    /** With the app open, a tap on a notification that brings only a title and a text (no extras) closes its click screen; it does not crash. */
    @Test
    public void aNotificationWithoutExtrasClosesItsClickScreen() throws Exception {
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        // Building the main screen first puts the app in the open state this notification case
        // needs.
        Robolectric.buildActivity(MainViewPager.class).setup();
        // The message carries only an id, a rom type, a title and a text, with no extras field.
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).putExtra("JMessageExtra",
                        "{\"msg_id\":\"12\",\"rom_type\":0,\"n_title\":\"早评\",\"n_content\":\"今日早评已发布\"}")).setup().get();
        // isFinishing is true once the screen called finish during setup; a crash would have
        // thrown out of setup instead.
        assertTrue(click.isFinishing());
    }

    /** On a phone of 360 x 740 dp, each control of the screens from the start has a size, is on the screen and a touch reaches it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneEachControlFromTheStartToTheFiveTabsIsOnTheScreenAndReachedByATouch() throws Exception {
        // Faults from every screen are gathered and asserted once at the end, so one run lists
        // each failing control.
        List<String> faults = new ArrayList<>();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View consent = ((ShowTagFragmentDialog) start.getSupportFragmentManager().findFragmentByTag("ShowTagFragmentDialog"))
                .getDialog().getWindow().getDecorView();
        checkControls("consent", consent, faults);
        // touch dispatches real down and up events rather than performClick, so the touch must
        // actually be routed to the view.
        touch(consent.findViewById(R.id.lin_agree));
        touch(consent.findViewById(R.id.tv_ok));
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        checkControls("guide", guide.getWindow().getDecorView(), faults);
        touch(guide.findViewById(R.id.tv_pass));
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // Idles once so work the login screen posted runs before it is checked.
        stand.waitUntil(() -> true);
        checkControls("login", login.getWindow().getDecorView(), faults);

        // Cleared so the second start behaves as in a new process.
        MainViewPager.reCreateListener = null;
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(later).peekNextStartedActivity() != null);
        MainViewPager shell = Robolectric.buildActivity(MainViewPager.class, shadowOf(later).getNextStartedActivity()).setup().get();
        RadioGroup tabs = shell.findViewById(R.id.cangbaolou_radioGroup);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            touch(tabs.getChildAt(tab));
            stand.waitUntil(() -> true);
            View tip = shell.findViewById(R.id.rl_vv);
            if (tip != null && tip.isShown()) {
                touch(tip); // the watch-list's first-run tip covers the tab till a tap closes it
            }
            checkControls("tab " + ((TextView) tabs.getChildAt(tab)).getText(), shell.getWindow().getDecorView(), faults);
        }
        // Joining with newlines gives an empty string only when no fault was noted, and the
        // failure message then lists them all.
        assertEquals("", String.join("\n", faults));
    }

    /** Notes each shown control (a view with a click listener, a button or a field) that is 0 px, off the screen or, while the code lets it take clicks, not reached by a touch at its middle. */
    private static void checkControls(String screen, View root, List<String> faults) {
        List<View> controls = new ArrayList<>();
        collectControls(root, controls);
        for (View control : controls) {
            // Ids above this value are shown by resource entry name and any others as a number, so
            // each fault names its control.
            String name = screen + " " + control.getClass().getSimpleName() + " " + (control.getId() > 0x7f000000
                    ? control.getResources().getResourceEntryName(control.getId()) : String.valueOf(control.getId())) + ": ";
            // A control of 0 px has no middle to touch, so no further check is made on it.
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(name + "0 px");
                continue;
            }
            if (inAPanelLaidOutAtZero(control)) {
                continue; // the watch-list's collapsed index panel keeps its pages at 0 px till the bar opens
            }
            // With immediate set, scrolling parents jump to bring the control into view, so
            // controls below the fold are judged where a user would scroll them.
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            // A control is off the screen when none of it is visible or the middle of its visible
            // part falls outside the root; with a root 1080 wide and a visible part from 1000 to
            // 1200, the middle is 1100 and the control counts as off.
            if (!control.getGlobalVisibleRect(shown) || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(shown.centerX(), shown.centerY())) {
                faults.add(name + "off the screen");
            } else if (control.isEnabled() && control.isClickable() && !within(touchedAt(root, shown.centerX(), shown.centerY()), control)) {
                faults.add(name + "not reached by a touch");
            }
        }
    }

    private static void collectControls(View view, List<View> controls) {
        // A hidden view or a pager page that is not shown is skipped together with all its
        // children.
        if (!view.isShown() || onAnotherPage(view)) {
            return;
        }
        if (view.getId() != View.NO_ID && (view.hasOnClickListeners() || view instanceof CompoundButton || view instanceof EditText)) {
            controls.add(view);
        }
        // The instanceof test in the condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectControls(((ViewGroup) view).getChildAt(i), controls);
        }
    }

    /** A page of a ViewPager that is not the one shown. */
    private static boolean onAnotherPage(View view) {
        // A pager scrolls by its own scrollX, so only the shown page has a left equal to it; with
        // width 1080 and scrollX 0, a page whose left is 1080 is on another page.
        return view.getParent() instanceof ViewPager && view.getLeft() != ((ViewPager) view.getParent()).getScrollX();
    }

    private static boolean inAPanelLaidOutAtZero(View view) {
        // The walk ends at the view root, the first parent that is not a View.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (((View) parent).getWidth() == 0 || ((View) parent).getHeight() == 0) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a finger's press on the window's root at x, y (the press is then cancelled). */
    private static View touchedAt(View root, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // After ACTION_DOWN, each ViewGroup records in mFirstTouchTarget the child that took the
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        View taker = root;
        Object target;
        // Following each group's target child down gives the deepest view that took the press; a
        // group with no target ends the walk as the taker itself.
        while (taker instanceof ViewGroup && (target = ReflectionHelpers.getField(taker, "mFirstTouchTarget")) != null) {
            taker = ReflectionHelpers.getField(target, "child");
        }
        // Cancelling keeps the probe from firing a click or leaving a pressed state behind.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, x, y, 0));
        return taker;
    }

    private static boolean within(View view, View control) {
        // True when the touched view is the control itself or lies inside it, because a press
        // taken by a child still reaches the control.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view in the middle, as a finger does. */
    private static void touch(View view) {
        Rect shown = new Rect();
        // The middle of the visible part, in window coordinates, is where the root expects the
        // event.
        view.getGlobalVisibleRect(shown);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        // The up follows the down after 50 ms, a short press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        // Idles so the click work posted by the up event runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The file named "data" holds the flags these tests set and read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
