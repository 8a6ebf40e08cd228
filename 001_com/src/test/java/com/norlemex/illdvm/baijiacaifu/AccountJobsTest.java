package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Account jobs: agreements, log in, invitation code, bind a phone, password, profile, log out, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The rule is built on the sample answers directory, whose getHomeInfo.json is also what
     * homeInfo edits. Tests set answers for single actions with server.answer before the screen
     * sends them.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    /** Each test starts, and leaves the next one, as a new process: no screen alive, no main-screen listener left. */
    @Before
    @After
    public void freshProcess() throws Exception {
        // Because this runs at both ends, a test neither inherits screens or MainViewPager
        // listeners from the test before it nor leaves its own behind.
        freshAppState();
    }

    // ---- S7 agreements and re-consent-------------------------------------------------------------------------

    @Test
    public void s7TheLoginScreenOpensTheUserAgreementAndThePrivacyPolicy() throws Exception {
        MainLoginActivity login = open(MainLoginActivity.class);
        login.findViewById(R.id.tv3).performClick();
        // start consumes the login screen's next started intent, so the later start reads the
        // intent from the tv4 click and not this one.
        AgreementUserActivity user = start(login, AgreementUserActivity.class);
        assertEquals("用户协议", text(user, R.id.title_textview));
        assertEquals("http://h5.app.example/WebH5Page/UserAgreement",
                shadowOf((WebView) user.findViewById(R.id.webView)).getLastLoadedUrl());

        login.findViewById(R.id.tv4).performClick();
        AgreementPrivacyActivity privacy = start(login, AgreementPrivacyActivity.class);
        // With nobody logged in, the privacy page's address carries member_id 0.
        assertEquals("http://h5.app.example/WebH5Page/PrivacyPolicy?member_id=0",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void s7AfterAPolicyChangeTheHomePageAsksAgainAndAgreeingStoresTheVersion() throws Exception {
        // A logged-in member plus a home answer with PrivacyVersion 3 makes the main screen show
        // the change dialog under the tag PushSwitch.
        loggedIn("7001", "13812345678");
        stand.server.answer("getHomeInfo", homeInfo("\"PrivacyVersion\": 3"));
        MainViewPager shell = open(MainViewPager.class);
        View dialog = awaitDialog(shell, "PushSwitch").getDialog().getWindow().getDecorView();
        assertTrue(text(dialog, R.id.tv_clik).contains("变更详情"));
        dialog.findViewById(R.id.tv_ok).performClick();
        // Agreeing stores the new version 3 (read here with default 0) and leaves the member
        // logged in.
        assertEquals(3, prefs().getInt("PrivacyVersion", 0));
        assertEquals(1, prefs().getInt("isLogin", 0));
    }

    @Test
    public void s7DecliningTheChangedPolicyLogsOut() throws Exception {
        loggedIn("7002", "13812345678");
        stand.server.answer("getHomeInfo", homeInfo("\"PrivacyVersion\": 3"));
        stand.server.answer("logOut", "{\"result\":\"0\",\"msg\":\"\"}");
        MainViewPager shell = open(MainViewPager.class);
        View dialog = awaitDialog(shell, "PushSwitch").getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_no).performClick();
        // Declining logs the member out. The logOut request carries the old member id, member_id
        // falls back to "0", the phone is kept as LAST_PHONE, and PrivacyVersion is not stored.
        stand.waitUntil(() -> prefs().getInt("isLogin", 1) == 0);
        assertEquals("7002", sent("logOut").getString("member_id"));
        assertEquals("0", prefs().getString("member_id", ""));
        assertEquals("13812345678", prefs().getString("LAST_PHONE", ""));
        assertEquals(0, prefs().getInt("PrivacyVersion", 0));
    }

    // ---- A1 log in ----------------------------------------------------------------------------------

    @Test
    public void a1APhoneWithoutPasswordLogsInWithThePictureCheckAndTheSmsCode() throws Exception {
        // data "0" from VerifyPasswordExistence sends the login screen down the SMS-code path; the
        // password test uses "1" to take the password path.
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"0\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        stand.server.answer("MemberLoginIn", loginAnswer("1001", "13812345678"));
        MainLoginActivity login = loginScreenWithPhone("13812345678");
        // The field groups the 11 digits 3-4-4 with spaces, so 13812345678 shows as 138 1234 5678,
        // while the requests carry the plain digits.
        assertEquals("138 1234 5678", text(login, R.id.edit));
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.tv_ok).performClick();

        // to_do is "0" for this login; the password change in a4 sends "1".
        JSONObject sms = passPictureCheck(login);
        assertEquals("13812345678", sms.getString("to"));
        assertEquals("0", sms.getString("to_do"));
        LoginVerCodeActivity code = start(login, LoginVerCodeActivity.class);
        assertEquals("138 1234 5678", text(code, R.id.tv_title));
        ((EditText) code.findViewById(R.id.am_et)).setText(sms.getString("datas"));

        // The code field has no submit button: setting its text starts the login. The test waits
        // for the memberLoginsLog request before checking the stored isLogin and member_id and the
        // started main screen.
        stand.waitUntil(() -> stand.server.lastRequest("memberLoginsLog") != null);
        assertEquals("13812345678", sent("MemberLoginIn").getString("member_phone"));
        assertEquals(1, prefs().getInt("isLogin", 0));
        assertEquals("1001", prefs().getString("member_id", ""));
        assertEquals(MainViewPager.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a1AfterARefusedCodeLoginTheCodeEnteredAgainLogsIn() throws Exception {
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"0\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        // Result "2" is a refusal: its msg must appear as a toast, and no login is stored.
        stand.server.answer("MemberLoginIn", "{\"result\":\"2\",\"msg\":\"登录失败，请重试\"}");
        MainLoginActivity login = loginScreenWithPhone("13812345678");
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.tv_ok).performClick();
        JSONObject sms = passPictureCheck(login);
        LoginVerCodeActivity code = start(login, LoginVerCodeActivity.class);
        EditText input = code.findViewById(R.id.am_et);
        input.setText(sms.getString("datas"));
        stand.waitUntil(() -> "登录失败，请重试".equals(latestToast()));

        stand.server.answer("MemberLoginIn", loginAnswer("1017", "13812345678"));
        // Clearing the field before retyping makes the same code a new entry. The count of 2
        // MemberLoginIn requests shows that both the refused attempt and the retry went out, and
        // the retry's member 1017 is the one stored.
        input.setText("");
        input.setText(sms.getString("datas"));
        stand.waitUntil(() -> prefs().getInt("isLogin", 0) == 1);
        assertEquals(2, count("MemberLoginIn"));
        assertEquals("1017", prefs().getString("member_id", ""));
    }

    @Test
    public void a1APhoneWithAPasswordLogsInWithThePassword() throws Exception {
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"1\"}");
        stand.server.answer("MemberLoginIn", loginAnswer("1002", ""));
        MainLoginActivity login = loginScreenWithPhone("13912345678");
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.tv_ok).performClick();
        // peek leaves the intent in place, so the start below can still consume it.
        stand.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        LoginPwdActivity password = start(login, LoginPwdActivity.class);
        ((EditText) password.findViewById(R.id.edit_pwd)).setText("secret1");
        password.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> prefs().getInt("isLogin", 0) == 1);
        JSONObject data = sent("MemberLoginIn").getJSONObject("data");
        // Phone plus password sends login type "7"; the tourist and account logins below send "4"
        // and "5".
        assertEquals("7", data.getString("member_last_login_type"));
        assertEquals("13912345678", data.getString("member_phone"));
        assertEquals("secret1", data.getString("member_pw"));
        assertEquals("1002", prefs().getString("member_id", ""));
    }

    @Test
    public void a1TheMoreSheetLogsInAsTouristOrWithAccountAndPassword() throws Exception {
        stand.server.answer("MemberLoginIn", loginAnswer("1003", ""));
        MainLoginActivity login = open(MainLoginActivity.class);
        login.findViewById(R.id.go_more_login).performClick();
        // The BottomDialog sheet stays usable after the tourist login, so the same decor view is
        // clicked again for the account row.
        View sheet = awaitDialog(login, "BottomDialog").getDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.go_tourist_login).performClick();
        stand.waitUntil(() -> stand.server.lastRequest("memberLoginsLog") != null);
        assertEquals("4", sent("MemberLoginIn").getJSONObject("data").getString("member_last_login_type"));
        assertEquals("1003", prefs().getString("member_id", ""));
        // MY_LOGIN_STATUS is "4" after a tourist login; deleting the account in a6 sets it back to
        // "0".
        assertEquals("4", prefs().getString("MY_LOGIN_STATUS", ""));
        stand.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainViewPager.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        sheet.findViewById(R.id.rl_mm).performClick();
        LoginAccountPwdActivity account = start(login, LoginAccountPwdActivity.class);
        stand.server.answer("MemberLoginIn", loginAnswer("1004", ""));
        ((EditText) account.findViewById(R.id.edit_account)).setText("trader");
        ((EditText) account.findViewById(R.id.edit_pwd)).setText("12345");
        // The OK button becomes clickable at 6 password characters: "12345" (5) keeps it off, and
        // "123456" (6) turns it on.
        assertFalse("fewer than 6 characters", account.findViewById(R.id.tv_ok).isClickable());
        ((EditText) account.findViewById(R.id.edit_pwd)).setText("123456");
        assertTrue(account.findViewById(R.id.tv_ok).isClickable());
        account.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> "1004".equals(prefs().getString("member_id", "")));
        JSONObject data = sent("MemberLoginIn").getJSONObject("data");
        assertEquals("5", data.getString("member_last_login_type"));
        assertEquals("trader", data.getString("member_account"));
        assertEquals("123456", data.getString("member_pw"));
    }

    @Test
    public void a1TheLoginScreenWantsAFullNumberAndTheAgreementTicked() throws Exception {
        MainLoginActivity login = loginScreenWithPhone("1381234");
        // 7 digits keep OK unclickable and the full 11 make it clickable. With the agreement still
        // unticked, a click then only shows a toast.
        assertFalse(login.findViewById(R.id.tv_ok).isClickable());
        ((EditText) login.findViewById(R.id.edit)).setText("13812345678");
        assertTrue(login.findViewById(R.id.tv_ok).isClickable());
        login.findViewById(R.id.tv_ok).performClick();
        assertEquals("请点击同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a1AWrongPictureTextSendsNoSmsAndAWrongSmsCodeDoesNotLogIn() throws Exception {
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"0\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        stand.server.answer("MemberLoginIn", loginAnswer("1007", "13812345678"));
        MainLoginActivity login = loginScreenWithPhone("13812345678");
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.tv_ok).performClick();
        VerifyCodePicFragmentDialog picture = awaitDialog(login, "PushSwitch");
        View dialog = picture.getDialog().getWindow().getDecorView();
        // The typed text is built to differ from the picture: "bbbb" if the picture shows "aaaa",
        // otherwise "aaaa".
        String shown = pictureText(picture);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(shown.equals("aaaa") ? "bbbb" : "aaaa");
        dialog.findViewById(R.id.tv_ok).performClick();
        // A wrong picture text shows a toast, empties the field and sends no SMS, so the later
        // count of 1 sendSMS belongs to the correct attempt.
        assertEquals("图形验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog, R.id.et_code));

        JSONObject sms = passPictureCheck(login);
        assertEquals("only the right text sends the SMS", 1, count("sendSMS"));
        LoginVerCodeActivity code = start(login, LoginVerCodeActivity.class);
        // The same trick for the SMS code: "1111" when the real code is "0000", otherwise "0000".
        // A wrong code empties the field and logs nobody in.
        String wrong = sms.getString("datas").equals("0000") ? "1111" : "0000";
        ((EditText) code.findViewById(R.id.am_et)).setText(wrong);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(code, R.id.am_et));
        ((EditText) code.findViewById(R.id.am_et)).setText(sms.getString("datas"));
        stand.waitUntil(() -> prefs().getInt("isLogin", 0) == 1);
        assertEquals("only the right code logs in", 1, count("MemberLoginIn"));
    }

    @Test
    public void a1ThePictureCheckComesBackWithItsPhoneWhenTheSystemRestoresTheLoginScreen() throws Exception {
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"0\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        MainLoginActivity login = loginScreenWithPhone("13812345678");
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.tv_ok).performClick();
        awaitDialog(login, "PushSwitch");
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(login, saved);
        // Nulling the picture dialog's static fields mimics the new process the system starts
        // after the app was killed. The phone then has to come back through the saved state, not
        // the statics. Field.set accepts a null target because these fields are static.
        for (String name : new String[] {"context", "phone", "from", "loginStatus"}) { // the process the system starts again has no statics
            java.lang.reflect.Field field = VerifyCodePicFragmentDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }

        // A second controller with the same intent, set up from the saved Bundle, plays the
        // restored login screen. Adding it to OPENED lets freshAppState tear it down as well.
        org.robolectric.android.controller.ActivityController<MainLoginActivity> restored =
                Robolectric.buildActivity(MainLoginActivity.class, login.getIntent());
        OPENED.add(restored);
        assertEquals("13812345678", passPictureCheck(restored.setup(saved).get()).getString("to"));
        assertEquals("138 1234 5678", text(start(restored.get(), LoginVerCodeActivity.class), R.id.tv_title));
    }

    @Test
    public void a1ServerErrorsAreShownAndLeaveTheMemberLoggedOut() throws Exception {
        // sendSMS result "2" makes the code screen toast the msg and keep tv_time clickable, so
        // another send is possible.
        stand.server.answer("sendSMS", "{\"result\":\"2\",\"msg\":\"今日短信次数已用完\"}");
        // PHONE is passed formatted, the way the login screen shows it.
        LoginPwdActivity password = open(LoginPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPwdActivity.class).putExtra("PHONE", "138 1234 5678"));
        password.findViewById(R.id.go_use_yzm).performClick();
        passPictureCheck(password);
        LoginVerCodeActivity code = start(password, LoginVerCodeActivity.class);
        assertEquals("今日短信次数已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(code.findViewById(R.id.tv_time).isClickable());

        stand.server.answer("MemberLoginIn", "{\"result\":\"2\",\"msg\":\"密码错误\"}");
        ((EditText) password.findViewById(R.id.edit_pwd)).setText("wrong");
        password.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves isLogin at 0 and sends no memberLoginsLog.
        assertEquals(0, prefs().getInt("isLogin", 0));
        assertNull(stand.server.lastRequest("memberLoginsLog"));
    }

    @Test
    public void a1ALoginWhileTheMainScreenIsOpenRebuildsItForTheMember() throws Exception {
        MainViewPager shell = open(MainViewPager.class);
        // The open main screen's first getHomeInfo goes out with member_id "0".
        stand.waitUntil(() -> stand.server.lastRequest("getHomeInfo") != null);
        assertEquals("0", sent("getHomeInfo").getString("member_id"));
        stand.server.answer("MemberLoginIn", loginAnswer("1006", ""));
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"1\"}");
        LoginPwdActivity password = open(LoginPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPwdActivity.class).putExtra("PHONE", "139 1234 5678"));
        ((EditText) password.findViewById(R.id.edit_pwd)).setText("secret1");
        password.findViewById(R.id.tv_ok).performClick();
        // A later getHomeInfo carrying 1006 shows that the open main screen was rebuilt for the
        // new member. lastRequest cannot be null here because one was already recorded.
        stand.waitUntil(() -> {
            StubServer.Request home = stand.server.lastRequest("getHomeInfo");
            return home.json().contains("\"member_id\":\"1006\"");
        });
        // position is read with default -1, so 0 shows that the app wrote it.
        assertEquals(0, prefs().getInt("position", -1));
    }

    // ---- A2 invitation code ------------------------------------------------------------------------

    @Test
    public void a2ANewMemberLogsInWithAnInvitationCode() throws Exception {
        // result "0" from VerifyIsMemberNew lets the phone step go on; the refusal test uses "2"
        // to stop it.
        stand.server.answer("VerifyIsMemberNew", "{\"result\":\"0\",\"msg\":\"\"}");
        stand.server.answer("memberCodeLogin", "{\"result\":\"0\",\"msg\":\"\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        stand.server.answer("MemberLoginIn", loginAnswer("1005", "13712345678"));
        LoginYQMActivity phone = open(LoginYQMActivity.class);
        ((EditText) phone.findViewById(R.id.edit)).setText("13712345678");
        phone.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertEquals("13712345678", sent("VerifyIsMemberNew").getString("member_phone"));

        LoginYQM2Activity invitation = start(phone, LoginYQM2Activity.class);
        ((EditText) invitation.findViewById(R.id.edit)).setText("YQ88");
        invitation.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> shadowOf(invitation).peekNextStartedActivity() != null);
        assertEquals("YQ88", sent("memberCodeLogin").getString("invitation_code"));

        LoginVerCodeActivity code = start(invitation, LoginVerCodeActivity.class);
        // Here the picture check opens over the code screen itself, so the dialog is looked up in
        // that screen's fragment manager.
        JSONObject sms = passPictureCheck(code);
        ((EditText) code.findViewById(R.id.am_et)).setText(sms.getString("datas"));
        stand.waitUntil(() -> prefs().getInt("isLogin", 0) == 1);
        JSONObject data = sent("MemberLoginIn").getJSONObject("data");
        // The invitation code typed on the second screen reaches the final MemberLoginIn data
        // together with the phone.
        assertEquals("YQ88", data.getString("invitation_code"));
        assertEquals("13712345678", data.getString("member_phone"));
        assertEquals("1005", prefs().getString("member_id", ""));
    }

    @Test
    public void a2AMemberBindsAnInvitationCode() throws Exception {
        loggedIn("2001", "13812345678");
        stand.server.answer("BindInviteCode", "{\"result\":\"0\",\"msg\":\"\"}");
        // After a successful bind the app fetches ShowGuideVersion, and the checks below read the
        // two flags it stores as ints.
        stand.server.answer("ShowGuideVersion", "{\"result\":\"0\",\"data\":{\"is_showinvite\":1,\"headlines_show_state\":\"0\"}}");
        InvitationCodeActivity screen = open(InvitationCodeActivity.class);
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText("6688");
        screen.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(screen::isFinishing);
        assertEquals("6688", sent("BindInviteCode").getString("invite_code"));
        assertEquals("解锁成功", latestToast());
        // Defaults opposite to the expected values (0 where 1 is expected, 1 where 0 is expected)
        // make both checks fail unless the flags were written. headlines_show_state arrives as the
        // string "0" yet is read back as an int.
        assertEquals(1, prefs().getInt("is_showinvite", 0));
        assertEquals(0, prefs().getInt("headlines_show_state", 1));
    }

    @Test
    public void a2RefusedPhoneOrCodeShowsTheServersMessage() throws Exception {
        stand.server.answer("VerifyIsMemberNew", "{\"result\":\"2\",\"msg\":\"该手机号已注册\"}");
        LoginYQMActivity phone = open(LoginYQMActivity.class);
        ((EditText) phone.findViewById(R.id.edit)).setText("13712345678");
        phone.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused phone starts no next screen.
        assertNull(shadowOf(phone).getNextStartedActivity());

        loggedIn("2001", "13812345678");
        stand.server.answer("BindInviteCode", "{\"result\":\"2\",\"msg\":\"邀请码无效\"}");
        InvitationCodeActivity screen = open(InvitationCodeActivity.class);
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText("1");
        screen.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind skips the ShowGuideVersion fetch and keeps the screen open.
        assertNull(stand.server.lastRequest("ShowGuideVersion"));
        assertFalse(screen.isFinishing());
    }

    // ---- A3 bind a phone ---------------------------------------------------------------------------

    @Test
    public void a3AMemberWithoutPhoneBindsOneFromThePersonalData() throws Exception {
        // An empty phone makes the personal data row read 绑定手机号, and tapping it opens
        // LoginBindingActivity.
        loggedIn("3001", "");
        stand.server.answer("VerifyIsMemberNew", "{\"result\":\"0\",\"msg\":\"\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        stand.server.answer("MemberLoginIn", loginAnswer("3001", "13612345678"));
        UserInfoActivity info = open(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("pw_setting", "0"));
        assertEquals("绑定手机号", text(info, R.id.user_info_phone));
        info.findViewById(R.id.user_info_phone_lay).performClick();
        LoginBindingActivity binding = start(info, LoginBindingActivity.class);
        assertEquals("手机号登录", text(binding, R.id.tv_title));
        ((EditText) binding.findViewById(R.id.edit)).setText("13612345678");
        binding.findViewById(R.id.tv_ok).performClick();

        JSONObject sms = passPictureCheck(binding);
        assertEquals("13612345678", sms.getString("to"));
        LoginVerCodeActivity code = start(binding, LoginVerCodeActivity.class);
        ((EditText) code.findViewById(R.id.am_et)).setText(sms.getString("datas"));
        // Binding sends MemberLoginIn with the existing member id 3001 and the new phone, then
        // finishes the binding screen.
        stand.waitUntil(() -> stand.server.lastRequest("MemberLoginIn") != null && binding.isFinishing());
        JSONObject data = sent("MemberLoginIn").getJSONObject("data");
        assertEquals("3001", data.getString("member_id"));
        assertEquals("13612345678", data.getString("member_phone"));
    }

    @Test
    public void a3APhoneThatHasAnAccountOffersToLogIntoIt() throws Exception {
        loggedIn("3002", "");
        // result "2" from VerifyIsMemberNew means the phone already has an account. A popup names
        // the formatted phone, and its OK goes on to the picture check for logging into that
        // account.
        stand.server.answer("VerifyIsMemberNew", "{\"result\":\"2\",\"msg\":\"\"}");
        stand.server.answer("VerifyPasswordExistence", "{\"result\":\"0\",\"data\":\"0\"}");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        LoginBindingActivity binding = open(LoginBindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginBindingActivity.class).putExtra("FROM", "1V1"));
        assertEquals("建议您绑定手机号", text(binding, R.id.tv_title));
        ((EditText) binding.findViewById(R.id.edit)).setText("13612345678");
        binding.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        View popup = latestPopup().getContentView();
        assertEquals("136 1234 5678已存在", text(popup, R.id.dialog_title));
        popup.findViewById(R.id.exit_ok).performClick();

        passPictureCheck(binding);
        Intent code = shadowOf(binding).getNextStartedActivity();
        // The code screen is started with LOGIN_STATUS "0" and with FROM naming the binding
        // screen.
        assertEquals("0", code.getStringExtra("LOGIN_STATUS"));
        assertEquals("LoginBindingActivity", code.getStringExtra("FROM"));
    }

    @Test
    public void a3AfterATouristPurchaseTheNewAccountIsShownWithTheBindRow() throws Exception {
        loggedIn("3003", "");
        // ACCOUNT and PWD are shown with their labels; the bind button then opens
        // LoginBindingActivity with FROM 绑定手机号.
        TouristsOpenActivity open = open(TouristsOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouristsOpenActivity.class).putExtra("ACCOUNT", "yk3003")
                        .putExtra("PWD", "778899").putExtra("TITLE", "八阵图").putExtra("TYPE", "月卡").putExtra("FROM", "mall"));
        assertEquals("账号：yk3003", text(open, R.id.new_account));
        assertEquals("密码：778899", text(open, R.id.new_pwd));
        open.findViewById(R.id.go_binding_phone).performClick();
        Intent binding = shadowOf(open).getNextStartedActivity();
        assertEquals(LoginBindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("绑定手机号", binding.getStringExtra("FROM"));
    }

    @Test
    public void a3AfterAMallPurchaseWithoutATitleTheRightButtonOpensTheStrategyList() throws Exception {
        loggedIn("3003", "");
        // With no TITLE extra, the right title button opens AllStrategyActivity and closes this
        // screen.
        TouristsOpenActivity open = open(TouristsOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouristsOpenActivity.class).putExtra("ACCOUNT", "yk3003")
                        .putExtra("PWD", "778899").putExtra("TYPE", "月卡").putExtra("FROM", "mall"));
        open.findViewById(R.id.title_right_btn).performClick();
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(AllStrategyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    // ---- A4 password ---------------------------------------------------------------------------------

    @Test
    public void a4AMemberChangesThePasswordWithAnSmsCode() throws Exception {
        loggedIn("4001", "13512345678");
        stand.server.answer("sendSMS", "{\"result\":\"0\",\"msg\":\"验证码已发送\"}");
        stand.server.answer("memberForgetPw", "{\"result\":\"0\",\"data\":\"密码修改成功\"}");
        AccountSafeActivity safe = open(AccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSafeActivity.class).putExtra("pw_setting", "1"));
        // pw_setting "1" shows the forget-password row and hides the set-password row.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.rl_forget_pw).getVisibility());
        assertEquals(View.GONE, safe.findViewById(R.id.rl_setting_pw).getVisibility());
        safe.findViewById(R.id.rl_forget_pw).performClick();

        LoginforgetPwdActivity forget = start(safe, LoginforgetPwdActivity.class);
        assertEquals("修改密码", text(forget, R.id.tv_title));
        // The phone is masked as its first 3 and last 4 digits around four stars, so 13512345678
        // shows as 135 **** 5678.
        assertEquals("135 **** 5678", text(forget, R.id.tv));
        forget.findViewById(R.id.tv_ok).performClick();
        JSONObject sms = passPictureCheck(forget);
        // to_do "1" marks this SMS as belonging to the password change, unlike "0" for a login.
        assertEquals("1", sms.getString("to_do"));
        LoginVerCodeActivity code = start(forget, LoginVerCodeActivity.class);
        ((EditText) code.findViewById(R.id.am_et)).setText(sms.getString("datas"));

        LoginSetPwd2Activity newPassword = start(code, LoginSetPwd2Activity.class);
        assertEquals("修改密码", text(newPassword, R.id.tv_title));
        ((EditText) newPassword.findViewById(R.id.edit)).setText("12345");
        // The same 6-character rule as the login applies: "12345" leaves OK unclickable, and
        // "abc123" passes.
        assertFalse("fewer than 6 characters", newPassword.findViewById(R.id.tv_ok).isClickable());
        ((EditText) newPassword.findViewById(R.id.edit)).setText("abc123");
        newPassword.findViewById(R.id.tv_ok).performClick();
        // Success finishes both the code screen and the forget screen. memberForgetPw carries the
        // stored phone and the new password, and the toast shows the answer's data text.
        stand.waitUntil(() -> code.isFinishing() && forget.isFinishing());
        JSONObject change = sent("memberForgetPw");
        assertEquals("13512345678", change.getString("member_phone"));
        assertEquals("abc123", change.getString("member_pw"));
        assertEquals("密码修改成功", latestToast());
    }

    @Test
    public void a4ARefusedPasswordShowsTheServersMessage() throws Exception {
        loggedIn("4002", "13512345678");
        stand.server.answer("memberForgetPw", "{\"result\":\"2\",\"msg\":\"密码过于简单\"}");
        // FROM sets the title. A refused password toasts the msg and keeps the screen open.
        LoginSetPwd2Activity newPassword = open(LoginSetPwd2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginSetPwd2Activity.class)
                        .putExtra("PHONE", "13512345678").putExtra("FROM", "设置密码"));
        assertEquals("设置密码", text(newPassword, R.id.tv_title));
        ((EditText) newPassword.findViewById(R.id.edit)).setText("111111");
        newPassword.findViewById(R.id.tv_ok).performClick();
        stand.waitUntil(() -> "密码过于简单".equals(latestToast()));
        assertFalse(newPassword.isFinishing());
    }

    // ---- A5 profile ------------------------------------------------------------------------------------

    @Test
    public void a5AMemberChangesTheNicknameInThePersonalData() throws Exception {
        loggedIn("5001", "13812345678");
        stand.server.answer("improveUserInfo", "{\"result\":\"0\",\"msg\":\"\"}");
        UserInfoActivity info = open(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("pw_setting", "1"));
        // The nick comes from the preferences that loggedIn wrote.
        assertEquals("股友5001", text(info, R.id.user_info_nick));
        info.findViewById(R.id.user_info_nick_lay).performClick();
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        EditUserInfoActivity edit = open(EditUserInfoActivity.class, editIntent);
        assertEquals("昵称", text(edit, R.id.title_textview));
        assertEquals("股友5001", text(edit, R.id.et_user_info));
        ((EditText) edit.findViewById(R.id.et_user_info)).setText("  ");
        // Whitespace-only text counts as empty, so two spaces only produce a toast.
        edit.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请填写要修改的资料", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_user_info)).setText("长线客");
        edit.findViewById(R.id.title_right_btn).performClick();
        stand.waitUntil(edit::isFinishing);
        JSONObject change = sent("improveUserInfo");
        assertEquals("长线客", change.getString("info"));
        // do_type 2 marks a nickname change; the gender change sends 3.
        assertEquals(2, change.getInt("do_type"));
        assertEquals("修改成功", latestToast());

        // receiveResult hands the edit screen's result back to the personal data screen, which
        // then shows the new nick.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("长线客", text(info, R.id.user_info_nick));
    }

    @Test
    public void a5TheGenderIsChosenWithOneTap() throws Exception {
        loggedIn("5003", "13812345678");
        // Overwrites the gender that loggedIn set, so the row starts as unset.
        prefs().edit().putString("member_sex", "未设置").commit();
        stand.server.answer("improveUserInfo", "{\"result\":\"0\",\"msg\":\"\"}");
        UserInfoActivity info = open(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("pw_setting", "1"));
        assertEquals("未设置", text(info, R.id.user_info_gender));
        info.findViewById(R.id.user_info_gender_lay).performClick();
        Intent genderIntent = shadowOf(info).getNextStartedActivity();
        ChooseGenderActivity gender = open(ChooseGenderActivity.class, genderIntent);
        gender.findViewById(R.id.radio1).performClick();
        stand.waitUntil(gender::isFinishing);
        JSONObject change = sent("improveUserInfo");
        assertEquals(3, change.getInt("do_type"));
        // radio1 sends info "2", and the row then shows 女.
        assertEquals("2", change.getString("info"));
        shadowOf(info).receiveResult(genderIntent, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("女", text(info, R.id.user_info_gender));
    }

    @Test
    public void a5TheCityIsChosenFromTheListInTheSettings() throws Exception {
        loggedIn("5002", "13812345678");
        // The answer names the city the tapped row stands for; the test checks the city_id sent
        // and the name stored and shown.
        stand.server.answer("editMemberCity", "{\"result\":\"0\",\"data\":{\"city_id\":\"330100\",\"city_name\":\"杭州市\"}}");
        SettingActivity settings = settings("1");
        settings.findViewById(R.id.rl_city_modify).performClick();
        Intent cityIntent = shadowOf(settings).getNextStartedActivity();
        CityChoose_RegeditActivity cities = open(CityChoose_RegeditActivity.class, cityIntent);
        android.widget.ListView list = cities.findViewById(R.id.country_lvcountry);
        // Searches the adapter for the row named 杭州市. The index stays -1 if the row is absent,
        // which the next assert catches; if the name appeared twice, the last index would win.
        int hangzhou = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("杭州市".equals(((com.norlemex.illdvm.baijiacaifu.model.CitySortModel) list.getAdapter().getItem(i)).getName())) {
                hangzhou = i;
            }
        }
        assertTrue("杭州市 listed", hangzhou >= 0);
        // populateItems lays out the list's child views, so performItemClick has a row to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(hangzhou);
        stand.waitUntil(cities::isFinishing);
        assertEquals("330100", sent("editMemberCity").getString("city_id"));
        assertEquals("杭州市", prefs().getString("cityName", ""));
        shadowOf(settings).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州市", text(settings, R.id.tv_city_modify_txt));
    }

    /** A5: the city list's index letter goes away when the system cancels the touch on the index bar. */
    @Test
    public void a5TheCityIndexLetterGoesAwayWhenTheSystemCancelsTheTouch() throws Exception {
        loggedIn("5003", "13812345678");
        SettingActivity settings = settings("1");
        settings.findViewById(R.id.rl_city_modify).performClick();
        CityChoose_RegeditActivity cities = start(settings, CityChoose_RegeditActivity.class);
        View bar = cities.findViewById(R.id.sidrbar);
        View letter = cities.findViewById(R.id.dialog);
        // Waits for layout so the bar has a real size; the touch then lands on the bar's centre in
        // window coordinates.
        stand.waitUntil(() -> bar.getHeight() > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // ACTION_DOWN shows the letter overlay. ACTION_CANCEL, sent when the system takes the
        // touch away, must hide it again (INVISIBLE) without any ACTION_UP.
        cities.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.VISIBLE, letter.getVisibility());
        cities.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    // ---- A6 log out, delete the account -----------------------------------------------------------

    @Test
    public void a6AMemberLogsOutFromTheAccountSafety() throws Exception {
        // The phone is stored formatted here, and LAST_PHONE after logout holds it without spaces:
        // 138 1234 5678 becomes 13812345678.
        loggedIn("6001", "138 1234 5678");
        stand.server.answer("logOut", "{\"result\":\"0\",\"msg\":\"\"}");
        SettingActivity settings = settings("1");
        settings.findViewById(R.id.rela_PersonalData).performClick();
        AccountSafeActivity safe = start(settings, AccountSafeActivity.class);
        assertEquals("138 1234 5678", text(safe, R.id.user_info_phone));
        safe.findViewById(R.id.btn_reg).performClick();
        View popup = latestPopup().getContentView();
        assertEquals("确定退出百家云股？", text(popup, R.id.dialog_title));
        popup.findViewById(R.id.exit_ok).performClick();
        // isLogin is read with default 1, so 0 shows that logout wrote it.
        stand.waitUntil(() -> prefs().getInt("isLogin", 1) == 0);
        assertEquals("6001", sent("logOut").getString("member_id"));
        assertEquals("0", prefs().getString("member_id", ""));
        assertEquals("13812345678", prefs().getString("LAST_PHONE", ""));
    }

    @Test
    public void a6AMemberDeletesTheAccountAfterAgreeingToTheNotice() throws Exception {
        loggedIn("6002", "13812345678");
        stand.server.answer("LogoffMember", "{\"result\":\"0\",\"msg\":\"\"}");
        AccountSafeActivity safe = open(AccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSafeActivity.class).putExtra("pw_setting", "1"));
        safe.findViewById(R.id.rl_Cancel).performClick();
        CancelAccount1Activity step1 = start(safe, CancelAccount1Activity.class);
        step1.findViewById(R.id.tv_cancel_account1).performClick();
        CancelAccount2Activity step2 = start(step1, CancelAccount2Activity.class);
        assertEquals("确认注销", text(step2, R.id.tv_cancel_account2));
        step2.findViewById(R.id.tv_cancel_account2).performClick();
        // Confirming without ticking the notice only shows a toast; after the tick, the confirm
        // popup appears.
        assertEquals("请点击阅读并同意《示例财经账号注销须知》", ShadowToast.getTextOfLatestToast());

        step2.findViewById(R.id.lin_agree).performClick();
        step2.findViewById(R.id.tv_cancel_account2).performClick();
        View popup = latestPopup().getContentView();
        assertEquals("确定注销此账号？", text(popup, R.id.dialog_title));
        popup.findViewById(R.id.exit_ok).performClick();
        stand.waitUntil(() -> prefs().getInt("isLogin", 1) == 0);
        assertEquals("6002", sent("LogoffMember").getString("member_id"));
        // The default "x" makes an absent key fail the check. Deletion must store an empty
        // LAST_PHONE, unlike logout, which keeps the phone.
        assertEquals("", prefs().getString("LAST_PHONE", "x"));
        assertEquals("0", prefs().getString("MY_LOGIN_STATUS", ""));
    }

    @Test
    public void a6ARefusedLogoutKeepsTheMemberLoggedIn() throws Exception {
        loggedIn("6003", "13812345678");
        stand.server.answer("logOut", "{\"result\":\"2\",\"msg\":\"请稍后再试\"}");
        AccountSafeActivity safe = open(AccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSafeActivity.class).putExtra("pw_setting", "0"));
        safe.findViewById(R.id.btn_reg).performClick();
        latestPopup().getContentView().findViewById(R.id.exit_ok).performClick();
        stand.waitUntil(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused logOut toasts the msg and leaves the login preferences as they were.
        assertEquals(1, prefs().getInt("isLogin", 0));
        assertEquals("6003", prefs().getString("member_id", ""));
    }

    // ---- A7 personal centre -----------------------------------------------------------------------------

    @Test
    public void a7TheHomeAvatarOpensThePersonalCentreWithItsRows() throws Exception {
        // The phone is empty, yet the personal centre still shows the nick and account from the
        // preferences.
        loggedIn("7101", "");
        MainViewPager shell = open(MainViewPager.class);
        shell.findViewById(R.id.rela_userPic).performClick();
        MyActivity my = start(shell, MyActivity.class);
        assertEquals("股友7101", text(my, R.id.tv_nick));
        assertEquals("acc7101", text(my, R.id.tv_account));
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_signin_red).getVisibility());
        my.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.rl_user_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a7AGuestTappingTheAvatarIsAskedToLogIn() throws Exception {
        MainViewPager shell = open(MainViewPager.class);
        shell.findViewById(R.id.rela_userPic).performClick();
        // Without a login, the avatar opens the login screen instead of the personal centre.
        assertEquals(MainLoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a7ThePersonalInfoPageOpensNativeScreensThroughItsBridge() throws Exception {
        loggedIn("7102", "13812345678");
        stand.server.answer("getHomeInfo", homeInfo("\"pw_status\": \"1\""));
        MainViewPager shell = open(MainViewPager.class);
        // Waiting for the home date text makes sure getHomeInfo, here with pw_status "1", has been
        // applied before the test moves on.
        stand.waitUntil(() -> text(shell, R.id.tv_zxrq_date).length() > 0);
        shell.findViewById(R.id.rela_userPic).performClick();
        MyActivity my = start(shell, MyActivity.class);
        my.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = start(my, SettingActivity.class);
        settings.findViewById(R.id.rela_PersonalData).performClick();
        AccountSafeActivity safe = start(settings, AccountSafeActivity.class);
        safe.findViewById(R.id.user_info_manage_lay).performClick();
        DefaultDetailWapActivity page = start(safe, DefaultDetailWapActivity.class);
        WebView web = (WebView) HomeJobsTest.findWebView(page);
        assertEquals("http://wx.stockapp.example/WebH5Page/PersonalInfoCenter?member_id=7102", shadowOf(web).getLastLoadedUrl());
        // The JavaScript interface registered as "wst" is the page activity itself, so the test
        // calls AppModule directly, as the page would.
        DefaultDetailWapActivity bridge = (DefaultDetailWapActivity) shadowOf(web).getJavascriptInterface("wst");

        // Module "nickname" opens EditUserInfoActivity with the current nick and do_type 2;
        // "account" opens the password change with FROM 修改密码.
        bridge.AppModule("nickname", "", "");
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("股友7102", edit.getStringExtra("text"));
        assertEquals(2, edit.getIntExtra("do_type", 0));
        bridge.AppModule("account", "", "");
        Intent password = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginforgetPwdActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("修改密码", password.getStringExtra("FROM"));
    }

    // ---- A8 settings ------------------------------------------------------------------------------------

    @Test
    public void a8TheHomeOpensTheSettingsWhereTheMarketThemeTurnsDark() throws Exception {
        loggedIn("8001", "13812345678");
        MainViewPager shell = open(MainViewPager.class);
        // go_singlechat2 on the home screen opens the settings screen.
        shell.findViewById(R.id.go_singlechat2).performClick();
        SettingActivity settings = start(shell, SettingActivity.class);
        assertEquals("经典白", text(settings, R.id.tv_market_theme_txt));
        settings.findViewById(R.id.rl_market_theme).performClick();
        Intent themeIntent = shadowOf(settings).getNextStartedActivity();
        MarketThemeActivity theme = open(MarketThemeActivity.class, themeIntent);
        theme.findViewById(R.id.rl_black).performClick();
        theme.findViewById(R.id.title_left_btn).performClick();
        assertTrue(theme.isFinishing());
        // Choosing the dark row and going back stores isNight true. The settings label changes
        // only once the theme screen's result is delivered.
        assertTrue(prefs().getBoolean("isNight", false));
        shadowOf(settings).receiveResult(themeIntent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
        assertEquals("暗夜蓝", text(settings, R.id.tv_market_theme_txt));
    }

    @Test
    public void a8AFileInputOnTheAppSettingsPageOpensAPickerWhoseChoiceReachesThePage() throws Exception {
        loggedIn("8003", "13812345678");
        SettingActivity settings = settings("1");
        settings.findViewById(R.id.rl_app_setting).performClick();
        GoAppSettingWebActivity appSettings = start(settings, GoAppSettingWebActivity.class);
        WebView web = appSettings.findViewById(R.id.wv);
        Uri[][] chosen = new Uri[1][];
        // pickerFor returns the picker request the page caused and fills chosen[0] with the Uris
        // the page receives.
        ShadowActivity.IntentForResult picker = MallJobsTest.pickerFor(appSettings, web, chosen);
        // start recorded the app settings screen's controller last, so this is the one to pause
        // and resume.
        org.robolectric.android.controller.ActivityController<?> screen = OPENED.get(OPENED.size() - 1);
        int reloads = shadowOf(web).getReloadInvocations();
        // Stopping before the result and restarting after it mirrors leaving for the picker and
        // coming back. The reload count must stay the same, so returning does not reload the page
        // and lose the choice.
        screen.pause().stop();
        shadowOf(appSettings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
        screen.restart().resume();
        assertArrayEquals(new Uri[] {Uri.parse("content://media/9")}, chosen[0]);
        assertEquals("the page keeps the chosen file", reloads, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void a8ClearingTheCacheEmptiesTheStoredAnswers() throws Exception {
        loggedIn("8002", "13812345678");
        SettingActivity settings = settings("1");
        // A row inserted directly into the request cache gives the clear action something to
        // remove.
        settings.getLocalDataDao().insert(new com.norlemex.baijiacaifu.LocalData(null, "{\"action\":\"getHomeInfo\"}", "{}"));
        assertTrue(settings.getLocalDataDao().count() > 0);
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals(0, settings.getLocalDataDao().count());
        assertTrue(latestToast().startsWith("已成功清除缓存"));
        // After clearing, the row count is 0 and the size label reads 0MB.
        assertEquals("0MB", text(settings, R.id.tv_clear_cache_txt));
    }

    @Test
    public void a8AboutShowsTheVersionStateAndTheSettingsRowsNeedALogin() throws Exception {
        // pw_setting "0" with no login: personal data leads to the login screen, while About stays
        // open to guests.
        SettingActivity settings = settings("0");
        settings.findViewById(R.id.rela_PersonalData).performClick();
        assertEquals(MainLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = start(settings, AboutUsActivity.class);
        about.findViewById(R.id.rl_new_ver).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    // ---- A9 sign-in -------------------------------------------------------------------------------------

    @Test
    public void a9TheHomeSignInEntryShowsTheMonthAndSignsIn() throws Exception {
        loggedIn("9001", "13812345678");
        stand.server.answer("SignInData", signInAnswer("0"));
        MainViewPager shell = open(MainViewPager.class);
        // Waits until home startup has sent vipEndSend before the UserSignIn answer is changed and
        // the sheet is opened.
        stand.waitUntil(() -> stand.server.lastRequest("vipEndSend") != null);
        stand.server.answer("UserSignIn", signInAnswer("1"));
        shell.findViewById(R.id.signin_rukou).performClick();
        View sheet = latestPopup().getContentView();
        // The sheet is filled from the SignInData answer (is_sign "0"), so the test waits for the
        // sign button's text.
        stand.waitUntil(() -> "立即签到".equals(text(sheet, R.id.go_sign)));
        // app_cash 120 and month_grand_total 5 from signInAnswer become these two labels.
        assertEquals("我的牛币：120", text(sheet, R.id.my_money));
        assertEquals("5天", text(sheet, R.id.tv1));
        sheet.findViewById(R.id.go_sign).performClick();
        stand.waitUntil(() -> shell.getSharedPreferences("SIGNIN", Context.MODE_PRIVATE).getInt("has_signin", 0) == 1);
        JSONObject sign = sent("UserSignIn");
        assertEquals(0, sign.getInt("type"));
        // type 0 and nb_num 3 match random_reward 3. The has_signin flag lives in the SIGNIN
        // preferences file, not in data.
        assertEquals(3, sign.getInt("nb_num"));
        assertEquals("获得3牛币", text(sheet, R.id.go_sign));
    }

    @Test
    public void a9TheNewMemberGiftIsOfferedOnceAndLeadsToItsPayPage() throws Exception {
        loggedIn("9002", "13812345678");
        // Swaps the data4 block that has is_show "0" for one that shows the new-member offer at
        // discount price 9.9, which becomes the label 9.9元.
        stand.server.answer("vipEndSend", HomeJobsTest.vipEnd("\"is_pop\": \"0\", \"pop_data\": \"\"").replace(
                "\"data4\":{\"day_num\":\"0\",\"is_show\":\"0\",\"show_type\":\"0\"}",
                "\"data4\":{\"day_num\":\"7\",\"is_show\":\"1\",\"show_type\":\"1\",\"end_date\":\"2024-05-24\","
                        + "\"before_date\":\"2024-05-17\",\"goods_price\":\"99\",\"goods_discount_price\":\"9.9\"}"));
        MainViewPager shell = open(MainViewPager.class);
        stand.waitUntil(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.buy_ok) != null);
        View gift = latestPopup().getContentView();
        assertEquals("新注册用户见面礼", text(gift, R.id.tv1));
        assertEquals("9.9元", text(gift, R.id.now_money));
        // Read with default true, a false value shows that the app wrote this flag when the gift
        // popup appeared.
        assertFalse(prefs().getBoolean("MEMBER_ID90027", true));
        gift.findViewById(R.id.buy_ok).performClick();
        stand.waitUntil(() -> shadowOf(shell).peekNextStartedActivity() != null);
        Intent pay = shadowOf(shell).getNextStartedActivity();
        // buy_ok starts the single pay web screen with activity_id "25" as the extra.
        assertEquals(SinglePayActivityWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("25", pay.getStringExtra("activity_id"));
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** The member data of a MemberLoginIn answer "0" as the login screens read it. */
    static String loginAnswer(String memberId, String phone) {
        // Nick 股友<id> and account acc<id> match what loggedIn writes, so the screens show the same
        // texts whichever way the member got in. The phone goes into member_phone, and an empty
        // one models a member without a phone.
        return "{\"result\":\"0\",\"msg\":\"\",\"data\":{\"member_id\":\"" + memberId + "\",\"member_img\":\"\","
                + "\"member_nick\":\"股友" + memberId + "\",\"member_account\":\"acc" + memberId + "\",\"greeting_word\":\"\","
                + "\"is_vip\":\"0\",\"real_name\":\"\",\"city_name\":\"\",\"is_showinvite\":0,\"is_new\":0,"
                + "\"headlines_show_state\":\"1\",\"member_sex\":\"1\",\"is_login\":\"1\",\"member_phone\":\"" + phone + "\"},"
                + "\"data1\":\"null\",\"data3\":{\"AndroidVer\":\"0\",\"versionDes\":\"\",\"android_download_url\":\"\","
                + "\"AndroidVerName\":\"\",\"AndroidmustVerName\":0,\"android_downloadself_url\":\"\"},\"data8\":\"0\"}";
    }

    /** A SignInData / UserSignIn answer: 5 days this month, 120 coins, today's random reward 3. */
    static String signInAnswer(String isSign) {
        return "{\"result\":\"0\",\"msg\":\"\",\"data\":{\"month_reward\":[{\"days\":\"3\",\"reward\":\"5\",\"type\":\"2\",\"stay\":\"0\"},"
                + "{\"days\":\"7\",\"reward\":\"10\",\"type\":\"0\",\"stay\":\"1\"}],\"app_cash\":\"120\",\"month_grand_total\":\"5\","
                + "\"stage_reward\":\"2\",\"is_sign\":\"" + isSign + "\",\"random_reward\":\"3\"}}";
    }

    /** The sample getHomeInfo answer with one field replaced (e.g. "\"PrivacyVersion\": 3"). */
    static String homeInfo(String field) throws Exception {
        // Example: for "\"PrivacyVersion\": 3" the name is "\"PrivacyVersion\"", everything before
        // the first colon. The pattern then finds that name, a colon with any spaces around it,
        // and a quoted string or an integer, and replaces the first such match with field.
        String name = field.substring(0, field.indexOf(':'));
        String home = new String(java.nio.file.Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getHomeInfo.json")),
                java.nio.charset.StandardCharsets.UTF_8);
        // quoteReplacement keeps a $ or a backslash in field from being read as a group reference.
        String changed = home.replaceFirst(java.util.regex.Pattern.quote(name) + "\\s*:\\s*(\"[^\"]*\"|[0-9-]+)", java.util.regex.Matcher.quoteReplacement(field));
        // Fails when the name is missing from the sample, when its value is not a plain string or
        // integer, or when field equals the text already there.
        assertTrue(name + " in the sample", !changed.equals(home));
        return changed;
    }

    /** Settings as the home opens them (extra pw_setting from getHomeInfo pw_status). */
    static SettingActivity settings(String pwSetting) {
        return open(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("pw_setting", pwSetting));
    }

    static void freshAppState() throws Exception {
        // Pause, stop and destroy mirror a screen leaving. Errors are swallowed per controller, so
        // one failing teardown does not leave the rest open.
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException | Error alreadyGone) {
                // finished or torn down by its own code
            }
        }
        OPENED.clear();
        // These static MainViewPager listeners outlive the screen that set them. They are cleared
        // so that the next test's code never calls into an earlier test's main screen.
        MainViewPager.reCreateListener = null;
        MainViewPager.jumpListener = null;
    }

    /** Leaves the prefs as a login of this member does. */
    static void loggedIn(String memberId, String phone) {
        // commit writes synchronously, so screens opened right afterwards read these values.
        prefs().edit().putString("hasAgree", "1").putBoolean("GUIDE_FIRST", false).putInt("isLogin", 1)
                .putString("member_id", memberId).putString("member_phone", phone).putString("member_nick", "股友" + memberId)
                .putString("member_account", "acc" + memberId).putString("member_sex", "男").commit();
    }

    static MainLoginActivity loginScreenWithPhone(String phone) {
        MainLoginActivity login = open(MainLoginActivity.class);
        ((EditText) login.findViewById(R.id.edit)).setText(phone);
        return login;
    }

    /** Reads the picture as the user does, types it, and returns the sendSMS request (its "datas" is the code the SMS brings). */
    JSONObject passPictureCheck(FragmentActivity activity) throws Exception {
        // The picture dialog uses the tag PushSwitch, the same tag as the privacy dialog on the
        // main screen.
        VerifyCodePicFragmentDialog picture = awaitDialog(activity, "PushSwitch");
        View dialog = picture.getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(pictureText(picture));
        dialog.findViewById(R.id.tv_ok).performClick();
        // Waits for the dialog to leave the fragment manager before reading the latest sendSMS. If
        // no sendSMS was recorded, the json() call fails.
        stand.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("PushSwitch") == null);
        return new JSONObject(stand.server.lastRequest("sendSMS").json());
    }

    /** The four characters the picture shows (what the user reads off it). */
    static String pictureText(VerifyCodePicFragmentDialog picture) throws Exception {
        // picCode is private, so reflection reads the text the dialog drew.
        java.lang.reflect.Field field = VerifyCodePicFragmentDialog.class.getDeclaredField("picCode");
        field.setAccessible(true);
        return (String) field.get(picture);
    }

    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T awaitDialog(FragmentActivity activity, String tag) throws InterruptedException {
        // Polls until the fragment is added. The unchecked cast takes the caller's type, so a
        // fragment of another class fails with ClassCastException where the result is used.
        stand.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    int count(String action) {
        // Counts every recorded request of that action, for example 2 MemberLoginIn after a
        // refused login and its retry.
        return (int) stand.server.requests().stream().filter(r -> action.equals(r.action())).count();
    }

    /** The JSON the app sent for action (the latest one). */
    JSONObject sent(String action) throws Exception {
        // Fails with "no <action> sent" when the server has no such request, rather than with a
        // null pointer.
        StubServer.Request request = stand.server.lastRequest(action);
        assertNotNull("no " + action + " sent", request);
        return new JSONObject(request.json());
    }

    /**
     * Static and shared by every test in the class; freshAppState empties it.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Builds and shows a screen as Android does when it is started; freshAppState closes it again. */
    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        OPENED.add(controller);
        // setup drives the activity through create, start and resume until it is visible, as a
        // real launch would.
        return controller.setup().get();
    }

    /** Builds the screen that from started last, checking its class. */
    static <T extends Activity> T start(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each start consumes one started
        // screen, and the wrong class fails the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static PopupWindow latestPopup() {
        // Returns null when no popup has been shown, which callers such as the a3 test check for.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the latest toast, plain or the app's own (MyToast) layout. */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's own toast layout holds its text in a view with id message; when that view is
        // absent, the plain toast text is read.
        if (toast.getView() != null && toast.getView().findViewById(R.id.message) != null) {
            return text(toast.getView(), R.id.message);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        // The same "data" file the app uses for the login state and for only_see.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
