package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class HeadLineInfoActivity$7 implements Runnable {
	HeadLineInfoActivity activity;

	@Override
	public void run() {
		// Reads activity.context, so activity must be set before this runs.
		MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "已保存至相册", android.widget.Toast.LENGTH_SHORT);
	}
}
