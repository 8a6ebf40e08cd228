package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$14 extends TeacherIntroChatRoomWordActivity.LookListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$14(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
