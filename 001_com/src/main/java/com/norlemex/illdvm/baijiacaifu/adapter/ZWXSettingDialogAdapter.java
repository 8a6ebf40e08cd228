/*
 * Shows a RecyclerView grid or list of colour choices for a line, drawing each colour into a
 * ZWXDialogColor view and showing a selected icon on the entry whose model is marked selected.
 * Click and long-click handling reuse ZWXSettingAdapter's listener interface and are attached at
 * bind time only if a listener has already been set. A partial bind with payloads refreshes the
 * colour and selection without reattaching listeners.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.ZWXDialogColor;
import com.norlemex.illdvm.baijiacaifu.model.ZWXSettingDialogModel;

import java.util.List;

public class ZWXSettingDialogAdapter extends RecyclerView.Adapter<ZWXSettingDialogAdapter.myViewHolder> {
    private List<ZWXSettingDialogModel> models;
    private Context context;
    private LayoutInflater inflater;
    private ZWXSettingAdapter.OnItemClickLitener itemClickListener;
    /**
     * Caches the colour view and the selection icon when the row is created; the fields are
     * declared below the constructor but are assigned inside it.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        public myViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.txt_zwxDialogItemValue);
            selectedIcon = itemView.findViewById(R.id.img_zwxDialogItembg);
        }
        ZWXDialogColor colorView;
        ImageView selectedIcon;
    }

    public ZWXSettingDialogAdapter(List<ZWXSettingDialogModel> models, Context context) {
        this.models = models;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        holder.colorView.setColor(models.get(position).getZwxColor());
        // The icon is set to GONE rather than INVISIBLE when the entry is not selected, and both
        // branches run on every bind so that recycled rows do not keep an old tick.
        if (models.get(position). isSel()){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        //        绑定了长按和点击事件
        if (itemClickListener != null) {
            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays correct after items
                    // shift.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            //设置长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // The long press is not consumed, so the plain click can follow it.
                    return false;
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls back to a full bind; otherwise only the colour and the tick
        // are refreshed and the listeners already on the row are kept.
        if (payloads.isEmpty()) {
            //如果局部刷新的payloads为空，因为我们是需要局部刷新，所以还是调用全部刷新的函数
            onBindViewHolder(holder, position);
        } else {
//            在做局部刷新逻辑
            holder.colorView.setColor(models.get(position).getZwxColor());
            if (models.get(position). isSel()){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fragment_zwx_dialog_item, parent, false);
        myViewHolder holder = new myViewHolder(v);
        return holder;
    }

    public interface OnItemClickLitener {


    }

    /**
     * Takes ZWXSettingAdapter's interface, not the nested one declared above, so callers pass the
     * same listener type to both adapters; it must be set before rows are bound.
     */
    public void setItemClickListener(ZWXSettingAdapter.OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }



    @Override
    public int getItemCount() {
        return models.size();
    }
}
