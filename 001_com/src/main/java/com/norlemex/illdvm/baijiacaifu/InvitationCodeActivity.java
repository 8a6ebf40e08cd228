/*
 * Lets a member enter an invite code and bind it to their account, then refreshes stored guide
 * settings. Typing enables the confirm button once at least one character is present. Confirm
 * sends an AES-encrypted BindInviteCode request. Result "0" triggers an unencrypted
 * ShowGuideVersion request to a second URL, whose reply updates shared preferences, posts two
 * LiveDataBus events, shows a success toast and closes the page. The page also sends messages over
 * the application's binder when it pauses and resumes.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码绑定页面
 */
public class InvitationCodeActivity extends BaseActivity {
    //邀请码输入框
    private EditText codeInput;
    //确定按钮
    private TextView confirmButton;
    //清除按钮
    private ImageView clearButton;
    //底部下划线
    private View underline;
    private boolean codeFilled = false;
    private int retryCount = 0;

    /**
     * requestBindInviteCode 绑定邀请码 请求
     */
    private void requestBindInviteCode() {
        // The loading dialog opened here is closed by MyStringCallback, in both onResponse and
        // onError.
        loading.show();
        String para = null;
        try {
            String jsonRequest = buildBindInviteCodeJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * requestShowGuideVersion ShowGuideVersion 请求
     */
    private void requestShowGuideVersion() {
        // Unlike the bind request, this body is the plain JSON string without encryption or a
        // "para=" prefix, posted to new_url2; its reply is parsed without decryption.
        String para = null;
        try {
            String jsonRequest = buildShowGuideVersionJson();
            System.out.println("StartActivity_request" + jsonRequest);
            para = jsonRequest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(para)
                .build()
                .execute(new MyStringCallbackShowGuideVersion());
    }


    @Override
    public void initViews() {
        //返回按钮
        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        confirmButton = (TextView) findViewById(R.id.tv_ok);
        //确定按钮
        confirmButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestBindInviteCode();
            }
        });
        // Confirm starts disabled; afterTextChanged enables it once the field holds text.
        confirmButton.setClickable(false);

        //删除
        clearButton = (ImageView) findViewById(R.id.del_pwd_all);
        // Clearing restores the empty state by hand, matching what afterTextChanged sets for
        // length 0.
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                codeInput.setText("");
                clearButton.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                confirmButton.setClickable(false);
                underline.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        // These lookups run after the clear listener is registered; that works because the
        // listener only reads underline and codeInput when it is clicked.
        underline = (View) findViewById(R.id.view_line2);
        codeInput = (EditText) findViewById(R.id.edit_pwd);
        // Raw input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits while the
        // field still accepts any text.
        codeInput.setRawInputType(2);
    }

    @Override
    public void initData() {
        // The layout is set here, so this must run before initViews, whose findViewById calls need
        // it.
        setContentView(R.layout.activity_invitation_code);
    }

    @Override
    public void initListeners() {

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG", "afterTextChanged" + s.toString() + ";" + codeInput.getText().length());
                // The button state follows the length: one or more characters gives the selected
                // background, clickable state and dark underline, and zero gives the disabled
                // look.
                if (codeInput.getText().length() >= 1) {
                    confirmButton.setBackgroundResource(R.mipmap.img_login_sel);
                    confirmButton.setClickable(true);
                    underline.setBackgroundColor(Color.parseColor("#666666"));
                } else {
                    confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                    confirmButton.setClickable(false);
                    underline.setBackgroundColor(Color.parseColor("#eeeeee"));
                }
                // An empty field shows its hint text at 24sp with the clear button hidden; typed
                // text is shown at 32sp with the clear button visible.
                if (codeInput.getText().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    codeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    codeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }
            }
        });

    }

    /**
     * buildBindInviteCodeJson 绑定邀请码参数
     */
    public String buildBindInviteCodeJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "BindInviteCode");
        jo.put("member_id", preferences.getString("member_id", "0"));
        // All spaces are stripped before sending, e.g. "12 34" is sent as "1234".
        String h_code = codeInput.getText().toString().replace(" ", "");
        jo.put("invite_code", h_code);
        Log.v("TAG", "186=" + jo.toString());
        return jo.toString();
    }

    /**
     * buildShowGuideVersionJson ShowGuideVersion 请求参数
     */
    public String buildShowGuideVersionJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "ShowGuideVersion");
        jo.put("member_id", preferences.getString("member_id", "0"));
        jo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return jo.toString();
    }

    /**
     * When the page pauses and the binder exists, the message from buildLeaveRequest is sent over
     * it; a JSON failure is only printed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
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
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        // The keyboard is shown 200 ms after resume on the Timer's background thread, and the
        // timer cancels itself after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) codeInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeInput, 0);
                timer.cancel();
            }

        }, 200);
        // On every resume the current bind-code JSON, with whatever the field holds, is also sent
        // over the binder when it exists.
        try {
           if (context != null&&ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildBindInviteCodeJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param classs
     * @param bundle
     */
    @Override
    public void startPage(Class<?> classs, Bundle bundle) {
        // Extras are copied only when a bundle is given; otherwise the target activity starts with
        // a bare intent.
        Intent intent = new Intent(context, classs);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 绑定邀请码 返回
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // Closed before parsing, so every reply closes the loading dialog.
            loading.dismiss();
            try {
                String decryptResult = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(decryptResult);
                String result = object.getString("result");
                Log.v("TAG", "BindInviteCode JSON=" + object);
                // Only result "0" moves on to the guide request; "2" shows the server message, and
                // any other code or parse failure does nothing more.
                if ("0".equals(result)) {
                    //请求 ShowGuideVersion
                    requestShowGuideVersion();
                } else if ("2".equals(result)) {
                    Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    /**
     * ShowGuideVersion 返回
     */
    public class MyStringCallbackShowGuideVersion extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing is_showinvite is stored as 0. headlines_show_state must be present as
                // a numeric string, or the exception skips the rest, including the toast and
                // finish, and the page stays open.
                editor.putInt("is_showinvite", object.getJSONObject("data").optInt("is_showinvite")).commit();
                editor.putBoolean("isNight", true).commit();
                editor.putInt("headlines_show_state", Integer.parseInt(object.getJSONObject("data").getString("headlines_show_state"))).commit();
                // Both bus keys are set to true so other screens observing them can rebuild or
                // switch to guide mode.
                LiveDataBus.get().with("MainViewPager_recreate").setValue(true);
                LiveDataBus.get().with("MyActivity_is_guide").setValue(true);
                MyToast.showToast(context, R.mipmap.ico_topup_succeed, "解锁成功", Toast.LENGTH_SHORT);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

}
