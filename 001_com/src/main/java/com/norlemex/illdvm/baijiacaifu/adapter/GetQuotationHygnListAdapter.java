/*
 * Binds myTestModel items into a RecyclerView row of five TextViews: name, first_name, first_gpid,
 * a change percentage and a flag. getColor returns a code that picks the row's style: 0 and 1 put
 * "+" or "-" before the change, 2 shows it plain, and 5 hides subtitle and code, shows the flag
 * and fixes the change at "0.00%". Clicks and long clicks go to an OnItemClickLitener with the
 * position the holder has at the moment of the tap.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class GetQuotationHygnListAdapter extends RecyclerView.Adapter<GetQuotationHygnListAdapter.myViewHolder> {
    /**
     * The public list is read directly on every count and bind, so callers who change it must
     * notify the adapter.
     */
    public List<myTestModel> items;

    private LayoutInflater inflater;//模具
    private OnItemClickLitener listener;//创建接口回调的对象
    private Context context;

    public GetQuotationHygnListAdapter(List<myTestModel> items, Context context){
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     *绑定数据
     */
    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        holder.subtitle.setText(items.get(position).getFirst_name());
        holder.code.setText(items.get(position).getFirst_gpid());
        // Putting the literal first means a null color matches no branch instead of throwing.
        // Example: color "0" with updown "1.25" shows "+1.25%"; color "1" with the same value
        // shows "-1.25%", so the sign comes from the code and not from updown.
        if("0".equals(items.get(position).getColor())){//等于0为红色
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.code.setVisibility(View.VISIBLE);
            holder.flag.setVisibility(View.GONE);
            holder.change.setTextColor(Color.parseColor("#ea4444"));
            holder.change.setText("+"+items.get(position).getUpdown()+"%");
        }
        if("1".equals(items.get(position).getColor())){//等于1为绿色
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.code.setVisibility(View.VISIBLE);
            holder.flag.setVisibility(View.GONE);
            holder.change.setTextColor(Color.parseColor("#2eba80"));
            holder.change.setText("-"+items.get(position).getUpdown()+"%");
        }
        if("2".equals(items.get(position).getColor())){//等于2为黑色
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.code.setVisibility(View.VISIBLE);
            holder.flag.setVisibility(View.GONE);
            holder.change.setTextColor(Color.parseColor("#333333"));
            holder.change.setText(items.get(position).getUpdown()+"%");
        }
        // Codes other than 0, 1, 2 and 5 match no branch, so the change text, its color and the
        // three visibilities stay as this recycled holder last had them.
        if("5".equals(items.get(position).getColor())){//等于5时隐藏第二、三项，显示第五项
            holder.subtitle.setVisibility(View.GONE);
            holder.code.setVisibility(View.GONE);
            holder.flag.setVisibility(View.VISIBLE);
            holder.change.setTextColor(Color.parseColor("#333333"));
            holder.change.setText("0.00%");
        }
        // Both handlers are attached only when a listener is already set, so a listener set later
        // reaches only rows bound after that.
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the callback gets the row's current
                    // place even if items moved after this holder was bound.
                    int pos = holder.getLayoutPosition();//通过这个方法得到当前位置
                    listener.onItemClick(holder.itemView, pos);//回调监听
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView,pos);
                    // Returning false leaves the long press unconsumed, so Android also runs the
                    // click listener above when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * 创建ViewHolder（用来存放加载的组件）
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.get_quotationhygn_list_item, parent, false);//加载模具
        return new myViewHolder(view);//返回一个myViewHolder对象
    }

    /**
     * 点击和长按的回调接口
     */
    public interface OnItemClickLitener{
        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         */
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    /**
     * 调用这个方法在Adapter里设置监听事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickLitener listener){
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * view控件的内部类，用来包装控件
     */
    class myViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView subtitle;
        TextView code;
        TextView flag;
        TextView change;
        public myViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.tv_1);
            subtitle = view.findViewById(R.id.tv_2);
            code = view.findViewById(R.id.tv_3);
            change = view.findViewById(R.id.tv_4);
            flag = view.findViewById(R.id.tv_5);
        }
    }

}
