/*
 * Runs the forgotten-password and change-password screen. The user enters a phone number, requests
 * an SMS code, and types a new password twice. A four-digit code is made once in onCreate, sent to
 * the server inside the sendSMS request, and checked locally against the typed code before
 * memberForgetPw is posted. Both requests are JSON objects, AES-encrypted with the resource key
 * and IV and posted as the form field para to the same URL; each has its own callback that
 * decrypts the reply and branches on its result field. One Timer drives the resend countdown and
 * is cancelled in onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwActivity extends BaseActivity {

	ImageButton leftButton;
	ImageButton rightButton;
	TextView titleView;

	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText repasswordEdit;

	Button getCodeButton;
	Button confirmButton;

	ScrollView scrollView5;

	/**
	 * Screen mode from the launching intent: "1" is forgot-password; anything else is
	 * change-password, though the submit check tests for "2" specifically.
	 */
	String tag;
	/**
	 * Phone number at the last successful code request, or the prefilled saved phone; in mode "2"
	 * the submitted number must still equal it.
	 */
	String lastPhone = "";
	/**
	 * Set once in onCreate, so every resend from this screen instance sends the same code.
	 */
	String randomCode;
	
	
	@Override
	public void initViews() {
		// Requires the launching intent to carry extras, because getString is called on them
		// directly.
		Intent intent = getIntent();
		launchBundle = intent.getExtras();
		tag = launchBundle.getString("tag");
		
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleView = (TextView) findViewById(R.id.title_textview);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.et_phone);
		
		// In change-password mode the phone field cannot take focus, so the prefilled saved number
		// cannot be edited.
		if ("1".equals(tag)) {
			setupTitleBar(true, "忘记密码");
		} else {
			setupTitleBar(true, "修改密码");
			phoneEdit.setFocusable(false);
			phoneEdit.setFocusableInTouchMode(false);
		}
		
		// A saved phone that is null or empty leaves the field blank with a hint; otherwise it is
		// prefilled and also becomes lastPhone.
		if("".equals(preferences.getString("member_phone", null))
				|| preferences.getString("member_phone", null) == null){
			phoneEdit.setHint(getResources().getString(R.string.reg_phone_hint));
		}else{
			String member_phone = preferences.getString("member_phone", null);
			phoneEdit.setText("" + member_phone);
			lastPhone = phoneEdit.getText().toString().trim();
		}
		
		codeEdit = (EditText) findViewById(R.id.et_ma);
		passwordEdit = (EditText) findViewById(R.id.et_pass);
		repasswordEdit = (EditText) findViewById(R.id.et_repass);

		getCodeButton = (Button) findViewById(R.id.get_code);
		confirmButton = (Button) findViewById(R.id.confirm_modification_btn);

		scrollView5 = (ScrollView) findViewById(R.id.sl_center);
	}

	@Override
	public void initData() {
		// The findViewById calls in initViews need this layout to be set before they run.
		setContentView(R.layout.activity_forget_pw);
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		codeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the field still takes focus
                // normally.
                scrollToBottom();
                return false;
            }
        });
		
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                return false;
            }
        });
		
		repasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                return false;
            }
        });
		
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a trimmed length of exactly 11 is accepted; format is not checked further.
				if(!"".equals(phoneEdit.getText().toString()) &&
						phoneEdit.getText().toString().trim().length() == 11){
					lastPhone = phoneEdit.getText().toString().trim();
					confirmButton.setEnabled(true);
					// Blocks repeat requests while one is pending; MyStringCallback2 or the
					// countdown makes the button clickable again.
					getCodeButton.setClickable(false);
					sendSmsCode();
				}else{
					confirmButton.setEnabled(false);
					Toast.makeText(context, "请正确填写手机号再获取验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order, and the first failure shows its own toast and stops: phone,
				// phone unchanged (mode "2"), code, password present, password length, retyped
				// password present, match.
				if(!"".equals(phoneEdit.getText())
						&& phoneEdit.getText() != null
						&& phoneEdit.getText().toString().length() != 0
						&& phoneEdit.getText().toString().trim().length() == 11){
					if("2".equals(tag) && !lastPhone.equals(phoneEdit.getText().toString().trim())){
						Toast.makeText(context, "请正确填写手机号", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!"".equals(codeEdit.getText().toString())
							&& codeEdit.getText().toString().trim().length() == 4){
						// Compared untrimmed, so "1234 " passes the length check above but fails
						// here.
						if(!randomCode.equals(codeEdit.getText().toString())){
							Toast.makeText(context, "请正确填写验证码", Toast.LENGTH_SHORT).show();
							return;
						}
						if(!"".equals(passwordEdit.getText())
								&& passwordEdit.getText() != null
								&& passwordEdit.getText().toString().length() != 0){
							// Length limits use the untrimmed text, while the match check below
							// and the value sent to the server use trimmed text.
							if(passwordEdit.getText().toString().length() >= 6 && passwordEdit.getText().toString().length() <= 15){
								if(!"".equals(repasswordEdit.getText())
										&& repasswordEdit.getText() != null
										&& repasswordEdit.getText().toString().length() != 0){
									if(passwordEdit.getText().toString().trim().equals(repasswordEdit.getText().toString().trim())){
										submitForgetPw();
									}else{
										Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(context, "再次确认新密码不能为空", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(context, "密码6-15位", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(context, "请正确填写验证码", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(context, "请正确填写手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void scrollToBottom() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ScrollView clamps scrollTo to its content range, so scrolling by its own height
                // lands at the bottom whenever the content is taller than the view.
                scrollView5.scrollTo(0, scrollView5.getHeight());
            }
        }, 300);
    }
	
	/**
	 * Handles the memberForgetPw reply.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				String str = "";
				// The reply is the ciphertext of a JSON object; a failed decrypt or parse falls to
				// the catch, which only hides the loading dialog.
				str = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(str);
				
				String resultNum = jsonObject.getString("result");
				if("0".equals(resultNum)){
					MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data").toString().trim(), Toast.LENGTH_SHORT);
					loading.dismiss();
					Intent intent = new Intent();
					// Result code 1 with pw_setting "1" tells the calling screen that the password
					// was set.
					intent.putExtra("pw_setting", "1");
					setResult(1, intent);
					finish();
				} else if("2".equals(resultNum)){
					MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
					loading.dismiss();
				} else if("5".equals(resultNum)){
					// Result "5" clears the stored login fields, opens the login screen and exits
					// through ApplicationClass.
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putInt("isLogin", 0).commit();
					Intent intent = new Intent(context, MainLoginActivity.class);
					startActivity(intent);
					ApplicationClass.getInstance().exit();
				} else {
					loading.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loading.dismiss();
			}
		}
	}

	// 生成由互不重复的数字组成的验证码
	public String generateRandomCode(int randomCodeLength) {
		// Each pass picks one of the remaining digits and then removes it. For length 4, the picks
		// come from 10, 9, 8 and 7 candidates. Any length over 10 makes nextInt receive 0 and
		// throw IllegalArgumentException.
		StringBuffer randCode = new StringBuffer();
		Random random = new SecureRandom();
		String strA = "0123456789";
		for (int i = 0; i < randomCodeLength; i++) {
			int intCharAt = random.nextInt(strA.length());
			randCode.append(strA.charAt(intCharAt));
			// Because the digits are distinct, replace removes exactly the one just picked.
			strA = strA.replace("" + strA.charAt(intCharAt), "");
		}
		return randCode.toString();
	}

	public String buildForgetPwParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "memberForgetPw");
		// Spaces are stripped from the phone here, while the 11-character check earlier trims only
		// the ends.
		params.put("member_phone", phoneEdit.getText().toString().replace(" ", ""));
		params.put("member_pw", passwordEdit.getText().toString().trim());
		params.put("member_id",preferences.getString("member_id", "0"));//member_id 为登陆后用户ID
		params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));// APP版本号
		return params.toString();
	}

	public String buildSmsParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "sendSMS");
		params.put("to", phoneEdit.getText().toString().replace(" ", ""));
		params.put("datas", randomCode);
		// Tells the server which SMS template this code is for.
		params.put("to_do", "1");// 1：忘记密码或修改密码的验证码
		params.put("member_id",preferences.getString("member_id", "0"));//member_id 为登陆后用户ID
		params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));// APP版本号
		return params.toString();
	}
	
	
	private void submitForgetPw(){
		this.loading.show();
		String para = null;
		try {
			String info = buildForgetPwParams();
			// The body is the single form field para carrying the encrypted JSON; the action field
			// inside tells the server which operation to run.
			para = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), info);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		OkHttpUtils.postString()
				.mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url))
				.content(para).build().execute(new MyStringCallback());
	}
	
	private void sendSmsCode(){
		this.loading.show();
		String para = null;
		try {
			String info = buildSmsParams();
			para = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), info);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		OkHttpUtils.postString()
				.mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url))
				.content(para).build().execute(new MyStringCallback2());
	}

	/**
	 * Seconds left on the resend button; reset to 60 for each new countdown.
	 */
	private int countdown = 60;
	/**
	 * Created with the activity; its background thread runs each resendTask.
	 */
	Timer timer = new Timer();
	TimerTask resendTask;
	/**
	 * Handles the sendSMS reply. On success it starts the resend countdown; on result "2" or a
	 * network error it makes the button clickable again.
	 */
	public class MyStringCallback2 extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
			getCodeButton.setClickable(true);
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				String str = "";
				str = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(str);
				
				String resultNum = jsonObject.getString("result");
				if("0".equals(resultNum)){
					Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
					loading.dismiss();
					if(timer != null){
						// Cancelling the previous task first keeps a single countdown running on
						// the shared countdown field.
						if(resendTask != null)resendTask.cancel();
						countdown = 60;
						resendTask = new TimerTask() {
							
							@Override
							public void run() {
								// TimerTask runs on the Timer thread, so the button is updated on
								// the UI thread.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {										
										countdown--;
										getCodeButton.setBackgroundResource(R.drawable.code_button_gray);
										getCodeButton.setText("剩余"+countdown+"s");
										getCodeButton.setClickable(false);
										// The reset happens on the tick that takes countdown from
										// 0 to -1. That is about 61 seconds after scheduling,
										// since the first tick comes after a 1-second delay.
										if(countdown < 0){
											resendTask.cancel();
											getCodeButton.setBackgroundResource(R.drawable.code_button_selector);
											getCodeButton.setText("获取验证码");
											getCodeButton.setClickable(true);
										}
									}
								});
							}
						};
						// First run after 1000 ms, then every 1000 ms until the task cancels
						// itself.
						timer.schedule(resendTask, 1000, 1000);
					}					
				} else if("2".equals(resultNum)){
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					loading.dismiss();
					getCodeButton.setClickable(true);
				} else {
					loading.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loading.dismiss();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = ForgetPwActivity.this;
		// Four digits, matching the length the confirm check requires.
		randomCode = generateRandomCode(4);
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops any countdown still ticking after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void startPage(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(context, activity);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	/**
	 * Created on the main thread, so postDelayed runnables from scrollToBottom run there;
	 * handleMessage is empty because only posted runnables are used.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		};
	};
}
