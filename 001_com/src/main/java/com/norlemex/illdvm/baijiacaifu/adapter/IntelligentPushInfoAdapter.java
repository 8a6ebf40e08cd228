/*
 * Renders push notices as collapsible rows in a ListView. Each row shows a name coloured by the
 * item's colour flag, an optional badge for special combinations, a time, and a content area that
 * a tap on the title opens or closes. Row views are recycled through the myHolder tag, so getView
 * resets every visual property it changes. The expanded state lives only in the view's visibility,
 * not in the model, so it is recomputed whenever a row is rebound.
 */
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        View view = convertView;
        // The row is inflated and its children are looked up only when no recycled view is
        // offered; otherwise the holder stored in the tag is reused.
        if (view == null) {
            holder = new myHolder();
            view = inflater.inflate(R.layout.activity_intelligent_push_info_item, parent, false);
            //推送信息分类
            holder.titleLayout = view.findViewById(R.id.rela_ipinfo_title);
            //推送名称
            holder.nameText = view.findViewById(R.id.txt_ipinfoName);
            //推送时间
            holder.timeText = view.findViewById(R.id.txt_ipinfoTime);
            //推送信息区域
            holder.contentLayout = view.findViewById(R.id.linear_ipinfo_content);
            //推送内容
            holder.contentText = view.findViewById(R.id.txt_ipinfo_context);
            holder.specialStateText = view.findViewById(R.id.txt_specialState);
            holder.arrowImage = view.findViewById(R.id.img_ipinfo);
            view.setTag(holder);
        } else {
            holder = (myHolder) view.getTag();
        }
        holder.nameText.setText(infoList.get(position).getPushInfoName());
        // A colour flag of "0" picks menuValueR and any other value picks menuValueG. The same
        // flag chooses the badge background below. getmColor must not be null, since equals is
        // called on it.
        holder.nameText.setTextColor(ContextCompat.getColor(context, infoList.get(position).getmColor().equals("0") ? R.color.menuValueR: R.color.menuValueG));
        // Flag "0" hides the badge, "1" shows 天使组合, and any other value, for example "2", shows
        // 魔鬼组合. The padding is applied in code each time the badge is shown. getFlag must not be
        // null.
        if(!infoList.get(position).getFlag().equals("0")){
            holder.specialStateText.setVisibility(View.VISIBLE);
            holder.specialStateText.setPadding(40,10,40,10);
            if(infoList.get(position).getFlag().equals("1")){
                holder.specialStateText.setText("天使组合");
            }else{
                holder.specialStateText.setText("魔鬼组合");
            }
            if(infoList.get(position).getmColor().equals("0")) {
                holder.specialStateText.setBackgroundResource(R.drawable.intelligentpushinfobg_r);
            }else{
                holder.specialStateText.setBackgroundResource(R.drawable.intelligentpushinfobg_g);
            }
        }else{
            holder.specialStateText.setVisibility(View.GONE);
        }



        holder.timeText.setText(infoList.get(position).getPushTime());
        holder.contentText.setText(infoList.get(position).getInfoContent());
        //第一个分类恒为打开状态
            if (position == 0) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.ico_push_top);
            } else {
                holder.contentLayout.setVisibility(View.GONE);
                holder.arrowImage.setImageResource(R.mipmap.ico_push_bot);
            }
            final myHolder finalHolder = holder;
            // A new listener replaces the previous one on each bind. It captures the holder rather
            // than the position, so it toggles whichever row the recycled view currently shows.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.contentLayout.getVisibility() == View.VISIBLE) {
                        finalHolder.contentLayout.setVisibility(View.GONE);
                        finalHolder.arrowImage.setImageResource(R.mipmap.ico_push_bot);
                    } else {
                        finalHolder.contentLayout.setVisibility(View.VISIBLE);
                        finalHolder.arrowImage.setImageResource(R.mipmap.ico_push_top);
                    }
                }
            });

        return view;
    }

    /**
     * Caches the child views found once per inflated row, so rebinding a recycled view skips
     * findViewById.
     */
    class myHolder {
        RelativeLayout titleLayout;
        //时间
        TextView timeText;
        //名称
        TextView nameText;
        //天使组合
        TextView specialStateText;
        //隐藏与显示
        LinearLayout contentLayout;
        //详情
        TextView contentText;
        //箭头
        ImageView arrowImage;
    }
}
