/*
 * Shows a screen of 23 reminder switches, loads each one's on or off state from a server, and
 * sends each change the user makes back to it. initViews looks up the views and calls
 * queryPushStatus, which posts an AES-encrypted JSON query. MyStringCallback decrypts the reply
 * and sets each switch from its own key: "1" is on, "2" is off, and anything else greys the label
 * and locks the switch with status 3. It then binds the listeners. An unlocked toggle stores 1 or
 * 2 and calls syncPushSwitch with that switch's index, and its callback queries again. A locked
 * toggle is turned back off and opens a web activity instead.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the go_tongzhi view; the back button and the switches
 * get their own anonymous listeners in bindSwitchListeners.
 */
public class RemindSetting_ZhuazhangtingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout otherAllLayout;
    private LinearLayout rsrlMainLayout;
    private LinearLayout lineTongzhiLayout;
    private TextView titleText;
    private ImageButton backButton;
    
    /**
     * The first switch, limitSwitch, is index 0 in buildChangePushJson, and the 22 below follow in
     * declaration order as indices 1 to 22. Each one pairs with the TextView of the same prefix.
     */
    private Switch limitSwitch;
    private Switch zztSwitch;
    private Switch znmSwitch;
    private Switch zdnSwitch;
    private Switch jnzbSwitch;
    private Switch kzjySwitch;
    private Switch cszjSwitch;
    private Switch frcsSwitch;
    private Switch hxmtSwitch;
    private Switch kjkcSwitch;
    private Switch fmtkSwitch;
    private Switch csjySwitch;
    private Switch spbwSwitch;
    private Switch wlckSwitch;
    private Switch cjkjSwitch;
    private Switch hkedSwitch;
    private Switch qlzySwitch;
    private Switch jjkqSwitch;
    private Switch sgyxSwitch;
    private Switch jdfjSwitch;
    private Switch yzqtSwitch;
    private Switch hbdfSwitch;
    private Switch szdtSwitch;

    /**
     * Labels for the switches above, paired by prefix. A label is only changed when the query
     * reply leaves its switch locked, and then it is set to grey.
     */
    private TextView limitTv;
    private TextView zztTv;
    private TextView znmTv;
    private TextView zdnTv;
    private TextView jnzbTv;
    private TextView kzjyTv;
    private TextView cszjTv;
    private TextView frcsTv;
    private TextView hxmtTv;
    private TextView kjkcTv;
    private TextView fmtkTv;
    private TextView csjyTv;
    private TextView spbwTv;
    private TextView wlckTv;
    private TextView cjkjTv;
    private TextView hkedTv;
    private TextView qlzyTv;
    private TextView jjkqTv;
    private TextView sgyxTv;
	private TextView jdfjTv;
	private TextView yzqtTv;
	private TextView hbdfTv;
	private TextView szdtTv;
	
	/**
	 * Per-switch state, read by the listeners and by buildChangePushJson. It is 0 until set. A
	 * toggle sets 1 when turned on and 2 when turned off. The query reply sets 3 when its key is
	 * neither "1" nor "2". The query reply never writes 1 or 2, so once a field is 3 it stays 3
	 * for the life of this instance.
	 */
	private int allZztStatus ;
	private int zztStatus ;
	private int znmStatus ;
	private int zdnStatus ;
	private int jnzbStatus ;
	private int kzjyStatus;
	private int cszjStatus;
	private int frcsStatus ;
	private int hxmtStatus ;
	private int kjkcStatus ;
	private int fmtkStatus ;
	private int csjyStatus ;
	private int spbwStatus ;
	private int wlckStatus ;
	private int cjkjStatus;
	private int hkedStatus ;
	private int qlzyStatus ;
	private int jjkqStatus ;
	private int sgyxStatus ;
	private int jdfjStatus;
	private int yzqtStatus ;
	private int hbdfStatus ;
	private int szdtStatus ;
	
	/**
	 * Static, so every initViews call reassigns it, and onFinish restarts the most recently
	 * created instance. onDestroy clears it only while it still holds this instance's listener.
	 */
	public static FinishAcListener finishListener;
	/**
	 * Holds the listener this instance created, so that onDestroy can compare it with the static
	 * field by reference.
	 */
	private FinishAcListener ownFinishListener;


    public abstract class FromListener {
    	
    }
    
    /**
     * It is a non-static inner class, so every instance carries a reference to the activity that
     * created it. That reference is what lets onFinish finish and restart that particular
     * activity.
     */
    public abstract class FinishAcListener {
    	public abstract void onFinish();
    }


	@Override
	public void initData() {
		// The findViewById lookups in initViews only find these views once this layout has been
		// set.
		setContentView(R.layout.activity_remind_zhuazhangting);

	}

	@Override
	public void initViews() {
		// context is first assigned here, so onResume and onPause skip their binder messages until
		// initViews has run.
		context=this;
		lineTongzhiLayout = (LinearLayout) this.findViewById(R.id.lin_tongzhi);
		otherAllLayout = (LinearLayout) this.findViewById(R.id.other_all);
		rsrlMainLayout = (LinearLayout) this.findViewById(R.id.rsrl_main);
		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText("智能策略提醒");
		titleText.setVisibility(View.VISIBLE);
		// Only go_tongzhi gets a click listener at this point. The back button's listener is set
		// in bindSwitchListeners, so it responds only after a query has succeeded.
		this.findViewById(R.id.go_tongzhi).setOnClickListener(this);
		limitSwitch = (Switch) this.findViewById(R.id.limit_switch);
		zztSwitch = (Switch) this.findViewById(R.id.ZZT_switch);
		znmSwitch = (Switch) this.findViewById(R.id.ZNM_switch);
		zdnSwitch = (Switch) this.findViewById(R.id.ZDN_switch);
		jnzbSwitch = (Switch) this.findViewById(R.id.JNZB_switch);
		kzjySwitch = (Switch) this.findViewById(R.id.KZJY_switch);
		cszjSwitch = (Switch) this.findViewById(R.id.CSZJ_switch);
		frcsSwitch = (Switch) this.findViewById(R.id.FRCS_switch);
		hxmtSwitch = (Switch) this.findViewById(R.id.HXMT_switch);
		kjkcSwitch = (Switch) this.findViewById(R.id.KJKC_switch);
		fmtkSwitch = (Switch) this.findViewById(R.id.FMTK_switch);
		csjySwitch = (Switch) this.findViewById(R.id.CSJY_switch);
		spbwSwitch = (Switch) this.findViewById(R.id.SPBW_switch);
		wlckSwitch = (Switch) this.findViewById(R.id.WLCK_switch);
		cjkjSwitch = (Switch) this.findViewById(R.id.CJKJ_switch);
		hkedSwitch = (Switch) this.findViewById(R.id.HKED_switch);
		qlzySwitch = (Switch) this.findViewById(R.id.QLZY_switch);
		jjkqSwitch = (Switch) this.findViewById(R.id.JJKQ_switch);
		sgyxSwitch = (Switch) this.findViewById(R.id.SGYX_switch);
		jdfjSwitch = (Switch) this.findViewById(R.id.JDFJ_switch);
		yzqtSwitch = (Switch) this.findViewById(R.id.YZQT_switch);
		hbdfSwitch = (Switch) this.findViewById(R.id.HBDF_switch);
		szdtSwitch = (Switch) this.findViewById(R.id.SZDT_switch);

		limitTv = (TextView)findViewById(R.id.limit_tv);
        zztTv = (TextView)findViewById(R.id.ZZT_tv);
        znmTv = (TextView)findViewById(R.id.ZNM_tv);
        zdnTv = (TextView)findViewById(R.id.ZDN_tv);
        jnzbTv = (TextView)findViewById(R.id.JNZB_tv);
        kzjyTv = (TextView)findViewById(R.id.KZJY_tv);
        cszjTv = (TextView)findViewById(R.id.CSZJ_tv);
        frcsTv = (TextView)findViewById(R.id.FRCS_tv);
        hxmtTv = (TextView)findViewById(R.id.HXMT_tv);
        kjkcTv = (TextView)findViewById(R.id.KJKC_tv);
        fmtkTv = (TextView)findViewById(R.id.FMTK_tv);
        csjyTv = (TextView)findViewById(R.id.CSJY_tv);
        spbwTv = (TextView)findViewById(R.id.SPBW_tv);
        wlckTv = (TextView)findViewById(R.id.WLCK_tv);
        cjkjTv = (TextView)findViewById(R.id.CJKJ_tv);
        hkedTv = (TextView)findViewById(R.id.HKED_tv);
        qlzyTv = (TextView)findViewById(R.id.QLZY_tv);
        jjkqTv = (TextView)findViewById(R.id.JJKQ_tv);
        sgyxTv = (TextView)findViewById(R.id.SGYX_tv);
		jdfjTv = (TextView)findViewById(R.id.JDFJ_tv);
		yzqtTv = (TextView)findViewById(R.id.YZQT_tv);
		hbdfTv = (TextView)findViewById(R.id.HBDF_tv);
		szdtTv = (TextView)findViewById(R.id.SZDT_tv);

		// The query runs asynchronously. Switch states and listeners arrive later, in
		// MyStringCallback, not before the next line runs.
		queryPushStatus();

		// The chained assignment makes the static field and ownFinishListener hold the same
		// object, so onDestroy's reference check matches until a newer instance overwrites the
		// static field.
		finishListener=ownFinishListener=new FinishAcListener() {
			
			@Override
			public void onFinish() {
				// Finishing first and then starting a new instance of this same class rebuilds the
				// screen, which runs a fresh initViews and query.
				RemindSetting_ZhuazhangtingActivity.this.finish();
				Intent	intent=new Intent(RemindSetting_ZhuazhangtingActivity.this,RemindSetting_ZhuazhangtingActivity.class);
				startActivity(intent);
		        // A zero-zero transition removes the enter and exit animations, so the restart
		        // shows no transition animation.
		        overridePendingTransition(0,0);
			}
		};
	}
	
	/**
	 * 拼接服务端修改推送
	 * @throws JSONException
	 */
	public String buildChangePushJson(int NomoNoti) throws JSONException{
		// The body always carries action, member_id and app_version, plus at most one switch key
		// chosen by NomoNoti. For example, NomoNoti 6 adds "CSZJ_switch" with cszjStatus. A value
		// outside 0 to 22 adds no switch key at all.
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","changeCatchLimitPushSwtichStatus");
		// When no member_id has been stored, "0" is sent in its place.
		msgObject.put("member_id",preferences.getString("member_id", "0"));
		msgObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
		// The order of these branches must match the indices the listeners pass to syncPushSwitch.
		// Renumbering one side without the other would send the wrong key.
		if(NomoNoti == 0){
			msgObject.put("AllZZT_switch", allZztStatus);
		}else if(NomoNoti==1){
			msgObject.put("ZZT_switch", zztStatus);
		}else if(NomoNoti==2){
			msgObject.put("ZNM_switch", znmStatus);
		}else if(NomoNoti==3){
			msgObject.put("ZDN_switch", zdnStatus);
		}else if(NomoNoti==4){
			msgObject.put("JNZB_switch", jnzbStatus);
		}else if(NomoNoti==5){
			msgObject.put("KZJY_switch",kzjyStatus);
		}else if(NomoNoti==6){
			msgObject.put("CSZJ_switch",cszjStatus);
		}else if(NomoNoti==7){
			msgObject.put("FRCS_switch",frcsStatus);
		}else if(NomoNoti==8){
			msgObject.put("HXMT_switch",hxmtStatus);
		}else if(NomoNoti==9){
			msgObject.put("KJKC_switch",kjkcStatus);
		}else if(NomoNoti==10){
			msgObject.put("FMTK_switch",fmtkStatus);
		}else if(NomoNoti==11){
			msgObject.put("CSJY_switch",csjyStatus);
		}else if(NomoNoti==12){
			msgObject.put("SPBW_switch",spbwStatus);
		}else if(NomoNoti==13){
			msgObject.put("WLCK_switch",wlckStatus);
		}else if(NomoNoti==14){
			msgObject.put("CJKJ_switch",cjkjStatus);
		}else if(NomoNoti==15){
			msgObject.put("HKED_switch",hkedStatus);
		}else if(NomoNoti==16){
			msgObject.put("QLZY_switch",qlzyStatus);
		}else if(NomoNoti==17){
			msgObject.put("JJKQ_switch",jjkqStatus);
		}else if(NomoNoti==18){
			msgObject.put("SGYX_switch",sgyxStatus);
		}else if(NomoNoti==19){
			msgObject.put("JDFJ_switch",jdfjStatus);
		}else if(NomoNoti==20){
			msgObject.put("YZQT_switch",yzqtStatus);
		}else if(NomoNoti==21){
			msgObject.put("HBDF_switch",hbdfStatus);
		}else if(NomoNoti==22){
			msgObject.put("SZDT_switch",szdtStatus);
		}
		// Logs the full unencrypted body at verbose level before it is returned for encryption.
		Log.v("TAG", "msgObject=="+msgObject.toString());
		return msgObject.toString();
	}
	
	
	/**
	 * Left empty; the switch and back-button listeners are attached in bindSwitchListeners only
	 * after a successful query.
	 */
	@Override
	public void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_tongzhi:
			// commit writes the "MIDDLE" flag synchronously, before the settings screen is opened.
			editor.putString("MIDDLE", "false").commit();
			// Uses the context field set in initViews, which is this activity.
			openAppSettings(context);
			break;
		}

	}



	/**
	 * Handles the reply to a single-switch change sent by syncPushSwitch.
	 */
	private class ChangePushCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// A failed change request reloads every switch from the server, so the UI is not left
			// showing a state that was never stored.
			queryPushStatus();
		}

		@Override
		public void onResponse(String para, int id){
			try {
				// The reply is decrypted with the same key and iv resource strings used to encrypt
				// the request. A decryption or JSON error lands in the catch below and changes
				// nothing.
				String  s = AES.decrypt(RemindSetting_ZhuazhangtingActivity.this.getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
				System.out.println("remindchange="+s);
				JSONObject jo = new JSONObject(s);
				// Re-querying on success makes every switch reflect the values the server stored.
				// Any other result does nothing, so the switch keeps the state the user gave it. A
				// network error re-queries as well.
				if("0".equals(jo.getString("result"))){
					queryPushStatus();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 查询推送状态
	 */
	private void queryPushStatus() {
		// The indicator is dismissed when the query returns any result or fails, and also when
		// handling the reply throws.
		loading.show();
		try {
			String body = buildQueryPushJson();
			// The encrypted body travels as the single form field "para", in a form-urlencoded
			// POST.
			String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), body);
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(para)
					.tag(buildQueryPushJson())
					.build()
					.execute(new MyStringCallback());
		} catch (Exception e) {
			// If building or encrypting the body throws, no request is sent and no callback runs.
			e.printStackTrace();
		}
	}

	/**
	 * 拼接查询json
	 * @throws JSONException
	 */
	public String buildQueryPushJson() throws JSONException{
		// Same envelope as buildChangePushJson but with no switch key. It is also sent unencrypted
		// over the binder in onResume.
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","getCatchLimitPushSwtichStatus");
		msgObject.put("member_id",preferences.getString("member_id", "0"));
		msgObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
		Log.v("TAG", "msgObject="+msgObject.toString());
		return msgObject.toString();
	}

	/**
	 * Handles the query reply. It is the only place that sets switch states from the server and
	 * the only caller of bindSwitchListeners.
	 */
	private class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// On a network error the switches keep whatever state they had. On the first load this
			// also means no listeners are bound.
			loading.dismiss();
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onResponse(String result, int id){
			try {
				// A reply that fails to decrypt or parse goes to the catch at the end, which
				// dismisses the indicator.
				String  s = AES.decrypt(RemindSetting_ZhuazhangtingActivity.this.getResources().getString(R.string.key), getResources().getString(R.string.iv), result);
				System.out.println("remindsetting="+s);
				JSONObject jo = new JSONObject(s);
				// Only result "0" updates the screen. Any other result just dismisses the
				// indicator and leaves the switches and listeners as they were.
				if("0".equals(jo.getString("result"))){
				// The indicator is dismissed before the switches are updated, so it is already
				// gone if a later step throws.
				loading.dismiss();
				// optJSONObject returns null when "data" is missing. The optString call below then
				// throws a NullPointerException, which the outer catch handles, so no switch
				// changes.
				JSONObject dataObject = jo.optJSONObject("data");
				// For example, "AllZZT_switch":"1" checks the switch and "2" unchecks it. A
				// missing key makes optString return an empty string, so the else branch greys the
				// label, unchecks the switch and sets allZztStatus to 3.
				if(dataObject.optString("AllZZT_switch").equals("1")){
					limitSwitch.setChecked(true);
				}else if(dataObject.optString("AllZZT_switch").equals("2")){
					limitSwitch.setChecked(false);
				}else{
					// A grey label is the only visible sign that a switch is locked. Nothing here
					// restores the colour on a later reply.
					limitTv.setTextColor(Color.parseColor("#888888"));
					limitSwitch.setChecked(false);
					// Status 3 makes this switch's listener refuse a toggle and open the web page
					// instead.
					allZztStatus=3;
				}

				// Each of the 22 remaining keys follows the same three-way rule. Each block
				// touches only its own switch, label and status field, so a missing key for one
				// switch does not affect the others.
				if(dataObject.optString("ZZT_switch").equals("1")){
					zztSwitch.setChecked(true);
				}else if(dataObject.optString("ZZT_switch").equals("2")){
					zztSwitch.setChecked(false);
				}else{
					zztTv.setTextColor(Color.parseColor("#888888"));
					zztSwitch.setChecked(false);
					zztStatus=3;
				}

				if(dataObject.optString("ZNM_switch").equals("1")){
					znmSwitch.setChecked(true);
				}else if(dataObject.optString("ZNM_switch").equals("2")){
					znmSwitch.setChecked(false);
				}else{
					znmTv.setTextColor(Color.parseColor("#888888"));
					znmSwitch.setChecked(false);
					znmStatus=3;
				}

				if(dataObject.optString("ZDN_switch").equals("1")){
					zdnSwitch.setChecked(true);
				}else if(dataObject.optString("ZDN_switch").equals("2")){
					zdnSwitch.setChecked(false);
				}else{
					zdnTv.setTextColor(Color.parseColor("#888888"));
					zdnSwitch.setChecked(false);
					zdnStatus=3;
				}

				if(dataObject.optString("JNZB_switch").equals("1")){
					jnzbSwitch.setChecked(true);
				}else if(dataObject.optString("JNZB_switch").equals("2")){
					jnzbSwitch.setChecked(false);
				}else{
					jnzbTv.setTextColor(Color.parseColor("#888888"));
					jnzbSwitch.setChecked(false);
					jnzbStatus=3;
				}

				if(dataObject.optString("KZJY_switch").equals("1")){
					kzjySwitch.setChecked(true);
				}else if(dataObject.optString("KZJY_switch").equals("2")){
					kzjySwitch.setChecked(false);
				}else{
					kzjyTv.setTextColor(Color.parseColor("#888888"));
					kzjySwitch.setChecked(false);
					kzjyStatus=3;
				}

				if(dataObject.optString("CSZJ_switch").equals("1")){
					cszjSwitch.setChecked(true);
				}else if(dataObject.optString("CSZJ_switch").equals("2")){
					cszjSwitch.setChecked(false);
				}else{
					cszjTv.setTextColor(Color.parseColor("#888888"));
					cszjSwitch.setChecked(false);
					cszjStatus=3;
				}

				if(dataObject.optString("FRCS_switch").equals("1")){
					frcsSwitch.setChecked(true);
				}else if(dataObject.optString("FRCS_switch").equals("2")){
					frcsSwitch.setChecked(false);
				}else{
					frcsTv.setTextColor(Color.parseColor("#888888"));
					frcsSwitch.setChecked(false);
					frcsStatus=3;
				}

				if(dataObject.optString("HXMT_switch").equals("1")){
					hxmtSwitch.setChecked(true);
				}else if(dataObject.optString("HXMT_switch").equals("2")){
					hxmtSwitch.setChecked(false);
				}else{
					hxmtTv.setTextColor(Color.parseColor("#888888"));
					hxmtSwitch.setChecked(false);
					hxmtStatus=3;
				}

				if(dataObject.optString("KJKC_switch").equals("1")){
					kjkcSwitch.setChecked(true);
				}else if(dataObject.optString("KJKC_switch").equals("2")){
					kjkcSwitch.setChecked(false);
				}else{
					kjkcTv.setTextColor(Color.parseColor("#888888"));
					kjkcSwitch.setChecked(false);
					kjkcStatus=3;
				}

				if(dataObject.optString("FMTK_switch").equals("1")){
					fmtkSwitch.setChecked(true);
				}else if(dataObject.optString("FMTK_switch").equals("2")){
					fmtkSwitch.setChecked(false);
				}else{
					fmtkTv.setTextColor(Color.parseColor("#888888"));
					fmtkSwitch.setChecked(false);
					fmtkStatus=3;
				}

				if(dataObject.optString("CSJY_switch").equals("1")){
					csjySwitch.setChecked(true);
				}else if(dataObject.optString("CSJY_switch").equals("2")){
					csjySwitch.setChecked(false);
				}else{
					csjyTv.setTextColor(Color.parseColor("#888888"));
					csjySwitch.setChecked(false);
					csjyStatus=3;
				}

				if(dataObject.optString("SPBW_switch").equals("1")){
					spbwSwitch.setChecked(true);
				}else if(dataObject.optString("SPBW_switch").equals("2")){
					spbwSwitch.setChecked(false);
				}else{
					spbwTv.setTextColor(Color.parseColor("#888888"));
					spbwSwitch.setChecked(false);
					spbwStatus=3;
				}

				if(dataObject.optString("WLCK_switch").equals("1")){
					wlckSwitch.setChecked(true);
				}else if(dataObject.optString("WLCK_switch").equals("2")){
					wlckSwitch.setChecked(false);
				}else{
					wlckTv.setTextColor(Color.parseColor("#888888"));
					wlckSwitch.setChecked(false);
					wlckStatus=3;
				}

				if(dataObject.optString("CJKJ_switch").equals("1")){
					cjkjSwitch.setChecked(true);
				}else if(dataObject.optString("CJKJ_switch").equals("2")){
					cjkjSwitch.setChecked(false);
				}else{
					cjkjTv.setTextColor(Color.parseColor("#888888"));
					cjkjSwitch.setChecked(false);
					cjkjStatus=3;
				}

				if(dataObject.optString("HKED_switch").equals("1")){
					hkedSwitch.setChecked(true);
				}else if(dataObject.optString("HKED_switch").equals("2")){
					hkedSwitch.setChecked(false);
				}else{
					hkedTv.setTextColor(Color.parseColor("#888888"));
					hkedSwitch.setChecked(false);
					hkedStatus=3;
				}

				if(dataObject.optString("QLZY_switch").equals("1")){
					qlzySwitch.setChecked(true);
				}else if(dataObject.optString("QLZY_switch").equals("2")){
					qlzySwitch.setChecked(false);
				}else{
					qlzyTv.setTextColor(Color.parseColor("#888888"));
					qlzySwitch.setChecked(false);
					qlzyStatus=3;
				}

				if(dataObject.optString("JJKQ_switch").equals("1")){
					jjkqSwitch.setChecked(true);
				}else if(dataObject.optString("JJKQ_switch").equals("2")){
					jjkqSwitch.setChecked(false);
				}else{
					jjkqTv.setTextColor(Color.parseColor("#888888"));
					jjkqSwitch.setChecked(false);
					jjkqStatus=3;
				}

				if(dataObject.optString("SGYX_switch").equals("1")){
					sgyxSwitch.setChecked(true);
				}else if(dataObject.optString("SGYX_switch").equals("2")){
					sgyxSwitch.setChecked(false);
				}else{
					sgyxTv.setTextColor(Color.parseColor("#888888"));
					sgyxSwitch.setChecked(false);
					sgyxStatus=3;
				}
				
				if(dataObject.optString("JDFJ_switch").equals("1")){
					jdfjSwitch.setChecked(true);
				}else if(dataObject.optString("JDFJ_switch").equals("2")){
					jdfjSwitch.setChecked(false);
				}else{
					jdfjTv.setTextColor(Color.parseColor("#888888"));
					jdfjSwitch.setChecked(false);
					jdfjStatus=3;
				}
				
				if(dataObject.optString("YZQT_switch").equals("1")){
					yzqtSwitch.setChecked(true);
				}else if(dataObject.optString("YZQT_switch").equals("2")){
					yzqtSwitch.setChecked(false);
				}else{
					yzqtTv.setTextColor(Color.parseColor("#888888"));
					yzqtSwitch.setChecked(false);
					yzqtStatus=3;
				}
				
				if(dataObject.optString("HBDF_switch").equals("1")){
					hbdfSwitch.setChecked(true);
				}else if(dataObject.optString("HBDF_switch").equals("2")){
					hbdfSwitch.setChecked(false);
				}else{
					hbdfTv.setTextColor(Color.parseColor("#888888"));
					hbdfSwitch.setChecked(false);
					hbdfStatus=3;
				}
				
				// The last block. Every key has now been applied before the listeners are bound
				// below.
				if(dataObject.optString("SZDT_switch").equals("1")){
					szdtSwitch.setChecked(true);
				}else if(dataObject.optString("SZDT_switch").equals("2")){
					szdtSwitch.setChecked(false);
				}else{
					szdtTv.setTextColor(Color.parseColor("#888888"));
					szdtSwitch.setChecked(false);
					szdtStatus=3;
				}


				// listeners are bound only after the initial states above have been set
				bindSwitchListeners();
				}else{
					// For a non-"0" result the listeners are not bound. On a first load, the
					// switches and back button therefore stay without handlers.
					loading.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// This dismiss covers exceptions thrown both before and after the one in the
				// success branch.
				loading.dismiss();
			}
		}
	}

    /**
     * On each resume, the plain query JSON is sent over the application's binder. This happens
     * only after initViews has set context and only when the binder exists.
     */
    @Override
	protected void onResume() {
		super.onResume();
		try{
			if (context!=null){
				if (ApplicationClass.getInstance().mMyBinder != null) {
					// buildQueryPushJson can throw JSONException, which the catch below logs.
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildQueryPushJson());
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

	}
	


	/**
	 * On pause, the result of buildLeaveRequest is sent over the same binder, under the same
	 * context and binder checks as onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try{
			if (context!=null){
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * The static listener is released here so that it does not keep a destroyed activity
	 * reachable.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only while it still holds this instance's own listener. If
		// another instance has since assigned its listener, that one is left in place.
		if (finishListener == ownFinishListener) {
			finishListener = null;
		}
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		
	}

	  /**
	   * Builds a "package:" URI from the application's package name and opens the system
	   * app-details settings screen for this app.
	   */
	  private void openAppSettings(Context context) {
	  
	  
	  Uri uri = Uri.parse("package:" +
	  context.getApplicationContext().getPackageName()); Intent
	  intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
	  // startActivity is called on this activity, not on the context argument, which is used only
	  // to read the package name.
	  startActivity(intent);
	  
	  }


	  /**
	   * Sends one switch change, where type is the index that buildChangePushJson maps to a key.
	   * No loading indicator is shown. The reply goes to ChangePushCallback, which queries again
	   * on success or on error.
	   */
	  private void syncPushSwitch(int type){
		  try{
			  String body = buildChangePushJson(type);
			  // The body is encrypted and wrapped exactly as in queryPushStatus, to the same URL;
			  // only the action and the switch key differ.
			  String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), body);
			  OkHttpUtils
					  .postString()
					  .mediaType(Constants.formUrlEncodedType)
					  .url(getResources().getString(R.string.new_url))
					  .content(para)
					  .build()
					  .execute(new ChangePushCallback());
		  }catch (Exception e){
			  // If building or encrypting fails, nothing is sent and the switch keeps the state
			  // the user gave it.
			  e.printStackTrace();
		  }
	  }

	/**
	 * Runs after each successful query, and each call replaces the listeners bound by the previous
	 * call.
	 */
	public void bindSwitchListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only allZztStatus and cszjStatus are reset to 0 before finishing; the other
				// status fields keep their values.
				allZztStatus =0;
				cszjStatus = 0;
				finish();
			}
		});
		
		// The master switch is index 0. When locked, it opens SingleProductMallWebActivity with a
		// "GOODS_TYPE" extra, unlike the other switches, which open SinglePayStrategyWebActivity.
		limitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For example, if the reply lacked "AllZZT_switch", status is 3. A user turning
				// the switch on sees it turned off again and the mall page opened, and nothing is
				// sent.
				if(allZztStatus==3){
					limitSwitch.setChecked(false);
					startActivity(new Intent(context,SingleProductMallWebActivity.class).
							putExtra("GOODS_TYPE","19"));
				}else{
					if(isChecked){
						allZztStatus =1;
					}else{
						allZztStatus =2;
					}
					// Status is written before syncPushSwitch, because buildChangePushJson reads
					// the field, not isChecked.
					syncPushSwitch(0);
				}
			}
		});
		
		// In the strategy switches, goods_type is always the index plus 23. Here index 1 sends
		// "ZZT_switch", and a locked switch passes goods_type "24" with a goods_name and FROM
		// "RemingSetting".
		zztSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(zztStatus==3){
					zztSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","24").putExtra("goods_name","找涨停").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						zztStatus =1;
					}else{
						zztStatus =2;
					}
					syncPushSwitch(1);
				}
			}
		});
		
		// Index 2 sends "ZNM_switch"; a locked switch passes goods_type "25".
		znmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(znmStatus==3){
					znmSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","25").putExtra("goods_name","智能马").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						znmStatus =1;
					}else{
						znmStatus =2;
					}
					syncPushSwitch(2);
				}
			}
		});

		// Index 3 sends "ZDN_switch"; a locked switch passes goods_type "26".
		zdnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(zdnStatus==3){
					zdnSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","26").putExtra("goods_name","抓大牛").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						zdnStatus =1;
					}else{
						zdnStatus =2;
					}
					syncPushSwitch(3);
				}
			}
		});
		
		// Index 4 sends "JNZB_switch"; a locked switch passes goods_type "27".
		jnzbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(jnzbStatus==3){
					jnzbSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","27").putExtra("goods_name","股神指路").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						jnzbStatus =1;
					}else{
						jnzbStatus =2;
					}
					syncPushSwitch(4);
				}
			}
		});

		// Index 5 sends "KZJY_switch"; a locked switch passes goods_type "28".
		kzjySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(kzjyStatus==3){
					kzjySwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","28").putExtra("goods_name","空中加油").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						kzjyStatus =1;
					}else{
						kzjyStatus =2;
					}
					syncPushSwitch(5);
				}
			}
		});

		// Index 6 sends "CSZJ_switch"; a locked switch passes goods_type "29". Its status is also
		// reset to 0 by the back button.
		cszjSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(cszjStatus==3){
					cszjSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","29").putExtra("goods_name","乘胜追击").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						cszjStatus =1;
					}else{
						cszjStatus =2;
					}
					syncPushSwitch(6);
				}
			}
		});

		// Index 7 sends "FRCS_switch"; a locked switch passes goods_type "30".
		frcsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(frcsStatus==3){
					frcsSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","30").putExtra("goods_name","芙蓉出水").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						frcsStatus =1;
					}else{
						frcsStatus =2;
					}
					syncPushSwitch(7);
				}
			}
		});

		// Index 8 sends "HXMT_switch"; a locked switch passes goods_type "31".
		hxmtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(hxmtStatus==3){
					hxmtSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","31").putExtra("goods_name","红霞满天").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						hxmtStatus =1;
					}else{
						hxmtStatus =2;
					}
					syncPushSwitch(8);
				}
			}
		});

		// Index 9 sends "KJKC_switch"; a locked switch passes goods_type "32".
		kjkcSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(kjkcStatus==3){
					kjkcSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","32").putExtra("goods_name","快进快出").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						kjkcStatus =1;
					}else{
						kjkcStatus =2;
					}
					syncPushSwitch(9);
				}
			}
		});

		// Index 10 sends "FMTK_switch"; a locked switch passes goods_type "33".
		fmtkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(fmtkStatus==3){
					fmtkSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","33").putExtra("goods_name","飞马腾空").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						fmtkStatus =1;
					}else{
						fmtkStatus =2;
					}
					syncPushSwitch(10);
				}
			}
		});

		// Index 11 sends "CSJY_switch"; a locked switch passes goods_type "34".
		csjySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(csjyStatus==3){
					csjySwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","34").putExtra("goods_name","出手就有").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						csjyStatus =1;
					}else{
						csjyStatus =2;
					}
					syncPushSwitch(11);
				}
			}
		});

		// Index 12 sends "SPBW_switch"; a locked switch passes goods_type "35".
		spbwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(spbwStatus==3){
					spbwSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","35").putExtra("goods_name","十拿九稳").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						spbwStatus =1;
					}else{
						spbwStatus =2;
					}
					syncPushSwitch(12);
				}
			}
		});

		// Index 13 sends "WLCK_switch"; a locked switch passes goods_type "36".
		wlckSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(wlckStatus==3){
					wlckSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","36").putExtra("goods_name","万里长空").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						wlckStatus =1;
					}else{
						wlckStatus =2;
					}
					syncPushSwitch(13);
				}
			}
		});

		// Index 14 sends "CJKJ_switch"; a locked switch passes goods_type "37".
		cjkjSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(cjkjStatus==3){
					cjkjSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","37").putExtra("goods_name","超级矿机").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						cjkjStatus =1;
					}else{
						cjkjStatus =2;
					}
					syncPushSwitch(14);
				}
			}
		});

		// Index 15 sends "HKED_switch"; a locked switch passes goods_type "38".
		hkedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(hkedStatus==3){
					hkedSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","38").putExtra("goods_name","花开二度").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						hkedStatus =1;
					}else{
						hkedStatus =2;
					}
					syncPushSwitch(15);
				}
			}
		});

		// Index 16 sends "QLZY_switch"; a locked switch passes goods_type "39".
		qlzySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(qlzyStatus==3){
					qlzySwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","39").putExtra("goods_name","潜龙在渊").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						qlzyStatus =1;
					}else{
						qlzyStatus =2;
					}
					syncPushSwitch(16);
				}
			}
		});

		// Index 17 sends "JJKQ_switch"; a locked switch passes goods_type "40".
		jjkqSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(jjkqStatus==3){
					jjkqSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","40").putExtra("goods_name","激进快枪").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						jjkqStatus =1;
					}else{
						jjkqStatus =2;
					}
					syncPushSwitch(17);
				}
			}
		});

		// Index 18 sends "SGYX_switch"; a locked switch passes goods_type "41".
		sgyxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(sgyxStatus==3){
					sgyxSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","41").putExtra("goods_name","曙光又现").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						sgyxStatus =1;
					}else{
						sgyxStatus =2;
					}
					syncPushSwitch(18);
				}
			}
		});
		
		// Index 19 sends "JDFJ_switch"; a locked switch passes goods_type "42".
		jdfjSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(jdfjStatus==3){
					jdfjSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","42").putExtra("goods_name","绝地反击").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						jdfjStatus =1;
					}else{
						jdfjStatus =2;
					}
					syncPushSwitch(19);
				}
			}
		});
		
		// Index 20 sends "YZQT_switch"; a locked switch passes goods_type "43".
		yzqtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(yzqtStatus==3){
					yzqtSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","43").putExtra("goods_name","一柱擎天").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						yzqtStatus =1;
					}else{
						yzqtStatus =2;
					}
					syncPushSwitch(20);
				}
			}
		});
		
		// Index 21 sends "HBDF_switch"; a locked switch passes goods_type "44".
		hbdfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(hbdfStatus==3){
					hbdfSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","44").putExtra("goods_name","含苞待放").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						hbdfStatus =1;
					}else{
						hbdfStatus =2;
					}
					syncPushSwitch(21);
				}
			}
		});
		
		// Index 22, the highest branch in buildChangePushJson, sends "SZDT_switch"; a locked
		// switch passes goods_type "45".
		szdtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(szdtStatus==3){
					szdtSwitch.setChecked(false);
					startActivity(new Intent(context,SinglePayStrategyWebActivity.class).
							putExtra("goods_type","45").putExtra("goods_name","守株待兔").putExtra("FROM","RemingSetting"));
				}else{
					if(isChecked){
						szdtStatus =1;
					}else{
						szdtStatus =2;
					}
					syncPushSwitch(22);
				}
			}
		});
	}
}
