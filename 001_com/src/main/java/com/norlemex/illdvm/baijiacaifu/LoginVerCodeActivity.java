/*
 * Runs the SMS-code step of login and phone binding: it reads the phone number, status and
 * expected code from the launching Intent, then waits for a four-digit entry. When the entry
 * matches `randomStr`, it builds a request payload, stores it in the activity's `jsonObject` field
 * and posts it through `sendLoginRequest`, which nests that payload under "data" in
 * `buildLoginJson`. `MyStringCallback` turns a successful reply into saved profile preferences,
 * closes the other login screens and opens or rebuilds the main pager. Code-send replies, whether
 * from the Intent, from `MyStringCallback2` or from the "LoginVerCodeActivity_init" bus key, all
 * go through `handleSmsResponse`. That method starts the resend countdown on the shared `timer`.
 * The `submitted` flag and the timer tasks are the state these paths share.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import cn.jpush.android.api.JPushInterface;

import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//验证码登录页面
public class LoginVerCodeActivity extends BaseActivity {
    /**
     * Seconds left before the resend label can be clicked again; reset to 60 whenever a send
     * succeeds, then counted down once per second.
     */
    private int countdown = 60;
    /**
     * Short back-off counter used when the server reports that codes are being requested too
     * often; reset to 3 before each back-off run.
     */
    private int retryCountdown = 3;
    private TextView timeView, titleView;
    private TextView timeGetView;
    /**
     * One timer runs both the 60-second `timeTask` and the 3-second `retryTask`; it is cancelled
     * in `onDestroy`, which also stops any task still scheduled on it.
     */
    Timer timer = new Timer();
    TimerTask timeTask, retryTask;
    Timer retryTimer = new Timer();
    VerificationCodeEditText codeInput;
    /**
     * `randomStr` holds the code the typed digits must equal; it comes from the Intent and can
     * later be replaced through the bus. `response` is the raw send-code reply passed in by the
     * previous screen.
     */
    String randomStr, phone, response, code;
    /**
     * Acts as a one-shot gate: it is true when a submit is allowed, false while a login request is
     * in flight, and set back to true on network errors, "2" and unknown results, and parse
     * failures.
     */
    boolean submitted = true;
    /**
     * Counts parse failures of the login reply; after three counted failures, the next one shows a
     * toast and closes the screen.
     */
    private int errorCount = 0;
    /**
     * Status string from the Intent that picks the submit branch: "-1" opens the set-password
     * screen, "-2" binds the phone, and any other value logs in, with "6" also adding the
     * invitation code.
     */
    private String loginStatus = "";
    AlertDialog dialog;
    /**
     * Static hook that lets other screens close this activity. It is assigned in `initViews` and
     * cleared in `onDestroy`, so callers must null-check it.
     */
    public static FinishListener finishListener;

    /**
     * Non-static inner callback type, so each instance is tied to the activity that created it;
     * `onFinish` is expected to close that activity.
     */
    public abstract class FinishListener {
        //退出该页面
        public abstract void onFinish();
    }

    @Override
    public void initData() {
        // Only inflates the layout; views are looked up later in `initViews`, which depends on
        // this having run first.
        setContentView(R.layout.activity_vercode_login);
    }

    @Override
    public void initViews() {
        // All inputs arrive as Intent extras. "PHONE" is shown as the title and, with spaces
        // removed, is sent as `member_phone` in every request.
        response = getIntent().getStringExtra("response");
        phone = getIntent().getStringExtra("PHONE");
        loginStatus = getIntent().getStringExtra("LOGIN_STATUS");
        code = getIntent().getStringExtra("code");
        randomStr = getIntent().getStringExtra("random_str");

        //返回
        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //输入验证码
        codeInput = (VerificationCodeEditText) findViewById(R.id.am_et);
        // Focuses the code box and opens the keyboard right away so digits can be typed without a
        // tap.
        codeInput.requestFocus();
        codeInput.showKeyBoard(context);

        //电话号码
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(phone);

        //重新发送验证码
        timeView = (TextView) findViewById(R.id.tv_time);
        // Clicking the countdown label opens the picture-verification dialog instead of sending an
        // SMS directly. The label is made unclickable while either countdown runs.
        timeView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (context != null) {
                    //弹出提示框
                    DialogFragment phoneDF = VerifyCodePicFragmentDialog.newInstance(context, getIntent().getStringExtra("PHONE"), "LoginVerCodeActivity", "0");
                    // The dialog cannot be dismissed by back or an outside tap, so the user must
                    // finish or close it explicitly.
                    phoneDF.setCancelable(false);
                    phoneDF.show(getSupportFragmentManager(), "PushSwitch");
                }
            }
        });

        //支持60s获取验证码
        timeGetView = (TextView) findViewById(R.id.tv_time_get);

        // Applies the send-code reply handed over by the previous screen, which starts the
        // 60-second countdown when it reports success. If no expected code was passed in, the next
        // line simulates a tap on the resend label so the picture-verification dialog opens
        // immediately.
        if (context != null) handleSmsResponse(response);
        //没带验证码进来（邀请码登录、旧的手机号页）：先做图形验证，由它发短信验证码
        if (randomStr == null) timeView.performClick();

        // Publishes a listener that finishes this instance; `onDestroy` clears it again so a
        // closed screen is not referenced.
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };

        //更新验证码
        LiveDataBus.get().with("LoginVerCodeActivity_setRandom_str", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                System.out.println("-------LoginVerCodeActivity-------");
                // An empty string is ignored, so the current expected code is kept; any other
                // value, including null, replaces `randomStr`.
                if (!"".equals(text)) {
                    randomStr = text;
                }
            }
        });
        //重新发送验证码
        LiveDataBus.get().with("LoginVerCodeActivity_init", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String response) {
                System.out.println("-------LoginVerCodeActivity-------");
                // Non-empty bus messages are handled exactly like a direct send-code reply, which
                // restarts the countdown on success.
                if (!"".equals(response)) {
                    handleSmsResponse(response);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // All submission logic runs on each change of the code box; `onInputCompleted` is left
        // empty, so reaching four characters is what triggers submission.
        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence content, int beforeLength, int onLength, int afterLength) {
                Log.v("TAG", "onVerCodeChanged=" + loginStatus);

                // Submission needs exactly four characters whose trimmed text equals `randomStr`.
                // For example, "4821" submits when `randomStr` is "4821". Three characters do
                // nothing, and "4822" falls to the mismatch branch below.
                if ((content.length() == 4) && (content.toString().trim().equals(randomStr))) {
                    // Clearing the flag before any request blocks a second submission while the
                    // first is pending.
                    if (submitted) {
                        submitted = false;

                        //进入设置密码界面
                        if (loginStatus.equals("-1")) {
                            Log.v("TAG", "187==");
                            // This branch only opens the password screen and never resets
                            // `submitted`, so later matching input does nothing in this instance.
                            startActivity(new Intent(context, LoginSetPwd2Activity.class)
                                    .putExtra("PHONE", phone).putExtra("FROM", getIntent().getStringExtra("FROM")));
                        }

                        //绑定手机号
                        else if (loginStatus.equals("-2")) {
                            Log.v("TAG", "走接口 绑定手机号去");
                            // The bind payload carries the stored member id (default "0"), the app
                            // version, the phone number without spaces, the client string and the
                            // device brand.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("member_id", preferences.getString("member_id", "0"));
                                jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
                                jsonObject.put("member_phone", phone.replace(" ", ""));
                                jsonObject.put("client", getResources().getString(R.string.client));
                                jsonObject.put("phone_brand_str", Build.BRAND);
                                // The payload is kept in the activity field because
                                // `buildLoginJson` reads it from there and nests it under "data".
                                // If `put` throws, the field keeps whatever it held before.
                                LoginVerCodeActivity.this.jsonObject = jsonObject;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("OpenInstall_e=" + e);
                            }

                            // The bind path posts to the same endpoint with the same
                            // "MemberLoginIn" action as a normal login; the two differ only in the
                            // nested payload.
                            sendLoginRequest();
                        }

                        //直接登录
                        else {
                            // The login payload adds the push registration id, a device id and
                            // brand flags, plus any third-party login fields saved in preferences.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
                                jsonObject.put("member_id", preferences.getString("member_id", "0"));

                                if (!loginStatus.equals("-1")) {
                                    jsonObject.put("member_last_login_type", preferences.getString("THIRD_LAST_LOGIN_TYPE", ""));
                                }

                                jsonObject.put("member_phone", phone.replace(" ", ""));
                                jsonObject.put("registration_id", JPushInterface.getRegistrationID(context));
                                // The device identifier is sent with a literal "_0" suffix
                                // appended.
                                jsonObject.put("mac_ip", MyUtils.getIMEI(context) + "_0");

                                //判断是否vivo手机
                                if ("vivo".equals(Build.BRAND)) {
                                    jsonObject.put("phone_brand", "1");
                                } else {
                                    jsonObject.put("phone_brand", "0");
                                }

                                //添加来源
                                if (!"".equals(getResources().getString(R.string.channelfrom))) {
                                    // `from` and `version` are sent only when the `channelfrom`
                                    // resource is non-empty. The version comes from the package
                                    // info, and a lookup failure sends an empty string.
                                    jsonObject.put("from", getResources().getString(R.string.channelfrom));

                                    String version = "";
                                    PackageManager packageManager = getPackageManager();
                                    try {
                                        version = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        version = "";
                                    }
                                    jsonObject.put("version", version);
                                }

                                //添加邀请码参数
                                if (loginStatus.equals("6")) {
                                    // For status "6", the invitation code from the "YQM" extra is
                                    // added, and it may be null if that extra is absent.
                                    jsonObject.put("invitation_code", getIntent().getStringExtra("YQM"));
                                }
                                // These third-party values default to empty strings when absent
                                // from preferences, so the keys are always present in the payload.
                                jsonObject.put("code", preferences.getString("THIRD_CODE", ""));
                                jsonObject.put("member_nick", preferences.getString("THIRD_NICK", ""));
                                jsonObject.put("member_img", preferences.getString("THIRD_IMG", ""));
                                jsonObject.put("client", getResources().getString(R.string.client));
                                jsonObject.put("phone_brand_str", Build.BRAND);
                                LoginVerCodeActivity.this.jsonObject = jsonObject;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("OpenInstall_e=" + e);
                            }

                            sendLoginRequest();
                        }
                    }
                } else if ((content.length() == 4) && !(content.toString().trim().equals(randomStr))) {
                    // A full-length wrong code shows a toast and clears the box. Clearing it fires
                    // this listener again with empty content, which matches neither length-four
                    // branch.
                    Toast.makeText(LoginVerCodeActivity.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
                    codeInput.setText("");
                }
            }

            @Override
            public void onInputCompleted(CharSequence content) {

            }
        });
    }

    /**
     * The loading dialog is shown before posting, and only the login callback dismisses it, on
     * every result except "5" and on parse failures.
     */
    private void sendLoginRequest() {
        loading.show();

        // If building the body throws, the exception is only printed and `cjson` stays null when
        // passed to `content`.
        String cjson = null;
        try {
            cjson = buildLoginJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON text is posted as the request body under the form-urlencoded media type from
        // `Constants`, to the URL held in the `new_url2` string resource.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(cjson)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Builds the outer request body, for example
     * {"action":"MemberLoginIn","member_phone":"13800000000","data":{...}} for an input of "138
     * 0000 0000". Besides the submit path, `onResume` also sends this same text over the
     * application binder.
     */
    public String buildLoginJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "MemberLoginIn");
        jsonObject.put("member_phone", phone.replace(" ", ""));

        // Third-party fields go at the top level only when a saved third-party nickname exists;
        // otherwise only the action, phone and nested data are sent.
        if (!"".equals(preferences.getString("THIRD_NICK", ""))) {
            jsonObject.put("member_last_login_type", preferences.getString("THIRD_LAST_LOGIN_TYPE", ""));
            jsonObject.put("member_nick", preferences.getString("THIRD_NICK", ""));
            jsonObject.put("member_img", preferences.getString("THIRD_IMG", ""));
            jsonObject.put("code", preferences.getString("THIRD_CODE", ""));
        }

        // The nested data is whatever the submit branch last stored in the field. If no submission
        // has happened, it is whatever that field already held.
        jsonObject.put("data", this.jsonObject);
        Log.v("TAG", "MemberLoginIn getJSONObject=" + jsonObject.toString());
        return jsonObject.toString();
    }

    //关闭软键盘
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise it does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //登录回调事件
    public class MyStringCallback extends StringCallback {

        /**
         * A network failure reopens submission and shows a non-cancelable dialog whose only button
         * exits the whole application through `ApplicationClass`.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "MemberLoginIn onError=" + e.toString());
            submitted = true;
            dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示：").setMessage("请求超时，请检查网络连接").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                //为确定按钮添加事件,执行退出应用操作
                public void onClick(DialogInterface dialog, int which) {
                    ((ApplicationClass) getApplication()).exit();
                }
            }).setCancelable(false).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // `getString` throws when "result" is missing, which sends the reply to the catch
                // block below.
                String result = jsonObject.getString("result");
                Log.v("TAG", "MemberLoginIn_LoginVerCodeActivity=" + jsonObject);
                if ("0".equals(result)) {
                    // On success, the saved third-party login values are cleared so later logins
                    // do not resend them.
                    editor.putString("THIRD_CODE", "").commit();
                    editor.putString("THIRD_IMG", "").commit();
                    editor.putString("THIRD_NICK", "").commit();
                    editor.putString("THIRD_LAST_LOGIN_TYPE", "").commit();
                    String is_login = jsonObject.getJSONObject("data").getString("is_login");
                    editor.putString("member_phone", jsonObject.getJSONObject("data").getString("member_phone")).commit();
                    editor.putString("member_id", jsonObject.getJSONObject("data").getString("member_id")).commit();
                    editor.putString("member_img", jsonObject.getJSONObject("data").getString("member_img")).commit();
                    Log.v("TAG", "login2 member_img=" + preferences.getString("member_img", ""));
                    editor.putString("member_nick", jsonObject.getJSONObject("data").getString("member_nick")).commit();
                    editor.putString("member_account", jsonObject.getJSONObject("data").getString("member_account")).commit();
                    editor.putString("greeting_word", jsonObject.getJSONObject("data").getString("greeting_word")).commit();
                    editor.putString("is_vip", jsonObject.getJSONObject("data").getString("is_vip")).commit();
                    editor.putString("date", "0").commit();
                    editor.putInt("isLogin", 1).commit();
                    editor.putString("real_name", jsonObject.getJSONObject("data").getString("real_name")).commit();
                    editor.putString("city_name", jsonObject.getJSONObject("data").getString("city_name")).commit();
                    editor.putInt("is_showinvite", jsonObject.getJSONObject("data").optInt("is_showinvite")).commit();
                    editor.putInt("is_new", jsonObject.getJSONObject("data").optInt("is_new")).commit();
                    // `headlines_show_state` is parsed with `parseInt`, so a non-numeric value
                    // throws. Preferences committed earlier in this block stay written in that
                    // case.
                    editor.putInt("headlines_show_state", Integer.parseInt(jsonObject.getJSONObject("data").getString("headlines_show_state"))).commit();

                    // The numeric sex code is stored as display text. Values other than "0", "1"
                    // or "2" leave the previous stored value unchanged.
                    String member_sex = jsonObject.getJSONObject("data").getString("member_sex");
                    if ("0".equals(member_sex)) {
                        editor.putString("member_sex", "未设置").commit();
                    } else if ("1".equals(member_sex)) {
                        editor.putString("member_sex", "男").commit();
                    } else if ("2".equals(member_sex)) {
                        editor.putString("member_sex", "女").commit();
                    }

                    // Stock groups are synced only when `is_login` is "0" and "data1" is not the
                    // literal text "null". In that case "data1" is itself a JSON array encoded as
                    // a string.
                    if ("0".equals(is_login) && !jsonObject.getString("data1").equals("null")) {
                        JSONArray data1 = new JSONArray(jsonObject.getString("data1"));
                        syncStockGroups(data1);
                    }

                    // "data3" is a string containing JSON with version and download fields;
                    // `AndroidVer` goes through `parseInt`, and `AndroidmustVerName` must be an
                    // int.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data3"));
                    editor.putInt("AndroidVer", Integer.parseInt(jsonObject1.getString("AndroidVer"))).commit();
                    editor.putString("versionDes", jsonObject1.getString("versionDes")).commit();
                    editor.putString("AndroidUrl", jsonObject1.getString("android_download_url")).commit();
                    editor.putString("AndroidVerName", jsonObject1.getString("AndroidVerName")).commit();
                    editor.putInt("AndroidmustVerName", jsonObject1.getInt("AndroidmustVerName")).commit();
                    editor.putString("android_downloadself_url", jsonObject1.getString("android_downloadself_url")).commit();

                    // This flag is written to a separate preferences file named "data", not
                    // through the shared `editor`.
                    getSharedPreferences("data", MODE_PRIVATE).edit().putString("is_first_BC", "0").commit();

                    editor.putString("banner_type", jsonObject.getString("data8")).commit();

                    // Each null-checked static listener is invoked after the session is saved, so
                    // those screens read the new login state; other login screens are then closed.
                    if (MainActivity.getTouListener != null) {
                        MainActivity.getTouListener.onGetTou();
                    }

                    if (LiveFragment2022.getTouListener != null) {
                        LiveFragment2022.getTouListener.onTouReady();
                    }

                    //关闭登录页面
                    if (MainLoginActivity.instance != null) {
                        MainLoginActivity.instance.finish();
                    }

                    //关闭绑定手机页面
                    if (LoginBindingActivity.instance != null) {
                        LoginBindingActivity.instance.finish();
                    }

                    //关闭密码登录
                    if (LoginPwdActivity.finishListener != null) {
                        LoginPwdActivity.finishListener.onFinish();
                    }

                    //重新创建MainViewPager，否则打开主页面
                    if (MainViewPager.reCreateListener != null) {
                        MainViewPager.reCreateListener.reCreate();
                    } else {
                        // When no main pager is waiting to be rebuilt, a new one is started with
                        // `launchBundle`, whose extras `startPage` copies onto the Intent.
                        startPage(MainViewPager.class, launchBundle);
                    }

                    // The login log request is issued only on the success path, after navigation
                    // has been started.
                    requestLoginLog();

                    if (loading != null) {
                        loading.dismiss();
                    }
                } else if ("2".equals(result)) {
                    // Result "2" reopens submission and shows the server's message, so the user
                    // can enter the code again.
                    submitted = true;
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (loading != null) {
                        loading.dismiss();
                    }
                } else if ("5".equals(result)) {
                    // Result "5" resets the stored session to logged-out defaults, opens the login
                    // screen with "show_pop" set to "0", then exits the application.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                } else {
                    // Any other result reopens submission silently, apart from dismissing the
                    // loading dialog.
                    submitted = true;
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            } catch (Exception e) {
                // Failures one to three only increment the counter, raising `errorCount` from 0 to
                // 3; the fourth failure shows "网络超时请重试" and finishes. Every failure reopens
                // submission.
                submitted = true;
                if (errorCount < 3) {
                    errorCount++;
                } else {
                    Toast.makeText(LoginVerCodeActivity.this, "网络超时请重试", Toast.LENGTH_SHORT).show();
                    finish();
                }

                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss();
                }
            } finally {
                //关闭软键盘
                hideKeyboard();
            }
        }
    }

    //发送验证码回调事件
    public class MyStringCallback2 extends StringCallback {

        /**
         * The send-code failure dialog is shown only while a context exists; its button exits the
         * application.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "sendSMSNew onError=" + e.toString());
            if (context != null) {
                dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示：").setMessage("请求超时，请检查网络连接").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    //为确定按钮添加事件,执行退出应用操作
                    public void onClick(DialogInterface dialog, int which) {
                        ((ApplicationClass) getApplication()).exit();
                    }
                }).setCancelable(false).show();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "sendSMSNew onResponse=" + response);
            // Successful transport replies are parsed exactly like the reply passed in the Intent.
            handleSmsResponse(response);
        }
    }

    //处理发送验证码的返回结果
    private void handleSmsResponse(String response) {
        // Reads a send-code reply by its "result" value: "0" starts the 60-second lockout, "2"
        // shows the message and re-enables the label, "6" starts a short back-off, and anything
        // else shows a generic failure.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");

            if ("0".equals(result)) {
                // The server's message is shown before the countdown starts.
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (loading != null) {
                    loading.dismiss();
                }

                if (timer != null) {
                    if (timeTask != null) {
                        // Any running countdown is cancelled first, so two tasks never decrement
                        // the same counter on the shared timer.
                        timeTask.cancel();
                    }

                    countdown = 60;

                    timeTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each tick runs on the UI thread, one second apart. Starting
                                    // from 60, the label shows "59s" after one second and "1s"
                                    // after 59; on the 60th tick the counter reaches 0, the task
                                    // cancels itself and the label becomes clickable again.
                                    countdown--;
                                    timeView.setText(countdown + "s");
                                    timeView.setClickable(false);
                                    timeGetView.setVisibility(View.VISIBLE);
                                    if (countdown < 1) {
                                        timeTask.cancel();
                                        timeView.setText("获取验证码");
                                        timeView.setClickable(true);
                                        timeGetView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };

                    // The first tick comes after a one-second delay, so the label shows the
                    // previous text until then.
                    timer.schedule(timeTask, 1000, 1000);
                }
            } else if ("2".equals(result)) {
                // On result "2" the label is re-enabled immediately without a countdown.
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (loading != null) {
                    loading.dismiss();
                }
                timeView.setClickable(true);
            } else if ("6".equals(result)) {
                // Shows "3s" right away. The ticks then show "2s", "1s" and "0s", and on the
                // fourth tick the counter reaches -1 and the label is restored, so the back-off
                // lasts about four seconds.
                timeView.setText("3s");
                Toast.makeText(context, "短信发送频繁，请3秒后重试。", Toast.LENGTH_LONG).show();
                if (loading != null) {
                    loading.dismiss();
                }

                if (timer != null) {
                    if (retryTask != null) {
                        retryTask.cancel();
                    }

                    //倒计时3秒
                    retryCountdown = 3;

                    retryTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    retryCountdown--;
                                    timeView.setText(retryCountdown + "s");
                                    timeView.setClickable(false);
                                    timeGetView.setVisibility(View.VISIBLE);
                                    // Stops only below zero, so unlike the main countdown it also
                                    // runs a tick at 0.
                                    if (retryCountdown < 0) {
                                        retryTask.cancel();
                                        timeView.setText("获取验证码");
                                        timeView.setClickable(true);
                                        timeGetView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };

                    // Uses the same `timer` as the main countdown; only the previous back-off task
                    // is cancelled here.
                    timer.schedule(retryTask, 1000, 1000);
                }
            } else {
                // An unknown result re-enables the label so the user can retry.
                Toast.makeText(context, "未知故障，请退出APP重新登录！", Toast.LENGTH_SHORT).show();
                if (loading != null) {
                    loading.dismiss();
                }
                timeView.setClickable(true);
            }
        } catch (Exception e) {
            // A reply that is null, not JSON or missing "result" ends up here; the loading dialog
            // is dismissed and the label is left unchanged.
            e.printStackTrace();
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    @Override
    public void startPage(Class<?> clazz, Bundle data) {
        // Copies the bundle's extras onto the Intent only when it is non-null.
        Intent intent = new Intent(context, clazz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen sends the message built by `buildLeaveRequest` through the
        // application binder, but only when that binder exists.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取焦点
        codeInput.setFocusableInTouchMode(true);
        codeInput.setFocusable(true);
        // Returning to the screen sends the current login body through the application binder when
        // it exists. This text nests whatever `jsonObject` holds at that moment.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLoginJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops any pending ticks before the views go away.
        timer.cancel();
        retryTimer.cancel();
        // Clearing the static hook stops other screens from finishing a destroyed instance.
        finishListener = null;
        super.onDestroy();
    }

    //绑定手机号码回调事件
    public class BindPhoneStringCallback extends StringCallback {
        /**
         * All work in this callback goes through this reference to the owning activity.
         */
        LoginVerCodeActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            // The loading dialog is dismissed before decryption, so it closes even when parsing
            // fails.
            activity.loading.dismiss();
            try {
                //解密
                String str = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
                // The body is decrypted with AES, using the `key` and `iv` string resources, and
                // only then parsed as JSON.
                JSONObject jsonObject = new JSONObject(str);
                String result = jsonObject.getString("result");
                Log.v("TAG", "BindPhoneStringCallback=" + jsonObject.toString());
                if ("0".equals(result)) {
                    Log.v("TAG", "228===" + result);

                    //绑定手机号成功后退出页面
                    activity.finish();

                    //关闭登陆页面
                    if (LoginBindingActivity.finishListener != null) {
                        LoginBindingActivity.finishListener.onFinish();
                    }

                    // The locally entered phone number is saved as the member's phone once binding
                    // succeeds.
                    activity.editor.putString("member_phone", activity.phone).commit();

                    //修改保护账户页面手机状态
                    if (AccountSafeActivity.bindingListener != null) {
                        AccountSafeActivity.bindingListener.onBindingChanged();
                    }

                    //关闭开户页面
                    if (TouristsOpenActivity.finishListener != null) {
                        TouristsOpenActivity.finishListener.onFinish();
                    }

                    //1V1消息
                    if (activity.getIntent().getStringExtra("FROM").equals("1V1")) {
                        // A `staff_type` of "0" opens the chat screen; any other value only shows
                        // a toast.
                        if (activity.preferences.getString("staff_type", "").equals("0")) {
                            activity.startActivity(new Intent(activity, SingleChatActivity.class));
                        } else {
                            Toast.makeText(activity, "销售身份暂未开放，敬请期待…", Toast.LENGTH_SHORT).show();
                        }

                    }
                    //提醒消息
                    else if (activity.getIntent().getStringExtra("FROM").equals("RemindListActivity")) {
                        Intent intent = new Intent(activity, RemindListActivity.class);
                        intent.putExtra("Remind", 1);
                        activity.startActivity(intent);
                    }
                    //单品支付
                    else if (activity.getIntent().getStringExtra("FROM").equals("SinglePayActivityWebActivity")) {
                        // The payment screen is opened with fixed extras for this entry point.
                        activity.startActivity(new Intent(activity, SinglePayActivityWebActivity.class).putExtra("goods_type", "").putExtra("goods_name", "新人注册优惠礼包").putExtra("activity_id", "25"));
                    }
                    //牛币充值
                    else if (activity.getIntent().getStringExtra("FROM").equals("SingleNBRechargeWebActivity")) {
                        activity.startActivity(new Intent(activity, SingleNBRechargeWebActivity.class));
                    }
                    //单品支付 开始支付
                    else if (activity.getIntent().getStringExtra("FROM").equals("SinglePayStrategyWebActivity")) {
                        if (FinancialMasterActivity.goSinglePayListener != null) {
                            FinancialMasterActivity.goSinglePayListener.onSinglePayAction();
                        }
                    } else if (activity.getIntent().getStringExtra("FROM").equals("NoteBookFragment_NotePay")) {
                        if (NoteBookFragment.payListener != null) {
                            NoteBookFragment.payListener.onGoPay();
                        }
                    } else if (activity.getIntent().getStringExtra("FROM").equals("NoteNotOpenActivity_NotePay")) {
                        if (NoteNotOpenActivity.goPayListener2 != null) {
                            NoteNotOpenActivity.goPayListener2.onGoPay();
                        }
                    } else if (activity.getIntent().getStringExtra("FROM").equals("SingleTimeEndWebActivity")) {
                        if (MainActivity.goTimeEndListener != null) {
                            MainActivity.goTimeEndListener.onTimeEnd();
                        }
                    } else if (activity.getIntent().getStringExtra("FROM").equals("IsPopWapActivity")) {
                        if (IsPopFragmentDialog.wapListener != null) {
                            IsPopFragmentDialog.wapListener.onWapJump();
                        }
                    }
                    //单品展示
                    else if (activity.getIntent().getStringExtra("FROM").equals("单品展示页面")) {
                        if (SinglePayWebActivity.goPayWebListener != null) {
                            SinglePayWebActivity.goPayWebListener.onGoPay();
                        }
                    }
                    //支付宝、微信支付无需处理
                    else if (activity.getIntent().getStringExtra("FROM").equals("支付宝") || activity.getIntent().getStringExtra("FROM").equals("微信")) {
                    }
                    //涨停宝支付
                    else if (activity.getIntent().getStringExtra("FROM").equals("涨停宝")) {
                        if (BaseActivityNoNight.goPayListener != null) {
                            BaseActivityNoNight.goPayListener.onPayRequested();
                        }
                    }
                    //涨停宝列表
                    else if (activity.getIntent().getStringExtra("FROM").equals("LimitUpDetailWapActivity")) {
                        Intent intent = new Intent(activity, LimitUpDetailWapActivity.class);
                        activity.startActivity(intent);
                    }
                    //首页轮播图
                    else if (activity.getIntent().getStringExtra("FROM").equals("MainSliderDetailWapActivity")) {
                        String WAPURL = "http://www.stockapp.example/app/Explore/Index/";
                        activity.startActivity(new Intent(activity, MainSliderDetailWapActivity.class).putExtra("wap_detail_url", WAPURL).putExtra("wap_title", "掘金股").putExtra("wap_share", "http://www.stockapp.example/app/AILimitUp/SharePage"));
                    }
                    //直播间、聊天室无需处理
                    else if (activity.getIntent().getStringExtra("FROM").equals("LiveActivity2") || activity.getIntent().getStringExtra("FROM").equals("ChatRoomActivity")) {
                    } else if (activity.getIntent().getStringExtra("FROM").equals("DiagnosisStockDetailActivity2")) {
                        Log.v("TAG", "280=!");
                        // These branches only post a `true` value on a bus key so an open screen
                        // can react; they start no activity here.
                        LiveDataBus.get().with("DiagnosisStockDetailActivity2_shuoba").setValue(true);
                    }
                     /*大家说*/
                    else if (activity.getIntent().getStringExtra("FROM").equals("DaJiaShuoListActivity")) {
                        LiveDataBus.get().with("DaJiaShuoListActivity_fatie").setValue(true);
                    }
                    //第三方登陆绑定手机号
                    else if (activity.getIntent().getStringExtra("FROM").equals("LOGIN_THIRD")) {
                        LiveDataBus.get().with("LDB_LOGIN_THIRD").setValue(true);
                    } else if (activity.getIntent().getStringExtra("FROM").equals("StartActivity")) {
                        LiveDataBus.get().with("JUDGE_BIND_PHONE").setValue(true);
                    }

                    // The server's message is shown on success after the "FROM" routing. Unmatched
                    // "FROM" values skip routing, and the empty branches above skip it on purpose.
                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("2".equals(result)) {
                    // Result "2" only shows the message. Other results, and any exception, end the
                    // callback without visible feedback.
                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }
}
