/*
 * Shows a pushed text message in a dialog-style layout and lets the user open the full headline
 * item or dismiss it. The text and item id come from the CONTENT and DATA_ID extras, and the
 * layout depends on the text's length. Every exit the code handles (view, dismiss, back) writes 0
 * to the stored JPUSH_LIST value.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.JPushModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JPushReceiveActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mainLayout, noLayout;
    private TextView contentText, noLookText, goLookText;
    private String content;
    private String dataId;
    Type listType = new TypeToken<List<JPushModel>>() {
    }.getType();
    List<JPushModel> jpushList = new ArrayList<>();

    @Override
    public void startPage(Class<?> clz, Bundle extras) {

    }

    @Override
    public void initData() {
        // In landscape the window goes fullscreen.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void initViews() {
        // Without a CONTENT extra no layout is set, no view is bound and the activity is not
        // registered with AppManager.
        gson = new Gson();
        content = getIntent().getStringExtra("CONTENT");
        dataId = getIntent().getStringExtra("DATA_ID");
        if (content != null) {
            Log.e("TAG", "64==" + content.length() + ";;;" + content.toString());

            // Text over 140 characters gets activity_progress_dialog2; shorter text gets
            // activity_progress_dialog. Both must contain the ids looked up below.
            if (content.length() > 140) {
                setContentView(R.layout.activity_progress_dialog2);
            } else {
                setContentView(R.layout.activity_progress_dialog);
            }
            AppManager.addJPushReceiveActivity(this);
            mainLayout = (LinearLayout) findViewById(R.id.lin_main);
            mainLayout.setOnClickListener(this);
            noLayout = (LinearLayout) findViewById(R.id.lin_no);
            noLayout.setOnClickListener(this);
            contentText = (TextView) findViewById(R.id.tv);
            noLookText = (TextView) findViewById(R.id.no_look);
            noLookText.setOnClickListener(this);
            goLookText = (TextView) findViewById(R.id.go_look);
            goLookText.setOnClickListener(this);

            // The text is converted with toHalfWidth before display.
            contentText.setText(myUntils.toHalfWidth(content));

        }
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens HeadLineInfoActivity for DATA_ID, then closes this dialog and resets
            // JPUSH_LIST to 0.
            case R.id.go_look:// 查看详情
                startActivity(new Intent(context, HeadLineInfoActivity.class).putExtra("DATA_ID", dataId));
                finish();
                editor.putInt("JPUSH_LIST", 0).commit();
                break;
            case R.id.no_look:// 不查看
                editor.putInt("JPUSH_LIST", 0).commit();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it resets JPUSH_LIST and closes the dialog instead of using the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editor.putInt("JPUSH_LIST", 0).commit();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
