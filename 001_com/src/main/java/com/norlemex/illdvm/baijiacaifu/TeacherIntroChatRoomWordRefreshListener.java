/*
 * Binds the inner RefreshListener to the given activity, whose activity.super() call supplies the
 * enclosing instance an inner class needs.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordRefreshListener extends TeacherIntroChatRoomWordActivity.RefreshListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordRefreshListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
