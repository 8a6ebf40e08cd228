/*
 * Lets the user pick a gender with a two-button radio group, sends the choice to the server and,
 * on success, stores it locally. initViews maps the stored member_sex text to the numeric sexCode
 * and presets the buttons. Checking a button updates sexCode and immediately calls submitGender,
 * which AES-encrypts buildGenderJson's payload and posts it as a form field named para.
 * MyStringCallback decrypts the reply and acts on its result code. sexCode is the shared state
 * read by both the request builder and the reply handler, so it must be set before submitGender
 * runs.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGenderActivity extends BaseActivity {

    private ImageButton leftBtn;
    private TextView rightBtn;
    private TextView titleView;//Title
    /**
     * Numeric gender sent as the request's info field and mapped back to text after success: "0"
     * for 未设置, "1" for 男, "2" for 女. It stays null if member_sex holds none of the three known
     * texts.
     */
    String sexCode;
    private RadioGroup genderGroup;

    @Override
    public void initViews() {
        leftBtn= (ImageButton) findViewById(R.id.title_left_btn);
        rightBtn= (TextView) findViewById(R.id.title_right_btn);
        titleView= (TextView) findViewById(R.id.title_textview);

        titleView.setText("性别");
        rightBtn.setVisibility(View.GONE);

        genderGroup = (RadioGroup) findViewById(R.id.task_radioGroup);
        // Child index 1 is held as nanRadio and index 0 as nvRadio, so which button the branches
        // below check depends on these positions in the layout, not on the button ids.
        RadioButton nanRadio=(RadioButton)genderGroup.getChildAt(1);
        RadioButton nvRadio=(RadioButton)genderGroup.getChildAt(0);
        // With a null default, an absent value matches no branch, leaving sexCode null and both
        // buttons as the layout set them.
        String sex = preferences.getString("member_sex", null);
        if ("未设置".equals(sex)) {
            sexCode = "0";
            nvRadio.setChecked(false);
            nanRadio.setChecked(false);
        } else if ("男".equals(sex)) {
            sexCode = "1";
            nvRadio.setChecked(true);
            nanRadio.setChecked(false);
        } else if ("女".equals(sex)) {
            sexCode = "2";
            nvRadio.setChecked(false);
            nanRadio.setChecked(true);
        }
    }

    @Override
    public void initData() {
        // The layout is inflated here, and the findViewById lookups in initViews return views only
        // once it has been set.
        setContentView(R.layout.activity_choose_gender);
    }

    @Override
    public void initListeners() {
        // rightBtn is made GONE in initViews, so submission normally comes from the radio group
        // listener below.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGender();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Selecting a button both sets sexCode and submits at once. For example, checking radio0
        // sends info "1", and on success member_sex becomes 男.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        sexCode = "1";
                        submitGender();
                        break;
                    case R.id.radio1:
                        sexCode = "2";
                        submitGender();
                        break;
                    // Any other id, such as the -1 a cleared group reports, sends nothing.
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void startPage(Class<?> toClass, Bundle bundle) {

    }


    private void submitGender() {
        // The dialog is dismissed only by the callback branches that call dismiss.
        loading.show();

        com.zhy.http.okhttp.request.RequestCall call = null;
        String jsonStr = null;
        String jsonStrTmp = null;
        String content = null;
        try {
            jsonStr = buildGenderJson();
            System.out.println("++" + jsonStr);

            // If building or encrypting throws, the exception is only printed and content stays
            // null, and the post below is still built and sent.
            jsonStrTmp = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonStr);
            content = "para=" + jsonStrTmp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The encrypted text goes as a raw string body with the form-url-encoded media type, to
        // the endpoint held in R.string.new_url.
        call = OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                .content(content).build();
        call.execute(new MyStringCallback());

    }

    /**
     * Handles the reply to submitGender. The body is decrypted with the same key and iv resources
     * used for the request, and only result codes "0", "2" and "5" are acted on.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loading.dismiss();
            MyToast.showToast(context, R.mipmap.ico_topup_failure, "修改失败", 0);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(decryptData);
                String str = jsonObject.getString("result");
                // On success the sent sexCode is turned back into the text stored as member_sex,
                // which initViews reads next time, and the activity returns to its caller.
                if ("0".equals(str)) {
                    loading.dismiss();
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "修改成功", 0);
                    if("1".equals(sexCode)){
                        editor.putString("member_sex","男").commit();
                    }else if("2".equals(sexCode)){
                        editor.putString("member_sex","女").commit();
                    }else if("0".equals(sexCode)){
                        editor.putString("member_sex","未设置").commit();
                    }
                    Intent setGenderIntent=new Intent();
                    setResult(0, setGenderIntent);
                    finish();
                } else if ("2".equals(str)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure,  jsonObject.getString("msg"), 0);
                    loading.dismiss();
                } else if ("5".equals(str)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    Intent login_intent = new Intent(context, MainLoginActivity.class);
                    login_intent.putExtra("show_pop","0");
                    startActivity(login_intent);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                loading.dismiss();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(context!=null){
                // Sending happens only when the application-wide binder exists. On resume, the
                // same gender payload used for submission is sent.
                if(ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildGenderJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(context!=null){
                if(ApplicationClass.getInstance().mMyBinder!=null){
                    // On pause, the leave request is sent instead.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the improveUserInfo request with do_type 3 and sexCode as info. member_id falls back
     * to "0" when it is not stored.
     */
    public String buildGenderJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "improveUserInfo");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("info", sexCode);
        json.put("do_type", 3);
        return json.toString();

    }


}
