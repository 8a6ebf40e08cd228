/*
 * Binds VideoListInNoteModel items into layoutResId rows showing a cover image, name, viewer count
 * and description. The two BGANinePhotoLayout.Delegate callbacks have empty bodies, so taps
 * reported to this adapter through a nine-photo layout do nothing.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoListInNoteModel;

import java.util.List;

public class NoteBookFragmentVideoAdapter extends BaseQuickAdapter<VideoListInNoteModel, BaseViewHolder>
        implements BGANinePhotoLayout.Delegate {
    public NoteBookFragmentVideoAdapter(int layoutResId, @Nullable List<VideoListInNoteModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInNoteModel item) {
        // Glide shows buy_img_nor while the image from getImg is loading, then puts the image in
        // R.id.img.
        Glide.with(mContext).load(item.getImg()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor)).into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.txt_name, item.getVideo_name());
        // The count is followed by 人已观看, so 120 shows as "120人已观看".
        helper.setText(R.id.txt_number, item.getVideo_play_num() + "人已观看");
        helper.setText(R.id.txt_content, item.getVideo_des());
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View itemView, int position, String model, List<String> models) {

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }
}
