/*
 * Shows the storage-permission explanation dialog for the install path and wires its confirm
 * button to UpdateStorageConfirmListener. UpdateDownloadClickListener posts it through a Handler.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;

class UpdateStorageRequestRunnable implements Runnable {
    final UpdateDownloadClickListener clickListener;

    UpdateStorageRequestRunnable(final UpdateDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ShowMyTagFragmentDialog dialog = ShowMyTagFragmentDialog.newInstance(this.clickListener.runnable.listener.mainViewPager.context, "存储权限", "APP自动更新，将使用您的存储权限");
        // Non-cancelable, so back presses and outside taps cannot dismiss it.
        dialog.setCancelable(false);
        dialog.setClickListener(new UpdateStorageConfirmListener(this));
        dialog.show(this.clickListener.runnable.listener.mainViewPager.getSupportFragmentManager(), "PushSwitch");
    }
}
