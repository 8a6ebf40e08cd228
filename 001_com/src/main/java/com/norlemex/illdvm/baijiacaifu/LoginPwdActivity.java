/*
 * Password login screen: the phone number arrives as the "PHONE" intent extra, the user types a
 * password, and the login button posts a MemberLoginIn request and handles the reply. A
 * TextWatcher on the password field gates the login button and shows or hides the clear and reveal
 * icons. On success, onResponse clears local search and watchlist tables, stores profile and
 * version fields in preferences, and closes other login screens before moving to MainViewPager.
 * initViews must run before initListeners, because the watcher is attached to pwdEdit, which
 * initViews assigns.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cn.jpush.android.api.JPushInterface;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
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

/**
 * 密码登录页面
 */
public class LoginPwdActivity extends BaseActivity {
    private EditText pwdEdit;
    private ImageView clearButton;
    private ImageView lookPwdButton;
    private TextView loginButton;
    private View underline;
    /**
     * Static handle that other screens can call to close this activity; onDestroy sets it back to
     * null so the static field stops holding the destroyed activity.
     */
    public static FinishListener finishListener;

    /**
     * Starts false, matching the field's default hidden-password state; each tap on lookPwdButton
     * flips it together with the transformation method.
     */
    private boolean pwdVisible = false;// 密码可见标记

    @Override
    public void initData() {
        setContentView(R.layout.activity_pwd_login);
    }

    @Override
    public void initViews() {
        View leftView = this.findViewById(R.id.pic_back);
        leftView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        //前往验证码登录
        View goUseyzmBtn = this.findViewById(R.id.go_use_yzm);
        goUseyzmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hands the same phone number to the picture-code dialog and tags the caller as
                // "LoginPwdActivity" so the dialog can tell which screen opened it.
                DialogFragment yDialog = VerifyCodePicFragmentDialog.newInstance(context, getIntent().getStringExtra("PHONE"), "LoginPwdActivity", "0");
                yDialog.setCancelable(false);
                yDialog.show(getSupportFragmentManager(), "PushSwitch");
            }
        });

        //登录
        loginButton = (TextView) this.findViewById(R.id.tv_ok);
        loginButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // Builds the request payload into the inherited jsonObject field, which
                    // buildLoginJson later wraps under "data". If a put fails partway,
                    // requestLogin still runs and sends whatever jsonObject already held.
                    JSONObject loginData = new JSONObject();
                    loginData.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
                    loginData.put("member_id", preferences.getString("member_id", "0"));
                    loginData.put("member_last_login_type", "7");
                    // Spaces are stripped from the phone, so "138 0000 0000" is sent as
                    // "13800000000".
                    loginData.put("member_phone", getIntent().getStringExtra("PHONE").replace(" ", ""));
                    loginData.put("phone_brand_str", Build.BRAND);
                    // The password is trimmed, so "  abc " is sent as "abc".
                    loginData.put("member_pw", pwdEdit.getText().toString().trim());
                    loginData.put("registration_id", JPushInterface.getRegistrationID(context));
                    // The device ID is sent with a fixed "_0" suffix.
                    loginData.put("mac_ip", MyUtils.getIMEI(context) + "_0");
                    if ("vivo".equals(Build.BRAND)) {
                        loginData.put("phone_brand", "1"); // 是否是vivo 手机：0 不是 1 是
                    } else {
                        loginData.put("phone_brand", "0"); // 是否是vivo 手机：0 不是 1 是
                    }
                    loginData.put("client", getResources().getString(R.string.client));
                    jsonObject = loginData;
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("OpenInstall_e=" + e);
                }
                requestLogin();
            }
        });
        // Must come after setOnClickListener, because setting a click listener makes a view
        // clickable again. The TextWatcher re-enables the button once the field holds at least one
        // character.
        loginButton.setClickable(false);

        //删除密码
        clearButton = (ImageView) this.findViewById(R.id.del_pwd_all);
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text also fires the TextWatcher, which hides both icons and resets
                // the size. The explicit resets below repeat part of that state.
                pwdEdit.setText("");
                clearButton.setVisibility(View.GONE);
                loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                loginButton.setClickable(false);
                underline.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        //查看密码
        lookPwdButton = (ImageView) this.findViewById(R.id.look_pwd);
        lookPwdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps between showing the raw text and masking it, updating the icon to match
                // the new state.
                if (!pwdVisible) {
                    lookPwdButton.setImageResource(R.mipmap.ico_login_password_seen);
                    pwdVisible = true;
                    //设置EditText文本为可见的
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    lookPwdButton.setImageResource(R.mipmap.ico_login_password_unseen);
                    pwdVisible = false;
                    //设置EditText文本为隐藏的
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Assigned after the click listeners above are installed; this works because those
        // listeners read underline and pwdEdit only when clicked, not at setup.
        underline = findViewById(R.id.view_line2);
        pwdEdit = (EditText) this.findViewById(R.id.edit_pwd);

        // The anonymous instance belongs to a non-static inner class, so it keeps a reference to
        // this activity until onDestroy clears it.
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    /**
     * Non-static inner abstract class, so an instance can only be created from within a
     * LoginPwdActivity instance.
     */
    public abstract class FinishListener {
        public abstract void onFinish();
    }


    /**
     * 监听密码输入变化
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Log.v("TAG", "afterTextChanged;" + pwdEdit.getText().length());
            if (pwdEdit.getText().length() >= 1) {
                loginButton.setBackgroundResource(R.mipmap.img_login_sel);
                loginButton.setClickable(true);
                underline.setBackgroundColor(Color.parseColor("#666666"));
            } else {
                loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                loginButton.setClickable(false);
                underline.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            // Empty text hides the clear and reveal icons and uses 24sp for the hint. Any
            // character switches to 32sp and shows both icons.
            if (pwdEdit.getText().length() == 0) {
                clearButton.setVisibility(View.GONE);
                lookPwdButton.setVisibility(View.GONE);
                pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                lookPwdButton.setVisibility(View.VISIBLE);
                pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    @Override
    public void initListeners() {
        // Needs pwdEdit, which initViews assigns, so this must be called after initViews.
        pwdEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // Extras are copied only when a bundle is given; a null bundle starts the page with a bare
        // intent.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Wraps the inherited jsonObject as {"action":"MemberLoginIn","data":...}. If the login button
     * has not yet filled jsonObject, "data" carries whatever that field currently holds.
     */
    public String buildLoginJson() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "MemberLoginIn");
        request.put("data", jsonObject);
        Log.v("TAG", "MemberLoginIn getJSONObject");
        return request.toString();
    }


    private void requestLogin() {
        // Shows the loading indicator before sending. Each response branch and the error path are
        // responsible for dismissing it, except the "5" branch, which ends the app instead.
        loading.show();
        String json = null;
        try {
            // If building fails, json stays null and the post still goes out with that content.
            json = buildLoginJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Counts responses that threw while being parsed. It is never reset here, so failures add up
     * across attempts while the activity lives.
     */
    private int retryCount = 0;

    //登录请求回调
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("MemberLoginIn onError:" + e.getMessage());
            // Any transport failure shows a non-cancelable dialog whose only button calls exit()
            // on the application object, so there is no retry from this screen.
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("提示：")
                    .setMessage("请求超时，请检查网络连接")
                    .setPositiveButton("我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ApplicationClass) getApplication()).exit();
                                }
                            })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void onResponse(String response, int id) {
            System.out.println("response===" + response);
            try {
                // Branches on the "result" string: "0" means success, "2" shows the server
                // message, "5" clears the stored identity and returns to MainLoginActivity, and
                // any other value only hides the loading indicator.
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                Log.v("TAG", "MemberLoginIn_LoginPwdActivity=" + jsonObject);
                if ("0".equals(result)) {
                    // Local watchlist and search-history tables are wiped before the new account's
                    // data is stored.
                    getZiXuanDao().deleteAll();
                    getSearchHistoryDao().deleteAll();
                    daoSession.getFutureKLineSearchHistoryDao().deleteAll();//删除过去搜索历史记录
                    String is_login = jsonObject.getJSONObject("data").getString("is_login");
                    // Each commit() writes synchronously. If a later getString throws because a
                    // key is missing, the values already committed stay saved and control jumps to
                    // the catch block.
                    editor.putString("member_id", jsonObject.getJSONObject("data").getString("member_id")).commit();
                    editor.putString("member_img", jsonObject.getJSONObject("data").getString("member_img")).commit();
                    Log.v("TAG", "login2 member_img=" + preferences.getString("member_img", ""));
                    editor.putString("member_nick", jsonObject.getJSONObject("data").getString("member_nick")).commit();
                    editor.putString("member_account", jsonObject.getJSONObject("data").getString("member_account")).commit();
                    editor.putString("greeting_word", jsonObject.getJSONObject("data").getString("greeting_word")).commit();
                    editor.putString("is_vip", jsonObject.getJSONObject("data").getString("is_vip")).commit();
                    editor.putString("date", "0").commit();
                    editor.putInt("isLogin", 1).commit();//1为登录，0为没有登录
                    editor.putString("real_name", jsonObject.getJSONObject("data").getString("real_name")).commit();
                    editor.putString("city_name", jsonObject.getJSONObject("data").getString("city_name")).commit();
                    editor.putInt("is_showinvite", jsonObject.getJSONObject("data").optInt("is_showinvite")).commit();
                    editor.putInt("is_new", jsonObject.getJSONObject("data").optInt("is_new")).commit();
                    // A non-numeric headlines_show_state makes parseInt throw, which also lands in
                    // the catch block.
                    editor.putInt("headlines_show_state", Integer.parseInt(jsonObject.getJSONObject("data").getString("headlines_show_state"))).commit();
                    String member_sex = jsonObject.getJSONObject("data").getString("member_sex");
                    // Maps the sex code to a display label: "0" becomes unset, "1" male, "2"
                    // female. Any other code leaves the previously stored label unchanged.
                    if ("0".equals(member_sex)) {
                        editor.putString("member_sex", "未设置").commit();
                    } else if ("1".equals(member_sex)) {
                        editor.putString("member_sex", "男").commit();
                    } else if ("2".equals(member_sex)) {
                        editor.putString("member_sex", "女").commit();
                    }

                    // data1 is parsed only when is_login is "0" and data1 is not the literal
                    // string "null". syncStockGroups then handles the resulting array.
                    if ("0".equals(is_login) && !jsonObject.getString("data1").equals("null")) {//有自选
                        JSONArray dataArr = new JSONArray(jsonObject.getString("data1"));
                        syncStockGroups(dataArr);
                    }

                    // data3 is a JSON string holding the version info, so it is parsed separately
                    // before its fields are stored.
                    JSONObject object3 = new JSONObject(jsonObject.getString("data3"));
                    editor.putInt("AndroidVer", Integer.parseInt(object3.getString("AndroidVer"))).commit();
                    editor.putString("versionDes", object3.getString("versionDes")).commit();
                    editor.putString("AndroidUrl", object3.getString("android_download_url")).commit();
                    editor.putString("AndroidVerName", object3.getString("AndroidVerName")).commit();
                    editor.putInt("AndroidmustVerName", object3.getInt("AndroidmustVerName")).commit();
                    editor.putString("android_downloadself_url", object3.getString("android_downloadself_url")).commit();
                    getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("is_first_BC", "0").commit();//登录完以后将Tou首页提示记录下来
                    editor.putString("banner_type", jsonObject.getString("data8")).commit();
                    //回调获取的推送头条
                    if (MainActivity.getTouListener != null) {
                        MainActivity.getTouListener.onGetTou();
                    }
                    if (LiveFragment2022.getTouListener != null) {
                        LiveFragment2022.getTouListener.onTouReady();//回调获得Tou头条
                    }
                    // Closes the other login screens that may still be on the back stack, so
                    // returning does not land on them.
                    if (MainLoginActivity.instance != null) {
                        MainLoginActivity.instance.finish();
                    }
                    if (LoginBindingActivity.instance != null) {
                        LoginBindingActivity.instance.finish();
                    }

                    Log.v("TAG", "123");
                    // If a MainViewPager listener is registered, it is asked to recreate itself;
                    // otherwise MainViewPager is started fresh with launchBundle.
                    if (MainViewPager.reCreateListener != null) {
                        Log.v("TAG", "123456");
                        MainViewPager.reCreateListener.reCreate();
                    } else {
                        startPage(MainViewPager.class, launchBundle);
                    }
                    requestLoginLog();
                    if (loading != null) {//取消等待动画
                        loading.dismiss();
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    //取消等待动画
                    if (loading != null) {
                        loading.dismiss();
                    }
                } else if ("5".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Resets the identity to the logged-out values, with member_id "0" and isLogin
                    // 0, before opening MainLoginActivity with show_pop "0" and calling exit().
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();//1为登录，0为没有登录
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                } else {
                    if (loading != null) {//取消等待动画
                        loading.dismiss();
                    }
                }
            } catch (Exception e) {
                // No new request is sent here; the counter only decides when to give up. The first
                // three failures raise the count to 1, 2 and 3, and the fourth finds 3, so it
                // shows the timeout toast and finishes the activity.
                if (retryCount < 3) {
                    retryCount++;
                } else {
                    Toast.makeText(LoginPwdActivity.this, "网络超时请重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
                e.printStackTrace();
                if (loading != null) {//取消等待动画
                    loading.dismiss();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The binder may still be null if the application has not set it, so the message is
            // sent only when both context and binder exist.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置焦点
        pwdEdit.setFocusableInTouchMode(true);
        pwdEdit.requestFocus();
        // The keyboard is requested after a 200 ms delay rather than immediately. The timer
        // cancels itself after its single run, so its thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) pwdEdit.
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs on the Timer's own thread, not the UI thread.
                inputManager.showSoftInput(pwdEdit, 0);
                timer.cancel();
            }

        }, 200);
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                // Sends the same MemberLoginIn string built by buildLoginJson through the
                // application's binder each time the screen resumes, whenever a binder exists.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLoginJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
    }
}
