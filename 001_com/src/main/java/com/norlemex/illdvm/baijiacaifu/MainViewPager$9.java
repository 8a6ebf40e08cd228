package com.norlemex.illdvm.baijiacaifu;

class MainViewPager$9 extends MainViewPager.PushSwitchListener {
	final MainViewPager mainViewPager;

	MainViewPager$9(MainViewPager pager) {
		// Inner superclass: the enclosing MainViewPager instance must be passed explicitly.
		pager.super();
		this.mainViewPager = pager;
	}
}
