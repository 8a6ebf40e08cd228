package com.norlemex.illdvm.baijiacaifu.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ImageView;

/**
 * 引导页
 */

public class GuideViewUtil {
    /**
     * State read and updated by the guide click handler. preferences receives the finished
     * screen's class name.
     */
    SharedPreferences preferences;
    ImageView guideImage;
    int guideImageRes;
    Activity activity;
}
