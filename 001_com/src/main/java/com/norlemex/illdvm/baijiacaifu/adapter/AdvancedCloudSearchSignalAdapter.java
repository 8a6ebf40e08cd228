/*
 * Binds AdvancedCloudSearchSignalModel entries to single-text cells through BaseQuickAdapter. Each
 * cell is styled by whether the entry is chosen and, if it is not, by its can_search code. The
 * base class inflates layoutResId for each row and calls convert with that row's model.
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
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AdvancedCloudSearchSignalAdapter extends BaseQuickAdapter<AdvancedCloudSearchSignalModel, BaseViewHolder> {

    private LayoutInflater inflater;
    private List<AdvancedCloudSearchSignalModel> models;

    public AdvancedCloudSearchSignalAdapter(Context context, int layoutResId, List<AdvancedCloudSearchSignalModel> models) {
        super(layoutResId,models);
        this.models=models;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, AdvancedCloudSearchSignalModel item) {

        Log.v("TAG","33="+item.getType_name()+";"+item.isIs_choose());

        helper.setText(R.id.tv,item.getType_name());

        //未选中时：1可用，2不可用
        if (item.isIs_choose()){
            helper.setTextColor(R.id.tv, Color.parseColor("#ff5151"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape);

        }else if ("1".equals(item.getCan_search())){
            helper.setTextColor(R.id.tv, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape2);
            helper.getView(R.id.tv).setEnabled(true);

        }else if ("2".equals(item.getCan_search())){
            helper.setTextColor(R.id.tv,Color.parseColor("#cccccc"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape3);
            helper.getView(R.id.tv).setEnabled(false);
        }






    }




}
