/*
 * Shows a RecyclerView list of numbered lines, each with a label, a value and a checkbox, all
 * coloured from the line model's colour string. onCreateViewHolder inflates a row and the holder
 * caches its views; a full bind fills the row and attaches the item and checkbox listeners, while
 * a partial bind with payloads refreshes only the text, colours and check state. Listeners come
 * from the two setters and are wired during binding, so they must be set before rows are bound to
 * reach the rows already on screen. Each click reports the holder's current layout position rather
 * than the position it was bound with.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZWXLineModel;

import java.util.List;

public class ZWXSettingAdapter extends RecyclerView.Adapter<ZWXSettingAdapter.myViewHolder> {
    private List<ZWXLineModel> lines;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickLitener itemClickListener;
    private OnCheckSelectedLitener checkListener;

    /**
     * Looks up the four child views once when the row is created, so binding never has to search
     * the view tree.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        RelativeLayout checkLayout;
        CheckBox checkBox;
        public myViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_zwxsetting_name);
            valueView = itemView.findViewById(R.id.txt_zwxsetting_value);
            checkLayout = itemView.findViewById(R.id.rela_chksel);
            checkBox = itemView.findViewById(R.id.chk_sel);


        }
    }

    public ZWXSettingAdapter(List<ZWXLineModel> lines, Context context) {
        this.lines = lines;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Labels start at 1; for example, position 0 shows "线路1:". getLineColor must hold a colour
     * string that Color.parseColor accepts, or binding throws IllegalArgumentException.
     */
    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        holder.nameView.setText("线路" + (position + 1) + ":");
        holder.nameView.setTextColor(Color.parseColor(lines.get(position).getLineColor()));
        holder.valueView.setText(String.valueOf(lines.get(position).getLineNumber()));
        holder.valueView.setTextColor(Color.parseColor(lines.get(position).getLineColor()));
        // The checkbox is driven from the model's isSel on each bind, so a recycled row never
        // shows another line's state.
        holder.checkBox.setChecked(lines.get(position).isSel());
        //        绑定了长按和点击事件
        if (itemClickListener != null) {
            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at click time rather than the bound position,
                    // which may be stale after items move.
                    int pos = holder.getLayoutPosition();
                    holder.checkBox.setSelected(false);
                    holder.checkBox.setFocusable(false);
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            //设置长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also run when the finger is lifted.
                    return false;
                }
            });

        }
//        绑定checkbox选中事件
        if (checkListener != null) {
//            设置checkbox选中事件
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    holder.checkBox.setSelected(false);
                    holder.checkBox.setFocusable(false);
                    checkListener.onCheckSelected(holder.checkBox, pos, holder.checkBox.isChecked());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which also reattaches the listeners; a
        // non-empty one refreshes the visible fields and leaves the existing listeners in place.
        if (payloads.isEmpty()) {
            //如果局部刷新的payloads为空，因为我们是需要局部刷新，所以还是调用全部刷新的函数
            onBindViewHolder(holder, position);
        } else {
//            在做局部刷新逻辑
            holder.nameView.setText("线路" + (position + 1) + ":");
            holder.nameView.setTextColor(Color.parseColor(lines.get(position).getLineColor()));
            holder.valueView.setText(String.valueOf(lines.get(position).getLineNumber()));
            holder.valueView.setTextColor(Color.parseColor(lines.get(position).getLineColor()));
            holder.checkBox.setChecked(lines.get(position).isSel());
        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from the activity_zwx_setting layout and attached to the parent
        // only by RecyclerView, hence the false argument.
        View v = inflater.inflate(R.layout.activity_zwx_setting, parent, false);
        myViewHolder holder = new myViewHolder(v);
        return holder;
    }

    /**
     * 实现点击事件接口函数
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setItemClickListener(OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public interface OnCheckSelectedLitener {
        void onCheckSelected(View check, int position, boolean checked);
    }

    public void setCheckListener(OnCheckSelectedLitener listener) {
        this.checkListener = listener;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
