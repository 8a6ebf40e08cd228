package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

/**
 * fragment must be assigned before run, since the toast uses its context.
 */
class HeadLineCollectionFragment$6 implements Runnable {
    HeadLineCollectionFragment fragment;

    @Override
    public void run() {
        MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
    }

}
