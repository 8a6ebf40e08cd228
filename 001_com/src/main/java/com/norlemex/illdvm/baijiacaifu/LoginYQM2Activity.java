/*
 * Second step of invite-code login: takes the phone number from the PHONE extra, lets the user
 * type an invite code, and sends both to the server as an AES-encrypted form field. The text
 * watcher set in initListeners keeps the finish button, clear icon, divider colour and text size
 * in step with whether the field is empty. A click on the finish button runs requestLogin, and
 * My_InvitationStringCallback handles the reply: result "0" opens LoginVerCodeActivity, and result
 * "2" shows the server's message. The shared loading dialog is shown before the request and
 * dismissed on each reply path.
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

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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
 *     邀请码登录。
 *
 *
 */

public class LoginYQM2Activity extends BaseActivity {

    private TextView titleView;//标题
    private TextView okButton;//完成
    private EditText inviteCodeInput;
    private ImageView clearButton;//一键清除
    private final String space = " ";
    private boolean inputLocked = false;
    /**
     * If the PHONE extra is absent this stays null, and JSONObject.put then leaves member_phone
     * out of the request.
     */
    String phone;
    private View dividerLine;

    @Override
    public void initViews() {
        phone = getIntent().getStringExtra("PHONE");

        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        dividerLine = findViewById(R.id.view_line);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestLogin();
            }
        });
        // Starts disabled because the field starts empty; the text watcher enables it once at
        // least one character is typed.
        okButton.setClickable(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("邀请码登录");
        clearButton = (ImageView) findViewById(R.id.del_all);
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Resets the same state the watcher sets for an empty field; setText("") also
                // fires the watcher, which applies that state again.
                inviteCodeInput.setText("");
                clearButton.setVisibility(View.GONE);
                okButton.setBackgroundResource(R.mipmap.img_login_nor);
                okButton.setClickable(false);
                dividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        inviteCodeInput = (EditText) findViewById(R.id.edit);
        inviteCodeInput.setHint("请输入邀请码");
    }

    @Override
    public void startPage(Class<?> destClass, Bundle bundle) {

    }

    @Override
    public void initData() {
        // The views looked up in initViews come from this layout, so it has to be set before they
        // are found.
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    public void initListeners() {
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.v("TAG", "afterTextChanged" + editable.toString() + ";" + inviteCodeInput.getText().length());
                // Any non-empty text enables the button, even a single space; spaces are only
                // stripped later, in buildLoginJson.
                if (inviteCodeInput.getText().length() >= 1) {
                    okButton.setBackgroundResource(R.mipmap.img_login_sel);
                    okButton.setClickable(true);
                } else {
                    okButton.setBackgroundResource(R.mipmap.img_login_nor);
                    okButton.setClickable(false);
                }
                // Empty field: hide the clear icon, use the light divider and the smaller 24sp
                // text; otherwise show the icon, darken the divider and enlarge the text to 32sp.
                if (inviteCodeInput.getText().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    dividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                    inviteCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    dividerLine.setBackgroundColor(Color.parseColor("#666666"));
                    inviteCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }
            }
        });
    }

    private void requestLogin() {
        // The loading dialog is inherited and is checked for null before use; the callback
        // dismisses it on every path.
        if (loading != null)
            loading.show();
        String para = null;
        try {
            String json = buildLoginJson();
            // The JSON is encrypted with the key and IV from string resources and sent as the
            // single form field para; the reply is decrypted with the same key and IV.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Posts to the new_url resource with the form-encoded media type, and the reply arrives in
        // My_InvitationStringCallback.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new My_InvitationStringCallback());

    }

    public String buildLoginJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "memberCodeLogin");
        object.put("member_phone", phone);
        // Spaces are removed, so a code typed as "AB 12" is sent as "AB12".
        object.put("invitation_code", inviteCodeInput.getText().toString().replace(space, ""));
        // Falls back to "0" when no member_id has been saved.
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return object.toString();
    }

   public  class My_InvitationStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading != null) {
                loading.dismiss();
            }
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // A decryption failure, invalid JSON or a missing result key throws and lands in
                // the catch below, which only dismisses the dialog.
                String decrypt = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                String result = "";
                JSONObject json = new JSONObject(decrypt);
                result = json.getString("result");
                Log.v("TAG","判断邀请码="+json.toString());
                // Result "0" moves on to code verification with the phone, the trimmed invite code
                // and LOGIN_STATUS "6"; this screen is not finished, so going back returns here.
                if ("0".equals(result)) {
                    startActivity(new Intent(context, LoginVerCodeActivity.class).putExtra("PHONE", phone).putExtra("YQM", inviteCodeInput.getText().toString().trim()).putExtra("LOGIN_STATUS", "6"));
                } else if ("2".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                // Runs for every parsed result; the isShowing check turns the second dismiss after
                // result "2" into a no-op.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //自动弹出软键盘
        inviteCodeInput.setFocusableInTouchMode(true);
        inviteCodeInput.requestFocus();
        // The field is focused first, and the keyboard is requested 200 ms later; run executes on
        // the Timer's own thread, and cancel ends that thread after its single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inviteCodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inviteCodeInput, 0);
                timer.cancel();
            }
        }, 200);
    }

}
