/*
 * Steps progressBar from 0 through 100, one unit per 4 ms sleep, so a full run of 101 steps takes
 * about 404 ms.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.widget.ProgressBar;

class MainActivityProgressFillRunnable implements Runnable {
   ProgressBar progressBar;

   @Override
   public void run() {
      int progress = 0;

      while(true) {
         if (progress > 100) {
            return;
         }

         try {
            this.progressBar.setProgress(progress);
            Thread.sleep(4L);
            ++progress;
         } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt ends the fill early, leaving the bar at the last value set.
            return;
         }
      }
   }
}
