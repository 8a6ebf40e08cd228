/*
 * Shows album entries in a RecyclerView whose rows alternate between a left and a right layout,
 * chosen by position in getItemViewType and then inflated in onCreateViewHolder. onBindViewHolder
 * loads each album image with Glide as the background of a RelativeLayout, toggles a VIP badge,
 * and fills in the lesson count and series name. Clicks are passed to an OnItemClickLitener, which
 * must be set with setOnItemClickListener before rows are bound, because handlers are attached
 * only during a bind that sees a non-null listener. The constructor stores the caller's list
 * itself, so the caller must notify the adapter after changing it.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;

import java.util.List;

public class VideoFragmentBusyAlbumAdapter extends RecyclerView.Adapter<VideoFragmentBusyAlbumAdapter.myViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoBusyAlbumModel> list;


    /**
     * The ordinals, 0 for left and 1 for right, are the view type numbers passed from
     * getItemViewType to onCreateViewHolder, so reordering the constants swaps the layouts.
     */
    public static enum ITEM_TYPE {

        ITEM_TYPE_LEFT,

        ITEM_TYPE_RIGHT

    }


    public VideoFragmentBusyAlbumAdapter(Context context, List<VideoBusyAlbumModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }



    @NonNull
    @Override
    public VideoFragmentBusyAlbumAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the left ordinal falls through to the right layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_LEFT.ordinal()) {
            return new myViewHolder(inflater.inflate(R.layout.fragment_video_busyalbumitem_left, parent, false));
        } else {
            return new myViewHolder(inflater.inflate(R.layout.fragment_video_busyalbumitem_right, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final VideoFragmentBusyAlbumAdapter.myViewHolder holder, final int position) {
        // A custom ViewTarget is used because the image goes onto the RelativeLayout's background,
        // not into an ImageView. The placeholder is shown while loading and again when Glide
        // clears the request as the holder is recycled.
        ViewTarget<RelativeLayout, Drawable> simpleTarget = new ViewTarget<RelativeLayout, Drawable>(holder.imgBg) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                view.setBackground(placeholder);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                view.setBackground(placeholder);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The transition argument is ignored, so the image appears without animation.
                view.setBackground(resource);
            }
        };

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.buy_img_nor);

        Glide.with(context).load(list.get(position).getImg())
                .apply(options)
                .into(simpleTarget);
        // Only an exact "0" hides the badge; any other value shows it.
        if (list.get(position).getIs_vip().equals("0")) {
            holder.imgVip.setVisibility(View.GONE);
        } else {
            holder.imgVip.setVisibility(View.VISIBLE);
        }
        // Shows the total count followed by a fixed unit suffix.
        holder.txtNumber.setText(list.get(position).getTotal_count()+"节");
        holder.txtTitle.setText(list.get(position).getSeries_name());

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items are inserted, removed or moved without a rebind.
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
                    // Returning false leaves the long press unconsumed, so the ordinary click
                    // listener may also fire when the press is released.
                    return false;
                }
            });
        }


    }


    @Override
    public int getItemViewType(int position) {
        // Layouts alternate starting with left. Position 0 gives (0+1)%2=1, so left; position 1
        // gives 2%2=0, so right; position 2 is left again.
        return ((position + 1) % 2 == 0 ? ITEM_TYPE.ITEM_TYPE_RIGHT : ITEM_TYPE.ITEM_TYPE_LEFT).ordinal();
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

    /**
     * Stays null until setOnItemClickListener is called, and rows bound while it is null get no
     * click handlers.
     */
    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }





    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's views once per holder so that binds can reuse them; both row layouts must
     * contain all four ids.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout imgBg;
        ImageView imgVip;
        TextView txtNumber;
        TextView txtTitle;

        public myViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.rela_bamain);
            imgVip = itemView.findViewById(R.id.img_vip);
            txtNumber = itemView.findViewById(R.id.txt_number);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }
}
