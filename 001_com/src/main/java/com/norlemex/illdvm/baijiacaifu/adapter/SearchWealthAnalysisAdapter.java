/*
 * Binds search signal options into rows through BaseQuickAdapter, showing each option's date name
 * and styling it by its is_choose flag. convert runs once per item with a holder for the layout
 * given to the constructor, and it uses the same two looks as the signal menu adapter above.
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
public class SearchWealthAnalysisAdapter extends BaseQuickAdapter<AdvancedCloudSearchSignalModel, BaseViewHolder> {
    private List<AdvancedCloudSearchSignalModel> items;
    private LayoutInflater inflater;


    public SearchWealthAnalysisAdapter(Context context, int layoutResId,
                                       List<AdvancedCloudSearchSignalModel> tiems) {
        super(layoutResId, tiems);
        items = tiems;
        inflater = LayoutInflater.from(context);
    }


    @SuppressLint("ResourceType")
    @Override
    protected void convert(final BaseViewHolder helper, AdvancedCloudSearchSignalModel item) {
        Log.v("TAG", "33=" + item.getDate_name() + ";" + item.isIs_choose());
        helper.setText(R.id.tv, item.getDate_name());
        // A chosen option gets the highlight text color and advanced_cloud_signal_shape, an
        // unchosen one the plain color and advanced_cloud_signal_shape2; both branches set both,
        // so recycled rows never keep the other look.
        if (item.isIs_choose()) {
            helper.setTextColor(R.id.tv, Color.parseColor("#ff5151"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape);

        } else {
            helper.setTextColor(R.id.tv, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv, R.drawable.advanced_cloud_signal_shape2);
            // Only the unchosen branch re-enables the view, so a chosen row keeps its view's
            // previous enabled state.
            helper.getView(R.id.tv).setEnabled(true);

        }

    }
}
