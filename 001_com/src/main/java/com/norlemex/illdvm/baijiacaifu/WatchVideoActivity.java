/*
 * Video viewing screen. onCreate reads the EXTRA_MENU flag, finds the views and registers itself
 * as the surface callback. onResume creates a new MediaPlayer and onPause releases it, so a player
 * only exists between those two calls. The package-private fields form the state shared with the
 * completion, error and prepared listeners and with DownloadProgressRunnable, which read and
 * change them directly. The volume keys adjust the music stream. progressUpdater shows the
 * remaining time once a second while playing, and adjustVideoSize letterboxes the surface to the
 * video's aspect ratio.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.TimeUtil;

/**
 * 功能："查看视频"-页面
 */
public class WatchVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * These three views are filled in by DownloadProgressRunnable, which scales the foreground bar
     * against the background.
     */
    View downloadProgressBackground;
    View downloadProgressForeground;
    TextView downloadProgressText;
    private SurfaceHolder surfaceHolder;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed, so it tracks whether a drawing
     * surface currently exists.
     */
    private boolean surfaceReady = false;
    MediaPlayer mediaPlayer;
    AudioManager audioManager;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity. progressUpdater and the listeners schedule on it.
     */
    Handler handler = new Handler();
    View videoIcon;
    private SurfaceView videoView;
    protected TextView fileInfoText;
    private boolean showMenu = true;

    TextView timeText;
    /**
     * progressUpdater treats this as seconds, multiplying it by 1000 to compare with the player's
     * millisecond position. Zero or less hides the time text.
     */
    protected long duration = 0; // 视频文件时长
    protected String filePath;  //视频文件路径
    /**
     * Set to 1 by progressUpdater while the player reports playing, and back to 2 by the
     * completion listener.
     */
    int playState = 2; // 播放状态：1 播放中，2 已停止

    private View downloadLayout;


    /*-----------------------Methods----------------------*/
    @Override
    public void initViews() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //按硬件音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.v("TAG", "硬件按钮=" + keyCode);
        // Both volume keys return true so the default key handling is skipped. audioManager is
        // only set in initViews7, so it exists from onCreate onward.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void initData() {
    }


  private void setupListeners() {
  }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (!surfaceReady) {
            surfaceReady = true;

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceReady = false;
    }


  Runnable progressUpdater = new Runnable() {
    public void run() {
      // With no player, or one not playing, the runnable neither updates nor reposts itself, which
      // ends the once-a-second loop.
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        playState = 1;
        if (duration <= 0) {
          timeText.setVisibility(View.INVISIBLE);
        } else {
          // Remaining milliseconds. For example, a 30 s duration at position 12,500 ms leaves
          // 17,500 ms, which TimeUtil then converts for display. It is clamped at 0 when the
          // position passes the duration.
          int left = (int) (duration * 1000 - mediaPlayer.getCurrentPosition());

          if (left < 0) {
            left = 0;
          }
          timeText.setVisibility(View.VISIBLE);
          long s = TimeUtil.toSeconds(left);
          String showTime = TimeUtil.formatDuration((int) s);
          timeText.setText(showTime);
          // It reposts itself only in this branch, so a zero duration also stops the loop.
          handler.postDelayed(this, 1000);
        }
      }
    }
  };


  /**
   * Stops only a playing player, then resets and releases it. Nulling the field afterwards makes
   * progressUpdater and adjustVideoSize skip their work until onResume creates a new player.
   */
  private void releasePlayer() {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      // 释放
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

    //自适应视频大小
    final void adjustVideoSize() {
        if (mediaPlayer == null) {
            return;
        }
        int mVideoWidth = mediaPlayer.getVideoWidth();
        int mVideoHeight = mediaPlayer.getVideoHeight();
        // Width or height is 0 until the player knows the video's size, and in that case the
        // layout is left unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float dw = (float) mVideoWidth / mVideoHeight;
            float dh = (float) width / height;
            // A wider screen fits the video to the full height, otherwise to the full width. For
            // example, 640x480 video on a 1080x1920 screen takes the else branch: h = 480*1080/640
            // = 810, with (1920-810)/2 = 555 px margins above and below.
            if (dh > dw) {
                // Multiplying before dividing keeps the integer result exact up to the final
                // division.
                int w = mVideoWidth * height / mVideoHeight;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, height);
                lp.setMargins((width - w) / 2, 0, (width - w) / 2, 0);
                videoView.setLayoutParams(lp);
            } else {
                int h = mVideoHeight * width / mVideoWidth;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, h);
                lp.setMargins(0, (height - h) / 2, 0, (height - h) / 2);
                videoView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display's width and height change on rotation, so the surface is refitted against
        // the new metrics.
        adjustVideoSize();
    }

    @Override
    public void startPage(Class<?> cls, Bundle b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        // Extras are read and views looked up only after setContentView, because initViews7
        // searches that layout.
        readIntentExtras();
        initViews7();
        setupListeners();
    }
    @Override
    public void initListeners() {

    }



  //视频播放
  @Override
  public void onResume() {
    super.onResume();

    // A fresh player is made on each resume because onPause releases and nulls the previous one.
    mediaPlayer = new MediaPlayer();
  }


  @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void readIntentExtras() {

        // The menu is shown when the extra is absent.
        showMenu = getIntent().getBooleanExtra("EXTRA_MENU", true);
    }


// 初始化变量，获取控件等
private void initViews7() {
  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


  downloadLayout = findViewById(R.id.layoutDownload);
  downloadProgressBackground = findViewById(R.id.downloadProgressBackground);
  downloadProgressForeground = findViewById(R.id.downloadProgressForeground);
  downloadProgressText = (TextView) findViewById(R.id.downloadProgressText);


  //初始化录像按钮
  videoIcon = findViewById(R.id.videoIcon);

  //初始化录像显示
  videoView = (SurfaceView) findViewById(R.id.videoView);

  surfaceHolder = videoView.getHolder();
  // On newer Android versions this type is set automatically and the call has no effect.
  surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  // Registers this activity so that surfaceCreated and surfaceDestroyed keep surfaceReady current.
  surfaceHolder.addCallback(this);
  //  进度提示
  timeText = (TextView) findViewById(R.id.lblVideoTimes);
  timeText.setVisibility(View.INVISIBLE);
  fileInfoText = (TextView) findViewById(R.id.lblVideoFileInfo);

  timeText.setVisibility(View.INVISIBLE);
}



}
