/*
 * Lists BuyingActionItemModel entries in a ListView using activity_buying_action_listitem rows,
 * with a myHolder in each row's tag so recycled rows skip the view lookups. getView writes the
 * stock name and code and the buy price and time. It shows a badge only when is_new is "1" and
 * builds a signed profit string whose colour follows profit_status.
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
import com.norlemex.illdvm.baijiacaifu.model.BuyingActionItemModel;

import java.util.List;

public class BuyingActionListAdapter extends BaseAdapter {
    /* 声明变量*/
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and never null-checked, so the constructor needs a non-null list.
     */
    private List<BuyingActionItemModel> items;

    /*初始化构造函数*/
    public BuyingActionListAdapter(Context context, List<BuyingActionItemModel> res) {
        //上下文
        this.context = context;
        this.items = res;
        // Built once and reused for each new row.
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Ids are positions, not anything stored in the model.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BuyingActionListAdapter.myHolder holder = null;
        if (convertView == null) {
            holder = new BuyingActionListAdapter.myHolder();
            convertView = inflater.inflate(R.layout.activity_buying_action_listitem, parent, false);

            // 初始化视图
            holder.symbolText = (TextView) convertView.findViewById(R.id.txt_Symbol);//股票名称
            holder.securityIdText = (TextView) convertView.findViewById(R.id.txt_SecurityID);//股票代码
            holder.newBadge = (ImageView) convertView.findViewById(R.id.img_isViewNew);//最新
            holder.buyPriceText = (TextView) convertView.findViewById(R.id.txt_buyprice);//买入价格
            holder.profitText = (TextView) convertView.findViewById(R.id.txt_Profit);//盈利
            holder.profitPercentText = (TextView) convertView.findViewById(R.id.txt_ProfitPer);//盈利百分比
            holder.buyTimeText = (TextView) convertView.findViewById(R.id.txt_dTime);//买入时间

            convertView.setTag(holder);
        } else {
            holder = (BuyingActionListAdapter.myHolder) convertView.getTag();
        }
        holder.symbolText.setText(items.get(position).getSna());
        holder.securityIdText.setText(items.get(position).getSn());
        // The badge is set both ways on every bind so a recycled row drops a badge left by an
        // earlier item.
        if ("1".equals(items.get(position).getIs_new())) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        // getProfit is unsigned and the sign is added here. Status "0" prefixes "+" in red;
        // anything else, null included, prefixes "-" in green. For example, profit "2.10" with
        // status "1" becomes "-2.10".
        String dProfit = items.get(position).getProfit();
        if ("0".equals(items.get(position).getProfit_status())) {
            dProfit = "+" + dProfit;
            holder.profitText.setTextColor(Color.parseColor("#ff5151"));//红
            holder.profitPercentText.setTextColor(Color.parseColor("#ff5151"));
        } else {
            dProfit = "-" + dProfit;
            holder.profitText.setTextColor(Color.parseColor("#00d07e"));//绿
            holder.profitPercentText.setTextColor(Color.parseColor("#00d07e"));
        }


        holder.buyPriceText.setText(items.get(position).getBuyprice());
        // The signed string built above is written only after the colour branch has run.
        holder.profitText.setText(dProfit);
        holder.buyTimeText.setText(items.get(position).getBuy_time());


        return convertView;
    }

    //Holder类容纳ListView项目的图片、文字控制权
    class myHolder {
        TextView symbolText, securityIdText, buyPriceText, profitText, profitPercentText, buyTimeText;
        ImageView newBadge;
    }
}
