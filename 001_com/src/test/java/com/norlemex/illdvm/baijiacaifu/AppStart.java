/*
 * Walks the app's start flow under Robolectric by following each started intent by hand: follow()
 * polls the current activity's shadow for its next started intent, builds that activity with the
 * intent and prints it. run() first clears the consent dialog and skips the guide screens. It then
 * builds a second StartActivity in the same process, clicks each main-screen tab and prints the
 * fragment whose class sits at the same index in TAB_PAGES, and finally reads the stock file from
 * the host disk. print() and collect() flatten a view tree into its visible, non-blank texts, and
 * waitUntil with an always-true condition is paired with short sleeps before each screen is read.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric from its launcher, StartActivity, against the
 * stand-in server answering from 001_com/src/main/sample-answers, and prints what each screen shows on the way
 * to the main screen: a first run (consent, guide, login) and a later start (the main screen and its tabs, then
 * the stock list that the started DownGupiaoTxtService wrote).
 * Not a test: surefire runs it only when asked for by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The main screen's pages, in the order of its tab buttons. */
    private static final Class<?>[] TAB_PAGES = {MainActivity.class, StrategyFragment.class,
            LiveFragment2022.class, OptionalFragment.class, QuotationFragment.class};

    /**
     * Its server answers each request from the SAMPLE_ANSWERS folder, and nothing in this run
     * overrides an answer.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so any dialog it shows at
        // launch is already among its fragments when the loop below looks.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(start);
        for (Fragment fragment : start.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                View dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                // Each DialogFragment found gets both clicks, agreement row first, so both ids
                // must exist in every dialog shown at this point.
                dialog.findViewById(R.id.lin_agree).performClick();
                dialog.findViewById(R.id.tv_ok).performClick();
                System.out.println("[start]   (ticked the agreement and pressed OK)");
            }
        }
        // follow() returns null when nothing is started within its deadline, and null is not a
        // GuidePageActivity, so the loop ends then as well.
        Activity screen = follow(start);
        // One skip per guide screen: each press is expected to start the next screen, and the loop
        // stops at the first screen that is not a guide page.
        while (screen instanceof GuidePageActivity) {
            screen.findViewById(R.id.tv_pass).performClick();
            System.out.println("[start]   (pressed skip)");
            screen = follow(screen);
        }

        System.out.println("[start] == a later start (consent given, guide seen) ==");
        // A new StartActivity in the same process sees what the first run stored, so no dialog is
        // cleared here and its next screen comes straight from follow().
        Activity later = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        // When the later start lands anywhere else, or nowhere, the tabs are skipped but the stock
        // file is still read.
        if (later instanceof MainViewPager) {
            RadioGroup tabs = later.findViewById(R.id.cangbaolou_radioGroup);
            // Tab i is matched to TAB_PAGES[i], so the radio buttons must follow that array's
            // order, and a group with more than five children would index past its end.
            for (int tab = 0; tab < tabs.getChildCount(); tab++) {
                tabs.getChildAt(tab).performClick();
                stand.waitUntil(() -> true);
                Thread.sleep(500);
                stand.waitUntil(() -> true);
                // When several fragments share the tab's class, the last one the manager lists is
                // printed.
                Fragment page = null;
                for (Fragment fragment : ((MainViewPager) later).getSupportFragmentManager().getFragments()) {
                    if (fragment.getClass() == TAB_PAGES[tab]) {
                        page = fragment;
                    }
                }
                // Falls back to the whole window when no fragment of that class exists or it has
                // no view yet; the tab's label comes from casting the child to TextView.
                print("tab " + ((TextView) tabs.getChildAt(tab)).getText(),
                        page != null && page.getView() != null ? page.getView() : later.getWindow().getDecorView());
            }
        }
        // A plain host path read through java.nio, so a missing file throws here and ends the run.
        Path list = Paths.get("/data/data", start.getPackageName(), "assets", "gupiao.txt");
        // stock_list holds a JSON array as a string, hence the second parse; date is printed as
        // stored.
        JSONObject written = new JSONObject(new String(Files.readAllBytes(list), StandardCharsets.UTF_8));
        System.out.println("[start] == " + list + " (written by the started DownGupiaoTxtService, which the host ran) ==");
        System.out.println("[start]   " + new JSONArray(written.getString("stock_list")).length() + " stocks, date " + written.getString("date"));
    }

    /** Waits for the screen that the given one starts, starts it and prints it (null when none comes). */
    private Activity follow(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // peek leaves the intent queued, so this loop only waits, polling about every 50 ms until
        // the ten-second deadline.
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            stand.waitUntil(() -> true);
            Thread.sleep(50);
        }
        // get removes the intent from the shadow's queue, so a later call on the same activity
        // sees only starts made after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Building with the intent hands its extras to the new screen.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        Thread.sleep(500);
        stand.waitUntil(() -> true);
        print(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent, because the class comes from the intent's component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // A DialogFragment whose dialog has not been created has a null dialog and is
                // skipped.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    print("dialog " + fragment.getClass().getSimpleName(),
                            ((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] == " + title + " ==");
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every ancestor, so a hidden parent drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and line breaks folded into spaces, so each text prints as
            // one line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        // Depth-first in child order, which is the order the lines are printed in.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
