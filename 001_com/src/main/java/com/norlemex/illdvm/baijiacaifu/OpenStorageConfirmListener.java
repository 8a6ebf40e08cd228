/*
 * Runs when the user confirms the storage-permission explanation dialog. It asks XXPermissions for
 * MANAGE_EXTERNAL_STORAGE and routes the result to OpenStoragePermissionCallback, which can start
 * the download.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;

class OpenStorageConfirmListener implements ShowMyTagFragmentDialog.btnClickListener {
    final OpenStorageRequestRunnable request;

    OpenStorageConfirmListener(final OpenStorageRequestRunnable request) {
        this.request = request;
    }

    @Override
    public void onConfirm() {
        XXPermissions.with(this.request.clickListener.runnable.listener.mainViewPager.context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OpenStoragePermissionCallback(this));
    }
}
