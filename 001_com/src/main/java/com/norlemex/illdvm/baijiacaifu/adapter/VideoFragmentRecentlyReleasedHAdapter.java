/*
 * Fills a RecyclerView of recently released videos, one card per model, all using a single layout.
 * Each bind loads the image through Glide with a placeholder and a GlideRoundTransform, sets the
 * title, toggles the VIP badge, and adjusts the card's right margin so only the last card gets
 * extra spacing. The holder records the layout's original right margin when it is created, so
 * binds can restore it. Clicks and long clicks go to an OnItemClickLitener that must be set before
 * rows are bound.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.VideoRecentlyReleasedModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.List;

public class VideoFragmentRecentlyReleasedHAdapter extends RecyclerView.Adapter<VideoFragmentRecentlyReleasedHAdapter.myViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoRecentlyReleasedModel> list;


    public VideoFragmentRecentlyReleasedHAdapter(Context context, List<VideoRecentlyReleasedModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(inflater.inflate(R.layout.fragment_video_xbanner_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {

        // A new GlideRoundTransform with the argument 4 is built on every bind, together with the
        // placeholder.
        Glide.with(context).load(list.get(position).getImg())
                .apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor).transform(new GlideRoundTransform(context, 4)))
                .into(holder.imgBg);
        holder.txtTitle.setText(list.get(position).getVideo_name());
        // Only an exact "0" hides the badge; any other value shows it.
        if (list.get(position).getIs_vip().equals("0")) {
            holder.imgVip.setVisibility(View.GONE);
        } else {
            holder.imgVip.setVisibility(View.VISIBLE);
        }


        // For a list of 5 items, only position 4 takes the margin that myUntils.dpToPx returns for
        // 10; positions 0 to 3 get the default.
        if (position == list.size() - 1) {
            // The cast requires main_xbanner's parent to be a RelativeLayout. setLayoutParams is
            // called again so the new margin triggers a layout pass.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.mainXbanner.getLayoutParams();
            lps.rightMargin = myUntils.dpToPx(context, 10.0F);
            holder.mainXbanner.setLayoutParams(lps);
        } else {
            // Restoring the default matters because holders are recycled: a holder that once
            // showed the last item would otherwise keep the extra margin at any other position.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.mainXbanner.getLayoutParams();
            lps.rightMargin = holder.defaultRightMargin;
            holder.mainXbanner.setLayoutParams(lps);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current layout position at click time, so the reported index
                    // follows later moves without a rebind.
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
                    // Returning false does not consume the long press, so the click listener may
                    // also run on release.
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

    /**
     * Null until it is set, and binding skips handler registration while it is null.
     */
    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBg;
        TextView txtTitle;
        ImageView imgVip;
        RelativeLayout mainXbanner;
        /**
         * Captured once from the freshly inflated layout, before any bind changes it, so it always
         * holds the layout's own margin.
         */
        int defaultRightMargin;

        public myViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.img_bg);
            txtTitle = itemView.findViewById(R.id.txt_title);
            imgVip = itemView.findViewById(R.id.img_vip);
            mainXbanner = itemView.findViewById(R.id.main_xbanner);
            defaultRightMargin = ((RelativeLayout.LayoutParams) mainXbanner.getLayoutParams()).rightMargin;
        }
    }


}
