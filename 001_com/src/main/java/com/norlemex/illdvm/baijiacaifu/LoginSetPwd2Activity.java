/*
 * A new-password screen. The save button is enabled once the field holds at least six characters
 * other than spaces. Saving builds a JSON request from the intent's PHONE extra and the password,
 * AES-encrypts it with the key and iv string resources, and posts it as a "para=" body. The reply
 * is decrypted and read by MyStringCallback. Result "0" stores the phone, closes this screen and
 * fires the static finish or state listeners of other screens. Result "5" wipes the stored login
 * data and goes back to the login screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.TypedValue;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 */
public class LoginSetPwd2Activity extends BaseActivity {
	/**
	 * Read in the password checks and in buildResetPasswordJson; this is the only input on the
	 * screen.
	 */
	private EditText passwordEdit;
	private TextView titleView, submitButton;
	private ImageView clearButton;//清除
	private View lineView;
	private final String spaceString = " ";//空格
	private boolean pendingFlag = false;

	@Override
	public void initViews() {
		titleView = findViewById(R.id.tv_title);
		// Needs a FROM extra; any value other than these two leaves the title as the layout sets
		// it.
		if (getIntent().getStringExtra("FROM").equals("设置密码")) {
			titleView.setText("设置密码");
		} else if (getIntent().getStringExtra("FROM").equals("修改密码")) {
			titleView.setText("修改密码");
		}
		// The views exist only after initData has called setContentView, so initData must run
		// before initViews.
		findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		lineView = findViewById(R.id.view_line);
		submitButton = findViewById(R.id.tv_ok);
		submitButton.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				submitNewPassword();
			}
		});
		submitButton.setText("保存");
		// The button stays unclickable until the text watcher finds six non-space characters.
		submitButton.setClickable(false);
		clearButton = findViewById(R.id.del_all);//清空内容
		clearButton.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Clearing the text also fires afterTextChanged, which repeats this reset and
				// shrinks the text size back to 24sp.
				passwordEdit.setText("");
				//清空内容，去掉叉号
				clearButton.setVisibility(View.GONE);
				submitButton.setBackgroundResource(R.mipmap.img_login_nor);
				submitButton.setClickable(false);
				//隐藏下划线
				lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
			}
		});
		passwordEdit = findViewById(R.id.edit);
		passwordEdit.setHint("6-15位数字和字母");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity__login_setpwd);
	}

	@Override
	public void initListeners() {
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//2.判断密码长度是否满足条件
				Log.v("TAG", "afterTextChanged" + ";" + passwordEdit.getText().length());
				// Six or more characters, not counting spaces, enable saving; below that the
				// button is greyed and unclickable.
				if (passwordEdit.getText().toString().replace(" ", "").length() >= 6) {
					// Worked case: "ab c12" becomes "abc12", length 5, so saving stays off; "ab
					// c123" becomes "abc123", length 6, and turns it on.
					submitButton.setBackgroundResource(R.mipmap.img_login_sel);
					submitButton.setClickable(true);
				} else {
					submitButton.setBackgroundResource(R.mipmap.img_login_nor);
					submitButton.setClickable(false);
				}
				//3.有输入内容时显示清空键
				if (passwordEdit.getText().length() == 0) {
					//清空内容，去掉叉号
					clearButton.setVisibility(View.GONE);
					//隐藏下划线
					lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
					//改变输入框大小
					passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				} else {
					//显示清空叉号
					clearButton.setVisibility(View.VISIBLE);
					//显示下划线
					lineView.setBackgroundColor(Color.parseColor("#666666"));
					//改变输入框大小
					passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
				}
			}
		});
	}

	@Override
	public void startPage(Class<?> pageClass, Bundle bundle) {

	}

	private void submitNewPassword() {
		// Shown before the request and dismissed on every callback path, including a failed
		// decrypt or parse.
		loading.show();
		String encryptedData = null;
		try {
			String jsonStr = buildResetPasswordJson();
			// The whole JSON is encrypted and sent as one form-style value under the name "para".
			encryptedData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Asynchronous; the outcome is handled only in MyStringCallback.
		OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url))
				.content(encryptedData).build().execute(new MyStringCallback());
	}

	/**
	 * Handles the reset reply. The body is AES-decrypted with the same key and iv as the request,
	 * and its "result" code picks the branch.
	 */
	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
			MyToast.showToast(context, R.mipmap.ico_topup_failure, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// A decrypt or JSON failure jumps to the catch, which only dismisses the loading
				// dialog.
				String decryptedResponse = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(decryptedResponse);
				String resultCode = jsonObject.getString("result");

				loading.dismiss();
				if ("0".equals(resultCode)) {
					Log.v("TAG", "设置密码接口=" + jsonObject.toString());
					// The server's "data" text is shown as the success message.
					MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data").toString().trim(), Toast.LENGTH_SHORT);
					// finish only schedules closing, so the lines below still run and can read
					// this activity's intent.
					finish();
					//保存手机号
					editor.putString("member_phone", getIntent().getStringExtra("PHONE").replace(" ", "")).commit();
					// The listeners are static fields owned by other screens. They are null
					// whenever that screen has not set one or has cleared it; LoginSetPwdActivity
					// clears its own in onDestroy.
					if (AccountSafeActivity.changeStateListener != null) {
						AccountSafeActivity.changeStateListener.onStateChanged();
					}
					if (LoginVerCodeActivity.finishListener != null) {
						LoginVerCodeActivity.finishListener.onFinish();
					}
					if (LoginforgetPwdActivity.finishListener != null) {
						LoginforgetPwdActivity.finishListener.onFinish();
					}
					if (LoginSetPwdActivity.finishListener != null) {
						LoginSetPwdActivity.finishListener.onFinish();
					}
				} else if ("2".equals(resultCode)) {
					// Code "2" shows the server's message and keeps the screen open so the user
					// can retry.
					MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg").trim(), Toast.LENGTH_SHORT);
				} else if ("5".equals(resultCode)) {
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// 清除登录信息并回到登录页
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putInt("isLogin", 0).commit();

					// After the stored login data is cleared, the login screen opens with show_pop
					// "0" and the application's exit routine is called.
					Intent intent = new Intent(context, MainLoginActivity.class);
					intent.putExtra("show_pop", "0");
					startActivity(intent);
					ApplicationClass.getInstance().exit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loading.dismiss();
			}
		}
	}

	/**
	 * 重置密码请求参数
	 */
	public String buildResetPasswordJson() throws JSONException {
		// Both the phone and the password lose their spaces, so "138 1234 5678" is sent as
		// "13812345678". member_id falls back to "0" when none is stored. A JSONException reaches
		// the catch in submitNewPassword.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "memberForgetPw");
		jsonObject.put("member_phone", getIntent().getStringExtra("PHONE").replace(" ", ""));
		jsonObject.put("member_pw", passwordEdit.getText().toString().replace(" ", ""));
		jsonObject.put("member_id", preferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		Log.v("TAG", "memberForgetPw");
		return jsonObject.toString();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is requested again on every resume so the keyboard can attach to this field.
		passwordEdit.setFocusableInTouchMode(true);
		passwordEdit.requestFocus();
		//打开键盘
		final Timer timer = new Timer();
		// Runs once, 200 ms later, on the Timer's own thread. It cancels its timer after showing
		// the keyboard, so no thread is left behind.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(passwordEdit, 0);
				timer.cancel();
			}
		}, 200);
	}
}
