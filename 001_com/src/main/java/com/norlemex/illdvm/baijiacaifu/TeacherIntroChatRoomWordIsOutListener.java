/*
 * Ties the inner IsOutListener to the given activity; activity.super() supplies the enclosing
 * instance the inner superclass needs to be built.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordIsOutListener extends TeacherIntroChatRoomWordActivity.IsOutListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordIsOutListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
