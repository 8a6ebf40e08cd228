/*
 * Feeds a ListView with LiveModel4 notes, one item_live_bestnote row each. getView reuses a
 * recycled row through the myHolder stored in its tag, so findViewById runs only when a row is
 * first inflated. It then fills in the name, up to two labels, follower count, accuracy, stock
 * name and id, and the two side notes. It also shows a profit value whose sign and colour come
 * from the note's profit colour code. Count and items come straight from the list passed to the
 * constructor.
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
import com.norlemex.illdvm.baijiacaifu.model.LiveModel4;

import java.util.List;

/**
 * 精品笔记列表adapter
 */

public class BoutiqueNotesListAdapter extends BaseAdapter {

    // 声明变量
    private LayoutInflater inflater;
    /**
     * Kept by reference and read on every getCount and getView call, so it must not be null.
     */
    private List<LiveModel4> notes;
    private Context context;

    public BoutiqueNotesListAdapter(Context context, List<LiveModel4> res) {
        //上下文
        this.context = context;
        this.notes = res;
        // The inflater is created once here from the constructor's context and reused for every
        // new row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    //item数量
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int i) {
        return notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        myHolder holder = null;
        // Only a null convertView builds a new holder; a recycled row already carries its holder
        // as the tag set below.
        if (convertView == null) {
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.item_live_bestnote, parent, false);

            // 初始化视图
            holder.noteName = (TextView) convertView.findViewById(R.id.tv_note_name_1);//笔记名称
            holder.label1 = (TextView) convertView.findViewById(R.id.tv_note_zi_1);//标签1
            holder.label2 = (TextView) convertView.findViewById(R.id.tv_note_fen_1);//标签2
            holder.followNum = (TextView) convertView.findViewById(R.id.iv_note_num_1);//跟随人数
            holder.accuracyRate = (TextView) convertView.findViewById(R.id.tv_note_zhunque_per_num_1);//准确率
            holder.sharesName = (TextView) convertView.findViewById(R.id.tv_note_guname_1);//股票名称
            holder.profitPercentLabel = (TextView) convertView.findViewById(R.id.tv_note_shouyi_per_1);//收益率标识
            holder.profit = (TextView) convertView.findViewById(R.id.tv_note_shouyi_per_num_2);//收益率数值
            holder.profitSign = (TextView) convertView.findViewById(R.id.tv_note_shouyi_per_fu_2);//收益率正负号
            holder.leftText = (TextView) convertView.findViewById(R.id.tv_note_zhunquelv_1);//左边备注
            holder.securityId = (TextView) convertView.findViewById(R.id.tv_note_code_1);//股票id
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_note_shouyi_1);//右边备注
            // The tag is what the else branch reads back, so it must be set before the row is
            // returned.
            convertView.setTag(holder);
        } else {
            holder = (BoutiqueNotesListAdapter.myHolder) convertView.getTag();
        }

        holder.noteName.setText(notes.get(position).getNotename());

        /*标签*/
        if (notes.get(position).getNotelabel().size() > 0) {
            // At most two labels are shown: one entry shows label1 and hides label2, and two or
            // more show the first two. An empty list hides both in the else branch.
            if (notes.get(position).getNotelabel().size() == 1) {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label2.setVisibility(View.GONE);
                holder.label1.setText(notes.get(position).getNotelabel().get(0));
            }
            if (notes.get(position).getNotelabel().size() >= 2) {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label2.setVisibility(View.VISIBLE);
                holder.label1.setText(notes.get(position).getNotelabel().get(0));
                holder.label2.setText(notes.get(position).getNotelabel().get(1));
            }
        } else {
            // Both label views are hidden only here, when getNotelabel() is empty. The list itself
            // is never null-checked, so each note needs at least an empty list.
            holder.label1.setVisibility(View.GONE);
            holder.label2.setVisibility(View.GONE);
        }


        // The follow count is joined with a fixed suffix, so a value of 12 gives "12人参与".
        holder.followNum.setText(notes.get(position).getFollow_num() + "人参与");
        holder.accuracyRate.setText(notes.get(position).getAccuracy_rate());
        holder.sharesName.setText(notes.get(position).getSharesname());
        //收益
        holder.profit.setText(notes.get(position).getProfit());
        // getProfit is shown without a sign, which profitSign holds separately. Code "0" gives "+"
        // and the red shade on the sign, the value and the percent label. Any other code, null
        // included, gives "-" and green; for example, profit "3.5" with code "1" reads "-" then
        // "3.5".
        if ("0".equals(notes.get(position).getProfit_color())) {
            holder.profitSign.setTextColor(Color.parseColor("#ff5151"));
            holder.profitSign.setText("+");
            holder.profit.setTextColor(Color.parseColor("#ff5151"));
            holder.profitPercentLabel.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.profitSign.setTextColor(Color.parseColor("#00d07e"));
            holder.profitSign.setText("-");
            holder.profit.setTextColor(Color.parseColor("#00d07e"));
            holder.profitPercentLabel.setTextColor(Color.parseColor("#00d07e"));
        }
        holder.leftText.setText(notes.get(position).getLeft_txt());
        holder.securityId.setText(notes.get(position).getSecurityid());
        holder.rightText.setText(notes.get(position).getRight_txt());


        return convertView;

    }

    //Holder类容纳ListView项目的文字控件
    class myHolder {
        TextView noteName, label1, label2, followNum, accuracyRate, sharesName, profitPercentLabel, profit, profitSign, leftText, securityId, rightText;
    }


}
