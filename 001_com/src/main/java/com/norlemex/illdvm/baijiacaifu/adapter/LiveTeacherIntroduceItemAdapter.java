/*
 * Binds one row of a schedule list with BaseQuickAdapter: the start time, name and anchor name
 * come from the model, and the row is then styled by its status string. Status "1" turns all three
 * texts red and shows a playing image loaded with Glide. "0" greys the texts and hides the image,
 * and "2" uses dark text and hides the image.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.LiveTeacherIntroduceModel;

import java.util.List;

/**
 * 授课计划 item
 *
 */
public class LiveTeacherIntroduceItemAdapter extends BaseQuickAdapter<LiveTeacherIntroduceModel, BaseViewHolder> {

    private Context context;

    public LiveTeacherIntroduceItemAdapter(int layoutResId, List<LiveTeacherIntroduceModel> data, Context context) {
        super(layoutResId, data);
        // The context is kept only so convert can hand it to Glide.
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, LiveTeacherIntroduceModel item) {

        helper.setText(R.id.tv_start_time, item.getStart_time());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_anchor_name, item.getAnchor_name());

        // Any status other than "0", "1" or "2" sets no colour or visibility, so a recycled row
        // keeps the styling it was last bound with.
        if ("1".equals(item.getStatus())) {
            helper.setTextColor(R.id.tv_start_time, Color.parseColor("#FF5151"));
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF5151"));
            helper.setTextColor(R.id.tv_anchor_name, Color.parseColor("#FF5151"));

            helper.setVisible(R.id.iv_play_style, true);
            // The image is loaded again on every bind of a status "1" row; rows with another
            // status only hide the view and do not clear it.
            Glide.with(context).load(R.drawable.img_pavilion_market_playing).into((ImageView)helper.getView(R.id.iv_play_style));

        } else if ("0".equals(item.getStatus())) {
            helper.setTextColor(R.id.tv_start_time, Color.parseColor("#888888"));
            helper.setTextColor(R.id.tv_name, Color.parseColor("#888888"));
            helper.setTextColor(R.id.tv_anchor_name, Color.parseColor("#888888"));

            helper.setVisible(R.id.iv_play_style, false);

        } else if ("2".equals(item.getStatus())) {
            helper.setTextColor(R.id.tv_start_time, Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_anchor_name, Color.parseColor("#333333"));

            helper.setVisible(R.id.iv_play_style, false);

        }
    }
}
