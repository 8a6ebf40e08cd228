/*
 * Binds a RecyclerView of KLineBibleListModel rows that show a security's name, code, formatted
 * time and a level badge. A new row's badge reads NEW in white on a filled background. Other rows
 * show a signed percentage, coloured by its sign, on an empty background.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.KLineBibleListModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.List;

public class KLineBibleListAdapter extends RecyclerView.Adapter< KLineBibleListAdapter.KLineBibleListViewHolder > {
    private List< KLineBibleListModel > models;
    private Context context;
    private LayoutInflater inflater;

    public KLineBibleListAdapter(List< KLineBibleListModel > list, Context context) {
        //构造器
        this.models = list;
        // The inflater is built once from the constructor's context and reused for every row
        // created.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(KLineBibleListViewHolder holder, int position) {
        holder.nameView.setText(models.get(position).getSecurityName());
        holder.codeView.setText(models.get(position).getSecurityCode());
        holder.timeView.setText(myUntils.formatDateWithTime(models.get(position).getSecurityTime()));

        // The sign is read from the text, so getSecurityLu must not be null. Example: "-1.25"
        // shows green -1.25%, "0.00" shows 0.00% in the neutral menu colour, and "3.10" gets a
        // plus and shows red +3.10%.
        String lu = models.get(position).getSecurityLu();
        int colorId = 0;
        if (lu.indexOf("-") != -1 || lu.equals("0.00")) {
            if (lu.equals("0.00")) {
                colorId = R.color.LifeAndDeathSignalMenu;
            } else {
                colorId = R.color.zixuan_detail_zhen_green;
            }
        } else {
            lu = "+" + lu;
            colorId = R.color.zixuan_detail_zhen_red;
        }
        String levelStr = lu + "%";
        // A new row shows NEW instead of the percentage and colour worked out above.
        if (models.get(position).isNew()) {
            holder.levelView.setText("NEW");
            holder.levelView.setBackgroundResource(R.drawable.klinebiblelvbg); //设置背景
            holder.levelView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            // Both branches set text, colour and background, so a recycled holder never keeps the
            // previous row's badge styling.
            holder.levelView.setText(levelStr);
            holder.levelView.setTextColor(ContextCompat.getColor(context, colorId));
            holder.levelView.setBackgroundResource(R.drawable.klinebiblelvbgnull); //设置背景
        }
    }

    @Override
    public KLineBibleListAdapter.KLineBibleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，类似listview里baseAdapter。getView()的作用
        View view = inflater.inflate(R.layout.activity_kline_bible_list_item, parent, false);
        KLineBibleListViewHolder viewHolder = new KLineBibleListViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, since there is no empty fallback.
        return models.size();
    }

    /**
     * Looks up the four text views once per created row, so binding only has to set their
     * contents.
     */
    class KLineBibleListViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;// 名字
        private TextView codeView;// 股票编号
        private TextView timeView;// 时间
        private TextView levelView;

        public KLineBibleListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_klinebible_listitem_Name);
            codeView = itemView.findViewById(R.id.txt_klinebible_listitem_Code);
            timeView = itemView.findViewById(R.id.txt_klinebible_listitem_dTime);
            levelView = itemView.findViewById(R.id.txt_klinebible_listitem_lv);

        }

    }
}
