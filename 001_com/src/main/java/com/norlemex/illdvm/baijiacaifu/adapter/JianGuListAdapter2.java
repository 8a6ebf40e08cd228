/*
 * Fills a ListView from a list of JianGuModel rows, choosing one of two row layouts for each
 * position. A row whose formatted date and date are both set is drawn with the history layout and
 * a grey icon, and shows a date header only where its date differs from the row above. Any other
 * row uses the today layout, hides the header and loads a round recommender picture through Glide.
 * Each getView call inflates a fresh row and fills either Holder1 or Holder, so the two holder
 * types are never used on the same view.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.model.JianGuModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class JianGuListAdapter2 extends DVAdapter {
    /**
     * The caller's list is stored as is, so later changes to that list change what the adapter
     * shows.
     */
    public JianGuListAdapter2(Context context, List< JianGuModel > models) {
        super(context);
        this.context = context;
        this.models = models;
    }

    private List< JianGuModel > models;
    private Context context;

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position in that case.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views of the history layout jiangu_list_item3; they are filled once per call and are not
     * stored on the view.
     */
    class Holder1 {
        LinearLayout dateHeaderLayout;
        RelativeLayout itemLayout;
        TextView dateView;
        TextView addTimeView;
        TextView recommendDesView;
        TextView recommendNameView;
        TextView symbolView;
        TextView securityIdView;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder1 hold = null;
        Holder holder = null;

        View view;
        // Both values must be non-null for the history branch, and if either is null the row falls
        // through to the today layout. This check also guarantees that currentItemDate below is
        // non-null when equals is called on it.
        if (models.get(position).getFormatDate() != null && models.get(position).getDate() != null) {// 历史数据
            hold = new Holder1();
            view = LayoutInflater.from(context).inflate(R.layout.jiangu_list_item3, null);
            hold.dateHeaderLayout = view.findViewById(R.id.lay_0);
            hold.itemLayout = view.findViewById(R.id.lay_1);
            hold.dateView = view.findViewById(R.id.tv_0);
            hold.symbolView = view.findViewById(R.id.tv_1);
            hold.securityIdView = view.findViewById(R.id.tv_2);
            hold.addTimeView = view.findViewById(R.id.tv_3);
            hold.recommendDesView = view.findViewById(R.id.tv_4);
            hold.recommendNameView = view.findViewById(R.id.tv_5);
            hold.imageView = view.findViewById(R.id.img);

            // The first row has no row above it, so it always starts a date group and shows its
            // header.
            if (position == 0) {
                hold.dateHeaderLayout.setVisibility(View.VISIBLE);
            } else {
                // The row above may be a today row whose date is null; equals then returns false
                // and the header shows. Example: dates "A", "A", "B" give header shown, hidden,
                // shown.
                String previousItemDate = models.get(position - 1).getDate();
                String currentItemDate = models.get(position).getDate();
                if (currentItemDate.equals(previousItemDate)) {
                    hold.dateHeaderLayout.setVisibility(View.GONE);
                } else {
                    hold.dateHeaderLayout.setVisibility(View.VISIBLE);
                }
            }
            hold.itemLayout.setBackgroundResource(R.drawable.zhengu_detail_back_history);
            hold.dateView.setText(models.get(position).getFormatDate());
            hold.symbolView.setText(models.get(position).getSymbol());
            hold.symbolView.setTextColor(ContextCompat.getColor(context, R.color.symbol_color));
            // The stock id is stored as the symbol view's tag and the raw date as the time view's
            // tag below, so code holding only these views can read the values back.
            hold.symbolView.setTag(models.get(position).getRecommend_stock_id());
            hold.securityIdView.setText(models.get(position).getSecurityID());
            hold.securityIdView.setTextColor(ContextCompat.getColor(context, R.color.security_id));
            hold.addTimeView.setText(models.get(position).getAddtime());
            hold.addTimeView.setTextColor(ContextCompat.getColor(context, R.color.recommend_stock_des));
            hold.addTimeView.setTag(models.get(position).getDate());
            hold.recommendDesView.setText(models.get(position).getRecommend_stock_des());
            hold.recommendDesView.setTextColor(ContextCompat.getColor(context, R.color.recommend_stock_des));
            // History rows prefix the recommender name with the label 推荐人: while today rows show
            // the bare name.
            hold.recommendNameView.setText("推荐人:" + models.get(position).getRecommend_name());
            hold.recommendNameView.setTextColor(ContextCompat.getColor(context, R.color.recommend_stock_des));
            hold.imageView.setImageResource(R.mipmap.ico_squaregray2);

            String date = models.get(position).getFormatDate();
            if ("今天".equals(date)) {

            } else if ("昨天".equals(date)) {

            }

        } else {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.jiangu_list_item2, null);
            holder.adviserImageView = view.findViewById(R.id.img_adviser);
            holder.dateHeaderLayout = view.findViewById(R.id.lay_0);
            holder.itemLayout = view.findViewById(R.id.lay_1);
            holder.dateView = view.findViewById(R.id.tv_0);
            holder.reasonView = view.findViewById(R.id.recommended_reason);
            holder.symbolView = view.findViewById(R.id.tv_1);
            holder.securityIdView = view.findViewById(R.id.tv_2);
            holder.addTimeView = view.findViewById(R.id.tv_3);
            holder.recommendDesView = view.findViewById(R.id.tv_4);
            holder.recommendNameView = view.findViewById(R.id.tv_5);
            holder.recommendImageView = view.findViewById(R.id.img);

            // Today rows never start a date group, so the header is always gone and dateView is
            // left unfilled.
            holder.itemLayout.setBackgroundResource(R.drawable.zhengu_detail_back_today);
            holder.dateHeaderLayout.setVisibility(View.GONE);
            holder.symbolView.setText(models.get(position).getSymbol());
            holder.symbolView.setTextColor(ContextCompat.getColor(context, R.color.symbol_color_today));
            holder.symbolView.setTag(models.get(position).getRecommend_stock_id());
            holder.securityIdView.setText(models.get(position).getSecurityID());
            holder.securityIdView.setTextColor(ContextCompat.getColor(context, R.color.security_id_today));
            holder.addTimeView.setText(models.get(position).getAddtime());
            holder.addTimeView.setTextColor(ContextCompat.getColor(context, R.color.add_time_today));
            holder.addTimeView.setTag(models.get(position).getDate());
            holder.recommendDesView.setText(models.get(position).getRecommend_stock_des());
            holder.recommendDesView.setTextColor(ContextCompat.getColor(context, R.color.recommend_stock_des_today));
            // Concatenating with an empty string turns a null name into the text null instead of
            // throwing.
            holder.recommendNameView.setText("" + models.get(position).getRecommend_name());
            holder.recommendNameView.setTextColor(ContextCompat.getColor(context, R.color.recommend_stock_des_today));
            holder.recommendImageView.setImageResource(R.mipmap.ico_squareblue1);
            // The recommend image URL is cropped to a circle by GlideCircleTransform before it is
            // shown in adviserImageView.
            Glide.with(context).load(models.get(position).getRecommend_img()).apply(
                    new RequestOptions().transform(
                    new GlideCircleTransform(context))
                    ).into(holder.adviserImageView);

            String date = models.get(position).getFormatDate();
            if ("今天".equals(date)) {

            } else if ("昨天".equals(date)) {

            }
        }

        return view;
    }

    /**
     * Views of the today layout jiangu_list_item2, including the adviser picture and reason view
     * that Holder1 has no fields for.
     */
    class Holder {
        ImageView adviserImageView;
        TextView symbolView;
        TextView securityIdView;
        TextView addTimeView;
        TextView recommendDesView;
        TextView recommendNameView;
        TextView dateView;
        TextView reasonView;
        ImageView recommendImageView;
        LinearLayout dateHeaderLayout;
        RelativeLayout itemLayout;
    }


}
