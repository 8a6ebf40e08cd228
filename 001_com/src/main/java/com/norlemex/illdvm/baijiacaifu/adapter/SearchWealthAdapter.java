/*
 * Binds search wealth models into rows through BaseQuickAdapter, which calls convert once per item
 * with a holder for the layout given to the constructor; each row shows four model fields as text.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SearchWealthModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchWealthAdapter extends BaseQuickAdapter<SearchWealthModel, BaseViewHolder> {
    private List<SearchWealthModel> items;
    private LayoutInflater inflater;


    public SearchWealthAdapter(Context context, int layoutResId,
                               List<SearchWealthModel> tiems) {
        super(layoutResId, tiems);
        items = tiems;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void convert(final BaseViewHolder helper, SearchWealthModel item) {
        // View IDs do not follow field order: tv_2 takes the pool type, tv_3 the data type and
        // tv_2_1 the security ID.
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_3, item.getData_type());
        helper.setText(R.id.tv_2, item.getPool_type());
        helper.setText(R.id.tv_2_1, item.getSecurityID());

    }
}
