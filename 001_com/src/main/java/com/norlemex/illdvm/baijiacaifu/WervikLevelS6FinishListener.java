/*
 * Subclass of WervikLevelS6Activity's inner FinishListener whose finishActivity calls finish on
 * the activity passed to its constructor.
 */
package com.norlemex.illdvm.baijiacaifu;

 class WervikLevelS6FinishListener extends WervikLevelS6Activity.FinishListener {

     final WervikLevelS6Activity activity;

     WervikLevelS6FinishListener(WervikLevelS6Activity activity) {
         activity.super();
         // Kept in a field because this top-level class cannot name the enclosing instance given
         // to activity.super().
         this.activity = activity;
     }

     @Override
     public void finishActivity() {
         activity.finish();
     }
 }
