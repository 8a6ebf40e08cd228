/*
 * Fills a ListView with recommendation rows: teacher name, date, a picture loaded with Glide, and
 * a styled summary. getView reuses convertView and keeps the looked-up child views in a Holder
 * stored as its tag, so lookups happen only when a row is first inflated. The summary is built as
 * one SpannableString: the stock text is dark and a trailing "查看全文" link text is red, both at the
 * same size.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;

import java.util.List;

public class Min3Adapter extends BaseAdapter {

    private List<MinFragment3Model> items;
    private Context context;

    public Min3Adapter(Context context, List<MinFragment3Model> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is requested from it.
        return items == null ? 0 : items.size();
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
        Holder holder = null;
        // New rows are inflated and their views looked up once; recycled rows take the Holder back
        // from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_min_fragment3_ver,null);
            holder = new Holder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.horizontal1);

            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.teacherTime = (TextView) convertView.findViewById(R.id.teacher_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.picture = (ImageView) convertView.findViewById(R.id.teacher_pic);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.teacherName.setText(items.get(position).getRecommend_name());
        holder.teacherTime.setText(items.get(position).getDate());
        Glide.with(context).load(items.get(position).getRecommend_img()).into(holder.picture);

        // The stock part is "[symbol  securityID]" followed by the description. For symbol "A", id
        // "1" and description "x", this gives "[A  1]x", whose length is 7.
        String sb = "["+items.get(position).getSymbol()+"  "+items.get(position).getSecurityID()+"]"+items.get(position).getRecommend_stock_des();
        SpannableString msp = new SpannableString(sb + "   查看全文");
        // lenA ends the dark part and lenG ends the whole text. The suffix is three spaces plus
        // four characters, so the earlier example gives lenA 7 and lenG 14.
        int lenA = sb.length();
        int lenG = msp.length();
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                0, lenA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ea4444")),
                lenA, lenG, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // true makes both sizes 11 in density-independent pixels. Separate spans are used so the
        // size can later differ between the two parts.
        msp.setSpan(new AbsoluteSizeSpan(11, true), 0, lenA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(11, true), lenA, lenG, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentView.setText(msp);
        return convertView;
    }

    class Holder{
        RelativeLayout container;

        TextView teacherName;
        TextView teacherTime;
        TextView contentView;
        ImageView picture;

    }
}
