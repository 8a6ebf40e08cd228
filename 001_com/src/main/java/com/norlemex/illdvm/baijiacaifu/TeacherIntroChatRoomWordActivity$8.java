package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$8 extends TeacherIntroChatRoomWordActivity.CloseEditListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$8(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
