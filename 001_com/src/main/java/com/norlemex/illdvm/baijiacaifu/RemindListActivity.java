/*
 * Shows the signed-in member's reminders, one row per security, fetched from the server over HTTP.
 * onStart calls loadRemindList, which builds a JSON request, AES-encrypts it with the key and iv
 * string resources, and posts it as the form field para; MyStringCallback decrypts the reply and
 * either rebuilds the list or shows the empty layout. Tapping the all-read controls zeroes every
 * row's count on screen, then markAllRead sends a request covering all securities, and
 * ClearAllCallback reloads the list and notifies other screens. The scroll listener saves the list
 * position when scrolling stops, and each rebuild restores it. onResume and onPause also send JSON
 * messages through the application's binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.adapter.RemindListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.RemindListModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NotificationsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindListActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton titleRightButton;//title的右键
	private ImageButton titleSearchButton;//title的搜索键
	private List<RemindListModel> remindList = new ArrayList<>();
	private ListView remindListView;
	private LinearLayout allReadLayout;
	private ImageView allReadPic;
	private LinearLayout noDataLayout;
	private Animation myAnim;
	private Animation myAnim2;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private RemindListAdapter remindAdapter;
	private TextView titleText;
	private RelativeLayout titleLeftLayout;
	/**
	 * Both static listeners are created in initViews and cleared in onDestroy, so other classes
	 * can reach them through this class only while the activity exists.
	 */
	public static RefreshListener refreshListener;
	public static GoneRightListener goneRightListener;
	/**
	 * Written by the scroll listener when scrolling stops and read after each adapter rebuild;
	 * e.g. first visible row 5 whose top sits at -30 px gives setSelectionFromTop(5, -30), so a
	 * reload keeps the view in place.
	 */
	int savedFirstPosition = 0;
	int savedTopOffset = 0;
	/**
	 * Scratch fields reused while parsing each reply; their values after parsing are not read
	 * anywhere else.
	 */
	JSONArray remindArray = null;
	RemindListModel currentRemind = null;

	/**
	 * The loading dialog shown here is dismissed in ClearAllCallback once the request
	 * completes.
	 */
	private void markAllRead() {
		loading.show();
		try {
			String values = buildMarkAllReadJson();
			// The same key and iv resources decrypt the reply in ClearAllCallback, so the request
			// and the response use one cipher setup.
			String instruction = "para=" + AES.encrypt(
					getResources().getString(R.string.key),
					getResources().getString(R.string.iv), values);
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(instruction).build().execute(new ClearAllCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no members; initViews assigns an empty anonymous instance to refreshListener.
	 */
	public abstract class RefreshListener {
	}
	
	/**
	 * onGoneRight is called after a row click opens the detail screen; the instance from initViews
	 * has an empty body, so the call does nothing unless the public static field is given another
	 * instance.
	 */
	public abstract class GoneRightListener{
		public abstract void onGoneRight();
	}

	@Override
	public void initViews() {
		titleText = findViewById(R.id.title_textview);
		titleText.setVisibility(View.GONE);
		titleText.setText("提醒");
		allReadPic = findViewById(R.id.pic_read);
		allReadPic.setVisibility(View.GONE);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		titleRightButton = findViewById(R.id.title_right_btn);
		titleRightButton.setBackgroundResource(R.drawable.ico_remindset_selector);
		// The right button stays hidden, so its click listener, which opens the first-login
		// dialog, only matters if something makes it visible.
		titleRightButton.setVisibility(View.GONE);
		titleSearchButton = findViewById(R.id.title_right_btn_search);
		titleSearchButton.setVisibility(View.VISIBLE);
		myAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim3);
		myAnim2 = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim3);
		remindListView = findViewById(R.id.lv);
		allReadLayout = findViewById(R.id.all_read);
		noDataLayout = findViewById(R.id.no_data);
		loadingLayout = findViewById(R.id.loading_lin);
		loadingImage = findViewById(R.id.loading);
		titleLeftLayout = findViewById(R.id.title_textview_left2);
		
		setupRemindTitleBar(true,"提醒");
		
		refreshListener = new RefreshListener(){
		};
		
		goneRightListener = new GoneRightListener(){

			@Override
			public void onGoneRight() {
			}
		};
		
		preferences.getBoolean("FirstRemindList", false);
		// commit writes synchronously, so the flag is stored before initViews goes on.
		editor.putBoolean("FirstRemindList", true).commit();
		// When the stored push switch is "1", the posted Runnable checks whether notifications are
		// enabled and, if not, shows a dialog that cannot be cancelled; a 0 ms delay still runs it
		// on a later pass of the main looper, after initViews returns.
		String pushswitch = preferences.getString("pushswitch", "0");
		if ("1".equals(pushswitch)) {
			new Handler().postDelayed(new Runnable (){
				@Override
				public void run() {
					if (!NotificationsUtils.isNotificationEnabled(RemindListActivity.this)) {
						final DialogFragment fragmentCommon = PushSwitchFragmentDialog.newInstance(context);
						fragmentCommon.setCancelable(false);
						fragmentCommon.show(getSupportFragmentManager(), "PushSwitch");
					}
				}
			}, 0);
		}
	}
	
	/**
	 * 加载提醒列表Json
	 */
	private void loadRemindList(boolean show){
		// show only controls the animated GIF loaded into loadingImage; the request is sent either
		// way, and every caller passes true.
		if(show){
			RequestOptions options = new RequestOptions();
			options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(this).asGif().load(R.drawable.loading_img).apply(options).into(loadingImage);
		}
		
		try {
			String values = buildRemindListJson();
			String instruction = "para=" + AES.encrypt(
					getResources().getString(R.string.key),
					getResources().getString(R.string.iv), values);
			// The reply is handled by MyStringCallback, which hides the loading layout on success
			// and on error.
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(instruction).build().execute(new MyStringCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initData() {
		// The views looked up in initViews come from this layout, so it has to be set before those
		// lookups.
		setContentView(R.layout.activity_remindlist);
	}

	@Override
	public void initListeners() {
		// allReadLayout and allReadPic run the same steps: zero each row's remind_num so the
		// counts clear on screen at once, redraw, then ask the server to mark everything read.
		allReadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (remindList.size() != 0) {
					for (int i = 0; i < remindList.size(); i++) {
						Log.v("TAG", "i=" + i);
						remindList.get(i).setRemind_num("0");
					}
					remindAdapter.notifyDataSetChanged();
					
					if (remindList.size() != 0) {
						markAllRead();
					}
				}
			}
		});
		
		allReadPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (remindList.size() != 0) {
					for (int i = 0; i < remindList.size(); i++) {
						Log.v("TAG", "i=" + i);
						remindList.get(i).setRemind_num("0");
					}
					remindAdapter.notifyDataSetChanged();
					
					if (remindList.size() != 0) {
						markAllRead();
					}
				}
			}
		});
		
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFirstLoginDialog();
			}
		});
		
		titleSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SearchActivity.class));
			}
		});
		
		noDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SearchActivity.class));
			}
		});

		// A row click zeroes only that row's count on screen and sends nothing to the server; the
		// detail screen gets the first remind_type as TYPE when the row has any, otherwise no TYPE
		// extra.
		remindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				remindList.get(position).setRemind_num("0");
				remindAdapter.notifyDataSetChanged();
				
				if (remindList.get(position).lGridType.size() != 0) {
					context.startActivity(new Intent(context, Remind2Activity.class)
							.putExtra("ID", remindList.get(position).getSecurityID())
							.putExtra("TITLE", remindList.get(position).getSymbol())
							.putExtra("TITLE2", remindList.get(position).getSecurityID())
							.putExtra("FROM", "我的")
							.putExtra("TYPE", remindList.get(position).lGridType.get(0)));
				} else {	
					context.startActivity(new Intent(context, Remind2Activity.class)
							.putExtra("ID", remindList.get(position).getSecurityID())
							.putExtra("TITLE", remindList.get(position).getSymbol())
							.putExtra("TITLE2", remindList.get(position).getSecurityID())
							.putExtra("FROM", "我的"));
				}
				
				if (goneRightListener != null) {
					goneRightListener.onGoneRight();
				}
			}
		});

		remindListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动时记下位置，刷新列表后恢复
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					savedFirstPosition = view.getFirstVisiblePosition();
					View v = view.getChildAt(0);
					// getChildAt(0) is null when the list shows no rows, so the offset falls back
					// to 0.
					savedTopOffset = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * 提醒列表获取服务器地址,拼接参数JSON
	 *
	 * @return JSON字符串
	 * @throws JSONException
	 */
	public String buildRemindListJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("action", "memberCenterRemindPage");
		// member_id falls back to "0" when none is stored.
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		return obj.toString();
	}

	/**
	 * 提醒列表获取服务器地址,拼接参数JSON
	 *
	 * @return JSON字符串
	 * @throws JSONException
	 */
	public String buildRemindListJsonForResume() throws JSONException {
		JSONObject obj = new JSONObject();
		// onPause resets come_from_JPush to false, so a later resume sends the plain action unless
		// the flag is set again.
		if (preferences.getBoolean("come_from_JPush", false)) {
			obj.put("action", "memberCenterRemindPage_Push");
		} else {
			obj.put("action", "memberCenterRemindPage");
		}
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		System.out.println(obj.toString());
		return obj.toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title back button and the hardware back key both go through MyUtils.fromJpush.
			case R.id.title_left_btn://返回按钮
				MyUtils.fromJpush(this);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyUtils.fromJpush(this);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A JSONException while building the leave message is only printed; the come_from_JPush
		// reset below still runs.
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putBoolean("come_from_JPush", false).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (context != null) {
			if (ApplicationClass.getInstance().mMyBinder != null) {
				try {
					// This goes through the binder, not HTTP; the HTTP list load happens in
					// onStart, so it runs each time the screen becomes visible again, e.g. on
					// returning from Remind2Activity.
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildRemindListJsonForResume());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadRemindList(true);
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
	}

	private class MyStringCallback extends StringCallback {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onResponse(String response, int id) {
			// result "0" rebuilds the list, "2" shows the no-data layout and the left title
			// layout, and any other value leaves the views as they were; any exception while
			// decrypting or parsing is only printed.
			try {
				String message = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				System.out.println("remindlist=" + message);
				JSONObject json = new JSONObject(message);
				String result = json.getString("result");
				if ("0".equals(result)) {
					titleLeftLayout.setVisibility(View.GONE);
					// Cleared before refilling so that repeated loads do not duplicate rows.
					remindList.clear();
					loadingLayout.setVisibility(View.GONE);
					remindListView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);

					JSONArray jsonArray = json.optJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject resultObject = jsonArray.optJSONObject(i);
						currentRemind = new RemindListModel();
						currentRemind.setSecurityID(resultObject.optString("SecurityID"));
						currentRemind.setSymbol(resultObject.optString("Symbol"));
						currentRemind.setRemind_num(resultObject.optString("remind_num"));
						// Each remind_array entry adds one value to each of lGridType, lGrid and
						// lGridColor, so the three lists stay aligned by index; e.g. entry 0 puts
						// its remind_type, type_name and color at index 0.
						if (resultObject.optJSONArray("remind_array") != null) {
							remindArray = resultObject.optJSONArray("remind_array");
							for (int j = 0; j < remindArray.length(); j++) {
								JSONObject object = remindArray.optJSONObject(j);
								JSONObject remindJson = object.optJSONObject("remind_json");
								currentRemind.lGridType.add(object.optString("remind_type"));
								currentRemind.lGrid.add(remindJson.optString("type_name"));
								currentRemind.lGridColor.add(remindJson.optString("color"));
							}
						}
						remindList.add(currentRemind);
					}
					
					// A new adapter is created on every load, which resets the scroll position, so
					// the saved position is applied right after.
					remindListView.setAdapter(remindAdapter = new RemindListAdapter(remindList, context, preferences.getString("member_id", null)));
					remindListView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
				} else if ("2".equals(result)) {
					loadingLayout.setVisibility(View.GONE);
					remindListView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					Log.v("TAG", "显示出来title_textview_left");
					titleLeftLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			// On a network failure the list is shown with whatever rows it already held.
			loadingLayout.setVisibility(View.GONE);
			remindListView.setVisibility(View.VISIBLE);
		}
	}
	
	public class ClearAllCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			// Dismissed before parsing so the dialog closes in every branch, including when
			// decryption or parsing throws.
			loading.dismiss();
			try {
				String message = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				System.out.println("clear=" + message);
				JSONObject json = new JSONObject(message);
				String result = json.getString("result");
				// On success the list is reloaded and the MyActivity and MainActivity listeners
				// are called when set; OptionalFragment gets false on its LiveDataBus channel only
				// if it has been prepared or has loaded once.
				if ("0".equals(result)) {
					loadRemindList(true);
					if (MyActivity.refreshSigninListener != null) {
						MyActivity.refreshSigninListener.onSigninRefresh();
					}
					if (MainActivity.refreshRemindAllListener!= null){
						MainActivity.refreshRemindAllListener.onRefreshRemindAll();
					}

					if (OptionalFragment.isPrepared || OptionalFragment.hasLoadedOnce){
						LiveDataBus.get().with("OptionalFragment_HomeRemind").setValue(false);
					}
				} else {
					// Any other result still reloads the list, so the counts zeroed on screen are
					// replaced by the server's values.
					loadRemindList(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
		}
	}

	/**
	 * 拼接json
	 *
	 * @return JSON字符串
	 * @throws JSONException
	 */
	private String buildMarkAllReadJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("action", "updateRemindReadStatus");
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version",
				MyUtils.getLocalVersion(getApplicationContext()));
		obj.put("SecurityID", "all");// 如果等于all,那么全部未读的提醒记录被一网打尽
		return obj.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The anonymous listener instances keep a reference to this activity, so the static fields
		// are cleared to stop them holding it after destruction.
		refreshListener = null;
		goneRightListener = null;
	}
}
