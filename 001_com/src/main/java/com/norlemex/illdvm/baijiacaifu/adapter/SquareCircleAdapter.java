/*
 * Fills a ListView with FutureKLineSpecialModel rows, each an icon, a name, a value and a
 * separator line. Every row but the last uses the normal colours with its separator shown. The
 * last row hides its separator and takes its style from the level string stored under
 * SQUARE_CIRCLE in the "data" preferences: the four lower levels give a greyed icon and text,
 * while the fifth level or any other value keeps the normal look. Rows cache their views in an
 * FKSHolder kept as each row's tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialModel;

import java.util.List;

public class SquareCircleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FutureKLineSpecialModel> items;
    /**
     * Filled only when the last row is bound, and kept between calls.
     */
    private String cachedLevel;
    SharedPreferences prefs;
    public SquareCircleAdapter(List<FutureKLineSpecialModel> items, Context context){
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The preferences are opened once here; the level itself is read again on each bind of the
        // last row, so a stored change shows the next time that row is drawn.
        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FKSHolder holder = null;
        View rowView = null;
        if(convertView == null){
            holder = new FKSHolder();
            rowView = inflater.inflate(R.layout.activity_square_circle_item, parent,false);
            holder.image = (ImageView) rowView.findViewById(R.id.img_FKSItemPreImage);
            holder.nameText = (TextView) rowView.findViewById(R.id.txt_FKSItemText);
            holder.valueText = (TextView) rowView.findViewById(R.id.txt_FKSItemValue);
            holder.line = (View) rowView.findViewById(R.id.view_FSKLine);
            rowView.setTag(holder);
        }else{
            holder = (FKSHolder) convertView.getTag();
            rowView = convertView;
        }
        Log.v("TAG","图片="+items.get(position).getItemImage());
        // The model gives a drawable resource id; for the last row it is replaced below.
        holder.image.setImageResource(items.get(position).getItemImage());
        holder.nameText.setText( items.get(position).getItemName());
        holder.valueText.setText(items.get(position).getItemValue());
        // With one item, position 0 is the last row and gets the level styling.
        if(position == items.size()-1){
            holder.line.setVisibility(View.GONE);

            // A missing key yields the empty string, which falls to the normal style.
            cachedLevel = prefs.getString("SQUARE_CIRCLE", "");

                Log.v("TAG","80="+cachedLevel);
                // The fifth level and the fallback branch apply the same look.
                if(cachedLevel.equals("五级")){
                    holder.image.setImageResource(R.mipmap.img_fangyuantu_time_nor);
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                    holder.valueText.setTextColor(Color.parseColor("#ea4444"));
                }else if(cachedLevel.equals("一级")||cachedLevel.equals("二级")||
                        cachedLevel.equals("三级")||cachedLevel.equals("四级")){
                    holder.image.setImageResource(R.mipmap.img_fangyuantu_time_dis);
                    holder.nameText.setTextColor(Color.parseColor("#cccccc"));
                    holder.valueText.setTextColor(Color.parseColor("#cccccc"));
                }else{
                    holder.image.setImageResource(R.mipmap.img_fangyuantu_time_nor);
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                    holder.valueText.setTextColor(Color.parseColor("#ea4444"));
                }

        }else{
            Log.v("TAG","80=="+cachedLevel);
            // Separator and colours are reset here because a recycled view may have been the
            // greyed last row.
            holder.line.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.valueText.setTextColor(Color.parseColor("#ea4444"));
        }
        return rowView;
    }
    class FKSHolder{
        ImageView image;
        TextView nameText;
        TextView valueText;
        View line;
    }
}
