/*
 * First step of invite-code login: the user enters a phone number, which is shown grouped as 3-4-4
 * characters while typing, and the server is asked whether the number belongs to a member.
 * requestVerify posts the JSON built by buildVerifyJson, and MyStringCallback reads its result
 * field: "0" opens LoginYQM2Activity with the number, and "2" shows the server's message. The text
 * watcher reformats the input and also updates the finish button, clear icon, divider and text
 * size. It uses isFormatting to ignore the change that its own setText causes.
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
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//Login邀请码登录界面
public class LoginYQMActivity extends BaseActivity {

    private TextView titleView;//标题
    private TextView okButton;//完成
    private EditText phoneInput;//输入
    private ImageView clearButton;//一键清除
    private final String space = " ";
    /**
     * Set just before the watcher's own setText; the nested onTextChanged that this triggers
     * resets the flag and returns, so the reformat does not recurse.
     */
    private boolean isFormatting = false;
    private View dividerLine;

    @Override
    public void initViews() {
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
                requestVerify();
            }
        });
        // Disabled until the watcher sees at least one character.
        okButton.setClickable(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("邀请码登录");
        clearButton = (ImageView) findViewById(R.id.del_all);
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Same reset as the watcher applies to an empty field; setText("") fires the
                // watcher as well.
                phoneInput.setText("");
                clearButton.setVisibility(View.GONE);
                okButton.setBackgroundResource(R.mipmap.img_login_nor);
                okButton.setClickable(false);
                dividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        phoneInput = (EditText) findViewById(R.id.edit);
    }

    @Override
    public void startPage(Class<?> destClass, Bundle bundle) {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    public void initListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.v("TAG", "onTextChanged()之前");
                // Skips the change caused by the setText below; without this check the watcher
                // would keep reformatting its own output.
                if (isFormatting) {
                    isFormatting = false;
                    return;
                }
                isFormatting = true;
                // Strips the existing spaces, then rebuilds as the first 3 characters, groups of
                // 4, and the rest. For "13812345678": "138 " (index 3); 3+4<11 adds "1234 " (index
                // 7); 7+4<11 fails, so the remainder "5678" gives "138 1234 5678".
                String str = charSequence.toString();
                str = str.replace(space, "");
                String newStr = "";
                int index = 0;
                // Three characters or fewer get no space; "1234" becomes "123 4".
                if (3 < str.length()) {
                    newStr = str.substring(0, 3) + space;
                    index = 3;
                }
                // The strict < means a final full group of 4 is appended without a trailing space.
                while (index + 4 < str.length()) {
                    newStr += str.substring(index, index + 4) + space;
                    index += 4;
                }
                newStr += str.substring(index, str.length());
                // Replacing the text always moves the cursor to the end, even after an edit in the
                // middle.
                phoneInput.setText(newStr);
                phoneInput.setSelection(newStr.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.v("TAG", "afterTextChanged" + editable.toString() + ";" + phoneInput.getText().length());
                // Enabled on any non-empty text; the length includes the inserted spaces, and no
                // digit count is checked.
                if (phoneInput.getText().length() >= 1) {
                    okButton.setBackgroundResource(R.mipmap.img_login_sel);
                    okButton.setClickable(true);
                } else {
                    okButton.setBackgroundResource(R.mipmap.img_login_nor);
                    okButton.setClickable(false);
                }
                if (phoneInput.getText().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    dividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    dividerLine.setBackgroundColor(Color.parseColor("#666666"));
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }
            }
        });
    }

    private void requestVerify() {
        // Used without a null check; both callback methods dismiss it.
        loading.show();
        String json = null;
        try {
            json = buildVerifyJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is plain JSON rather than an encrypted para field, and it goes to the new_url2
        // resource.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }



    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "VerifyIsMemberNew onError=" + e.toString());
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "VerifyIsMemberNew onResponse=" + response);
            // Dismissed before parsing, so the dialog closes even when the reply is not valid
            // JSON; parse errors end in the empty catch.
            loading.dismiss();
            String result = "";
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                result = json.getString("result");
                Log.v("TAG", "VerifyIsMemberNew JSON=" + json);
                if ("0".equals(result)) {
                    // trim only strips the ends, so the PHONE extra keeps the grouping spaces,
                    // e.g. "138 1234 5678".
                    startActivity(new Intent(context, LoginYQM2Activity.class).putExtra("PHONE", phoneInput.getText().toString().trim()));

                } else if ("2".equals(result)) {
                    // optString returns an empty string when msg is missing, so no exception is
                    // thrown here.
                    Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

    }

    public String buildVerifyJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "VerifyIsMemberNew");
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // member_id defaults to "0" when none has been saved.
        object.put("member_id", preferences.getString("member_id", "0"));
        // The spaces inserted by the formatter are removed, so "138 1234 5678" is sent as
        // "13812345678".
        object.put("member_phone", phoneInput.getText().toString().replace(space, ""));
        Log.v("TAG", "VerifyIsMemberNew=" + object.toString());
        return object.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //自动弹出软键盘
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        // One-shot 200 ms delay before the keyboard is requested on the Timer thread; cancel then
        // ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneInput, 0);
                timer.cancel();
            }
        }, 200);
    }

}
