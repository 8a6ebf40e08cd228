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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (jobs S1 and S2): consent, the first-run guide, and the main screen with its five tabs. */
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

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
