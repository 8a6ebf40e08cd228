/*
 * Renders level choices through BaseQuickAdapter, which inflates the layout id passed to the
 * constructor and calls convert for each bound item. convert puts the item's level text on view tv
 * and shows it in red on one background when the item is chosen, or in dark grey on another
 * background otherwise.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1LevelData2Model;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WervikLevelS1LevelData2Adapter extends BaseQuickAdapter<WervikLevelS1LevelData2Model, BaseViewHolder> {
    private LayoutInflater inflater;
    private List<WervikLevelS1LevelData2Model> list;

    public WervikLevelS1LevelData2Adapter(Context context, int layoutResId, List<WervikLevelS1LevelData2Model> data) {

        // The base adapter keeps the data list and the item layout; this class only adds the
        // binding.
        super(layoutResId, data);
        this.list = data;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, WervikLevelS1LevelData2Model item) {
        Log.v("TAG", "33=" + item.getLevel_show() + ";" + item.isIs_choose());
        helper.setText(R.id.tv, item.getLevel_show());
        // Colour and background are set in both branches, so a recycled row always matches its
        // item's chosen flag.
        if (item.isIs_choose()) {
            helper.setTextColor(R.id.tv, Color.parseColor("#ff5151"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape);
        } else {
            helper.setTextColor(R.id.tv, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape2);
            // Only unchosen rows are set enabled here; the chosen branch leaves the view's enabled
            // state as it was.
            helper.getView(R.id.tv).setEnabled(true);
        }
    }
}
