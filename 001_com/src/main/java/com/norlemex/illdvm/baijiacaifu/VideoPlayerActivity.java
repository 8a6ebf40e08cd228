/*
 * Plays one stream full-screen: initViews sets up a VideoPlayer with a controller titled by the
 * "room_name" extra and starts the "URL" extra at once. The controller's back button finishes the
 * activity. Volume keys adjust the music stream directly, and onDestroy releases the shared player
 * through VideoPlayerManager.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class VideoPlayerActivity extends BaseActivity {

    private VideoPlayer videoPlayer;
    private VideoPlayerController playerController;
    AudioManager audioManager;


    @Override
    public void initViews() {
        // Looks up views from the layout set in initData, so initData must run before initViews.
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setPlayerType(222);
        // Playback starts from the beginning instead of a saved position.
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");

        playerController = new VideoPlayerController(this);
        playerController.setTitle(getIntent().getStringExtra("room_name"));
        playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        playerController.hideFullScreenButton();

        playerController.setOnVideoBackListener(new OnVideoBackListener() {//返回按钮监听
            @Override
            public void onBackClick() {
                Log.v("TAG", "返回====");
                finish();
            }

        });

        videoPlayer.setController(playerController);
        videoPlayer.setUp(getIntent().getStringExtra("URL"),null);
        videoPlayer.start();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_video_player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the VideoPlayerManager singleton once the activity is
        // destroyed.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("TAG", "硬件按钮=" + keyCode);

        // Volume up and down change STREAM_MUSIC, showing the system volume UI and playing a
        // sound, and return true to consume the key. All other keys go to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> clz, Bundle bundle) {

    }
}
