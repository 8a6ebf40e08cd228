/*
 * Shows teacher cards in one of two styles chosen by layoutType. For each item, convert derives a
 * card width from the screen width and a height from a fixed ratio. It converts both with
 * DensityUtil.dip2px and applies them to the rela_bamain container and the img_bg background. It
 * then loads a local background and the item's head image with Glide and sets the name. A tap on
 * the card starts TeacherIntroActivity with the item's anchor_id as the "anchor_id" extra.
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
import com.norlemex.illdvm.baijiacaifu.TeacherIntroActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.AllTeacherAlbumModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

public class AllTeacherAlbumAdapter extends BaseQuickAdapter<AllTeacherAlbumModel, BaseViewHolder> {

    private Context context;

    int layoutType;
    /**
     * layoutType is fixed at construction. Only 1 selects the first card style; every other value
     * gets the second.
     */
    public AllTeacherAlbumAdapter(int layoutResId, List<AllTeacherAlbumModel> data, Context context, int layoutType) {
        super(layoutResId, data);

        this.context = context;
        this.layoutType = layoutType;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(final BaseViewHolder helper, final AllTeacherAlbumModel item) {

        RequestOptions options;

        if(layoutType==1){
            options = new RequestOptions()
                    .placeholder(R.mipmap.img_guest_interest_bg);

            // Both sizes go through dip2px below, so they are used as dp numbers. A width of 405
            // gives cardWidth (405-45)/2 = 180 and cardHeight 180*17/33 = 3060/33 = 92 after
            // integer truncation.
            int windowWidth = MyUtils.getAndroiodScreenProperty( context );
            int cardWidth = (windowWidth - 45)/2;
            int cardHeight = (cardWidth*17)/33;
            Log.v("TAG","100==="+cardWidth+";"+cardHeight);
            RelativeLayout rela_bamain = (RelativeLayout)helper.getView(R.id.rela_bamain);
            // The casts require rela_bamain to sit in a LinearLayout and img_bg inside a
            // RelativeLayout. Any other parent type throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)rela_bamain.getLayoutParams(); //取控件rela_bamain当前的布局参数
            linearParams.width = DensityUtil.dip2px(context,cardWidth) ;
            linearParams.height = DensityUtil.dip2px(context,cardHeight) ;
            rela_bamain.setLayoutParams(linearParams); //使设置好的布局参数应用到控件rela_bamain上
            ImageView img_bg = helper.getView(R.id.img_bg);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)img_bg.getLayoutParams();
            imgParams.width = DensityUtil.dip2px(context,cardWidth) ;
            imgParams.height = DensityUtil.dip2px(context,cardHeight) ;
            img_bg.setLayoutParams(imgParams); //使设置好的布局参数应用到控件img_bg上

            // The background is the same local drawable for every card, rounded by
            // GlideRoundTransform with 4. Only the head image and the title depend on the item.
            Glide.with(context).load(R.mipmap.img_guest_interest_bg).apply(new RequestOptions().placeholder(R.mipmap.img_guest_interest_bg).transform(new GlideRoundTransform(context,4))).into(img_bg);
            ImageView img_userPic_hp = helper.getView(R.id.iv_makeup_photo);
            // In this style the head image goes to iv_makeup_photo with a placeholder and no shape
            // transform.
            Glide.with(context).load(item.getHead_img()).apply(new RequestOptions().placeholder(R.mipmap.img_guest_interest_bg)).into(img_userPic_hp);

            helper.setText(R.id.txt_title, item.getAnchor_name());

            // A new listener is set on every bind, so the captured item matches the row now shown.
            // Starting an activity from context needs an Activity context or the new-task flag.
            helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentDetail = new Intent(context, TeacherIntroActivity.class);
                    intentDetail.putExtra("anchor_id", item.getAnchor_id());
                    context.startActivity(intentDetail);

                }
            });

        }
        else{
            options = new RequestOptions()
                    .placeholder(R.mipmap.img_guest_all_bg);

            int windowWidth = MyUtils.getAndroiodScreenProperty( context );
            // Second style with a different margin and ratio. A width of 392 gives cardWidth
            // (392-32)/2 = 180 and cardHeight 180*5/11 = 900/11 = 81 after truncation.
            int cardWidth = (windowWidth - 32)/2;
            int cardHeight = (cardWidth*5)/11;
            Log.v("TAG","100==="+cardWidth+";"+cardHeight);
            RelativeLayout rela_bamain = (RelativeLayout)helper.getView(R.id.rela_bamain);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)rela_bamain.getLayoutParams(); //取控件rela_bamain当前的布局参数
            linearParams.width = DensityUtil.dip2px(context,cardWidth) ;
            linearParams.height = DensityUtil.dip2px(context,cardHeight) ;
            rela_bamain.setLayoutParams(linearParams); //使设置好的布局参数应用到控件rela_bamain上
            ImageView img_bg = helper.getView(R.id.img_bg);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)img_bg.getLayoutParams();
            imgParams.width = DensityUtil.dip2px(context,cardWidth) ;
            imgParams.height = DensityUtil.dip2px(context,cardHeight) ;
            img_bg.setLayoutParams(imgParams); //使设置好的布局参数应用到控件img_bg上

            Glide.with(context).load(R.mipmap.img_guest_all_bg).apply(new RequestOptions().placeholder(R.mipmap.img_guest_all_bg).transform(new GlideRoundTransform(context,4))).into(img_bg);
            ImageView img_userPic_hp = helper.getView(R.id.img_userPic_hp);
            // Circle-cropped head image with no placeholder, loaded into img_userPic_hp. The two
            // item layouts therefore need different head-image view ids.
            Glide.with(context).load(item.getHead_img()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(img_userPic_hp);

            helper.setText(R.id.txt_title, item.getAnchor_name());

            helper.getView(R.id.rela_bamain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentDetail = new Intent(context, TeacherIntroActivity.class);
                    intentDetail.putExtra("anchor_id", item.getAnchor_id());
                    context.startActivity(intentDetail);

                }
            });

        }

    }
}
