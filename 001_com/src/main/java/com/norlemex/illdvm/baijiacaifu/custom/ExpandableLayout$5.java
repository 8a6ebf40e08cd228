package com.norlemex.illdvm.baijiacaifu.custom;

/**
 * Releases the click lock on outerLayout when run.
 */
class ExpandableLayout$5 implements Runnable {

    ExpandableLayout outerLayout;

    @Override
    public void run() {
        outerLayout.clickLocked = false;
    }
}
