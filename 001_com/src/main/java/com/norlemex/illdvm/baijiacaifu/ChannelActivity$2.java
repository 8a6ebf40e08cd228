package com.norlemex.illdvm.baijiacaifu;

import android.view.animation.Animation;

class ChannelActivity$2 implements Animation.AnimationListener {
                ChannelActivity activity;

                @Override
                public void onAnimationStart(Animation animation) {
                    activity.animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.animating = false;
                }
            }
