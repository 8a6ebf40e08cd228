package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.Notification_LiveDeadModel;

import java.util.List;

/**
 * Binds signal rows through BaseQuickAdapter; convert runs once per bound row.
 */
@SuppressLint("ResourceAsColor")
public class Notification_LiveDeadAdapter extends BaseQuickAdapter<Notification_LiveDeadModel,BaseViewHolder>{
    private List<Notification_LiveDeadModel> models;
    private LayoutInflater mInflater;

    /**
     * id is the item layout resource handed to BaseQuickAdapter.
     */
    public Notification_LiveDeadAdapter(Context context, int id, List<Notification_LiveDeadModel> models){
        super(id,models);
        this.models=models;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notification_LiveDeadModel item) {

        helper.setText(R.id.tv_1,item.getSymbol());
        helper.setText(R.id.tv_2,item.getData_time_his());
        helper.setText(R.id.tv_2_1,item.getSecurityID());
        // tv_3 first gets the plain date_type. A sign_type of "1" or "2" then replaces the
        // background and prefixes a signal label. Other values keep the plain text and clear the
        // background, as the layout gives tv_3 none.
        helper.setText(R.id.tv_3,item.getDate_type());
        if ("1".equals(item.getSign_type())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_live_item_shape);
            helper.setText(R.id.tv_3, "生命信号" + item.getDate_type());
        } else if ("2".equals(item.getSign_type())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_dead_item_shape);
            helper.setText(R.id.tv_3, "死亡信号" + item.getDate_type());
        } else {
            helper.setBackgroundRes(R.id.tv_3, 0);
        }

    }
}
