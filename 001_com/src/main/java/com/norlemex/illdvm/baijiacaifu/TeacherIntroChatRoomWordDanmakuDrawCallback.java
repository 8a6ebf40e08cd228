package com.norlemex.illdvm.baijiacaifu;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class TeacherIntroChatRoomWordDanmakuDrawCallback implements DrawHandler.Callback {
	
	TeacherIntroChatRoomWordActivity activity;
	
	@Override
	public void drawingFinished() {
	    
	}

	/**
	 * Marks the danmaku view as prepared before calling start() on it. The other callbacks are empty.
	 */
	@Override
	public void prepared() {
		activity.danmakuPrepared = true;
		activity.danmakuView.start();
	}

	@Override
	public void danmakuShown(BaseDanmaku basedanmaku) {
	    
	}

	@Override
	public void updateTimer(DanmakuTimer danmakutimer) {
	    
	}
}
