/*
 * Binds stock rows for a BaseQuickAdapter list, with one SquareCircleListModel filling each row
 * with its symbol, its security ID and two trend labels. The base class inflates the layout given
 * to the constructor and calls convert for each row it binds. Convert maps two code fields to
 * label text and a colored background.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SquareCircleListModel;

import java.util.List;

public class SquareCircleListAdapter extends BaseQuickAdapter<SquareCircleListModel, BaseViewHolder> {

    private LayoutInflater inflater;
    private List<SquareCircleListModel> models;

    public SquareCircleListAdapter(Context context, int layoutResId, @Nullable List<SquareCircleListModel> data) {

        super(layoutResId, data);
        models = data;
        inflater = LayoutInflater.from(context);
        // Sets the base adapter's mContext field from the given context.
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, SquareCircleListModel item) {
        helper.setText(R.id.txt_FKSListItem_ShareName, item.getSymbol())
                .setText(R.id.txt_FKSListItem_ShareCode, item.getSecurityID());
        // rwdx "1" shows 上升趋势 (rising) on the shape background, and "9" shows 下降趋势 (falling) on
        // shape3. Any other value, null included, shows 横盘 (sideways) on shape4.
        if("1".equals(item.getRwdx())){
            helper.setText(R.id.txt_FKSListItem_value2,"上升趋势")
            .setBackgroundRes(R.id.txt_FKSListItem_value2, R.drawable.notification_live_item_shape);
        }else if("9".equals(item.getRwdx())){
            helper.setText(R.id.txt_FKSListItem_value2,"下降趋势")
                    .setBackgroundRes(R.id.txt_FKSListItem_value2, R.drawable.notification_live_item_shape3);
        }else{
            helper.setText(R.id.txt_FKSListItem_value2,"横盘")
                    .setBackgroundRes(R.id.txt_FKSListItem_value2, R.drawable.notification_live_item_shape4);
        }
        // Same three-way mapping as above, applied to rwzx and the second label, so one row can
        // show, say, rising in value2 and sideways in value3.
        if("1".equals(item.getRwzx())){
            helper.setText(R.id.txt_FKSListItem_value3,"上升趋势")
                    .setBackgroundRes(R.id.txt_FKSListItem_value3, R.drawable.notification_live_item_shape);
        }else if("9".equals(item.getRwzx())){
            helper.setText(R.id.txt_FKSListItem_value3,"下降趋势")
                    .setBackgroundRes(R.id.txt_FKSListItem_value3, R.drawable.notification_live_item_shape3);
        }else{
            helper.setText(R.id.txt_FKSListItem_value3,"横盘")
                    .setBackgroundRes(R.id.txt_FKSListItem_value3, R.drawable.notification_live_item_shape4);
        }

    }
}
