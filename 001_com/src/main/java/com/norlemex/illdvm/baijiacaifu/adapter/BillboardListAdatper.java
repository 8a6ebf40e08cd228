/*
 * Shows a list of BillboardListItemModel summaries in a RecyclerView, one
 * activity_billboard_listitem row per entry, and forwards taps and long presses to an optional
 * OnItemClickLitener. onBindViewHolder fills symbol, id, close price, net purchase and change,
 * shows the day count only when it is present, and colors price, change and purchase by sign.
 * Click handlers are attached during binding, so the listener must be set before rows are bound
 * for those rows to react.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.BillboardListItemModel;

import java.util.List;

/**
 * 龙虎榜的adapet适配
 */

public class BillboardListAdatper  extends RecyclerView.Adapter<BillboardListAdatper.myViewHolder>{

    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null when the
     * adapter is attached.
     */
    private List<BillboardListItemModel> items;
    private LayoutInflater inflater;

    public BillboardListAdatper(List<BillboardListItemModel> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_billboard_listitem, parent, false);
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {
        holder.symbolText.setText(items.get(position).getSymbol());
        holder.securityIdText.setText(items.get(position).getSecurityID());
        holder.closePriceText.setText(items.get(position).getClosePrice());
        holder.purchaseText.setText(items.get(position).getPurchase());
        holder.fallText.setText(items.get(position).getFall());
        // The day count is hidden when blank after trimming; otherwise a suffix is appended, so
        // "3" becomes "3日".
        if("".equals(items.get(position).getSymbolDay().trim())){
            holder.dayText.setVisibility(View.GONE);
        }else{
            holder.dayText.setVisibility(View.VISIBLE);
            holder.dayText.setText(items.get(position).getSymbolDay() + "日");
        }

        // Coloring by sign: a change without "-" such as "1.8%" makes close price and change red,
        // while "-0.6%" makes them green.
        if(!items.get(position).getFall().contains("-")){
            holder.closePriceText.setTextColor(Color.parseColor("#ee4444"));
            holder.fallText.setTextColor(Color.parseColor("#ee4444"));
        }else{
            holder.closePriceText.setTextColor(Color.parseColor("#2cba80"));
            holder.fallText.setTextColor(Color.parseColor("#2cba80"));
        }
        // Exactly "0" net purchase is grey; otherwise the presence of "-" picks green and its
        // absence red, as with the change.
        if("0".equals(items.get(position).getPurchase())){
            holder.purchaseText.setTextColor(Color.parseColor("#666666"));
        }else if (!items.get(position).getPurchase().contains("-")){
            holder.purchaseText.setTextColor(Color.parseColor("#ee4444"));
        }else {
            holder.purchaseText.setTextColor(Color.parseColor("#2cba80"));
        }
        // The info view stays hidden in this list for every entry, though it still receives the
        // change text.
        holder.infoText.setVisibility(View.GONE);
        holder.infoText.setText(items.get(position).getFall());

        //判断是否设置了监听器
        if(itemClickListener != null){
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct after items move without a rebind.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);

                    //返回true,onclick不会被调用
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /* 自定义接口 */
    public interface OnItemClickLitener
    {
        void onItemClick(View view , int position);
        void onItemLongClick(View view , int position);
    }
    /**
     * Null until setOnItemClickListener is called. onBindViewHolder checks it on each bind, so
     * rows bound before it was set get no click handler until they are bound again.
     */
    private OnItemClickLitener itemClickListener;
    public void setOnItemClickListener(OnItemClickLitener listener){
        this.itemClickListener = listener;
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lookups are done once in the constructor below so binding only sets text, color and
         * visibility.
         */
        TextView symbolText,securityIdText, closePriceText, purchaseText, fallText, dayText, infoText;

        public myViewHolder(View view) {
            super(view);
            symbolText = (TextView) view.findViewById(R.id.txt_billboardList_Symbol);
            securityIdText = (TextView) view.findViewById(R.id.txt_billboardList_SecurityID);
            closePriceText = (TextView) view.findViewById(R.id.txt_billboardListitem_closePrice);
            purchaseText = (TextView) view.findViewById(R.id.txt_billboardListitem_Purchase);
            fallText = (TextView) view.findViewById(R.id.txt_billboardListitem_fall);
            dayText = (TextView) view.findViewById(R.id.txt_billboardList_day);
            infoText = (TextView) view.findViewById(R.id.txt_billboardList_info);
        }
    }
}
