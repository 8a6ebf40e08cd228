package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class TeacherIntroChatRoomWordActivity$12 extends TeacherIntroChatRoomWordActivity.IsPlayListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$12(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }

	/**
	 * Resumes the player when there is one. The seek bar and time label are hidden either way, so
	 * both must be non-null.
	 */
	@Override
    public void onPlayStarted() {
        if (activity.videoPlayer != null) {
        	activity.videoPlayer.start();
        }
        activity.seekBar.setVisibility(View.GONE);
        activity.timeTextView.setVisibility(View.GONE);
    }
}
