/*
 * Runs the account-security screen. It shows whether a phone is bound, offers a set-password or
 * change-password row, links to web pages for managing and exporting personal info, and offers
 * account cancellation and logout. initViews reads the "pw_setting" extra and shared preferences
 * to decide which rows show. It also publishes two static listeners that other screens can call to
 * refresh the phone and password rows, and onDestroy clears them. On resume and pause it sends
 * JSON messages through the application's binder. Logout is confirmed in a popup, then an
 * AES-encrypted form request is posted, and LogOutCallback wipes stored member data when the
 * server answers result "0".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as preferences, editor, context, loading, daoSession and launchBundle are not
 * declared here, so they are inherited from BaseActivity.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;
    private TextView titleText;
    RelativeLayout phoneLayout;
    private ImageView phoneIcon;
    private TextView phoneLabel;
    TextView phoneText;
    private TextView accountText;
    LinearLayout mainLayout;
    private RelativeLayout manageLayout;
    private RelativeLayout copyExportLayout;
    private RelativeLayout cancelLayout;
    private RelativeLayout cancel2Layout;
    /**
     * "0" shows the set-password row and "1" shows the change-password row; any other value leaves
     * both rows as the layout defines them.
     */
    String pwSetting;
    Button regButton;
    RelativeLayout settingPwLayout,forgetPwLayout;
    /**
     * 通过反射设置 PopupWindow 的 mLayoutInScreen 字段
     */
    public static void setPopupLayoutInScreen(PopupWindow pop,boolean inScreen){
        // The field is looked up by name on PopupWindow; if the platform class lacks it, the
        // exception is printed and the popup is left unchanged.
        try {
            Field layoutInScreenBit =   PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreenBit.setAccessible(inScreen);
            // Writes inScreen into that private field of the given popup instance only.
            layoutInScreenBit.set(pop, inScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
	@Override
	public void initData() {
		// Only inflates the layout; every findViewById in initViews depends on this content view
		// being set first.
		setContentView(R.layout.activity_account_safe);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static listeners are anonymous inner instances holding this activity, so clearing
		// them lets it be collected and stops other screens from touching destroyed views.
		changeStateListener = null;
		bindingListener = null;
	}

	@Override
	public void startPage(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(context, activity);
		// With a null bundle the intent carries no extras.
		if(bundle!=null)
			intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void initViews() {
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		pwSetting = getIntent().getExtras().getString("pw_setting");
		titleLeftButton = (ImageButton)findViewById(R.id.title_left_btn);
		titleRightButton = (ImageButton)findViewById(R.id.title_right_btn);
		titleRightButton.setVisibility(View.GONE);
		titleText = (TextView)findViewById(R.id.title_textview);
		regButton = (Button)findViewById(R.id.btn_reg);
		phoneLabel = (TextView)findViewById(R.id.user_info_phone_tv);
		phoneText = (TextView)findViewById(R.id.user_info_phone);
		phoneIcon = (ImageView)findViewById(R.id.pic_user_phone);
		accountText = (TextView)findViewById(R.id.user_info_account);
		mainLayout = (LinearLayout) findViewById(R.id.user_info_main);
		accountText.setText(preferences.getString("member_account", ""));
		manageLayout = (RelativeLayout)findViewById(R.id.user_info_manage_lay);
		copyExportLayout = (RelativeLayout)findViewById(R.id.user_info_copy_export_lay);
		phoneLayout = (RelativeLayout)findViewById(R.id.user_info_phone_lay);
		cancelLayout = (RelativeLayout)findViewById(R.id.rl_Cancel);
        cancel2Layout = (RelativeLayout)findViewById(R.id.rl_Cancel2);
		manageLayout.setOnClickListener(this);
		copyExportLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
        cancel2Layout.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		// An empty stored phone means unbound: the row turns red, stays clickable and prompts
		// binding. Otherwise it turns grey, is disabled and shows the number. onActivityResult
		// repeats this branch.
		if(preferences.getString("member_phone", "").equals("")){
			phoneText.setTextColor(Color.parseColor("#ff5151"));
			phoneLayout.setEnabled(true);
			phoneText.setText("绑定手机号");
		}else{
			phoneText.setTextColor(Color.parseColor("#aaaaaa"));
			phoneLayout.setEnabled(false);
			phoneText.setText(preferences.getString("member_phone", ""));
		}
		forgetPwLayout=(RelativeLayout)findViewById(R.id.rl_forget_pw);
		settingPwLayout=(RelativeLayout)findViewById(R.id.rl_setting_pw);
		Log.v("TAG", "188==" + pwSetting);
		if ("0".equals(pwSetting)) {
			settingPwLayout.setVisibility(View.VISIBLE);
			forgetPwLayout.setVisibility(View.GONE);
		} else if ("1".equals(pwSetting)) {
			settingPwLayout.setVisibility(View.GONE);
			forgetPwLayout.setVisibility(View.VISIBLE);
		}
		// Called from elsewhere after a password is set: it forces pwSetting to "1" so the
		// change-password row shows, and redraws the phone row as bound from preferences.
		changeStateListener = new AccountSafeActivity.ChangeStateListener() {
			@Override
			public void onStateChanged() {
				pwSetting = "1";
				if ("0".equals(pwSetting)) {
					settingPwLayout.setVisibility(View.VISIBLE);
					forgetPwLayout.setVisibility(View.GONE);
				} else if ("1".equals(pwSetting)) {
					settingPwLayout.setVisibility(View.GONE);
					forgetPwLayout.setVisibility(View.VISIBLE);
				}
				phoneText.setTextColor(Color.parseColor("#aaaaaa"));
				phoneLayout.setEnabled(false);
				phoneText.setText(preferences.getString("member_phone", ""));
			}
		};

		// Called after a phone binding succeeds; it marks the row bound and disabled, showing
		// whatever number is now stored.
		bindingListener=new AccountSafeActivity.BindingListener(){

			@Override
			public void onBindingChanged() {
				phoneText.setText(preferences.getString("member_phone", ""));
				phoneText.setTextColor(Color.parseColor("#aaaaaa"));
				phoneLayout.setEnabled(false);
			}
		};
	}
	/**
	 * Non-static inner class, so each instance needs an enclosing AccountSafeActivity, which the
	 * anonymous ones in initViews have.
	 */
	public abstract class BindingListener {
		public abstract void onBindingChanged();
	}
	public static BindingListener bindingListener;

	public abstract class ChangeStateListener {
		public abstract void onStateChanged();
	}
	public static ChangeStateListener changeStateListener;


	@Override
	public void initListeners() {

		settingPwLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v("TAG","312="+preferences.getString("member_phone",""));
				// With a stored phone, it goes to the forgot-password screen with spaces stripped
				// and FROM "设置密码". Without one, it opens the plain set-password screen.
				if (!("".equals(preferences.getString("member_phone","")))) {
					startActivity(new Intent(context,LoginforgetPwdActivity.class).putExtra("PHONE",preferences.getString("member_phone","").replace(" ","")).putExtra("FROM","设置密码"));
				}else{
					Intent i = new Intent(context, LoginSetPwdActivity.class);
					startActivity(i);
				}
			}

		});
		forgetPwLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the stored phone as it is, with FROM "修改密码" so the target screen can tell
				// the two entry points apart.
				startActivity(new Intent(context,LoginforgetPwdActivity.class).putExtra("PHONE",preferences.getString("member_phone","")).putExtra("FROM","修改密码"));

			}
		});
		//退出登录
		regButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A nonzero isLogin means logged in, so a confirmation popup is shown. When logged
				// out, only_see "0" opens the login page and any other value shows a dialog that
				// cannot be cancelled.
				if (preferences.getInt("isLogin", 0) != 0) {
                    // The freshly built popup is passed straight to setPopupLayoutInScreen with
                    // true.
                    setPopupLayoutInScreen(new MyPopupWindow(context,mainLayout,"确定退出百家云股？","取消","确定") {
                        @Override
                        public void onCancel() {
                            dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // The binder notice is best-effort: a JSON failure is only printed,
                            // and the HTTP logout and dismiss still run.
                            try {
                                if(context!=null) {
                                    if (ApplicationClass.getInstance().mMyBinder != null) {
                                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildLogOutRequest());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestLogOut();
                            dismiss();
                        }
                    },true);
				}else{
					if("0".equals(preferences.getString("only_see", "0"))){
						Bundle bundle = new Bundle();
						startPage(MainLoginActivity.class, bundle);
					}else {
						ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
						dialog.setCancelable(false);
						dialog.show(getSupportFragmentManager(), "PushSwitch");
					}
				}
			}
		});

	}


    public String buildUserInfoRequest() throws JSONException{
        // member_id falls back to "0" when none is stored, giving for example
        // {"action":"UserInfoActivity","member_id":"0","app_version":...}.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "UserInfoActivity");
        msgObject.put("member_id", preferences.getString("member_id","0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }
    public String buildLogOutRequest() throws JSONException{
        // Same shape with action "logOut"; the result is used both as the binder message and as
        // the plaintext of the HTTP body.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "logOut");
        msgObject.put("member_id", preferences.getString("member_id","0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }
	/**
	 * 获取返回选中的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode. Result 0 broadcasts a nickname refresh
		// and redraws the phone and account rows, and result 1 reads pw_setting back from the
		// returned data.
		switch (resultCode) {
		case 0:
			sendBroadcast(new Intent(Constants.flushMemberNickAction));
			phoneLayout.setEnabled(false);
			if(preferences.getString("member_phone", "").equals("")){
				phoneText.setTextColor(Color.parseColor("#ff5151"));
				phoneLayout.setEnabled(true);
				phoneText.setText("绑定手机号");
			}else{
				phoneText.setTextColor(Color.parseColor("#aaaaaa"));
				phoneLayout.setEnabled(false);
				phoneText.setText(preferences.getString("member_phone", ""));
			}
			accountText.setText(preferences.getString("member_account", ""));
			break;
		case 1:
			// On result 1 the returned intent must be non-null and carry extras.
			pwSetting = data.getExtras().getString("pw_setting");
			if ("0".equals(pwSetting)) {
				settingPwLayout.setVisibility(View.VISIBLE);
				forgetPwLayout.setVisibility(View.GONE);
			} else if ("1".equals(pwSetting)) {
				settingPwLayout.setVisibility(View.GONE);
				forgetPwLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View view) {
		// bundle stays null in every branch except the revoke-account one.
		Bundle bundle = null;
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_left_btn:// 返回键
			onBackPressed();
			break;
		case R.id.user_info_gender_lay:// 设置性别选项
			intent.setClass(this, ChooseGenderActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.user_info_phone_lay:// 跳转到绑定页面
			startActivity(new Intent(context,LoginBindingActivity.class).putExtra("FROM","绑定手机号"));
			break;
		case R.id.user_info_manage_lay:// 跳转到个人管理中心
			Intent intent1 = new Intent(context, DefaultDetailWapActivity.class);
			intent1.putExtra("wap_url","http://wx.stockapp.example/WebH5Page/PersonalInfoCenter?member_id="
							+ preferences.getString("member_id", "0"));
			intent1.putExtra("wap_title", "个人信息管理中心");
			intent1.putExtra("pw_setting",pwSetting);
			context.startActivity(intent1);
			break;
		case R.id.user_info_copy_export_lay:// 跳转到个人信息副本导出
			Intent intent2 = new Intent(context, DefaultDetailWapActivity.class);
			intent2.putExtra("wap_url","http://wx.stockapp.example/WebH5Page/PersonalInfoExport?member_id="
							+ preferences.getString("member_id", "0"));
			 intent2.putExtra("wap_title", "个人信息副本导出");
			intent2.putExtra("pw_setting",pwSetting);
			context.startActivity(intent2);
			break;
		case R.id.rl_Cancel:// 跳转到注销
			// Forwards the inherited launchBundle unchanged to the cancellation flow.
			startPage(CancelAccount1Activity.class, launchBundle);
			break;
		case R.id.rl_Cancel2:// 跳转到撤回账号
			bundle=new Bundle();
			bundle.putString("tag","撤回账号");
			startPage(CancelAccount2Activity.class,bundle);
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
	protected void onResume() {
		super.onResume();
		// Sends a user-info request each time the screen becomes visible; it is skipped silently
		// when no binder is connected.
		try {
			if(context!=null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildUserInfoRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume with a leave message from the inherited buildLeaveRequest.
		try {
			if(context!=null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestLogOut(){
		// The loading dialog is shown here, and every callback path below dismisses it.
		loading.show();
		String para = null;
		try {
			String test = buildLogOutRequest();
			// If building or encrypting throws, the exception is printed and para stays null.
			para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),test);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted as form-urlencoded to the new_url resource; the reply arrives asynchronously in
		// LogOutCallback.
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build()
				.execute(new LogOutCallback());//这个类继承自StringCallback
	}

	public class LogOutCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
		}
		@Override
		public void onResponse(String response,int id) {
			try {
				// Decrypts with the same key and iv resources, then parses the JSON. A missing
				// "result" throws JSONException, which the catch below turns into a dismiss.
				String decodeStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				System.out.println("logOut=" + decodeStr);
				JSONObject j=new JSONObject(decodeStr);
				String result=j.getString("result");
				if ("0".equals(result)) {
					if(context!=null) {
						LiveUtils.remove(getApplicationContext());
					}
					// The phone is saved as LAST_PHONE, spaces removed, before member_phone is
					// cleared, so this line must stay ahead of that one. Each put commits on its
					// own.
					editor.putString("LAST_PHONE", preferences.getString("member_phone", "").replace(" ", "")).commit();
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word","").commit();
					editor.putString("member_phone", null).commit();
					editor.putInt("isLogin", 0).commit();
					editor.putBoolean("SXDS_SHOW", false).commit();
					editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_UMENG", "0").commit();
					// Clears the locally stored watchlist, search history and futures K-line
					// search history tables.
					getZiXuanDao().deleteAll();
					getSearchHistoryDao().deleteAll();
					daoSession.getFutureKLineSearchHistoryDao().deleteAll();

					// A zero delay still queues the reset and jump on this thread's looper, so
					// they run after this callback returns rather than inline.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							editor.putString("only_see", "0").commit();
							if (MainViewPager.jumpListener != null) {
								MainViewPager.jumpListener.jump();
							}
						}
					},0);

				}else if ("2".equals(result)){
					Toast.makeText(context, j.getString("msg"), Toast.LENGTH_SHORT).show();
					loading.dismiss();
				}
				// Runs for every parsed result, so on "2" dismiss is called a second time.
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				loading.dismiss();
			}
		}
	}
 
}
