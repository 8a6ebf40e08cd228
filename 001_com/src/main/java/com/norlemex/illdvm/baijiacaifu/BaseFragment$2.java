package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class BaseFragment$2 implements Runnable {
    BaseFragment fragment;
    @Override
    public void run(){
        MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
    }
}
