/*
 * A carousel page view for YunGuBannerEntity items that supplies its base class with two indicator
 * icons, a page view per entity, and the sizing of the indicator and its container. Each page is
 * inflated from item_yungu_banner and filled from the entity's text fields, the colour strings and
 * a background image loaded with Glide.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.YunGuBannerEntity;
import com.fenrilio.helper.pager.CarouselChild;

public class YunGuBanner extends CarouselChild<YunGuBannerEntity> {

    private Context context;

    private LayoutInflater inflater;


    private ImageView bgImageView;

    private TextView tagTextView;
    private TextView yieldView;
    private TextView goodsNameView;
    private TextView yieldTextView;
    private TextView goodsTextView;

    /**
     * Keeps the context for Glide, and the inflater for building each page.
     */
    public YunGuBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected int e() {
        return R.mipmap.ico_cloud_top_unselect;
    }

    @Override
    protected int f() {
        return R.mipmap.ico_cloud_top_select;
    }

    @Override
    protected boolean n() {
        return true;
    }

    @Override
    protected View t(YunGuBannerEntity obj) {
        View v = inflater.inflate(R.layout.item_yungu_banner, null);
        bgImageView = (ImageView) v.findViewById(R.id.pic_bg);
        tagTextView = (TextView) v.findViewById(R.id.tag_text);
        yieldView = (TextView) v.findViewById(R.id.yield);
        goodsNameView = (TextView) v.findViewById(R.id.goods_name);
        yieldTextView = (TextView) v.findViewById(R.id.yield_text);
        goodsTextView  = (TextView) v.findViewById(R.id.goods_text);
        goodsNameView.setText(obj.getGoods_name());
        // Color.parseColor throws IllegalArgumentException for a malformed or unknown colour
        // string, and that also applies to the other colour fields below.
        goodsNameView.setTextColor(Color.parseColor(obj.getGoods_color()));
        Glide.with(context).load(obj.getBg_img()).into(bgImageView);
        tagTextView.setText(obj.getTag_text());
        tagTextView.setTextColor(Color.parseColor(obj.getTag_color()));
        // The yield value is shown with a percent sign, so "5.2" becomes "5.2%".
        yieldView.setText(obj.getYield() + "%");
        yieldView.setTextColor(Color.parseColor(obj.getYield_color()));
        yieldTextView.setText(obj.getYield_text());
        yieldTextView.setTextColor(Color.parseColor(obj.getYield_text_color()));
        goodsTextView.setText(obj.getGoods_text());
        goodsTextView.setTextColor(Color.parseColor(obj.getGoods_text_color()));
        return v;
    }

    @Override
    protected View c(View child) {
        // Each indicator child gets a fixed 30 by 15 pixel size with 5 pixels of space on each
        // side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 15);
        lp.rightMargin = 5;
        lp.leftMargin = 5;
        child.setLayoutParams(lp);
        return child;
    }

    /**
     * 指示器容器：底部居中，左右留白
     */
    @Override
    protected View d(LinearLayout indicator) {
        indicator.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        indicator.setPadding(10,0,10,0);
        return indicator;
    }

}
