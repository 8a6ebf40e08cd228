package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class SelectedFragment$10 implements Runnable{
    SelectedFragment fragment;

    @Override
    public void run() {
        // fragment must be assigned before run(), since its context shows the toast.
        MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
    }
}
