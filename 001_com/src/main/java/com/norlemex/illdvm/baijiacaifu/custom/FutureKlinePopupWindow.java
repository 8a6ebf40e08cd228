package com.norlemex.illdvm.baijiacaifu.custom;

import android.widget.PopupWindow;

/**
 * PopupWindow with no behaviour of its own; touch listeners dismiss it.
 */
public class FutureKlinePopupWindow extends PopupWindow {

}
