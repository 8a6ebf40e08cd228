/*
 * Plays a live stream in a video player, with a danmaku layer over it and two fragment pages below
 * it under a tab bar. Follow state for the room comes from form-encoded POST requests whose
 * payload is AES-encrypted, and responses are decrypted before parsing. initData sets the layout,
 * initViews then finds views and wires tabs, the home-key watcher, the danmaku view and the static
 * listeners, and starts a one-second watchdog. Every onResume, refresh or watchdog reconnect runs
 * initPlayer, which builds a new controller, replays streamUrl and re-requests follow state.
 * Static listener fields let other classes reach the current instance, and onDestroy clears only
 * the ones this instance still owns.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoFollowListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class LiveActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * A non-static inner class, so each instance is tied to an enclosing LiveActivity2; its only
     * implementation is created in initViews and writes the VIDEO_NOPUSH preference according to
     * orientation.
     */
    public abstract class IsLiveHengListener {
        public abstract void updateNoPushFlag();
    }

    /**
     * Shared through a static so other classes can reach whichever LiveActivity2 set it last;
     * onDestroy nulls it only while it still holds this instance's own object.
     */
    public static IsLiveHengListener isLiveHengListener;//判断是否横屏并且是否屏蔽推送的接口


    private MyViewPager viewPager;//聊天与观众 展示的滑动ViewPager
    private CommonTabLayout tabLayout;//聊天与观众 底部滑动点的TabLayout
    //每隔1秒检查一次播放状态，断流时自动刷新播放器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. The handler reposts itself before doing any checks, so
            // the loop runs once a second until onDestroy removes every pending message.
            if (msg.what == 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
                Log.v("TAG", "两个条件=" + videoPlayer.isError() + ";;;" + videoPlayer.isPlaying());
                Log.v("TAG", "附加条件=" + videoPlayer.isPaused() + ";;;" + videoPlayer.getPlayType() + ";;;" + videoPlayer.isIdle());
                Log.v("TAG", "附加条件22=" + videoPlayer.isPrepared() + ";;;" + videoPlayer.isPreparing() + ";;;" + videoPlayer.isBufferingPlaying() + ";;;" + videoPlayer.isBufferingPaused());
                // A rebuild happens only when the player reports it is playing without error, yet
                // AudioManager says no music stream is active. Because isMusicActive covers the
                // device's music stream as a whole, audio from another app would also count as
                // playing here.
                if (!videoPlayer.isError() && videoPlayer.isPlaying() && context != null) {
                    Log.v("TAG", "正在播放？" + isMusicPlaying(context));
                    if (!isMusicPlaying(context)) {
                        // The managed player is released first so initPlayer can set up the same
                        // view from scratch and start streamUrl again.
                        VideoPlayerManager.instance().releaseVideoPlayer();
                        initPlayer();
                        Log.v("TAG", "断流了自动刷新");
                    }
                }
            }
        }
    };


    /**
     * Reassigned from the same view id on every initPlayer call, while videoPlayerController is
     * replaced by a new instance each time.
     */
    VideoPlayer videoPlayer;
    VideoPlayerController videoPlayerController;
    private LinearLayout bottomLayout;
    private RelativeLayout mainLayout;
    String streamUrl;//直播流地址


    private RelativeLayout titleLayout;


    private RelativeLayout followLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView followButton;


    private TextView repeatConnectText;

    /**
     * Read from the room_id extra. It is sent in both follow and teacherIndex requests and passed
     * on again when reconnecting.
     */
    private String roomId;


    /**
     * Null until the teacherIndex response arrives, then the server's is_follow value. "1" is
     * treated as followed, and a successful follow request toggles it between "1" and "2". While
     * it is null, org.json's put drops the is_follow key from the follow request.
     */
    String isFollow;
    private final int refreshInterval = 1000;


    /**
     * Replaced by a new dialog on each showFollowDialog call, so it refers only to the most recent
     * one.
     */
    AlertDialog dialog;

    /**
     * The my* fields keep this instance's own listener objects so onDestroy can tell by identity
     * whether a newer instance has already replaced the static slots.
     */
    private RefreshStreamListener myRefreshStreamListener;
    private IsLiveHengListener myIsLiveHengListener;
    private AddDanmuListener myAddDanmuListener;


    //弹幕
    private DanmakuView danmakuView;
    /**
     * The parser yields an empty collection, so the danmaku view starts with no preloaded items.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    private DanmakuContext danmakuContext;
    private boolean danmakuVisible = true;//弹幕是否显示
    private boolean danmakuPrepared;//弹幕是否准备好了

    AudioManager audioManager;//声音

    //Home键
    private HomeKeyWatcher homeKeyWatcher;
    /**
     * Set by the home-key watcher and read in onStop to choose between suspending the player (home
     * pressed) and releasing it.
     */
    private boolean homePressed;
    private boolean isActive = true;


    /**
     * Page order follows tabTitles by index, with LiveFragment at position 0 and
     * AnchorLiveFragment at position 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"聊天", "播主"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Read in parallel with tabTitles by index in initViews, so each icon array must be at least
     * as long as tabTitles.
     */
    private int[] selectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] unselectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // Both extras may be absent. A null streamUrl only skips the initial setUp in initPlayer
        // until refreshStreamListener delivers a stream.
        roomId = getIntent().getStringExtra("room_id");
        streamUrl = getIntent().getStringExtra("STREAM");

        followLayout = (RelativeLayout) findViewById(R.id.rela_follow);
        followLayout.setVisibility(View.VISIBLE);

        followButton = (TextView) findViewById(R.id.title_right_btn);
        // When already followed ("1"), a confirmation dialog comes before the request; otherwise
        // the request goes out directly. The controller's follow button in initPlayer uses the
        // same rule.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "关注====" + isFollow);
                if ("1".equals(isFollow)) {
                    showFollowDialog(context);
                } else {
                    sendFollowRequest();
                }
            }
        });

        titleLayout = (RelativeLayout) findViewById(R.id.title_relative_1);
        backImage = (ImageView) findViewById(R.id.back);
        // Each fragment first gets a chance to close its emoji panel. Its out listener is called
        // only when the hide call returns false, which expects outListener to be set whenever
        // judgeEmojiListener is, and the same for the LiveCBLFragment pair.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "返回====");
                if (LiveFragment.judgeEmojiListener != null) {
                    boolean flag = LiveFragment.judgeEmojiListener.hideEmojiPanel();
                    if (!flag) {
                        LiveFragment.outListener.onOut();
                    }
                }
                if (LiveCBLFragment.judgeEmojiVisiListener != null) {
                    boolean flag = LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown();
                    if (!flag) {
                        LiveCBLFragment.isOutListener.onOut();
                    }
                }
            }
        });
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getIntent().getStringExtra("room_name"));

        // A tap goes to onClick, which restarts the activity. RegYxMemberCallback.onError makes
        // this view visible.
        repeatConnectText = (TextView) findViewById(R.id.repeat_connect);
        repeatConnectText.setOnClickListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.lin_main);
        bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
        viewPager = (MyViewPager) findViewById(R.id.vp_23);
        viewPager.setVisibility(View.VISIBLE);
        fragments.add(new LiveFragment());
        fragments.add(new AnchorLiveFragment());
        // With two titles this builds two TabEntity items, each pairing the title at index i with
        // selectedIcons[i] and unselectedIcons[i].
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        // MyPagerAdapter serves the fragment instances built just above, so the fragments must be
        // added before this call.
        viewPager.setAdapter(new MyPagerAdapter());


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Selecting a tab moves the pager to the same index and hides the soft keyboard.
                viewPager.setCurrentItem(i);
                Message message = Message.obtain();
                message.what = i;
                Log.v("TAG", "261==");
                MyUtils.hideInput(LiveActivity2.this);
            }

            @Override
            public void onTabReselect(int i) {

                Message message = Message.obtain();
                message.what = i;
            }
        });


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The watcher only records a home press. onRestart clears the flag and restarts watching,
        // and onStop stops watching.
        homeKeyWatcher = new HomeKeyWatcher(LiveActivity2.this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressed = true;
            }
        });
        homePressed = false;
        homeKeyWatcher.startWatch();

        // initDanmaku needs the layout set by initData, because it looks up R.id.danmaku_view.
        initDanmaku();

        // The chained assignment stores one object in both the static slot and the private field,
        // which the identity check in onDestroy relies on.
        isLiveHengListener = myIsLiveHengListener = new IsLiveHengListener() {
            @Override
            public void updateNoPushFlag() {
                // In landscape VIDEO_NOPUSH is stored as true, and in any other orientation as
                // false. commit writes synchronously before returning.
                boolean hengcf = isLandscape();//是否横屏
                if (hengcf) {
                    editor.putBoolean("VIDEO_NOPUSH", true).commit();
                } else {
                    editor.putBoolean("VIDEO_NOPUSH", false).commit();
                }
            }
        };


        //每隔1秒发一个消息，检查播放状态
        handler.sendEmptyMessageDelayed(1, 1000);

        MyUtils.ChatisOut(context);

        // Published through the static addDanmuListener in the same way as the other listeners,
        // and cleared by identity in onDestroy.
        addDanmuListener = myAddDanmuListener = new AddDanmuListener() {

        };

    }

    /**
     * Reads the current resource configuration, so portrait and undefined orientations both return
     * false.
     */
    final boolean isLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("TAG", "513横屏");
            return true;
        } else {
            Log.e("TAG", "513竖屏");
            return false;
        }
    }

    @Override
    public void initData() {
        // Only sets the layout. Every findViewById call in initViews, initPlayer and initDanmaku
        // depends on this layout being in place first.
        setContentView(R.layout.activity_live2);
    }

    /**
     * Runs from onResume, from the controller's refresh button and from the watchdog. Each run
     * builds a new controller, re-registers both LiveData observers, re-creates
     * refreshStreamListener, replays streamUrl and re-requests follow state. Callers release the
     * managed player before calling it.
     */
    private void initPlayer() {
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setPlayerType(111);
        // A live stream is not resumed from a saved position; each setUp starts fresh.
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");
        videoPlayerController = new VideoPlayerController(this);


        boolean hengcf = isLandscape();//是否横屏

        // In landscape on API 28 and above with a notch, the controller's top padding is set to
        // the notch size so controls clear the cutout. Landscape on a lower API keeps the new
        // controller's default padding, and portrait sets it to 0.
        if (hengcf) {
            // Check for a display cutout.
            Log.v("TAG", "全屏");
            int versionCode = Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + versionCode);
            if (versionCode >= 28) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    videoPlayerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }

        } else {
            Log.v("TAG", "非全屏");
            videoPlayerController.setTopPadding(0);
        }


        videoPlayerController.setTitle(getIntent().getStringExtra("room_name"));


        // The observer is bound to this activity's lifecycle; the previous one is removed before a
        // new one is registered on every initPlayer call.
        LiveDataBus.get().with("LIVETIME").removeObservers(this);
        // Shows each non-null LIVETIME value on the current controller. Since it observes with
        // this activity as owner, updates arrive only while the activity is at least started.
        LiveDataBus.get().with("LIVETIME").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.v("TAG", "447=" + s);
                if (s != null) {
                    videoPlayerController.setLiveTime(s);
                }
            }
        });

        videoPlayerController.setTitleLeftImage(R.mipmap.ico_back_nor);

        // Same two-step back handling as the title bar's back image: close an emoji panel if one
        // is open, otherwise call the fragment's out listener.
        videoPlayerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                Log.v("TAG", "返回====");
                if (LiveFragment.judgeEmojiListener != null) {
                    boolean flag = LiveFragment.judgeEmojiListener.hideEmojiPanel();
                    if (!flag) {
                        LiveFragment.outListener.onOut();
                    }
                }
                if (LiveCBLFragment.judgeEmojiVisiListener != null) {
                    boolean flag = LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown();
                    if (!flag) {
                        LiveCBLFragment.isOutListener.onOut();
                    }
                }
            }
        });

        videoPlayerController.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG", "刷新====");

                // Same release-then-rebuild sequence as the watchdog, so a manual refresh also
                // replays the stored streamUrl and re-requests follow state.
                VideoPlayerManager.instance().releaseVideoPlayer();
                initPlayer();


            }
        });

        // The field, the view's visibility and the controller's danmu button state are flipped
        // together. Example: visible true becomes GONE with state false, and the next tap restores
        // both.
        videoPlayerController.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                Log.v("TAG", "弹幕====");
                if (danmakuVisible) {
                    danmakuView.setVisibility(View.GONE);
                    danmakuVisible = false;
                    videoPlayerController.setDanmuState(false);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuVisible = true;
                    videoPlayerController.setDanmuState(true);
                }
            }
        });

        // Uses the same rule as the title-bar follow button: confirm before unfollowing, otherwise
        // request directly.
        videoPlayerController.setOnVideoFollowListener(new OnVideoFollowListener() {
            @Override
            public void onFollowClick() {
                Log.v("TAG", "关注====" + isFollow);
                if ("1".equals(isFollow)) {
                    showFollowDialog(context);
                } else {
                    sendFollowRequest();
                }
            }
        });

        videoPlayerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });

        videoPlayerController.setTvAndAudioVisibility(true, false);
        videoPlayer.setController(videoPlayerController);

        // Plays the delivered URL at once and stores it, so later rebuilds replay this URL instead
        // of the original STREAM extra.
        refreshStreamListener = myRefreshStreamListener = new RefreshStreamListener() {
            @Override
            public void playStream(String streamUrl) {
                Log.v("TAG", "播放的流=" + streamUrl);
                videoPlayer.setUp(streamUrl, null);
                videoPlayer.start();
                LiveActivity2.this.streamUrl = streamUrl;
            }
        };


        // streamUrl starts as the STREAM extra and is replaced by what refreshStreamListener
        // delivers. Every rebuild (resume, refresh, auto-reconnect) replays the last one stored.
        if (streamUrl != null) {
            Log.v("TAG", "播放的流2=" + streamUrl);
            videoPlayer.setUp(streamUrl, null);
            videoPlayer.start();
        }

        // Each rebuild fetches is_follow again. MyStringCallback then updates isFollow and the
        // button.
        requestTeacherIndex();


        LiveDataBus.get().with("LIVE_AC_FOLLOW").removeObservers(this);
        // Only the button's look changes here, and null values are ignored.
        LiveDataBus.get().with("LIVE_AC_FOLLOW").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                Log.v("TAG", "557=" + s);
                if (s != null) {
                    if (s) {
                        setFollowState(true);
                    } else {
                        setFollowState(false);
                    }
                }
            }
        });
    }

    /**
     * 设置关注状态
     */
    public void setFollowState(boolean b) {
        // true shows the followed text with live_shape2, false shows "+ 关注" with live_shape. Only
        // followButton is touched.
        if (b) {
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.live_shape2);
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.live_shape);
        }
    }


    /**
     * Returns the prebuilt instances from fragments rather than creating new ones. POSITION_NONE
     * makes every data-set change rebuild the pages, and a null saveState keeps no fragment state
     * for this adapter.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        protected MyPagerAdapter() {
            super(LiveActivity2.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    @Override
    public void onBackPressed() {
        // The player manager handles back first; if it consumes the event, nothing else runs.
        // super.onBackPressed is never called, so leaving the page happens only through the
        // fragments' out listeners.
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        if (LiveFragment.judgeEmojiListener != null) {
            boolean flag = LiveFragment.judgeEmojiListener.hideEmojiPanel();
            if (!flag) {
                LiveFragment.outListener.onOut();
            }
        }
        if (LiveCBLFragment.judgeEmojiVisiListener != null) {
            boolean flag = LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown();
            if (!flag) {
                LiveCBLFragment.isOutListener.onOut();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reconnecting finishes this instance and starts a new LiveActivity2 with the same
            // extras, using the latest streamUrl rather than the original one.
            // overridePendingTransition(0, 0) makes the swap without animation.
            case R.id.repeat_connect:
                finish();
                launchBundle.putString("STREAM", streamUrl);
                launchBundle.putString("wyim_roomid", getIntent().getStringExtra("wyim_roomid"));
                launchBundle.putString("room_id", roomId);
                launchBundle.putString("room_name", getIntent().getStringExtra("room_name"));
                startPage(LiveActivity2.class, launchBundle);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the background transparent and hides the title and bottom panels, using
        // the same notch padding rule as initPlayer. Portrait restores the white background, shows
        // both panels and sets the padding to 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v("TAG", "横屏");
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            bottomLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);

            int versionCode = Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + versionCode);
            if (versionCode >= 28) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    videoPlayerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }
        } else {
            Log.v("TAG", "竖屏");
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            bottomLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            videoPlayerController.setTopPadding(0);

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content lay out beneath the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (BaseActivity.supportsMiuiDarkStatusBar(getWindow(), true)) {
            setMiuiStatusBarMode(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The danmaku view is released and nulled, and every pending message is dropped, which
        // stops the watchdog. Static listeners are cleared only if they still hold this instance's
        // objects. After a reconnect, the new instance may already have set them, and clearing
        // them would cut it off.
        super.onDestroy();

        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }

        handler.removeCallbacksAndMessages(null);

        if (refreshStreamListener == myRefreshStreamListener) {
            refreshStreamListener = null;
        }
        if (isLiveHengListener == myIsLiveHengListener) {
            isLiveHengListener = null;
        }
        if (addDanmuListener == myAddDanmuListener) {
            addDanmuListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust STREAM_MUSIC directly with the system volume UI and sound, and
        // returning true consumes them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;

            case KeyEvent.KEYCODE_BACK:
                // When the controller's onBackPressed returns 2, MyUtils.fromJpush is called. This
                // case has no return, so it continues into default and returns false.
                if (videoPlayerController.onBackPressed() == 2) {
                    MyUtils.fromJpush(this);
                }

            default:
                return false;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is done only after the danmaku view has prepared; before that it is skipped.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        //先断开ws连接
        try {
            // The leave message goes out only when a context and the application's binder both
            // exist. A JSONException while building it is logged, and the rest of onPause still
            // runs.
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resetting the flag here means the live message sent in the next onResume uses the plain
        // LiveActivity2 action.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores what onStop changed: watching restarts, the home flag is cleared and the
        // suspended player is resumed.
        homeKeyWatcher.startWatch();
        homePressed = false;
        super.onRestart();

        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }

        // Every resume rebuilds the player from scratch, then announces the page with
        // buildLiveParams when the binder is available.
        VideoPlayerManager.instance().releaseVideoPlayer();
        initPlayer();


        //请求连接
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLiveParams());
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


    @Override
    public void onStop() {
        super.onStop();
        // After a home press the player is only suspended, so onRestart can resume it; any other
        // stop releases it.
        if (homePressed) {
            VideoPlayerManager.instance().suspendVideoPlayer();
        } else {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }


        homeKeyWatcher.stopWatch();
    }

    /**
     * member_id falls back to "0" when none is stored. is_follow carries the current isFollow, and
     * the server response then decides how MyFollowStringCallback flips it.
     */
    public String buildFollowParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        msgObject_getHomeInfo.put("action", "followTeacher");
        msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);
        msgObject_getHomeInfo.put("is_follow", isFollow);
        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }

    /**
     * Uses the same fields as the follow request minus is_follow. The response handled by
     * MyStringCallback supplies is_follow.
     */
    public String buildTeacherIndexParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        msgObject_getHomeInfo.put("action", "teacherIndex");
        msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);
        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }

    /**
     * The action name depends on come_from_JPush, which onPause resets to false, so only the first
     * resume after that flag is set reports the push variant.
     */
    public String buildLiveParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            msgObject_getHomeInfo.put("action", "LiveActivity2_Push");
        } else {
            msgObject_getHomeInfo.put("action", "LiveActivity2");
        }
        msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * isMusicActive reports whether any music stream is active on the device, not this player in
     * particular.
     */
    private boolean isMusicPlaying(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }


    private class RegYxMemberCallback extends StringCallback {
        LiveActivity2 activity;

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "JSON onError====" + e);
            activity.repeatConnectText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String response, int id) {
            String json_s = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
            try {
                JSONObject jsonObject = new JSONObject(json_s);
                Log.v("TAG", "JSON RegYxMemberCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                // Result "0" stores the yunxin id and token from data, and result "2" shows msg as
                // a toast. Other results, and any parse failure, leave state unchanged.
                if ("0".equals(result)) {

                    JSONObject data = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID", data.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN", data.optString("yunxin_token")).commit();

                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * The response is decrypted with the key and iv resources and parsed. On result "0",
     * data.is_follow becomes isFollow and sets the button. Any exception, such as failed
     * decryption or a missing key, is logged and leaves isFollow unchanged, and network errors are
     * ignored.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int id) {
            try {
                String json_s = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                DataTools.showLog("onlinedataanchor=", json_s);
                JSONObject jsonObject = new JSONObject(json_s);
                if ("0".equals(jsonObject.getString("result"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    isFollow = data.getString("is_follow");
                    Log.v("TAG", "is_follow=" + isFollow);
                    if ("1".equals(isFollow)) {
                        setFollowState(true);
                    } else {
                        setFollowState(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On result "0" the data string is shown as a toast, then isFollow flips based on its value
     * when the response arrives. Example: "1" becomes "2", the button shows "+ 关注" and
     * ANCHOR_LIVE_FOLLOW receives false. Any other value becomes "1", with the followed look and
     * true.
     */
    public class MyFollowStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int id) {
            try {
                String json_s = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);

                DataTools.showLog("onlinedataanchor_follow=", json_s);

                JSONObject jsonObject = new JSONObject(json_s);
                if ("0".equals(jsonObject.getString("result"))) {
                    Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                    if ("1".equals(isFollow)) {
                        setFollowState(false);
                        isFollow = "2";
                        LiveDataBus.get().with("ANCHOR_LIVE_FOLLOW").setValue(false);
                    } else {
                        setFollowState(true);
                        isFollow = "1";
                        LiveDataBus.get().with("ANCHOR_LIVE_FOLLOW").setValue(true);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted with zero delay so the dialog is built on a later pass of the looper. Its content
     * view is set after show() so it replaces the dialog's default layout. Cancel only dismisses,
     * while OK dismisses and then sends the follow request.
     */
    private void showFollowDialog(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setContentView(R.layout.follow_dialog);

                TextView cancle = (TextView) dialog.getWindow().findViewById(R.id.exit_cancel);
                TextView ok = (TextView) dialog.getWindow().findViewById(R.id.exit_ok);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sendFollowRequest();//发送
                    }
                });


            }
        }, 0);
    }

    /**
     * The JSON is AES-encrypted with the key and iv resources, wrapped as the form field para, and
     * posted form-encoded to new_url. If building or encrypting throws, para is null and the post
     * is still executed with that content.
     */
    private void sendFollowRequest() {
        String para = null;
        try {
            para = buildFollowParams();
            //要编码字符串，所以需要键值对
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
        } catch (Exception e) {
            e.printStackTrace();
            para = null;
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyFollowStringCallback());
    }

    /**
     * Same encryption and posting as sendFollowRequest, but with the teacherIndex payload.
     * MyStringCallback handles the response.
     */
    private void requestTeacherIndex() {
        String para = null;
        try {
            para = buildTeacherIndexParams();
            //要编码字符串，所以需要键值对
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
        } catch (Exception e) {
            e.printStackTrace();
            para = null;
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }


    /**
     * Another non-static inner class. initPlayer creates a new implementation on each call and
     * publishes it through the static refreshStreamListener.
     */
    public abstract class RefreshStreamListener {
        public abstract void playStream(String streamUrl);
    }

    public static RefreshStreamListener refreshStreamListener;//和断流自动刷新页面的接口

    /**
     * 判断是否开启弹幕的接口
     */
    public abstract class AddDanmuListener {
    }

    /**
     * 添加弹弹幕
     */
    public static AddDanmuListener addDanmuListener;

    /**
     * 初始化弹幕
     */
    public void initDanmaku() {
        // start() is called from the prepared() callback, so drawing begins only once the view has
        // finished preparing.
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void drawingFinished() {

            }

            @Override
            public void prepared() {
                danmakuPrepared = true;
                // 设置为true为开始弹幕
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku baseDanmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }
        });

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3.0f);
        // With merging off, identical danmaku items are each shown separately.
        danmakuContext.setDuplicateMergingEnabled(false);
        // Danmaku text is drawn at 1.2 times its base size.
        danmakuContext.setScaleTextSize(1.2f);

        // Called last so the callback and the context settings are already in place when
        // preparation begins.
        danmakuView.prepare(danmakuParser, danmakuContext);
    }


}
