/*
 * Runs when the user confirms the storage-permission explanation on the install path. It requests
 * MANAGE_EXTERNAL_STORAGE and sends the result to UpdateStoragePermissionCallback.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;

class UpdateStorageConfirmListener implements ShowMyTagFragmentDialog.btnClickListener {
    final UpdateStorageRequestRunnable request;

    UpdateStorageConfirmListener(final UpdateStorageRequestRunnable request) {
        this.request = request;
    }

    @Override
    public void onConfirm() {
        XXPermissions.with(this.request.clickListener.runnable.listener.mainViewPager.context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new UpdateStoragePermissionCallback(this));
    }
}
