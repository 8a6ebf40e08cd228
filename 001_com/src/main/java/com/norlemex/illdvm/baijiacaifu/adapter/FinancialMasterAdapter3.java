/*
 * Binds FinancialMasterModel3 items to rows of the given layout: symbol, id, a type label whose
 * background is chosen by the type code, and a date.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel3;

import java.util.List;

/**
 * 财经大拿适配器
 *
 */
public class FinancialMasterAdapter3 extends BaseQuickAdapter<FinancialMasterModel3, BaseViewHolder> {

    private List<FinancialMasterModel3> items;
    private LayoutInflater inflater;


    public FinancialMasterAdapter3(Context context, int layoutResId, List<FinancialMasterModel3> listDatas) {
        super(layoutResId, listDatas);
        items = listDatas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void convert(BaseViewHolder helper, FinancialMasterModel3 item) {
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_1_2, item.getSecurityID());

        // Both branches show getDo_type_name(); only the background differs, with "0" choosing
        // notification_live_item_shape2 and any other code notification_live_item_shape3. Setting
        // it in both branches keeps recycled rows from showing a stale background. getDo_type()
        // must be non-null.
        if(item.getDo_type().equals("0")){
            helper.setText(R.id.tv_2, item.getDo_type_name());
            helper.setBackgroundRes(R.id.tv_2, R.drawable.notification_live_item_shape2);

        }else{
            helper.setText(R.id.tv_2, item.getDo_type_name());
            helper.setBackgroundRes(R.id.tv_2, R.drawable.notification_live_item_shape3);
        }


        helper.setText(R.id.tv_3, item.getDate_ymd());
    }

}
