package com.norlemex.illdvm.baijiacaifu.widget;

import android.widget.PopupWindow;

/**
 * Declares no members. The listener classes in this package hold a reference to it.
 */
public class BaZhenAlertPopup extends PopupWindow {

}
