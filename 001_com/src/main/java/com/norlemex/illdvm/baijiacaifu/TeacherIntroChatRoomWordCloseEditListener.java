/*
 * Binds the inner CloseEditListener to the given activity; the qualified super call provides the
 * outer instance the inner class requires.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordCloseEditListener extends TeacherIntroChatRoomWordActivity.CloseEditListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordCloseEditListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
