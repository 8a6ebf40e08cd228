/*
 * Plays a course's videos in sequence. It reads room and video ids from the launching intent and
 * posts an encrypted request for the video detail. From the decrypted reply it fills the episode
 * strip, side grid and intro panel, then starts the episode at the chosen index. currentIndex is
 * the shared cursor: episode clicks, grid clicks, the completion callback and a one-second
 * watchdog all read or advance it, and most changes are saved under VIDEOLIST_POSITION. A second
 * request on every resume fetches the member level, and updateVipState compares it with the
 * episode's is_vip to show either the player or the pay prompt. onStop suspends the player if Home
 * was pressed and releases it otherwise.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoList2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoListXuanJiRecyclerViewAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.VideoAdvertisementModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;
import com.norlemex.illdvm.baijiacaifu.myRecyclerView.TopSmoothScroller;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.cgUntils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class VideoListActivity extends BaseActivityNoNight {
	
	/**
	 * Set to a memberless ChangeIsLoadData in initData and back to null in onDestroy, so outside
	 * readers must null-check it.
	 */
	public static ChangeIsLoadData changeLoadListener;
	public abstract class ChangeIsLoadData {
	}
	/**
	 * Set in initData and cleared in onDestroy; its onStateChanged writes VIDEO_NOPUSH from the
	 * player's full-screen state.
	 */
	public static IsHengListener isHengListener;
	public abstract class IsHengListener {
		public abstract void onStateChanged();
	}

	private RelativeLayout titleLayout;
	private ImageView backButton;
	private LinearLayout markLayout;
	private ImageButton titleLeftButton;
	private TextView titleText;  //新标题

	private RelativeLayout goPayLayout;
	private TextView goPayText;
	private TextView titleLabel;
	/**
	 * Shown only when playback finishes into a locked episode while full screen; hidden again on
	 * every resume and on turning to portrait.
	 */
	private View blackBackground;

	private String initialVideoUrl;
	private String videoId;

	private RelativeLayout mainLayout;
	private VideoPlayer videoPlayer;

	/**
	 * Rebuilt as a new empty list by each loadVideoList call. Both adapters are built on this same
	 * list, so setSel changes show in both after notifyDataSetChanged.
	 */
	List<VideoDetailModel> videoList;         // 视频播放页所有数据
	private TextView videoTagText;            // 直播，回放
	private TextView videoNameText;           // 视频名称
	private TextView briefButton;             // 简介
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private TextView contentTitleText;
	private LinearLayout contentHideButton;
	private TextView teacherNameText;
	private TextView descriptionText;
	private TextView updateText;
	/**
	 * The panel's translationY as read at setup, before any animation; every show and hide call
	 * for the intro panel passes it as the hidden position.
	 */
	private float contentHiddenY;
	private TextView playNumText;
	private TextView briefText;
	private TextView episodeCountText;
	private RecyclerView episodeRecycler;
	private LinearLayoutManager episodeLayoutManager;
	private VideoListXuanJiRecyclerViewAdapter episodeAdapter;
	private TopSmoothScroller smoothScroller;

	// 选集
	private RelativeLayout listLayout;
	private LinearLayout listHideButton1;
	private GridView sideGridView;
	private VideoList2Adapter gridAdapter;
	/**
	 * Hidden translationY of the episode list panel, captured once in the same way as
	 * contentHiddenY.
	 */
	private float listHiddenY;

	private List<VideoAdvertisementModel> adModels;
	private ImageView adImage;
	/**
	 * A Gson TypeToken type, so fromJson returns a List of VideoAdvertisementModel rather than
	 * untyped maps.
	 */
	private Type adListType;

	private String yunxinId;
	private String roomId;
	private String wyimRoomId;
	private String teacherName;
	private String roomName;
	private HomeKeyWatcher homeKeyWatcher;
	/**
	 * True once HomeKeyWatcher reports Home; reset in initData and onRestart. onStop uses it to
	 * choose between suspending and releasing the player.
	 */
	private boolean leftByHome;

	VideoPlayerController playerController;    // 设置控制器
	/**
	 * Set to the parsed list size; the completion callback wraps to index 0 when currentIndex + 1
	 * reaches it.
	 */
	int videoCount = 0;
	int currentIndex = 0;   // 当前视频位置
	/**
	 * Holds the lv field from the authority reply and stays 0 until one arrives. Meanwhile any
	 * episode with is_vip above 0 shows the pay prompt.
	 */
	private int myLevel;  //更新视频时判断
	/**
	 * Set just before NoteNotOpenActivity opens; onResume reloads the video list when it is true,
	 * then clears it.
	 */
	private boolean returningFromNote = false;

	/**
	 * Duration passed with every cgUntils show and hide call.
	 */
	private long animDuration = 500;

	@Override
	public void startActivityWithExtras(Class<?> cls, Bundle extras) {
		// With null extras the target starts with a bare intent.
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_list2);
	}

	@Override
	public void initData() {
		// The watcher only flips leftByHome; startWatch here pairs with stopWatch in onStop and
		// startWatch again in onRestart.
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setOnHomePressedListener(
				new HomeKeyWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						leftByHome = true;
					}

				});
		leftByHome = false;
		homeKeyWatcher.startWatch();
		Bundle bundle = getIntent().getExtras();
		videoId = bundle.getString("videoid");
		initialVideoUrl = bundle.getString("videoUrl");
		roomId = bundle.getString("room_id");
		Log.e("TAG","room_id111="+roomId);
		teacherName = bundle.getString("teacher_name");
		yunxinId = bundle.getString("yunxin_id");

		wyimRoomId = bundle.getString("wyim_roomid");
		roomName = bundle.getString("room_name");

		// Must run before loadVideoList and before the watchdog starts, since both the response
		// handler and the timer call videoPlayer directly.
		initPlayer();  //创建并设置播放器控制器

		titleLayout = (RelativeLayout) findViewById(R.id.title_relative_1);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("TAG", "返回====");
				MyUtils.fromJpush(VideoListActivity.this);
			}
		});
		titleLabel = (TextView) this.findViewById(R.id.title);
		titleLabel.setText(getIntent().getStringExtra("room_name"));

		goPayLayout = (RelativeLayout) findViewById(R.id.go_pay);
		goPayText = (TextView) findViewById(R.id.tv_go_pay);
		goPayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNoteNotOpen();
			}
		});
		titleText = (TextView) findViewById(R.id.title_tv);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handled in order: the player manager first, when it reports the press as
				// consumed, then an open episode list, then an open intro panel. Only when none is
				// open does it leave through MyUtils.fromJpush, where onBackPressed calls finish
				// instead.
				if (VideoPlayerManager.instance().onBackPressed()) {
					return;
				}
				if (listLayout.getVisibility() == View.VISIBLE) {       // 选集列表
					cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
				} else if (contentLayout.getVisibility() == View.VISIBLE) { // 课程介绍
					cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
				} else {
					MyUtils.fromJpush(VideoListActivity.this);
				}
			}
		});
		blackBackground = findViewById(R.id.bg_black);  //背景 未买
		mainLayout = (RelativeLayout) findViewById(R.id.rela_main); // 主绘图区

		/**
		 *  课程介绍
		 */
		videoTagText = (TextView) this.findViewById(R.id.txt_videostatue);   // 直播
		videoNameText = (TextView) this.findViewById(R.id.txt_videoName);    // 视频名称
		briefButton = (TextView) this.findViewById(R.id.txt_jianjie);        // 简介
		briefButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cgUntils.AniTranslationY_show(animDuration, 2000, contentHiddenY, contentLayout);
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scr);   // 视频介绍
		contentLayout = (LinearLayout) findViewById(R.id.liearn_content);  // 课程介绍的布局
		contentTitleText = (TextView) this.findViewById(R.id.txt_contentTitle);
		contentHideButton = (LinearLayout) this.findViewById(R.id.img_content_hide);
		teacherNameText = (TextView) this.findViewById(R.id.txt_teacherName);
		descriptionText = (TextView) this.findViewById(R.id.txt_xiangContent);
		updateText = (TextView) this.findViewById(R.id.txt_zhang);
		// Read before any animation has run, so this is the layout's initial offset for the hidden
		// panel.
		contentHiddenY = contentLayout.getTranslationY();
		contentHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
			}
		});
		playNumText = (TextView) this.findViewById(R.id.txt_con);
		briefText = (TextView) this.findViewById(R.id.txt_content);
		episodeCountText = (TextView) this.findViewById(R.id.txt_xuanji);
		episodeRecycler = (RecyclerView) findViewById(R.id.rc_xuanji);
		episodeLayoutManager = new LinearLayoutManager(this);
		episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		smoothScroller = new TopSmoothScroller(this);
		episodeRecycler.setLayoutManager(episodeLayoutManager);

		/**
		 * 选集
		 */
		episodeCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listLayout and listHiddenY are assigned after this listener is set, but they are
				// read only on click, by which time both hold their values.
				cgUntils.AniTranslationY_show(animDuration, 2000, listHiddenY, listLayout);
			}
		});
		listLayout = (RelativeLayout) findViewById(R.id.liearn_list);
		listHiddenY = listLayout.getTranslationY();
		listHideButton1 = (LinearLayout) this.findViewById(R.id.img_list_hide);
		listHideButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
			}
		});
		sideGridView = (GridView) findViewById(R.id.gridView);
		adImage = (ImageView) findViewById(R.id.img_guanggao);
		// The anonymous subclass keeps the generic argument, which Gson needs to build the list
		// elements.
		adListType = new TypeToken<List<VideoAdvertisementModel>>() {
		}.getType();
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAdClick();
			}
		});
		markLayout = (LinearLayout) findViewById(R.id.linear_mark);
		// The request is asynchronous. Widgets, adapters and playback are set up later in
		// MyStringCallback.
		loadVideoList();  // 开始加载数据
		isHengListener = new IsHengListener() {
			@Override
			public void onStateChanged() {
				// VIDEO_NOPUSH mirrors full-screen mode: true while the player is full screen,
				// false otherwise.
				if (isPlayerReady()) {
					editor.putBoolean("VIDEO_NOPUSH", true).commit();
				} else {
					editor.putBoolean("VIDEO_NOPUSH", false).commit();
				}
			}
		};
		changeLoadListener = new ChangeIsLoadData() {
		};

		// Starts the watchdog; the first tick runs after refreshIntervalMs, 1000 ms.
		timerHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
	}
	private final int refreshIntervalMs=1000;
	/**
	 * Each message with what == 1 schedules the next one before doing its check, so the loop
	 * repeats every second until onDestroy removes pending messages.
	 */
	private Handler timerHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				timerHandler.sendEmptyMessageDelayed(1,refreshIntervalMs);
				Log.v("TAG","两个条件="+videoPlayer.isError()+";;;"+videoPlayer.isPlaying());
				Log.v("TAG","附加条件="+videoPlayer.isPaused()+";;;"+videoPlayer.getPlayType()+";;;"+videoPlayer.isIdle());
				Log.v("TAG","附加条件22="+videoPlayer.isPrepared()+";;;"+videoPlayer.isPreparing()+";;;"+videoPlayer.isBufferingPlaying()+";;;"+videoPlayer.isBufferingPaused());
				//比如正常播放时，负责监听
				if(!videoPlayer.isError() && videoPlayer.isPlaying()){
					if(context!=null){
						Log.v("TAG","正在播放？"+isMusicPlaying(context));
						if(!isMusicPlaying(context)){
							VideoPlayerManager.instance().releaseVideoPlayer();
							initPlayer();
							// Guards an empty or shrunken list: with no videos, index 0 is not
							// below size 0, so nothing is started.
							if (currentIndex < videoList.size()) {
								videoPlayer.setUp(videoList.get(currentIndex).getVideo_url(), null);
								videoPlayer.start();
							}
							Log.v("TAG","断流了自动刷新");
						}
					}
				}
			}
		}
	};
	/**
	 * Saves the index, releases the player and stages the new URL. It then moves the selection,
	 * scrolling only when z is true, and refreshes the text. updateVipState decides last whether
	 * playback starts or the pay prompt shows. The strip passes z true, the grid false.
	 */
	private void playVideoAt(int i, View view, boolean z) {
		currentIndex = i;
		Log.e("TAG", "nowVideoPosition===" + currentIndex);
		editor.putInt("VIDEOLIST_POSITION", currentIndex).commit();
		videoPlayer.release();
		videoPlayer.setUp(videoList.get(currentIndex).getVideo_url(), null);
		refreshSelection(currentIndex, view, z);
		updateVideoInfo(currentIndex);
		updateVipState(); //当前视频课程是否能播放
	}

	/**
	 * Refreshes only the per-episode fields; teacherNameText and updateText keep the values set
	 * from the top-level data.
	 */
	private void updateVideoInfo(int i) {
		videoTagText.setText(videoList.get(i).getVideo_tag());
		videoNameText.setText(videoList.get(i).getVideo_name());
		playNumText.setText(videoList.get(i).getVideo_play_num() + "次播放");
		briefText.setText(videoList.get(i).getVideo_brief());
		contentTitleText.setText(videoList.get(i).getVideo_name());
		descriptionText.setText(videoList.get(i).getVideo_des());
	}

	/**
	 * Network errors are ignored. Result "0" stores lv as MY_LEVEL and re-checks the current
	 * episode, and "2" shows msg as a toast; other codes change nothing. Any exception is
	 * swallowed, including a lookup on a list that has not loaded yet.
	 */
	private class NoteAuthorityInfoCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			String responseStr = AES.decrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), response);
			String result;
			try {
				JSONObject json = new JSONObject(responseStr);
				Log.v("TAG", "JSON NoteAuthorityInfoCallback====" + json);
				result = json.getString("result");
				if ("0".equals(result)) {
					JSONObject dataObject;
					dataObject = json.optJSONObject("data");
					// optInt yields 0 when lv is missing or not a number, which locks every
					// episode with is_vip above 0.
					myLevel = dataObject.optInt("lv");
					editor.putInt("MY_LEVEL",myLevel).commit();  // 用户级别
					updateVipState();
				} else if ("2".equals(result)) {
					Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ignored) {
			}
		}
	}
	//初始化播放器

	private void initPlayer() {
		// Called from initData and again by the watchdog. Each call reuses the same view but
		// attaches a new controller with fresh back and completion listeners.
		videoPlayer = findViewById(R.id.video_player);
		videoPlayer.setPlayerType(111);
		videoPlayer.continueFromLastPosition(false);
		videoPlayer.setBackgroundColor("#000000");
		playerController = new VideoPlayerController(this);
		playerController.setTitle("");
		playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
		playerController.setOnVideoBackListener(new OnVideoBackListener() {
			@Override
			public void onBackClick() {
				MyUtils.fromJpush(VideoListActivity.this);
			}
		});

		playerController.setOnCompletedListener(new OnCompletedListener() { // 100%播放完成时调用
			@Override
			public void onCompleted() {
				// Advances with wrap-around: with 3 episodes, index 0 goes to 1 and index 2 goes
				// to 0. The URL is staged before the level check, so a locked episode still has it
				// ready.
				if (videoList != null && videoList.size() > 0) {
					if (currentIndex + 1 < videoCount) {
						currentIndex = currentIndex + 1;
					} else {
						currentIndex = 0;
					}
					editor.putInt("VIDEOLIST_POSITION", currentIndex).commit();
					Log.v("TAG", "onCompleted==" + currentIndex + ";;;" + myLevel + ";;;" + Integer.parseInt(videoList.get(currentIndex).getIs_vip()) + ";;;" + videoList.get(currentIndex).getVideo_url());
					videoPlayer.setUp(videoList.get(currentIndex).getVideo_url(), null); // 重播，改URL
					if (myLevel < Integer.parseInt(videoList.get(currentIndex).getIs_vip())) {
						goPayLayout.setVisibility(View.VISIBLE);
						videoPlayer.setVisibility(View.GONE);

						// The black backdrop is shown only in full-screen mode, where the hidden
						// player would otherwise leave the screen empty.
						if (isPlayerReady()) {
							blackBackground.setVisibility(View.VISIBLE);
						}
					} else {
						goPayLayout.setVisibility(View.GONE);
						videoPlayer.setVisibility(View.VISIBLE);
						videoPlayer.restart();// 重播
					}
					if (isPlayerReady()) {
						playerController.setTitle(videoList.get(currentIndex).getVideo_name()); // 上部标题
						titleText.setText(videoList.get(currentIndex).getVideo_name());
					} else {
						playerController.setTitle("");
						titleText.setText("");
					}
					// The scroll is asked for first, and the delayed refresh 300 ms later gives
					// the strip time to lay out the target item. If findViewByPosition still
					// returns null, scrollToView skips the scroll, but the selection flags are
					// still updated.
					episodeRecycler.scrollToPosition(currentIndex); // 选中的位置
					updateVideoInfo(currentIndex);     // 更新数据
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshSelection(currentIndex, episodeRecycler.getLayoutManager().findViewByPosition(currentIndex), true);
						}
					}, 300);
				}
			}
		});
		playerController.setTvAndAudioVisibility(false, false);
		videoPlayer.setController(playerController);
	}

	@Override
	public void initListeners() {
	}

	/**
	 * Wraps the detail request as para= followed by AES.encrypt of the JSON with the key and iv
	 * string resources, and posts it form-encoded to new_url. If building or encrypting throws, pa
	 * stays null and is passed as the content.
	 */
	private void loadVideoList() {
		videoList = new ArrayList<VideoDetailModel>();
		adModels = new ArrayList<VideoAdvertisementModel>();
		loading.show();
		String pa = null;
		String json;
		try {
			json = buildVideoDetailJson();
			pa = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))  // 访问连接
				.content(pa)
				.build()
				.execute(new MyStringCallback());
	}

	/**
	 * True only when the player is in full-screen mode. Callers use it to choose titles, the black
	 * backdrop and VIDEO_NOPUSH.
	 */
	final boolean isPlayerReady() {
		if (videoPlayer.isFullScreen()) {
			return true;
		} else
			return false;
	}

	/**
	 * Same envelope as loadVideoList, with the NoteAuthorityInfo action; the reply goes to
	 * NoteAuthorityInfoCallback.
	 */
	private void requestNoteAuthority() {
		String pa = null;
		String json;
		try {
			json = buildNoteAuthorityJson();
			pa = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))  // 访问连接
				.content(pa)
				.build()
				.execute(new NoteAuthorityInfoCallback());
	}

	private boolean isMusicPlaying (Context context) {
		// isMusicActive looks at the device's music stream as a whole, so the watchdog's stall
		// check relies on it.
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return manager.isMusicActive();
	}
	/**
	 * An episode plays only when myLevel is at least its numeric is_vip. Example: myLevel 1 with
	 * is_vip "2" gives 1 < 2, so the pay prompt shows; with is_vip "1" the player shows and start
	 * is called. It reruns on every authority reply, calling start each time the episode is open.
	 */
	private void updateVipState() {
		Log.v("TAG", "changeVideoPlay==" + currentIndex + ";;;" + myLevel + ";;;" + Integer.parseInt(videoList.get(currentIndex).getIs_vip()) + ";;;" + videoList.get(currentIndex).getVideo_url());
		if (myLevel < Integer.parseInt(videoList.get(currentIndex).getIs_vip())) {
			goPayLayout.setVisibility(View.VISIBLE);
			videoPlayer.setVisibility(View.GONE);
		} else {
			goPayLayout.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.start();// 重播
		}
	}

	//根据position 和 currentView 将视频所在项和当前屏幕左侧和某项左侧的距离转换成正负数，然后将这个数传递进去；
	private void scrollToView(View view, int position) {
		// Centers the item in the strip. Example: visible width 1080 and item width 200 give myW
		// 880 and a half of 440. An item whose left edge is at 600 scrolls by 160, putting it at
		// 440 to 640, centered on 540. RecyclerView child indices count from the first visible
		// item, hence position - f.
		if (view != null) {
			int mW = view.getWidth(); //view的宽
			Rect rect = new Rect();   //创建view的rect
			episodeRecycler.getGlobalVisibleRect(rect); //将RecyclerView的全局可见区域传递给rect
			int myW = rect.right - rect.left - mW;   //矫正距离     myW=（屏幕左侧到最右侧）-（view的宽）
			int f = episodeLayoutManager.findFirstVisibleItemPosition();//获取屏幕可见的第一个firstPosition
			View iView = episodeRecycler.getChildAt(position - f);//获取指定position在屏幕中的view
			int i = iView.getLeft() - myW / 2;  //View的左侧距离屏幕左侧的距离，再-上面算出来的视频距离（所在项和屏幕可见的左侧坐的距离），居中算距离差
			episodeRecycler.smoothScrollBy(i, 0);//正的右移，负的左移
		}
	}

	/**
	 * Leaves exactly one item with sel true. Both adapters must already exist, which holds only
	 * once the list reply has been handled.
	 */
	private void refreshSelection(int position, View view, boolean b) {
		if (b) {   // 是否滚动
			scrollToView(view, position);
		}
		for (int i = 0; i < videoList.size(); i++) {
			if (i == position) {
				videoList.get(i).setSel(true);
			} else {
				videoList.get(i).setSel(false);
			}
		}
		episodeAdapter.notifyDataSetChanged();   // 重新刷新适配器
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles the detail reply. "0" builds the list and starts playback, "2" shows msg, and "4"
	 * opens NoteNotOpenActivity. Other codes and any parse error leave the screen as is, apart
	 * from dismissing the loading dialog.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			loading.dismiss();
		}

		@Override
		public void onResponse(String response, int id) {
			loading.dismiss();
			try {
				String responseStr = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject json = new JSONObject(responseStr);
				String result = json.getString("result");
				Log.e("MyStringCallback", "行数:393 json:" + json.toString());
				if ("0".equals(result)) {
					if (loading != null) {
						loading.dismiss();
					}
					markLayout.setVisibility(View.GONE);  // title 旧布局
					// The header fields come from the top-level data object. The teacher name
					// comes from the launching intent, not the reply.
					JSONObject dataObject = json.getJSONObject("data");   // 视频课程内容
					// 初始化课程
					videoTagText.setText(dataObject.getString("video_tag"));
					videoNameText.setText(dataObject.getString("video_name"));
					playNumText.setText(dataObject.getString("video_play_num") + "次播放");
					briefText.setText(dataObject.getString("video_brief"));
					contentTitleText.setText(dataObject.getString("video_name"));
					teacherNameText.setText(teacherName);
					descriptionText.setText(dataObject.getString("video_des"));
					//课程目录
					JSONArray dataArray = json.getJSONArray("data1");   // 视频课程列表
					// With an empty data1 nothing further happens: no adapters are built, nothing
					// plays, and the ad state is left untouched.
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject iDataObject = dataArray.getJSONObject(i);  //开始解析
							// Numbers are 1-based for display, while list positions stay 0-based.
							int aNumber = i + 1;
							VideoDetailModel videoDetailModel = new VideoDetailModel();
							videoDetailModel.setNumber(aNumber);
							videoDetailModel.setVideo_name(iDataObject.getString("video_name"));
							videoDetailModel.setImg(iDataObject.getString("img"));
							videoDetailModel.setVideo_id(iDataObject.getString("video_id"));
							videoDetailModel.setVideo_url(iDataObject.getString("video_url"));
							videoDetailModel.setVideo_tag(iDataObject.getString("video_tag"));
							videoDetailModel.setVideo_des(iDataObject.getString("video_des"));
							videoDetailModel.setVideo_play_num(iDataObject.getString("video_play_num"));
							videoDetailModel.setGreeting_num(iDataObject.getString("greeting_num"));
							videoDetailModel.setVideo_brief(iDataObject.getString("video_brief"));
							videoDetailModel.setIs_vip(iDataObject.getString("is_vip"));
							// The episode whose video_id matches the launch id becomes the current
							// one; with no match, currentIndex keeps its previous value.
							if (iDataObject.getString("video_id").equals(videoId)) {
								videoDetailModel.setSel(true);
								currentIndex = i;
							} else {
								videoDetailModel.setSel(false);
							}
							videoList.add(videoDetailModel);
						}
						videoCount = videoList.size();
						episodeCountText.setText("共" + videoCount + "节");  // 视频课程集数
						updateText.setText("更新至" + videoList.get(videoList.size() - 1).getVideo_name());
						episodeAdapter = new VideoListXuanJiRecyclerViewAdapter(VideoListActivity.this, videoList);
						episodeRecycler.setAdapter(episodeAdapter);  // 选集1视频列表
						Log.v("TAG", "666nowVideoPosition=" + currentIndex);

						// A value of 0 cannot tell the first episode from no match, so the saved
						// VIDEOLIST_POSITION is used, defaulting to 0. Example: the saved value is
						// 3 and the match was index 0, so playback resumes at index 3.
						if (currentIndex == 0) {
							currentIndex = preferences.getInt("VIDEOLIST_POSITION", 0);
						}
						episodeRecycler.scrollToPosition(currentIndex);
						// Runs 300 ms later so the strip has laid out the item. gridAdapter is
						// assigned below in this same main-thread pass, so it exists by the time
						// refreshSelection notifies it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								playVideoAt(currentIndex, episodeRecycler.getLayoutManager().findViewByPosition(currentIndex), true);
							}
						}, 300);

						Log.v("TAG", "list_url1=" + videoList.get(0).getVideo_name());
						Log.v("TAG", "list_url2=" + videoList.get(0).getNumber());
						gridAdapter = new VideoList2Adapter(videoList, context);
						sideGridView.setAdapter(gridAdapter);
						// Playback starts at once. The delayed playVideoAt then releases, stages
						// the same URL again and lets updateVipState decide whether it keeps
						// playing.
						videoPlayer.setUp(videoList.get(currentIndex).getVideo_url(), null);
						videoPlayer.start();
						episodeAdapter.setOnItemClickListener(new VideoListXuanJiRecyclerViewAdapter.OnItemClickLitener() {
							@Override
							public void onItemClick(View view, int pos) {
								// Pauses first so the old episode stops before playVideoAt
								// releases it; the strip scrolls the tapped item to the center.
								if (videoPlayer.isPlaying()) {
									videoPlayer.pause();
								}
								playVideoAt(pos, view, true);
							}

							@Override
							public void onItemLongClick(View view, int pos) {
							}
						});
						// Grid taps skip the strip scroll, since the passed view is a grid cell
						// rather than a strip item.
						sideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Log.v("TAG", "651==" + position);
								if (videoPlayer.isPlaying()) {
									videoPlayer.pause();
								}
								playVideoAt(position, view, false);
							}
						});

						//广告的信息
						String adStr = json.getString("data2");
						adModels = gson.fromJson(adStr, adListType);  // 广告内容
						//有广告
						if (adModels.size() > 0) {
							adImage.setVisibility(View.VISIBLE);    // 广告动态图
							Glide.with(context).load(adModels.get(0).getImg_src())
									.apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor))
									.into(adImage);
						} else {
							adImage.setVisibility(View.GONE);
						}
					}
				} else if ("2".equals(result)) {
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} else if ("4".equals(result)) {    //无权限
					openNoteNotOpenFromCallback();
					returningFromNote = true;
				}
			} catch (Exception e) {
				Log.e("MyStringCallback", "行数:471 视频播放页面数据加载错误：" + e.getMessage());
			}
		}

	}

	/**
	 * member_id falls back to "0" when none is stored.
	 */
	public String buildVideoDetailJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "getVideoDetail");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("room_id", roomId);
		msgObject.put("video_id", videoId);   // 视频id
		Log.e("VideoFragment", "行数:253 msgObject:" + msgObject.toString());
		return msgObject.toString();
	}

	/**
	 * The action depends on come_from_JPush, which onPause sets to false. A later resume therefore
	 * sends getVideoDetail unless the flag is set again elsewhere.
	 */
	public String buildVideoDetailPushJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		if (preferences.getBoolean("come_from_JPush", false)) {
			msgObject.put("action", "getVideoDetail_Push");
		} else {
			msgObject.put("action", "getVideoDetail");
		}

		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("room_id", roomId);
		msgObject.put("video_id", videoId);   // 视频id
		System.out.println(msgObject.toString());
		return msgObject.toString();
	}

	/**
	 * On a JSONException the object is returned with whichever fields were put before the failure.
	 */
	private String buildNoteAuthorityJson() {
		JSONObject msgObject = new JSONObject();
		try {
			msgObject.put("action", "NoteAuthorityInfo");
			msgObject.put("member_id", preferences.getString("member_id", "0"));
			msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
			msgObject.put("room_id", roomId);
			Log.v("TAG", "NoteAuthorityInfo=" + msgObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgObject.toString();
	}

	/**
	 * The same page and extras as openNoteNotOpen, without the log line that parses roomId.
	 */
	public void openNoteNotOpenFromCallback() {
		returningFromNote = true;
		Intent intent = new Intent(this, NoteNotOpenActivity.class);
		intent.putExtra("pageNo", 0)
				.putExtra("room_id", roomId)
				.putExtra("yunxin_id", yunxinId)
				.putExtra("wyim_roomid", wyimRoomId)
				.putExtra("admin_name", teacherName)
				.putExtra("room_name", roomName);
		startActivity(intent);
	}

	/**
	 * roomId must be numeric here: the log line parses it, and a NumberFormatException would stop
	 * the launch.
	 */
	public void openNoteNotOpen() {
		returningFromNote = true;
		Log.e("TAG", "room_id2=" + Integer.parseInt(roomId));
		Intent intent = new Intent(this, NoteNotOpenActivity.class);
		intent.putExtra("pageNo", 0)
				.putExtra("room_id", roomId)
				.putExtra("yunxin_id", yunxinId)
				.putExtra("wyim_roomid", wyimRoomId)
				.putExtra("admin_name", teacherName)
				.putExtra("room_name", roomName);
		startActivity(intent);
	}

	/**
	 * 点击广告处理： 0聊天室内，1WAP页面，2直播预告，3直播中
	 */
	public void handleAdClick() {
		// Acts on the first ad only. The jump_type checks are separate ifs, but one string can
		// match at most one of them; any other type does nothing.
		if (adModels.size() > 0) {
			// Any open ChatRoomActivity is closed through its static listener before a new one
			// opens, and this page finishes afterwards.
			if (adModels.get(0).getJump_type().equals("0")) {  //返回时直播间
				if (ChatRoomActivity.finishListener != null) {
					ChatRoomActivity.finishListener.onFinish();
				}
				Intent chatRoomIntent = new Intent(this, ChatRoomActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("jump_type_note", "0");
				bundle.putString("wyim_roomid", adModels.get(0).getWyim_roomid());
				bundle.putString("admin_name", adModels.get(0).getAdmin_name());
				bundle.putString("yunxin_id", adModels.get(0).getYunxin_id());
				bundle.putString("room_id", adModels.get(0).getRoom_id());
				bundle.putString("room_name", adModels.get(0).getRoom_name());
				chatRoomIntent.putExtras(bundle);
				startActivity(chatRoomIntent);
				finish();
			}
			if (adModels.get(0).getJump_type().equals("1")) {   //返回wap页面
				Intent detailIntent = new Intent(this, MainSliderDetailWapActivity.class);
				detailIntent.putExtra("tag", "0");
				detailIntent.putExtra("wap_detail_url", adModels.get(0).getJump_url());
				detailIntent.putExtra("wap_title", adModels.get(0).getTitle());
				detailIntent.putExtra("wap_share", adModels.get(0).getWap_share());
				startActivity(detailIntent);
			}
			if (adModels.get(0).getJump_type().equals("2")) {   //返回直播预告   未有下架时，两个不同页面
				if ("0".equals(adModels.get(0).getShow_status())) {
					if (ChatRoomActivity.finishListener != null) {
						ChatRoomActivity.finishListener.onFinish();
					}
					Intent chatRoomIntent = new Intent(this, ChatRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jump_type_note", "2");
					bundle.putString("wyim_roomid", adModels.get(0).getWyim_roomid());
					bundle.putString("admin_name", adModels.get(0).getAdmin_name());
					bundle.putString("yunxin_id", adModels.get(0).getYunxin_id());
					bundle.putString("room_id", adModels.get(0).getRoom_id());
					bundle.putString("room_name", adModels.get(0).getRoom_name());
					chatRoomIntent.putExtras(bundle);
					startActivity(chatRoomIntent);
					finish();
				} else {
					Intent intent = new Intent(this, NoteNotOpenActivity.class);
					// The page index is the ad's lv minus one: lv "3" opens page 2. A non-numeric
					// lv throws before the launch.
					intent.putExtra("pageNo", Integer.parseInt(adModels.get(0).getLv()) - 1)
							.putExtra("room_id", adModels.get(0).getRoom_id())
							.putExtra("yunxin_id", adModels.get(0).getYunxin_id())
							.putExtra("wyim_roomid", adModels.get(0).getWyim_roomid())
							.putExtra("admin_name", adModels.get(0).getAdmin_name())
							.putExtra("room_name", adModels.get(0).getRoom_name());
					startActivity(intent);
				}
			}
			if (adModels.get(0).getJump_type().equals("3")) {   //点进直播中
				Intent chatRoomIntent = new Intent(this, LiveActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("STREAM", adModels.get(0).getStream());
				bundle.putString("wyim_roomid", adModels.get(0).getWyim_roomid());
				bundle.putString("room_id", adModels.get(0).getRoom_id());
				bundle.putString("room_name", adModels.get(0).getRoom_name());
				chatRoomIntent.putExtras(bundle);
				startActivity(chatRoomIntent);
			}
		}
	}

	/**
	 * The same cascade as the title bar button, except that the last step calls finish.
	 */
	@Override
	public void onBackPressed() {
		if (VideoPlayerManager.instance().onBackPressed()) {
			return;
		}
		if (listLayout.getVisibility() == View.VISIBLE) {
			cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
		} else if (contentLayout.getVisibility() == View.VISIBLE) {
			cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {  //横竖屏
		super.onConfigurationChanged(newConfig);
		// Landscape hides the title bar and the intro scroll and shows the episode name in the
		// player's title. It assumes the list is loaded, since it reads videoList at currentIndex.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			Log.v("TAG", "横屏");
			mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
			scrollView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);   //横屏时隐藏
			playerController.setTitle(videoList.get(currentIndex).getVideo_name());// 上部标题
			titleText.setText(videoList.get(currentIndex).getVideo_name());
		} else {
			// Portrait restores the white background and the intro, and clears both titles and the
			// black backdrop.
			Log.v("TAG", "竖屏");
			mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			scrollView.setVisibility(View.VISIBLE);
			blackBackground.setVisibility(View.GONE);
			playerController.setTitle("");// 上部标题
			titleText.setText("");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout draw under the status bar; the two status-bar helpers are called only
		// when the first reports availability.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		//小米手机的state bar黑白透明可操作
		if (isMiuiDarkModeAvailable(getWindow(), true))
			setMiuiStatusBarDark(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both statics hold inner-class instances tied to this activity, so they are cleared here.
		changeLoadListener = null;
		isHengListener = null;
		editor.putBoolean("VIDEO_NOPUSH", false).commit();
		// Resets the saved position so the next launch does not start from this session's episode,
		// and stops the watchdog loop.
		editor.putInt("VIDEOLIST_POSITION", 0).commit();
		timerHandler.removeMessages(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller's onBackPressed runs only for the back key, because of short-circuit
		// evaluation. A result of 2 leaves through MyUtils.fromJpush. Every key returns false, and
		// super.onKeyDown is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				playerController.onBackPressed() == 2) {
			MyUtils.fromJpush(this);
		}
		return false;

	}

	@Override
	protected void onPause() {  // 推出去
		super.onPause();
		// Sets the app-wide night mode from the isNight preference as this page is left. onResume
		// forces day mode again while this page is shown.
		if (!preferences.getBoolean("isNight", false)) {
			// 白天模式
			AppCompatDelegate.setDefaultNightMode(
					AppCompatDelegate.MODE_NIGHT_NO);
			System.out.println("白天");
		} else {
			// 黑天模式
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			System.out.println("黑天");
		}
		try {
			if (context != null) {
				// The leave message goes out only when both context and the application's binder
				// are set.
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clears come_from_JPush so later resumes build getVideoDetail rather than the push
		// action.
		editor.putBoolean("come_from_JPush", false).commit();   // 不是from jpush
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the watcher that onStop stopped and clears leftByHome before resuming the
		// player that onStop suspended or released.
		homeKeyWatcher.startWatch();
		leftByHome = false;
		super.onRestart();
		VideoPlayerManager.instance().resumeVideoPlayer();  // 返回当前视频播放页
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Forces day mode on each resume, whatever the stored preference.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		blackBackground.setVisibility(View.GONE);
		// Runs on every resume, so the play-or-pay decision is redone with the latest level.
		requestNoteAuthority();  //获取用户课程权限，决定播放中部
		Log.v("TAG", "onResume=" + returningFromNote);
		// Reloads the list only after NoteNotOpenActivity was opened, since access may have
		// changed there.
		if (returningFromNote) {
			loading.show();
			loadVideoList();
			returningFromNote = false;
		}

		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildVideoDetailPushJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Home leaves the player suspended for onRestart to resume; any other exit releases it.
		if (leftByHome) {
			VideoPlayerManager.instance().suspendVideoPlayer();
		} else {
			VideoPlayerManager.instance().releaseVideoPlayer();  //释放当前播放器
		}
		homeKeyWatcher.stopWatch();
	}
}
