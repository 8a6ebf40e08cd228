/*
 * Shows one stream full screen and plays it. initViews reads the "stream" and "from" extras,
 * builds a fresh player controller, registers its callbacks, enters full screen and starts
 * playback. onResume, refresh and any pause all release the shared player and run initViews again,
 * so every return to this screen rebuilds the whole setup. The back key, the home arrow and the
 * full-screen callback all finish the screen. They then tell the page named by "from" to resume:
 * LiveFragment2022 through a LiveDataBus value, or TeacherIntroChatRoomWordActivity through its
 * static playListener.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnListenListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

/**
 * 主播讲堂：视频全屏播放页面
 *
 */

public class Live2022FullVideoActivity extends BaseActivity {

    /**
     * Taken from the "stream" extra on every initViews run; when it is null, nothing is set up or
     * started.
     */
    private String streamUrl;
    private VideoPlayer player;
    /**
     * Replaced with a new instance on every initViews run, so callbacks from an earlier controller
     * are not reused.
     */
    VideoPlayerController playerController;
    private RelativeLayout advLayout;  //直播广告
    private RelativeLayout audioMaskLayout;  //只听声音模式时候的遮罩层
    private ImageView audioAdvImage; // 只听声音遮罩层的图片
    private LinearLayout audioAdvLayout;
    private String fromPage;  //从哪里跳转过来的：TeacherIntroChatRoomWordActivity 或 LiveFragment2022

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        context = this;
        // getExtras() is dereferenced directly, so this screen must be started with extras. The
        // exit paths call fromPage.equals, so the "from" extra must also be present.
        Bundle bundle = getIntent().getExtras();
        streamUrl = bundle.getString("stream");
        fromPage = bundle.getString("from");
        System.out.println("stream="+streamUrl);

        // These lookups depend on the layout set in initData having been applied before initViews
        // runs.
        advLayout= (RelativeLayout)findViewById(R.id.rl_adv);
        audioMaskLayout= (RelativeLayout)findViewById(R.id.rl_adv_audio);
        audioAdvImage=(ImageView)findViewById(R.id.iv_adv_audio);
        Glide.with(this).asGif().load(R.drawable.live2022_audio)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(audioAdvImage);
       audioAdvLayout=(LinearLayout)findViewById(R.id.ll_adv_audio);
        // Tapping the audio ad area only hides the audio-only mask; playback is left as it is.
        audioAdvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioMaskLayout.setVisibility(View.GONE);
            }
        });

        player = (VideoPlayer) findViewById(R.id.video_player);
        player.setPlayerType(222);
        ((VideoPlayer)player).continueFromLastPosition(false);
        ((VideoPlayer)player).setBackgroundColor("#000000");
        playerController = new VideoPlayerController(this,true);
        Log.v("TAG","全屏");
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Log.v("TAG","590=="+currentapiVersion);
        // Notch padding is applied only on API 28 and above. On older versions the controller's
        // top padding is not set here.
        if (currentapiVersion>=28){
            Log.v("TAG","591=="+MyUtils.hasNotchInScreen(this));
            if(MyUtils.hasNotchInScreen(this)){
                Log.v("TAG","596=="+MyUtils.getNotchSize(this));
                playerController.setTopPadding(MyUtils.getNotchSize(this));
            }else{
                playerController.setTopPadding(0);
            }
        }
        // The listener is a static field shared through VideoPlayerController, so any registered
        // instance is told to adjust its layout for the full-screen view.
        if (VideoPlayerController.viewHorListener != null) {//适配横竖屏
            VideoPlayerController.viewHorListener.changeView();
        }

        playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        playerController.setLive2022(true);  //直播间2022
        playerController.setTopVisibility(false);
        //设置标题
        playerController.setTitle("");

        // setOnVideoRefreshListener is overloaded, and Java picks the overload by the listener's
        // interface type. This picture-in-picture callback suspends the player rather than
        // releasing it, and it reveals the ad layout.
        playerController.setOnVideoRefreshListener(new OnVideoPipListener() {
           @Override
           public void onPip() {
               VideoPlayerManager.instance().suspendVideoPlayer();
               advLayout.setVisibility(View.VISIBLE);
           }
       });

        //参数1：自定义跳转全屏
        playerController.setOnVideoRefreshListener(new OnVideoLive2022Listener() {
           @Override
           public void onLive2022Click() {
               Log.v("TAG","跳转全屏====");
               // The player is released before finish so that the page named by fromPage can start
               // its own playback when it is notified below.
               VideoPlayerManager.instance().releaseVideoPlayer();
               finish();
               if(fromPage.equals("LiveFragment2022")){  //从直播间页面过来
                   LiveDataBus.get().with("LiveFragment2022_play").setValue(true);
               }else if(fromPage.equals("TeacherIntroChatRoomWordActivity")){  //从主播讲堂过来
                   if(TeacherIntroChatRoomWordActivity.playListener!=null){
                       TeacherIntroChatRoomWordActivity.playListener.onPlayStarted();
                   }
               }
           }
       });

        //参数1：自定义刷新监听
        playerController.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG","刷新====");
                VideoPlayerManager.instance().releaseVideoPlayer();
                // Runs the whole setup again, re-reading the extras and building a new controller
                // and new callbacks.
                initViews();
            }
        });

        playerController.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                Log.v("TAG","弹幕===="+preferences.getBoolean("DANMU_ISOPEN",true));
                // The setting defaults to true when it has never been stored, so the first tap
                // stores false and turns danmu off. Each later tap flips the stored value.
                if(preferences.getBoolean("DANMU_ISOPEN",true)==true){
                    editor.putBoolean("DANMU_ISOPEN",false).commit();
                    playerController.setDanmuState(false);
                }else{
                    editor.putBoolean("DANMU_ISOPEN",true).commit();
                    playerController.setDanmuState(true);
                }

            }
        });

        playerController.setOnListenListener(new OnListenListener() {
            @Override
            public void onListen() {
                Log.v("TAG","只听====");
            }
        });

        playerController.setOnLookTvListener(new OnLookTvListener() {
            @Override
            public void onLookTv() {
                Log.v("TAG","只听声音 显示遮罩层====");
                audioMaskLayout.setVisibility(View.VISIBLE);
            }
        });

        // 暂停时重新加载
        playerController.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPause(boolean isPlaying) {
                Log.v("TAG","isPlaying="+isPlaying);
                // A pause is not kept: releasing the player and rerunning initViews sets the
                // stream up again and starts it after the usual delay.
                if(!isPlaying){
                    VideoPlayerManager.instance().releaseVideoPlayer();
                    initViews();
                }
            }
        });

        //播放结束
        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });


        playerController.setTvAndAudioVisibility(true,false);
        player.setController(playerController);
        player.enterFullScreen();
        // With a null stream, the player is still put into full screen, but it has no source and
        // is never started.
        if(streamUrl!=null){
            String realUrl=streamUrl;
            Log.v("TAG","播放的流2022="+realUrl);
            player.setUp(realUrl,null);
            // start is posted to the player view with a 500 ms delay after setUp, rather than
            // called straight away.
            player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.start();
                }
            }, 500);
        }

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The layout is set here, and initViews finds its views in it.
        setContentView(R.layout.activity_live2022_full_video);
    }

    @Override
    public void startPage(Class<?> activity, Bundle bundle) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key acts, so key repeats from holding the key do not
        // release and finish again. The method returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.v("TAG","onKeyDown");
            Log.v("TAG","跳转全屏====");
            VideoPlayerManager.instance().releaseVideoPlayer();
            finish();
            if(fromPage.equals("LiveFragment2022")){  //从直播间页面过来
                LiveDataBus.get().with("LiveFragment2022_play").setValue(true);
            }else if(fromPage.equals("TeacherIntroChatRoomWordActivity")){  //从主播讲堂过来
                if(TeacherIntroChatRoomWordActivity.playListener!=null){
                    TeacherIntroChatRoomWordActivity.playListener.onPlayStarted();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here; every item, including that one, is still passed to
        // super.
        switch (item.getItemId()){
            case android.R.id.home://点击返回箭头
                // Unlike the back key and the full-screen listener, this path calls suspendVideoPlayer() rather
                // than releaseVideoPlayer() before finishing.
                VideoPlayerManager.instance().suspendVideoPlayer();
                finish();
                if(fromPage.equals("LiveFragment2022")){  //从直播间页面过来
                    LiveDataBus.get().with("LiveFragment2022_play").setValue(true);
                }else if(fromPage.equals("TeacherIntroChatRoomWordActivity")){  //从主播讲堂过来
                    if(TeacherIntroChatRoomWordActivity.playListener!=null){
                        TeacherIntroChatRoomWordActivity.playListener.onPlayStarted();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume releases the shared player and rebuilds it. Playback therefore starts again
        // from setUp every time this screen comes back to the foreground.
        VideoPlayerManager.instance().releaseVideoPlayer();
        initViews();
    }


}
