/*
 * Binds each YunPing item into a row that shows the class plus title, the time and a rounded
 * thumbnail loaded by Glide, and opens PushDetailWapActivity with the item's URLs when the row is
 * tapped. The constructor stores the context that Glide and the intent use. It also opens the
 * "data" shared preferences into a static field, which every new instance overwrites.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.baijiacaifu.YunPing;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class PushListRecyclerViewAdapter2 extends BaseQuickAdapter<YunPing, BaseViewHolder> {
    public static SharedPreferences sharedPrefs;
    private Context context;

    public PushListRecyclerViewAdapter2(int layoutResId, List<YunPing> data, Context context) {
        super(layoutResId, data);
        this.context=context;
        // The preferences handle is static, so all instances share whichever handle the most
        // recently built adapter stored.
        sharedPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final YunPing item) {
            holder.setText(R.id.tv_des,item.getPushClass()+item.getPushTitle())
                    .setText(R.id.tv_time,item.getAddTime());
            // Only tv_des is shown for this adapter; tv_des1 in the same row layout stays hidden.
            holder.setVisible(R.id.tv_des,true)
                    .setVisible(R.id.tv_des1,false);
        ImageView imageView=holder.getView(R.id.pic);
        // If the image URL fails to load, the mipmap placeholder is shown instead; corners are
        // rounded with a radius of 10 pixels.
        Glide.with(context).load(item.getPushIsImgS()).apply(new RequestOptions().error(R.mipmap.img_home_exclusive_nol).transform(new RoundedCorners(10))).into(imageView);
        // The wap URL and the comment URL are kept as view tags next to the text those views
        // display.
        holder.setTag(R.id.tv_time,item.getWapUrl())
                .setTag(R.id.tv_des,item.getComment_Url());
        holder.setVisible(R.id.rl_teacher_lock,false);
        holder.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "3" travels with the URLs and the title; PushListViewPagerAdapter uses
                // the same extra keys and status, so the detail activity receives one intent shape
                // from both adapters.
                Intent intent = new Intent(context,PushDetailWapActivity.class);
                intent.putExtra("wap_detail_url",item.getWapDetailUrl());
                intent.putExtra("wap_url",item.getWapUrl());
                intent.putExtra("wap_title",item.getPushTitle());
                intent.putExtra("status","3");
                intent.putExtra("comment_url",item.getComment_Url());
                mContext.startActivity(intent);
            }
        });

    }

}
