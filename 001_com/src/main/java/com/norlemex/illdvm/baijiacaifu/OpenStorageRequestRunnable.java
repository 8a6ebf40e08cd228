/*
 * Shows the storage-permission explanation dialog for the update-button path and wires its confirm
 * button to OpenStorageConfirmListener. It is posted to a Handler rather than run inline in the
 * click.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;

class OpenStorageRequestRunnable implements Runnable {
    final OpenStorageClickListener clickListener;

    OpenStorageRequestRunnable(final OpenStorageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ShowMyTagFragmentDialog dialog = ShowMyTagFragmentDialog.newInstance(this.clickListener.runnable.listener.mainViewPager.context, "存储权限", "APP自动更新，将使用您的存储权限");
        dialog.setCancelable(false);
        dialog.setClickListener(new OpenStorageConfirmListener(this));
        // The fragment tag PushSwitch is the same one the notification prompt uses.
        dialog.show(this.clickListener.runnable.listener.mainViewPager.getSupportFragmentManager(), "PushSwitch");
    }
}
