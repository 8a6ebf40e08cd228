/*
 * Shows an episode list in a RecyclerView in which each row is labelled with its one-based
 * position rather than a number from the model. Each bind shows or hides a VIP label from the
 * model's is_vip value. When a listener is set, it also passes on clicks and long clicks with the
 * row's current layout position.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;

import java.util.List;

public class VideoListXuanJiRecyclerViewAdapter_v extends RecyclerView.Adapter<VideoListXuanJiRecyclerViewAdapter_v.myViewHolder> {
    private LayoutInflater inflater;
    private List<VideoDetailModel> items;

    public VideoListXuanJiRecyclerViewAdapter_v(Context context, List<VideoDetailModel> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(inflater.inflate(R.layout.activity_videolist_vlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        // Rows are numbered from one, whatever number the model carries: position 0 shows 1 and
        // position 9 shows 10.
        int i=position+1;
        Log.v("TAG","position="+i);
        holder.numberView.setText(i + "");
//        0 免费 1 vip
        if (items.get(position).getIs_vip().equals("1")) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }

        // Only a listener set before this bind gets attached; a listener set later reaches rows
        // only after they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current layout position, so the index is right even if items moved
                    // since binding.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

            //注册长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a click may follow on
                    // release.
                    return false;
                }
            });
        }
    }

    /**
     * 定义一个接口
     */
    public interface OnItemClickLitener {
        // 点击事件
        void onItemClick(View view, int position);

        // 长按事件
        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the number and VIP label views, which are found once when the row is created.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView vipView;

        public myViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            vipView = itemView.findViewById(R.id.tv_vip);
        }
    }
}
