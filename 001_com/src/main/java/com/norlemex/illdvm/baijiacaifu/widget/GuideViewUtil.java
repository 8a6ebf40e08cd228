/*
 * Walks a full-screen guide image through a fixed sequence of pictures, one per tap, then removes
 * it and records that the guide was finished. GuideStepClickListener reads and writes the outer
 * object's image, current resource id, preferences and activity. It installs a new click listener
 * on the image for each later step. Its guideView and parent fields must be set before the first
 * click, because onClick dereferences both without a check.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 引导页
 */

public class GuideViewUtil {
    SharedPreferences preferences;
    ImageView guideImage;
    int guideImageRes;
    Activity activity;

    /**
     * 引导页
     */

    static class GuideStepClickListener implements android.view.View.OnClickListener {
        GuideViewUtil guideView;
        FrameLayout parent;

        @Override
        public void onClick(View view) {
            // Three steps: img_help_detailsshengsi, then img_help_detailshongse, then
            // img_help_detailsbazhen, then removal. Each nested listener checks guideImageRes, so
            // a tap only advances from the step that listener was installed for.
            if (guideView.guideImageRes == R.mipmap.img_help_detailsshengsi) {
                guideView.guideImage.setImageResource(R.mipmap.img_help_detailshongse);
                guideView.guideImageRes = R.mipmap.img_help_detailshongse;
                guideView.guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guideView.guideImageRes == R.mipmap.img_help_detailshongse) {
                            // Removing and re-adding the image makes it the last child of the
                            // FrameLayout, so it is drawn above the other children.
                            parent.removeView(guideView.guideImage);
                            guideView.guideImage.setImageResource(R.mipmap.img_help_detailsbazhen);
                            guideView.guideImageRes = R.mipmap.img_help_detailsbazhen;
                            parent.addView(guideView.guideImage);
                            guideView.guideImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (guideView.guideImageRes == R.mipmap.img_help_detailsbazhen) {
                                        parent.removeView(guideView.guideImage);
                                        // commit() writes synchronously. The single "Guide" key
                                        // holds the class name of the activity whose guide
                                        // finished last, overwriting any earlier value.
                                        guideView.preferences.edit().putString("Guide", guideView.activity.getClass().getName()).commit();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Two steps: img_help_consultant, then img_help_consultant2, then removal.
                if (guideView.guideImageRes == R.mipmap.img_help_consultant) {
                    guideView.guideImage.setImageResource(R.mipmap.img_help_consultant2);
                    guideView.guideImageRes = R.mipmap.img_help_consultant2;
                    guideView.guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (guideView.guideImageRes == R.mipmap.img_help_consultant2) {
                                parent.removeView(guideView.guideImage);
                                guideView.preferences.edit().putString("Guide", guideView.activity.getClass().getName()).commit();
                            }
                        }
                    });
                } else {
                    // Any other starting image is removed and recorded on the first tap.
                    parent.removeView(guideView.guideImage);
                    guideView.preferences.edit().putString("Guide", guideView.activity.getClass().getName()).commit();
                }
            }
        }
    }
}
