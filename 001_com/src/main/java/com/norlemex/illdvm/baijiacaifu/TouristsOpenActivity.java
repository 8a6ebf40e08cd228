/*
 * Shows a newly opened account's name, account and password passed in as intent extras, and routes
 * the user onward when the title-bar right button is pressed. initData sets the layout, initViews
 * reads the TITLE, FROM, TYPE, ACCOUNT and PWD extras and wires the click handlers, and onClick
 * picks a follow-up page first by FROM and then by TITLE, closing the pages it came from through
 * their static listeners. The static finishListener lets other pages close this one while it
 * lives, and onDestroy clears it. onResume and onPause report entering and leaving to the binder
 * held by ApplicationClass when one is present.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristsOpenActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameText;
	private TextView accountText;
	private TextView pwdText;
	private TextView rightBtn;
	private String title;
	private String from;
	private String type;
	private LinearLayout bindPhoneLayout;
	/**
	 * Static handle that other pages call to close this activity; it is set in initViews and
	 * nulled in onDestroy.
	 */
	public static FinishListener finishListener;
	private PermissionHelper permissionHelper7;
	
	public abstract class FinishListener {
		public abstract void onFinish();
	}
	
	@Override
	public void initListeners() {
		
	}

	@Override
	public void initViews() {
		permissionHelper7 = new PermissionHelper(this);
		// The extras are read without defaults, so a missing one is null, and string joining turns
		// it into the text "null": TITLE 八阵图 with no TYPE shows 八阵图null in nameText.
		title = getIntent().getStringExtra("TITLE");
		from = getIntent().getStringExtra("FROM");
		type = getIntent().getStringExtra("TYPE");
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		rightBtn = (TextView)findViewById(R.id.title_right_btn);
		rightBtn.setOnClickListener(this);
		findViewById(R.id.go_save_pic).setOnClickListener(this);
		bindPhoneLayout = (LinearLayout)findViewById(R.id.go_binding_phone);
		bindPhoneLayout.setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.tv_name);
		nameText.setText(title + type);
		accountText = (TextView)findViewById(R.id.new_account);
		pwdText = (TextView)findViewById(R.id.new_pwd);
		accountText.setText("账号：" + getIntent().getStringExtra("ACCOUNT"));
		pwdText.setText("密码：" + getIntent().getStringExtra("PWD"));
		// With FROM 充值 the right button is hidden, so the routing in onClick cannot start from
		// this page; any other FROM, null included, shows it.
		if ("充值".equals(from)) {
			rightBtn.setVisibility(View.GONE);
		}else {
			rightBtn.setVisibility(View.VISIBLE);
		}
		// Captures this instance, so a call from another page finishes this activity.
		finishListener = new FinishListener() {

			@Override
			public void onFinish() {
				finish();
			}
		};
	}

	@Override
	public void initData() {
		// The layout must be set before initViews runs, because its findViewById lookups return
		// null without it.
		setContentView(R.layout.activity_tourists_open);
	}

	/**
	 * Message sent on resume; member_id falls back to "0" when preferences hold none, so a user
	 * with no stored id is reported as member 0.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "TouristsOpenActivity");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		System.out.println("msgObject=" + msgObject.toString());
		return msgObject.toString();
	}
	
	@Override
	public void startPage(Class<?> clTarget, Bundle b) {
		Intent intent = new Intent(context, clTarget);
		// A null bundle starts the target with a bare intent and no extras.
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_binding_phone:
			startActivity(new Intent(context, LoginBindingActivity.class).putExtra("FROM", "绑定手机号"));
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// Each pay page's listener is null-checked because that page may not be open; any that
			// are open are closed before routing.
			if (SinglePayWebActivity.finishListener != null) {
				SinglePayWebActivity.finishListener.onFinish();
			}
			if (SinglePayWebActivity2.finishListener != null) {
				SinglePayWebActivity2.finishListener.onFinish();
			}
			// finish only requests closing, so the routing below still runs and starts the next
			// page from this context.
			finish();
			Log.v("TAG", "222=" + from);
			// FROM picks the branch; a value matching none of them opens nothing beyond the
			// closing done above.
			if (from != null) {
				if (from.equals("RemingSetting")) {
					if (RemindSettingActivity.finishListener != null) {
						RemindSettingActivity.finishListener.onFinish();
					}
					// navigateByTitleAlt has no fallback, so a title it does not list starts no
					// page here.
					navigateByTitleAlt(title, context);
				}else if(from.equals("kline")){	//kline
					Log.v("TAG","从横屏来的!!!!");
					if( KLineMainActivity.instance != null ){
						KLineMainActivity.instance.jumpToDiagnosis();
					}
				}else if(from.equals("kline2")){	//kline
					Log.v("TAG","从竖屏来的!!!!");
					if( DiagnosisStockDetailActivity2.finish2Listener != null ){
						DiagnosisStockDetailActivity2.finish2Listener.onFinish2();
					}
				}else if (from.equals("yungu")) {
					Log.v("TAG", "title=" + title);
					// Only the 盘中云股 title reopens the intraday page; closing the old instance
					// first leaves a single copy open, and other titles from yungu start nothing.
					if ("盘中云股".equals(title)) {
						if (IntradayCloudStockMainActivity.finishListener != null) {
							IntradayCloudStockMainActivity.finishListener.onFinish();
						}
						context.startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
					} 
				}
				else if (from.equals("mall")) {
					
					// Unlike the RemingSetting branch, this goes through navigateByTitle, which
					// sends unlisted or null titles to AllStrategyActivity.
					navigateByTitle(title, context);
				}
				else if(from.equals("biji")){//笔记
					if( NotePayActivity.finishListener != null ){
						NotePayActivity.finishListener.onFinish();
					}
				}
				else if(from.equals("celue")){//策略
					if( SinglePayStrategyWebActivity.finishListener != null ){
						SinglePayStrategyWebActivity.finishListener.onFinish();
					}
				}
				else if(from.equals("涨停宝")){
					finish();
				}
				else if(from.equals("涨停早知道")){
					finish();
				}
			}else {
				// With no FROM, a missing TITLE opens nothing.
				Log.v("TAG", "from2=" + from + ";" + title);
				// contains rather than equals, so both 云股投顾 and 云股投顾机构版 match.
				if (title != null && title.contains("云股投顾")) {
					context.startActivity(new Intent(context, MinFragmentActivity3.class));
				}
				
			}
		
		default:
			break;
		}
	}
	
	 /**
	  * For most titles, the running instance of the target page is closed through its static
	  * listener before a fresh one starts, so only one copy stays open. For 抓涨停 and the fallback,
	  * the page starts first and then the strategy pay page is closed. A null title takes the
	  * fallback.
	  */
	 private void navigateByTitle(String title, Context context) {
        Log.v("TAG", "350title=" + title);
        if ("盘中云股".equals(title)) {
            if (IntradayCloudStockMainActivity.finishListener != null) {
                IntradayCloudStockMainActivity.finishListener.onFinish();
            }
            context.startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
        } else if ("抓涨停".equals(title)) {
            Log.v("TAG", "q1抓涨停");
            context.startActivity(new Intent(context, AllStrategyActivity.class));
            if (SinglePayStrategyWebActivity.finishListener != null) {
                SinglePayStrategyWebActivity.finishListener.onFinish();
            }
        } else if ("生死信号".equals(title)) {
            Log.v("TAG", "q1生死信号");
            if (Notification_LiveDeadActivity.finishListener != null) {
                Notification_LiveDeadActivity.finishListener.onFinish();
            }
            context.startActivity(new Intent(context, Notification_LiveDeadActivity.class));
        } else if ("八阵图".equals(title)) {
            Log.v("TAG", "q1八阵图");
            if (BazhentuListActivity.sFinishListener != null) {
                BazhentuListActivity.sFinishListener.onFinish();
            }
            context.startActivity(new Intent(context, BazhentuListActivity.class));
        } else if ("红色货币".equals(title)) {
            Log.v("TAG", "q1红色货币");
            //红色货币
            if (RedMoneyListActivity.finishListener != null) {
                // This page's listener is invoked through finish rather than onFinish.
                RedMoneyListActivity.finishListener.finish();
            }
            context.startActivity(new Intent(context, RedMoneyListActivity.class));
        } else if ("云股投顾".equals(title) || "云股投顾机构版".equals(title)) {
            //云股投顾
            context.startActivity(new Intent(context, MinFragmentActivity3.class));
        } else {
            context.startActivity(new Intent(context, AllStrategyActivity.class));
            if (SinglePayStrategyWebActivity.finishListener != null) {
                SinglePayStrategyWebActivity.finishListener.onFinish();
            }
        }
    }
	 
	/**
	 * Same title table as navigateByTitle, minus 盘中云股 and the fallback, so a null or unlisted
	 * title starts nothing.
	 */
	private void navigateByTitleAlt(final String title, final Context context) {
		if ("红色货币".equals(title)) {
			//红色货币
			if (RedMoneyListActivity.finishListener != null) {
				RedMoneyListActivity.finishListener.finish();
			}
			context.startActivity(new Intent(context, RedMoneyListActivity.class));
		}else if ("八阵图".equals(title)) {
			if (BazhentuListActivity.sFinishListener != null) {
				BazhentuListActivity.sFinishListener.onFinish();
			}
			context.startActivity(new Intent(context, BazhentuListActivity.class));
		}else if ("生死信号".equals(title)) {
			if (Notification_LiveDeadActivity.finishListener != null) {
				Notification_LiveDeadActivity.finishListener.onFinish();
			}
			context.startActivity(new Intent(context, Notification_LiveDeadActivity.class));
		} else if ("抓涨停".equals(title)) {
			context.startActivity(new Intent(context, AllStrategyActivity.class));
			if (SinglePayStrategyWebActivity.finishListener != null) {
				SinglePayStrategyWebActivity.finishListener.onFinish();
			}
		}else if ("云股投顾".equals(title) || "云股投顾机构版".equals(title)) {
			//云股投顾
			context.startActivity(new Intent(context, MinFragmentActivity3.class));
		}
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Nothing is sent before onCreate sets context or while no binder is bound; a
			// JSONException is only printed and the resume goes on.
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
			// Mirrors onResume with the leave message, so while the binder stays bound each visit
			// reports an enter and a leave.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate; startPage, onClick and the lifecycle sends all start
		// pages or check state through it.
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static listener means callers that null-check it find nothing once this
		// instance is gone.
		finishListener = null;
		bitmap = null;
	}
}
