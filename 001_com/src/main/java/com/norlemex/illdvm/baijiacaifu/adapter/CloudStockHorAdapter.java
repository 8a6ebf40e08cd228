/*
 * Binds CloudStockModel entries to horizontal RecyclerView cards whose background image is chosen
 * by getClass_type, with a title, a subtitle, a marker image and two spacer views.
 * onCreateViewHolder looks up the child views and registers the adapter itself as each card's
 * click listener. onBindViewHolder stores the position in the card's tag, and onClick reads that
 * tag back to report the click to an optional OnItemClickListener. A model's isChoose flag shows
 * the marker and is cleared in the same bind.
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

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CloudStockModel;

import java.util.List;

public class CloudStockHorAdapter extends RecyclerView.Adapter<CloudStockHorAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<CloudStockModel> models;

    public CloudStockHorAdapter(Context context, List<CloudStockModel> models){
        inflater = LayoutInflater.from(context);
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_cloudstock_hor,parent,false);
        ViewHolder holder = new ViewHolder(view);
        // Child lookups happen once per created holder, so binding only sets values.
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.horizontal1);
        holder.titleView = (TextView) view.findViewById(R.id.tv1);
        holder.subtitleView = (TextView) view.findViewById(R.id.tv2);
        holder.picView = (ImageView) view.findViewById(R.id.pic1);
        holder.topSpacer = view.findViewById(R.id.zhanwei_view0);
        holder.bottomSpacer = view.findViewById(R.id.zhanwei_view);
        // One shared listener serves every card and tells them apart by the position tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(models.get(position).getClass_name());
        viewHolder.subtitleView.setText(models.get(position).getClass_under_str());
        // Both spacers are hidden first so a recycled card doesn't keep one from an earlier
        // position; only class types "0" and "6" turn one back on.
        viewHolder.topSpacer.setVisibility(View.GONE);
        viewHolder.bottomSpacer.setVisibility(View.GONE);
        // Class types "0" through "6" each pick one background; any other value leaves the view's
        // current background unchanged. getClass_type must be non-null.
        if(models.get(position).getClass_type().equals("0")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_all);
            viewHolder.topSpacer.setVisibility(View.VISIBLE);
        } else if(models.get(position).getClass_type().equals("1")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_strategy);
        } else if(models.get(position).getClass_type().equals("2")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_pool);
        } else if(models.get(position).getClass_type().equals("3")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_highlow);
        } else if(models.get(position).getClass_type().equals("4")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_quantification);
        } else if(models.get(position).getClass_type().equals("5")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_short);
        } else if(models.get(position).getClass_type().equals("6")){
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.img_signal_in);
            viewHolder.bottomSpacer.setVisibility(View.VISIBLE);
        }
        // The marker is hidden by default and shown only when isChoose is set.
        viewHolder.picView.setVisibility(View.GONE);
        if(models.get(position).isChoose){
            viewHolder.picView.setVisibility(View.VISIBLE);
            // Clearing isChoose here means the marker shows for one bind only; a later rebind of
            // the same position hides it unless isChoose is set again.
            models.get(position).isChoose = false;
        }
        // The position is boxed into an Integer tag, which onClick unboxes.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView titleView,subtitleView;
        ImageView picView;
        View topSpacer, bottomSpacer;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    private OnItemClickListener listener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The cast relies on onBindViewHolder having set an Integer tag before the card is
            // shown.
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }
}
