/*
 * Lets the user type a new password twice, checks it locally, then sends it to the server and acts
 * on the reply. initData sets the layout, initViews binds the title bar and the two fields, and
 * initListeners attaches click handlers that read those fields, so the views must be bound before
 * the listeners are set. A click that passes every check calls submitNewPassword. That method
 * encrypts buildRequestJson's output with AES, using the key and iv from resources, and posts it.
 * MyStringCallback decrypts the reply with the same key and iv and branches on its "result" code.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPwActivity extends BaseActivity {

    /**
     * Title bar buttons; rightBtn is hidden in initViews but still gets the same click handler as
     * loginBtn.
     */
    ImageButton leftBtn;
    TextView titleTv;
    ImageButton rightBtn;

    /**
     * loginBtn submits the form. phoneEt holds the first entry of the new password and pwEt the
     * repeat, and only pwEt's trimmed text is sent.
     */
    Button loginBtn;
    EditText phoneEt;
    EditText pwEt;

    /**
     * Shows the loading dialog, then posts the encrypted body as the single form field "para". The
     * dialog is dismissed in onError, and in onResponse for result "0" or "2" or when handling the
     * reply throws.
     */
    private void submitNewPassword(){
        loading.show();
        String data=null;
        try {
            String requestJson = buildRequestJson();
            data = "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(data)
                .build()
                .execute(new MyStringCallback());
    }


    /**
     * Each reply is AES-decrypted with the same resource key and iv used for the request, then
     * read as a JSON object with a "result" string.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Hides the loading dialog shown by submitNewPassword before telling the user the
            // request failed.
            loading.dismiss();
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // If decryption or parsing fails, or the "result", "data" or "msg" key is missing,
            // control lands in the catch below, which only dismisses the dialog.
            try{
                String result = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv), response);
                JSONObject ja=new JSONObject(result);
                String str =ja.getString("result");
                // "0" means success: the "data" text is shown, and the caller receives result code
                // 1 with the extra pw_setting="1" before this screen closes.
                if("0".equals(str)){
                    MyToast.showToast(context,R.mipmap.ico_topup_succeed, ja.getString("data").toString().trim(),0);
                    loading.dismiss();
                    Intent intent2 = new Intent();
                    intent2.putExtra("pw_setting", "1");
                    setResult(1, intent2);
                    finish();
                }else if("2".equals(str)){//失败
                    MyToast.showToast(context,R.mipmap.ico_topup_failure, ja.getString("msg").trim(),0);
                    loading.dismiss();//隐藏loading
                }else if("5".equals(str)){
                    Toast.makeText(context, ja.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }else{
                    loading.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    @Override
    public void initViews() {
        leftBtn=(ImageButton) findViewById(R.id.title_left_btn);
        titleTv=(TextView) findViewById(R.id.title_textview);
        rightBtn=(ImageButton) findViewById(R.id.title_right_btn);
        rightBtn.setVisibility(View.GONE);
        setupTitleBar(true, "设置密码");
        loginBtn=(Button) findViewById(R.id.btn_login_with_pw);
        phoneEt=(EditText) findViewById(R.id.et_phone);
        // Each field's focus listener gives the focused field the highlighted background and dark
        // text and resets the other field to the plain shape; losing focus restores the "before"
        // background.
        phoneEt
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            phoneEt
                                    .setBackgroundResource(R.drawable.et_kline_search_center);
                            phoneEt.setHintTextColor(Color
                                    .parseColor("#909090"));
                            phoneEt
                                    .setTextColor(Color.parseColor("#333333"));
                            pwEt.setBackgroundResource(R.drawable.login_new_edit_shape);
                            pwEt.setHintTextColor(Color
                                    .parseColor("#909090"));
                        } else {
                            phoneEt
                                    .setBackgroundResource(R.drawable.et_kline_search_center_before);
                            phoneEt.setHintTextColor(Color
                                    .parseColor("#909090"));
                        }
                    }
                });
        pwEt=(EditText) findViewById(R.id.et_password);
        pwEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwEt
                            .setBackgroundResource(R.drawable.et_kline_search_center);
                    pwEt.setHintTextColor(Color
                            .parseColor("#909090"));
                    pwEt
                            .setTextColor(Color.parseColor("#333333"));
                    phoneEt.setBackgroundResource(R.drawable.login_new_edit_shape);
                    phoneEt.setHintTextColor(Color
                            .parseColor("#909090"));
                } else {
                    pwEt
                            .setBackgroundResource(R.drawable.et_kline_search_center_before);
                    pwEt.setHintTextColor(Color
                            .parseColor("#909090"));
                }
            }
        });
    }

    @Override
    public boolean containsSecurityId(String did, JSONArray list) {
        if(list!=null){
            try{
                for (int i = 0; i < list.length(); i++) {

                    try {
                        JSONObject item = list.getJSONObject(i);
                        if(did.equals(item.getString("SecurityID"))){
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void initData() {
        // The layout is set here, so this has to run before initViews looks up any view; otherwise
        // findViewById finds nothing.
        setContentView(R.layout.activity_setting_pw);
    }

    @Override
    public void initListeners() {
        // The back arrow behaves like the system back key.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in this order and stop at the first failure: first field empty, second field
        // empty, second field not 6 to 15 characters, trimmed fields differ. Only a full pass
        // calls submitNewPassword.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置密码
                if("".equals(phoneEt.getText())||phoneEt.getText()==null||phoneEt.getText().toString().length()==0){
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    if("".equals(pwEt.getText())||pwEt.getText()==null||pwEt.getText().toString().length()==0){
                        Toast.makeText(context, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
                    }else{
                        // Length is counted on the untrimmed text. So "abcde " (six characters)
                        // passes this check, while "abcde" is what gets compared and sent.
                        if(pwEt.getText().toString().length()<6||pwEt.getText().toString().length()>15){
                            Toast.makeText(context, "密码6-15位", Toast.LENGTH_SHORT).show();
                        }else{
                            if(!phoneEt.getText().toString().trim().equals(pwEt.getText().toString().trim())){
                                Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            }else{
                                submitNewPassword();
                            }
                        }
                    }
                }
            }
        });

        // Runs the same checks as the rightBtn handler above.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置密码
                if("".equals(phoneEt.getText())||phoneEt.getText()==null||phoneEt.getText().toString().length()==0){
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    if("".equals(pwEt.getText())||pwEt.getText()==null||pwEt.getText().toString().length()==0){
                        Toast.makeText(context, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
                    }else{
                        if(pwEt.getText().toString().length()<6||pwEt.getText().toString().length()>15){
                            Toast.makeText(context, "密码6-15位", Toast.LENGTH_SHORT).show();
                        }else{
                            if(!phoneEt.getText().toString().trim().equals(pwEt.getText().toString().trim())){
                                Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            }else{
                                submitNewPassword();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the plain JSON that submitNewPassword encrypts. It holds the action "memberForgetPw"
     * and the stored phone with all spaces removed (e.g. "138 0000 0000" becomes "13800000000", or
     * an empty string if none is stored). It also holds the trimmed repeat password, member_id
     * defaulting to "0", and the local app version.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "memberForgetPw");
        jsonObject.put("member_phone", preferences.getString("member_phone", "").replace(" ", ""));
        jsonObject.put("member_pw", pwEt.getText().toString().trim());
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return jsonObject.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startPage(Class<?> nextActivity,Bundle b) {
        Intent intent = new Intent(context, nextActivity);
        if(b!=null){
            intent.putExtras(b);
        }
        startActivity(intent);
    }
}
