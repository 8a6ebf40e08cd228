/*
 * A phone-entry screen that starts the set-password flow. Input is regrouped as 3-4-4 digits, and
 * the submit button is enabled at 13 characters. Submitting posts a plain-JSON VerifyIsMemberNew
 * request. Result "0" opens the picture verify-code dialog. Result "2" shows a popup, and
 * confirming it posts VerifyPasswordExistence through MyStringCallback2, which opens either the
 * password login screen or the verify-code dialog. The static finishListener lets later screens
 * close this one; it is set in initViews and cleared in onDestroy.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow4;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 */
public class LoginSetPwdActivity extends BaseActivity {
	private EditText phoneEdit;
	private TextView titleView, submitButton;
	private ImageView clearButton;//清除
	private RelativeLayout rootLayout;
	private View lineView;
	/**
	 * Set before the watcher's own setText call, so the nested onTextChanged that setText triggers
	 * resets it and returns without formatting again.
	 */
	private boolean formatting = false;
	private final String spaceString = " ";//空格
	/**
	 * Static so that other screens can close this one; LoginSetPwd2Activity calls it after a
	 * successful save.
	 */
	public static FinishListener finishListener;

	@Override
	public void initViews() {
		rootLayout = findViewById(R.id.rela_all);
		titleView = findViewById(R.id.tv_title);
		titleView.setText("设置密码");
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
				// Only reachable once the text watcher has made the button clickable, that is, at
				// 13 characters.
				checkMemberExists();
			}
		});
		submitButton.setClickable(false);
		clearButton = findViewById(R.id.del_all);//清空内容
		clearButton.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				phoneEdit.setText("");
				//清空内容，去掉叉号
				clearButton.setVisibility(View.GONE);
				submitButton.setBackgroundResource(R.mipmap.img_login_nor);
				submitButton.setClickable(false);
				//隐藏下划线
				lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
			}
		});
		phoneEdit = findViewById(R.id.edit);
		finishListener = new FinishListener() {
			@Override
			public void onFinish() {
				finish();
			}
		};
	}

	@Override
	public void initData() {
		// Sets the layout that initViews searches, so this must run first.
		setContentView(R.layout.activity_phone_login);
	}

	@Override
	public void initListeners() {
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.v("TAG","onTextChanged()之前");
				// Without this guard, setText below would re-enter the formatter and recurse.
				if (formatting) {
					formatting = false;
					return;
				}
				formatting = true;

				String text = s.toString();//你输入的内容
				String newText = text.replace(spaceString, "");//每次进来先把所有空格去掉，即把所有数字整合成没有空格的长字符串

				String result = "";
				int index = 0;
				/** 按 3-4-4 分组，组间加一个空格 */
				if (3 < newText.length()) {
					result = newText.substring(0, 3) + spaceString;
					index = 3;
				}
				// Worked case: "13812345678" has 11 digits. The first group gives "138 " and index
				// 3. Since 3+4 < 11, "1234 " is added and index becomes 7. Since 7+4 < 11 fails,
				// the remainder "5678" is appended, giving "138 1234 5678". The strict < means the
				// last group never gets a trailing space, and an input of three digits or fewer is
				// left ungrouped.
				while (index + 4 < newText.length()) {
					result += newText.substring(index, index + 4) + spaceString;
					index += 4;
				}
				result += newText.substring(index, newText.length());//后边加上最后几个
				phoneEdit.setText(result);//将最终的结果反馈在EditText上
				// setText moves the cursor, so it is put back at the end and typing continues
				// after the last digit.
				phoneEdit.setSelection(result.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				//2.判断手机号是否满足条件
				Log.v("TAG", "afterTextChanged" + s.toString() + ";" + phoneEdit.getText().length());
				// 13 is 11 digits plus the two group spaces.
				if (phoneEdit.getText().length() == 13) {
					submitButton.setBackgroundResource(R.mipmap.img_login_sel);
					submitButton.setClickable(true);
				} else {
					submitButton.setBackgroundResource(R.mipmap.img_login_nor);
					submitButton.setClickable(false);
				}
				//3.有输入内容时显示清空键
				if (phoneEdit.getText().length() == 0) {
					//清空内容，去掉叉号
					clearButton.setVisibility(View.GONE);
					//隐藏下划线
					lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
					//改变输入框大小
					phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				} else {
					//显示清空叉号
					clearButton.setVisibility(View.VISIBLE);
					//显示下划线
					lineView.setBackgroundColor(Color.parseColor("#666666"));
					//改变输入框大小
					phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
				}
			}
		});
	}

	@Override
	public void startPage(Class<?> pageClass, Bundle bundle) {

	}

	/**
	 * 校验手机号是否已注册
	 */
	private void checkMemberExists() {
		String jsonStr = null;
		try {
			jsonStr = buildVerifyMemberJson();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the password save, this body is plain JSON and is not encrypted; the reply is
		// handled by MyStringCallback.
		OkHttpUtils.postString()
				.mediaType(Constants.MEDIA_TYPE)
				.url(getResources().getString(R.string.new_url2))
				.content(jsonStr)
				.build()
				.execute(new MyStringCallback());
	}

	/**
	 * 校验该手机号是否已设置过密码
	 */
	private void checkPasswordExists() {
		String jsonStr = null;
		try {
			jsonStr = buildPasswordExistenceJson();
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString()
				.mediaType(Constants.MEDIA_TYPE)
				.url(getResources().getString(R.string.new_url2))
				.content(jsonStr)
				.build()
				.execute(new MyStringCallback2());
	}

	/**
	 * 验证手机号，判断是否存在
	 *
	 */

	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
			// A network failure is only logged; nothing changes on screen.
			Log.v("TAG", "VerifyIsMemberNew onError=" + e.toString());
		}

		@Override
		public void onResponse(String response, int id) {
			Log.v("TAG", "VerifyIsMemberNew onResponse=" + response);
			// Dismissed before parsing, so a parse error still leaves no loading dialog up.
			loading.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				String resultCode = jsonObject.getString("result");
				Log.v("TAG", "VerifyIsMemberNew JSON=" + jsonObject);
				if ("0".equals(resultCode)) {
					//发送请求验证码
					DialogFragment newFragment = VerifyCodePicFragmentDialog.newInstance(
							context, phoneEdit.getText().toString().replace(" ", ""), "设置密码", "-1");
					// The dialog gets the digits without spaces, and must be dismissed by its own
					// buttons.
					newFragment.setCancelable(false);
					newFragment.show(getSupportFragmentManager(), "PushSwitch");
				} else if ("2".equals(resultCode)) {
					// The message shows the number as formatted, with spaces. Only cancel
					// dismisses the popup; confirm starts the password-existence check.
					MyPopupWindow4 popupWindow = new MyPopupWindow4(LoginSetPwdActivity.this,
							rootLayout, phoneEdit.getText().toString() + "已存在", "取消", "确定") {
						@Override
						public void onCancel() {
							dismiss();
						}

						@Override
						public void onConfirm() {
							Log.v("TAG", "274==");
							checkPasswordExists();
						}
					};
					// Lets the popup lay out against the whole screen rather than only the decor
					// area.
					setLayoutInScreen(popupWindow, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断是否设置过密码
	 *
	 */

	public class MyStringCallback2 extends StringCallback {

		/**
		 * Errors on the password-existence check are ignored.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			loading.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				String resultCode = jsonObject.getString("result");
				Log.v("TAG", "VerifyPasswordExistence JSON=" + jsonObject);
				if ("0".equals(resultCode)) {
					String data=jsonObject.optString("data");
					// Only a data value of "1" opens the password login screen; any other value,
					// including an empty optString, opens the verify-code dialog.
					if(data.equals("1")){
						// trim removes only the outer whitespace, so the phone passed here keeps
						// its inner group spaces.
						startActivity(new Intent(context, LoginPwdActivity.class).putExtra("PHONE","" + phoneEdit.getText().toString().trim()));
					} else {
						DialogFragment newFragment = VerifyCodePicFragmentDialog.newInstance(
								context, phoneEdit.getText().toString(), "LoginSetPwdActivity", "0");
						newFragment.setCancelable(false);
						newFragment.show(getSupportFragmentManager(), "PushSwitch");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		//打开键盘
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Runs once, 200 ms later, on the Timer thread, and the timer cancels itself after
				// this.
				imm.showSoftInput(phoneEdit, 0);
				timer.cancel();
			}
		}, 200);


	}

	/**
	 * 验证手机号是否注册的参数
	 */
	public String buildVerifyMemberJson() throws JSONException {
		// The phone is sent without its group spaces; member_id falls back to "0".
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "VerifyIsMemberNew");
		jsonObject.put("member_id", preferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		jsonObject.put("member_phone", phoneEdit.getText().toString().replace(" ", ""));
		Log.v("TAG", "getJSONObject=" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * 验证是否设置过密码的参数
	 */
	public String buildPasswordExistenceJson() throws JSONException {
		// Same fields as the member check; only the action differs.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "VerifyPasswordExistence");
		jsonObject.put("member_id", preferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		jsonObject.put("member_phone", phoneEdit.getText().toString().replace(" ", ""));
		Log.v("TAG", "getJSONObject2=" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Non-static inner class, so each instance is tied to an instance of this activity.
	 */
	public abstract class FinishListener {
		public abstract void onFinish();
	}

	//通过反射设置 PopupWindow 的 mLayoutInScreen 属性
	private void setLayoutInScreen(PopupWindow popupWindow, boolean visible) {
		// Reads the PopupWindow private field mLayoutInScreen by reflection, and the same flag
		// both opens access and becomes the value. If the field is absent on the running platform,
		// the exception is only printed and the popup keeps its default.
		try {
			//通过反射获取私有成员
			Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
			//暴力反射
			field.setAccessible(visible);
			//设置参数
			field.set(popupWindow, visible);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static field keeps the destroyed activity from being reachable, and the
		// null checks in other screens then skip it.
		finishListener = null;
	}
}
