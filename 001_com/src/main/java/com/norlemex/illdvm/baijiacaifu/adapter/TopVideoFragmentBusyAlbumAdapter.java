/*
 * Binds VideoBusyAlbumModel albums into grid cells, each with a rounded cover, a lesson count with
 * "节" appended, and the series name. getItemViewType turns the position and the alternating flag
 * into a view type, and onCreateViewHolder uses that type to inflate either the left or the right
 * item layout. Both layouts are read by the same myViewHolder, so they must share the view ids it
 * looks up. Click and long-click are forwarded with the holder's layout position to the listener
 * set through setOnItemClickLitener, attached only while binding.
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
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.List;

/**
 * Album grid adapter. When alternating is set, rows alternate between a left and a right layout,
 * otherwise all use the left one. Each cell is sized from the screen width on every bind.
 */
public class TopVideoFragmentBusyAlbumAdapter extends RecyclerView.Adapter<TopVideoFragmentBusyAlbumAdapter.myViewHolder> {
    private Context context;
    private List<VideoBusyAlbumModel> albums;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor; it decides whether odd positions use the right-hand layout.
     */
    private boolean alternating;
    /**
     * 当RecyclerView某个View被点击的时候回调
     */
    private TopVideoFragmentBusyAlbumAdapter.OnItemClickLitener itemClickListener;


    /**
     * Enum ordinals serve as the integer view types, LEFT being 0 and RIGHT 1. Reordering the
     * constants changes which layout each type inflates.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_LEFT,
        ITEM_TYPE_RIGHT
    }


    public TopVideoFragmentBusyAlbumAdapter(Context context, List<VideoBusyAlbumModel> albums,boolean alternating) {
        this.context = context;
        this.albums = albums;
        inflater = LayoutInflater.from(context);
        this.alternating=alternating;
    }

    /**
     * onCreateViewHolder初始化加载子项的布局
     */
    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than LEFT's ordinal gets the right layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_LEFT.ordinal()) {
            return new myViewHolder(inflater.inflate(R.layout.fragment_top_video_busyalbumitem_left, parent, false));
        } else {
            return new myViewHolder(inflater.inflate(R.layout.fragment_top_video_busyalbumitem_right, parent, false));
        }
    }

    /**
     * 对子项进行赋值
     */
    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, int position) {
        RequestOptions requestOptions = new RequestOptions()
        .placeholder(R.mipmap.buy_img_nor);
        int screenWidth = MyUtils.getAndroiodScreenProperty(context);
        // Forty is subtracted before halving, and integer division truncates. A value of 360 gives
        // cellWidth = (360-40)/2 = 160 and cellHeight = 160*3/5 = 96, both then converted by
        // dip2px.
        int cellWidth = (screenWidth - 40) / 2;
        int cellHeight = cellWidth * 3 / 5;
        Log.v("TAG", "100===" + cellWidth + ";" + cellHeight);
        // The container's parent must be a LinearLayout in both item layouts, and the cover's
        // parent a RelativeLayout, or these casts throw.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        bannerParams.width = DensityUtil.dip2px(context, cellWidth);
        bannerParams.height = DensityUtil.dip2px(context, cellHeight);
        holder.container.setLayoutParams(bannerParams);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        contentParams.width = DensityUtil.dip2px(context, cellWidth);
        contentParams.height = DensityUtil.dip2px(context, cellHeight);
        holder.cover.setLayoutParams(contentParams);
        // The cover is resized before loading, so Glide sizes the image to the new dimensions.
        Glide.with(context).load(albums.get(position).getImg()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor).transform(new GlideRoundTransform(context, 4))).into(holder.cover);
        // The total count is concatenated with "节", so the number is shown as text rather than
        // used as a resource id.
        holder.countText.setText(albums.get(position).getTotal_count() + "节");
        holder.titleText.setText(albums.get(position).getSeries_name());

        //给适配器监听事件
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
                    // Returning false leaves the long press unconsumed, so the ordinary click can
                    // still fire on release.
                    return false;
                }
            });
        }
    }

    /**
     * The listener affects only holders bound after it is set.
     */
    public void setOnItemClickLitener(TopVideoFragmentBusyAlbumAdapter.OnItemClickLitener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When alternating, even positions (0, 2, 4…) use the left layout and odd positions the right one;
        // otherwise every position uses the left layout.
        return alternating && (position+1) % 2 == 0 ? ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal() : ITEM_TYPE.ITEM_TYPE_LEFT.ordinal();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView titleText,countText;
        RelativeLayout container;
        /**
         * These views are looked up once per holder, from whichever of the two layouts was
         * inflated.
         */
        ImageView  cover,  vipIcon;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rela_bamain);
            cover = (ImageView) itemView.findViewById(R.id.img_bg);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            countText = (TextView) itemView.findViewById(R.id.txt_number);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);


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
