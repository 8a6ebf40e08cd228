/*
 * Binds real-time information items into rows and shows a sticky runtime header above a row only
 * when its runtime differs from the previous row's, so items that share a runtime form one group.
 * The row's ll_rv view is tagged 1 for the first row, 2 for a row that starts a new group and 3
 * for a row inside a group. Other views carry the news id and URLs as tags.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.baijiacaifu.RTInformation;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class RTMsgAdapter extends BaseQuickAdapter<RTInformation, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, RTInformation item) {
        /*==============在头部添加分割线和吸顶效果======================*/
        if ((helper.getLayoutPosition()-getHeaderLayoutCount())==0){
            helper.setGone(R.id.tv_sticky_header_view,true)
                    .setText(R.id.tv_sticky_header_view,item.getRuntime())
                    .setTag(R.id.ll_rv,1);
        }else if (!(item.getRuntime()).equals(mData.get(helper.getLayoutPosition()-getHeaderLayoutCount()-1).getRuntime())){
            helper.setGone(R.id.tv_sticky_header_view,true)
                    .setText(R.id.tv_sticky_header_view,item.getRuntime())
                    .setTag(R.id.ll_rv,2);
        }else{
            helper.setGone(R.id.tv_sticky_header_view,false)
                    .setText(R.id.tv_sticky_header_view,item.getRuntime())
                    .setTag(R.id.ll_rv,3);
        }
        helper.setText(R.id.tv_release_time,item.getAddtime())
                .setTag(R.id.tv_release_time,item.getNews_id());
        helper.setText(R.id.tv_title,item.getMessage_title())
                .setTag(R.id.tv_title,item.getWap_detail_url());
        helper.setText(R.id.tv_content,item.getMessage_content())
                .setTag(R.id.tv_content,item.getWap_share());
        helper.setTag(R.id.iv_line1,item.getComment_url());
        // The runtime also becomes the row's content description, so code that holds only the row
        // view can read its group key.
        helper.getConvertView().setContentDescription(item.getRuntime());

    }
    public RTMsgAdapter(int layoutResId, List<RTInformation> data) {
        super(layoutResId, data);
    }


}
