/*
 * Binds each SelectModel into a list row built by BaseQuickAdapter: a circle-cropped avatar loaded
 * through Glide, the time, name and content, and a like counter whose colour, text and icon follow
 * the item's like flag. A tap on the like area passes the row's position and item to the
 * PickInterface given through setPickInterface, so that setter has to run before the first such
 * tap. Taps on a photo in a nine-photo grid reach this adapter as the grid's delegate and are
 * passed on to the ClickNinePhotoItemInterface given through its setter.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.model.SelectModel;

import java.util.List;

/**
 * 九宫格图片适配器
 */
public class SelectedAdapter extends BaseQuickAdapter<SelectModel, BaseViewHolder>
        implements BGANinePhotoLayout.Delegate{


    private Context context;
    private PickInterface pickInterface;
    private ClickNinePhotoItemInterface clickNinePhotoItemInterface;
    /**
     * Receives the grid whose photo was tapped; the tapped index and path are not passed along.
     */
    public interface ClickNinePhotoItemInterface{
        void onPhotoClick(BGANinePhotoLayout photoLayout);
    }
    /**
     * layoutResId is the row layout the base adapter inflates for each item; the context is kept
     * for the Glide requests made in convert.
     */
    public SelectedAdapter(int layoutResId, List<SelectModel> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Called by the base adapter for every row it binds, recycled rows included, which is why each
     * like branch below sets colour, text and icon together.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final SelectModel item) {
        ImageView imageView =helper.getView(R.id.pic_head);
        ImageView thumbsUpIcon = helper.getView(R.id.img_reply_thumbs_up);

        // Loading is asynchronous, so the avatar may appear after the row is already shown.
        Glide.with(context)
                .load(item.getAdmin_head())
                .apply(new RequestOptions().transform(new
                        GlideCircleTransform(context)))
                .into(imageView);
        helper.setText(R.id.tv_time,item.getCreate_time());
        helper.setText(R.id.tv_name,item.getAdmin_name());
        // The raw content is also stored as the content view's tag.
        helper.setText(R.id.tv_content,item.getContent()).setTag(R.id.tv_content,item.getContent());
        TextView textView = helper.getView(R.id.tv_content);
        // Only on the two device brands checked here is fake bold turned off for the content text;
        // elsewhere the paint is left as it is.
        if ("HUAWEI".equals(Build.BRAND) || "HONOR".equals(Build.BRAND)) {
            textView.getPaint().setFakeBoldText(false);
        }

        Log.v("TAG","是否点赞了="+item.getIs_replay()+";点赞数="+item.getReply_thumbs_up());
        // A like flag of "0" gives grey text and the normal icon, showing the placeholder label
        // when the count is "0" and the count otherwise; any other flag gives red text, the raw
        // count and the selected icon. Example: flag "0" with count "5" shows grey "5"; flag "1"
        // with count "6" shows red "6".
        if("0".equals(item.getIs_replay())){
            helper.setTextColor(R.id.tv_reply_thumbs_up, Color.parseColor("#666666"));
            if ("0".equals(item.getReply_thumbs_up())){
                helper.setText(R.id.tv_reply_thumbs_up,"点赞");
            }else{
                helper.setText(R.id.tv_reply_thumbs_up,item.getReply_thumbs_up());
            }
            Glide.with(context).load(R.mipmap.btn_choiceness_praise)
                    .into(thumbsUpIcon);
        }else{
            helper.setTextColor(R.id.tv_reply_thumbs_up,
                    Color.parseColor("#ff5151"));
            helper.setText(R.id.tv_reply_thumbs_up,item.getReply_thumbs_up());

            Glide.with(context).load(R.mipmap.btn_choiceness_praise_sel)
                    .into(thumbsUpIcon);
        }
        helper.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        helper.getView(R.id.lin_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays right if rows moved in between.
                pickInterface.onPick(helper.getLayoutPosition(),item);
            }
        });
    }
    public void setClickNinePhotoItemInterface(ClickNinePhotoItemInterface clickNinePhotoItemInterface){
        this.clickNinePhotoItemInterface = clickNinePhotoItemInterface;
    }

    public void setPickInterface(PickInterface pickInterface){
        this.pickInterface = pickInterface;
    }
    @Override
    public void onClickExpand(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {

    }

    /**
     * Only the grid layout is handed on; the view, index, path and photo list are dropped.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout photoLayout, View view, int i, String s,
                                     List<String> list) {
        //回调当前九宫格图片
        clickNinePhotoItemInterface.onPhotoClick(photoLayout);
    }

    /**
     * Gets the layout position and item of the row whose like area was tapped.
     */
    public interface PickInterface{
        void onPick(int pos,SelectModel item);
    }
}
