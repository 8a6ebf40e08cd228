/*
 * Native help-center menu that opens a pay help list, a K-line help page or a ziwuxian help page,
 * and reports its visibility to a bound service. initData sets the layout and initViews binds the
 * title bar and the three rows, registering this activity as their click listener. On resume it
 * sends a JSON packet from buildJpushPayload through ApplicationClass's mMyBinder, and on pause it
 * sends buildLeaveRequest and clears the come_from_JPush flag.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {


	private TextView titleTextView6;
	ImageButton leftButton;
	private TextView rightButtonText;

	private RelativeLayout payLayout,klineLayout,ziwuxianLayout;

	/**
	 * Left empty, so calls to startPage from this activity start nothing.
	 */
	@Override
	public void startPage(Class<?> cls,Bundle bundle) {
	}
    
    @Override
    public void initData() {
    	// The layout is set here, so initViews must run afterwards for its findViewById calls to
    	// find the views.
    	setContentView(R.layout.activity_help_center);
    }
    

    @Override
    public void initViews() {

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);

        rightButtonText = (TextView) findViewById(R.id.title_right_btn);



        titleTextView6 = (TextView) findViewById(R.id.title_textview);
        titleTextView6.setText("帮助中心");
        rightButtonText.setVisibility(View.GONE);

		payLayout= (RelativeLayout) findViewById(R.id.rl_zhifu);
		klineLayout= (RelativeLayout) findViewById(R.id.rl_kline);
		ziwuxianLayout= (RelativeLayout) findViewById(R.id.rl_ziwuxian);


		// One listener, this activity, handles all four views; onClick tells them apart by view
		// id.
		payLayout.setOnClickListener(this);
		klineLayout.setOnClickListener(this);
		ziwuxianLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);


    }

    @Override
    public void initListeners() {

    }

	/**
	 * jpush通知跳转来的额外信息
	 *
	 */
	public String buildJpushPayload() throws JSONException{
		// The action name marks whether the screen was opened from a push: with come_from_JPush
		// true the packet is {"action":"HelpCenterActivity_Push","member_id":"0",...} for a user
		// with no stored id.
		JSONObject packetJson = new JSONObject();

		if (preferences.getBoolean("come_from_JPush", false)) {
			packetJson.put("action", "HelpCenterActivity_Push");
		}else {
			packetJson.put("action", "HelpCenterActivity");
		}

		// Missing member_id falls back to "0".
		packetJson.put("member_id", preferences.getString("member_id", "0"));
		packetJson.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));

		System.out.println(packetJson.toString());
		return packetJson.toString();
	}

	@Override
	public void onClick (View view) {
		Intent intent = null;
		// Each row opens its own help activity; the back button instead goes through
		// MyUtils.fromJpush.
		switch (view.getId()) {

			case R.id.rl_zhifu:
				intent = new Intent(this,Pay_ListActivity.class);
				startActivity(intent);
				break;

			case R.id.rl_kline:
				intent = new Intent(this,HelpKLineActivity.class);
				startActivity(intent);
				break;

			case R.id.rl_ziwuxian:
				intent = new Intent(this,HelpZiWuXianActivity.class);
				startActivity(intent);
				break;

			case R.id.title_left_btn:
				MyUtils.fromJpush(this);

				break;
			default:

				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MyUtils.fromJpush runs for the back key, but the event still reaches super.onKeyDown, so
		// default back handling happens too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyUtils.fromJpush(this);
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
    public void onPause() {
		super.onPause();

		try {
			// The leave packet is sent only when the binder exists; otherwise nothing is reported.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Clearing the flag makes the next onResume report the plain "HelpCenterActivity" action
		// instead of the push one.
		editor.putBoolean("come_from_JPush", false).commit();

	}


	@Override
	public void onResume() {
		super.onResume();
		try {
			// Sends the visit packet on each resume, including returns from the help pages opened
			// in onClick.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildJpushPayload());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
}
