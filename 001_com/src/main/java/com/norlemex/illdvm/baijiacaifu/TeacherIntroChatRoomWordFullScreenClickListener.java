/*
 * Handles a click on the live full-screen control: it pauses the activity's video player if it is
 * playing or buffering, then opens Live2022FullVideoActivity after 500 ms. The stream URL and a
 * "from" tag are added to the bundle given at construction.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;

class TeacherIntroChatRoomWordFullScreenClickListener implements OnVideoLive2022Listener {
	
	final TeacherIntroChatRoomWordActivity activity;
	final Bundle bundle;

	TeacherIntroChatRoomWordFullScreenClickListener(TeacherIntroChatRoomWordActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

	@Override
    public void onLive2022Click() {
        Log.v("TAG", "跳转全屏====");
        if (activity.videoPlayer != null) {
            if (activity.videoPlayer.isPlaying() || activity.videoPlayer.isBufferingPlaying()) {
            	activity.videoPlayer.pause();
            }
        }
        // The Handler posts to the current thread's Looper. The same bundle is changed on every
        // click, so "stream" and "from" are overwritten each time.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {   
                bundle.putString("stream", activity.streamUrl);
                bundle.putString("from", "TeacherIntroChatRoomWordActivity");
                activity.startPage(Live2022FullVideoActivity.class, bundle);
            }
        }, 500L);
    }
}
