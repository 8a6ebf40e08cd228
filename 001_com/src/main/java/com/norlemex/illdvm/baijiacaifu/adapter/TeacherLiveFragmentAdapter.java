/*
 * Lays out a teacher's live rooms as fixed-size cards. Each TeacherLiveModel gives a rounded
 * cover, a room name and a badge shown only when status is "0". Card and cover size come from the
 * screen width minus a margin, halved, with height at three fifths of the width. Where a tap leads
 * depends on the access flag stored under getTeacherInfo_hothit_isopen in the "data" preferences,
 * read at tap time, and on the room's room_open value. The constructor reassigns the static
 * dataPreferences, so all instances read through the same preferences object.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroPayWebActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.TeacherLiveModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

public class TeacherLiveFragmentAdapter extends BaseQuickAdapter<TeacherLiveModel, BaseViewHolder> {
    public static SharedPreferences dataPreferences;
    String liveTag = "";
    private Context context;

    //构造函数传入布局文件，链表数据和上下文
    public TeacherLiveFragmentAdapter(int layoutResId, List<TeacherLiveModel> data, Context context, String liveTag) {
        super(layoutResId, data);
        this.context = context;
        dataPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        this.liveTag = liveTag;
    }

    //重写方法
    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, final TeacherLiveModel item) {

        RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.buy_img_nor);

        // For example, a screen value of 400 gives allWidth 360, width 180 and height 180*3/5 =
        // 108, and dip2px converts each from dp to pixels.
        int marginDp = 40;
        int allWidth = MyUtils.getAndroiodScreenProperty(context) - marginDp;
        int width = allWidth / 2;
        int height = width * 3 / 5;
        Log.v("TAG", "100===" + width + ";" + height);
        RelativeLayout rela_bamain = helper.getView(R.id.rela_bamain);
        // These casts require the card to sit inside a LinearLayout and the cover image inside a
        // RelativeLayout, or they throw ClassCastException.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rela_bamain.getLayoutParams();
        para.width = DensityUtil.dip2px(context, width);
        para.height = DensityUtil.dip2px(context, height);
        rela_bamain.setLayoutParams(para);

        ImageView img_bg = helper.getView(R.id.img_bg);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) img_bg.getLayoutParams();
        imageParams.width = DensityUtil.dip2px(context, width);
        imageParams.height = DensityUtil.dip2px(context, height);
        img_bg.setLayoutParams(imageParams);

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_live_teacherphoto)
                .transform(new GlideRoundTransform(context, 5));
        Glide.with(context).load(item.getCover_img()).apply(options).into(img_bg);

        helper.setText(R.id.txt_title, item.getRoom_name());

        // setVisible is called in both branches so that a recycled card does not keep the previous
        // room's badge state.
        if ("0".equals(item.getStatus())) {
            helper.setVisible(R.id.img_vip, true);//设置显示
        } else {
            helper.setVisible(R.id.img_vip, false);//设置不显示
        }


        helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the key is missing, the value falls back to "0", which takes the no-access
                // path.
                String hothitOpen = dataPreferences.getString("getTeacherInfo_hothit_isopen", "0");
                if ("0".equals(hothitOpen)) {
                    // Without general access, an open room (room_open "1") still goes straight
                    // into the chat room, while a closed one sends the user to the pay page.
                    if("1".equals(item.getRoom_open())){
                        Bundle roomBundle = new Bundle();
                        roomBundle.putString("room_id", item.getRoom_id());
                        // The room id fills both room_id and wyim_roomid, and the anchor, stream
                        // and url fields are sent empty.
                        roomBundle.putString("wyim_roomid", item.getRoom_id());    //房间号
                        roomBundle.putString("yunxin_id", "");    //主播id
                        roomBundle.putString("anchor_name", "");
                        roomBundle.putString("hothit_isopen", item.getRoom_open());
                        roomBundle.putString("stream", "");
                        roomBundle.putString("url", "");
                        Intent roomIntent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                        roomIntent.putExtras(roomBundle);
                        context.startActivity(roomIntent);
                    }else{
                        Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                        Bundle bundle = new Bundle();
                        // The pay page url is the stored getTeacherInfo_hot_cover value, or "0"
                        // when that key is absent.
                        String hot_cover_url = dataPreferences.getString("getTeacherInfo_hot_cover", "0");

                        bundle.putString("url", hot_cover_url);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                } else {
                    // With any access value other than "0", every room opens the chat room
                    // regardless of room_open, which is still passed on as hothit_isopen.
                    Bundle roomBundle = new Bundle();
                    roomBundle.putString("room_id", item.getRoom_id());
                    roomBundle.putString("wyim_roomid", item.getRoom_id());    //房间号
                    roomBundle.putString("yunxin_id", "");    //主播id
                    roomBundle.putString("anchor_name", "");
                    roomBundle.putString("hothit_isopen", item.getRoom_open());
                    roomBundle.putString("stream", "");
                    roomBundle.putString("url", "");
                    Intent roomIntent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                    roomIntent.putExtras(roomBundle);
                    context.startActivity(roomIntent);
                }
            }
        });


    }

}
