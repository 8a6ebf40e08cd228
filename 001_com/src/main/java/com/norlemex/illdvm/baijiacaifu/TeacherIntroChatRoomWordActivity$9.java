package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$9 extends TeacherIntroChatRoomWordActivity.RefreshListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$9(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
