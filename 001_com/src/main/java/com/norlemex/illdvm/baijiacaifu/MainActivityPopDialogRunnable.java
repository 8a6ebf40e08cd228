/*
 * Runs from the handler to build an IsPopFragmentDialog from the captured JSON and show it through
 * the activity's fragment manager.
 */
package com.norlemex.illdvm.baijiacaifu;

import org.json.JSONObject;

class MainActivityPopDialogRunnable implements Runnable {
   final MainActivityPopDialogListener listener;
   final JSONObject json;

   MainActivityPopDialogRunnable(MainActivityPopDialogListener listener, JSONObject json) {
      this.listener = listener;
      this.json = json;
   }

   @Override
   public void run() {
      IsPopFragmentDialog dialog = IsPopFragmentDialog.createFromJson(this.json);
      // Back presses and outside taps cannot close this dialog.
      dialog.setCancelable(false);
      dialog.show(this.listener.activity.getActivity().getSupportFragmentManager(), "PushSwitch");
   }
}
