/*
 * Shows the first account-cancellation step: initData sets the title, hides the right title button
 * and loads a web page into the WebView, and the listeners either go on to CancelAccount2Activity
 * or close this screen. initViews must run before initData, and initData before initListeners,
 * since each uses views the one before prepares.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 注销账号 1
 */
public class CancelAccount1Activity extends BaseActivityNoNight {

    /** 标题 */
    private TextView titleTextView;
    /** 左侧按钮(返回) */
    private ImageButton titleLeftButton;
    /** 右侧按钮 */
    private TextView titleRightButton;

    private TextView cancelAccount1Button, cancelAccount2Button;
    private WebView webView;

    @Override
    public void startActivityWithExtras(Class<?> nextActivity, Bundle extras) {
        // Extras are copied only when a bundle is given; null starts the target with a bare
        // intent.
        Intent intent = new Intent(context, nextActivity);
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void initData() {

        titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_btn);
        titleRightButton = (TextView) this.findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);

        titleTextView = (TextView) this.findViewById(R.id.title_textview);
        titleTextView.setText("注销账号");

        cancelAccount1Button = (TextView) this.findViewById(R.id.tv_cancel_account1);
        cancelAccount2Button = (TextView) this.findViewById(R.id.tv_cancel_account2);

        webView = findViewById(R.id.webView);
        webView.loadUrl("http://wx.service.example/WebH5Page/LogoutStep1");
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.activity_cancel_account1);
    }

    @Override
    public void initListeners() {

        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelAccount1Activity.this.finish();
            }
        });

        cancelAccount1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tag "注销账号", the same text this screen shows as its title, to the next
                // step.
                Bundle bundle = new Bundle();
                bundle.putString("tag", "注销账号");
                startActivityWithExtras(CancelAccount2Activity.class, bundle);
                // Finishing after the start removes this step from the back stack, so going back
                // from step 2 does not return here.
                CancelAccount1Activity.this.finish();
            }
        });
        cancelAccount2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the screen; no later step is started.
                CancelAccount1Activity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
