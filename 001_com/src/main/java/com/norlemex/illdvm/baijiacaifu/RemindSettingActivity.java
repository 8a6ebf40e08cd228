/*
 * Shows and edits the user's push-notification preferences: one switch per message kind plus a
 * master switch that sets them all. On creation it posts an AES-encrypted status query, and the
 * reply sets each switch. For four kinds (ld, rw8zt, rwgd, recommend), a reply value other than 1
 * or 2 greys the label and puts the kind in state 3, so pressing it opens the mall page instead of
 * changing anything. Each user press sends one encrypted change request per affected kind through
 * sendPushSwitch, and listeners skip changes made in code by checking isPressed. On every resume
 * it checks whether the system allows notifications and uses shared-preference flags to choose
 * which layout and master-switch position to show.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tongzhiLayout is shown by onResume only while system notifications are off; mainLayout is
     * looked up but not otherwise used in the code shown.
     */
    private LinearLayout tongzhiLayout,mainLayout;
    private ImageButton leftButton;
    /**
     * Only ldLabel, rw8ztLabel, rwgdLabel and recommendLabel change after lookup; each is greyed
     * when its kind enters state 3.
     */
    private TextView titleText,titleLeftText,bibleLabel,ldLabel,rw8ztLabel,rwgdLabel,rwzxLabel,rwdxLabel,zhuaLabel,recommendLabel;
    private Switch telegraphSwitch,bibleSwitch,ldSwitch,rw8ztSwitch,rwgdSwitch,rwzxSwitch,rwdxSwitch,chanceSwitch,allSwitch,recommendSwitch;
    /**
     * State sent to the server per kind: 1 means on and 2 means off. State 3 exists only for ld,
     * rw8zt, rwgd and recommend; MyStringCallback sets it, and it turns a press into a mall visit.
     * The fields start at 0, and the status reply never assigns 1 or 2, so a kind holds 1 or 2
     * only after a press or a master-switch change.
     */
    private int telegraphState,bibleState,ldState,rw8ztState,rwgdState,rwzxState,rwdxState,chanceState,recommendState;
private boolean visible = true;
    AppBarLayout appBarLayout;
    /**
     * otherAllLayout wraps the per-kind rows and is hidden whenever the master switch is off. The
     * five row layouts below take taps on the whole row, not just the switch.
     */
    private LinearLayout otherAllLayout,shengsiLayout,bazhenLayout,hongseLayout,zhuaLayout,yungutouguLayout,popLayout;
    private ImageView closePopButton;

    @Override
    public void initViews() {
        // The context field is used by the listeners and callbacks below, so it must be set before
        // loadPushStatus and initListeners run.
        context = this;
        tongzhiLayout= (LinearLayout) findViewById(R.id.lin_tongzhi);
        otherAllLayout= (LinearLayout) findViewById(R.id.other_all);
        mainLayout= (LinearLayout) findViewById(R.id.rsrl_main);

        leftButton= (ImageButton) findViewById(R.id.title_left_btn);
        titleText= (TextView) findViewById(R.id.title_textview);
        // Both title views get the same text; the app-bar listener in initListeners shows
        // titleText only when the bar is collapsed.
        titleText.setText("推送设置");
        titleLeftText= (TextView) findViewById(R.id.title_textview_left);
        titleLeftText.setText("推送设置");

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        findViewById(R.id.go_tongzhi).setOnClickListener(this);

        allSwitch = (Switch) findViewById(R.id.remind_sw_all);

        bibleLabel = (TextView) findViewById(R.id.remind_tv1);
        bibleSwitch = (Switch) findViewById(R.id.remind_sw1);

        ldLabel = (TextView) findViewById(R.id.remind_tv3);
        ldSwitch = (Switch) findViewById(R.id.remind_sw3);

        rw8ztLabel = (TextView) findViewById(R.id.remind_tv4);
        rw8ztSwitch = (Switch) findViewById(R.id.remind_sw4);

        rwgdLabel = (TextView) findViewById(R.id.remind_tv5);
        rwgdSwitch = (Switch) findViewById(R.id.remind_sw5);

        rwzxLabel = (TextView) findViewById(R.id.remind_tv6);
        rwzxSwitch = (Switch) findViewById(R.id.remind_sw6);

        rwdxLabel = (TextView) findViewById(R.id.remind_tv7);
        rwdxSwitch = (Switch) findViewById(R.id.remind_sw7);

        chanceSwitch = (Switch) findViewById(R.id.remind_sw8);

        zhuaLabel= (TextView) findViewById(R.id.remind_tvzhua3);

        telegraphSwitch= (Switch) findViewById(R.id.remind_sw_qd);

        recommendLabel= (TextView) findViewById(R.id.remind_tv9);
        recommendSwitch= (Switch) findViewById(R.id.remind_sw9);


        shengsiLayout= (LinearLayout) findViewById(R.id.lin_shengsi);
        bazhenLayout= (LinearLayout) findViewById(R.id.lin_bazhen);
        hongseLayout= (LinearLayout) findViewById(R.id.lin_hongse);
        zhuaLayout= (LinearLayout) findViewById(R.id.lin_zhua);
        yungutouguLayout= (LinearLayout) findViewById(R.id.lin_yungutougu);

        closePopButton = (ImageView) findViewById(R.id.close_pop);
        popLayout= (LinearLayout) findViewById(R.id.lin_pop);
        // The hint pop-up defaults to shown. The close button stores FirstRemindSetting = true, so
        // it stays hidden on later visits.
        if(!preferences.getBoolean("FirstRemindSetting", false)){
            popLayout.setVisibility(View.VISIBLE);
        }else{
            popLayout.setVisibility(View.GONE);
        }

        // The status request starts here. Until MyStringCallback runs, the switches show the
        // layout defaults.
        loadPushStatus();

        // The static listener lets code outside this activity close it. onFinish finishes the
        // page, calls showFirstLoginDialog and passes 0,0 to suppress the exit animation.
        finishListener = new FinishAcListener() {

            @Override
            public void onFinish() {
                RemindSettingActivity.this.finish();
                showFirstLoginDialog();
                overridePendingTransition(0,0);
            }
        };
    }

    /**
     * Builds the plain JSON for a single-kind change. type selects which state field is added: 0
     * telegraph, 1 bible, 2 rwld, 3 rw8zt, 4 rwgd, 5 rwzx, 6 rwdx, 7 chance, 9 recommend; any
     * other value adds no switch field. For example, type 2 with ldState 1 yields action,
     * member_id and app_version plus "rwld_switch":1. member_id falls back to "0" when no user is
     * stored.
     */
    public String buildPushSwitchJson(int type) throws JSONException {
    JSONObject jsonObject1 = new JSONObject();
    jsonObject1.put("action", "changePushSwtichStatus");
    jsonObject1.put("member_id", preferences.getString("member_id", "0"));
    jsonObject1.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

    if(type==0){//电报
        jsonObject1.put("telegraph_switch",telegraphState);
    }else if(type==1){//圣经
        jsonObject1.put("bible_switch",bibleState);
    }else if(type==2){
        jsonObject1.put("rwld_switch",ldState);
    }else if(type==3){
        jsonObject1.put("rw8zt_switch",rw8ztState);
    }
    else if(type==4){
        jsonObject1.put("rwgd_switch",rwgdState);
    }
    else if(type==5){
        jsonObject1.put("rwzx_switch",rwzxState);
    }
    else if(type==6){
        jsonObject1.put("rwdx_switch",rwdxState);
    }
    else if(type==7){
        jsonObject1.put("chance_switch",chanceState);
    }else if(type==9){
        jsonObject1.put("recommend_switch",recommendState);
    }

    Log.v("TAG", "changePushSwtichStatus==" + jsonObject1.toString());
    return jsonObject1.toString();
}
    /**
     * The status query carries only action, member_id and app_version. It is used both for the
     * HTTP request in loadPushStatus and for the binder message sent in onResume.
     */
    public String buildPushStatusJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getPushSwtichStatus");
        jsonObject.put("member_id",preferences.getString("member_id","0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.v("TAG", "getPushSwtichStatus=" +  jsonObject.toString());
        return jsonObject.toString();
    }
    @Override
    public void initData() {
        // Only inflates the layout; the findViewById calls in initViews need this layout set
        // first.
        setContentView(R.layout.activity_remind);
    }

    @Override
    public void initListeners() {
        // The title is shown only in the COLLAPSED state; EXPANDED and the in-between states both
        // hide it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    titleText.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        closePopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          popLayout.setVisibility(View.GONE);
                // commit writes the flag synchronously, so the pop-up stays closed even if the
                // page is left at once.
                editor.putBoolean("FirstRemindSetting",true).commit();
            }
        });
        allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only a real touch counts. onResume calls allSwitch.setChecked, and that must not
                // fan out change requests for every kind.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Read once, before the per-kind updates, to decide at the end whether the
                // settings page has to be opened.
                boolean isOpened =  NotificationManagerCompat.from(context).areNotificationsEnabled();;

                // The switches below change without a press, so their own listeners send nothing;
                // each one is sent here. A product not bought (state 3) is left as it is.
                if(isChecked){
                    telegraphState=1;
                    telegraphSwitch.setChecked(true);
                    sendPushSwitch(0);
                    bibleState=1;
                    bibleSwitch.setChecked(true);
                    sendPushSwitch(1);
                    if(ldState!=3){
                        ldState=1;
                        ldSwitch.setChecked(true);
                        sendPushSwitch(2);
                    }
                    if(rw8ztState!=3){
                        rw8ztState=1;
                        rw8ztSwitch.setChecked(true);
                        sendPushSwitch(3);
                    }
                    if(rwgdState!=3){
                        rwgdState=1;
                        rwgdSwitch.setChecked(true);
                        sendPushSwitch(4);
                    }
                    rwzxState=1;
                    rwzxSwitch.setChecked(true);
                    sendPushSwitch(5);
                    rwdxState=1;
                    rwdxSwitch.setChecked(true);
                    sendPushSwitch(6);
                    chanceState=1;
                    chanceSwitch.setChecked(true);
                    sendPushSwitch(7);
                    if(recommendState!=3){
                        recommendState=1;
                        recommendSwitch.setChecked(true);
                        sendPushSwitch(9);
                    }
                    // When turning on with system notifications blocked, the app-details settings
                    // page is opened instead of showing the rows; onResume reveals them after the
                    // user returns.
                    if(isOpened){
                        otherAllLayout.setVisibility(View.VISIBLE);
                        tongzhiLayout.setVisibility(View.GONE);
                    }else{
                        openNotificationSettings(context);
                    }
                    // onResume reads REMIND_ALL to restore the master switch, so this value, not
                    // the server reply, decides its position on the next visit.
                    editor.putString("REMIND_ALL","1").commit();
                }else{
                    telegraphState=2;
                    telegraphSwitch.setChecked(false);
                    sendPushSwitch(0);
                    bibleState=2;
                    bibleSwitch.setChecked(false);
                    sendPushSwitch(1);
                    if(ldState !=3){
                        ldState=2;
                        ldSwitch.setChecked(false);
                        sendPushSwitch(2);
                    }
                    if(rw8ztState!=3){
                        rw8ztState=2;
                        rw8ztSwitch.setChecked(false);
                        sendPushSwitch(3);
                    }
                    if(rwgdState!=3){
                        rwgdState=2;
                        rwgdSwitch.setChecked(false);
                        sendPushSwitch(4);
                    }
                    rwzxState=2;
                    rwzxSwitch.setChecked(false);
                    sendPushSwitch(5);
                    rwdxState=2;
                    rwdxSwitch.setChecked(false);
                    sendPushSwitch(6);
                    chanceState=2;
                    chanceSwitch.setChecked(false);
                    sendPushSwitch(7);
                    if(recommendState!=3){
                        recommendState=2;
                        recommendSwitch.setChecked(false);
                        sendPushSwitch(9);
                    }
                    // Turning off hides the rows but leaves tongzhiLayout as it was; no settings
                    // page is opened.
                    otherAllLayout.setVisibility(View.GONE);
                    editor.putString("REMIND_ALL","2").commit();
                }
            }
        });
        // Same pattern for every kind that cannot be in state 3: ignore presses made in code, map
        // checked to 1 and unchecked to 2, then send that kind alone.
        telegraphSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if(isChecked){
                    telegraphState=1;
                }else{
                    telegraphState=2;
                }
                sendPushSwitch(0);
            }
        });
        bibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if(isChecked){
                    bibleState=1;
                }else{
                    bibleState=2;
                }
                sendPushSwitch(1);
            }
        });
        ldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                // 状态为3时跳转商城页面
                if (ldState == 3) {
                    // Unchecking in code undoes the user's press, so an unbought kind never
                    // appears on and no change request is sent.
                    ldSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
                }else{
                    if(isChecked){
                        ldState=1;
                    }else{
                        ldState=2;
                    }
                    sendPushSwitch(2);
                }
            }
        });
        // A tap on the row does the same redirect as pressing the switch, but only in state 3; for
        // a bought kind the row tap does nothing.
        shengsiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ldState==3){
                    ldSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
                }
            }
        });
        rw8ztSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                Log.v("TAG","RW8ZT_SWITCH="+rw8ztState);

                // Same flow as ldSwitch with GOODS_TYPE "4"; the mall page receives the goods type
                // as a string extra.
                if(rw8ztState==3){
                    rw8ztSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
                }else{
                    if(isChecked){
                        rw8ztState=1;
                    }else{
                        rw8ztState=2;
                    }
                    sendPushSwitch(3);
                }
            }
        });
        bazhenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          if(rw8ztState==3){
              rw8ztSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
                }
            }
        });

        rwgdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Same flow with GOODS_TYPE "5" for this kind.
                if(rwgdState==3){
              rwgdSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                }else{
                    if(isChecked){
                        rwgdState=1;
                    }else{
                        rwgdState=2;
                    }
                    sendPushSwitch(4);
                }
            }
        });

        hongseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if(rwgdState==3){
              rwgdSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                }
            }
        });

        rwzxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if(isChecked){
                    rwzxState=1;
                }else{
                    rwzxState=2;
                }
                sendPushSwitch(5);
            }
        });

        rwdxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if(isChecked){
                    rwdxState=1;
                }else{
                    rwdxState=2;
                }
                sendPushSwitch(6);
            }
        });

        chanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if(isChecked){
                    chanceState=1;
                }else{
                    chanceState=2;
                }
                sendPushSwitch(7);
            }
        });

        zhuaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens a separate settings page and passes along launchBundle, which
                // startPage copies into the intent when it is non-null.
                startPage(RemindSetting_ZhuazhangtingActivity.class,launchBundle);
            }
        });

        recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Same flow with GOODS_TYPE "6"; the change request uses type 9 because
                // buildPushSwitchJson has no branch for 8.
                if(recommendState==3){
                    recommendSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "6"));
                }else{
                    if(isChecked){
                        recommendState=1;
                    }else{
                        recommendState=2;
                    }
                    sendPushSwitch(9);
                }
            }
        });

        yungutouguLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recommendState==3){
                    recommendSwitch.setChecked(false);
                    startActivity(new Intent(context,SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "6"));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The go_tongzhi button sets MIDDLE to "false" before opening system settings. onResume
        // reads this marker on return and turns the master switch on.
        switch (v.getId()) {
            case R.id.go_tongzhi:
                editor.putString("MIDDLE","false").commit();
                openNotificationSettings(context);

                break;
        }
    }

    protected void onPause() {
        super.onPause();
        try {
            // The leave message goes only through an existing binder. A JSONException from
            // building it is printed and the pause continues.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onResume() {
        super.onResume();
        try {
            // The status query is also sent over the binder on every resume; the HTTP status
            // request is made only once, from initViews.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage( buildPushStatusJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The system notification permission is checked again on every resume because the user may
        // have changed it in the settings page opened from here.
        boolean isOpened =  NotificationManagerCompat.from(this).areNotificationsEnabled();;
        Log.e("TAG", "762==" +isOpened);
        if (isOpened){
            otherAllLayout.setVisibility(View.VISIBLE);
            tongzhiLayout.setVisibility(View.GONE);
            tongzhiLayout.setVisibility(View.GONE);
            editor.putString("TONGZHI_OPEN","true").commit();
            Log.v("TAG", "162==" +preferences.getString("MIDDLE","0")+";"+preferences.getString("TONGZHI_OPEN","false"));


            // After a return from the settings page (MIDDLE is no longer "0", e.g. "false"), with
            // the second string test also passing, the marker is reset to "0" and the master
            // switch is turned on. That setChecked is not a press, so no per-kind requests are
            // sent.
            if(!preferences.getString("MIDDLE","0").equals("0")&& preferences.getString("MIDDLE","0")!=preferences.getString("TONGZHI_OPEN","false")) {
                Log.v("TAG", "aaaaaaaaaaaaaaaaaa111");
                editor.putString("MIDDLE", "0").commit();
                allSwitch.setChecked(true);
                otherAllLayout.setVisibility(View.VISIBLE);
                editor.putString("REMIND_ALL", "1").commit();
            }
            Log.v("TAG", "REMIND_ALL174==" +preferences.getString("REMIND_ALL",""));
            // The master switch follows the stored REMIND_ALL value. Only "1" turns it on; a
            // missing value ("") or "2" turns it off and hides the rows.
            if(preferences.getString("REMIND_ALL","").equals("1")){
                Log.v("TAG", "qqqq=\u8bbe\u7f6e\u5df2\u5f00\u542f\uff0c\u5f00\u5173\u4e5f\u5f00\u542f");
                allSwitch.setChecked(true);
                otherAllLayout.setVisibility(View.VISIBLE);
            }else{
                Log.v("TAG", "qqqq=\u8bbe\u7f6e\u5df2\u5f00\u542f\uff0c\u5f00\u5173no\u5f00\u542f");
                allSwitch.setChecked(false);
                otherAllLayout.setVisibility(View.GONE);
            }

        }else{
            // With notifications blocked, the permission prompt replaces the rows and the master
            // switch shows off, whatever REMIND_ALL holds.
            editor.putString("TONGZHI_OPEN","false").commit();
            Log.v("TAG", "qqqq=\u8bbe\u7f6e\u6ca1\u5f00\u542f");
            tongzhiLayout.setVisibility(View.VISIBLE);
            otherAllLayout.setVisibility(View.GONE);
            allSwitch.setChecked(false);
        }
        // Runs last, so on the very first visit it overrides every branch above: rows shown,
        // master on, REMIND_ALL = "1". Clearing remind_isFirst makes this happen once.
        if (preferences.getBoolean("remind_isFirst",true)) {
            tongzhiLayout.setVisibility(View.GONE);
            otherAllLayout.setVisibility(View.VISIBLE);
            allSwitch.setChecked(true);
            editor.putString("REMIND_ALL","1").commit();
            editor.putBoolean("remind_isFirst",false).commit();

        }
    }

    private void openNotificationSettings(Context context) {
        // The URI is built from the activity's own context field and opens the system app-details
        // page for this package, where notifications can be enabled.
        Uri packageURI = Uri.parse("package:" + this.context.getApplicationContext().getPackageName());
        startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",packageURI));

    }

    /**
     * Encrypts the change JSON with the key and IV string resources and posts it as the form body
     * para=<ciphertext> to new_url. Any exception is printed and nothing is sent; the switch and
     * state keep the user's value either way.
     */
    private void sendPushSwitch(int type) {
        try {

            String requestJson = buildPushSwitchJson(type);
            StringBuilder sb = new StringBuilder();
            sb.append("para");
            sb.append("=");
            sb.append(AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestJson));

            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(sb.toString())
                    .build()
                    .execute(new ChangePushCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and posts the encrypted status query the same way sendPushSwitch
     * posts changes. MyStringCallback dismisses the dialog on both response and error.
     */
    private void loadPushStatus() {
        loading.show();
        try {

            String requestJson = buildPushStatusJson();
            StringBuilder sb = new StringBuilder();
            sb.append("para");
            sb.append("=");
            sb.append(AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestJson));

        OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(sb.toString())
                    .tag(buildPushStatusJson())
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the reply and, when result is "0", sets every switch from the data object. These
     * setChecked calls are not presses, so the per-kind listeners send nothing back.
     */
    private class MyStringCallback extends StringCallback {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();

            try {
                String decrypted = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                System.out.println("remindsetting="+decrypted);
                JSONObject job=new JSONObject(decrypted);
                // Any other result leaves all switches at their current positions.
                if ("0".equals(job.getString("result"))) {

                    // If data is absent, optJSONObject gives null. The first optString call then
                    // throws, the catch below prints it, and no switch changes.
                    JSONObject job2=job.optJSONObject("data");
                    // For kinds without state 3, only the value "1" turns the switch on; every
                    // other value, including a missing key (optString gives ""), turns it off.
                    if(job2.optString("telegraph_switch").equals("1")){
                        telegraphSwitch.setChecked(true);
                    }else{
                        telegraphSwitch.setChecked(false);
                    }
                    if(job2.optString("bible_switch").equals("1")){
                        bibleSwitch.setChecked(true);
                    }else{
                        bibleSwitch.setChecked(false);
                    }
                    if(job2.optString("rwzx_switch").equals("1")){
                        rwzxSwitch.setChecked(true);
                    }else{
                        rwzxSwitch.setChecked(false);
                    }
                    if(job2.optString("rwdx_switch").equals("1")){
                        rwdxSwitch.setChecked(true);
                    }else{
                        rwdxSwitch.setChecked(false);
                    }
                    if(job2.optString("chance_switch").equals("1")){
                        chanceSwitch.setChecked(true);
                    }else{
                        chanceSwitch.setChecked(false);
                    }
                    // Three-way mapping for a purchasable kind: "1" on, "2" off, anything else
                    // (including a missing key) greyed, off and state 3. For example,
                    // "rwld_switch":"0" makes ldState 3, so the next press opens the mall with
                    // GOODS_TYPE "3".
                    if(job2.optString("rwld_switch").equals("1")){
                        ldSwitch.setChecked(true);
                    }else if(job2.optString("rwld_switch").equals("2")){
                        ldSwitch.setChecked(false);
                    }else{
                        // The grey colour marks the label of a kind that the switch cannot turn
                        // on.
                        ldLabel.setTextColor(Color.parseColor("#888888"));
                        ldSwitch.setChecked(false);
                        ldState=3;
                    }
                    if(job2.optString("rw8zt_switch").equals("1")){
                        rw8ztSwitch.setChecked(true);
                    }else if(job2.optString("rw8zt_switch").equals("2")){
                        rw8ztSwitch.setChecked(false);
                    }else{
                        rw8ztLabel.setTextColor(Color.parseColor("#888888"));
                        rw8ztSwitch.setChecked(false);
                        rw8ztState=3;
                    }
                    if(job2.optString("rwgd_switch").equals("1")){
                        rwgdSwitch.setChecked(true);
                    }else if(job2.optString("rwgd_switch").equals("2")){
                        rwgdSwitch.setChecked(false);
                    }else{
                        rwgdLabel.setTextColor(Color.parseColor("#888888"));
                        rwgdSwitch.setChecked(false);
                        rwgdState=3;
                    }
                    if(job2.optString("recommend_switch").equals("1")){
                        recommendSwitch.setChecked(true);
                    }else if(job2.optString("recommend_switch").equals("2")){
                        recommendSwitch.setChecked(false);
                    }else{
                        recommendLabel.setTextColor(Color.parseColor("#888888"));
                        recommendSwitch.setChecked(false);
                        recommendState=3;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the loading dialog is closed; the switches keep their layout defaults.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

    }

    /**
     * Handles the reply to a single change request. The decrypted text is printed, and neither
     * errors nor the result value change any switch or state.
     */
    private class ChangePushCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                String decrypted = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                System.out.println("remindchange="+decrypted);
                JSONObject job=new JSONObject(decrypted);
                "0".equals(job.getString("result"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void startPage(Class<?> page, Bundle bundle){
        Intent toIntent = new Intent(context, page);
        if(bundle!=null) toIntent.putExtras(bundle);
        startActivity(toIntent);
    }

    /**
     * Static, so it outlives any single instance. initViews sets it to close the current page, and
     * onDestroy clears it.
     */
    public static FinishAcListener finishListener;
    public abstract class FinishAcListener {
        public abstract void onFinish();
    }

    public abstract class FromListener {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from keeping the destroyed activity reachable
        // through the listener's outer instance.
        finishListener = null;
    }
}
