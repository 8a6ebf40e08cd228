/*
 * Binds teacher hot-shot entries in a BaseQuickAdapter list. convert sets the title, adding a
 * video icon span when the item has a video, along with the time and a rounded cover image. It
 * also chooses which title view and whether the lock overlay show. A row click follows the same
 * open and free flags: locked entries start TeacherIntroPayWebActivity with a URL read from the
 * "data" SharedPreferences, and all other entries start PushDetailWapActivity with the item's
 * detail URL, share path and title.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroPayWebActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.HotStrikeShotModel;

import java.util.List;

public class HotStrikeShot2Adapter extends BaseQuickAdapter<HotStrikeShotModel, BaseViewHolder> {
    private SharedPreferences preferences;
    private String debugInfo;


    public HotStrikeShot2Adapter(int layoutResId, List<HotStrikeShotModel> data, Context context) {
        super(layoutResId, data);
        // Click handlers read these preferences, so the file is opened once here.
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotStrikeShotModel item) {
        Log.v("TAG", "56==" + debugInfo);
        // Only an empty string means no video. A null video_src also takes the video branch,
        // because "".equals(null) is false.
        if (!"".equals(item.getVideo_src())) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_teacher_hot_video);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // The seven characters of "[video]" are a placeholder that the ImageSpan below
            // replaces with the video icon, which is why the span covers indices 0 to 7.
            SpannableString spannableString = new SpannableString("[video]" + item.getTitle());

            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_des, spannableString);
            RequestOptions options = new RequestOptions()
                    .transform(new GlideRoundTransform(mContext, 4));
            RequestOptions requestOptions = new RequestOptions();
            // Video entries show the fixed hot-cover image in pic_cover, with corners rounded by
            // GlideRoundTransform at 4.
            Glide.with(mContext).load(R.mipmap.img_teacher_hot_cover).apply(options).apply(requestOptions).into((ImageView) holder.getView(R.id.pic_cover));

            holder.setVisible(R.id.pic_cover, true);
        } else {
            holder.setText(R.id.tv_des, item.getTitle());
            // In BaseViewHolder, setGone with false sets the cover to GONE, so it takes no space.
            holder.setGone(R.id.pic_cover, false);
        }


        holder.setText(R.id.tv_des1, item.getTitle());
        // An entry is locked only when hothit_isopen is "0" and is_free is anything but "0". Then
        // the plain title tv_des1 and the lock overlay show and the spanned tv_des is hidden;
        // every other case shows tv_des alone. All three views are set in each branch, so recycled
        // rows lose their previous state.
        if ("0".equals(item.getHothit_isopen())) {
            if ("0".equals(item.getIs_free())) {
                holder.setVisible(R.id.tv_des, true);
                holder.setVisible(R.id.tv_des1, false);
                holder.setVisible(R.id.rl_teacher_lock, false);
            } else {
                holder.setVisible(R.id.tv_des, false);
                holder.setVisible(R.id.tv_des1, true);
                holder.setVisible(R.id.rl_teacher_lock, true);
            }
        } else {
            holder.setVisible(R.id.tv_des, true);
            holder.setVisible(R.id.tv_des1, false);
            holder.setVisible(R.id.rl_teacher_lock, false);
        }

        holder.setText(R.id.tv_time, item.getAddtime());

        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(this.mContext, 4));
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(this.mContext).load(item.getCover_img()).apply(options).apply(requestOptions).into((ImageView) holder.getView(R.id.pic));
        // The listener is reset on each bind and captures this item, so a recycled row opens its
        // current entry.
        holder.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(item.getHothit_isopen())) {
                    if ("0".equals(item.getIs_free())) {

                        Intent intent = new Intent(HotStrikeShot2Adapter.this.mContext, PushDetailWapActivity.class);
                        intent.putExtra("wap_detail_url", item.getHot_info());
                        intent.putExtra("wap_url", item.getShare_path());
                        intent.putExtra("wap_title", item.getTitle());
                        intent.putExtra("status", "hotstrikeshot");
                        HotStrikeShot2Adapter.this.mContext.startActivity(intent);

                    } else {
                        Intent intent = new Intent(HotStrikeShot2Adapter.this.mContext, TeacherIntroPayWebActivity.class);
                        Bundle bd = new Bundle();
                        // The pay page URL comes from the preference key getTeacherInfo_hot_cover,
                        // with "0" when the key is absent.
                        bd.putString("url", preferences.getString("getTeacherInfo_hot_cover", "0"));
                        intent.putExtras(bd);
                        HotStrikeShot2Adapter.this.mContext.startActivity(intent);
                    }
                } else {
                    // Open entries start the same detail screen with the same extras as the free
                    // case above.
                    Intent intent = new Intent(HotStrikeShot2Adapter.this.mContext, PushDetailWapActivity.class);
                    intent.putExtra("wap_detail_url", item.getHot_info());
                    intent.putExtra("wap_url", item.getShare_path());
                    intent.putExtra("wap_title", item.getTitle());
                    intent.putExtra("status", "hotstrikeshot");
                    HotStrikeShot2Adapter.this.mContext.startActivity(intent);

                }
            }
        });
    }
}
