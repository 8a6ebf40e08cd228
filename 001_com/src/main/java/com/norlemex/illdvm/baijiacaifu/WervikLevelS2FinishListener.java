/*
 * Concrete subclass of WervikLevelS2Activity's inner FinishListener, bound to the given activity
 * instance.
 */
package com.norlemex.illdvm.baijiacaifu;

class WervikLevelS2FinishListener extends WervikLevelS2Activity.FinishListener {

WervikLevelS2FinishListener(WervikLevelS2Activity activity) {
        activity.super();
        }
        }
