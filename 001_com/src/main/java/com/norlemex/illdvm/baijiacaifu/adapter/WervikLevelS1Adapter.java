/*
 * Binds each WervikLevelS1Model to a list row through BaseQuickAdapter, which calls convert once
 * for every row it binds. convert fills five text views from the item. It then picks a number
 * color and a star icon from the adapter-wide colorMode. Finally it shows as many star images as
 * the item's starValue names, spread over two star rows. colorMode is shared by all rows and read
 * only at bind time, so a change made through setColorMode reaches a row only when that row is
 * bound again.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1Model;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WervikLevelS1Adapter extends BaseQuickAdapter<WervikLevelS1Model, BaseViewHolder> {

    private List<WervikLevelS1Model> models;
    /**
     * Holds the color choice for every row, compared as text: "0" selects orange with
     * ico_starfull, "1" selects blue with ico_starblue, and any other value, null included,
     * matches neither branch in convert.
     */
    private String colorMode;
    public Gson gson;
    private LayoutInflater inflater;

    /**
     * items becomes the adapter's data through super and is also kept in models; colorMode starts
     * as given and can be replaced later through setColorMode.
     */
    public WervikLevelS1Adapter(Context context, int layoutResId, List<WervikLevelS1Model> items, String colorMode) {
        super(layoutResId, items);
        this.models = items;
        this.inflater = LayoutInflater.from(context);
        this.colorMode = colorMode;
        this.gson = new Gson();
    }

    @Override
    protected void convert(BaseViewHolder helper, WervikLevelS1Model item) {

        // Logs the current colorMode on every bind, so the log shows which mode each row was drawn
        // with.
        Log.v("TAG", "333=" + colorMode);

        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_1_1, item.getStockCode());
        helper.setText(R.id.tv_2_1, item.getRegionValue());
        // String.valueOf turns the level value into text; if the value is an int, passing it
        // without this would select the setText overload that reads its argument as a string
        // resource id.
        helper.setText(R.id.tv_3_1, String.valueOf(item.getLevelValue()));
        // Puts the level name in full-width brackets after 级, so a level name of A shows as 级（A）.
        helper.setText(R.id.tv_3, "级（" + item.getLevelName() + "）");

        // The equals calls are made on the literal, so a null colorMode falls through both
        // branches and leaves tv_3_1 and the eight star backgrounds as the view already had them.
        if ("0".equals(colorMode)) {
            // Each branch sets the icon on all eight stars, not only the visible ones, so a star
            // shown later by the starValue block already has the matching icon.
            helper.setTextColor(R.id.tv_3_1, Color.parseColor("#FF6600"));
            helper.setBackgroundRes(R.id.iv_1, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_2, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_3, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_4, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_5, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_6, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_7, R.mipmap.ico_starfull);
            helper.setBackgroundRes(R.id.iv_8, R.mipmap.ico_starfull);
        } else if ("1".equals(colorMode)) {
            helper.setTextColor(R.id.tv_3_1, Color.parseColor("#0099FF"));
            helper.setBackgroundRes(R.id.iv_1, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_2, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_3, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_4, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_5, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_6, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_7, R.mipmap.ico_starblue);
            helper.setBackgroundRes(R.id.iv_8, R.mipmap.ico_starblue);
        }

        // starValue is matched as exact text from "1" to "8"; a value such as "06", "9" or null
        // matches no branch and changes no visibility. Values 1 to 4 show only ll_star1 and hide
        // ll_star2.
        if ("1".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.GONE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_2).setVisibility(View.GONE);
            helper.getView(R.id.iv_3).setVisibility(View.GONE);
            helper.getView(R.id.iv_4).setVisibility(View.GONE);

        } else if ("2".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.GONE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.GONE);
            helper.getView(R.id.iv_4).setVisibility(View.GONE);

        } else if ("3".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.GONE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.GONE);

        } else if ("4".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.GONE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);

        } else if ("5".equals(item.getStarValue())) {
            // From 5 up both star rows are shown; for "6", iv_1 to iv_6 become visible and iv_7
            // and iv_8 are hidden.
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_5).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_6).setVisibility(View.GONE);
            helper.getView(R.id.iv_7).setVisibility(View.GONE);
            helper.getView(R.id.iv_8).setVisibility(View.GONE);

        } else if ("6".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_5).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_6).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_7).setVisibility(View.GONE);
            helper.getView(R.id.iv_8).setVisibility(View.GONE);

        } else if ("7".equals(item.getStarValue())) {
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_5).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_6).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_7).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_8).setVisibility(View.GONE);

        } else if ("8".equals(item.getStarValue())) {
            // "8" is the largest value handled and makes all eight star images visible.
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.VISIBLE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_5).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_6).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_7).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_8).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old colors until convert runs for
     * them again.
     */
    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }
}
