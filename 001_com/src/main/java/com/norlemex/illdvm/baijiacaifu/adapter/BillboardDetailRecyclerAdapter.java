/*
 * Binds a list of BillboardDetailModel entries into a RecyclerView, one inflated
 * activity_billboarddetail_listitem row per entry. onCreateViewHolder inflates the row, and
 * myViewHolder looks up every child view once. onBindViewHolder then writes the entry's time,
 * change, price, sums and reason, colors them by sign, and fills up to five buy-side and five
 * sell-side business rows from the entry's buy and sell lists. Because holders are recycled, every
 * bind sets the visibility of each section, row, info line and the divider again instead of
 * relying on what the row showed before.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailBusinessModel;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailModel;

import java.util.List;

/**
 * 龙虎榜的详情adapter
 */

public class BillboardDetailRecyclerAdapter extends RecyclerView.Adapter<BillboardDetailRecyclerAdapter.myViewHolder>{

    private Context context;
    /**
     * Entries in display order, so RecyclerView position i is items.get(i). The field may be null,
     * in which case getItemCount reports zero rows and no bind is requested.
     */
    private List<BillboardDetailModel> items;
    private LayoutInflater inflater;

    /**
     * The list reference is stored as given, not copied, so later changes made by the caller show
     * only after the caller notifies the adapter.
     */
    public BillboardDetailRecyclerAdapter(List<BillboardDetailModel> items, Context context) {
        this.items = items;
        this.context = context;
        // Created once from the context so every onCreateViewHolder call reuses the same inflater.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's root layout params are resolved against it.
        View view = inflater.inflate(R.layout.activity_billboarddetail_listitem, parent, false);
        // A new holder is made only when the RecyclerView has no recycled one to offer; its
        // constructor does all findViewById work up front.
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // Every bind rewrites all text and colors, because a recycled holder still carries the
        // previous entry's values and would show them otherwise.
        holder.time.setText(items.get(position).getdTime());
        holder.fall.setText(items.get(position).getFall());
        holder.price.setText(items.get(position).getsPrice());
        // Sign test on the text itself. A change such as "-1.25%" contains "-" and turns change
        // and price green, while "2.10%" or "0" contains none and turns both red.
        if(items.get(position).getFall().contains("-")){
            holder.fall.setTextColor(Color.parseColor("#36c375"));
            holder.price.setTextColor(Color.parseColor("#36c375"));
        }else{
            holder.fall.setTextColor(Color.parseColor("#ee4444"));
            holder.price.setTextColor(Color.parseColor("#ee4444"));
        }
        // Buy and sell sums are written without coloring; only the net sum below gets a color.
        holder.buySum.setText(items.get(position).getBuySum());
        holder.sellSum.setText(items.get(position).getSellSum());
        holder.purchaseSum.setText(items.get(position).getPurchaseSum());
        // The net sum has three colors: exactly "0" is grey, a value containing "-" such as "-350"
        // is green, anything else is red. The match is on the literal string, so "0.00" has no "-"
        // and shows red.
        if("0".equals(items.get(position).getPurchaseSum())){
            holder.purchaseSum.setTextColor(Color.parseColor("#666666"));
        }else if (items.get(position).getPurchaseSum().contains("-")){
            holder.purchaseSum.setTextColor(Color.parseColor("#36c375"));
        }else {
            holder.purchaseSum.setTextColor(Color.parseColor("#ee4444"));
        }
        // Reason text is written as is; it has no visibility toggle, so it always occupies its
        // view.
        holder.reason.setText(items.get(position).getReason());


        /**买入前5交易营业部*/
        int buyListSize = items.get(position).getBuyList().size();
        // The list size drives the whole buy block: the section is hidden when the list is empty;
        // otherwise row k is shown only when the size exceeds k-1. With size 3, rows 1 to 3 are
        // filled and rows 4 and 5 set GONE. Entries past the fifth are never shown.
        if(buyListSize > 0 ){//有数据再分析展示
            // The section is made visible again here because a recycled holder may have had it set
            // GONE while bound to an entry with an empty buy list.
            holder.buyBusinessTop5.setVisibility(View.VISIBLE);
            // One list reference shared by the five row blocks below; each block reads its own
            // index from it.
            List<BillboardDetailBusinessModel> mModel = items.get(position).getBuyList();

            if(buyListSize > 0){
                holder.buyBusiness1.setVisibility(View.VISIBLE);
                holder.buyBusinessName1.setText(mModel.get(0).getBusinessName());
                // The info line is hidden only for an exact empty string; any other value, even
                // spaces, is shown. GONE removes the line from layout, so the row closes up the
                // space.
                if("".equals(mModel.get(0).getInfo())){
                    holder.buyBusinessInfo1.setVisibility(View.GONE);
                }else{
                    holder.buyBusinessInfo1.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo1.setText(mModel.get(0).getInfo());
                }
                // Buy and sell counts of the business are shown on every visible row, whichever
                // side's list it came from.
                holder.buyBusinessBuyCount1.setText(mModel.get(0).getBuyCount());
                holder.buyBusinessSellCount1.setText(mModel.get(0).getSellCount());
            }else {
                // This explicit GONE clears a row that the previous entry bound to this holder may
                // have left visible.
                holder.buyBusiness1.setVisibility(View.GONE);
            }
            // Same pattern as row 1. Each block pairs threshold k-1 with index k-1 and the row-k
            // views, so keep the three in step when editing any block.
            if(buyListSize > 1){
                holder.buyBusiness2.setVisibility(View.VISIBLE);
                holder.buyBusinessName2.setText(mModel.get(1).getBusinessName());
                if("".equals(mModel.get(1).getInfo())){
                    holder.buyBusinessInfo2.setVisibility(View.GONE);
                }else{
                    holder.buyBusinessInfo2.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo2.setText(mModel.get(1).getInfo());
                }
                holder.buyBusinessBuyCount2.setText(mModel.get(1).getBuyCount());
                holder.buyBusinessSellCount2.setText(mModel.get(1).getSellCount());
            }else {
                holder.buyBusiness2.setVisibility(View.GONE);
            }
            if(buyListSize > 2){
                holder.buyBusiness3.setVisibility(View.VISIBLE);
                holder.buyBusinessName3.setText(mModel.get(2).getBusinessName());
                if("".equals(mModel.get(2).getInfo())){
                    holder.buyBusinessInfo3.setVisibility(View.GONE);
                }else{
                    holder.buyBusinessInfo3.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo3.setText(mModel.get(2).getInfo());
                }
                holder.buyBusinessBuyCount3.setText(mModel.get(2).getBuyCount());
                holder.buyBusinessSellCount3.setText(mModel.get(2).getSellCount());
            }else {
                holder.buyBusiness3.setVisibility(View.GONE);
            }
            if(buyListSize > 3){
                holder.buyBusiness4.setVisibility(View.VISIBLE);
                holder.buyBusinessName4.setText(mModel.get(3).getBusinessName());
                if("".equals(mModel.get(3).getInfo())){
                    holder.buyBusinessInfo4.setVisibility(View.GONE);
                }else{
                    holder.buyBusinessInfo4.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo4.setText(mModel.get(3).getInfo());
                }
                holder.buyBusinessBuyCount4.setText(mModel.get(3).getBuyCount());
                holder.buyBusinessSellCount4.setText(mModel.get(3).getSellCount());
            }else {
                holder.buyBusiness4.setVisibility(View.GONE);
            }
            // Fifth and last buy row; the holder has no sixth row, so a longer buy list is cut
            // here.
            if(buyListSize > 4){
                holder.buyBusiness5.setVisibility(View.VISIBLE);
                holder.buyBusinessName5.setText(mModel.get(4).getBusinessName());
                if("".equals(mModel.get(4).getInfo())){
                    holder.buyBusinessInfo5.setVisibility(View.GONE);
                }else{
                    holder.buyBusinessInfo5.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo5.setText(mModel.get(4).getInfo());
                }
                holder.buyBusinessBuyCount5.setText(mModel.get(4).getBuyCount());
                holder.buyBusinessSellCount5.setText(mModel.get(4).getSellCount());
            }else {
                holder.buyBusiness5.setVisibility(View.GONE);
            }
        }else{
            //没有数据
            holder.buyBusinessTop5.setVisibility(View.GONE);
        }

        /**卖出前5交易营业部*/
        int sellListSize = items.get(position).getSellList().size();
        // The sell block mirrors the buy block, reading getSellList and writing the sell-prefixed
        // views. An empty sell list hides its section independently of the buy side.
        if(sellListSize > 0 ){//有数据再进行展示
            // Re-shown for the same recycling reason as the buy section.
            holder.sellBusinessTop5.setVisibility(View.VISIBLE);
            List<BillboardDetailBusinessModel> mModel = items.get(position).getSellList();
            // Row k again needs more than k-1 entries; with a sell list of 1 entry, only row 1 is
            // filled and rows 2 to 5 go GONE.
            if(sellListSize > 0){
                holder.sellBusiness1.setVisibility(View.VISIBLE);
                holder.sellBusinessName1.setText(mModel.get(0).getBusinessName());
                if("".equals(mModel.get(0).getInfo())){
                    holder.sellBusinessInfo1.setVisibility(View.GONE);
                }else{
                    holder.sellBusinessInfo1.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo1.setText(mModel.get(0).getInfo());
                }
                // A sell-side row also shows both the buy count and the sell count of its
                // business, taken from the same getters as on the buy side.
                holder.sellBusinessBuyCount1.setText(mModel.get(0).getBuyCount());
                holder.sellBusinessSellCount1.setText(mModel.get(0).getSellCount());
            }else {
                holder.sellBusiness1.setVisibility(View.GONE);
            }
            if(sellListSize > 1){
                holder.sellBusiness2.setVisibility(View.VISIBLE);
                holder.sellBusinessName2.setText(mModel.get(1).getBusinessName());
                if("".equals(mModel.get(1).getInfo())){
                    holder.sellBusinessInfo2.setVisibility(View.GONE);
                }else{
                    holder.sellBusinessInfo2.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo2.setText(mModel.get(1).getInfo());
                }
                holder.sellBusinessBuyCount2.setText(mModel.get(1).getBuyCount());
                holder.sellBusinessSellCount2.setText(mModel.get(1).getSellCount());
            }else {
                holder.sellBusiness2.setVisibility(View.GONE);
            }
            if(sellListSize > 2){
                holder.sellBusiness3.setVisibility(View.VISIBLE);
                holder.sellBusinessName3.setText(mModel.get(2).getBusinessName());
                if("".equals(mModel.get(2).getInfo())){
                    holder.sellBusinessInfo3.setVisibility(View.GONE);
                }else{
                    holder.sellBusinessInfo3.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo3.setText(mModel.get(2).getInfo());
                }
                holder.sellBusinessBuyCount3.setText(mModel.get(2).getBuyCount());
                holder.sellBusinessSellCount3.setText(mModel.get(2).getSellCount());
            }else {
                holder.sellBusiness3.setVisibility(View.GONE);
            }
            if(sellListSize > 3){
                holder.sellBusiness4.setVisibility(View.VISIBLE);
                holder.sellBusinessName4.setText(mModel.get(3).getBusinessName());
                if("".equals(mModel.get(3).getInfo())){
                    holder.sellBusinessInfo4.setVisibility(View.GONE);
                }else{
                    holder.sellBusinessInfo4.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo4.setText(mModel.get(3).getInfo());
                }
                holder.sellBusinessBuyCount4.setText(mModel.get(3).getBuyCount());
                holder.sellBusinessSellCount4.setText(mModel.get(3).getSellCount());
            }else {
                holder.sellBusiness4.setVisibility(View.GONE);
            }
            // Fifth and last sell row; sell lists longer than five are cut here, as on the buy
            // side.
            if(sellListSize > 4){
                holder.sellBusiness5.setVisibility(View.VISIBLE);
                holder.sellBusinessName5.setText(mModel.get(4).getBusinessName());
                if("".equals(mModel.get(4).getInfo())){
                    holder.sellBusinessInfo5.setVisibility(View.GONE);
                }else{
                    holder.sellBusinessInfo5.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo5.setText(mModel.get(4).getInfo());
                }
                holder.sellBusinessBuyCount5.setText(mModel.get(4).getBuyCount());
                holder.sellBusinessSellCount5.setText(mModel.get(4).getSellCount());
            }else {
                holder.sellBusiness5.setVisibility(View.GONE);
            }
        }else{
            //没有数据
            holder.sellBusinessTop5.setVisibility(View.GONE);
        }

        /**分割线*/
        if(position == items.size() - 1){
            // The last entry has no divider below it. With 4 entries, only position 3 hides it;
            // the else branch restores it for holders recycled from that last position.
            holder.driverView.setVisibility(View.GONE);
        }else{
            holder.driverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, so onBindViewHolder is never reached
        // while the list is null.
        return items == null ? 0 : items.size();
    }


    /* 自定义接口 */
    public interface OnItemClickLitener
    {
        void onItemClick(View view , int position);
        void onItemLongClick(View view , int position);
    }

    /**
     * Holds direct references to every child view of one inflated row so binding never searches
     * the view tree. The field groups follow the model: seven summary fields, then for each side a
     * section container and five rows of name, info, buy count and sell count.
     */
    class myViewHolder extends RecyclerView.ViewHolder{

        /**
         * Summary views filled from the entry's own fields in onBindViewHolder.
         */
        TextView time, fall, price, buySum, sellSum, purchaseSum, reason;
        /**买入前5交易营业部*/
        LinearLayout buyBusinessTop5;
        /**买入第一个交易营业部*/
        RelativeLayout buyBusiness1;
        /**
         * Four text views per business row: name, optional info line, buy count and sell count.
         * The info line is the only one whose visibility changes per bind.
         */
        TextView buyBusinessName1, buyBusinessInfo1, buyBusinessBuyCount1, buyBusinessSellCount1;
        /**买入第二个交易营业部*/
        RelativeLayout buyBusiness2;
        TextView buyBusinessName2, buyBusinessInfo2, buyBusinessBuyCount2, buyBusinessSellCount2;
        /**买入第三个交易营业部*/
        RelativeLayout buyBusiness3;
        TextView buyBusinessName3, buyBusinessInfo3, buyBusinessBuyCount3, buyBusinessSellCount3;
        /**买入第四个交易营业部*/
        RelativeLayout buyBusiness4;
        TextView buyBusinessName4, buyBusinessInfo4, buyBusinessBuyCount4, buyBusinessSellCount4;
        /**买入第五个交易营业部*/
        RelativeLayout buyBusiness5;
        TextView buyBusinessName5, buyBusinessInfo5, buyBusinessBuyCount5, buyBusinessSellCount5;

        /**卖出前5交易营业部*/
        LinearLayout sellBusinessTop5;
        /**卖出第一个交易营业部*/
        RelativeLayout sellBusiness1;
        TextView sellBusinessName1, sellBusinessInfo1, sellBusinessBuyCount1, sellBusinessSellCount1;
        /**卖出第二个交易营业部*/
        RelativeLayout sellBusiness2;
        TextView sellBusinessName2, sellBusinessInfo2, sellBusinessBuyCount2, sellBusinessSellCount2;
        /**卖出第三个交易营业部*/
        RelativeLayout sellBusiness3;
        TextView sellBusinessName3, sellBusinessInfo3, sellBusinessBuyCount3, sellBusinessSellCount3;
        /**卖出第四个交易营业部*/
        RelativeLayout sellBusiness4;
        TextView sellBusinessName4, sellBusinessInfo4, sellBusinessBuyCount4, sellBusinessSellCount4;
        /**卖出第五个交易营业部*/
        RelativeLayout sellBusiness5;
        TextView sellBusinessName5, sellBusinessInfo5, sellBusinessBuyCount5, sellBusinessSellCount5;

        /**分割线*/
        View driverView;

        /**
         * Every lookup runs once, when the row is inflated. Each cast assumes the layout declares
         * that id with that view type; otherwise a ClassCastException is thrown here.
         */
        public myViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.txt_time);
            fall = (TextView) view.findViewById(R.id.txt_fall);
            price = (TextView) view.findViewById(R.id.txt_price);
            buySum = (TextView) view.findViewById(R.id.txt_buySum);
            sellSum = (TextView) view.findViewById(R.id.txt_sellSum);
            purchaseSum = (TextView) view.findViewById(R.id.txt_purchaseSum);
            reason = (TextView) view.findViewById(R.id.txt_reason);

            /**买入前5交易营业部*/
            buyBusinessTop5 =  (LinearLayout) view.findViewById(R.id.linear_buyBusinessTop5);
            /**买入第一个交易营业部*/
            buyBusiness1 = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness1);
            buyBusinessName1 = (TextView) view.findViewById(R.id.txt_buyBusinessName1);
            buyBusinessInfo1 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo1);
            // Buy-side rows use the bbuyCount/bsellCount ids while sell-side rows use
            // sbuyCount/ssellCount, so the two sides never share count views.
            buyBusinessBuyCount1 = (TextView) view.findViewById(R.id.txt_bbuyCount1);
            buyBusinessSellCount1 = (TextView) view.findViewById(R.id.txt_bsellCount1);
            /**买入第二个交易营业部*/
            buyBusiness2 = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness2);
            buyBusinessName2 = (TextView) view.findViewById(R.id.txt_buyBusinessName2);
            buyBusinessInfo2 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo2);
            buyBusinessBuyCount2 = (TextView) view.findViewById(R.id.txt_bbuyCount2);
            buyBusinessSellCount2 = (TextView) view.findViewById(R.id.txt_bsellCount2);
            /**买入第三个交易营业部*/
            buyBusiness3 = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness3);
            buyBusinessName3 = (TextView) view.findViewById(R.id.txt_buyBusinessName3);
            buyBusinessInfo3 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo3);
            buyBusinessBuyCount3 = (TextView) view.findViewById(R.id.txt_bbuyCount3);
            buyBusinessSellCount3 = (TextView) view.findViewById(R.id.txt_bsellCount3);
            /**买入第四个交易营业部*/
            buyBusiness4 = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness4);
            buyBusinessName4 = (TextView) view.findViewById(R.id.txt_buyBusinessName4);
            buyBusinessInfo4 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo4);
            buyBusinessBuyCount4 = (TextView) view.findViewById(R.id.txt_bbuyCount4);
            buyBusinessSellCount4 = (TextView) view.findViewById(R.id.txt_bsellCount4);
            /**买入第五个交易营业部*/
            buyBusiness5 = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness5);
            buyBusinessName5 = (TextView) view.findViewById(R.id.txt_buyBusinessName5);
            buyBusinessInfo5 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo5);
            buyBusinessBuyCount5 = (TextView) view.findViewById(R.id.txt_bbuyCount5);
            buyBusinessSellCount5 = (TextView) view.findViewById(R.id.txt_bsellCount5);

            /**卖出前5交易营业部*/
            sellBusinessTop5 =  (LinearLayout) view.findViewById(R.id.linear_sellBusinessTop5);
            /**卖出第一个交易营业部*/
            sellBusiness1 = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness1);
            sellBusinessName1 = (TextView) view.findViewById(R.id.txt_sellBusinessName1);
            sellBusinessInfo1 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo1);
            sellBusinessBuyCount1 = (TextView) view.findViewById(R.id.txt_sbuyCount1);
            sellBusinessSellCount1 = (TextView) view.findViewById(R.id.txt_ssellCount1);
            /**卖出第二个交易营业部*/
            sellBusiness2 = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness2);
            sellBusinessName2 = (TextView) view.findViewById(R.id.txt_sellBusinessName2);
            sellBusinessInfo2 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo2);
            sellBusinessBuyCount2 = (TextView) view.findViewById(R.id.txt_sbuyCount2);
            sellBusinessSellCount2 = (TextView) view.findViewById(R.id.txt_ssellCount2);
            /**卖出第三个交易营业部*/
            sellBusiness3 = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness3);
            sellBusinessName3 = (TextView) view.findViewById(R.id.txt_sellBusinessName3);
            sellBusinessInfo3 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo3);
            sellBusinessBuyCount3 = (TextView) view.findViewById(R.id.txt_sbuyCount3);
            sellBusinessSellCount3 = (TextView) view.findViewById(R.id.txt_ssellCount3);
            /**卖出第四个交易营业部*/
            sellBusiness4 = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness4);
            sellBusinessName4 = (TextView) view.findViewById(R.id.txt_sellBusinessName4);
            sellBusinessInfo4 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo4);
            sellBusinessBuyCount4 = (TextView) view.findViewById(R.id.txt_sbuyCount4);
            sellBusinessSellCount4 = (TextView) view.findViewById(R.id.txt_ssellCount4);
            /**卖出第五个交易营业部*/
            sellBusiness5 = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness5);
            sellBusinessName5 = (TextView) view.findViewById(R.id.txt_sellBusinessName5);
            sellBusinessInfo5 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo5);
            sellBusinessBuyCount5 = (TextView) view.findViewById(R.id.txt_sbuyCount5);
            sellBusinessSellCount5 = (TextView) view.findViewById(R.id.txt_ssellCount5);
            /**分割线*/
            driverView = (View)view.findViewById(R.id.view_driver);

        }
    }
}
