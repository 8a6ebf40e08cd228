/*
 * Feeds a ListView-style widget with one row per TeacherAlbumVideoDetailModel. Each row shows the
 * item's info name, coloured red when the item is selected and grey otherwise, and a paid or free
 * badge chosen from is_free. Rows are recycled through convertView, with a Holder stored in the
 * view's tag so that findViewById runs only when a row is first created.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.TeacherAlbumVideoDetailModel;

import java.util.List;

/**
 * 母板课程列表
 */
public class TeacherAlbumVideoList2Adapter extends BaseAdapter {

    private List<TeacherAlbumVideoDetailModel> videoDetails;
    private Context context;

    public TeacherAlbumVideoList2Adapter(List<TeacherAlbumVideoDetailModel> videoDetails, Context context) {
        this.videoDetails = videoDetails;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videoDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row is inflated only when no recycled view is offered. Inflating with a null
        // parent means the layout root's own layout params are not applied.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_top_quality_videomain_list_item2, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.tv_isvip);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.titleView.setText(videoDetails.get(position).getInfo_name());
        // The colour is set in both branches so that a recycled row never keeps the previous
        // item's selection colour.
        if(videoDetails.get(position).isSel()){
            holder.titleView.setTextColor(Color.parseColor("#ff5151"));
        }else{
            holder.titleView.setTextColor(Color.parseColor("#333333"));
        }
        if("1".equals(videoDetails.get(position).getIs_free())){
//            1=收费课  0=免费课
            holder.vipIcon.setImageResource(R.mipmap.inmg_excellent_course_vip);
        }else{
            holder.vipIcon.setImageResource(R.mipmap.inmg_excellent_course_free);
        }
        return convertView;
    }

    /**
     * Caches the two child views of one row and stays in that row's tag for as long as the row is
     * reused.
     */
    private class Holder{
        TextView titleView;
        ImageView vipIcon;
    }
}
