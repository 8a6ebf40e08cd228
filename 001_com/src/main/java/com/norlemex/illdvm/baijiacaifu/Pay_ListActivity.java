/*
 * Shows a static payment-process help page made of two images sized to the screen width. On resume
 * it reports the visit through the application's binder. On pause it sends the leave report and
 * clears the come_from_JPush preference, so the push-specific action name is reported only for a
 * visit in which that flag was set.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay_ListActivity extends BaseActivity {

	ImageButton backButton;
	private TextView titleTextView18;
	private TextView rightButton;
	ImageView firstImageView, secondImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (Pay_ListActivity.this.context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously. Because the flag is cleared after the leave report, the
		// next onResume reports the plain action unless the flag is set again.
		editor.putBoolean("come_from_JPush", false).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (Pay_ListActivity.this.context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildRequestJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {

		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (TextView) findViewById(R.id.title_right_btn);
		titleTextView18 = (TextView)findViewById(R.id.title_textview);
		titleTextView18.setText("支付流程说明");

		rightButton.setVisibility(View.GONE);
		
		firstImageView = (ImageView) findViewById(R.id.iv_1);
		secondImageView = (ImageView) findViewById(R.id.iv_2);
		
		// Both images get the display width minus 40 pixels and may grow to twice that in height.
		// On a display 1080 pixels wide, that is 1040 wide and at most 2080 tall, with height
		// otherwise following the image.
		int width = getWindowManager().getDefaultDisplay().getWidth()-40;

		ViewGroup.LayoutParams para = firstImageView.getLayoutParams();
		para.width = width;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		firstImageView.setLayoutParams(para);
		firstImageView.setMaxWidth(width);
		firstImageView.setMaxHeight(width * 2);
		para = secondImageView.getLayoutParams();
		para.width = width;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		secondImageView.setLayoutParams(para);
		secondImageView.setMaxWidth(width);
		secondImageView.setMaxHeight(width * 2);
		
	}

	@Override
	public void startPage(Class<?> arg0, Bundle arg1) {

	}

	@Override
	public void initData() {
		this.setContentView(R.layout.activity_pay__list);
	}

	@Override
	public void initListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Pay_ListActivity.this.onBackPressed();
			}

		});
	}

	/**
	 * Picks the action from come_from_JPush: Pay_ListActivity_Push when true, Pay_ListActivity
	 * otherwise. member_id defaults to "0" when none is stored.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject request = new JSONObject();
		if (preferences.getBoolean("come_from_JPush", false)) {
			request.put("action", "Pay_ListActivity_Push");
		} else {
			request.put("action", "Pay_ListActivity");
		}
		request.put("member_id", preferences.getString("member_id", "0"));
		request.put("app_version",
				MyUtils.getLocalVersion(getApplicationContext()));
		System.out.println(request.toString());
		return request.toString();
	}
}
