/*
 * Drives a RecyclerView that lists an album's entries, one TeacherAlbumVideoDetailModel per row.
 * onCreateViewHolder inflates the row and myViewHolder caches its views. onBindViewHolder sets the
 * name, the selection colour, the paid or free badge and the edge spacers, then attaches click
 * handlers that forward to the OnItemClickLitener given through setOnItemClickLitener. Handlers
 * are attached only at bind time and only if a listener exists then, so the listener has to be set
 * before rows are bound. getItemCount and the bind step read the same list, so changes to that
 * list reach the screen only after a notify call.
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
import com.norlemex.illdvm.baijiacaifu.model.TeacherAlbumVideoDetailModel;

import java.util.List;

/**
 * 母板课选集界面课程列表
 */
public class TeacherAlbumVideoListXuanJiRecyclerViewAdapter extends RecyclerView.Adapter<TeacherAlbumVideoListXuanJiRecyclerViewAdapter.myViewHolder> {

    private List<TeacherAlbumVideoDetailModel> videoDetails;

    private LayoutInflater inflater;
    private TeacherAlbumVideoListXuanJiRecyclerViewAdapter.OnItemClickLitener itemClickListener;
    private Context context;

    private boolean clickable = true;

    /**
     * Holds the row's views, found once when the holder is created. topPlaceholder and
     * bottomPlaceholder are spacer views whose visibility is switched for each position.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        ImageView vipIcon;

        RelativeLayout banner;

        View bottomPlaceholder;
        View topPlaceholder;

        public myViewHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.tv_num);
            vipIcon = (ImageView) view.findViewById(R.id.tv_isvip);
            banner = (RelativeLayout) view.findViewById(R.id.main_xbanner);
            bottomPlaceholder = (View) view.findViewById(R.id.zhanwei_view1);
            topPlaceholder = (View) view.findViewById(R.id.zhanwei_view0);
        }
    }

    public TeacherAlbumVideoListXuanJiRecyclerViewAdapter(Context context, List<TeacherAlbumVideoDetailModel> videoDetails) {
        this.context = context;
        this.videoDetails = videoDetails;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, int position) {
        Log.v("TAG", "72==" + videoDetails.get(position).getNumber());

        holder.numText.setText(videoDetails.get(position).getInfo_name());
        // Both colours are set explicitly because rows are recycled.
        if (videoDetails.get(position).isSel()) {
            holder.numText.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.numText.setTextColor(Color.parseColor("#333333"));
        }
        if ("1".equals(videoDetails.get(position).getIs_free())) {
//           1=收费课  0=免费课
            holder.vipIcon.setImageResource(R.mipmap.inmg_excellent_course_vip);
        } else {
            holder.vipIcon.setImageResource(R.mipmap.inmg_excellent_course_free);
        }

        // Only the first row shows the top spacer and only the last row shows the bottom one,
        // which pads the list at both ends. With a single item, position 0 is also the last, but
        // the first branch wins, so only the top spacer shows.
        if (position == 0) {
            holder.topPlaceholder.setVisibility(View.VISIBLE);
            holder.bottomPlaceholder.setVisibility(View.GONE);
        } else if (position == videoDetails.size() - 1) {
            holder.bottomPlaceholder.setVisibility(View.VISIBLE);
            holder.topPlaceholder.setVisibility(View.GONE);
        } else {
            holder.topPlaceholder.setVisibility(View.GONE);
            holder.bottomPlaceholder.setVisibility(View.GONE);
        }

        //设置点击事件
        if (itemClickListener != null) {
            //设置点击事件的监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than when the row was
                    // bound, so a row that has moved since binding reports where it now sits.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver an ordinary click when the finger lifts.
                    return false;
                }
            });
        }
        System.out.println("position=" + position + "getItemCount" + getItemCount());

    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        myViewHolder holder = new myViewHolder(inflater.inflate(R.layout.activity_top_quality_videomain_list_item, viewGroup, false));
        return holder;
    }

    //点击事件
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int pos);
    }

    /**
     * Call this before rows are bound. Rows already bound without a listener get no handlers until
     * they are bound again.
     */
    public void setOnItemClickLitener(TeacherAlbumVideoListXuanJiRecyclerViewAdapter.OnItemClickLitener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return videoDetails.size();
    }
}
