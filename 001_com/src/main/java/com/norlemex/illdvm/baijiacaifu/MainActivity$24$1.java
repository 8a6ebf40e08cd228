package com.norlemex.illdvm.baijiacaifu;

import org.json.JSONObject;

class MainActivity$24$1 implements Runnable {
   final MainActivity$24 listener;
   final JSONObject json;

   MainActivity$24$1(MainActivity$24 listener, JSONObject json) {
      this.listener = listener;
      this.json = json;
   }

   @Override
   public void run() {
      IsPopFragmentDialog dialog = IsPopFragmentDialog.createFromJson(this.json);
      // Not cancelable, so a back press or an outside touch cannot dismiss it; the user must act
      // inside it.
      dialog.setCancelable(false);
      dialog.show(this.listener.activity.getActivity().getSupportFragmentManager(), "PushSwitch");
   }
}
