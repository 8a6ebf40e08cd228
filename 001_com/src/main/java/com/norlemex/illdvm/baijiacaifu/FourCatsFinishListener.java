/*
 * Binds an empty FinishListener to the given FourCatsActivity through activity.super(), keeping a
 * reference to that activity.
 */
package com.norlemex.illdvm.baijiacaifu;

class FourCatsFinishListener extends FourCatsActivity.FinishListener {
   final FourCatsActivity activity;

   FourCatsFinishListener(FourCatsActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
