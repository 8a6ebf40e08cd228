/*
 * Shows a teacher's past live sessions as cards sized from the screen width, each
 * TeacherPlayBackModel giving a rounded cover, a duration text and a title. Tapping a card opens
 * TeacherLivePlaybackDetailActivity with its playback_id. When finishAfterOpen is 1 and the
 * adapter's context is itself that detail activity, the current screen is finished after the new
 * one starts. Opening another playback from a detail page therefore replaces that page instead of
 * stacking a new one on top.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherLivePlaybackDetailActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.TeacherPlayBackModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

public class TeacherPlayBackFragmentAdapter extends BaseQuickAdapter<TeacherPlayBackModel, BaseViewHolder> {

    private Context context;
    /**
     * Only the value 1 finishes the host screen; any other value keeps it open.
     */
    private int finishAfterOpen;

    //构造函数传入布局文件，链表数据和上下文
    public TeacherPlayBackFragmentAdapter(int layoutResId, List<TeacherPlayBackModel> data, Context context, int finishAfterOpen) {
        super(layoutResId, data);
        this.context = context;
        this.finishAfterOpen = finishAfterOpen;
    }

    //重写方法
    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, final TeacherPlayBackModel item) {

        RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.buy_img_nor);

        // For example, a screen value of 400 yields width 180 and height 108 in dp before dip2px
        // converts them.
        int marginDp = 40;
        int allWidth = MyUtils.getAndroiodScreenProperty(context) - marginDp;
        int width = allWidth / 2;
        int height = width * 3 / 5;
        Log.v("TAG", "100===" + width + ";" + height);
        RelativeLayout rela_bamain = helper.getView(R.id.rela_bamain);
        // The casts require the card to sit in a LinearLayout and the cover in a RelativeLayout.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rela_bamain.getLayoutParams();
        para.width = DensityUtil.dip2px(context, width);
        para.height = DensityUtil.dip2px(context, height);
        rela_bamain.setLayoutParams(para);

        ImageView img_bg = helper.getView(R.id.img_bg);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) img_bg.getLayoutParams();
        imageParams.width = DensityUtil.dip2px(context, width);
        imageParams.height = DensityUtil.dip2px(context, height);
        img_bg.setLayoutParams(imageParams);

        helper.setText(R.id.tv_time, item.getDuration_his());
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_live_teacherphoto)
                .transform(new GlideRoundTransform(context, 4));

        Glide.with(context).load(item.getCover()).apply(options).into(img_bg);

        helper.setText(R.id.txt_title, item.getTitle());
        helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherLivePlaybackDetailActivity.class);
                intent.putExtra("playback_id", item.getPlayback_id());
                context.startActivity(intent);

                // startActivity runs first, while the context is still live. The instance check
                // keeps the cast from failing when the adapter is hosted by any other context.
                if(finishAfterOpen == 1){
                    if (TeacherLivePlaybackDetailActivity.class.isInstance(context)) {
                        ((TeacherLivePlaybackDetailActivity) context).finish();
                    }
                }
            }
        });


    }
}
