/*
 * Hosts a WebView that loads the URL passed in the launching Intent's "url" extra and exposes this
 * activity to the page's JavaScript as "wst", so the page can open payment, consumption-record or
 * product screens through JumpPay. initData looks up views, so it needs the layout that initViews
 * sets. A static currentInstance and finishListener let other code reach or close the running
 * activity, and onDestroy clears both only while they still point to this instance. Back, from the
 * title button or the hardware key, steps back through the web history first and goes to
 * MyUtils.fromJpush only when there is none.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

public class TeacherIntroPayWebActivity extends BaseActivityNoNight {
    private ImageButton backButton, rightButton;
    private TextView titleView;
    public WebView webView;
    private String url;

    /**
     * Set in initData; onDestroy nulls it only if it still refers to this instance, so a newer
     * instance's reference survives an older one's destruction.
     */
    public static TeacherIntroPayWebActivity currentInstance;

    public abstract class GoPayWebLis {
    }

    /**
     * Built in initData to call finish() on the instance that created it, and cleared together
     * with currentInstance.
     */
    public static FinishListener finishListener;

    public abstract class FinishListener {
        public abstract void onFinish();
    }


    @Override
    public void startActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        // With null extras the target class is started with a plain Intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }


    @SuppressLint("NewApi")
    @Override
    public void initData() {
        currentInstance = this;
        context = this;
        // getExtras() returns null when the activity was started without extras, and this line
        // then throws.
        url = getIntent().getExtras().getString("url");
        webView = findViewById(R.id.wv);
        titleView = findViewById(R.id.title_textview);
        backButton = findViewById(R.id.title_left_btn);
        rightButton = findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        initWebView();
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    /**
     * Called by the page's JavaScript through the "wst" interface.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String type, String id, String title) {
        System.out.println("fileUrl2=" + type + ";" + id + ";" + title);
        // Each type is matched exactly: for example ("pay_activity", "12", "X") opens
        // SinglePayActivityWeb2Activity with TITLE "X" and activity_id "12", and "close_float"
        // only stores the FirstProductsMall flag. Unknown types start nothing. A null type throws
        // here before dispatchJump is reached.
        if (type.equals("pay_activity")) {
            Intent intent_order = new Intent(context, SinglePayActivityWeb2Activity.class).putExtra("TITLE", title).putExtra("activity_id", id);
            startActivity(intent_order);
        } else if (type.equals("pay_log")) {
            startActivity(new Intent(context, Consume_RecordActivity.class));
        } else if (type.equals("close_float")) {
            editor.putBoolean("FirstProductsMall", true).commit();
        } else if (type.equals("introduce")) {
            Intent intent = new Intent(context, SingleProduct2Activity.class).putExtra("goods_type", id).putExtra("goods_name", title);
            startActivity(intent);
        }
        // Reached for every type, matched or not, with the same three values.
        dispatchJump(type, id, title);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_teacher_intro_pay_wap);
    }


    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MyUtils.fromJpush(TeacherIntroPayWebActivity.this);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public WebView initWebView() {
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        PayWapLink.allWebview(webView, context);
        System.out.println("TeacherIntroPayWebActivity=" + url);
        webView.loadUrl(url);
        webView.addJavascriptInterface(TeacherIntroPayWebActivity.this, "wst");
        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never finishes the
        // activity from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                MyUtils.fromJpush(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
            finishListener = null;
        }
        if (webView != null) {
            // The bridge is removed before destroy so the page can no longer call into this
            // activity.
            webView.removeJavascriptInterface("wst");
            webView.destroy();
        }
        super.onDestroy();
    }
}
