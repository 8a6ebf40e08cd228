/*
 * Binds NoticeModel entries in a BaseQuickAdapter list under date headers grouped the same way as
 * NoteComminutionAdapter. It adds search-keyword highlighting, an optional picture, a like counter
 * and two click targets. Each bind reads the current search keyword from the "data"
 * SharedPreferences, so a new keyword appears once rows are rebound. A tap on the row opens
 * PushDetailWapActivity for the notice's URL. A tap on the like area is handed to the
 * PickInterface set with setPickInterface.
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
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NoticeModel;
import com.norlemex.illdvm.baijiacaifu.utils.StringDesignUtil;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeModel, BaseViewHolder> {

    private String searchKeyword;
    private SharedPreferences preferences;
    private PickInterface pickInterface;

    public NoticeAdapter(int layoutResId, List<NoticeModel> data, Context context) {
        super(layoutResId, data);
        // Only the preferences are taken from context; Glide and startActivity below use the
        // adapter's mContext.
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        // Grouping matches NoteComminutionAdapter: tag 1 for the first row, 2 when runtime changes
        // from the previous row, and 3 with the header hidden when it repeats. pos excludes header
        // views.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        String content = item.getAddtime();
        if (pos == 0) {
            helper.setGone(R.id.tv_sticky_header_view, true)
                    .setText(R.id.tv_sticky_header_view, item.getRuntime())
                    .setTag(R.id.ll_rv, 1);
        } else {
            String preName = mData.get(pos - 1).getRuntime();
            if (!item.getRuntime().equals(preName)) {
                helper.setGone(R.id.tv_sticky_header_view, true)
                        .setText(R.id.tv_sticky_header_view, item.getRuntime())
                        .setTag(R.id.ll_rv, 2);
            } else {
                helper.setGone(R.id.tv_sticky_header_view, false)
                        .setText(R.id.tv_sticky_header_view, item.getRuntime())
                        .setTag(R.id.ll_rv, 3);
            }
        }
        // The release-time view carries the notice id as its tag.
        helper.setText(R.id.tv_release_time, content)
                .setTag(R.id.tv_release_time, item.getNotice_id());
        // Read on every bind, so rows rebound after the stored keyword changes pick it up. An
        // empty string means no search is active.
        searchKeyword = preferences.getString("REFINE_SEARCH_EDITTEXT", "");
        Log.v("TAG", "56==" + searchKeyword);
        // With a keyword, title and description go through StringDesignUtil with that single
        // keyword and the #ff5151 color. Otherwise they are set as plain text.
        if (!"".equals(searchKeyword)) {
            helper.setText(R.id.tv_title, StringDesignUtil.getSpannableStringBuilder(item.getTitle(), new String[]{searchKeyword}, new int[]{Color.parseColor("#ff5151")}));
            helper.setText(R.id.tv_content, StringDesignUtil.getSpannableStringBuilder(item.getDes(), new String[]{searchKeyword}, new int[]{Color.parseColor("#ff5151")}));
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getDes());
        }

        // 设置内容描述
        helper.getConvertView().setContentDescription(item.getRuntime());

        //图片
        Log.v("TAG", "70=" + item.getImg());
        // Only an empty img string hides the picture. Any other value shows the view and loads the
        // image with Glide.
        if (!"".equals(item.getImg())) {
            helper.setGone(R.id.pic, true);
            Glide.with(mContext).load(item.getImg()).apply(new RequestOptions()).into((ImageView) helper.getView(R.id.pic));
        } else {
            helper.setGone(R.id.pic, false);
        }

        Log.v("TAG", "是否点赞了=" + item.getIs_replay() + ";点赞数=" + item.getReply_thumbs_up());
        ImageView img_reply_thumbs_up = helper.getView(R.id.img_reply_thumbs_up);
        // is_replay "0" gives grey text and the plain icon, and a zero count is replaced by the
        // label "点赞". Any other value shows the count in #ff5151 with the selected icon. Example:
        // with is_replay "0", a count of "0" shows the label and a count of "4" shows 4.
        if ("0".equals(item.getIs_replay())) {
            helper.setTextColor(R.id.tv_reply_thumbs_up, Color.parseColor("#666666"));
            if ("0".equals(item.getReply_thumbs_up())) {
                helper.setText(R.id.tv_reply_thumbs_up, "点赞");
            } else {
                helper.setText(R.id.tv_reply_thumbs_up, item.getReply_thumbs_up());
            }
            Glide.with(mContext).load(R.mipmap.btn_choiceness_praise).into(img_reply_thumbs_up);
        } else {
            helper.setTextColor(R.id.tv_reply_thumbs_up, Color.parseColor("#ff5151"));
            helper.setText(R.id.tv_reply_thumbs_up, item.getReply_thumbs_up());
            Glide.with(mContext).load(R.mipmap.btn_choiceness_praise_sel).into(img_reply_thumbs_up);
        }

        // The listener is set again on every bind, so a recycled row opens the notice it currently
        // shows. The detail URL goes in wap_detail_url and wap_url is passed empty.
        helper.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PushDetailWapActivity.class);
                intent.putExtra("wap_detail_url", item.getWap_url());
                intent.putExtra("wap_url", "");
                intent.putExtra("status", "LiveRoomNoticeList_Detail");
                intent.putExtra("wap_title", item.getTitle());
                mContext.startActivity(intent);
            }
        });

        // Passes helper.getLayoutPosition(), which counts header views and so is not the same as
        // pos above. pickInterface must be set before the like area is tapped.
        helper.getView(R.id.lin_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点赞
                pickInterface.onThumbsUpClick(helper.getLayoutPosition(), item);
            }
        });
    }

    public void setPickInterface(PickInterface pickInterface) {
        this.pickInterface = pickInterface;
    }

    public interface PickInterface {
        /**
         * 点赞
         */
        void onThumbsUpClick(int pos, NoticeModel item);
    }
}
