/*
 * Phone-number login screen: the user types a number, shown in 3-4-4 digit groups, or starts with
 * the last one stored under LAST_PHONE. The confirm button is enabled at 13 characters and posts a
 * VerifyPasswordExistence request. On result "0", the data field picks the next screen: "1" opens
 * password login, and anything else opens verification-code login. A static finishListener, set in
 * initViews and cleared in onDestroy only if it is still this instance's own, lets other code
 * close the screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录
 */

public class LoginPhoneActivity extends BaseActivity {
    private EditText phoneEdit;
    private ImageView clearButton;
    private TextView confirmButton;
    private View dividerView;
    public static FinishListener finishListener;
    /**
     * Keeps this instance's listener, so onDestroy can tell whether the static field still points
     * to it.
     */
    private FinishListener ownFinishListener;
    /**
     * Stops the watcher's own setText from starting a second formatting pass; the nested call
     * clears the flag and returns.
     */
    private boolean textChangeLock = false;
    private final String spaceSeparator = " ";

    @Override
    public void initViews() {
        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        dividerView = findViewById(R.id.view_line);
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestVerifyPassword();
            }
        });
        confirmButton.setClickable(false);
        clearButton = findViewById(R.id.del_all);
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                phoneEdit.setText("");
                clearButton.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                confirmButton.setClickable(false);
                dividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        phoneEdit = findViewById(R.id.edit);
        // A stored LAST_PHONE is regrouped as 3-4-rest. For example, "13812345678" becomes "138
        // 1234 5678". The value needs at least 7 characters, or substring throws.
        if(!preferences.getString("LAST_PHONE","").equals("")){
            String phone = preferences.getString("LAST_PHONE","");
            String fontPhone =   phone.substring(0, 3) + spaceSeparator;
            String midPhone = fontPhone+phone.substring(3, 7) + spaceSeparator;
            String mtail = midPhone+phone.substring(7,phone.length());
            Log.v("TAG","100="+mtail);
            phoneEdit.setText(mtail);
            // The button, clear icon, divider and text size are set straight to the filled state
            // here instead of being left to the watcher.
            phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            confirmButton.setBackgroundResource(R.mipmap.img_login_sel);
            confirmButton.setClickable(true);
            clearButton.setVisibility(View.VISIBLE);
            dividerView.setBackgroundColor(Color.parseColor("#666666"));
        }

        ownFinishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
        // A newer instance overwrites the field, so it always points to the latest screen's
        // callback.
        finishListener = ownFinishListener;
    }

    @Override
    public void initData() {
        // The view lookups in initViews and initListeners depend on this layout being set first.
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    public void initListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v("TAG", "onTextChanged()之前");
                if (textChangeLock) {
                    textChangeLock = false;
                    return;
                }
                textChangeLock = true;
                String phone = s.toString();
                // Digits are regrouped from scratch on each change: 3 first, then 4 at a time,
                // with a space only when more digits follow ("1234" gives "123 4").
                String num = phone.replace(" ", "");
                String formatted = "";
                int index = 0;
                if (index + 3 < num.length()) {
                    formatted += num.substring(index, index + 3) + spaceSeparator;
                    index += 3;
                }
                while (index + 4 < num.length()) {
                    formatted += num.substring(index, index + 4) + spaceSeparator;
                    index += 4;
                }
                formatted += num.substring(index, num.length());
                phoneEdit.setText(formatted);
                // Unlike the bind screen, the cursor is always moved to the end, whatever the
                // length.
                phoneEdit.setSelection(formatted.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG", "afterTextChanged"+s.toString()+";"+phoneEdit.getText().length());
                // Exactly 13 characters means 11 digits with two separators, the only length that
                // enables confirm.
                if(phoneEdit.getText().length() == 13){
                    confirmButton.setBackgroundResource(R.mipmap.img_login_sel);
                    confirmButton.setClickable(true);
                }else{
                    confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                    confirmButton.setClickable(false);
                }
                // Empty input switches back to the 24sp text, the light divider and a hidden clear
                // icon.
                if(phoneEdit.getText().length() == 0){
                    clearButton.setVisibility(View.GONE);
                    dividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                    dividerView.setBackgroundColor(Color.parseColor("#666666"));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static listener if it is still this instance's own, so destroying an
        // older screen does not cancel a newer one's callback.
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG","285onResume");

    }

    /**
     * Unlike the bind screen, this does not show the loading dialog before posting, though both
     * callbacks dismiss it. A build failure leaves json null, and it is still posted.
     */
    private void requestVerifyPassword(){
        String json = null;
        try {
            json = buildVerifyPasswordJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).
                url(getResources().getString(R.string.new_url2)).
                content(json).build().execute(new MyStringCallback());
    }


    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            //对返回对数据进行页面设置
            loading.dismiss();
            try {
                JSONObject JSON = new JSONObject(response);
                String result = JSON.getString("result");
                Log.v("TAG", "VerifyPasswordExistence JSON=" + JSON);
                if ("0".equals(result)) {
                    // optString returns "" for a missing data key, so anything other than "1" goes
                    // to the verification-code screen.
                    if(JSON.optString("data").equals("1")){
                        // The password screen gets the trimmed display form, spaces inside the
                        // number included.
                        startActivity(new Intent(context, LoginPwdActivity.class).putExtra("PHONE",phoneEdit.getText().toString().trim()));
                    }else{
                        // The code screen gets the untrimmed display text plus LOGIN_STATUS "0".
                        startActivity(new Intent(context, LoginVerCodeActivity.class).putExtra("PHONE",phoneEdit.getText().toString()).putExtra("LOGIN_STATUS","0"));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            e.printStackTrace();
            // A failed request is the only outcome that tells the user, through a short toast.
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startPage(Class<?> PageClass, Bundle bundle) {

    }

    public String buildVerifyPasswordJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "VerifyPasswordExistence");
        msgObject.put("member_id",preferences.getString("member_id","0"));
        msgObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        // The number is sent without its grouping spaces, for example "13812345678".
        msgObject.put("member_phone",phoneEdit.getText().toString().replace(" ",""));
        Log.v("TAG","getJSONObject="+msgObject.toString());
        return msgObject.toString();
    }

    public abstract class FinishListener {
        public abstract void onFinish();
    }
}
