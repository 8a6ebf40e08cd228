/*
 * A MainViewPager.DismissListener tied to an update runnable. It overrides nothing, so the
 * inherited dismiss behaviour applies.
 */
package com.norlemex.illdvm.baijiacaifu;

class UpdateDismissListener extends MainViewPager.DismissListener {
    final VerUpdateRunnable runnable;

    UpdateDismissListener(final VerUpdateRunnable runnable) {
        runnable.listener.mainViewPager.super();
        this.runnable = runnable;
    }
}
