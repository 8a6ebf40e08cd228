package com.norlemex.illdvm.baijiacaifu;

/**
 * Listener stored in the static finishListener field, tied to one activity instance.
 */
class FourCatsActivity$1 extends FourCatsActivity.FinishListener {
   final FourCatsActivity activity;

   FourCatsActivity$1(FourCatsActivity activity) {
      // Because FinishListener is an inner class, its constructor has to be called through an
      // enclosing activity.
      activity.super();
      this.activity = activity;
   }
}
