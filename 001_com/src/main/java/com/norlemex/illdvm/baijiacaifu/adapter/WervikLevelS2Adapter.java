/*
 * Binds each WervikLevelS2Model to a list row through BaseQuickAdapter, which calls convert for
 * every row it binds. convert writes the symbol, stock code, report time, level value and level
 * name into text views. It always paints the level number orange and every star image with
 * ico_starfull. It then shows as many stars as the item's starValue names, across two star rows.
 * No adapter state changes how a row looks; everything comes from the item being bound.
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
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS2Model;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WervikLevelS2Adapter extends BaseQuickAdapter<WervikLevelS2Model, BaseViewHolder> {

    private List<WervikLevelS2Model> models;
    public Gson gson;
    private LayoutInflater inflater;

    /**
     * items becomes the adapter's data through super and is also kept in models; the context is
     * used only to get a LayoutInflater.
     */
    public WervikLevelS2Adapter(Context context, int layoutResId, List<WervikLevelS2Model> items) {
        super(layoutResId, items);
        this.models = items;
        this.inflater = LayoutInflater.from(context);
        this.gson = new Gson();
    }

    @Override
    protected void convert(BaseViewHolder helper, WervikLevelS2Model item) {

        // Logs the symbol of every item as it is bound, which traces the order in which rows are
        // drawn.
        Log.v("TAG", "33=" + item.getSymbol());

        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_1_1, item.getStockCode());
        // Report time is shown as the text the model returns, with no formatting here.
        helper.setText(R.id.tv_2_1, item.getReportTime());
        // String.valueOf turns the level value into text; if the value is an int, passing it
        // without this would select the setText overload that reads its argument as a string
        // resource id.
        helper.setText(R.id.tv_3_1, String.valueOf(item.getLevelValue()));
        // Puts the level name in full-width brackets after 级, so a level name of B shows as 级（B）.
        helper.setText(R.id.tv_3, "级（" + item.getLevelName() + "）");

        // The level number color is the same orange for every row, whatever the item holds.
        helper.setTextColor(R.id.tv_3_1, Color.parseColor("#FF6600"));

        // All eight stars get the icon on every bind, so a star hidden now and shown later for
        // another item never lacks it.
        helper.setBackgroundRes(R.id.iv_1, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_2, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_3, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_4, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_5, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_6, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_7, R.mipmap.ico_starfull);
        helper.setBackgroundRes(R.id.iv_8, R.mipmap.ico_starfull);

        // starValue is matched as exact text from "1" to "8"; a value such as "10", " 3" or null
        // matches no branch and leaves the star visibility unchanged. Values 1 to 4 use only
        // ll_star1 and hide ll_star2.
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
            // "4" fills the first star row: iv_1 to iv_4 visible, ll_star2 hidden.
            helper.getView(R.id.ll_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_star2).setVisibility(View.GONE);

            helper.getView(R.id.iv_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_4).setVisibility(View.VISIBLE);

        } else if ("5".equals(item.getStarValue())) {
            // "5" is the first value that shows ll_star2; iv_1 to iv_5 are visible and iv_6 to
            // iv_8 are hidden.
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
}
