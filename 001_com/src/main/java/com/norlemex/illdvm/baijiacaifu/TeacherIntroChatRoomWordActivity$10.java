package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$10 extends TeacherIntroChatRoomWordActivity.EditDelOneListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$10(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
