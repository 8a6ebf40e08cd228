/*
 * Shows an episode list for a RecyclerView. Each row's text is the item label, a space, then the
 * video name. The text is red when the entry is selected and grey otherwise, and a VIP icon
 * appears when is_vip equals "0". The first row shows spacer 0 and the last row spacer 1, with
 * every branch setting both spacers so recycled holders never keep stale visibility. Click and
 * long-click are forwarded with the holder's layout position to the listener set through
 * setOnItemClickLitener.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;

import java.util.List;

public class TopQualityVideoListXuanJiRecyclerViewAdapter extends RecyclerView.Adapter<TopQualityVideoListXuanJiRecyclerViewAdapter.myViewHolder> {
    private Context context;
    private List<VideoDetailModel> videos;
    private LayoutInflater inflater;
    /**
     * 当RecyclerView某个View被点击的时候回调
     */
    private OnItemClickLitener itemClickListener;
    private boolean enabled = true;// 默认可以点击

    public TopQualityVideoListXuanJiRecyclerViewAdapter(Context context, List<VideoDetailModel> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * onCreateViewHolder初始化加载子项的布局
     */
    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(inflater.inflate(R.layout.activity_top_quality_videomain_list_item, parent, false));
    }

    /**
     * 对子项进行赋值
     */
    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, int position) {
        // Logs each entry's number at verbose level on every bind.
        Log.v("TAG", "72=="+videos.get(position).getNumber());
        // String concatenation is used, so a null item label or video name appears as the text
        // "null" rather than throwing.
        holder.titleText.setText(videos.get(position).getItem()+" "+videos.get(position).getVideo_name());
        if (videos.get(position).isSel()) {
            holder.titleText.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.titleText.setTextColor(Color.parseColor("#333333"));
        }
        // Calling equals on the literal "0" tolerates a null is_vip, which hides the icon. Only
        // the exact string "0" shows it.
        if ("0".equals(videos.get(position).getIs_vip())) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // With a single episode, position 0 is also the last position. The first branch wins, so
        // only placeholderView0 is visible.
        if (position == 0) {

            holder.placeholderView0.setVisibility(View.VISIBLE);
            holder.placeholderView1.setVisibility(View.GONE);
        } else if (position == videos.size()-1) {
            holder.placeholderView0.setVisibility(View.GONE);
            holder.placeholderView1.setVisibility(View.VISIBLE);

        } else {
            holder.placeholderView0.setVisibility(View.GONE);
            holder.placeholderView1.setVisibility(View.GONE);
        }

        //如果设置了回调，则设置点击事件
        if (itemClickListener != null) {
            //给ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    //RecyclerView.ViewHolder getLayoutPositon得到Adapter中当前Item的位置
                    //getAdapterPosition 得到Holder的当前位置，这个会根据数据的修改，返回的position
                    // 是最新的位置信息，而getLayoutPosition()则只能得到当前view 在Adapter中的位置。
                    // 在你不对数据源进行操作的时候，这两个都是一样的结果，但是当你对数据源做了添加或者删除并且没有刷新整个表
                    // 的话，你获取到的getAdapterPosition()是变化得到的，而getLayoutPosition()则是原本的位置。
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so a normal click may
                    // follow on release.
                    return false;
                }
            });
        }
        // Writes the bound position and total count to standard output on every bind.
        System.out.println("position=" + position + "getItemCount" + getItemCount());
    }

    /**
     * The new listener applies to holders bound after this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * titleText is bound to the tv_num view and carries the full episode label; vipIcon is the
     * tv_isvip image.
     */
    class myViewHolder extends RecyclerView.ViewHolder {

         TextView titleText;
         ImageView vipIcon;
        RelativeLayout banner;
        View placeholderView1, placeholderView0;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_num);
            vipIcon = (ImageView) itemView.findViewById(R.id.tv_isvip);
            banner = (RelativeLayout) itemView.findViewById(R.id.main_xbanner);
            placeholderView1 = (View) itemView.findViewById(R.id.zhanwei_view1);
            placeholderView0 = (View) itemView.findViewById(R.id.zhanwei_view0);
        }
    }

    /**
     * 自定义的item点击监听器
     * 单击和长按
     */
    public interface OnItemClickLitener {
        /**
         * 该方法接收两个参数，调用时即可根据这两个参数来定义点
         */
        void onItemClick(View view, int position);
        //单击事件

        void onItemLongClick(View view, int position);
        //长按事件
    }
}
