/*
 * Shows a disclaimer screen with a titled bar and no right button. A WebView loads the disclaimer
 * page only when NetworkAvailable reports a connection; otherwise a short toast shows the
 * no-network string. The back button closes the screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

/**
 * 免责声明页面
 */
public class MianzeActivity extends BaseActivityNoNight {
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private WebView webView;

    /**
     * Left empty, so calling it from this screen opens nothing.
     */
    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void initData() {
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("免责声明");

        webView = (WebView) findViewById(R.id.webView);
        // Without a connection nothing is loaded, so the WebView stays blank until the screen is
        // opened again.
        if (NetworkAvailable.isNetworkAvailable(context)) {
            webView.loadUrl("http://h5.app.example/WebH5Page/Disclaimer");
        } else {
            Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        // The view lookups in initData rely on this layout having been set first.
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
