/*
 * Shows one teacher's live-playback video. A form-encoded POST carries an AES-encrypted request,
 * and the decrypted reply drives an m3u8 stream, the title and view count, and a two-column grid
 * of other videos. A Handler loop runs once a second. Whenever the player says it is playing but
 * the system reports no active music, the loop rebuilds the player and fetches again. Lifecycle
 * callbacks send playback and leave messages over the application binder and reload after a result
 * "4" reply. Leaving by the home key only pauses the player, while any other stop releases it.
 * Orientation changes hide or restore the layout around the player.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherPlayBackFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TeacherPlayBackModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class TeacherLivePlaybackDetailActivity extends BaseActivityNoNight {

    /**
     * Static so other code can reach the current instance; both are assigned in initData and set
     * back to null in onDestroy, so they do not keep the activity alive after it is destroyed.
     */
    public static IsHengListener horizontalListener;
    public static ChangeIsLoadData loadChangeListener;

    private VideoPlayer videoPlayer;
    private String videoId, albumId, anchorId;
    private List<TeacherPlayBackModel> playbackList;
    private TeacherPlayBackFragmentAdapter playbackAdapter;
    private RecyclerView albumRecycler;
    private LinearLayout markLayout;
    public TextView titleView, timeCountView;
    private RelativeLayout mainLayout;
    private ScrollView scrollView;
    private ImageView backImage, rightPicImage;
    private TextView titleText, titleTextView;
    private RelativeLayout payLayout;
    private ImageButton leftButton;
    private View blackBackground;
    private RelativeLayout titleLayout;
    private HomeKeyWatcher homeKeyWatcher;
    private boolean homePressed;
    VideoPlayerController playerController;
    int tempIndex = 0;
    int tempCount = 0;
    private String playbackId;
    private int level;
    private boolean needsReload = false;
    private Type listType;
    private String videoTitle;
    private long intervalMillis = 500;
    /**
     * Poll period in milliseconds for refreshHandler, used for the first tick and for every
     * re-post.
     */
    private final int messageDelay = 1000;
    /**
     * Starts true and is cleared after the first poll that sees healthy playback, so closeAllAudio
     * runs at most once per activity instance.
     */
    private boolean audioClosePending = true;


    // Polls the player every second and reloads the stream when playback has silently stopped
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // Re-posting before any check keeps the one-second loop alive whatever the
                // branches below do; only removeMessages in onDestroy ends it.
                refreshHandler.sendEmptyMessageDelayed(1, messageDelay);
                if (videoPlayer != null) {
                    Log.v("TAG", "两个条件=" + videoPlayer.isError() + ";;;" + videoPlayer.isPlaying());
                    Log.v("TAG", "附加条件=" + videoPlayer.isPaused() + ";;;" + videoPlayer.getPlayType() + ";;;" + videoPlayer.isIdle());
                    Log.v("TAG", "附加条件22=" + videoPlayer.isPrepared() + ";;;" + videoPlayer.isPreparing() + ";;;" + videoPlayer.isBufferingPlaying() + ";;;" + videoPlayer.isBufferingPaused());
                    // Only a player that reports playing and not error is examined, so paused,
                    // preparing or released states never trigger a reload.
                    if (!videoPlayer.isError() && videoPlayer.isPlaying()) {
                        if (context != null) {
                            Log.v("TAG", "正在播放？" + isMusicPlaying(context));
                            // A player that claims to be playing while AudioManager reports no
                            // music is treated as a dropped stream. All players are released, a
                            // fresh controller is bound and the request is posted again, and the
                            // next tick checks again.
                            if (!isMusicPlaying(context)) {
                                VideoPlayerManager.instance().releaseVideoPlayer();
                                initPlayer();
                                loadPlaybackData();

                                Log.v("TAG", "断流了自动刷新");

                            }

                            // The other-audio shutdown waits until playback is first seen running,
                            // then happens only once.
                            if (audioClosePending) {
                                if (ApplicationClass.closeAllAudioListener != null) {
                                    ApplicationClass.closeAllAudioListener.closeAllAudio();
                                }
                                audioClosePending = false;
                            }

                        }

                    }
                }
            }
        }
    };

    /**
     * Binds the player view and gives it a new controller each time, which is why
     * onConfigurationChanged always sees the latest playerController. Called from initData and
     * from the reload path in refreshHandler.
     */
    private void initPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        // 222 is passed straight to the library; continueFromLastPosition(false) means every setUp
        // starts from the beginning.
        videoPlayer.setPlayerType(222);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");
        playerController = new VideoPlayerController(this);
        playerController.setTopPadding(0);
        playerController.setTitle("");
        playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        // The controller's back arrow leaves the screen through MyUtils.fromJpush, like the back
        // image and left button.
        playerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                MyUtils.fromJpush(TeacherLivePlaybackDetailActivity.this);
            }
        });
        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });
        playerController.setTvAndAudioVisibility(false, false);
        videoPlayer.setController(playerController);
    }

    @Override
    public void initData() {
        // playback_id is the only extra that reaches the server, via buildPlaybackRequest.
        playbackId = getIntent().getStringExtra("playback_id");
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressed = true;
            }
        });
        // Reset before watching starts so a stale flag cannot make onStop pause instead of
        // release.
        homePressed = false;
        homeKeyWatcher.startWatch();
        Bundle bundle = getIntent().getExtras();

        // getExtras() is used without a null check, so the launching intent must carry extras.
        videoId = bundle.getString("id");
        albumId = bundle.getString("album_id");
        anchorId = bundle.getString("anchor_id");
        initPlayer();

        titleLayout = findViewById(R.id.title_relative_1);

        backImage = findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "返回====");
                MyUtils.fromJpush(TeacherLivePlaybackDetailActivity.this);
            }
        });
        rightPicImage = findViewById(R.id.pic_right_btn);
        rightPicImage.setVisibility(View.GONE);

        titleText = findViewById(R.id.title);
        titleText.setText("视频回看");

        payLayout = findViewById(R.id.go_pay);

        titleTextView = findViewById(R.id.title_tv);

        leftButton = findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player manager gets the first chance to consume back, for example to leave
                // full screen; only if it declines does the screen exit.
                if (VideoPlayerManager.instance().onBackPressed()) {
                    return;
                }
                MyUtils.fromJpush(TeacherLivePlaybackDetailActivity.this);
            }
        });
        blackBackground = findViewById(R.id.bg_black);

        mainLayout = findViewById(R.id.rela_main);

        scrollView = findViewById(R.id.scr);

        titleView = findViewById(R.id.tv_title);
        timeCountView = findViewById(R.id.tv_time_count);

        markLayout = findViewById(R.id.linear_mark);

        // A captured generic type lets Gson turn other_video into a List<TeacherPlayBackModel>
        // rather than raw maps.
        listType = new TypeToken<List<TeacherPlayBackModel>>() {
        }.getType();


        albumRecycler = findViewById(R.id.rc_Busy_Album);
        GridLayoutManager gm = new GridLayoutManager(this, 2);
        albumRecycler.setLayoutManager(gm);

        // The first fetch is posted before polling starts; the first poll tick fires one second
        // after initData.
        loadPlaybackData();

        horizontalListener = new IsHengListener() {
        };

        loadChangeListener = new ChangeIsLoadData() {
        };
        refreshHandler.sendEmptyMessageDelayed(1, messageDelay);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_teacher_live_playback_detail);
    }


    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Landscape makes the player fill the screen: the scroll content and title bar are hidden,
        // and on API 28+ with a notch the controller is padded down by the notch size. videoTitle
        // stays null until a successful reply has arrived.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.v("TAG", "横屏");
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            scrollView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);

            int currentApiVersion = android.os.Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + currentApiVersion);
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    playerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }

            playerController.setTitle(videoTitle);
            titleTextView.setText(videoTitle);

        } else {
            //竖屏
            Log.v("TAG", "竖屏");
            // Portrait restores the white page and visible content, removes notch padding and
            // clears both titles.
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            scrollView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            blackBackground.setVisibility(View.GONE);
            playerController.setTopPadding(0);

            playerController.setTitle("");
            titleTextView.setText("");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are instances of inner classes and hold this activity, so clearing the
        // static references lets it be collected.
        horizontalListener = null;
        loadChangeListener = null;
        // Resets the shared video preferences to their defaults as the screen closes.
        editor.putBoolean("VIDEO_NOPUSH", false).commit();
        editor.putInt("VIDEOLIST_POSITION", 0).commit();
        // Stops the poll loop; without this, delayed messages would keep firing after destruction.
        refreshHandler.removeMessages(1);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the controller's back handling returns 2, the screen is exited through
            // fromJpush; every key, back included, is then reported as unhandled by returning
            // false.
            if (playerController.onBackPressed() == 2) {
                MyUtils.fromJpush(this);
            }
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();

        // onResume forces day mode for this screen, so pausing puts back the mode stored under
        // "isNight".
        if (!preferences.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }

        try {
            // The leave message is only sent while a context exists and the binder is present.
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The watcher was stopped in onStop, so it is started again here and the home flag
        // cleared.
        homeKeyWatcher.startWatch();
        homePressed = false;

        super.onRestart();
        // Only the home-key path of onStop keeps a player object, so this resume applies only
        // after the home key; the other path leaves videoPlayer null.
        if (videoPlayer != null && (videoPlayer.isPaused() || videoPlayer.isBufferingPaused())) {
            videoPlayer.restart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        blackBackground.setVisibility(View.GONE);
        Log.v("TAG", "onResume=" + needsReload);
        // needsReload is set when a reply returns result "4"; the retry happens on the next
        // resume, and the flag is cleared so it runs once.
        if (needsReload) {
            loading.show();
            loadPlaybackData();
            needsReload = false;
        }

        try {
            ApplicationClass.getInstance();
            // The same request JSON used for the HTTP fetch is also sent as plain text over the
            // binder on every resume.
            ApplicationClass.mMyBinder.sendMessage(buildPlaybackRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();

        // The home key only pauses a running or buffering player so onRestart can resume it. Any
        // other stop releases and nulls the player, which the poll loop then skips.
        if (homePressed) {
            if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
                videoPlayer.pause();
            }
        } else {
            {
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
            }
        }

        homeKeyWatcher.stopWatch();
    }

    /**
     * The default member_id is "0" when none is stored. The returned string is the plaintext for
     * loadPlaybackData and the message sent over the binder in onResume.
     */
    public String buildPlaybackRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getPlaybackInfo");            // 动作名称
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("playback_id", playbackId);

        Log.e("VideoFragment", "initData2_msgObject:" + msgObject.toString());

        return msgObject.toString();
    }


    /**
     * Handles the reply to loadPlaybackData. The body is AES-decrypted with the key and iv string
     * resources and then parsed. Result "0" plays the video and fills the page, "2" shows the
     * server's msg, and "4" marks a reload for onResume. Any other result does nothing, and any
     * exception, including a failed decrypt or missing field, is only logged.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();
            try {
                String decryptedData = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(decryptedData);
                String result = json.getString("result");
                Log.e("MyStringCallback", "行数:393 json:" + json.toString());
                if ("0".equals(result)) {
                    if (loading != null) {
                        loading.dismiss();
                    }

                    //立刻播放
                    markLayout.setVisibility(View.GONE);
                    JSONObject data = json.getJSONObject("data");


                    // setUp with a null second argument followed by start begins the m3u8 stream
                    // at once; an empty string is passed if the field is missing.
                    videoPlayer.setUp(data.optString("m3u8"), null);
                    videoPlayer.start();

                    titleView.setText(data.optString("title"));
                    videoTitle = data.optString("title");
                    // Joins the time, two spaces and the view count; a view_num of 12 gives
                    // "<time>  12次播放".
                    timeCountView.setText(data.optString("time") + "  " + data.optString("view_num") + "次播放");

                    Log.v("TAG", "856=" + data.getString("other_video"));
                    playbackList = new ArrayList<>();
                    // The other_video field is a JSON array string; each call builds a fresh
                    // adapter (mode 1) over the parsed list and replaces the grid's adapter.
                    playbackList = gson.fromJson(data.getString("other_video"), listType);

                    playbackAdapter = new TeacherPlayBackFragmentAdapter(R.layout.fragment_teacher_playback_item, playbackList, context, 1);
                    albumRecycler.setAdapter(playbackAdapter);


                } else if ("2".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

                } else if ("4".equals(result)) {
                    needsReload = true;
                }
            } catch (Exception e) {
                Log.e("MyStringCallback", "行数:471 视频播放页面数据加载错误：" + e.getMessage());
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    private void loadPlaybackData() {
        // The dialog is dismissed in both onResponse and onError of MyStringCallback.
        loading.show();
        String paramValue;
        try {
            String paramsString = buildPlaybackRequest();
            // The body is "para=" followed by the AES ciphertext of the request JSON, sent as
            // form-url-encoded; if building or encrypting throws, the content becomes null.
            paramValue = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), paramsString);
        } catch (Exception e) {
            e.printStackTrace();
            paramValue = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(paramValue)
                .build()
                .execute(new MyStringCallback());
    }

    private void onLevelUpdated() {

    }

    /**
     * Parses a level reply: on result "0" it stores data.lv in the activity's level field and in
     * the MY_LEVEL preference, then calls onLevelUpdated. Result "2" shows the server's msg, and
     * JSON errors are ignored. Decryption runs outside the try, so a decrypt exception is not
     * caught here.
     */
    private class NoteAuthorityInfoCallback extends StringCallback {
        TeacherLivePlaybackDetailActivity activity;

        @Override
        public void onResponse(String response, int id) {
            String decryptedData = AES.decrypt(activity.getResources().getString(R.string.key),
                    activity.getResources().getString(R.string.iv), response);
            try {
                JSONObject json = new JSONObject(decryptedData);
                Log.v("TAG", "JSON NoteAuthorityInfoCallback====" + json);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("data");
                    activity.level = data.optInt("lv");
                    activity.editor.putInt("MY_LEVEL", activity.level).commit();
                    activity.onLevelUpdated();
                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * isMusicActive reports whether any app is playing on the music stream, so the poll loop uses
     * it to tell whether sound is really coming out.
     */
    private boolean isMusicPlaying(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    @Override
    public void startActivityWithExtras(Class<?> targetActivity, Bundle extras) {
        Intent intent = new Intent(this, targetActivity);
        // A null Bundle simply starts the target without extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public abstract class IsHengListener {
    }

    public abstract class ChangeIsLoadData {
    }
}
