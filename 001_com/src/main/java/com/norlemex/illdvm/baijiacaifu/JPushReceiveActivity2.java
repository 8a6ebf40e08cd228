/*
 * Second form of the push message dialog: it has the same length-based layout choice and the same
 * two buttons. It registers with AppManager before reading the extras, also sends the text as
 * DATA_NAME when opening the headline item, and fades the dismiss area out before closing. Unlike
 * the first form, it never writes JPUSH_LIST.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.model.JPushModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class JPushReceiveActivity2 extends BaseActivity implements View.OnClickListener {
    private LinearLayout noLayout;
    private TextView contentText, noLookText, goLookText;
    private String content;
    private String dataId;
    private Animation fadeOutAnimation;
    List<JPushModel> jpushList = new ArrayList<>();

    @Override
    public void startPage(Class<?> clz, Bundle extras) {

    }

    @Override
    public void initData() {
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void initViews() {
        // Animation used for the dismiss button's fade before the dialog closes.
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim7);
        AppManager.addJPushReceiveActivity(this);
        content = getIntent().getStringExtra("CONTENT");
        dataId = getIntent().getStringExtra("DATA_ID");
        // CONTENT is required here: a missing extra makes content.length() throw a
        // NullPointerException.
        if (content.length() > 140) {
            setContentView(R.layout.activity_progress_dialog2);
        } else {
            setContentView(R.layout.activity_progress_dialog);
        }
        findViewById(R.id.lin_main).setOnClickListener(this);
        noLayout = (LinearLayout) findViewById(R.id.lin_no);
        noLayout.setOnClickListener(this);
        // The dismiss area is made visible in whichever layout was chosen.
        noLayout.setVisibility(View.VISIBLE);
        contentText = (TextView) findViewById(R.id.tv);
        noLookText = (TextView) findViewById(R.id.no_look);
        noLookText.setOnClickListener(this);
        goLookText = (TextView) findViewById(R.id.go_look);
        goLookText.setOnClickListener(this);

        contentText.setText(myUntils.toHalfWidth(content));
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_look:// 查看详情
                // Passes the message text as DATA_NAME along with DATA_ID, then closes the dialog.
                startActivity(new Intent(context, HeadLineInfoActivity.class).putExtra("DATA_ID", dataId).putExtra("DATA_NAME",content));
                finish();
                break;
            case R.id.no_look:// 不查看

                // The fade starts first, and the 200 ms delay gives it time to play.
                // overridePendingTransition(0, 0) then removes the system close animation, so only
                // the fade is seen.
                noLayout.startAnimation(fadeOutAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                        noLayout.setVisibility(View.GONE);
                    }
                }, 200);
                break;
        }
    }
}
