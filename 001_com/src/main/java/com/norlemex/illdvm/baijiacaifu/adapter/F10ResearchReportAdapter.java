/*
 * Binds F10InfoModel.Data5Bean reports into rows of the layout given at construction, leaving
 * inflation and recycling to BaseQuickAdapter.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;

import java.util.List;

public class F10ResearchReportAdapter extends BaseQuickAdapter<F10InfoModel.Data5Bean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, F10InfoModel.Data5Bean item) {
        // The title is getRATE_COM() followed directly by getRATE_TITLE(), with no separator; the
        // two views also carry getWap_url() and getWap_share() as tags for code that reads them
        // later.
        helper.setText(R.id.InfoTitle, item.getRATE_COM() + item.getRATE_TITLE())
                .setTag(R.id.InfoTitle, item.getWap_url())
                .setText(R.id.BulletinDate, item.getRATE_DATE())
                .setTag(R.id.BulletinDate, item.getWap_share());
    }

    public F10ResearchReportAdapter(int layoutResId, List<F10InfoModel.Data5Bean> data) {
        super(layoutResId, data);
    }

}
