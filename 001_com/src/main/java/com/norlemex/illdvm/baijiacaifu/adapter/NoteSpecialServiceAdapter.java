/*
 * Shows special-service categories as icon-and-name cells in a RecyclerView, one per
 * NoteSpecialServiceModel. Each icon comes from myUntils.getServiceIcon, using the entry's img_id
 * and is_show values. An optional OnItemClickLitener set through setOnItemClickListener receives
 * taps and long presses with the holder's layout position at that moment. Cells bound before a
 * listener is set get no click handlers. NoteSkillAdapter uses the same interface.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.List;

/**
 * 特色服务-分类
 */

public class NoteSpecialServiceAdapter extends RecyclerView.Adapter<NoteSpecialServiceAdapter.myViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<NoteSpecialServiceModel> items;

    public NoteSpecialServiceAdapter(Context context, List<NoteSpecialServiceModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        // img_id is one-based; it is parsed as an int and shifted to zero-based, so "3" passes 2
        // to getServiceIcon. A non-numeric img_id throws NumberFormatException here.
        holder.typeImage.setImageResource(myUntils.getServiceIcon(Integer.parseInt(items.get(position).getImg_id())-1,items.get(position).getIs_show()));
        holder.typeName.setText(items.get(position).getName());

        if (listener != null) {//如果监听回调不为空，设置 点击事件的监听
            //为item view设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //itemView 的 点击事件
                    int position = holder.getLayoutPosition(); //当前位置
                    listener.onItemClick(holder.itemView,position);

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //itemView 的 长按事件
                    int position = holder.getLayoutPosition(); //当前位置
                    listener.onItemLongClick(holder.itemView,position);
                    // false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_special_service, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        ImageView typeImage;
        TextView typeName;

        public myViewHolder(View itemView) {
            super(itemView);
            typeImage = itemView.findViewById(R.id.img_type);
            typeName = itemView.findViewById(R.id.txt_typeName);
        }
    }

    /**
     * 定义回调
     */
    public interface OnItemClickLitener {
        /**
         * Called with the tapped itemView and its layout position at the moment of the tap.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    private OnItemClickLitener listener;//定义一个点击事件监听器

    /**
     * 设置 ItemView 的 监听器
     */
    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }
}
