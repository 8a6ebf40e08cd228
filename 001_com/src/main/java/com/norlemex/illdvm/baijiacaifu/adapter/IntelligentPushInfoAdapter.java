package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentPushInfoModel;

import java.util.List;

//智盈推送
public class IntelligentPushInfoAdapter extends BaseAdapter {
    private List<IntelligentPushInfoModel> infoList;
    private Context context;
    private LayoutInflater inflater;
    private int mode;

    public IntelligentPushInfoAdapter(List<IntelligentPushInfoModel> infoList, Context context,int mode) {
        this.infoList = infoList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode=mode;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the tag holder. Every view state set below must be set for both
     * outcomes, or a row shows the state left by an earlier row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new myHolder();
            view = inflater.inflate(R.layout.activity_intelligent_push_info_item, parent, false);
            //推送信息分类
            holder.a = view.findViewById(R.id.rela_ipinfo_title);
            //推送名称
            holder.c = view.findViewById(R.id.txt_ipinfoName);
            //推送时间
            holder.b = view.findViewById(R.id.txt_ipinfoTime);
            //推送信息区域
            holder.e = view.findViewById(R.id.linear_ipinfo_content);
            //推送内容
            holder.f = view.findViewById(R.id.txt_ipinfo_context);
            holder.d = view.findViewById(R.id.txt_specialState);
            holder.g = view.findViewById(R.id.img_ipinfo);
            view.setTag(holder);
        } else {
            holder = (myHolder) view.getTag();
        }
        holder.c.setText(infoList.get(position).getPushInfoName());
        // mColor "0" gives the name menuValueR and any other value gives menuValueG. The same
        // value picks the red or green badge background further down. getmColor and getFlag must
        // not be null, because equals is called on them.
        holder.c.setTextColor(ContextCompat.getColor(context, infoList.get(position).getmColor().equals("0") ? R.color.menuValueR: R.color.menuValueG));
        // Flag "0" hides the badge. "1" shows 天使组合, and every other value shows 魔鬼组合. setPadding
        // takes pixels: 40 left and right, 10 top and bottom.
        if(!infoList.get(position).getFlag().equals("0")){
            holder.d.setVisibility(View.VISIBLE);
            holder.d.setPadding(40,10,40,10);
            if(infoList.get(position).getFlag().equals("1")){
                holder.d.setText("天使组合");
            }else{
                holder.d.setText("魔鬼组合");
            }
            if(infoList.get(position).getmColor().equals("0")) {
                holder.d.setBackgroundResource(R.drawable.intelligentpushinfobg_r);
            }else{
                holder.d.setBackgroundResource(R.drawable.intelligentpushinfobg_g);
            }
        }else{
            holder.d.setVisibility(View.GONE);
        }



        holder.b.setText(infoList.get(position).getPushTime());
        holder.f.setText(infoList.get(position).getInfoContent());
        //第一个分类恒为打开状态
            if (position == 0) {
                holder.e.setVisibility(View.VISIBLE);
                holder.g.setImageResource(R.mipmap.ico_push_top);
            } else {
                holder.e.setVisibility(View.GONE);
                holder.g.setImageResource(R.mipmap.ico_push_bot);
            }
            final myHolder finalHolder = holder;
            // The listener is replaced on every bind, so it always toggles the holder of the row
            // now shown. The arrow points up when the content is open and down when it is closed.
            holder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.e.getVisibility() == View.VISIBLE) {
                        finalHolder.e.setVisibility(View.GONE);
                        finalHolder.g.setImageResource(R.mipmap.ico_push_bot);
                    } else {
                        finalHolder.e.setVisibility(View.VISIBLE);
                        finalHolder.g.setImageResource(R.mipmap.ico_push_top);
                    }
                }
            });

        return view;
    }

    class myHolder {
        RelativeLayout a;
        //时间
        TextView b;
        //名称
        TextView c;
        //天使组合
        TextView d;
        //隐藏与显示
        LinearLayout e;
        //详情
        TextView f;
        //箭头
        ImageView g;
    }
}
