/*
 * Shows a renewal page for a smart-push subscription and pays for it from the user's in-app coin
 * balance. When the views are set up, it posts an AES-encrypted form request built by
 * buildInitParams. MyStringCallbackInit decrypts the reply, shows the balance, price and expiry,
 * and stores goodsId and moneyNum. The pay button posts buildRenewParams, which reuses those two
 * fields, and MyStringCallback hands the list position back to the caller on success. A risk-test
 * popup hosts a WebView whose page calls back through a JavaScript bridge, and the shared handler
 * turns those calls into checkbox and pay-button changes on the UI thread.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.CircleWebView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State comes from three sources: intent extras read in initViews, the init response (goodsId,
 * moneyNum), and the risk-test bridge (riskTestPassed).
 */
public class IntelligentPushRenewActivity extends BaseActivity {
    private String tag = "IntelligetnPushRenewActivity";
    private RelativeLayout relaIntelligentMain;
    private ImageButton titleLeftBtn;
    private TextView titleTextView;
    private String dTime;
    private String pushType;
    private String ipCode;
    private String moduleOrderIdOld;
    private int position;
    private ImageView imgUserPic;
    private TextView tvNick;
    private TextView tvBalance;
    private ImageView imgPay;
    private TextView txtDTime;
    private TextView txtName;
    private TextView txtMoney;
    private CheckBox chkAgree;
    private CheckBox chkAgree2;
    private TextView txtAgreeLink;
    private TextView txtRiskTestLink;
    private Button btnRenew;
    private String moneyNum;
    private int goodsId;
    private CircleWebView riskWebView;// 风险测评webview
    private AnswerPopupWindow answerPopupWindow;// 风险测评弹窗
    /**
     * Both flags start true; agreementAccepted is only read by the handler, while riskTestPassed
     * is flipped by risk-test results.
     */
    private boolean agreementAccepted = true;
    private boolean riskTestPassed = true;
    // checkbox状态设置
    Handler handler = new Handler() {

        // Message codes: 1 means the test passed, 2 means it failed, 3 means reload. The Handler
        // is built on the main thread with the activity, so bridge calls arriving on WebView
        // threads are turned into UI changes here.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 1) {
                chkAgree2.setChecked(true);
                riskTestPassed = true;
                // The pay button is re-enabled only while agreementAccepted is also true.
                if (agreementAccepted) {
                    btnRenew.setBackgroundResource(R.drawable.pay_button_selector);
                    btnRenew.setEnabled(true);
                }

            } else if (msg.what == 2) {
                chkAgree2.setChecked(false);
                // A grey background together with setEnabled(false) marks the button as unusable
                // after a failed test.
                btnRenew.setBackgroundColor(Color.parseColor("#aaaaaa"));
                btnRenew.setEnabled(false);
                riskTestPassed = false;
            } else if (msg.what == 3) {
                // 重新加载风险测评页面
                riskWebView.loadUrl("https://m.stockapp.example/app/Index/InvestorsEvaluationAndroid");
            }
        }

    };

    @Override
    public void initData() {
        // The layout must be in place before initViews runs findViewById.
        setContentView(R.layout.activity_intelligent_push_renew);
    }

    /**
     * Overridden with an empty body, so calls to startPage on this activity start nothing.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        // Extras are read only when DTime is present; otherwise ipCode stays null, and org.json's
        // put then leaves smart_push_order_id out of the init request.
        if (getIntent().hasExtra("DTime")) {
            // Text already containing 过期 is kept as is; any other value gets 到期 appended.
            dTime = getIntent().getStringExtra("DTime")
                    .contains("过期")
                    ? getIntent().getStringExtra("DTime")
                    : getIntent().getStringExtra("DTime") + "到期";
            pushType = getIntent().getStringExtra("PushType");
            ipCode = getIntent().getStringExtra("IpCode");
            moduleOrderIdOld = getIntent().getStringExtra("module_order_id_old");
            position = getIntent().getIntExtra("mPostion", 0);
        }
        relaIntelligentMain = (RelativeLayout) findViewById(R.id.rela_intelligentMain);
        titleLeftBtn = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("智能推送");
        imgUserPic = (ImageView) findViewById(R.id.img_userPic);
        // With an empty stored photo path the default portrait is used; otherwise Glide loads a
        // circle-cropped image and the background is cleared so it does not show around the
        // circle.
        String photo = preferences.getString("member_img", "");
        if (!"".equals(photo)) {
            imgUserPic.setBackgroundResource(android.R.color.transparent);
            Glide.with(context).load(photo)
                    .apply(new RequestOptions()
                            .transform(new GlideCircleTransform(context)))
                    .into(imgUserPic);
        } else
            imgUserPic.setImageResource(R.mipmap.img_home_top_defportrait);
        tvNick = (TextView) findViewById(R.id.tv_top1);
        tvNick.setText(preferences.getString("member_nick", ""));
        tvBalance = (TextView) findViewById(R.id.tv_top3);
        imgPay = (ImageView) findViewById(R.id.img_pay);
        imgPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen is started from onBindPhoneNotShown, so NetWork decides
                // whether that callback runs and the page is reached.
                NetWork.checkBindPhoneThenStart(context, "SingleNBRechargeWebActivity",
                        new NetWork.MyCallback() {
                            @Override
                            public void onBindPhoneNotShown() {
                                Intent intent = new Intent();
                                intent.setClass(IntelligentPushRenewActivity.this, SingleNBRechargeWebActivity.class);

                                startActivity(intent);

                            }

                        });
            }
        });
        txtDTime = (TextView) findViewById(R.id.txt_iprenew_DTime);
        txtName = (TextView) findViewById(R.id.txt_iprenew_name);
        txtMoney = (TextView) findViewById(R.id.txt_iprenew_nMoney);
        chkAgree = (CheckBox) findViewById(R.id.chk_ip_spackAgree);
        chkAgree2 = (CheckBox) findViewById(R.id.chk_spackAgree2);
        txtAgreeLink = (TextView) findViewById(R.id.txt_ip_spackAgreeLink);
        txtRiskTestLink = (TextView) findViewById(R.id.txt_spackAgreeLink3);
        btnRenew = (Button) findViewById(R.id.btn_renew);

        // The first request is sent only after every view is looked up, because its callback
        // writes to tvBalance, txtDTime, txtName and btnRenew.
        requestInitData();
    }

    @NotProguard
    @JavascriptInterface
    public void IOSUserReload(String args) {
        Log.v("TAG", "IOSUserReload" + args);
        Message message = new Message();
        message.what = 3;
        handler.sendMessage(message);
    }

    @NotProguard
    @JavascriptInterface
    public void UserResult(String args) {
        Log.v("TAG", "UserResult" + args);
        Message message = new Message();
        // Only the exact string "0" counts as a pass (what=1); any other value, including an empty
        // string, is handled as a failure (what=2).
        if (args.equals("0")) {
            message.what = 1;
            handler.sendMessage(message);
        } else {
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    @Override
    public void initListeners() {
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener sets the button without looking at riskTestPassed, and the handler ignores
        // this checkbox, so whichever of them runs last decides the button state.
        chkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    btnRenew.setBackgroundResource(R.drawable.pay_button_selector);
                    btnRenew.setEnabled(true);
                } else {
                    btnRenew.setBackgroundResource(R.drawable.zhengu_button_selector_no);
                    btnRenew.setEnabled(false);
                }
            }
        });
        txtAgreeLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntelligentPushRenewActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
        // Constructing the popup also shows it, because the constructor calls showAtLocation; the
        // instance is kept in answerPopupWindow for the close handler.
        txtRiskTestLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 弹窗
                answerPopupWindow = new AnswerPopupWindow(IntelligentPushRenewActivity.this,
                        relaIntelligentMain);
                // 弹出
            }
        });
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog stays up until MyStringCallback dismisses it or finishes the
                // activity.
                loading.show();
                String renewParams;
                String str_renewParams = null;
                try {
                    renewParams = buildRenewParams();
                    // The body is a single form field, para, carrying the AES ciphertext of the
                    // JSON params, using the key and IV from string resources.
                    str_renewParams = "para="
                            + AES.encrypt(getResources()
                                    .getString(R.string.key), getResources()
                                    .getString(R.string.iv), renewParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils
                        .postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(str_renewParams).build()
                        .execute(new MyStringCallback());
            }
        });

    }

    /**
     * Handles the reply to the page-load request; onError is empty, so on a network failure the
     * screen keeps its layout defaults.
     */
    public class MyStringCallbackInit extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int i) {
            try {
                s = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), s);
                JSONObject jrequest = new JSONObject(s);
                String code = jrequest.getString("result");
                if ("0".equals(code)) {
                    tvBalance.setText(jrequest.getString("data"));
                    // Every order field is read from the data1 object, while data holds the
                    // balance as an integer string.
                    String is_over = jrequest.getJSONObject("data1")
                            .getString("is_over");
                    String order_end_time = jrequest.getJSONObject("data1")
                            .getString("order_end_time");
                    String goods_name = jrequest.getJSONObject("data1")
                            .getString("goods_name");
                    // The price is cut at the first dot, so "30.00" becomes "30". A price with no
                    // dot makes indexOf return -1, substring throws, and the catch dismisses
                    // loading.
                    String goods_price = jrequest.getJSONObject("data1")
                            .getString("goods_price")
                            .substring(
                                    0,
                                    jrequest.getJSONObject("data1")
                                            .getString("goods_price")
                                            .indexOf("."));
                    // Example: a balance of "20" and a price of "30" gives 20 < 30, so paying is
                    // blocked and the method returns before filling expiry, name, moneyNum and
                    // goodsId. A non-integer balance makes parseInt throw into the catch.
                    if (Integer.parseInt(jrequest.getString("data")) < Integer
                            .parseInt(goods_price)) {
                        btnRenew.setBackgroundResource(R.drawable.zhengu_button_selector_no);
                        btnRenew.setEnabled(false);
                        chkAgree.setEnabled(false);
                        Toast.makeText(IntelligentPushRenewActivity.this,
                                "余额不足，请去充值！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // is_over "0" means the order is still running; any other value shows the
                    // expired suffix.
                    if (is_over.equals("0"))
                        txtDTime.setText(order_end_time);
                    else
                        txtDTime.setText(order_end_time + "(已过期)");
                    txtName.setText(goods_name);
                    txtMoney.setText(goods_price + "牛币");
                    // moneyNum and goodsId are the values buildRenewParams sends with the payment.
                    moneyNum = goods_price;
                    btnRenew.setText("立即支付 " + goods_price + "牛币");
                    goodsId = jrequest.getJSONObject("data1").getInt("goods_id");
                } else if ("2".equals(code)) {
                    Toast.makeText(context, jrequest.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    /**
     * Handles the reply to the renewal payment posted by the pay button.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only dismisses the dialog and shows a toast, leaving the page open
            // so the user can retry.
            e.printStackTrace();
            loading.dismiss();
            Toast.makeText(IntelligentPushRenewActivity.this,
                    "网络请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                s = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), s);
                JSONObject jrequest = new JSONObject(s);
                String code = jrequest.getString("result");
                if ("0".equals(code)) {
                    Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(IntelligentPushRenewActivity.this, IntelligentPushListActivity.class);
                    intent.putExtra("mPostion", position);
                    // Result code 1 plus the original mPostion value tells the activity that
                    // started this one which row was renewed.
                    setResult(1, intent);
                    finish();
                } else if ("2".equals(code)) {
                    Toast.makeText(context, jrequest.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    /**
     * Uses the same encryption and endpoint as the renewal post; only the action in the params and
     * the callback differ.
     */
    private void requestInitData() {
        String initParams = null;
        String str_initParams = null;
        try {
            initParams = buildInitParams();
            str_initParams = "para="
                    + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), initParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(str_initParams).build()
                .execute(new MyStringCallbackInit());
    }

    /**
     * goodsId and moneyNum come from the init response. If that response never set them, goodsId
     * is 0 and moneyNum is null, and org.json's put removes a null value, so money_num is left
     * out.
     */
    public String buildRenewParams() throws JSONException {
        JSONObject jparams = new JSONObject();
        jparams.put("action", "renewSmartPush");
        jparams.put("member_id", preferences.getString("member_id", "0"));
        jparams.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jparams.put("goods_id", goodsId);
        jparams.put("smart_push_id", ipCode);
        jparams.put("money_num", moneyNum);
        jparams.put("phone_type", "0");
        jparams.put("version", getResources().getString(R.string.version_renewSmartPush));

        return jparams.toString();
    }

    /**
     * The server reads the order to renew from smart_push_order_id, which carries the IpCode
     * extra.
     */
    public String buildInitParams() throws JSONException {
        JSONObject jparams = new JSONObject();
        jparams.put("action", "smartPushRenewPage");
        jparams.put("member_id", preferences.getString("member_id", "0"));
        jparams.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jparams.put("smart_push_order_id", ipCode);
        return jparams.toString();
    }

    /**
     * riskWebView must already be assigned by the popup. JavaScript and DOM storage are enabled
     * for the test page, and registering this activity as "wst" exposes IOSUserReload and
     * UserResult to it.
     */
    public WebView setupWebView() {
        WebSettings webSettings = riskWebView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);

        riskWebView.loadUrl("https://m.stockapp.example/app/Index/InvestorsEvaluationAndroid");

        riskWebView.addJavascriptInterface(this, "wst");
        return riskWebView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; riskWebView is null until the popup has
        // been opened once, so before that the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && riskWebView != null && riskWebView.canGoBack()) {
            riskWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full-screen popup holding the risk-test WebView and a close image, both sliding in from the
     * top when shown and out again when closed.
     */
    private class AnswerPopupWindow extends PopupWindow {
        public AnswerPopupWindow(Context context, View parent) {
            View view = View.inflate(context, R.layout.answer_popwindow, null);
            final ImageView closeView = view.findViewById(R.id.close_pic);
            // Assigning the activity field makes the bridge, the handler's reload and the back key
            // all act on this popup's WebView.
            riskWebView = view.findViewById(R.id.answer_wv);
            // 给webview设置初始化数据
            setupWebView();

            final Animation closePopAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_to_top);
            Animation popAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_from_top);
            // Both animation listeners make the root view unclickable while an animation runs, so
            // taps cannot land mid-slide.
            popAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setClickable(true);
                }
            });
            closePopAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            view.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setClickable(true);
                        }
                    });
            // 让其先有一个动画再出来
            closeView.startAnimation(popAnimation);
            // The same Animation instance drives both views, so the close image and the WebView
            // slide in together.
            riskWebView.startAnimation(popAnimation);
            // 设置弹窗的View
            this.setContentView(view);
            // 设置弹窗的宽
            this.setWidth(LayoutParams.MATCH_PARENT);
            // 设置弹窗的高
            this.setHeight(LayoutParams.MATCH_PARENT);
            // 设置弹窗可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            // A transparent background drawable is set so that, with outside touches enabled, taps
            // outside the content can dismiss the window.
            this.setBackgroundDrawable(new ColorDrawable(0x00000000));
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView.startAnimation(closePopAnimation);
                    riskWebView.startAnimation(closePopAnimation);
                    // 延迟500毫秒再关闭弹窗
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answerPopupWindow.dismiss();
                        }
                    }, 500);

                }
            });
        }

    }
}
