/*
 * Binds each TeacherAlbumModel to a list row: it loads the cover into the pic view with Glide,
 * using a placeholder and GlideRoundTransform for rounded corners, and fills the title,
 * description, time, price and subscriber-count texts. A tap on the row opens
 * TeacherAlbumInfoVideoListActivity with the album, anchor and first-item ids, but only when the
 * item's show type is "0". The constructor keeps the list it passes to the base adapter so that
 * convert can tell which row is last. It also reassigns the static dataPreferences, so every
 * instance shares the one set by the most recent construction.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherAlbumInfoVideoListActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.TeacherAlbumModel;

import java.util.List;

public class TeacherAlbumFragmentAdapter extends BaseQuickAdapter<TeacherAlbumModel, BaseViewHolder> {
    public static SharedPreferences dataPreferences;
    private Context context;
    List<TeacherAlbumModel> albums;

    //构造函数传入布局文件，链表数据和上下文
    public TeacherAlbumFragmentAdapter(int layoutResId, List<TeacherAlbumModel> data, Context context) {
        super(layoutResId, data);
        this.albums = data;
        this.context = context;
        dataPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    //重写方法
    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, final TeacherAlbumModel item) {

        ImageView img_bg = helper.getView(R.id.pic);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_live_teacherphoto)
                .transform(new GlideRoundTransform(context, 4));
        Glide.with(context).load(item.getCover_img()).apply(options).into(img_bg);

        helper.setText(R.id.txt_title, item.getAlbum_name());
        helper.setText(R.id.tv_con, item.getAlbum_des());
        helper.setText(R.id.tv_time, item.getAddtime());
        helper.setText(R.id.tv_money, item.getMoney());
        helper.setText(R.id.subscribe_num, "丨 "+item.getSubscribe_num());

        helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show_type is compared against string literals, so any other value, including
                // null, opens nothing.
                if("0".equals(item.getShow_type())){
                    Bundle data = new Bundle();
                    data.putString("album_id", item.getAlbum_id());
                    data.putString("anchor_id", item.getAnchor_id());
                    data.putString("id", item.getFirst_id());
                    data.putString("series_name",  item.getAlbum_name());
                    Intent intent = new Intent(context, TeacherAlbumInfoVideoListActivity.class);
                    intent.putExtras(data);
                    context.startActivity(intent);
                }else if("1".equals(item.getShow_type())){
                }

            }
        });
        // Only the row at the last index of albums shows ll_bottom. Both branches set visibility
        // because a recycled row may carry the other state. With five albums, only position 4
        // shows it, and albums must be the same list the adapter displays or the check misses.
        if (helper.getLayoutPosition() == albums.size() - 1) {
            helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }

    }


}
