/*
 * Concrete subclass of WervikLevelS4HistoryActivity's inner FinishListener, bound to the activity
 * passed to its constructor.
 */
package com.norlemex.illdvm.baijiacaifu;

class WervikLevelS4HistoryFinishListener extends WervikLevelS4HistoryActivity.FinishListener {

WervikLevelS4HistoryFinishListener(WervikLevelS4HistoryActivity activity) {
        activity.super();
        }
        }
