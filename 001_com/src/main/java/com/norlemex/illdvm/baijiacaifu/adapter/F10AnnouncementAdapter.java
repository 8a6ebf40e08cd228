/*
 * Binds announcement rows: title, date, the two tags holding the item's wap_url and wap_share, and
 * a badge. The badge shows superscript_txt only when is_superscript is "1". Otherwise it is
 * cleared and hidden, so a recycled row does not keep an old badge.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;

import java.util.List;

public class F10AnnouncementAdapter extends BaseQuickAdapter<F10InfoModel.DataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, F10InfoModel.DataBean item) {
        // The URL and share values ride on the title and date views as tags, so other code can
        // read them from the clicked view.
        helper.setText(R.id.InfoTitle,item.getInfoTitle())
                .setText(R.id.BulletinDate,item.getBulletinDate())
                .setTag(R.id.InfoTitle,item.getWap_url())
                .setTag(R.id.BulletinDate,item.getWap_share());
        if (item.getIs_superscript().equals("1")) {
            helper.setText(R.id.v_1, item.getSuperscript_txt())
                    .setVisible(R.id.v_1, true);
        } else {
            helper.setText(R.id.v_1, "")
                    .setVisible(R.id.v_1, false);
        }

    }




    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    /**
     * The row layout and the initial data list go straight to BaseQuickAdapter.
     */
    public F10AnnouncementAdapter(int layoutResId, List<F10InfoModel.DataBean> data) {
        super(layoutResId, data);
    }
}
