/*
 * Concrete subclass of WervikLevelS1Activity's inner FinishListener, bound to the given activity
 * instance.
 */
package com.norlemex.illdvm.baijiacaifu;

 class WervikLevelS1FinishListener extends WervikLevelS1Activity.FinishListener {

     WervikLevelS1FinishListener(WervikLevelS1Activity activity) {
         // The qualified super call supplies the enclosing instance that the inner superclass
         // requires.
         activity.super();
     }
 }
