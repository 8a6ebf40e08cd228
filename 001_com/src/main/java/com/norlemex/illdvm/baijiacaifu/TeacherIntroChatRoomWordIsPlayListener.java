/*
 * When playback starts, starts the activity's video player if there is one and hides the seek bar
 * and time text.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class TeacherIntroChatRoomWordIsPlayListener extends TeacherIntroChatRoomWordActivity.IsPlayListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordIsPlayListener(TeacherIntroChatRoomWordActivity activity) {
        // IsPlayListener is an inner class of the activity, so it needs this enclosing instance.
        activity.super();
        this.activity = activity;
    }

	@Override
    public void onPlayStarted() {
        if (activity.videoPlayer != null) {
        	activity.videoPlayer.start();
        }
        activity.seekBar.setVisibility(View.GONE);
        activity.timeTextView.setVisibility(View.GONE);
    }
}
