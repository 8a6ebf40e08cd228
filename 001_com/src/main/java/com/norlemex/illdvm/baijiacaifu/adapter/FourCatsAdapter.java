/*
 * Binds FourCatsModel items into rows through BaseQuickAdapter, which inflates the layoutResId
 * given to the constructor and calls convert for each bound row with that row's model. convert
 * copies symbol, date_time, securityID and text into tv_1, tv_2, tv_2_1 and tv_3, so the layout
 * must contain all four ids.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FourCatsModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class FourCatsAdapter extends BaseQuickAdapter<FourCatsModel, BaseViewHolder> {

    private LayoutInflater inflater;//模具
    private List<FourCatsModel> models;
    public FourCatsAdapter(Context context, int layoutResId, List<FourCatsModel> models) {
        // The base class gets the same list reference that is stored in models, so both see one
        // data set.
        super(layoutResId, models);
        this.models = models;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     *绑定数据
     */
    @Override
    protected void convert(BaseViewHolder helper, FourCatsModel item) {

        Log.v("TAG","33="+item.getSymbol());
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_2, item.getDate_time());
        helper.setText(R.id.tv_2_1, item.getSecurityID());
        helper.setText(R.id.tv_3,item.getText());

    }

}
