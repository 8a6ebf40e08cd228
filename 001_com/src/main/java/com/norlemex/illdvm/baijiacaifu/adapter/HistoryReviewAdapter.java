/*
 * Binds a ListView of stock review entries. Each row shows the symbol, security ID, recommendation
 * name, a shortened date, an icon loaded with Glide and a small chart drawn by CustomKline.
 * getView inflates a row or reuses one through the ViewHolder kept in the view tag, picks the
 * chart colors and a signed change label from the up_down_color code, and installs a click
 * handler. A click puts the row's date into a one-element CharacteristicIndexModel list,
 * serializes it with Gson and passes it, with the security ID and symbol, to JumpActivity to open
 * DiagnosisStockDetailActivity2.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.widget.CustomKline;

import java.util.ArrayList;
import java.util.List;

public class HistoryReviewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MinFragment3Model> models;
    private Context context;
    /**
     * One Gson instance serves every click that turns the characteristic list into JSON.
     */
    Gson gson;

    public HistoryReviewAdapter(Context context, List<MinFragment3Model> models) {
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.context = context;
        gson = new Gson();

    }

    @Override
    public int getCount() {
        // models must not be null, since its size is read directly.
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable ID is provided; rows are built straight from models by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * These scratch values are shared by all getView calls. Each call assigns all four before
     * using them, so nothing carries over between rows.
     */
    String lineColor,fillColor,changePercentText,shortDate;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list offers none to recycle. The found views are
        // cached in a ViewHolder tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_review, null);
            holder = new ViewHolder();
            holder.symbolText = (TextView) convertView.findViewById(R.id.tv1);
            holder.securityIdText = (TextView) convertView.findViewById(R.id.tv2);
            holder.recommendNameText = (TextView) convertView.findViewById(R.id.tv3);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv4);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.pic1);
            holder.klineView = (CustomKline) convertView.findViewById(R.id.kline_view);
            holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.symbolText.setText(models.get(position).getSymbol());
        holder.securityIdText.setText(models.get(position).getSecurityID());
        holder.recommendNameText.setText(models.get(position).getRecommend_name());
        // Drops the first five characters, so a yyyy-MM-dd value shows as MM-dd. The date must
        // have at least five characters or substring throws.
        shortDate = models.get(position).getDate().substring(5, models.get(position).getDate().length());
        holder.dateText.setText(shortDate);
        Glide.with(context).load(models.get(position).getRecommend_img()).into(holder.iconImage);
        // Code "0" prefixes the change with "+" and code "1" with "-". Any other code keeps the
        // value unsigned and uses a grey pair. The code must not be null, because equals is called
        // on it.
        if (models.get(position).getUp_down_color().equals("0")){
            lineColor= "#ea5555";
            fillColor="#FEF5FB";
            changePercentText="+" +models.get(position).getUp_down_per();
        }else if (models.get(position).getUp_down_color().equals("1")){
            lineColor= "#2eba80";
            fillColor="#F5FDFD";
            changePercentText="-"+models.get(position).getUp_down_per();
        }else{
            lineColor= "#666666";
            fillColor="#888888";
            changePercentText=models.get(position).getUp_down_per();
        }
        // The chart receives the fill and line colors, two fixed numbers, the change label and a
        // text size of 11dp converted to pixels.
        holder.klineView.setList_data(models.get(position).getData_list(), fillColor,lineColor,10,5, changePercentText,DataTools.dip2px(context,11));

        // A new listener is set on every bind, so a recycled row opens the entry now at this
        // position. position is final so the inner class can capture it.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                CharacteristicIndexModel characteristicIndexModelTime = new CharacteristicIndexModel();
                characteristicIndexModelTime.setKLineType(1);
                characteristicIndexModelTime.setCIType(11);
                // The date is converted from yyyy-MM-dd to yyyyMMdd before it is stored in the
                // model.
                characteristicIndexModelTime.setKLineDate(myUntils.reformatDate(models.get(position).getDate(), "yyyy-MM-dd", "yyyyMMdd"));
                characteristicIndexModelTime.setChildType(0);
                characteristicIndexModelList.add(characteristicIndexModelTime);
                // KLineUntils.finishDetailActivities runs before the new detail screen is started.
                KLineUntils.finishDetailActivities();
                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, models.get(position).getSecurityID(), models.get(position).getSymbol(), "3", 1, KLineUntils.cloudStockAdvisor+1, gson.toJson(characteristicIndexModelList));
            }
        });

        return convertView;
    }
    public class ViewHolder {

        private TextView symbolText, securityIdText, recommendNameText, dateText;
        private ImageView iconImage;
        private CustomKline klineView;
        private LinearLayout itemLayout;

    }

}
