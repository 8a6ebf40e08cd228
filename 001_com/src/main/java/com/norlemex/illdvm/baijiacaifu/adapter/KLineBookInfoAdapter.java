/*
 * Binds a RecyclerView of KLineBookInfoModel cards, each with a name, a picture loaded by Glide, a
 * day-one change, and changes over 2, 3, 5, 10, 20 and 30 days. The model's colour code picks the
 * card's blue, red or green background images and the day-one text colour. Each later period goes
 * through bindPercentChange, which formats the percentage and picks a grey, green-down or red-up
 * trend icon from the sign in the text.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.KLineBookInfoModel;

import java.util.List;

public class KLineBookInfoAdapter extends RecyclerView.Adapter<KLineBookInfoAdapter.ViewHolder> {
    private Context context;
    private List< KLineBookInfoModel > models;

    /**
     * The context given here is replaced by the parent's context when the first holder is created.
     */
    public KLineBookInfoAdapter(List< KLineBookInfoModel > list, Context context) {
        this.models = list;
        this.context = context;
    }

    /**
     * Day one has a colour label instead of a trend icon, so only the six later periods have icon
     * views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout backgroundLayout;
        LinearLayout backgroundLayout2;
        ImageView picView, day2IconView, day3IconView, day5IconView, day10IconView, day20IconView, day30IconView;
        TextView nameView, day1ColorView, day1View, day2View, day3View, day5View, day10View, day20View, day30View;

        ViewHolder(View itemView) {
            super(itemView);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.klb_bg);
            backgroundLayout2 = (LinearLayout) itemView.findViewById(R.id.klb_bg2);
            picView = (ImageView) itemView.findViewById(R.id.klb_pic);
            nameView = (TextView) itemView.findViewById(R.id.klb_tv);
            // 0-蓝色，1-红色，2-绿色
            day1ColorView = (TextView) itemView.findViewById(R.id.klb_tv3);
            day1View = (TextView) itemView.findViewById(R.id.klb_day1);
            day2IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day2);
            day2View = (TextView) itemView.findViewById(R.id.klb_day2);
            day3IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day3);
            day3View = (TextView) itemView.findViewById(R.id.klb_day3);
            day5IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day5);
            day5View = (TextView) itemView.findViewById(R.id.klb_day5);
            day10IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day10);
            day10View = (TextView) itemView.findViewById(R.id.klb_day10);
            day20IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day20);
            day20View = (TextView) itemView.findViewById(R.id.klb_day20);
            day30IconView = (ImageView) itemView.findViewById(R.id.klb_iv_day30);
            day30View = (TextView) itemView.findViewById(R.id.klb_day30);
        }
    }

    /**
     * Works on the percent text rather than a number, so the value must be non-null. Example:
     * "0.00" or "-0.00" shows grey with the flat icon, "-2.10" shows green -2.10% with the down
     * icon, and "1.50" shows red +1.50% with the up icon. The zero check comes first because
     * "-0.00" contains a minus sign and would otherwise be drawn as a fall.
     */
    private void bindPercentChange(TextView targetView, String percentValue, ImageView trendIcon) {
        if (percentValue.equals("0.00") || percentValue.equals("-0.00")) {
            targetView.setText(percentValue + "%");
            targetView.setTextColor(Color.parseColor("#666666"));
            trendIcon.setImageResource(R.mipmap.ico_kline_mid);
            return;
        }
        if (percentValue.contains("-")) {
            // 负值：绿色
            targetView.setText(percentValue + "%");
            targetView.setTextColor(Color.parseColor("#02d197"));
            trendIcon.setImageResource(R.mipmap.ico_kline_downward);
        } else {
            // 正值：红色
            targetView.setText("+" + percentValue + "%");
            targetView.setTextColor(Color.parseColor("#ff625b"));
            trendIcon.setImageResource(R.mipmap.ico_kline_upward);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Day1: 会自带负号
        if (models.get(position).getDay1().contains("-") || models.get(position).getDay1().equals("0.00")) {
            holder.day1View.setText(models.get(position).getDay1() + "%");
        } else {
            holder.day1View.setText("+" + models.get(position).getDay1() + "%");
        }

        // 背景 0-蓝色  1-红色  2-绿色
        if (models.get(position).getColor().equals("0")) {
            holder.backgroundLayout.setBackgroundResource(R.mipmap.img_kline_bulebg);
            holder.backgroundLayout2.setBackgroundResource(R.mipmap.img_kline_earninblue);
            holder.day1View.setTextColor(Color.parseColor("#2cc0fe"));
            holder.day1ColorView.setTextColor(Color.parseColor("#2cc0fe"));
        } else if (models.get(position).getColor().equals("1")) {
            holder.backgroundLayout.setBackgroundResource(R.mipmap.img_kline_redbg);
            holder.backgroundLayout2.setBackgroundResource(R.mipmap.img_kline_earningsred);
            holder.day1View.setTextColor(Color.parseColor("#ff625b"));
            holder.day1ColorView.setTextColor(Color.parseColor("#ff625b"));
        } else if (models.get(position).getColor().equals("2")) {
            holder.backgroundLayout.setBackgroundResource(R.mipmap.img_kline_greenbg);
            holder.backgroundLayout2.setBackgroundResource(R.mipmap.img_kline_earningsgreen);
            holder.day1View.setTextColor(Color.parseColor("#02d197"));
            holder.day1ColorView.setTextColor(Color.parseColor("#02d197"));
        }
        // Glide loads the picture URL into the holder's image view, using the parent's context
        // taken in onCreateViewHolder.
        Glide.with(context).load(models.get(position).getPic()).into(holder.picView);
        holder.nameView.setText(models.get(position).getName());

        bindPercentChange(holder.day2View, models.get(position).getDay2(), holder.day2IconView);
        bindPercentChange(holder.day3View, models.get(position).getDay3(), holder.day3IconView);
        bindPercentChange(holder.day5View, models.get(position).getDay5(), holder.day5IconView);
        bindPercentChange(holder.day10View, models.get(position).getDay10(), holder.day10IconView);
        bindPercentChange(holder.day20View, models.get(position).getDay20(), holder.day20IconView);
        bindPercentChange(holder.day30View, models.get(position).getDay30(), holder.day30IconView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the RecyclerView's context, which Glide and inflation use from then on.
        context = parent.getContext();
        //创建ViewHolder，类似listview里baseAdapter的getView()方法的作用
        View view = LayoutInflater.from(context).inflate(R.layout.item_klinebookinfo, parent, false);
        KLineBookInfoAdapter.ViewHolder viewHolder = new KLineBookInfoAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards instead of failing.
        return models != null ? models.size() : 0;
    }
}
