/*
 * Lists episode numbers in an AdapterView, one cell per VideoDetailModel, reusing cells through a
 * holder kept in the view tag. Each cell shows the episode number in red when the model is
 * selected and dark grey otherwise, on a VIP or non-VIP background chosen from the is_vip value.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;

import java.util.List;

public class VideoList2Adapter extends BaseAdapter {
    private List<VideoDetailModel> list;
    private Context context;

    public VideoList2Adapter(List<VideoDetailModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // The inflated cell is reused on later calls, so the holder lookup runs once per cell
            // view.
            view = LayoutInflater.from(context).inflate(R.layout.item_videolist2, null);
            holder.numberView = view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Converted to a String so that setText does not treat the int as a resource id.
        holder.numberView.setText(list.get(i).getNumber() + "");
        // Both branches set a colour, so a recycled cell never keeps the previous item's
        // highlight.
        if (list.get(i).isSel()) {
            holder.numberView.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.numberView.setTextColor(Color.parseColor("#333333"));
        }

        //        0 免费 1 vip
        if (list.get(i).getIs_vip().equals("1")) {
            holder.numberView.setBackgroundResource(R.mipmap.ico_video_vip_xj);

        } else {
            holder.numberView.setBackgroundResource(R.mipmap.ico_video_vip_not);
        }


        Log.v("TAG", "61==" + i + ";;;" + list.get(i).getIs_vip());
        return view;
    }

    private class Holder {
        TextView numberView;
    }
}
