/*
 * Shows the signed-in member's profile fields from preferences and opens editors for them.
 * initViews fills name, nickname, gender, phone and account, showing 未设置 in grey for unset values.
 * Editors started with request code 1 return control to onActivityResult, which refills the same
 * fields from preferences and broadcasts a nickname refresh. The phone row is clickable only while
 * no phone is stored. onResume and onPause report entry and exit to the ApplicationClass binder,
 * and the two static listeners live from initViews until onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton titleLeftBtn;
	private ImageButton titleRightBtn;
	private TextView titleText;
	private TextView nameLabel, phoneLabel, nickLabel, genderLabel, cityLabel;
	private TextView nameValue, phoneValue, nickValue, accountValue, genderValue;
	private RelativeLayout nameLayout, phoneLayout, nickLayout, genderLayout, cancelLayout;
	LinearLayout mainLayout;
	/**
	 * Taken from the pw_setting extra and forwarded unchanged to the member info page in onClick.
	 */
	private String pwSetting;
	private ImageView phoneIcon;
	/**
	 * Set in initViews and nulled in onDestroy; the listener classes declare no methods.
	 */
	public static ChangeStateListener changeStateListener;
	public static BindingListener bindingListener;

	public abstract class ChangeStateListener {
	}

	public abstract class BindingListener {
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initViews() {

		// getExtras returns null for an intent with no extras, so a starter must pass at least one
		// extra; a missing pw_setting alone just gives null.
		pwSetting = getIntent().getExtras().getString("pw_setting");

		titleLeftBtn = (ImageButton) findViewById(R.id.title_left_btn);
		titleRightBtn = (ImageButton) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_textview);

		nameLabel = (TextView) findViewById(R.id.user_info_name_tv);
		nameValue = (TextView) findViewById(R.id.user_info_name);

		phoneLabel = (TextView) findViewById(R.id.user_info_phone_tv);
		phoneValue = (TextView) findViewById(R.id.user_info_phone);

		phoneIcon = (ImageView) findViewById(R.id.pic_user_phone);

		accountValue = (TextView) findViewById(R.id.user_info_account);

		nickValue = (TextView) findViewById(R.id.user_info_nick);
		nickLabel = (TextView) findViewById(R.id.user_info_nick_tv);

		genderValue = (TextView) findViewById(R.id.user_info_gender);
		genderLabel = (TextView) findViewById(R.id.user_info_gender_tv);

		cityLabel = (TextView) findViewById(R.id.user_info_city_tv);

		mainLayout = (LinearLayout) findViewById(R.id.user_info_main);

		// An unset name shows 未设置 in #aaaaaa, and a stored one shows in #333333.
		if ("".equals(preferences.getString("real_name", ""))) {
			nameValue.setText("未设置");
			nameValue.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			nameValue.setText(preferences.getString("real_name", ""));
			nameValue.setTextColor(Color.parseColor("#333333"));
		}

		if ("".equals(preferences.getString("member_nick", ""))) {
			nickValue.setText("未设置");
			nickValue.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			nickValue.setText(preferences.getString("member_nick", ""));
			nickValue.setTextColor(Color.parseColor("#333333"));
		}
		// Gender is tested against the stored text 未设置, not against empty: a missing member_sex
		// yields "" and is shown as empty text in #333333.
		if ("未设置".equals(preferences.getString("member_sex", ""))) {
			genderValue.setText("未设置");
			genderValue.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			genderValue.setText(preferences.getString("member_sex", ""));
			genderValue.setTextColor(Color.parseColor("#333333"));
		}
		accountValue.setText(preferences.getString("member_account", ""));
		nameLayout = (RelativeLayout) findViewById(R.id.user_info_name_lay);
		phoneLayout = (RelativeLayout) findViewById(R.id.user_info_phone_lay);
		nickLayout = (RelativeLayout) findViewById(R.id.user_info_nick_lay);
		genderLayout = (RelativeLayout) findViewById(R.id.user_info_gender_lay);
		cancelLayout = (RelativeLayout) findViewById(R.id.rl_Cancel);

		nameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);

		// With no stored phone the row shows a red 绑定手机号 prompt and stays enabled; once a phone is
		// stored the number shows in grey and the row is disabled, so the binding page cannot be
		// opened from it.
		if (preferences.getString("member_phone", "").equals("")) {
			phoneValue.setTextColor(Color.parseColor("#ff5151"));
			phoneLayout.setEnabled(true);
			phoneValue.setText("绑定手机号");
		} else {
			phoneValue.setTextColor(Color.parseColor("#aaaaaa"));
			phoneLayout.setEnabled(false);
			phoneValue.setText(preferences.getString("member_phone", ""));
		}

		changeStateListener = new ChangeStateListener() {
		};
		bindingListener = new BindingListener() {
		};

	}

	@Override
	public void initData() {
		// The layout must be set before initViews, whose findViewById calls depend on it.
		setContentView(R.layout.activity_user_info);
	}

	/**
	 * Message sent on resume, carrying the page name, the member id ("0" when none is stored) and
	 * the local app version from MyUtils.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "UserInfoActivity");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		Log.e("TAG", "msgObject80=" + msgObject.toString());
		return msgObject.toString();
	}

	@Override
	public void startPage(Class<?> clTarget, Bundle b) {
		Intent intent = new Intent(context, clTarget);
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Sends only when context and the binder both exist; a JSONException is printed and
			// the resume continues.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Mirrors onResume with the leave message.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 0 equals Activity.RESULT_CANCELED, which is also what an editor returns when it closes
		// without setting a result. requestCode is not checked, so a return from any of the three
		// editors refreshes every field, while any other code, such as RESULT_OK (-1), leaves the
		// shown values unchanged.
		if (resultCode == 0) {
			if ("".equals(preferences.getString("real_name", ""))) {
				nameValue.setText("未设置");
				nameValue.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				nameValue.setText(preferences.getString("real_name", ""));
				nameValue.setTextColor(Color.parseColor("#333333"));
			}

			if ("".equals(preferences.getString("member_nick", ""))) {
				nickValue.setText("未设置");
				nickValue.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				nickValue.setText(preferences.getString("member_nick", ""));
				nickValue.setTextColor(Color.parseColor("#333333"));
			}
			// Announces the possibly changed nickname so that receivers registered for this action
			// can update.
			this.sendBroadcast(new Intent(Constants.flushMemberNickAction));
			if ("未设置".equals(preferences.getString("member_sex", ""))) {
				genderValue.setText("未设置");
				genderValue.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				genderValue.setText(preferences.getString("member_sex", ""));
				genderValue.setTextColor(Color.parseColor("#333333"));
			}
			phoneLayout.setEnabled(false);
			if (preferences.getString("member_phone", "").equals("")) {
				phoneValue.setTextColor(Color.parseColor("#ff5151"));
				phoneLayout.setEnabled(true);
				phoneValue.setText("绑定手机号");
			} else {
				phoneValue.setTextColor(Color.parseColor("#aaaaaa"));
				phoneLayout.setEnabled(false);
				phoneValue.setText(preferences.getString("member_phone", ""));
			}
			accountValue.setText(preferences.getString("member_account", ""));
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is built up per case, and only the editor cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left_btn:
			onBackPressed();
			break;
		case R.id.user_info_name_lay:
			intent.setClass(this, EditUserInfoActivity.class);
			intent.putExtra("title", "真实姓名");
			// An unset name leaves 未设置 in the view, which is not empty after trimming, so that
			// string is what the editor receives as its starting text.
			if ("".equals(nameValue.getText().toString().trim())) {
				intent.putExtra("text", "");
			} else {
				intent.putExtra("text", nameValue.getText().toString().trim());
			}
			// do_type is 1 for the name and 2 for the nickname; both use request code 1, so
			// onActivityResult cannot tell them apart.
			intent.putExtra("do_type", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.user_info_phone_lay:
			startActivity(new Intent(context, LoginBindingActivity.class).putExtra("FROM", "绑定手机号"));
			break;
		case R.id.user_info_nick_lay:
			intent.setClass(this, EditUserInfoActivity.class);
			intent.putExtra("title", "昵称");
			if ("".equals(nickValue.getText().toString().trim())) {
				intent.putExtra("text", "");
			} else {
				intent.putExtra("text", nickValue.getText().toString().trim());
			}
			intent.putExtra("do_type", 2);
			startActivityForResult(intent, 1);
			break;
		case R.id.user_info_gender_lay:
			// The gender chooser shares request code 1 and so also triggers the full refresh on
			// return.
			intent.setClass(this, ChooseGenderActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_Cancel:
			// Opens a web page built from a fixed base address plus the member_id query value ("0"
			// when none is stored), with a title and the forwarded pw_setting.
			Intent memberInfoIntent = new Intent(context, DefaultDetailWapActivity.class);
			memberInfoIntent.putExtra("wap_url", "http://wx.member-portal.example/WebH5Page/ViewMemberInfo?member_id=" + preferences.getString("member_id", "0"));
			memberInfoIntent.putExtra("wap_title", "个人信息查询");
			memberInfoIntent.putExtra("pw_setting", pwSetting);
			context.startActivity(memberInfoIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both static listeners are nulled so that they refer to no instance after this one is
		// destroyed.
		changeStateListener = null;
		bindingListener = null;
	}

}
