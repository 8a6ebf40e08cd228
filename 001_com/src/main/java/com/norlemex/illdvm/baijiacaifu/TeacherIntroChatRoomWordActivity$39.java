package com.norlemex.illdvm.baijiacaifu;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class TeacherIntroChatRoomWordActivity$39 implements DrawHandler.Callback {
	
	TeacherIntroChatRoomWordActivity activity;
	
	@Override
	public void b() {
	    
	}

	/**
	 * Marks the danmaku view as prepared before calling D() on it. The other callbacks are empty.
	 */
	@Override
	public void d() {
		activity.danmakuPrepared = true;
		activity.danmakuView.D();
	}

	@Override
	public void e(BaseDanmaku basedanmaku) {
	    
	}

	@Override
	public void g(DanmakuTimer danmakutimer) {
	    
	}
}
