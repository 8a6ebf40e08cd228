/*
 * Displays the user service agreement from a bundled HTML asset in a WebView under a fixed title.
 * The title bar's left button closes the screen, and the right button is hidden.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class AgreementActivity extends BaseActivityNoNight {
    private TextView titleRightButton;
    private TextView titleText;
    private ImageButton titleLeftButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
    }

    @Override
    public void initData() {
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        // The right title button is looked up as a TextView and hidden, so only the back button is
        // shown.
        titleRightButton = (TextView) findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("百家云股用户服务协议");

        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/netagreement.html");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initListeners() {
        // Needs titleLeftButton, which initData assigns, so initData must have run before this
        // listener is set.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });
    }
}
