/*
 * Binds the inner EditDelOneListener to the given activity, whose activity.super() call supplies
 * the enclosing instance an inner class needs.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordEditDelOneListener extends TeacherIntroChatRoomWordActivity.EditDelOneListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordEditDelOneListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
