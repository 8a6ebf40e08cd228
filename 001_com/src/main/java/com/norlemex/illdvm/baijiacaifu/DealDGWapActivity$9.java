package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

class DealDGWapActivity$9 implements ActionSheetDialog.OnSheetItemClickListener{
		@Override
		public void onItemClick(int which) {

		}
	}
