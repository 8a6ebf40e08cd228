/*
 * Backs a pop-up list of integer choices, each shown with a unit: 交易日 when unitType is 1, percent
 * for any other value. The entry whose number matches selectedValue as text gets the highlight
 * color on both number and unit, and every other entry gets the normal color. The divider under
 * the last entry is made transparent. Rows are recycled through an FSKDialogHolder tag, so each
 * call sets the text, colors and divider color again.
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

import java.util.List;

public class FutureKLineSpecialDialogAdapter extends BaseAdapter {//天数和百分比弹出框填充的数据集
    private List<Integer> values;
    private LayoutInflater inflater;//模具
    private int unitType;//弹出框属于5天或者涨跌幅
    /**
     * It must not be null, because getView calls equals on it for every row.
     */
    private String selectedValue;

    public FutureKLineSpecialDialogAdapter(List<Integer> values, Context context, int unitType, String selectedValue){
        this.values = values;
        inflater = LayoutInflater.from(context);
        this.unitType = unitType;
        this.selectedValue = selectedValue;
    }
    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FSKDialogHolder holder;//声明控件
        if(convertView == null){//如果为空则创建一个（convertView相当于RV中的复用池）

            holder = new FSKDialogHolder();//构建内部类
            view = inflater.inflate(R.layout.dialog_future_kline_special_item,parent,false);//将模具填充进view
            holder.valueText = view.findViewById(R.id.txt_FKSDialogValue);
            holder.unitText = view.findViewById(R.id.txt_FKSDialogUnit);
            holder.line = view.findViewById(R.id.view_FSKDialogLine);
            view.setTag(holder);//复用
        }else{//convertView有的时候
            view = convertView;
            holder = (FSKDialogHolder) view.getTag();//复用得到
        }

        holder.valueText.setText(String.valueOf(values.get(position)));//设置数值
        if(unitType == 1){
            holder.unitText.setText("交易日");//根据弹框的不同类型来设置对应的单位
        }else{
            holder.unitText.setText("%");//根据弹框的不同类型来设置对应的单位
        }


        // Matching is by string, so selectedValue "5" matches the Integer 5, while "05" or "5.0"
        // match nothing and leave every row in the normal color.
        if(selectedValue.equals(String.valueOf(values.get(position)))){//如果当前的数值和用户选择的一致 则将颜色置为红色
            holder.valueText.setTextColor(Color.parseColor("#ee4444"));
            holder.unitText.setTextColor(Color.parseColor("#ee4444"));

        }else{
            holder.valueText.setTextColor(Color.parseColor("#333333"));
            holder.unitText.setTextColor(Color.parseColor("#333333"));
        }

        if(position == values.size()-1){
            // 0x00000000 is fully transparent ARGB, so the last divider disappears from view but
            // still takes its space in the layout.
            holder.line.setBackgroundColor(0x00000000);
        }else{
            holder.line.setBackgroundColor(Color.parseColor("#dddddd"));
        }

        return view;//以上代码插入了数据
    }
    class FSKDialogHolder{
        TextView valueText;//数值文本
        TextView unitText;//单位文本
        View line;//小短线
    }



}
