package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordActivity$28 extends TeacherIntroChatRoomWordActivity.AddDanmuListener {

	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordActivity$28(TeacherIntroChatRoomWordActivity teacherintrochatroomwordactivity) {
        // The base listener is an inner class, so the activity is its outer instance.
        teacherintrochatroomwordactivity.super();
        activity = teacherintrochatroomwordactivity;
    }
}
