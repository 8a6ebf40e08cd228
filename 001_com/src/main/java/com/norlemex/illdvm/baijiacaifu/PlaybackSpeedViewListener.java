/*
 * Binds the rows of a bottom playback-speed dialog. It marks the row that matches the stored
 * SPEED_SHARE_VAL string, and a tap on a row sets that rate on the activity's videoPlayer, stores
 * the same string and dismisses the dialog. Both fields must be set before the dialog calls
 * bindView, because every branch and listener dereferences them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.shaohui.bottomdialog.BottomDialog;

/**
     * 弹出播放速度选择框
     */
    class PlaybackSpeedViewListener implements BottomDialog.ViewListener {
        /**
         * Supplies videoPlayer, preferences and editor, so it must be non-null when bindView runs
         * and whenever a row is tapped.
         */
        TeacherAlbumInfoVideoListActivity2 activity;
        /**
         * Dismissed after any speed row or the cancel row is tapped.
         */
        BottomDialog dialog;
        @Override
        public void bindView(View view) {
            // Each speed has a row, a label and a mark image looked up here, and the row and label
            // views are used below without null checks.
            RelativeLayout speed_3x = ((RelativeLayout) view.findViewById(R.id.rl_speed3));
            RelativeLayout speed_2x = ((RelativeLayout) view.findViewById(R.id.rl_speed2));
            RelativeLayout speed_1_5x = ((RelativeLayout) view.findViewById(R.id.rl_speed15));
            RelativeLayout speed_1_25x = ((RelativeLayout) view.findViewById(R.id.rl_speed125));
            RelativeLayout speed_1x = ((RelativeLayout) view.findViewById(R.id.rl_speed1));
            TextView tv_speed_3x = (TextView) view.findViewById(R.id.tv_speed3);
            TextView tv_speed_2x = ((TextView) view.findViewById(R.id.tv_speed2));
            TextView tv_speed_1_5x = ((TextView) view.findViewById(R.id.tv_speed15));
            TextView tv_speed_1_25x = ((TextView) view.findViewById(R.id.tv_speed125));
            TextView tv_speed_1x = ((TextView) view.findViewById(R.id.tv_speed1));
            ImageView iv_speed_3x = (ImageView) view.findViewById(R.id.iv_speed3);
            ImageView iv_speed_2x = ((ImageView) view.findViewById(R.id.iv_speed2));
            ImageView iv_speed_1_5x = ((ImageView) view.findViewById(R.id.iv_speed15));
            ImageView iv_speed_1_25x = ((ImageView) view.findViewById(R.id.iv_speed125));
            ImageView iv_speed_1x = ((ImageView) view.findViewById(R.id.iv_speed1));
            // Only the row whose string equals the stored value exactly gets red text and its mark
            // shown. The default "1.0" covers a missing key, while a value such as "1.50" matches
            // no branch, so no row is marked.
            if ("3.0".equals(activity.preferences.getString("SPEED_SHARE_VAL","1.0"))) {
                tv_speed_3x.setTextColor(Color.parseColor("#ea4444"));
                iv_speed_3x.setVisibility(View.VISIBLE);
            } else if ("2.0".equals(activity.preferences.getString("SPEED_SHARE_VAL","1.0"))) {
                tv_speed_2x.setTextColor(Color.parseColor("#ea4444"));
                iv_speed_2x.setVisibility(View.VISIBLE);
            } else if ("1.5".equals(activity.preferences.getString("SPEED_SHARE_VAL","1.0"))) {
                tv_speed_1_5x.setTextColor(Color.parseColor("#ea4444"));
                iv_speed_1_5x.setVisibility(View.VISIBLE);
            } else if ("1.25".equals(activity.preferences.getString("SPEED_SHARE_VAL","1.0"))) {
                tv_speed_1_25x.setTextColor(Color.parseColor("#ea4444"));
                iv_speed_1_25x.setVisibility(View.VISIBLE);
            } else if ("1.0".equals(activity.preferences.getString("SPEED_SHARE_VAL","1.0"))) {
                tv_speed_1x.setTextColor(Color.parseColor("#ea4444"));
                iv_speed_1x.setVisibility(View.VISIBLE);
            }
            // Cancel only dismisses, leaving the current speed and the stored string as they were.
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
            // Each row handler writes the float and its string form together. bindView compares
            // strings, so a new speed needs a branch above and the same text here, e.g. 1.25F with
            // "1.25".
            speed_3x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.videoPlayer.setSpeed(3.0F);
                    // commit writes synchronously, so a reopened dialog marks this row.
                    activity.editor.putString("SPEED_SHARE_VAL", "3.0").commit();// 当前播放速度
                    dialog.dismiss();
                }
            });
            speed_2x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.videoPlayer.setSpeed(2.0F);
                    activity.editor.putString("SPEED_SHARE_VAL", "2.0").commit();// 当前播放速度
                    dialog.dismiss();
                }
            });
            speed_1_5x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.videoPlayer.setSpeed(1.5F);
                    activity.editor.putString("SPEED_SHARE_VAL", "1.5").commit();// 当前播放速度
                    dialog.dismiss();
                }
            });
            speed_1_25x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.videoPlayer.setSpeed(1.25F);
                    activity.editor.putString("SPEED_SHARE_VAL", "1.25").commit();// 当前播放速度
                    dialog.dismiss();
                }
            });
            speed_1x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.videoPlayer.setSpeed(1.0F);
                    activity.editor.putString("SPEED_SHARE_VAL", "1.0").commit();// 当前播放速度
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
