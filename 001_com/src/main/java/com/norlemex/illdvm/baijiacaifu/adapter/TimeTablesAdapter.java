/*
 * Adapter for a RecyclerView of numbered cells, one per VideoDetailModel. Each cell's number is
 * red when the entry is selected and grey otherwise, and its background depends on whether is_vip
 * is "1". Optional header and footer views each add one row to getItemCount, and getItemViewType
 * assigns them the first and last positions. onCreateViewHolder hands back those views unchanged,
 * and ViewHolder skips its child lookups for them. Every other row is inflated from the list-item
 * layout.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.graphics.Color;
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

/**
 * 选集的适配器
 */
public class TimeTablesAdapter extends RecyclerView.Adapter<TimeTablesAdapter.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType. CONTENT is used for every position whenever
     * neither a header nor a footer is set.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_BOTTOM = 1;
    private static final int ITEM_TYPE_CONTENT = 2;

    private LayoutInflater inflater;
    private View headerView;
    private View footerView;
    /**
     * Only the caller's list reference is stored, and it is indexed directly by position during
     * binding, so later changes to that list are seen by the adapter.
     */
    List<VideoDetailModel> videos;

    public TimeTablesAdapter(List<VideoDetailModel> videos) {
        this.videos = videos;
    }

    public interface OnItemClickLitener {

    }

    @NonNull
    @Override
    public TimeTablesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header or footer view is returned only when it is set. If the matching view is null,
        // the code falls through and inflates a normal item, even for a header or bottom type.
        if (headerView != null && viewType == ITEM_TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        if (footerView != null && viewType == ITEM_TYPE_BOTTOM) {
            return new ViewHolder(footerView);
        }
        //如果不是头部或者尾部，均为正文部分
        View itemView;
        // The item is inflated against the parent so its layout params resolve, and attachToRoot
        // is false because RecyclerView attaches the view itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_videomain_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeTablesAdapter.ViewHolder holder, final int position) {
        // Appending "" turns the number into a String, so setText treats it as text and not as a
        // resource id.
        holder.numberText.setText(videos.get(position).getNumber() + "");
        // Holders are recycled, so both colours are set explicitly on every bind rather than only
        // the selected case.
        if (videos.get(position).isSel()) {
            holder.numberText.setTextColor(Color.parseColor("#ff5151"));
        } else {
            holder.numberText.setTextColor(Color.parseColor("#333333"));
        }
        // equals is called on the value itself, so getIs_vip() must not return null here. Any
        // value other than "1" gets the non-VIP background.
        if (videos.get(position).getIs_vip().equals("1")) {
            holder.numberText.setBackgroundResource(R.mipmap.ico_video_vip_xj);
        } else {
            holder.numberText.setBackgroundResource(R.mipmap.ico_video_vip_not);
        }

        if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            return;
        }
        getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count is the number of videos plus one for each extra view that is set. For example,
        // 10 videos with both a header and a footer give 12 rows, and with only one of them give
        // 11.
        if (headerView == null && footerView == null) {
            return videos.size();
        } else if (headerView == null && footerView != null) {
            return videos.size() + 1;
        } else if (headerView != null && footerView == null) {
            return videos.size() + 1;
        } else {
            return videos.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return ITEM_TYPE_CONTENT;
        }
        // Once either extra view is set, position 0 is typed HEADER and the last position BOTTOM.
        // onCreateViewHolder falls back to a normal item when the corresponding view is null.
        if (position == 0) {
            //第一个item应该加载Header
            return ITEM_TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * An inner (non-static) class, so the constructor can compare against the adapter's headerView
     * and footerView fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        RelativeLayout banner;
        View placeholderView1;
        View placeholderView0;

        public ViewHolder(View itemView) {
            super(itemView);
            // The comparison is by identity, so only the exact header or footer instance skips the
            // lookups, and its fields stay null.
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
            numberText = (TextView) itemView.findViewById(R.id.tv_num);
            banner = (RelativeLayout) itemView.findViewById(R.id.main_xbanner);
            placeholderView1 = (View) itemView.findViewById(R.id.zhanwei_view1);
            placeholderView0 = (View) itemView.findViewById(R.id.zhanwei_view0);
        }
    }
}
