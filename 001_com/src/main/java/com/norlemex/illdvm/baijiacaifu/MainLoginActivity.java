/*
 * Runs a phone-number login screen. It shows the typed number in 3-4-4 groups, enables login only
 * for a complete number, and requires the agreement checkbox before asking the server whether the
 * number has a password. That check posts VerifyPasswordExistence and then opens either a password
 * page or a picture-verification dialog. Tourist login from the bottom sheet instead builds member
 * and device data in prepareLoginRequest and posts MemberLoginIn; its handler saves the returned
 * profile and version details, records the login type for the next visit, and resends on result 6
 * or a parse failure. The static instance and finishListener let other screens close this one and
 * are cleared only when that same instance is destroyed.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import cn.jpush.android.api.JPushInterface;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses preferences, editor, context, loading and jsonObject inherited from BaseActivity. initData
 * must set the layout before initViews looks up views, and initListeners needs phoneEdit assigned
 * in initViews.
 */
public class MainLoginActivity extends BaseActivity {

    private ImageView closeButton;
    private TextView loginButton;
    private EditText phoneEdit;
    private TextView userAgreementText;
    private TextView privacyAgreementText;
    private ImageView clearAllButton;
    private View lineView;
    private ImageView agreePic;
    private LinearLayout agreementLayout;
    private LinearLayout wxLoginLayout;
    private ImageView last3Pic;
    ImageView last1Pic;
    private ImageView last4Pic;
    private LinearLayout moreLoginLayout;
    private ImageView weiboPic;

    /**
     * Sent as member_last_login_type and, after a successful login, saved as MY_LOGIN_STATUS. The
     * tourist entry sets it to 4, which the next visit marks with last4Pic.
     */
    private String loginType = "";
    /**
     * Toggled by agreeLayout; the login button checks it before any request is sent.
     */
    private boolean agreed = false;
    /**
     * Counts automatic resends after result 6 or an unreadable response. It is only ever
     * incremented, so at most three resends happen for the life of this activity instance.
     */
    private int retryCount = 0;
    /**
     * Empty means a direct, non third-party login. It decides between calling requestLoginLog
     * directly and showing the success toast followed by the bind-phone check.
     */
    private String thirdLoginType = "";

    private LinearLayout wbLoginLayout;
    private LinearLayout qqLoginLayout;
    /**
     * Reentrancy guard for the phone watcher. It is set before the watcher rewrites the text, so
     * the nested onTextChanged caused by setText returns at once and clears it.
     */
    private boolean formatting = false;
    private final String space = " ";
    private LinearLayout agreeLayout;
    /**
     * Set in onCreate and cleared in onDestroy only by the same instance, so a newer login screen
     * keeps its reference when an older one is destroyed.
     */
    public static MainLoginActivity instance;

    /**
     * Login type saved after the last successful login, read from MY_LOGIN_STATUS in initViews to
     * mark the method used last time.
     */
    private String lastLoginStatus = "";

    // 供其他页面关闭登录页
    public abstract class FinishListener {
        public abstract void onFinish();
    }

    /**
     * Static handle that other screens can call to close this login page. It is null before
     * initViews runs and after the owning instance is destroyed.
     */
    public static FinishListener finishListener;

    @Override
    public void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_login_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lineView = (View) findViewById(R.id.view_line);

        loginButton = (TextView) findViewById(R.id.tv_ok);
        // Taps go through onNoDoubleClick. Without the agreement ticked, the agreement row shakes
        // and a toast asks for consent instead of posting.
        loginButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (agreed) {
                    postPasswordCheck();
                } else {
                    shakeView(agreementLayout, 0, 1f, 5f, 1000l);
                    Toast.makeText(context, "请点击同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // setOnClickListener makes a view clickable, so this must come after it. The button stays
        // disabled until the watcher or the prefill sees a full 13-character number.
        loginButton.setClickable(false);

        userAgreementText = (TextView) findViewById(R.id.tv3);
        userAgreementText.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainLoginActivity.this, AgreementUserActivity.class);
                startActivity(intent);
            }
        });
        privacyAgreementText = (TextView) findViewById(R.id.tv4);
        privacyAgreementText.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MainLoginActivity.this, AgreementPrivacyActivity.class);
                startActivity(intent);
            }
        });

        clearAllButton = findViewById(R.id.del_all);
        clearAllButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text also runs the phone watcher; the hidden icon, disabled button
                // and light line are also set directly here.
                phoneEdit.setText("");
                clearAllButton.setVisibility(View.GONE);
                loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                loginButton.setClickable(false);
                lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });

        agreePic = findViewById(R.id.pic_agree);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_xieyi);

        agreeLayout = (LinearLayout) findViewById(R.id.lin_agree);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the checkbox image to match.
                if (!agreed) {
                    agreePic.setImageResource(R.mipmap.img_login_agree);
                    agreed = true;
                } else {
                    agreePic.setImageResource(R.mipmap.img_login_agree_bg);
                    agreed = false;
                }
            }
        });
        phoneEdit = (EditText) findViewById(R.id.edit);
        //填充上次登录的手机号
        if (!preferences.getString("LAST_PHONE", "").equals("")) {
            String phoneNumber = preferences.getString("LAST_PHONE", "");
            // Rebuilds the 3-4-4 display form, e.g. 13812345678 becomes 138 1234 5678 (13
            // characters). The substring calls need a stored value of at least seven characters.
            phoneNumber = phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7, phoneNumber.length());
            Log.v("TAG", "100=" + phoneNumber);
            phoneEdit.setText(phoneNumber);

            phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            loginButton.setBackgroundResource(R.mipmap.img_login_sel);
            loginButton.setClickable(true);
            clearAllButton.setVisibility(View.VISIBLE);
            lineView.setBackgroundColor(Color.parseColor("#666666"));
        }

        // These three stored ints are reset to zero every time the login views are built.
        editor.putInt("position", 0).commit();
        editor.putInt("position_temp", 0).commit();
        editor.putInt("DAY_AND_NIGHT", 0).commit();

        wxLoginLayout = (LinearLayout) findViewById(R.id.go_wx_login);
        // All three third-party login rows start invisible; nothing in this class makes them
        // visible again.
        wxLoginLayout.setVisibility(View.INVISIBLE);
        wbLoginLayout = (LinearLayout) findViewById(R.id.go_wb_login);
        wbLoginLayout.setVisibility(View.INVISIBLE);
        qqLoginLayout = (LinearLayout) findViewById(R.id.rl_qq);
        qqLoginLayout.setVisibility(View.INVISIBLE);
        // Observed with this activity as lifecycle owner, so the callback only fires while the
        // activity is active; a true value triggers requestLoginLog.
        LiveDataBus.get().with("LDB_LOGIN_THIRD").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean o) {
                if (o) {
                    requestLoginLog();
                }
            }
        });

        moreLoginLayout = (LinearLayout) findViewById(R.id.go_more_login);
        moreLoginLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The bottom sheet is built fresh on each tap; its views are bound in bindView
                // once the layout set below is inflated.
                final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        RelativeLayout passwordLayout = (RelativeLayout) view.findViewById(R.id.rl_mm);
                        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.rl_cancel);
                        RelativeLayout touristLayout = (RelativeLayout) view.findViewById(R.id.go_tourist_login);
                        // This local last3Pic is the dialog's own marker and hides the field of
                        // the same name. It is shown when the last login type was 5.
                        ImageView last3Pic = view.findViewById(R.id.pic_last3);

                        if (lastLoginStatus.equals("5")) {
                            last3Pic.setVisibility(View.VISIBLE);
                        }
                        touristLayout.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Tourist login clears the third-party type and uses type 4. On
                                // success requestLoginLog then runs directly, and the next visit
                                // marks last4Pic.
                                thirdLoginType = "";
                                loginType = "4";
                                prepareLoginRequest();
                            }
                        });
                        passwordLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,
                                        LoginAccountPwdActivity.class);
                                startActivity(intent);
                            }
                        });
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                })
                        .setLayoutRes(R.layout.dialog_login_layout)
                        .setDimAmount(0.5F).setCancelOutside(true).setTag("BottomDialog")
                        .show();
            }
        });

        last1Pic = (ImageView) findViewById(R.id.pic_last1);
        last3Pic = (ImageView) findViewById(R.id.iv_last3);
        last4Pic = (ImageView) findViewById(R.id.iv_last4);
        weiboPic = (ImageView) findViewById(R.id.iv_weibo);
        // Turns the recommend flag off on the first visit; the default of true means a missing key
        // is treated as set.
        if (preferences.getBoolean("img_login_recommend", true)) {
            editor.putBoolean("img_login_recommend", false).commit();
        }
        lastLoginStatus = preferences.getString("MY_LOGIN_STATUS", "");
        // Maps the stored type to one marker: 2 shows last1Pic, 1 shows last3Pic and 3 shows
        // weiboPic. Any other non-empty value, such as 4 from tourist login, shows last4Pic, and
        // an empty value shows none.
        if (!"".equals(lastLoginStatus)) {
            if (lastLoginStatus.equals("2")) {
                last1Pic.setVisibility(View.VISIBLE);
            } else if (lastLoginStatus.equals("1")) {
                last3Pic.setVisibility(View.VISIBLE);
            } else if (lastLoginStatus.equals("3")) {
                weiboPic.setVisibility(View.VISIBLE);
            } else {
                last4Pic.setVisibility(View.VISIBLE);
            }
        }

        // Replaced each time initViews runs, so the listener finishes the most recently built
        // login screen.
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    @Override
    public void initData() {
        // initViews looks its views up in this layout, so this must run before it.
        setContentView(R.layout.activity_main_login);
    }

    @Override
    public void initListeners() {
        //手机号按 3-4-4 用空格分隔
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v("TAG", "onTextChanged()之前");
                // The setText below fires this method again; that nested call only resets the flag
                // and leaves the text unchanged.
                if (formatting) {
                    formatting = false;
                    return;
                }

                formatting = true;
                String str = s.toString();
                // Strips every space so the number is regrouped from bare digits, whatever the
                // user inserted or deleted.
                String cotentString = str.replace(space, "");
                String cotentSpaceString = "";
                int j = 0;
                // The first group is three characters, and it gets a trailing space only when more
                // characters follow.
                if (3 < cotentString.length()) {
                    cotentSpaceString += (cotentString.substring(0, 3) + space);
                    j = 3;
                }

                // Each further group of four gets a trailing space only if at least one character
                // follows it, so the result never ends in a space. For 13812345678, i=3 adds 1234
                // and i=7 stops because 11 is not greater than 11, leaving 5678 for the tail.
                for (int i = j; i + 4 < cotentString.length(); i += 4) {
                    cotentSpaceString += (cotentString.substring(i, i + 4)
                            + space);
                    j = i + 4;
                }
                // The tail is whatever remains after j, e.g. 1381 gives 138 1 and 138 stays 138.
                cotentSpaceString += (cotentString.substring(j,
                        cotentString.length()));

                phoneEdit.setText(cotentSpaceString);
                // Puts the cursor at the end after the rewrite, so an edit in the middle of the
                // number also jumps the cursor to the end.
                phoneEdit.setSelection(cotentSpaceString.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG", "afterTextChanged" + s.toString() + ";" + phoneEdit.getText().length());
                //清空按钮显示or隐藏，输入框为空则减小字体
                if (phoneEdit.getText().length() == 13) {
                    loginButton.setBackgroundResource(R.mipmap.img_login_sel);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                    loginButton.setClickable(false);
                }
                // An empty field hides the clear icon, lightens the line and shrinks the font from
                // 32sp to 24sp.
                if (phoneEdit.getText().length() == 0) {
                    clearAllButton.setVisibility(View.GONE);
                    lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    clearAllButton.setVisibility(View.VISIBLE);
                    lineView.setBackgroundColor(Color.parseColor("#666666"));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded here so other code can reach the current login screen.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only when they still belong to this instance, so a newer login screen
        // started before this one is destroyed keeps its references.
        if (instance == this) {
            instance = null;
            finishListener = null;
        }
        super.onDestroy();
    }

    /**
     * Fills the inherited jsonObject with the member and device fields used as the data part of
     * MemberLoginIn, then posts it.
     */
    private void prepareLoginRequest() {
        try {
            JSONObject data = new JSONObject();
            data.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            // Falls back to member id 0 when none is stored.
            data.put("member_id", preferences.getString("member_id", "0"));
            data.put("member_last_login_type", loginType);
            data.put("registration_id", JPushInterface.getRegistrationID(context));
            data.put("mac_ip", MyUtils.getIMEI(context) + "_0");
            data.put("phone_brand_str", Build.BRAND);
            // Exact, case-sensitive brand match: only the string vivo gives phone_brand 1.
            if ("vivo".equals(Build.BRAND)) {
                data.put("phone_brand", "1");
            } else {
                data.put("phone_brand", "0");
            }
            Log.v("TAG", "MemberLoginIn getJSONObject=" + data.toString());
            // client is added after the log line, so the logged JSON does not contain it.
            data.put("client", getResources().getString(R.string.client));
            jsonObject = data;
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("OpenInstall_e=" + e);
        }
        // Also the re-entry point for the resends in MyStringCallback, so each resend rebuilds the
        // data first. If a put above throws, jsonObject keeps its earlier value and the post still
        // happens.
        postLoginRequest();
    }

    private void shakeView(View view, float singleCornerScale, float OtherScale, float TranslateFactor, long shakeDuration) {
        if (view == null) {
            return;
        }
        // Moves the view between 10 px right and 10 px left. Each run lasts 50 ms and 8 reverse
        // repeats give 9 runs, about 450 ms; the view returns to its place when it ends.
        TranslateAnimation translate = new TranslateAnimation(10f, -10f, 0, 0);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        translate.setDuration(50);
        translate.setRepeatCount(8);
        translate.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the leave message through the application's binder when one exists; a JSON error
        // is only logged.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                try {
                    // Re-sends the MemberLoginIn payload on every resume. If jsonObject is still
                    // null, org.json's put leaves out the data key.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(getLoginJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送登录请求
     */
    private void postLoginRequest() {
        // MyStringCallback closes this dialog on error, on results 0 and 2, on unknown results and
        // after the last resend.
        if (null != loading) {
            loading.show();
        }

        // If building the payload fails, json stays null and is still posted.
        String json = null;
        try {
            json =
                    getLoginJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the JSON string as the body with the form-encoded media type; MyStringCallback
        // handles the reply.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build().execute(new MyStringCallback());
    }

    /**
     * Asks the server whether the entered number already has a password; MyStringCallback2 picks
     * the next screen.
     */
    private void postPasswordCheck() {
        String json = null;
        try {
            json =
                    getVerifyPasswordJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build().execute(new MyStringCallback2());
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Extras are added only when a bundle is given.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public String getLoginJson() throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("action", "MemberLoginIn");
        // Wraps the data built by prepareLoginRequest under the MemberLoginIn action.
        jObject.put("data", jsonObject);
        Log.v("TAG", "MemberLoginIn getJSONObject=" + jObject.toString());
        return jObject.toString();
    }

    public String getVerifyPasswordJson() throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("action", "VerifyPasswordExistence");
        jObject.put("member_id", preferences.getString("member_id", "0"));
        jObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // Removes the spaces added by the watcher, so 138 1234 5678 is sent as 13812345678.
        jObject.put("member_phone", phoneEdit.getText().toString().replace(" ", ""));
        Log.v("TAG", "getJSONObject2=" + jObject.toString());
        return jObject.toString();
    }

    /* 登录请求回调 */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "MyStringCallback onError=" + e.toString());
            if (null != loading) loading.dismiss();
            Toast.makeText(MainLoginActivity.this, "网络超时请重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject jsonObject;
            Log.v("TAG", "MyStringCallback onResponse=" + response);
            try {
                Log.v("TAG", "MemberLoginIn_MainLoginActivity=" + response);
                jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");

                // Result codes: "0" is success, "2" shows the server message, "5" clears the
                // stored identity and restarts at login, and "6" retries up to three times. Any
                // other code only closes the loading dialog.
                if ("0".equals(result)) {
                    // optInt yields 0 when is_new is missing, so a response without it takes the
                    // profile-saving branch below.
                    Log.v("TAG", "922=" + ((jsonObject.optInt("is_new") == 0) ? true : false));
                    if (jsonObject.optInt("is_new") == 0) {
                        // Each profile value is committed at once. If a later key is missing,
                        // getString throws; the values already written stay, and the catch below
                        // resends the login.
                        editor.putString("member_id", jsonObject.getJSONObject("data").getString("member_id")).commit();
                        Log.v("TAG", "925=" + preferences.getString("member_id", "0"));
                        editor.putString("member_img", jsonObject.getJSONObject("data").getString("member_img")).commit();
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
                        // headlines_show_state must be a numeric string; a failed parseInt also
                        // lands in the catch that resends.
                        editor.putInt("headlines_show_state", Integer.parseInt(jsonObject.getJSONObject("data").getString("headlines_show_state"))).commit();
                        String sex = jsonObject.getJSONObject("data").getString("member_sex");
                        // Sex codes 0, 1 and 2 are stored as display text; any other code leaves
                        // the previous member_sex in place.
                        if ("0".equals(sex)) {
                            editor.putString("member_sex", "未设置").commit();
                        } else if ("1".equals(sex)) {
                            editor.putString("member_sex", "男").commit();
                        } else if ("2".equals(sex)) {
                            editor.putString("member_sex", "女").commit();
                        }
                        // org.json returns the text null for a JSON null, so stock-group syncing
                        // is skipped when data1 is null.
                        if (!jsonObject.getString("data1").equals("null")) {
                            JSONArray list = new JSONArray(jsonObject.getString("data1"));
                            syncStockGroups(list);
                        }

                        // data3 is read as a string and parsed again as an object holding the
                        // update details.
                        JSONObject version = new JSONObject(jsonObject.getString("data3"));
                        editor.putInt("AndroidVer", Integer.parseInt(version.getString("AndroidVer"))).commit();
                        editor.putString("versionDes", version.getString("versionDes")).commit();
                        editor.putString("AndroidUrl", version.getString("android_download_url")).commit();
                        editor.putString("AndroidVerName", version.getString("AndroidVerName")).commit();
                        editor.putInt("AndroidmustVerName", version.getInt("AndroidmustVerName")).commit();
                        editor.putString("android_downloadself_url", version.getString("android_downloadself_url")).commit();

                        // Writes to the preference file named data, which is opened separately
                        // from the inherited preferences.
                        SharedPreferences mSharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                        mSharedPreferences.edit().putString("is_first_BC", "0").commit();
                        editor.putString("banner_type", jsonObject.getString("data8")).commit();
                    }

                    if (!"".equals(thirdLoginType)) {
                        MyToast.showToast(MainLoginActivity.this, R.mipmap.ico_topup_succeed, "登录成功", 0);
                    }
                    // Recorded before the follow-up request so that the next visit marks this
                    // login type.
                    editor.putString("MY_LOGIN_STATUS", loginType).commit();

                    if (thirdLoginType.equals("")) {
                        requestLoginLog();
                    } else {
                        // Third-party logins go through the bind-phone check first; its callback
                        // runs requestLoginLog only while context is still set.
                        NetWork.checkBindPhoneThenStart(MainLoginActivity.this, "LOGIN_THIRD", new NetWork.MyCallback() {
                            @Override
                            public void onBindPhoneNotShown() {
                                if (context != null) {
                                    requestLoginLog();
                                }
                            }
                        });
                    }
                    if (null != loading) {
                        if (loading.isShowing()) loading.dismiss();
                    }

                } else if ("2".equals(result)) {

                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (null != loading)
                        if (loading.isShowing()) loading.dismiss();

                } else if ("5".equals(result)) {

                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    // After clearing the stored identity, starts a fresh login screen with
                    // show_pop 0 and then calls the application's exit.
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();

                } else if ("6".equals(result)) {

                    // A resend goes through prepareLoginRequest, which shows the loading dialog
                    // again; after three resends the user gets a timeout toast instead.
                    if (retryCount < 3) {
                        retryCount++;
                        prepareLoginRequest();
                    } else {
                        Toast.makeText(MainLoginActivity.this, "网络超时请重试", Toast.LENGTH_LONG).show();
                        if (null != loading) if (loading.isShowing()) loading.dismiss();
                    }

                } else {
                    if (null != loading) if (loading.isShowing()) loading.dismiss();
                }

            } catch (Exception e) {
                // Any parse or missing-key failure, including one partway through saving the
                // profile, is handled the same way as result 6.
                System.out.println("Exception===" + e);
                if (retryCount < 3) {
                    retryCount++;
                    prepareLoginRequest();
                } else {
                    Toast.makeText(MainLoginActivity.this, "网络超时请重试", Toast.LENGTH_LONG).show();
                    if (null != loading) if (loading.isShowing()) loading.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    public class MyStringCallback2 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Only logs and closes the loading dialog; no toast is shown for this request.
            Log.v("TAG", "VerifyPasswordExistence onError=" + e.toString());
            if (null != loading) loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject jsonObject;
            Log.v("TAG", "VerifyPasswordExistence response=" + response);
            // Closed before parsing, so no outcome below leaves the dialog open.
            loading.dismiss();
            try {
                jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                Log.v("TAG", "VerifyPasswordExistence JSON=" + jsonObject);
                if ("0".equals(result)) {
                    // A data value of 1 means the number has a password. Any other value,
                    // including a missing key, leads to code login.
                    if (jsonObject.optString("data").equals("1")) {
                        //有密码，进输入密码页面
                        startActivity(new Intent(context, LoginPwdActivity.class)
                                .putExtra("PHONE", phoneEdit.getText().toString().trim()));

                    } else {
                        //无密码，发验证码登录
                        DialogFragment verifyCodePicFragmentDialog = VerifyCodePicFragmentDialog.newInstance(
                                context, phoneEdit.getText().toString(), "MainLoginActivity",
                                "0"
                        );
                        // The dialog cannot be cancelled and receives the phone text with its
                        // spaces, together with the source tag MainLoginActivity and 0.
                        verifyCodePicFragmentDialog.setCancelable(false);
                        verifyCodePicFragmentDialog.show(getSupportFragmentManager(), "PushSwitch");
                    }
                }

            } catch (Exception e) {
                // A non-zero result or bad JSON leaves the user on this screen with nothing shown.
                e.printStackTrace();
            }
        }
    }
}
