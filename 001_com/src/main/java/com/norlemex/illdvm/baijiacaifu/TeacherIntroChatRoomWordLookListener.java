/*
 * Ties the inner LookListener to the given activity; activity.super() supplies the enclosing
 * instance required to build that inner class.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordLookListener extends TeacherIntroChatRoomWordActivity.LookListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordLookListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
