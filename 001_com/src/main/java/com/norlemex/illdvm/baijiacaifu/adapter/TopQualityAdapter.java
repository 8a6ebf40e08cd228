/*
 * Binds VideoRecentlyReleasedModel entries into cards showing a rounded cover loaded by Glide, a
 * title and a description. On every bind, the card, cover and text widths are recomputed from
 * MyUtils.getAndroiodScreenProperty and converted through DensityUtil.dip2px. The first card shows
 * a left spacer and the last card a right spacer. Click and long-click are forwarded with the
 * holder's layout position to the listener given to setOnItemClickLitener. That listener must be
 * set before items bind, because the view listeners are attached only during binding.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.VideoRecentlyReleasedModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

public class TopQualityAdapter extends RecyclerView.Adapter<TopQualityAdapter.myViewHolder> {
    /**
     * The same context serves the inflater, the Glide requests, the screen measurement and the
     * dip2px conversions.
     */
    private Context context;
    private List<VideoRecentlyReleasedModel> videos;
    private LayoutInflater inflater;
    /**
     * 当RecyclerView某个View被点击的时候回调
     */
    private TopQualityAdapter.OnItemClickLitener itemClickListener;

    public TopQualityAdapter(Context context, List<VideoRecentlyReleasedModel> videos) {
        this.context = context;
        this.videos = videos;
        // The inflater is created once here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }

    /**
     * onCreateViewHolder初始化加载子项的布局
     */
    @NonNull
    @Override
    public TopQualityAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single view type is used, so every holder comes from the same card layout.
        return new TopQualityAdapter.myViewHolder(inflater.inflate(R.layout.top_quality_adapter, parent, false));
    }

    /**
     * 对子项进行赋值
     */
    @Override
    public void onBindViewHolder(@NonNull final TopQualityAdapter.myViewHolder holder, int position) {
        // The placeholder image shows while the cover loads and stays if loading fails. The
        // request is tied to this context's lifecycle.
        Glide.with(context)
                .load(videos.get(position).getImg())
                .apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor).transform(new GlideRoundTransform(context, 4)))

                .into(holder.cover);
        holder.titleText.setText(videos.get(position).getVideo_name());
        holder.infoText.setText(videos.get(position).getVideo_des());
        // Integer arithmetic with truncation. If the call returns 360, cellWidth = 360*3/8 = 135
        // and cellHeight = 135*76/135 = 76, before both are passed through dip2px.
        int screenWidth = MyUtils.getAndroiodScreenProperty(context);
        int cellWidth = screenWidth * 3 / 8;
        int cellHeight = cellWidth * 76 / 135;
        Log.v("TAG", "宽高===" + MyUtils.getAndroiodScreenProperty(context) + ";" +cellWidth + ";" + cellHeight);
        // This cast requires the banner's parent in the card layout to be a LinearLayout; any
        // other parent type throws ClassCastException on bind.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) holder.banner.getLayoutParams();
        bannerParams.width = DensityUtil.dip2px(context, cellWidth);
        bannerParams.height = DensityUtil.dip2px(context, cellHeight);
        holder.banner.setLayoutParams(bannerParams);

        // The cover's params are cast to RelativeLayout's type, so the cover must sit inside a
        // RelativeLayout.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        contentParams.width = DensityUtil.dip2px(context, cellWidth);
        contentParams.height = DensityUtil.dip2px(context, cellHeight);
        holder.cover.setLayoutParams(contentParams);

        // Only the width is changed; the height stays whatever infoText's params already held.
        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) holder.infoText.getLayoutParams();
        infoParams.width = DensityUtil.dip2px(context, cellWidth);

        // Title and info receive the same LayoutParams instance, so any later change to it affects
        // both views.
        holder.titleText.setLayoutParams(infoParams);
        holder.infoText.setLayoutParams(infoParams);
        Log.v("TAG", "55="+position+";"+videos.size());
        // Both spacers are hidden first because holders are recycled. Otherwise a holder last
        // bound at position 0 would keep its left spacer visible elsewhere.
        holder.leftPlaceholder.setVisibility(View.GONE);
        holder.rightPlaceholder.setVisibility(View.GONE);
        if (position == 0) {
            Log.v("TAG", "57="+position);
            holder.leftPlaceholder.setVisibility(View.VISIBLE);
        }
        // With a single video, position 0 is also the last position, so both spacers end up
        // visible.
        if (position == videos.size() - 1) {
            Log.v("TAG", "64="+position);
            holder.rightPlaceholder.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only if a listener exists at bind time. The position is read from
        // the holder at click time, so a recycled holder reports its current position rather than
        // the one it was first bound at.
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
                    // Returning false leaves the long press unconsumed, so the ordinary click
                    // listener may also run when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * The new listener takes effect only for holders bound after this call.
     */
    public void setOnItemClickLitener(TopQualityAdapter.OnItemClickLitener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The child views are looked up once per holder, so binding does no further findViewById
     * calls.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView titleText, infoText, vipText;
        RelativeLayout banner;
        View leftPlaceholder, rightPlaceholder;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_bg);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            vipText = (TextView) itemView.findViewById(R.id.tv_isvip);
            banner = (RelativeLayout) itemView.findViewById(R.id.main_xbanner);
            leftPlaceholder = (View) itemView.findViewById(R.id.zhanwei_left);
            rightPlaceholder = (View) itemView.findViewById(R.id.zhanwei_right);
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
