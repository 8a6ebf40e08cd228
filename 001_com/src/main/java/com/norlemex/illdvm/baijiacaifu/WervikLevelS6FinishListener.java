package com.norlemex.illdvm.baijiacaifu;

 class WervikLevelS6FinishListener extends WervikLevelS6Activity.FinishListener {

     /**
      * activity.super() makes the given activity the enclosing instance of the inner
      * FinishListener.
      */
     WervikLevelS6FinishListener(WervikLevelS6Activity activity) {
         activity.super();
     }
 }
