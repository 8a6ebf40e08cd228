/*
 * Shows teacher comments one per row, with the comment text and a "name(certificate)" label, and
 * hides the separator line under the last row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AiOperateSuggestStockCommentListModel;

import java.util.List;

public class AiOperateSuggestCommentListAdapter extends BaseQuickAdapter<AiOperateSuggestStockCommentListModel, BaseViewHolder> {

    private List<AiOperateSuggestStockCommentListModel> models;
    private LayoutInflater inflater;

    public Context context;

    public AiOperateSuggestCommentListAdapter(Context context, int layoutResId, List<AiOperateSuggestStockCommentListModel> models) {
        super(layoutResId, models);
        Log.v("TAG","25=="+models.size());
        this.models = models;
        inflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AiOperateSuggestStockCommentListModel item) {

        helper.setText(R.id.tv_Comment, item.getComment());
        // String concatenation turns a null part into the text "null", so a null certificate gives
        // "X(null)".
        helper.setText(R.id.tv_RealName_Certificate, item.getRealName()+"("+item.getCertificate()+")");

        // Compares the row position with the size of the list given to the constructor. With three
        // comments, position 2 hides v_line and positions 0 and 1 show it. Setting visibility in
        // both branches keeps recycled rows correct.
        if(helper.getLayoutPosition() == models.size()-1){
            helper.setVisible(R.id.v_line, false);
        }
        else{
            helper.setVisible(R.id.v_line, true);
        }

    }
}
