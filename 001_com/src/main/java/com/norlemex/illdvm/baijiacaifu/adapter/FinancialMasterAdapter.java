/*
 * Binds FinancialMasterModel items to rows of the layout passed in, writing four string fields
 * into fixed text view ids; BaseQuickAdapter handles inflation and recycling.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel;

import java.util.List;

/**
 * 财经大拿适配器
 *
 */
public class FinancialMasterAdapter extends BaseQuickAdapter<FinancialMasterModel, BaseViewHolder> {

    private List<FinancialMasterModel> items;
    private LayoutInflater inflater;


    /**
     * listDatas must be non-null, since its size is logged before anything else.
     */
    public FinancialMasterAdapter(Context context, int layoutResId, List<FinancialMasterModel> listDatas) {
        super(layoutResId, listDatas);
        Log.v("TAG", "25==" + listDatas.size());
        items = listDatas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void convert(BaseViewHolder helper, FinancialMasterModel item) {
        Log.v("TAG", "33==" + item.getSymbol());
        helper.setText(R.id.tv_1,item.getSymbol());
        helper.setText(R.id.tv_1_2,item.getSecurityID());
        helper.setText(R.id.tv_2,item.getData_types());
        helper.setText(R.id.tv_3,item.getAddtime());

    }
}
