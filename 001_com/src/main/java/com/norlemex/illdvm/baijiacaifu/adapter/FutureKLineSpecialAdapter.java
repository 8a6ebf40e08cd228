/*
 * Fills a ListView with icon rows from FutureKLineSpecialModel: an image resource, a name and a
 * value, with a divider under every row except the last. getView inflates
 * activity_future_kline_special_item only when no recycled row is offered, and keeps its four
 * child views in an FKSHolder stored as the tag. Later calls reuse that holder and overwrite every
 * field, including the divider's visibility.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialModel;

import java.util.List;

public class FutureKLineSpecialAdapter extends BaseAdapter {
    private List<FutureKLineSpecialModel> models;//用来装载数据源的集合
    private LayoutInflater inflater;//模具

    public FutureKLineSpecialAdapter(List<FutureKLineSpecialModel> models, Context context){
        this.models = models;
        inflater = LayoutInflater.from(context);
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
        FKSHolder holder;//声明控件
        if(convertView == null){//如果为空则创建一个（convertView相当于RV中的复用池）

            holder = new FKSHolder();//构建内部类
            view = inflater.inflate(R.layout.activity_future_kline_special_item,parent,false);//将模具填充进view
            holder.preImage = view.findViewById(R.id.img_FKSItemPreImage);
            holder.itemText = view.findViewById(R.id.txt_FKSItemText);
            holder.itemValue = view.findViewById(R.id.txt_FKSItemValue);
            holder.line = view.findViewById(R.id.view_FSKLine);
            view.setTag(holder);//复用
        }else{//convertView有的时候
            view = convertView;
            holder = (FKSHolder) view.getTag();//复用得到
        }

        // getItemImage is used as a drawable resource id, so it must name an existing resource.
        holder.preImage.setImageResource(models.get(position).getItemImage());//加载图片
        holder.itemText.setText(models.get(position).getItemName());//文字
        holder.itemValue.setText(models.get(position).getItemValue());//数据

        // Both branches set visibility because rows are recycled, so a row that was once last
        // would otherwise keep its divider hidden after it moves up. Example: with 4 models, only
        // position 3 hides the line.
        if(position == models.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        return view;//以上代码插入了数据
    }
    class FKSHolder{//方便内存缓存和数据的访问
        ImageView preImage;//小图标
        TextView itemText;//选项文字
        TextView itemValue;//选项数据
        View line;//分割线
    }
}
