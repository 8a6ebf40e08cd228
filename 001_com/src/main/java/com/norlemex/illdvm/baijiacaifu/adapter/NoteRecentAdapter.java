/*
 * Backs a ListView of recent holdings, one row per NoteRecentModel, showing name, code, buy date,
 * days held and a profit figure. profit_status chooses the sign and color, while the profit text
 * itself is shown as given. getView reuses rows through a myHolder kept in the view's tag, so
 * inflation and view lookups happen only for new rows.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NoteRecentModel;

import java.util.List;

/**
 * 最近持有-列表
 */

public class NoteRecentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NoteRecentModel> items;

    public NoteRecentAdapter(Context context, List<NoteRecentModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    //列表内容设置
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder;
        // A null convertView means there is no row to recycle, so this inflates one, finds its
        // children and stores the holder in its tag. Otherwise the tag gives back the holder made
        // earlier.
        if (convertView == null) {
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.item_note_recent,parent,false);

            holder.nameView = convertView.findViewById(R.id.tv_name);//名字
            holder.codeView = convertView.findViewById(R.id.txt_code);//代码
            holder.dateView = convertView.findViewById(R.id.tv_date);//买入日期
            holder.dayView = convertView.findViewById(R.id.tv_day);//天数
            holder.holdPerView = convertView.findViewById(R.id.tv_hisfight_per_1);
            holder.holdPerNumView = convertView.findViewById(R.id.tv_hisfight_per_num_1);
            holder.holdPerSignView = convertView.findViewById(R.id.tv_hisfight_per_fu_1);
            holder.bottomView = convertView.findViewById(R.id.v_bottom);

            convertView.setTag(holder);
        } else {
            holder = (myHolder) convertView.getTag();
        }

        //数值
        holder.nameView.setText(items.get(position).getSna());//名字
        holder.codeView.setText(items.get(position).getSn());//代码
        holder.dateView.setText(items.get(position).getBuy_time());//买入日期
        // Appends the day unit, so 12 becomes "12天".
        holder.dayView.setText(items.get(position).getHold_stock_day()+"天");//天数
        holder.holdPerNumView.setText(items.get(position).getProfit());
        // Status "0" shows a plus sign and colors the label, number and sign #ff5151. Any other
        // status, null included, shows a minus and #00d07e. Both branches set text and color so a
        // reused row does not keep the previous row's sign.
        if("0".equals(items.get(position).getProfit_status())){
            holder.holdPerSignView.setText("+");
            holder.holdPerView.setTextColor(Color.parseColor("#ff5151"));
            holder.holdPerNumView.setTextColor(Color.parseColor("#ff5151"));
            holder.holdPerSignView.setTextColor(Color.parseColor("#ff5151"));
        }else {
            holder.holdPerSignView.setText("-");
            holder.holdPerView.setTextColor(Color.parseColor("#00d07e"));
            holder.holdPerNumView.setTextColor(Color.parseColor("#00d07e"));
            holder.holdPerSignView.setTextColor(Color.parseColor("#00d07e"));
        }

        return convertView;
    }

    /**
     * Holds a row's child views so getView can skip findViewById on reused rows.
     */
    class myHolder {
        TextView nameView;//名字
        TextView codeView;//代码
        TextView dateView;//买入日期
        TextView dayView;//天数
        TextView holdPerView;//持仓收益率文字
        TextView holdPerNumView; //持仓收益 +5%
        TextView holdPerSignView; //持仓收益 +5%的加减号
        View bottomView;//底部
    }
}
