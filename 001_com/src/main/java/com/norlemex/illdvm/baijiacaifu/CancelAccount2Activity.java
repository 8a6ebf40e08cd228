/*
 * Runs the final step of closing, revoking or deleting an account, with the variant chosen by the
 * "tag" extra. initViews sets the layout and initData binds the views and fills the title,
 * agreement link, web page and button text for the tag. The listeners set in initListeners read
 * those views, so initData must run before them. The confirm button opens a confirmation popup
 * only after the agree toggle is on. Confirming sends the logoff JSON over the binder when one
 * exists and posts it encrypted to the server, and LogOutCallback clears local login state when
 * the reply succeeds.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.CancelAccountPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAccount2Activity extends BaseActivityNoNight {
	private ImageButton titleLeftButton;
	private TextView titleRightButton, titleTextView, cancelButton, agreementView;

	private LinearLayout agreementLayout, agreeLayout;
	private ImageView agreeImage;
	private WebView webView;
	RelativeLayout rootLayout;
	private boolean agreed = false;
	String tag;

	/**
	 * Shows the loading dialog, then builds the logoff JSON and AES-encrypts it with the key and
	 * iv string resources. It sends the result as a form-encoded "para=" body, and LogOutCallback
	 * is responsible for dismissing the dialog.
	 */
	private void requestLogoff() {
		loading.show();
		String cryptPara = null;
		try {
			String jsonString = buildLogoffJson();
			cryptPara = "para="
					+ AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), jsonString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url)).content(cryptPara)
				.build().execute(new LogOutCallback());
	}


	/**
	 * Decrypts the server reply with the same key and iv used for the request, then acts on the
	 * "result" field.
	 */
	public class LogOutCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				String result = AES.decrypt(
						getResources().getString(R.string.key), getResources()
								.getString(R.string.iv), response);
				System.out.println("LogoffMember=" + result);
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("result");
				// Result "0" means success, and every stored login field is reset. The SIGN_DATE
				// key is built from member_id before member_id is set to "0", so this order
				// matters: member_id "123" clears "SIGN_DATE123".
				if ("0".equals(resultCode)) {
					editor.putString("LAST_PHONE", "").commit();
					editor.putString("SIGN_DATE" + preferences.getString("member_id", "0"),
							"").commit();
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putString("member_phone", null).commit();
					editor.putInt("isLogin", 0).commit();
					editor.putBoolean("SXDS_SHOW", false).commit();
					editor.putBoolean("isNight", false).commit();
					editor.putString("MY_LOGIN_STATUS", "0").commit();
					editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_UMENG", "0").commit();
					// Empties the local watchlist, search histories and local data tables so the
					// next user starts with nothing left over.
					getZiXuanDao().deleteAll();
					getSearchHistoryDao().deleteAll();
					daoSession.getFutureKLineSearchHistoryDao().deleteAll();
					getLocalDataDao().deleteAll();
					editor.putString("only_see", "0").commit();
					// jumpListener is a static field and may not be set, so it is only invoked
					// when non-null.
					MainViewPager.JumpListener jumpListener = MainViewPager.jumpListener;
					if (jumpListener != null) {
						jumpListener.jump();
					}

				} else if ("2".equals(resultCode)) {
					Toast.makeText(context, json.getString("msg"),
							Toast.LENGTH_SHORT).show();
					loading.dismiss();
				}
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				// A decrypt or JSON parse failure also hides the dialog, so the screen never stays
				// blocked.
				loading.dismiss();
			}
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shakes the view sideways between +10 and -10 px. Each pass takes 50 ms and there are 8
	 * reversing repeats, so 9 passes give about 450 ms. Only the view argument changes the
	 * animation.
	 */
	private void shakeView(View view, float startAlpha, float endAlpha,
	                       float degrees, long delayMillis) {
		if (view == null) {
			return;
		}
		TranslateAnimation animation;
		animation = new TranslateAnimation(10, -10, 0, 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(50);// 设置动画持续时间
		animation.setRepeatCount(8);// 设置重复次数
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	@Override
	public void startActivityWithExtras(Class<?> activityClass, Bundle extras) {
		// With null extras the activity starts from a bare intent.
		Intent intent = new Intent(context, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void initData() {
		// The three tag values below pick the screen's text and page. Any other tag leaves the
		// layout's default text and no page loaded.
		tag = getIntent().getExtras().getString("tag");
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleRightButton = (TextView) findViewById(R.id.title_right_btn);
		titleRightButton.setVisibility(View.GONE);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		cancelButton = (TextView) findViewById(R.id.tv_cancel_account2);
		agreementView = (TextView) findViewById(R.id.tv3);
		agreementLayout = (LinearLayout) findViewById(R.id.ll_xieyi);
		agreeLayout = (LinearLayout) findViewById(R.id.lin_agree);
		agreeImage = (ImageView) findViewById(R.id.pic_agree);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
		webView = (WebView) findViewById(R.id.webView);
		if ("注销账号".equals(tag)) {
			titleTextView.setText("注销账号");
			agreementView.setText("《示例财经账号注销须知》");
			webView.loadUrl("http://h5.example/WebH5Page/LogoutStep2");
			cancelButton.setText("确认注销");
		} else if ("撤回账号".equals(tag)) {
			titleTextView.setText("撤回授权须知");
			agreementView.setText("《撤回示例财经个人信息处理规则须知》");
			// The member_id preference falls back to "0" when no member is stored.
			webView.loadUrl("http://h5.example/WebH5Page/RevokeAuth?member_id=" + preferences.getString("member_id", "0"));
			cancelButton.setText("确认撤回");
		} else if ("删除账号".equals(tag)) {
			titleTextView.setText("删除账号须知");
			agreementView.setText("《删除示例财经个人信息处理规则须知》");
			webView.loadUrl("http://h5.example/WebH5Page/DelUser?member_id=" + preferences.getString("member_id", "0"));
			cancelButton.setText("确认删除");
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_cancel_account2);
	}

	@Override
	public void initListeners() {
		// 返回
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Passes the same tag on so the agreement screen can show the matching text.
		agreementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("tag", tag);
				startActivityWithExtras(AgreementCancelAccountActivity.class, bundle);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built only after the user has turned the agree toggle on. Otherwise
				// the agreement row shakes and a toast asks the user to read and agree.
				if (agreed) {
					new CancelAccountPopupWindow(context, rootLayout, tag) {
						@Override
						public void onConfirmClick() {
							// The binder message goes out before the HTTP request. A JSONException
							// skips only the binder message, and requestLogoff still runs.
							try {
								if (CancelAccount2Activity.this.context != null) {
									if (ApplicationClass.getInstance()
											.mMyBinder != null) {
										ApplicationClass.getInstance()
												.mMyBinder
												.sendMessage(buildLogoffJson());
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							requestLogoff();
						}

						@Override
						public void onCancelClick() {
							dismiss();
						}
					};
				} else {
					shakeView(agreementLayout, 0, 1f, 5f, 1000);
					Toast.makeText(context, "请点击阅读并同意《示例财经账号注销须知》", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 同意
		agreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips agreed and swaps the accept or reject image so the icon always
				// matches the flag.
				if (!agreed) {
					agreeImage
							.setImageResource(R.mipmap.img_buyproduct_accept);
					agreed = true;
				} else {
					agreeImage
							.setImageResource(R.mipmap.img_buyproduct_reject);
					agreed = false;
				}
			}
		});
	}

	/**
	 * The binder message and the encrypted HTTP body both use this output, so both carry the same
	 * action, member_id and app version.
	 */
	public String buildLogoffJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("action", "LogoffMember");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		return json.toString();
	}
}
