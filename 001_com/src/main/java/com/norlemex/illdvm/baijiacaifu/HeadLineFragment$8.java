package com.norlemex.illdvm.baijiacaifu;

import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

        class HeadLineFragment$8 implements Runnable {
            HeadLineFragment fragment;

            @Override
            public void run() {
                MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", Toast.LENGTH_SHORT);
            }
        }
