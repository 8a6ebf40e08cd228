/*
 * Binds a list of MinFragment3Model items to RecyclerView rows, each showing a Glide-loaded image,
 * a name and a TagFlowLayout of the item's tag strings. onCreateViewHolder inflates
 * item_min_fragment3, caches the child views in the holder and registers the adapter itself as
 * every row's click handler. onBindViewHolder fills the row and stores its position as the row
 * view's tag. onClick reads that tag back and reports it to the listener set through
 * setOnItemClickListener.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MinFragment3HorAdapter extends RecyclerView.Adapter<MinFragment3HorAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<MinFragment3Model> items;
    private LayoutInflater inflater;

    public MinFragment3HorAdapter(Context context, List<MinFragment3Model> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout horizontalLayout;
        TagFlowLayout flowLayout;
        TextView nameView;
        ImageView picView;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public MinFragment3HorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_min_fragment3,parent,false);
        MinFragment3HorAdapter.ViewHolder holder = new MinFragment3HorAdapter.ViewHolder(view);
        holder.horizontalLayout = (RelativeLayout) view.findViewById(R.id.horizontal1);
        holder.flowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        holder.picView = (ImageView) view.findViewById(R.id.tea_pic);
        holder.nameView = (TextView) view.findViewById(R.id.tea_name);
        // One listener, the adapter, serves all rows, so the clicked row's index must come from
        // the view tag written in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MinFragment3HorAdapter.ViewHolder holder, final int position) {

        Glide.with(context).load(items.get(position).getRecommend_img()).into(holder.picView);
        holder.nameView.setText(items.get(position).getRecommend_name());

        // A fresh TagAdapter is built on each bind from the item's tag list, so a recycled row
        // never keeps the previous item's tags.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(items.get(position).getTag_list()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // This runs once per tag view and switches off click, pressed and enabled state on
                // the whole flow layout each time.
                holder.flowLayout.setClickable(false);
                holder.flowLayout.setPressed(false);
                holder.flowLayout.setEnabled(false);
                TextView tv = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.item_min_fragment_flow,holder.flowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        holder.flowLayout.setAdapter(tagAdapter);
        // The position is boxed to an Integer here, and onClick casts it back. A row that was
        // never bound would give a null tag there.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onClick(View view) {
        if (listener != null) {
                listener.onItemClick(view, (Integer) view.getTag());
            }
    }

    /**
     * Stays null until setOnItemClickListener is called, and until then row clicks are ignored.
     */
    private OnItemClickListener listener = null;

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listen) {
        this.listener = listen;
    }
}
