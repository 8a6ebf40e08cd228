package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class ScreenShotLong_Activity$2 implements Runnable {

	ScreenShotLong_Activity activity;

	
	/**
	 * Shows the saved-to-album toast; activity must be assigned before run is called.
	 */
	@Override
	public void run() {
		MyToast.showToast(activity.activityContext ,R.mipmap.ico_topup_succeed ,"已保存至相册" , 0);
		

	}
}
