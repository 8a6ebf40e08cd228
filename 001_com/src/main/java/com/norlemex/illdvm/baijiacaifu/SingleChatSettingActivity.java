/*
 * Message-settings screen with one switch bound to the boolean preference "SUSPENSION_WINDOW".
 * initViews sets the switch from the stored value, treating a missing value as true. initListeners
 * then writes every toggle straight back with commit.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class SingleChatSettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleTv;
    private Switch remindSwitch;

    @Override
    public void initViews() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleTv=(TextView)findViewById(R.id.title_textview);
        titleTv.setText("消息设置");
        remindSwitch=(Switch) findViewById(R.id.remind_sw_new);
        // Runs before the listener is attached, because initListeners needs remindSwitch from
        // initViews, so this initial setChecked writes nothing back.
        if(preferences.getBoolean("SUSPENSION_WINDOW",true)){
            remindSwitch.setChecked(true);
        }else {
            remindSwitch.setChecked(false);
        }
    }


    @Override
    public void initData() {
        setContentView(R.layout.activity_singlechat_setting);
    }

    @Override
    public void initListeners() {
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores exactly isChecked; commit writes synchronously on this thread.
                if(isChecked){
                    editor.putBoolean("SUSPENSION_WINDOW", true).commit();
                }else {
                    editor.putBoolean("SUSPENSION_WINDOW", false).commit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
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
    public void startPage(Class<?> nextActivity, Bundle b) {

    }
}
