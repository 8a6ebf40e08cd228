/*
 * Lists IntradayCloudStockSelListTimeModel entries in a RecyclerView, each showing its getShow_ymd
 * text, with the row at selectedPosition drawn in the highlight style. A tap reports the row to
 * the OnItemClickLitener, moves selectedPosition there and rebinds every row through
 * notifyDataSetChanged, so the old selection goes back to the default style. Taps do nothing
 * unless setOnItemClickLitener was called before the rows were bound.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;

import java.util.List;

public class FloatTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean enabled=true;
    private List<IntradayCloudStockSelListTimeModel> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the starting selection from the constructor; a value outside 0..size-1 leaves every
     * row in the default style until the first tap.
     */
    private int selectedPosition;//选择的下标
    private OnItemClickLitener listener;//创建接口回调的对象


    public FloatTimeAdapter(List<IntradayCloudStockSelListTimeModel> items, Context context, int selectedPosition){
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    class lViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        TextView title;
        public lViewHolder(@NonNull View view){
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            title = view.findViewById(R.id.txt_ldTtile);
        }
    }

    public interface OnItemClickLitener{
        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         */
        void onItemClick(View view, int pos);
    }

    /**
     * 调用这个方法在Adapter里设置监听事件
     * @param listener
     */
    public void setOnItemClickLitener(OnItemClickLitener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns lViewHolder.
        lViewHolder itemHolder = (lViewHolder)holder;

        itemHolder.title.setText(items.get(position).getShow_ymd());
        Log.v("TAG","87==="+position);
        itemHolder.title.setTextColor(Color.parseColor("#bbbbbb"));
        itemHolder.itemLayout.setBackgroundResource(R.drawable.float_white_shape);//先还原（用于原本是蓝色的后来选择变色没变回来）
        // Example: with selectedPosition 2, rows 0, 1 and 3 keep the default style set just above,
        // and only row 2 gets float_blue_shape and the highlight text color.
        if(position == selectedPosition){//当前项是选择项则改变颜色和背景

            itemHolder.title.setTextColor(Color.parseColor("#ffffff"));
            itemHolder.itemLayout.setBackgroundResource(R.drawable.float_blue_shape);

        }


        // The click handler is attached only when a listener is already set, so a listener set
        // later reaches only rows bound after that.
        if(listener != null){
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("TAG","87=="+itemHolder.itemView+";"+position);
                    // The listener runs before selectedPosition changes, so inside the callback
                    // the adapter still holds the old selection. Example: with selection 0, a tap
                    // on row 3 passes 3 to the listener, sets selectedPosition to 3, and the
                    // rebind highlights row 3 and resets row 0.
                    listener.onItemClick(itemHolder.itemView, position);//回调监听
                    selectedPosition = position;//定义当前项的下标为选中的下标
                    notifyDataSetChanged();//通知可见项数据更新后改变颜色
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
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_float_time_listitem, parent, false);//加载模具
        return new lViewHolder(view);//返回一个lViewHolder对象
    }
}
