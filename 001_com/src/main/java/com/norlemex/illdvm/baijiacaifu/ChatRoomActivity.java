/*
 * Hosts a room screen with four tab pages (chat, anchor, video, notes), using a tab strip and a
 * paging view that share one fragment list. The room's identity comes from intent extras in
 * onCreate. The same extras are reused to reopen the room or are replaced by banner data to open
 * another room. onCreate also installs static listener objects that other screens call to jump to
 * the notes tab, leave the room, recheck the note level or deliver a broadcast banner; onDestroy
 * clears them only for the instance that installed them. onResume and onPause send JSON enter and
 * leave messages through the application's binder, and an encrypted POST stores the member's note
 * level.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomActivity extends BaseActivityNoNight implements
		View.OnClickListener {
	/**
	 * Room identity read from the launch extras in onCreate; the reconnect case copies these same
	 * values into the restart intent.
	 */
	private String yunxinId;
	private String wyimRoomId;
	private String roomId;
	private String adminName;
	private String roomName;
	private String roomType;
	private TextView titleTextView;//标题
	private TextView repeatConnect;// 重新连接
	ImageView picTop;
	LinearLayout linPop;
	TextView tvTop;
	private RelativeLayout relaWindows;
	private RelativeLayout mainLayout;
	private LinearLayout rightWindows;//更多按钮po窗口
	private boolean isShow = true;
	/**
	 * Played on the right-hand popup panel whenever it is shown or hidden from onClick.
	 */
	private Animation showAnim;
	private Animation hideAnim;
	private TextView titleRightBtn;
	private TextView goConnKefu;
	/**
	 * Assigned in onCreate to an anonymous instance bound to this activity; other code pushes
	 * banner JSON through it.
	 */
	public static GetNewsListener getNewsListener;

	CommonTabLayout tabLayout;//显示顶部tab
	MyViewPager viewPager;

	/**
	 * Filled in onCreate in the same order as titles, so a tab index, a page index and a fragment
	 * index always match: 0 chat, 1 anchor, 2 video, 3 notes.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private String[] titles = {"聊天","播主","视频","笔记"};
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
	/**
	 * Both icon arrays must keep the same length as titles, because the tab-building loop indexes
	 * all three with one counter.
	 */
	private int[] tabSelectedIcons = {
			R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher
	};
	private int[] tabUnselectedIcons = {
			R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher
	};

	private boolean isFirstResume = true;
	private boolean isFromPush = true;
	private long lastClickTime = 0;

	/**
	 * Note level from the server's "lv" field, also saved to preferences under MY_LEVEL.
	 */
	int myLevel;
	/**
	 * jumpType, jumpRoomId and showStatus are copied from the banner's data0 in onNewsReceived and
	 * are read only when the banner is clicked.
	 */
	int jumpType;
	TextView goShare;
	String shareTitle;
	String shareUrl;
	/**
	 * Index of the last tab chosen through onTabSelect; the banner click uses it to avoid
	 * reselecting the page already shown.
	 */
	int currentTab;
	int jumpRoomId;
	int showStatus;

	/**
	 * data0 holds the banner and its jump target, data2 the share title and link.
	 */
	JSONObject data0, data2;
	public static FinishListener finishListener;
	public static NoteLevelListener noteLevelListener;
	public static GoPageTwoListener goPageTwoListener;
	/**
	 * Records which instance last installed the static listeners. If a newer instance has already
	 * replaced them, for example after a reconnect restart, the older instance's onDestroy leaves
	 * them alone.
	 */
	private static ChatRoomActivity listenerOwner;

	/*检测笔记权限*/
	final void requestNoteAuthorityInfo() {
		String jsonStr = null;
		try {
			jsonStr = buildNoteAuthorityJson();
			jsonStr = "para="
					+ AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), jsonStr);

		} catch (Exception e) {
			e.printStackTrace();
			jsonStr = null;
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url))
				.content(jsonStr).build()
				.execute(new NoteAuthorityInfoCallback());
	}

	/**
	 * Decrypts the reply with the same key and iv. Result "0" stores data.lv in myLevel and in
	 * preferences, and result "2" shows the server's msg as a toast. Any other result, a parse
	 * failure or a network error changes nothing.
	 */
	private class NoteAuthorityInfoCallback extends StringCallback {
		@Override
		public void onResponse(String response, int arg1) {
			String json2 = AES.decrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), response);
			try {
				JSONObject json = new JSONObject(json2);
				Log.v("TAG", "JSON NoteAuthorityInfoCallback====" + json);
				String result = json.getString("result");
				if ("0".equals(result)) {
					JSONObject data = json.optJSONObject("data");
					myLevel = data.optInt("lv");
					editor.putInt("MY_LEVEL", myLevel).commit();
				} else if ("2".equals(result)) {
					Toast.makeText(ChatRoomActivity.this,
							json.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
		}
	}

	/*退出chatRoomActivity*/
	final void exitToMain() {
		MyUtils.fromJpush(this);
		if (ChatRoomFragment.destroyReceive != null){
			ChatRoomFragment.destroyReceive.onDestroyReceived();}
		if (LiveFragmentActivity.initListener != null){
			LiveFragmentActivity.initListener.reload();}
	}

	/**
	 * Builds the note-authority request. member_id falls back to "0" when none is stored. A
	 * JSONException still returns whatever keys were added before it.
	 */
	private String buildNoteAuthorityJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "NoteAuthorityInfo");
			jsonObject.put("member_id", preferences.getString("member_id", "0"));
			jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
			jsonObject.put("room_id", roomId);
			Log.v("TAG", "NoteAuthorityInfo=" + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	//MyPagerAdapter处理各tab的fragment
	private class MyPagerAdapter
			extends FragmentStatePagerAdapter {
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Binds the adapter to this activity's support fragment manager.
		 */
		protected MyPagerAdapter() {
			super(ChatRoomActivity.this.getSupportFragmentManager());
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatroom);
		roomType = getIntent().getStringExtra("room_type");
		yunxinId = getIntent().getStringExtra("yunxin_id");
		wyimRoomId = getIntent().getStringExtra("wyim_roomid");
		roomId = getIntent().getStringExtra("room_id");
		adminName = getIntent().getStringExtra("admin_name");
		roomName = getIntent().getStringExtra("room_name");
		// Saves the room name so other screens can read it from preferences.
		editor.putString("LIVE_ROOM_NAME", roomName).commit();
		Log.e("TAG","135=="+ getIntent().getStringExtra("admin_head"));
		Log.e("TAG", "101==" + yunxinId + ";" + wyimRoomId + ";" + roomId
				+ ";" + adminName + ";" + roomName);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		titleTextView = (TextView) findViewById(R.id.title_textview);//显示房间名
		titleTextView.setText(roomName);
		repeatConnect = (TextView) findViewById(R.id.repeat_connect);//重新连接
		repeatConnect.setOnClickListener(this);
		picTop = (ImageView) findViewById(R.id.pic_top);
		linPop = (LinearLayout) findViewById(R.id.lin_pop);
		linPop.setOnClickListener(this);
		tvTop = (TextView) findViewById(R.id.tv_top);
		findViewById(R.id.right_more).setOnClickListener(this);
		relaWindows = (RelativeLayout) findViewById(R.id.rela_windows);
		relaWindows.setOnClickListener(this);
		rightWindows = (LinearLayout) findViewById(R.id.right_windows);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim3);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim3);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		titleRightBtn = (TextView) findViewById(R.id.title_right_btn);
		titleRightBtn.setOnClickListener(this);
		goConnKefu = (TextView) findViewById(R.id.go_conn_kefu);
		goConnKefu.setOnClickListener(this);
		Log.e("TAG", "是否加密=" + roomType);
		// With no room_type extra, the labels from the layout stay as they are. "1" selects the
		// teacher wording, and any other value selects the assistant and customer-service wording.
		if(roomType!=null){
			if (roomType.equals("1")) {
				titleRightBtn.setText("联系老师");
				goConnKefu.setText("联系老师");
			} else {
				titleRightBtn.setText("联系助理");
				goConnKefu.setText("联系客服");
			}
		}
		goShare = (TextView) findViewById(R.id.go_share);
		goShare.setVisibility(View.GONE);
		goShare.setOnClickListener(this);
		tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
		viewPager = (MyViewPager) findViewById(R.id.vp_23);
		// A limit of 3 with four pages keeps every page alive whichever one is shown, so the chat
		// page is not destroyed when the notes tab is open.
		viewPager.setOffscreenPageLimit(3);
		fragments.add(new ChatRoomFragment());
		fragments.add(new AnchorFragment());
		fragments.add(new VideoFragment());
		fragments.add(new NoteBookFragment());
		// Builds one tab entity per title. Example: i = 3 pairs "笔记" with the fourth selected and
		// unselected icons.
		for (int i = 0; i < titles.length; i++) {
			tabEntities.add(new TabEntity(titles[i], tabSelectedIcons[i], tabUnselectedIcons[i]));
		}
		tabLayout.setTabData(tabEntities);
		viewPager.setAdapter(new MyPagerAdapter());
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
				Message.obtain().what = position;
				if(position==0){
					requestNoteAuthorityInfo();//请求笔记权限
				}
				/*切换到播主、视频时把输入法交给聊天页处理*/
				if(position==1||position==2){
					if (ChatRoomFragment.closeEditListener != null){
						InputMethodManager manage = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						ChatRoomFragment.closeEditListener.closeEdit(manage);
					}
				}
				currentTab = position;
			}
			@Override
			public void onTabReselect(int position) {
				Message.obtain().what = position;
			}
		});

		// Claims ownership before installing the listeners, so onDestroy of this instance knows it
		// may clear them.
		listenerOwner = this;
		// Moves both the pager and the tab strip to index 3 (the notes page), so the highlighted
		// tab and the visible page stay in step.
		goPageTwoListener = new GoPageTwoListener(){
			@Override
			public void onGoPageTwo() {
				viewPager.setCurrentItem(3);
				tabLayout.setCurrentTab(3);
				Message.obtain().what = 3;
			}
		};

		//退出聊天室
		finishListener = new FinishListener(){
			@Override
			public void onFinish(){
				exitToMain();
				overridePendingTransition(0, 0);
			}
		};

		//重新检测笔记权限
		noteLevelListener = new NoteLevelListener(){
			@Override
			public void onNoteLevelChanged() {
				requestNoteAuthorityInfo();
			}
		};
		// Acts only when result is "0". data2 supplies the share fields, and data0 fills the
		// banner. Any exception, such as a missing "result" key, is caught, and the previous
		// banner state stays.
		getNewsListener = new GetNewsListener(){
			@Override
			public void onNewsReceived(JSONObject js) {
				try {
					String result = js.getString("result");
					DataTools.showLog("能收到吗 js=", js.toString());
					if ("0".equals(result)) {
						data0 = js.optJSONObject("data0");
						data2 = js.optJSONObject("data2");
						shareTitle = data2.optString("share_title");
						shareUrl = data2.optString("share_url");
						// An empty data0 hides the banner. Example:
						// {"result":"0","data0":{},"data2":{}} leaves linPop gone and keeps the
						// old jump fields.
						if(data0.length()>0) {
							linPop.setVisibility(View.VISIBLE);
							tvTop.setText(data0.optString("content"));
							//jump_type为0时隐藏图标
							if (data0.optString("jump_type").equals("0")) {
								picTop.setVisibility(View.GONE);
							} else {
								picTop.setVisibility(View.VISIBLE);
							}
							jumpType = data0.optInt("jump_type");
							jumpRoomId = data0.optInt("jump_room_id");
							showStatus = data0.optInt("show_status");
						}else {
							linPop.setVisibility(View.GONE);}
					}
				}catch(Exception e){

				}
			}
		};
	}

	/**
	 * These are inner, non-static abstract classes, so the instances made in onCreate hold a
	 * reference to this activity.
	 */
	public abstract class GetNewsListener{
		public abstract void onNewsReceived(JSONObject js);
	}
	public abstract class FinishListener{
		public abstract void onFinish();
	}
	public abstract class NoteLevelListener{
		public abstract void onNoteLevelChanged();
	}
	public abstract class GoPageTwoListener{
		public abstract void onGoPageTwo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Leaves only when no emoji listener is set or it reports the emoji panel as not
			// visible; otherwise the click does nothing here.
			case R.id.title_left_btn:/*退出*/
				if (ChatRoomFragment.judgeEmojiVisiListener != null) {
					if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
						exitToMain();
					}
				} else {
					exitToMain();}
				break;
			case R.id.title_right_btn://联系老师
				NetWork.checkBindPhoneThenChat(ChatRoomActivity.this,"");
				break;
			// Tapping the dimmed area hides the panel with its animation and hides the dim layer
			// too.
			case R.id.rela_windows:/*关闭右上角弹窗*/
				rightWindows.setVisibility(View.GONE);
				rightWindows.startAnimation(hideAnim);
				relaWindows.setVisibility(View.GONE);
				break;
			case R.id.go_conn_kefu:/*右上角按钮更新是 联系老师or助理联系客服*/
				rightWindows.setVisibility(View.GONE);
				rightWindows.startAnimation(hideAnim);
				relaWindows.setVisibility(View.GONE);
				NetWork.checkBindPhoneThenChat(ChatRoomActivity.this,"");
				break;
			// Toggles the popup based on the dim layer's visibility, so the dim layer and the
			// panel are always shown or hidden together.
			case R.id.right_more:/*点击右上角更多*/
				Log.e("ChatRoomActivity","行数:394 isShow:"+isShow);
				if(relaWindows.getVisibility() == View.GONE){
					relaWindows.setVisibility(View.VISIBLE);
					rightWindows.setVisibility(View.VISIBLE);
					rightWindows.startAnimation(showAnim);
				} else {
					rightWindows.setVisibility(View.GONE);
					rightWindows.startAnimation(hideAnim);
					relaWindows.setVisibility(View.GONE);
				}
				break;
			// Restarts the room by finishing this instance and starting a fresh one with the same
			// extras plus the original jump_type_note, without a transition.
			case R.id.repeat_connect:
				finish();
				Intent intent = new Intent(ChatRoomActivity.this, ChatRoomActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("jump_type_note", getIntent().getStringExtra("jump_type_note"));
				bundle.putString("wyim_roomid", wyimRoomId);
				bundle.putString("admin_name", adminName);
				bundle.putString("yunxin_id", yunxinId);
				bundle.putString("room_id", roomId);
				bundle.putString("room_name", roomName);
				bundle.putString("room_type", roomType);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			// Compares the banner's target room with this room, parsing roomId as an int. Example:
			// jump_room_id 12 with room_id "12" stays here. jumpType 1 opens jump_url in a web
			// page, 2 shows the chat tab, and 3 shows the notes tab when showStatus is 0. For type
			// 3 with any other showStatus, NoteNotOpenActivity opens with pageNo lv−1 (lv 2 gives
			// 1).
			case R.id.lin_pop:/*点击播报进入不同界面*/
				if(jumpRoomId==Integer.parseInt(roomId)){//在当前房间，即跳tab
					if(jumpType==1){
						startActivity(new Intent(this,AllWebActivity.class)
								.putExtra("WEB",data0.optString("jump_url")));
					}else if(jumpType==2){
						if(currentTab!=0){
							viewPager.setCurrentItem(0);
							tabLayout.setCurrentTab(0);
						}
					}else if(jumpType==3){
						if(currentTab!=3){
							if(showStatus == 0){
								viewPager.setCurrentItem(3);
								tabLayout.setCurrentTab(3);
							}else{
								startActivity(new Intent(this, NoteNotOpenActivity.class)
										.putExtra("pageNo",data0.optInt("lv")-1)
										.putExtra("room_id",data0.optString("jump_room_id"))
										.putExtra("yunxin_id",data0.optString("yunxin_id"))
										.putExtra("wyim_roomid",data0.optString("wyim_roomid"))
										.putExtra("admin_name",data0.optString("admin_name"))
										.putExtra("room_name",data0.optString("room_name")));
							}
						}
					}
				}else{//在别的房间，即重开一个activity
					if(jumpType==1){
						startActivity(new Intent(this,AllWebActivity.class)
								.putExtra("WEB",data0.optString("jump_url")));
					}else if(jumpType==2){
						Intent intent2 = new Intent(ChatRoomActivity.this, ChatRoomActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("jump_type_note", "0");
						bundle2.putString("wyim_roomid",data0.optString("wyim_roomid"));
						bundle2.putString("admin_name",data0.optString("admin_name"));
						bundle2.putString("room_name",data0.optString("room_name"));
						bundle2.putString("yunxin_id",data0.optString("yunxin_id"));
						bundle2.putString("room_id",data0.optString("jump_room_id"));
						intent2.putExtras(bundle2);
						startActivity(intent2);
					}else if(jumpType==3){
						if(showStatus == 0){//0：可以进入，其他值：暂不开启
							Intent intent2 = new Intent(ChatRoomActivity.this, ChatRoomActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("jump_type_note", "2");
							bundle2.putString("wyim_roomid",data0.optString("wyim_roomid"));
							bundle2.putString("admin_name",data0.optString("admin_name"));
							bundle2.putString("room_name",data0.optString("room_name"));
							bundle2.putString("yunxin_id",data0.optString("yunxin_id"));
							bundle2.putString("room_id",data0.optString("jump_room_id"));
							intent2.putExtras(bundle2);
							startActivity(intent2);
						}else{
							startActivity(new Intent(this, NoteNotOpenActivity.class)
									.putExtra("pageNo",data0.optInt("lv")-1)
									.putExtra("room_id",data0.optString("jump_room_id"))
									.putExtra("yunxin_id",data0.optString("yunxin_id"))
									.putExtra("wyim_roomid",data0.optString("wyim_roomid"))
									.putExtra("admin_name",data0.optString("admin_name"))
									.putExtra("room_name",data0.optString("room_name")));
						}
					}
				}

				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listenerOwner == this) {
			goPageTwoListener = null;
			finishListener = null;
			noteLevelListener = null;
			getNewsListener = null;
			listenerOwner = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (ChatRoomFragment.judgeEmojiVisiListener != null) {
					if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
						exitToMain();
					}
				} else {
					exitToMain();
				}
				break;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (context!=null){
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putBoolean("come_from_JPush", false).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (context!=null){
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildChatRoomJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Chooses the action from the push-origin flag. Example: opened from a push, the first resume
	 * sends "ChatRoomActivity_Push". After onPause resets the flag, the next resume sends
	 * "ChatRoomActivity". member_id defaults to "0".
	 */
	public String buildChatRoomJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (preferences.getBoolean("come_from_JPush", false)) {
			jsonObject.put("action", "ChatRoomActivity_Push");
		} else {
			jsonObject.put("action", "ChatRoomActivity");
		}
		jsonObject.put("member_id", preferences.getString("member_id", "0"));
		jsonObject.put("app_version",  MyUtils.getLocalVersion(getApplicationContext()));
		System.out.println(jsonObject.toString());
		return jsonObject.toString();
	}


	@Override
	public void initData() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void startActivityWithExtras(Class<?> target, Bundle extras) {

	}

	/**
	 * A network error shows the reconnect button. Result "0" saves the returned yunxin id and
	 * token to preferences, and result "2" toasts the message and leaves the room. Parse failures
	 * are ignored.
	 */
	private class RegYxMemberCallback extends StringCallback {
		ChatRoomActivity activity;
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
			Log.v("TAG", "JSON onError====" + arg1);
			repeatConnect.setVisibility(View.VISIBLE);
		}
		@Override
		public void onResponse(String response, int arg1) {
			String json2 = "";
			json2 = AES.decrypt(activity.getResources().getString(R.string.key),
					activity.getResources().getString(R.string.iv), response);
			try {
				JSONObject json = new JSONObject(json2);
				Log.v("TAG", "JSON RegYxMemberCallback====" + json);
				String result = json.getString("result");
				if ("0".equals(result)) {
					JSONObject data = json.optJSONObject("data");
					activity.editor.putString("YUNXIN_ID", data.optString("yunxin_id")).commit();
					activity.editor.putString("YUNXIN_TOKEN", data.optString("yunxin_token")).commit();
				} else if ("2".equals(result)) {
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					activity.exitToMain();
				}
			} catch (Exception e) {
			}
		}
	}

}
