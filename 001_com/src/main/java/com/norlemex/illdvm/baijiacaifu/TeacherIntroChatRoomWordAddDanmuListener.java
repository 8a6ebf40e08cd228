/*
 * Ties the activity's inner AddDanmuListener to the given activity; activity.super() supplies the
 * enclosing instance that inner class needs.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordAddDanmuListener extends TeacherIntroChatRoomWordActivity.AddDanmuListener {

	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordAddDanmuListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
