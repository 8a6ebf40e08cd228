/*
 * Runs the account-and-password login screen. Text watchers and focus listeners keep the clear
 * buttons, the divider colours, the font sizes and the login button's enabled state in step with
 * what is typed. A tap on the login button builds a JSON data object, stores it in the inherited
 * jsonObject field, and calls requestLogin, which wraps it and posts it with OkHttpUtils.
 * MyStringCallback then reads the reply by result code: it either saves the member's profile and
 * version data to shared preferences and opens MainViewPager, or shows the server message, or
 * clears the session.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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

public class LoginAccountPwdActivity extends BaseActivity{

    /**
     * Counts replies whose parsing threw. Each of the first three failures only raises the count
     * from 0 up to 3 and hides the loading view; the next failure, with the count at 3, shows a
     * timeout toast and closes the screen.
     */
    private int retryCount = 0;

    //手机号或邮箱
    private EditText accountEdit;
    //密码
    private EditText passwordEdit;
    //登录
    private TextView loginButton;
    //清除手机号
    private ImageView clearAccountButton;
    /**
     * Looked up in initViews but not used anywhere else in this class.
     */
    private LinearLayout editLayout;
    //清除密码
    private ImageView clearPasswordButton;
    //隐藏密码
    private ImageView passwordToggle;
    //密码是否可见
    private boolean passwordVisible = false;
    //手机号分割线
    private View accountLine;
    //密码分割线
    private View passwordLine;


    @Override
    public void initViews() {

        editLayout = (LinearLayout) findViewById(R.id.lin_edit1);

        clearAccountButton = findViewById(R.id.del_all);
        // Clearing the account also disables the login button straight away, since a login needs a
        // non-empty account; the text watcher then sees the empty field too.
        clearAccountButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                accountEdit.setText("");
                clearAccountButton.setVisibility(View.GONE);
                loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                loginButton.setClickable(false);
                accountLine.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        accountLine = findViewById(R.id.view_line);

        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //确定登录
        loginButton = findViewById(R.id.tv_ok);
        loginButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The data object is built only when the button is tapped, so it always carries
                // the current field values and the current stored member_id, which defaults to
                // "0".
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
                    jsonObject.put("member_id", preferences.getString("member_id", "0"));
                    jsonObject.put("member_last_login_type", "5");

                    String phone_brand_str=Build.BRAND;
                    jsonObject.put("phone_brand_str",phone_brand_str);
                    // Every space is removed from the account, so "138 0000 1111" is sent as
                    // "13800001111"; the password is only trimmed at its two ends.
                    jsonObject.put("member_account",accountEdit.getText().toString().replace(" ",""));
                    jsonObject.put("member_pw", passwordEdit.getText().toString().trim());
                    String registrationId = JPushInterface.getRegistrationID(context);
                    jsonObject.put("registration_id", registrationId);
                    // The device identifier from MyUtils is sent with "_0" appended.
                    jsonObject.put("mac_ip", MyUtils.getIMEI(context)+"_0");
                    // The comparison is exact and case-sensitive: only a brand string of exactly
                    // "vivo" sends "1", and every other brand sends "0".
                    if ("vivo".equals(phone_brand_str)) {
                        jsonObject.put("phone_brand", "1");
                    }else {
                        jsonObject.put("phone_brand", "0");
                    }
                    jsonObject.put("client", getResources().getString(R.string.client));
                    // The object is handed over through the inherited field because buildLoginBody
                    // reads it from there instead of taking it as a parameter.
                    LoginAccountPwdActivity.this.jsonObject = jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("OpenInstall_e="+e);
                }
                // Runs even when building the object threw, in which case the field keeps whatever
                // object it held before.
                requestLogin();
            }
        });
        // Starts disabled; only the text watchers turn it on once both fields are long enough.
        loginButton.setClickable(false);

        clearPasswordButton = findViewById(R.id.del_pwd_all);
        // Same as the account clear button: emptying the password makes the six-character minimum
        // fail, so the button is disabled here as well.
        clearPasswordButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.GONE);
                loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                loginButton.setClickable(false);
                passwordLine.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });

        //显示密码
        passwordToggle = findViewById(R.id.look_pwd);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches between showing the password as plain text and masking it, and swaps
                // the eye icon to match; passwordVisible holds which mode is current.
                if (!passwordVisible) {
                    passwordToggle.setImageResource(R.mipmap.ico_login_password_seen);
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setImageResource(R.mipmap.ico_login_password_unseen);
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        passwordLine = findViewById(R.id.view_line2);

        accountEdit = (EditText) findViewById(R.id.edit_account);
        passwordEdit = (EditText) findViewById(R.id.edit_pwd);
    }

    /**
     * Only sets the layout; the view lookups and listeners are done in initViews and
     * initListeners.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_account_pwd_login);
    }

    @Override
    public void initListeners() {

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG","afterTextChanged"+s.toString()+";"+accountEdit.getText().length());
                // The login button is enabled only when the account has at least one character and
                // the password at least six. For example, account "a" with password "12345" stays
                // disabled, and "123456" enables it. The same check sits in both watchers because
                // an edit to either field can change the result.
                if(accountEdit.getText().length()>=1&&passwordEdit.getText().length()>=6){
                    loginButton.setBackgroundResource(R.mipmap.img_login_sel);
                    loginButton.setClickable(true);
                }else {
                    loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                    loginButton.setClickable(false);
                }
                // An empty field shows the smaller 24sp text and the light divider and hides the
                // clear button; any text switches to 32sp, the dark divider and a visible clear
                // button.
                if(accountEdit.getText().length()==0) {
                    clearAccountButton.setVisibility(View.GONE);
                    accountLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                    accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
                }else {
                    clearAccountButton.setVisibility(View.VISIBLE);
                    accountLine.setBackgroundColor(Color.parseColor("#666666"));
                    accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG","afterTextChanged;"+passwordEdit.getText().length());
                if(accountEdit.getText().length()>=1&&passwordEdit.getText().length()>=6){
                    loginButton.setBackgroundResource(R.mipmap.img_login_sel);
                    loginButton.setClickable(true);
                }else {
                    loginButton.setBackgroundResource(R.mipmap.img_login_nor);
                    loginButton.setClickable(false);
                }
                // Besides the clear button, the show-password toggle is also hidden while the
                // password is empty and shown once it has text.
                if(passwordEdit.getText().length()==0) {
                    clearPasswordButton.setVisibility(View.GONE);
                    passwordLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                    passwordToggle.setVisibility(View.GONE);
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);

                }else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    passwordLine.setBackgroundColor(Color.parseColor("#666666"));
                    passwordToggle.setVisibility(View.VISIBLE);
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);

                }
            }
        });

        // The clear button is shown only while the field has focus and is not empty, so moving
        // focus to the other field hides it.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("TAG","111==" + hasFocus);
                if (hasFocus&&accountEdit.getText().length()>0) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("TAG","222==" + hasFocus);
                if (hasFocus&&passwordEdit.getText().length()>0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, so the account field is the one that takes keyboard
        // input when the screen comes back.
        accountEdit.setFocusableInTouchMode(true);
        accountEdit.requestFocus();//获取焦点
        //键盘立即弹出
        final Timer timer = new Timer();
        // The keyboard is asked for 200 ms later on the Timer's thread, giving the focused field
        // time to be ready; the task cancels its own timer, so it runs once per resume.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) accountEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(accountEdit, 0);
                boolean isOpen = inputManager.isActive();
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Wraps the stored data object as {"action":"MemberLoginIn","data":{...}} and returns it as a
     * string; it must be called after the login tap has set jsonObject.
     */
    public String buildLoginBody() throws JSONException {
        //登  录
        JSONObject getJSONObject = new JSONObject();
        getJSONObject.put("action", "MemberLoginIn");
        getJSONObject.put("data", jsonObject);
        Log.v("TAG", "MemberLoginIn getJSONObject built");
        return getJSONObject.toString();
    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void requestLogin() {
        // The loading view is shown before the request; each branch of MyStringCallback.onResponse
        // except the result "5" branch hides it again.
        loading.show();
        String requestBody = null;
        try {
            requestBody = buildLoginBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a string body with the form-urlencoded media type from Constants, to the URL
        // held in the new_url2 string resource; the reply comes back through MyStringCallback.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                // Url
                .url(getResources().getString(R.string.new_url2))
                // 传递的json字符串
                .content(requestBody)
                .build()
                // 发送请求
                .execute(new MyStringCallback());
    }


    /**
     * Handles the login reply. Errors at the request level go to onError; any exception thrown
     * while reading the body, such as a missing key or a number that will not parse, ends up in
     * the catch block of onResponse.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // The dialog cannot be dismissed with back, so its one button, which calls exit on the
            // application, is the only way out.
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("提示：")
                    .setMessage("请求超时，请检查网络连接")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((ApplicationClass) getApplication()).exit();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void onResponse(String response, int i) {
            JSONArray data1;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");//返回结果码
                Log.v("TAG", "MemberLoginIn_LoginAccountPwdActivity=" + jsonObject);
                // Result "0" means success. Each preference is committed as soon as it is read, so
                // if a later key is missing, the values committed before it stay saved when
                // control jumps to the catch block.
                if ("0".equals(result)) {
                    String is_login = jsonObject.getJSONObject("data").getString("is_login");
                    //登录成功
                    editor.putString("member_id", jsonObject.getJSONObject("data").getString("member_id")).commit();//会员id
                    editor.putString("member_img", jsonObject.getJSONObject("data").getString("member_img")).commit();//会员头像

                    Log.v("TAG","login2 member_img="+preferences.getString("member_img",""));
                    editor.putString("member_nick", jsonObject.getJSONObject("data").getString("member_nick")).commit();//会员昵称
                    editor.putString("member_account", jsonObject.getJSONObject("data").getString("member_account")).commit();//会员账号
                    editor.putString("greeting_word", jsonObject.getJSONObject("data").getString("greeting_word")).commit();//签名
                    editor.putString("is_vip", jsonObject.getJSONObject("data").getString("is_vip")).commit();
                    editor.putString("date", "0").commit();
                    editor.putInt("isLogin", 1).commit();//用户登录状态
                    editor.putString("real_name", jsonObject.getJSONObject("data").getString("real_name")).commit();//会员真实姓名
                    editor.putString("city_name", jsonObject.getJSONObject("data").getString("city_name")).commit();//会员省/市
                    editor.putInt("is_showinvite",jsonObject.getJSONObject("data").optInt("is_showinvite")).commit();
                    editor.putInt("is_new",jsonObject.getJSONObject("data").optInt("is_new")).commit();
                    // headlines_show_state is read as a string and parsed, so a value that is not
                    // numeric throws and is handled by the catch block.
                    editor.putInt("headlines_show_state",Integer.parseInt(jsonObject.getJSONObject("data").getString("headlines_show_state"))).commit();

                    String member_sex = jsonObject.getJSONObject("data").getString("member_sex");//会员性别
                    // Sex codes "0", "1" and "2" are saved as the labels for not set, male and
                    // female; any other code leaves the saved value unchanged.
                    if ("0".equals(member_sex)) {
                        editor.putString("member_sex", "未设置").commit();
                    } else if ("1".equals(member_sex)) {
                        editor.putString("member_sex", "男").commit();
                    } else if ("2".equals(member_sex)) {
                        editor.putString("member_sex", "女").commit();
                    }

                    // data1 is handed to syncStockGroups only when is_login is "0" and the data1
                    // field is not the literal string "null".
                    if ("0".equals(is_login)) {
                        if (!jsonObject.getString("data1").equals("null")) {
                            data1 = new JSONArray(jsonObject.getString("data1"));
                           syncStockGroups(data1);
                        }
                    }

                    // data3 arrives as a string holding JSON, so it is parsed again before its
                    // version fields are read.
                    JSONObject data3 = new JSONObject(jsonObject.getString("data3"));
                    editor.putInt("AndroidVer", Integer.parseInt(data3.getString("AndroidVer"))).commit();//安卓版本大小
                    editor.putString("versionDes", data3.getString("versionDes")).commit();//版本升级描述
                    editor.putString("AndroidUrl", data3.getString("android_download_url")).commit();//安卓下载地址
                    editor.putString("AndroidVerName", data3.getString("AndroidVerName")).commit();//安卓版本号
                    editor.putInt("AndroidmustVerName", data3.getInt("AndroidmustVerName")).commit();//是否需要强制更新
                    editor.putString("android_downloadself_url", data3.getString("android_downloadself_url")).commit();//app自主下载地址
                    // This flag is written to a separate "data" preferences file, not through the
                    // editor used for the other keys.
                    SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE); // 私有数据
                    data.edit().putString("is_first_BC", "0").commit();


                    editor.putString("banner_type",jsonObject.getString("data8")).commit();

                    // The main page opens with the inherited launchBundle before the login log
                    // request is sent.
                    startPage(MainViewPager.class,launchBundle);
                    requestLoginLog();

                    if (loading != null) {
                        loading.dismiss();
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (loading != null) {
                        loading.dismiss();
                    }
                }else if("5".equals(result)){
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();//会员id
                    editor.putString("member_img", "").commit();//会员头像
                    editor.putString("member_nick", "").commit();//会员昵称
                    editor.putString("member_account", "").commit();//会员账号
                    editor.putString("greeting_word", "").commit();//签名
                    editor.putInt("isLogin", 0).commit();//用户登录状态

                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop","0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                } else {
                    // Uses optString, so a reply with no msg shows an empty toast instead of
                    // throwing.
                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            } catch (Exception e) {
                if (retryCount < 3) {
                    // 更新重试计数
                    retryCount++;
                } else {
                    // 已经重试了三遍，显示Toast
                    Toast.makeText(LoginAccountPwdActivity.this, "网络超时请重试", Toast.LENGTH_SHORT).show();

                    // 关闭页面
                    finish();
                }
                // The stack trace is printed and the loading view hidden on every failure, whether
                // or not the retry limit was reached.
                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

}
