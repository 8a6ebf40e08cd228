/*
 * Plays a live stream in a draggable floating overlay window and keeps the current room's data in
 * static fields shared with the rest of the app. initLive tears down any existing overlay through
 * remove and takes a screen-bright wake lock. It then builds a frame holding a
 * StandardGSYVideoPlayer with close and restore icons, adds it to the WindowManager and installs a
 * touch listener. The listener moves the window while dragging. A tap near either top corner calls
 * remove and then, depending on the caller tag, posts LiveDataBus events or reopens
 * TeacherIntroChatRoomWordActivity with the stored room fields. remove releases the player,
 * detaches the overlay, writes IS_PIP false and releases the wake lock.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * 直播间状态和数据工具类
 */
public class LiveUtils {

    /**
     * These room fields are read only when a corner tap builds the restore bundle, so they hold
     * whatever the setters last stored, not values captured at initLive time.
     */
    public static String room_id;//房间id
    public static String hot_cover;
    public static String anchor_name;
    public static String hothit_isopen;

    public static String wyim_roomid;
    public static String yunxin_id;
    public static String stream;

    /**
     * Assigned in initLive just before windowManager, so whenever remove finds windowManager
     * non-null this editor is set too.
     */
    public static SharedPreferences.Editor shared_editor;

    private static PowerManager mPowerManager;
    private static PowerManager.WakeLock mWakeLock;

    /**
     * Only one player exists at a time; remove releases it and nulls this field, and the next
     * initLive creates a fresh one.
     */
    static StandardGSYVideoPlayer videoPlayer;
    /**
     * Set by the onPlayError callback and cleared by each initLive; onAutoComplete reads it.
     */
    private static boolean onPlayError;
    /**
     * Set to true just before a corner tap calls remove, which stops onComplete from showing the
     * "stream ended" toast for a close the user asked for.
     */
    private static boolean pressButton;
    private static MyFrameLayout toucherLayout;        //直播浮窗布局
    private static WindowManager.LayoutParams params;  //布局的参数
    private static WindowManager windowManager;        //实例化的WindowManager

    private static int statusBarHeight;

    //触屏监听
    private static float lastX, lastY;
    /**
     * Tap tolerance in pixels, set to 2 dp: a touch that moves less than this on both axes counts
     * as a tap, not a drag.
     */
    private static int offset;
    /**
     * True while no overlay is attached. initLive removes an attached one first, then adds the
     * view. remove sets it back to true.
     */
    private static boolean isInit = true;
    /**
     * Becomes onTouch's return value, so it decides whether each touch event is reported as
     * consumed.
     */
    private static boolean isMoved;
    /**
     * Raw screen position at ACTION_DOWN. Unlike lastX and lastY, which advance on each move, this
     * stays fixed so ACTION_UP can measure the whole gesture.
     */
    private static float start_X;
    private static float start_Y;
    private static ImageView imageViewCallBack;
    private static ImageView imageViewClose;
    private static int count;
    private final static int totalTime = 1000;
    private static long firstClick;
    private static long secondClick;
    /**
     * Caller tag from the latest initLive; the touch listener itself uses the captured from
     * parameter.
     */
    public static String from_all;

    static {
        // Stays -1 when the platform has no status_bar_height dimension.
        statusBarHeight = -1;
    }

    public static String getAnchor_name() {
        return anchor_name;
    }

    public static String getHot_cover() {
        return hot_cover;
    }

    public static String getHothit_isopen() {
        return hothit_isopen;
    }

    public static String getRoom_id() {
        return room_id;
    }

    //取得屏幕高度
    private static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //获取屏幕宽度
    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getStream() {
        return stream;
    }

    public static String getWyim_roomid() {
        return wyim_roomid;
    }

    public static String getYunxin_id() {
        return yunxin_id;
    }

    @SuppressLint("WrongConstant")
    public static void initLive(Context context, String stream, String from) {
        from_all = from;

        try {
            // An overlay is still attached, so it is detached first; this keeps a single overlay
            // and a single held wake lock.
            if (!isInit) {
                remove(context);
            }
            mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A new lock is created on each call, tagged with the caller's class name. It is
            // acquired without a timeout and stays held until remove releases it.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getClass().getName());
            // 获得一个位于可见窗口的唤醒锁      开启
            mWakeLock.acquire();

            pressButton = false;
            onPlayError = false;
            shared_editor= context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases
            // use TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission, and without it
            // addView throws into the catch at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.RGBA_8888;
            // The overlay never takes key focus, so key input keeps going to the window underneath
            // while the overlay still gets touches.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // LEFT | TOP makes params.x and params.y offsets from the screen's top-left corner,
            // which the drag arithmetic below relies on.
            params.gravity = Gravity.LEFT | Gravity.TOP;

            // getIdentifier returns 0 when the resource does not exist, which the > 0 test guards
            // against.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            offset = Util.dp2px(context, 2);

            params.width = Util.dp2px(context, 320);
            params.height = Util.dp2px(context, 180);

            // Centres the window horizontally: on a 1080 px wide screen at density 3, the width is
            // 960 px, so x = (1080 - 960) / 2 = 60.
            params.x = (getScreenWidth(context) - Util.dp2px(context, 320)) / 2;
            // The top edge sits 180 + 72 = 252 dp down, for example 756 px at density 3.
            params.y = params.height + Util.dp2px(context, 72);

            toucherLayout = new MyFrameLayout(context);
            videoPlayer = new StandardGSYVideoPlayer(context);

            // The player manager is chosen before setUp so that this player uses it.
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
            videoPlayer.setUp(stream, true, "");
            // Turns off the player's own swipe gestures for volume, brightness and seeking.
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //设置旋转
            videoPlayer.setNeedOrientationUtils(false);
            //开始播放
            videoPlayer.startPlayLogic();

            videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {

                }

                @Override
                public void onPrepared(String url, Object... objects) {

                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {

                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    System.out.println("onPlayError_onClickStartError=" + objects.toString());
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {
                }

                @Override
                public void onClickResume(String url, Object... objects) {

                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    System.out.println("onPlayError_onAutoComplete=" + objects.toString());
                    // onPlayError is static and reset by each initLive, so after an error only this
                    // window stops restarting on completion.
                    if (!onPlayError) {
                        // 未出错时重新开始播放
                        videoPlayer.startPlayLogic();
                    }
                }

                @Override
                public void onComplete(String url, Object... objects) {
                    System.out.println("onPlayError_onComplete=" + objects.toString());
                    // pressButton is true only after a corner tap, so the toast appears when
                    // playback completes on its own.
                    if (!pressButton) {
                        Toast.makeText(context, "直播已结束", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {

                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    System.out.println("onPlayError=" + objects.toString());
                    // Recorded so that onAutoComplete stops restarting playback after an error.
                    onPlayError = true;
                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {

                }

                @Override
                public void onClickBlank(String url, Object... objects) {

                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {

                }
            });

            // The player fills the frame. The icons are added after it, so FrameLayout draws them
            // on top.
            toucherLayout.addView(videoPlayer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Close icon: 30 dp square in the top-right corner with 8 dp margins, which the
            // top-right tap zone below matches.
            imageViewClose = new ImageView(context);
            imageViewClose.setImageResource(R.mipmap.ico_window_close);
            FrameLayout.LayoutParams imageViewLP = new FrameLayout.LayoutParams(
                    Util.dp2px(context, 30),
                    Util.dp2px(context, 30));
            imageViewLP.gravity = Gravity.TOP | Gravity.RIGHT;
            imageViewLP.rightMargin = Util.dp2px(context, 8);
            imageViewLP.topMargin = Util.dp2px(context, 8);
            imageViewClose.setLayoutParams(imageViewLP);
            toucherLayout.addView(imageViewClose, imageViewLP);

            // Restore icon: same size, placed in the top-left corner.
            imageViewCallBack = new ImageView(context);
            imageViewCallBack.setImageResource(R.mipmap.ico_window_restore);
            FrameLayout.LayoutParams imageViewLPWrite = new FrameLayout.LayoutParams(
                    Util.dp2px(context, 30),
                    Util.dp2px(context, 30));
            imageViewLPWrite.gravity = Gravity.TOP | Gravity.LEFT;
            imageViewLPWrite.leftMargin = Util.dp2px(context, 8);
            imageViewLPWrite.topMargin = Util.dp2px(context, 8);
            imageViewCallBack.setLayoutParams(imageViewLPWrite);
            toucherLayout.addView(imageViewCallBack, imageViewLPWrite);

            // An earlier window was removed above, so isInit is normally true and the layout is added.
            if(isInit){
                windowManager.addView(toucherLayout, params);
            }else{
                windowManager.updateViewLayout(toucherLayout, params);
            }
            isInit = false;

            toucherLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            toucherLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isMoved = false;

                            // Raw screen coordinates are used because the window moves under the
                            // finger, so view-local coordinates would shift with every update.
                            lastX = event.getRawX();
                            lastY = event.getRawY();

                            start_X = event.getRawX();
                            start_Y = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isMoved = true;

                            //手指移动的X
                            float tempX = event.getRawX();
                            //手指移动的Y
                            float tempY = event.getRawY();

                            //手指移动的坐标在手指按下的坐标的基础上多了多少
                            float dx = tempX - lastX;
                            float dy = tempY - lastY;

                            // The cast drops the fractional part of each step.
                            params.x += (int) dx;
                            params.y += (int) dy;

                            if (toucherLayout != null) {
                                windowManager.updateViewLayout(toucherLayout, params);
                            }
                            //之后的坐标都要相对于上一次移动结束后的坐标
                            lastX = tempX;
                            lastY = tempY;
                            break;
                        case MotionEvent.ACTION_UP:

                            float x = event.getRawX();
                            float y = event.getRawY();

                            System.out.println("fmoveX=" + event.getX() + "|fmoveY=" + event.getY()
                            + "|width=" + toucherLayout.getWidth() + "|height=" + toucherLayout.getHeight());

                            //当手指移动的距离小于给定偏移量,则视为单击,否则视为拖动浮窗
                            if (Math.abs(x - start_X) < offset && Math.abs(y - start_Y) < offset) {
                                isMoved = false;

                                //顶部左侧 恢复全屏
                                if(event.getX() < 120 && event.getY() < 120){
                                    // Set before remove, so a completion callback raised during
                                    // teardown shows no toast.
                                    pressButton = true;
                                    remove(context);
                                    // Only the restore corner brings the app's task to the front;
                                    // the close corner leaves it where it is.
                                    setTopApp(context);
                                    // The tag decides how the origin screen is told.
                                    // "LiveFragment2022" posts two bus events.
                                    // "TeacherIntroChatRoomWordActivity" restarts that activity
                                    // with the room fields and then posts its play event. Any
                                    // other tag only removes the overlay.
                                    if("LiveFragment2022".equals(from)){
                                        LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
                                        LiveDataBus.get().with("LiveFragment2022_play").setValue(true);
                                    }else if("TeacherIntroChatRoomWordActivity".equals(from)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("room_id", room_id);
                                        bundle.putString("wyim_roomid", wyim_roomid);
                                        bundle.putString("yunxin_id", yunxin_id);
                                        bundle.putString("anchor_name", anchor_name);
                                        bundle.putString("hothit_isopen", hothit_isopen);
                                        bundle.putString("stream", stream);
                                        bundle.putString("url", hot_cover);

                                        Intent tc_intent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                                        tc_intent.putExtras(bundle);
                                        context.startActivity(tc_intent);
                                        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play").setValue(true);
                                    }
                                }
                                //顶部右侧 关闭浮窗
                                if(toucherLayout.getWidth() - event.getX() < 120 && event.getY() < 120){
                                    pressButton = true;
                                    remove(context);
                                    if("LiveFragment2022".equals(from)){
                                        LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
                                        LiveDataBus.get().with("LiveFragment2022_play").setValue(true);
                                    }else if("TeacherIntroChatRoomWordActivity".equals(from)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("room_id", room_id);
                                        bundle.putString("wyim_roomid", wyim_roomid);
                                        bundle.putString("yunxin_id", yunxin_id);
                                        bundle.putString("anchor_name", anchor_name);
                                        bundle.putString("hothit_isopen", hothit_isopen);
                                        bundle.putString("stream", stream);
                                        bundle.putString("url", hot_cover);

                                        Intent tc_intent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                                        tc_intent.putExtras(bundle);
                                        context.startActivity(tc_intent);
                                        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play").setValue(true);
                                    }
                                }

                            } else {
                                //此处的移动表示拖动浮窗
                                isMoved = true;
                            }
                            break;
                    }
                    // Down and tap events return false; a move, or an up that ends a drag, returns
                    // true.
                    return isMoved;
                }
            });
        } catch (Exception e) {
            // Any failure while building or adding the overlay, such as a refused overlay
            // permission, ends up here, and remove then releases the player and the wake lock.
            e.printStackTrace();
            remove(context);
        }
    }

    public static void remove(Context context) {
        // A null context returns before anything is released, the wake lock included.
        if (context == null) return;
        try {
            if(videoPlayer != null){
                //释放资源
                videoPlayer.release();
                videoPlayer = null;
            }

            // isInit returns to true only when removeView succeeds. If it throws because the view
            // is not attached, the catch below runs and isInit stays false.
            if(windowManager != null && toucherLayout != null){
                windowManager.removeView(toucherLayout);
                isInit = true;

                // commit writes synchronously, so IS_PIP reads false as soon as remove returns.
                LiveUtils.shared_editor.putBoolean("IS_PIP",false).commit();
            }
        } catch (Exception e) {
            System.out.println("View=com.norlemex.illdvm.baijiacaifu.utils.MyFrameLayout not attached to window manager");
        } finally {
            // 释放一个持有着的唤醒锁
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    public static void setAnchor_name(String anchor_name) {
        LiveUtils.anchor_name = anchor_name;
    }

    public static void setHot_cover(String hot_cover) {
        LiveUtils.hot_cover = hot_cover;
    }

    public static void setHothit_isopen(String hothit_isopen) {
        LiveUtils.hothit_isopen = hothit_isopen;
    }

    public static void setRoom_id(String room_id) {
        LiveUtils.room_id = room_id;
    }

    public static void setStream(String stream) {
        LiveUtils.stream = stream;
    }

    public static void setTopApp(Context context) {
        // A null ActivityManager or task list leaves the app where it is.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfoList = null;

        if (am != null) {
            // Returns up to 100 tasks, most recent first. The loop moves the first one whose top
            // activity belongs to this package to the front, and only that one.
            taskInfoList = am.getRunningTasks(100);
        }

        if (taskInfoList != null) {
            //for in 遍历
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                ComponentName topActivity = taskInfo.topActivity;
                if (topActivity != null && topActivity.getPackageName().equals(context.getPackageName())) {
                    //第二个参数位flag , 直接设置0 即可
                    am.moveTaskToFront(taskInfo.id, 0);
                    //找到顶层即可 退出 for循环
                    break;
                }
            }
        }
    }

    public static void setWyim_roomid(String wyim_roomid) {
        LiveUtils.wyim_roomid = wyim_roomid;
    }

    public static void setYunxin_id(String yunxin_id) {
        LiveUtils.yunxin_id = yunxin_id;
    }
}
