/*
 * Runnable that shows the "已保存至相册" (saved to album) success toast using the held activity's
 * context.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class SaveSuccessToast implements Runnable {
    @Override
    public void run() {
        MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
    }

    BaseActivityNoNight activity;
}
