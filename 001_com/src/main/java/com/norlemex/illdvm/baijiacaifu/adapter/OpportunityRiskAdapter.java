/*
 * Binds opportunity and risk signal rows for a BaseQuickAdapter list, with the caller giving the
 * row layout id. convert fills symbol, time, security ID and a tv_3 label for each item.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.OpportunityRiskModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class OpportunityRiskAdapter extends BaseQuickAdapter<OpportunityRiskModel, BaseViewHolder> {
    private List<OpportunityRiskModel> models;
    private LayoutInflater mInflater;

    /**
     * id is the row layout resource handed to the base adapter, which inflates it, and the list
     * passed in becomes the adapter's data.
     */
    public OpportunityRiskAdapter(Context context, int id, List<OpportunityRiskModel> models) {
        super(id, models);
        this.models = models;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpportunityRiskModel item) {

        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_2, item.getData_time_his());
        helper.setText(R.id.tv_2_1, item.getSecurityID());
        // tv_3 always shows the plain date_type. sign_type "1" or "2" only picks the background
        // shape, and no label is added, unlike Notification_LiveDeadAdapter. Other values clear it,
        // as the layout gives tv_3 no background.
        helper.setText(R.id.tv_3, item.getDate_type());

        // The second setText in each branch writes the same text again, so the two sign types
        // differ only in their background.
        if ("1".equals(item.getSign_type())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_live_item_shape);
            helper.setText(R.id.tv_3, item.getDate_type());
        } else if ("2".equals(item.getSign_type())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_dead_item_shape);
            helper.setText(R.id.tv_3, item.getDate_type());
        } else {
            helper.setBackgroundRes(R.id.tv_3, 0);
        }
    }
}
