/*
 * Binds NoteComminutionModel rows in a BaseQuickAdapter list. Above the first row of each run of
 * equal getRuntime values it shows a group header, and each row gets its time, title, an optional
 * description and an optional nine-photo grid. Grouping depends on mData order, so rows with the
 * same runtime must be adjacent to share one header. Photo taps reach this adapter through the
 * BGANinePhotoLayout.Delegate it registers on each grid, and it passes them on to the
 * PickInterface set with setPickInterface.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NoteComminutionModel;

import java.util.List;

public class NoteComminutionAdapter extends BaseQuickAdapter<NoteComminutionModel, BaseViewHolder> implements BGANinePhotoLayout.Delegate {

    /**
     * Receives photo-grid taps; stays null until setPickInterface is called.
     */
    private PickInterface pickInterface;

    public NoteComminutionAdapter(int layoutResId, List<NoteComminutionModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteComminutionModel item) {
        // Subtracts the header views so pos indexes mData, which the group check below reads as
        // mData.get(pos - 1).
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        String content = item.getAddtime();
        // The first row always shows the header (tag 1 on ll_rv). A row whose runtime differs from
        // the previous row's shows it (tag 2), and a repeated runtime hides it (tag 3). Example:
        // runtimes Mon, Mon, Tue give tags 1, 3, 2, with headers on rows 0 and 2. Every branch
        // sets the text, so a recycled view never keeps an old group label.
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
        helper.setText(R.id.tv_release_time, content)
                .setTag(R.id.tv_release_time, item.getId());
        helper.setText(R.id.tv_title, item.getTitle());
        // An empty or null description hides the content view instead of leaving a blank line.
        // Both branches set visibility because views are recycled.
        if (TextUtils.isEmpty(item.getDes())) {
            helper.setGone(R.id.tv_content, false);
        } else {
            helper.setGone(R.id.tv_content, true);
            helper.setText(R.id.tv_content, item.getDes());
        }

        // Only the string "0" hides the grid. Any other value, null included, shows it and binds
        // this adapter as delegate along with the row's image list.
        if ("0".equals(item.getShow_img())) {
            helper.setGone(R.id.npl_item_moment_photos, false);
        } else {
            helper.setGone(R.id.npl_item_moment_photos, true);
            BGANinePhotoLayout bgaNinePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
            bgaNinePhotoLayout.setDelegate(this);
            bgaNinePhotoLayout.setData(item.getImg_list());
        }

        // 设置内容描述
        helper.getConvertView().setContentDescription(item.getRuntime());
    }

    public void setPickInterface(PickInterface pickInterface) {
        this.pickInterface = pickInterface;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Hands the tap straight to the listener, so setPickInterface must have been called before
        // a photo is tapped.
        pickInterface.onPhotoClick(ninePhotoLayout, view, position, model, models);
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    public interface PickInterface {
        void onPhotoClick(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }
}
