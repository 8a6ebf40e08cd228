/*
 * Adapter that forwards the step number of each quick-method callback unchanged to
 * MainActivity.runQuickStep on the bound activity.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityQuickStepListener extends MainActivity.QuickMethodListener {
   final MainActivity activity;

   MainActivityQuickStepListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onQuickMethod(int step) {
      this.activity.runQuickStep(step);
   }
}
