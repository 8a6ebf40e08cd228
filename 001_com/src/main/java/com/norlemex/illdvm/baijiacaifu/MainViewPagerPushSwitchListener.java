/*
 * Binds a PushSwitchListener to the given MainViewPager, which becomes its enclosing instance, and
 * keeps a reference to that pager.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainViewPagerPushSwitchListener extends MainViewPager.PushSwitchListener {
	final MainViewPager mainViewPager;

	MainViewPagerPushSwitchListener(MainViewPager pager) {
		pager.super();
		this.mainViewPager = pager;
	}
}
