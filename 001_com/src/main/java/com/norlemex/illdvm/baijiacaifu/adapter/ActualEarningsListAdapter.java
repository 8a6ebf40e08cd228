/*
 * Fills a ranked list of LiveModel3 records, one row per entry. The first getView call for a row
 * inflates item_live_shizhanshouyi and caches its child views in a myHolder stored as the view's
 * tag; later calls for a recycled row reuse that holder. Each row gets a rank badge chosen by its
 * position, the record's text fields, a colour and sign picked from profit_color, and a
 * circle-cropped head image loaded by Glide. The caller's list is kept by reference, so changes to
 * it appear once the list redraws.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel3;

import java.util.List;

public class ActualEarningsListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Backing list shared with the caller. getCount, getItem and getView all read it by position,
     * so it must be non-null before the list first asks for its count.
     */
    private List<LiveModel3> items;
    private LayoutInflater inflater;

    public ActualEarningsListAdapter(Context context, List<LiveModel3> items) {
        this.context=context;
        this.items=items;
        // Built once from the constructor's context, so getView does not look up an inflater for
        // every row.
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        myHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout's root attributes become
            // layout params for that parent, while the list itself still does the attaching.
            convertView = inflater.inflate(R.layout.item_live_shizhanshouyi, parent, false);
            holder = new myHolder();
            holder.rankLayout=(RelativeLayout) convertView.findViewById(R.id.rl_shizhanshouyi_1);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_1);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_name_1);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_code_1);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_day_1);
            holder.perLabel = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_per_1);
            holder.profitText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_per_num_1);
            holder.profitSign = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_per_fu_1);
            holder.yijuText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_yiju_1);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_shizhanshouyi_teacher_1);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_shizhanshouyi_teacher_1);
            // The tag carries the holder, so a recycled convertView skips all eleven findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (myHolder) convertView.getTag();
        }

        // Every branch sets a background, so a recycled row never keeps the badge from an earlier
        // position. Positions 0, 1 and 2 each get their own image, and all later positions share
        // the gray one.
        if(position==0){
            holder.rankLayout.setBackgroundResource(R.mipmap.img_ranking_red);
        }else if(position==1){
            holder.rankLayout.setBackgroundResource(R.mipmap.img_ranking_yellow);
        }else if(position==2){
            holder.rankLayout.setBackgroundResource(R.mipmap.img_ranking_purple);
        }else{
            holder.rankLayout.setBackgroundResource(R.mipmap.img_ranking_gray);
        }

        // The rank is one-based and is added before the string join. Position 4 gives 4+1 = 5 and
        // then "5", not "41". The join with an empty string passes text, because setText with a
        // plain int would be read as a string resource id.
        holder.rankText.setText(position+1+"");
        holder.nameText.setText(items.get(position).getSymbol());
        holder.codeText.setText(items.get(position).getSecurityID());
        holder.dayText.setText(items.get(position).getHolding_period());
        holder.profitText.setText(items.get(position).getProfit());
        holder.yijuText.setText(items.get(position).getGoods_name());
        holder.teacherText.setText(items.get(position).getAdmin_name());
        // Only the exact string "0" takes the first branch, which shows "+" in #ff5151. Any other
        // value, null included, shows "-" in #00d07e. Both branches set the same three colours and
        // the sign, so a recycled row is fully repainted.
        if("0".equals(items.get(position).getProfit_color())){
            holder.profitText.setTextColor(Color.parseColor("#ff5151"));
            holder.profitSign.setTextColor(Color.parseColor("#ff5151"));
            holder.profitSign.setText("+");
            holder.perLabel.setTextColor(Color.parseColor("#ff5151"));
        }else {
            holder.profitText.setTextColor(Color.parseColor("#00d07e"));
            holder.profitSign.setTextColor(Color.parseColor("#00d07e"));
            holder.profitSign.setText("-");
            holder.perLabel.setTextColor(Color.parseColor("#00d07e"));
        }

        // Glide loads the head image asynchronously and crops it to a circle with
        // GlideCircleTransform. Calling into() on a recycled ImageView replaces any load still
        // pending for its old row.
        Glide.with(context).load(items.get(position).getAdmin_head()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(holder.headImage);

        return convertView;
    }

    /**
     * Per-row cache of child views. perLabel and profitSign are recoloured together with
     * profitText.
     */
    class myHolder{
        RelativeLayout rankLayout;
        TextView rankText;
        TextView nameText;
        TextView codeText;
        TextView dayText;
        TextView perLabel;
        TextView profitText;
        TextView profitSign;
        TextView yijuText;
        TextView teacherText;
        ImageView headImage;
    }

}
