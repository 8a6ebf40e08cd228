/*
 * Binds the inner JudgeEmojiVisiListener to the given activity; the qualified super call supplies
 * the outer instance that inner class must have.
 */
package com.norlemex.illdvm.baijiacaifu;

class TeacherIntroChatRoomWordJudgeEmojiVisiListener extends TeacherIntroChatRoomWordActivity.JudgeEmojiVisiListener {
	
	final TeacherIntroChatRoomWordActivity activity;

	TeacherIntroChatRoomWordJudgeEmojiVisiListener(TeacherIntroChatRoomWordActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
