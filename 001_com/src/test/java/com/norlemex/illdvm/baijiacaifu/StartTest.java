package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.widget.ShowTagFragmentDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (jobs S1 and S2): consent, the first-run guide, the stock-list update, and the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    @Test
    public void firstRunAsksForConsentThenShowsTheGuideWhichLeadsAGuestToLogIn() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShowTagFragmentDialog consent = (ShowTagFragmentDialog) start.getSupportFragmentManager()
                .findFragmentByTag("ShowTagFragmentDialog");
        assertNotNull(consent);
        View dialog = consent.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.lin_agree).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();

        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", prefs().getString("hasAgree", ""));
        assertEquals("BindPhoneIsShow", stand.server.requests().get(0).action());

        GuidePageActivity guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.tv_pass).performClick();
        assertEquals(MainLoginActivity.class.getName(),
                shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterStartOpensTheMainScreenWhoseHomeTabShowsTheServersAnswer() throws Exception {
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        String home = new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getHomeInfo.json")),
                StandardCharsets.UTF_8).replaceFirst("(\"zxrq\"\\s*:\\s*\\{\\s*\"date\"\\s*:\\s*\")[^\"]*", "$112-16 15:00");
        stand.server.answer("getHomeInfo", home);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        stand.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainViewPager.class.getName(), main.getComponent().getClassName());

        MainViewPager shell = Robolectric.buildActivity(MainViewPager.class, main).setup().get();
        TextView date = shell.findViewById(R.id.tv_zxrq_date);
        stand.waitUntil(() -> "12-16 15:00".equals(date.getText().toString()));

        ViewPager pages = shell.findViewById(R.id.main_view_pager);
        RadioGroup tabs = shell.findViewById(R.id.cangbaolou_radioGroup);
        for (int tab = 4; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            stand.waitUntil(() -> true);
            assertEquals(tab, pages.getCurrentItem());
        }
    }

    @Test
    public void theStartUpdatesTheStockListAskingForChangesSinceTheBundledListsDate() throws Exception {
        // As in a new process: no main screen yet (the static outlives the main screen of an earlier test).
        MainViewPager.reCreateListener = null;
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();

        // The host runs the started DownGupiaoTxtService as Android does; on its first run it keeps the bundled list's date (assets/gupiao.txt).
        stand.waitUntil(() -> stand.server.lastRequest("CheckStockUpdate") != null);
        assertEquals("20261215", new JSONObject(stand.server.lastRequest("CheckStockUpdate").json()).getString("last_update_date"));
        assertEquals("20261215", prefs().getString("update_date", ""));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
