/*
 * Shows an episode selector in a RecyclerView with one numbered cell per VideoDetailModel.
 * onBindViewHolder writes the model's number, colours it red when the model is marked selected,
 * picks a VIP or non-VIP background, and, when a listener is set, passes on clicks and long clicks
 * with the position at the moment of the click. The highlight comes only from each model's isSel
 * flag, so it changes only when those flags change and the rows are rebound.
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
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;

import java.util.List;

public class VideoListXuanJiRecyclerViewAdapter extends RecyclerView.Adapter<VideoListXuanJiRecyclerViewAdapter.myViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as it is; changes to it show only after the adapter is notified.
     */
    private List<VideoDetailModel> items;
    private boolean enabled = true;


    public VideoListXuanJiRecyclerViewAdapter(Context context, List<VideoDetailModel> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(inflater.inflate(R.layout.activity_videomain_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        Log.v("TAG", "72==" + items.get(position).getNumber());
        // Converted to a String so that setText does not treat the number as a resource id.
        holder.numberView.setText(items.get(position).getNumber() + "");
        // Each bind sets the colour in both cases, so a recycled holder does not keep another
        // episode's highlight.
        if (items.get(position).isSel()) {
            holder.numberView.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.numberView.setTextColor(Color.parseColor("#333333"));
        }

        //        0 免费 1 vip
        if (items.get(position).getIs_vip().equals("1")) {
            holder.numberView.setBackgroundResource(R.mipmap.ico_video_vip_xj);

        } else {
            holder.numberView.setBackgroundResource(R.mipmap.ico_video_vip_not);
        }

        // Handlers are attached only while a listener is set, so setOnItemClickListener must be
        // called before the rows bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than taken from the bind, so
                    // it is current after moves or inserts.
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
                    // The long press is not consumed, so releasing it can also deliver a normal
                    // click.
                    return false;
                }
            });
        }
        System.out.println("position=" + position + "getItemCount" + getItemCount());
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
     * Looks up the cell's views once; only numberView is read during binding.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        RelativeLayout mainXbanner;
        View zhanweiView1;
        View zhanweiView0;

        public myViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            mainXbanner = itemView.findViewById(R.id.main_xbanner);
            zhanweiView1 = itemView.findViewById(R.id.zhanwei_view1);
            zhanweiView0 = itemView.findViewById(R.id.zhanwei_view0);
        }
    }
}
