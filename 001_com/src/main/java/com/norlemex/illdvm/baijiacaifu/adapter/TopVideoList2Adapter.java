/*
 * BaseAdapter for an AdapterView list of episodes. Each row shows the item label and the video
 * name, red when the entry is selected and grey otherwise. A VIP icon is shown only when is_vip
 * equals "0". Rows are recycled through a Holder stored as the view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;

import java.util.List;

public class TopVideoList2Adapter extends BaseAdapter {
    private List<VideoDetailModel> videos;
    private Context context;

    public TopVideoList2Adapter( List<VideoDetailModel> videos,Context context) {
        this.videos=videos;
        this.context=context;
    }
    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so callers must look entries
        // up in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder=null;
        if(convertView==null){
            holder=new Holder();
            // Inflating with a null root means the XML root's layout params are not applied, and
            // the list supplies its defaults.
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_top_quality_videomain_list_item2,null);
            holder.numberText=(TextView) convertView.findViewById(R.id.tv_num);
            holder.vipIcon=(ImageView) convertView.findViewById(R.id.tv_isvip);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // Concatenation turns a null label or name into the text "null" rather than throwing.
        holder.numberText.setText(videos.get(i).getItem() + " "+videos.get(i).getVideo_name());
        if (videos.get(i).isSel()) {
            holder.numberText.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.numberText.setTextColor(Color.parseColor("#333333"));
        }
        // Calling equals on the literal tolerates a null is_vip, which hides the icon.
        if ("0".equals(videos.get(i).getIs_vip())) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Logs the row index and VIP flag at verbose level on every getView call.
        Log.v("TAG", "61=="+i+";;;"+videos.get(i).getIs_vip());
        return convertView;
    }
    private class Holder {
        TextView numberText;
        ImageView vipIcon;
    }
}
