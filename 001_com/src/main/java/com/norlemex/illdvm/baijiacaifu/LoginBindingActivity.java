/*
 * Lets the user type a mobile number, groups its digits as 3-4-4 while typing, and posts a
 * VerifyIsMemberNew request when the confirm button is tapped. The confirm button can only be
 * tapped once the field holds 13 characters, which is 11 digits plus two spaces. The reply decides
 * the next step: result "0" opens the picture verification dialog, and result "2" shows an
 * already-exists popup whose confirm posts VerifyPasswordExistence, where result "0" opens the
 * same dialog with other arguments. onResume and onPause also send messages built here and by
 * buildLeaveRequest through the application binder, and the static finishListener lets other code
 * close this screen.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow4;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */

public class LoginBindingActivity extends BaseActivity {
    private EditText phoneEdit;
    private ImageView clearButton;
    private TextView confirmButton;
    private RelativeLayout rootLayout;
    private View dividerView;
    private TextView titleView, subtitleView;
    /**
     * Holds the most recently created instance; onCreate sets it and nothing here clears it.
     */
    public static LoginBindingActivity instance = null;
    /**
     * Static callback whose onFinish closes this activity; initViews sets it and onDestroy resets
     * it to null.
     */
    public static FinishListener finishListener;
    /**
     * Set just before the watcher calls setText itself, so the nested onTextChanged fired by that
     * call clears it and returns instead of formatting again.
     */
    private boolean textChangeLock = false;
    private final String spaceSeparator = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void initViews() {
        rootLayout = findViewById(R.id.rela_all);
        // Back only opens MainLoginActivity when the FROM extra is "StartActivity"; for any other
        // origin it just finishes.
        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(getIntent().getStringExtra("FROM").equals("StartActivity")){
                    Intent intent = new Intent(LoginBindingActivity.this, MainLoginActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        dividerView = findViewById(R.id.view_line);
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestVerifyMember();
            }
        });
        // Disabled until afterTextChanged sees a full 13-character number.
        confirmButton.setClickable(false);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("绑定手机号");
        subtitleView = findViewById(R.id.tv_title2);
        // Only the FROM value "绑定手机号" hides the subtitle and shows the login title; "1V1" and
        // every other value get the bind-suggestion layout.
        if(getIntent().getStringExtra("FROM").equals("1V1")){
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setText("建议您绑定手机号");
        }else if(getIntent().getStringExtra("FROM").equals("绑定手机号")){
            subtitleView.setVisibility(View.GONE);
            titleView.setText("手机号登录");
        }else{
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setText("建议您绑定手机号");
        }
        clearButton = findViewById(R.id.del_all);
        clearButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text also runs the watcher, but the disabled button, hidden icon
                // and light divider are set here directly as well.
                phoneEdit.setText("");
                clearButton.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                confirmButton.setClickable(false);
                dividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        });
        phoneEdit = findViewById(R.id.edit);

        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    @Override
    public void initData() {
        // initViews and initListeners look up views from this layout, so it has to be set before
        // they run.
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    public void initListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.v("TAG", "onTextChanged()之前");
                if (textChangeLock) {
                    textChangeLock = false;
                    return;
                }
                // Every view lookup and setText below happens inside this guarded pass.
                textChangeLock = true;
                String phone = s.toString();
                // Formatting starts from the bare digits, so the spaces are rebuilt from scratch
                // on each edit, including pastes and deletions in the middle.
                String num = phone.replace(" ", "");
                String formatted = "";
                int index = 0;
                // A separator is added only if more digits follow. For example, "123" stays "123",
                // while "1234" becomes "123 4".
                if (index + 3 < num.length()) {
                    formatted += num.substring(index, index + 3) + spaceSeparator;
                    index += 3;
                }
                // Later groups hold 4 digits. Tracing "13812345678": after "138 " the index is 3,
                // 7<11 adds "1234 ", then 11<11 stops, and the tail gives "138 1234 5678", which
                // is 13 characters.
                while (index + 4 < num.length()) {
                    formatted += num.substring(index, index + 4) + spaceSeparator;
                    index += 4;
                }
                // Appends whatever digits are left. With empty input this is substring(0,0), so
                // the field is set to "".
                formatted += num.substring(index, num.length());
                phoneEdit.setText(formatted);
                // The cursor is moved to the end only while the text fits the 13-character length
                // of a full number.
                if (formatted.length() <= 13) {
                    phoneEdit.setSelection(formatted.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("TAG", "afterTextChanged" + s.toString() + ";" + phoneEdit.getText().length());
                // A length of exactly 13 is how the watcher recognises 11 digits in 3-4-4 groups.
                if (phoneEdit.getText().length() == 13) {
                    confirmButton.setBackgroundResource(R.mipmap.img_login_sel);
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setBackgroundResource(R.mipmap.img_login_nor);
                    confirmButton.setClickable(false);
                }
                // An empty field uses the smaller 24sp text and the light divider; any content
                // switches to 32sp and the dark divider.
                if (phoneEdit.getText().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    dividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else {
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
        // The soft keyboard is hidden before the activity leaves the foreground.
        InputMethodManager imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        try {
            // The message is sent only when both the context and the application's binder exist; a
            // JSONException while building it is only logged.
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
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
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        // The keyboard is shown 200 ms later on a timer thread after the field takes focus, and
        // the task cancels its own timer so it runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneEdit, 0);
                timer.cancel();
            }
        }, 200);
        try {
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    // The membership JSON sent here is built from whatever the field holds at
                    // resume time.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildVerifyMemberJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestVerifyMember(){
        // The loading dialog is closed in MyStringCallback.
        loading.show();
        String json = null;
        try {
            json = buildVerifyMemberJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is the JSON string posted with the form-urlencoded media type to new_url2. If
        // building it failed, json stays null and is still posted.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).
                url(getResources().getString(R.string.new_url2)).
                content(json).build().execute(new MyStringCallback());
    }


    /**
     * Handles the VerifyIsMemberNew reply. Only the result values "0" and "2" change the screen;
     * any other value, or a body that fails to parse, is dropped silently.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG","VerifyIsMemberNew onError="+e.toString());
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            //对返回对数据进行页面设置
            Log.v("TAG", "VerifyIsMemberNew onResponse=" + response);
            loading.dismiss();
            try {
                JSONObject JSON = new JSONObject(response);
                String result = JSON.getString("result");
                Log.v("TAG", "VerifyIsMemberNew JSON=" + JSON);
                if ("0".equals(result)) {//展示 图形验证码
                    // Passes the phone as shown in the field, spaces included (for example "138
                    // 1234 5678"), together with the FROM extra and "-2".
                    DialogFragment dialogFragment = VerifyCodePicFragmentDialog.newInstance(context, phoneEdit.getText().toString().trim(),getIntent().getStringExtra("FROM"),"-2");
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(getSupportFragmentManager(), "PushSwitch");
                }else if("2".equals(result)){//手机号已存在
                    // The popup message is the displayed number followed by "已存在". Cancel only
                    // dismisses it, while confirm starts the password-existence check.
                    MyPopupWindow4 window = new MyPopupWindow4(LoginBindingActivity.this,rootLayout,phoneEdit.getText().toString()+"已存在","取消","确定") {
                        @Override
                        public void onCancel() {
                            dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            Log.v("TAG","274==");
                            requestVerifyPassword();
                        }
                    };
                    setLayoutInScreen(window, true);
                }
            }catch (Exception e){
            }
        }
    }

    //    设置PopupWindow 显示在全屏幕
    private void setLayoutInScreen(PopupWindow popupWindow, boolean isInScreen) {
        try {
            // Sets PopupWindow's private mLayoutInScreen field through reflection, so the popup is
            // laid out against the full screen. A missing field or blocked access is only printed.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(isInScreen);
            field.set(popupWindow, isInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sent from the popup's confirm. Its reply goes to MyStringCallback2, which dismisses the
     * shared loading dialog.
     */
    private void requestVerifyPassword(){
        String body = null;
        try {
            body = buildVerifyPasswordJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).
                url(getResources().getString(R.string.new_url2)).
                content(body).build().execute(new MyStringCallback2());
    }


    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            //对返回对数据进行页面设置
            loading.dismiss();
            try {
                JSONObject JSON = new JSONObject(response);
                String result = JSON.getString("result");
                Log.v("TAG", "VerifyPasswordExistence JSON=" + JSON);
                if ("0".equals(result)) {
                        // Unlike the member check, this passes the fixed origin
                        // "LoginBindingActivity" and the mode "0" to the dialog.
                        DialogFragment dialogFragment = VerifyCodePicFragmentDialog.newInstance(context, phoneEdit.getText().toString().trim(),
                                "LoginBindingActivity","0");
                        dialogFragment.setCancelable(false);
                        dialogFragment.show(getSupportFragmentManager(), "PushSwitch");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A failed request leaves the popup and the screen as they are.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    @Override
    public void startPage(Class<?> PageClass, Bundle bundle) {

    }

    /**
     * member_id falls back to "0" when none is stored. This body is used both for the HTTP request
     * and for the binder message in onResume.
     */
    public String buildVerifyMemberJson() throws JSONException {
        JSONObject msgObject = new JSONObject();

        msgObject.put("action", "VerifyIsMemberNew");
        msgObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("member_id",preferences.getString("member_id","0"));
        // Spaces are stripped, so "138 1234 5678" is sent as "13812345678".
        msgObject.put("member_phone",phoneEdit.getText().toString().replace(" ",""));

        Log.v("TAG","msgObject="+msgObject.toString());
        return msgObject.toString();
    }
    public String buildVerifyPasswordJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "VerifyPasswordExistence");
        msgObject.put("member_id",preferences.getString("member_id","0"));
        msgObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("member_phone",phoneEdit.getText().toString().replace(" ",""));
        Log.v("TAG","getJSONObject2="+msgObject.toString());
        return msgObject.toString();
    }

    /**
     * An inner class, so each instance holds a reference to the activity that created it, and
     * through the static field it outlives that activity until onDestroy.
     */
    public abstract class FinishListener {
        public abstract void onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
    }
}
