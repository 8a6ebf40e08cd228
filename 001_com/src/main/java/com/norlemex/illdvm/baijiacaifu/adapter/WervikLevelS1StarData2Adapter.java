/*
 * Renders each star-level item as a single text cell in a BaseQuickAdapter list, styling it red on
 * a selected shape when the item is chosen and dark grey on the alternate shape otherwise.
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
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1StarData3Model;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WervikLevelS1StarData2Adapter extends BaseQuickAdapter<WervikLevelS1StarData3Model, BaseViewHolder> {
    private LayoutInflater layoutInflater;
    private List<WervikLevelS1StarData3Model> datas;
    /**
     * The list is handed to BaseQuickAdapter and also kept in datas, so both refer to the same
     * list object; the inflater is built here but not used by convert.
     */
    public WervikLevelS1StarData2Adapter(Context context, int layoutResId, List<WervikLevelS1StarData3Model> data) {
        super(layoutResId,data);
        this.datas = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, final WervikLevelS1StarData3Model item) {
        Log.v("TAG","33="+item.getStar_show()+";"+item.isIs_choose());
        helper.setText(R.id.tv, item.getStar_show());
        // Both branches set colour and background, so a recycled cell never keeps the previous
        // item's look; only the unselected branch also re-enables the view.
        if (item.isIs_choose()){
            helper.setTextColor(R.id.tv, Color.parseColor("#ff5151"));
            helper.setBackgroundRes(R.id.tv,R.drawable.advanced_cloud_signal_shape);
        }else {
            helper.setTextColor(R.id.tv,Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv,R.drawable.advanced_cloud_signal_shape2);
            helper.getView(R.id.tv).setEnabled(true);
        }
    }
}
