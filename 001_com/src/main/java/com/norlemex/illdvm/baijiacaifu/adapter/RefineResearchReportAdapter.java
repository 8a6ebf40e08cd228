/*
 * Binds research report items into grouped rows that show a sticky runtime header only where the
 * runtime changes, and tags ll_rv 1, 2 or 3 the same way RTMsgAdapter does. It also highlights a
 * saved search keyword in the title and description, shows an optional picture and displays a like
 * state with its count. Row taps open PushDetailWapActivity. Taps on the like area go, with the
 * layout position and the item, to the PickInterface set through setPickListener, so the caller
 * handles the like. The keyword is read again from the "data" preferences on every bind.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.RefineResearchReport;
import com.norlemex.illdvm.baijiacaifu.utils.StringDesignUtil;

import java.util.List;

public class RefineResearchReportAdapter extends BaseQuickAdapter<RefineResearchReport, BaseViewHolder> {
    private SharedPreferences sharedPrefs;
    private String searchKeyword;

    public RefineResearchReportAdapter(int layoutResId, List<RefineResearchReport> data, Context context) {
        super(layoutResId, data);
        sharedPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RefineResearchReport item) {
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
        // Because the keyword is read at bind time, rows bound after REFINE_SEARCH_EDITTEXT
        // changes show the new highlight; the empty default turns highlighting off.
        searchKeyword=sharedPrefs.getString("REFINE_SEARCH_EDITTEXT","");
        Log.v("TAG","56=="+searchKeyword);
        if (!"".equals(searchKeyword)) {
            // The keyword and a red colour are passed to StringDesignUtil as single-element
            // arrays, and its result replaces the plain text in both the title and the
            // description.
            helper.setText(R.id.tv_title,StringDesignUtil.getSpannableStringBuilder(item.getTitle(),new String[]{searchKeyword},new int[]{Color.parseColor("#ff5151")}));
            helper.setText(R.id.tv_content,StringDesignUtil.getSpannableStringBuilder(item.getDes(),new String[]{searchKeyword},new int[]{Color.parseColor("#ff5151")}));
        }else {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getDes());
        }
        helper.getConvertView().setContentDescription(item.getRuntime());
        // An empty image string hides the picture view; a non-empty one shows it and loads the URL
        // with corners rounded at a radius of 10 pixels.
        if (!"".equals(item.getImg())){
            helper.setGone(R.id.pic,true);
            Glide.with(mContext).load(item.getImg()).apply(new RequestOptions().transform(new RoundedCorners(10))).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.pic));
        }else {
            helper.setGone(R.id.pic,false);
        }

        Log.v("TAG","是否点赞了="+item.getIs_replay()+";点赞数="+item.getReply_thumbs_up());
        //是否点赞
        ImageView img_reply_thumbs_up=(ImageView) helper.getView(R.id.img_reply_thumbs_up);
        // When Is_replay is "0", the label is grey with the plain praise icon and reads 点赞 in
        // place of a "0" count; any other value shows the count in red with the selected icon. For
        // example, Is_replay "0" with 12 likes shows a grey "12".
        if ("0".equals(item.getIs_replay())){
            helper.setTextColor(R.id.tv_reply_thumbs_up,Color.parseColor("#888888"));
            if("0".equals(item.getReply_thumbs_up())){
                helper.setText(R.id.tv_reply_thumbs_up,"点赞");
            }else{
                helper.setText(R.id.tv_reply_thumbs_up,item.getReply_thumbs_up());
            }
            Glide.with(mContext).load(R.mipmap.btn_choiceness_praise).into(img_reply_thumbs_up);
        }else{
            helper.setTextColor(R.id.tv_reply_thumbs_up,Color.parseColor("#ff5151"));
            helper.setText(R.id.tv_reply_thumbs_up,item.getReply_thumbs_up());
            Glide.with(mContext).load(R.mipmap.btn_choiceness_praise_sel).into(img_reply_thumbs_up);
        }

        helper.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives wap_url as its detail URL and share_url as its wap URL,
                // with status "refineresearchreport" where the push adapters send "3".
                Intent intent = new Intent(mContext,PushDetailWapActivity.class);
                intent.putExtra("wap_detail_url",item.getWap_url());
                intent.putExtra("wap_url",item.getShare_url());
                intent.putExtra("wap_title",item.getTitle());
                intent.putExtra("status","refineresearchreport");
                mContext.startActivity(intent);
            }
        });
        //点赞
        helper.getView(R.id.lin_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is the layout position, so it counts header rows and
                // differs from the data index when headers exist.
                pickListener.onPick(helper.getLayoutPosition(),item);
            }
        });

    }
    //定义一个回调接口
    public interface PickInterface{
        public void onPick(int position,RefineResearchReport item);
    }

    //定义一个接口的引用
    private PickInterface pickListener;

    //定义一个点击监听器的方法
    public void setPickListener(PickInterface pickListener){
        // Setting a listener replaces any earlier one, so only one listener receives like taps.
        this.pickListener = pickListener;
    }


}
