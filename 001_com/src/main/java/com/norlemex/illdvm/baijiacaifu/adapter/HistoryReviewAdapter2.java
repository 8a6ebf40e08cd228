/*
 * Shows the stock review list in a RecyclerView. onCreateViewHolder inflates item_history_review
 * and caches its views in the holder, and onBindViewHolder fills the texts, the icon and the
 * CustomKline chart. The adapter itself is the click listener for every row: binding stores the
 * row's position in the item view's tag, and onClick reads that tag back and passes it to the
 * OnItemClickListener when one is set.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.widget.CustomKline;

import java.util.List;

public class HistoryReviewAdapter2 extends RecyclerView.Adapter<HistoryReviewAdapter2.ViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private List<MinFragment3Model> models;
    private Context context;

    public HistoryReviewAdapter2(Context context, List<MinFragment3Model> models) {
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.symbolText.setText(models.get(position).getSymbol());
        holder.securityIdText.setText(models.get(position).getSecurityID());
        holder.recommendNameText.setText(models.get(position).getRecommend_name());
        // Shows only the part after the first five characters, for example MM-dd from a yyyy-MM-dd
        // value. A shorter string makes substring throw.
        shortDate = models.get(position).getDate().substring(5, models.get(position).getDate().length());
        holder.dateText.setText(shortDate);
        Glide.with(context).load(models.get(position).getRecommend_img()).into(holder.iconImage);
        if (models.get(position).getUp_down_color().equals("0")){
            lineColor= "#ea4444";
            // Fill colors use the #AARRGGBB form with an alpha of 0d, about 5% opacity, so the
            // chart area is a faint tint of the line color.
            fillColor="#0dea4444";
            changePercentText="+" +models.get(position).getUp_down_per();
        }else if (models.get(position).getUp_down_color().equals("1")){
            lineColor= "#2eba80";
            fillColor="#0d2eba80";
            changePercentText="-"+models.get(position).getUp_down_per();
        }else{
            lineColor= "#666666";
            fillColor="#0d666666";
            changePercentText=models.get(position).getUp_down_per();
        }
        holder.klineView.setList_data(models.get(position).getData_list(), fillColor,lineColor,10,5, changePercentText,DataTools.dip2px(context,11));
        // The tag holds the position from the latest bind, and onClick depends on it being an
        // Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_history_review, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.symbolText = (TextView) view.findViewById(R.id.tv1);
        holder.securityIdText = (TextView) view.findViewById(R.id.tv2);
        holder.recommendNameText = (TextView) view.findViewById(R.id.tv3);
        holder.dateText = (TextView) view.findViewById(R.id.tv4);
        holder.iconImage = (ImageView) view.findViewById(R.id.pic1);
        holder.klineView = (CustomKline) view.findViewById(R.id.kline_view);
        // One listener, this adapter, serves all rows; onClick identifies the row by its tag, not
        // by a captured variable.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
    /**
     * These temporary values are shared across binds, and every bind assigns them all before they
     * are used.
     */
    String lineColor,fillColor,changePercentText,shortDate;
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView symbolText, securityIdText, recommendNameText, dateText;
        private ImageView iconImage;
        private CustomKline klineView;


        public ViewHolder(View view) {
            super(view);

        }

    }
    private OnItemClickListener listener;
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Unboxes the tag set in onBindViewHolder; a view without that tag would fail here.
            listener.onItemClick(view, (int) view.getTag());
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
