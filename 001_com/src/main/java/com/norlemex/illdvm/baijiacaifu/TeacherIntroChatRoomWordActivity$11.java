package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$11 extends TeacherIntroChatRoomWordActivity.JudgeEmojiVisiListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$11(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
