package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$13 extends TeacherIntroChatRoomWordActivity.IsOutListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$13(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
