/*
 * Rebuilds the MainViewPager activity after resetting the stored position to 0.
 */
package com.norlemex.illdvm.baijiacaifu;

class ReCreateHandler extends MainViewPager.ReCreateListener {
    final MainViewPager mainViewPager;

    ReCreateHandler(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }

    @Override
    public void reCreate() {
        System.out.println("+++recreate+++");
        // commit writes synchronously, so the stored position is 0 before recreate runs.
        this.mainViewPager.preferencesEditor.putInt("position", 0).commit();
        this.mainViewPager.recreate();
    }
}
