/*
 * Binds AdvancedCloudSearchModel records into list rows through BaseQuickAdapter. The base class
 * inflates layoutResId for each row and calls convert with that row's model, which copies four
 * text fields into the row's views. The model list is handed to the base class as its data.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AdvancedCloudSearchAdapter extends BaseQuickAdapter<AdvancedCloudSearchModel, BaseViewHolder> {

    private LayoutInflater inflater;
    private List<AdvancedCloudSearchModel> models;

    public AdvancedCloudSearchAdapter(Context context, int layoutResId, List<AdvancedCloudSearchModel> models) {
        super(layoutResId,models);
        this.models=models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvancedCloudSearchModel item) {

        Log.v("TAG","33="+item.getSymbol());

        // tv_2 takes the search type and tv_3 the data type, so the view ids are not in the order
        // of the getters.
        helper.setText(R.id.tv_1,item.getSymbol());
        helper.setText(R.id.tv_3,item.getData_type());
        helper.setText(R.id.tv_2,item.getSearch_type());
        helper.setText(R.id.tv_2_1,item.getSecurityID());


    }




}
