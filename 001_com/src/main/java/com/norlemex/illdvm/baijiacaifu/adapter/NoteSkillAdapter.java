/*
 * Shows skill categories as icon-and-name cells in a RecyclerView built from
 * NoteSpecialServiceModel entries. Each icon comes from myUntils.getFunctionIcon, using the row
 * position and the entry's is_show value. Click and long-click handling uses
 * NoteSpecialServiceAdapter.OnItemClickLitener, set through setOnItemClickListener. A listener
 * takes effect only for cells bound after it is set.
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
 * 技巧-分类
 */

public class NoteSkillAdapter extends RecyclerView.Adapter<NoteSkillAdapter.myViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<NoteSpecialServiceModel> items;

    public NoteSkillAdapter(Context context, List<NoteSpecialServiceModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        // The icon depends on the position, not on an id in the model, so reordering items changes
        // which icon each entry gets.
        holder.typeImage.setImageResource(myUntils.getFunctionIcon(position,items.get(position).getIs_show()));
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
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_note_skill, parent, false);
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

    public interface OnItemClickLitener {
    }


    /**
     * Typed with NoteSpecialServiceAdapter's callback interface, which declares both the
     * onItemClick and onItemLongClick methods called above.
     */
    private NoteSpecialServiceAdapter.OnItemClickLitener listener;//定义一个点击事件监听器

    /**
     * 设置 ItemView 的 监听器
     */
    public void setOnItemClickListener(NoteSpecialServiceAdapter.OnItemClickLitener listener) {
        this.listener = listener;
    }
}
