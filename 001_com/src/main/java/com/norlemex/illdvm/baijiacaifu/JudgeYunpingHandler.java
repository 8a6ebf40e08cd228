/*
 * Ties a JudgeYunpingListener to its MainViewPager. judgeYunping has an empty body, so calling it
 * does nothing.
 */
package com.norlemex.illdvm.baijiacaifu;

class JudgeYunpingHandler extends MainViewPager.JudgeYunpingListener {
    final MainViewPager mainViewPager;

    JudgeYunpingHandler(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }

    @Override
    public void judgeYunping() {
    }
}
