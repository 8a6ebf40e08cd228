/*
 * Shows function cards with ids "0", "1" and "2" in a grid. Each card's background is chosen from
 * its id, and the card width is half of the screen width left after a fixed margin. Taps are
 * routed by id and by hothitOpen. With access ("1"), card "1" opens
 * TeacherIntroChatRoomWordActivity and card "2" calls NetWork.checkBindPhoneThenChat; without
 * access, both open TeacherIntroPayWebActivity with url. The four setters feed state that is read
 * only when a card is tapped, so they can be called after binding as long as this happens before
 * the user taps.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroPayWebActivity;
import com.norlemex.illdvm.baijiacaifu.model.AnchorFunctionModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

public class TeacherIntroAnchorFunctionAdapter extends BaseQuickAdapter<AnchorFunctionModel, BaseViewHolder> {
    /**
     * Defaults to "0", which takes the pay-page path, until setHothitOpen changes it; it is
     * compared with "1" on every tap.
     */
    String hothitOpen = "0";
    String url;
    private Context context;

    String anchorName;
    String yunxinId;


    //构造函数传入布局文件，链表数据和上下文
    public TeacherIntroAnchorFunctionAdapter(int layoutResId, List<AnchorFunctionModel> mSourcel, Context context) {
        super(layoutResId, mSourcel);
        this.context = context;
    }

    //重写方法
    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, final AnchorFunctionModel item) {

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.buy_img_nor);

        // The width is worked out in dp and converted once. For example, a screen value of 400
        // gives allWidth 360 and width 180, which dip2px then turns into pixels.
        int marginDp = 40;
        int allWidth = MyUtils.getAndroiodScreenProperty(context) - marginDp;
        int width = allWidth / 2;
        int height = width * 3 / 5;
        Log.v("TAG", "100===" + width + ";" + height);
        RelativeLayout rela_bamain = helper.getView(R.id.rela_bamain);
        // This cast requires the row to be laid out by a GridLayoutManager; any other layout
        // params would throw ClassCastException.
        GridLayoutManager.LayoutParams para = (GridLayoutManager.LayoutParams) rela_bamain.getLayoutParams();
        para.width = DensityUtil.dip2px(context, width);
        rela_bamain.setLayoutParams(para);

        // An id other than "0", "1" or "2" leaves img_bg with whatever background the layout or a
        // recycled row last set.
        if ("0".equals(item.getId())) {
            helper.setBackgroundRes(R.id.img_bg, R.mipmap.img_thacher_privacy_text);
        } else if ("1".equals(item.getId())) {
            helper.setBackgroundRes(R.id.img_bg, R.mipmap.img_thacher_privacy_live);
        } else if ("2".equals(item.getId())) {
            helper.setBackgroundRes(R.id.img_bg, R.mipmap.img_thacher_privacy_chat);
        }

        helper.setText(R.id.txt_title, item.getTitle());
        helper.setText(R.id.txt_des, item.getContent());
        helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Card "0" has no tap action; only cards "1" and "2" navigate.
                if ("1".equals(item.getId())) {
                    if ("1".equals(hothitOpen)) {
                        Bundle gm_bundle = new Bundle();
                        gm_bundle.putString("room_id", item.getRoom_id());
                        gm_bundle.putString("wyim_roomid", item.getWyim_roomid());    //房间号
                        gm_bundle.putString("yunxin_id", yunxinId);    //主播id
                        gm_bundle.putString("anchor_name", anchorName);
                        gm_bundle.putString("hothit_isopen", hothitOpen);    //是否有权限
                        gm_bundle.putString("stream", item.getStream());
                        gm_bundle.putString("url", url);
                        Intent gm_intent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                        gm_intent.putExtras(gm_bundle);
                        context.startActivity(gm_intent);
                    } else {
                        Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else if ("2".equals(item.getId())) {
                    // Access for card "2" comes from the same adapter-wide hothitOpen flag, not
                    // from a per-item value.
                    if ("1".equals(hothitOpen)) {
                        NetWork.checkBindPhoneThenChat(context, yunxinId);
                    } else {
                        Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }


    /**
     * The flag is read at tap time, so a change takes effect on the next tap without rebinding.
     */
    public void setHothitOpen(String hothitOpen) {
        this.hothitOpen = hothitOpen;
    }

    public void setYunxinId(String yunxinId) {
        this.yunxinId = yunxinId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
