/*
 * Binds signal menu items into rows through BaseQuickAdapter, which calls convert once per item
 * with a holder for the layout given to the constructor. Each row shows the item title, and its
 * selected flag picks between two text colors and backgrounds.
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
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchRedMoneyListAdapter extends BaseQuickAdapter<LifeAndDeathSignalMenuItem, BaseViewHolder> {
    private List<LifeAndDeathSignalMenuItem> items;
    private LayoutInflater inflater;


    public SearchRedMoneyListAdapter(Context context, int layoutResId,
                                     List<LifeAndDeathSignalMenuItem> tiems) {
        // The superclass keeps this list as its data, and items refers to the same list.
        super(layoutResId, tiems);
        items = tiems;
        inflater = LayoutInflater.from(context);
    }


    @SuppressLint("ResourceType")
    @Override
    protected void convert(final BaseViewHolder helper, LifeAndDeathSignalMenuItem item) {
        Log.v("TAG", "33=" + item.getTitle() + ";" + item.isSelected());
        helper.setText(R.id.tv, item.getTitle());
        // Both branches set text color and background, so a recycled row never keeps the other
        // state's look. Only the unselected branch sets enabled, so a selected row keeps whatever
        // enabled state its view already had.
        if (item.isSelected()) {
            helper.setTextColor(R.id.tv, Color.parseColor("#ff5151"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape);

        } else {
            helper.setTextColor(R.id.tv, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape2);
            helper.getView(R.id.tv).setEnabled(true);

        }

    }
}
