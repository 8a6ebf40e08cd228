/*
 * Fills a ListView with stock rows from FutureKLineSpecialListModel: name, code, value3 and,
 * depending on listType, value2. listType 1 shows value2, and any other type hides it and colors
 * value3 with zhangdie_red. Rows are recycled through a SpecialListHolder tag, and the last row's
 * divider is hidden. Names, code and value3 are rewritten on every call, so a recycled row never
 * shows an earlier stock's text.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialListModel;

import java.util.List;

public class FutureKLineSpecialListAdapter extends BaseAdapter {
    private List<FutureKLineSpecialListModel> models;//用来装载数据源的集合
    private LayoutInflater inflater;//模具
    /**
     * It is set once in the constructor and never changes, so every row of an instance takes the
     * same branch in getView.
     */
    private int listType;//判断是哪个页面的list => 收益率和评价的加数据列表显示都会用到这个
    //不同option模板下的填充数据需要根据不同的类型显示或者隐藏某些前端项目和更改颜色
    private Context context;//用于获取color
    public FutureKLineSpecialListAdapter(List<FutureKLineSpecialListModel> models, Context context, int listType){
        this.models = models;
        inflater = LayoutInflater.from(context);
        this.listType = listType;
        this.context = context;
    }
    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SpecialListHolder holder;//声明控件
        if(convertView == null){//如果为空则创建一个（convertView相当于RV中的复用池）

            holder = new SpecialListHolder();//构建内部类
            view = inflater.inflate(R.layout.activity_future_kline_special_listitem,parent,false);//将模具填充进view
            holder.shareName = view.findViewById(R.id.txt_FKSListItem_ShareName);
            holder.shareCode = view.findViewById(R.id.txt_FKSListItem_ShareCode);
            holder.value2 = view.findViewById(R.id.txt_FKSListItem_value2);
            holder.value3 = view.findViewById(R.id.txt_FKSListItem_value3);
            holder.line = view.findViewById(R.id.view_FSKItemLine);
            view.setTag(holder);//复用
        }else{//convertView有的时候
            view = convertView;
            holder = (SpecialListHolder) view.getTag();//复用得到
        }

        holder.shareName.setText(models.get(position).getSharesName());//股票名字
        holder.shareCode.setText(models.get(position).getSharesCode());//股票代号
        // With listType 1 the value2 column is shown and filled; with any other type it is set to
        // GONE, so it takes no space and its text is left unset.
        if(listType == 1){
            holder.value2.setVisibility(View.VISIBLE);
            holder.value2.setText(models.get(position).getValue2());
        }else{
            holder.value2.setVisibility(View.GONE);

            // value3's color is set only in this branch, and with listType 1 it keeps the color
            // from the layout. Because listType is fixed, rows recycled within one list never
            // carry this color into a type-1 list.
            holder.value3.setTextColor(ContextCompat.getColor(context,R.color.zhangdie_red));
        }

        if(position == models.size()-1){//判断如果走到末尾了 就把底下的那根线隐藏
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        // This is set on every row after the divider logic, so a recycled row never keeps the
        // previous stock's change value.
        holder.value3.setText(models.get(position).getValue3());//涨跌幅
        return view;//以上代码插入了数据
    }
    class SpecialListHolder{
        TextView shareName;//股票名
        TextView shareCode;//股票代号
        TextView value2;//天数或是比例
        TextView value3;
        View line;//分割线
    }
}
