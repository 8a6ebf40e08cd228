/*
 * Ties a MainViewPager.GoHangQingListener to its outer MainViewPager. It overrides nothing, so the
 * inherited behaviour applies.
 */
package com.norlemex.illdvm.baijiacaifu;

class GoHangQingHandler extends MainViewPager.GoHangQingListener {
    final MainViewPager mainViewPager;

    GoHangQingHandler(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }
}
