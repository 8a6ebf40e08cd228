/*
 * Binds a list of BillboardDetailModel records to the rows of a list adapter, one inflated
 * activity_billboarddetail_listitem layout per record. getView inflates a row once, looks up all
 * its child views into a myViewHolder stored as the row's tag, and reuses that holder when the
 * same row view comes back for another position. Each bind fills the header texts and colors them
 * by sign. It then fills up to five fixed buy slots and five fixed sell slots from the record's
 * two lists, hiding unused slots and empty sections. The details list is kept as passed in, and
 * getCount and getView read it on every call.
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

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailBusinessModel;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailModel;

import java.util.List;

/**
 * 龙虎榜详情 adapter
 */

public class BillboardDetailNewAdapter extends DVAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflation in getView.
     */
    private LayoutInflater inflater;
    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is requested from getView; otherwise the row
        // count is the list size.
        return details==null?0:details.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Rows to display, in list order; since the constructor stores the caller's list itself, later
     * changes to it are seen on the next getCount or getView call.
     */
    private List<BillboardDetailModel> details;

    /**
     * The context goes both to the superclass and to the inflater; details may be null, which
     * getCount treats as an empty list.
     */
    public BillboardDetailNewAdapter(Context context, List<BillboardDetailModel> details) {
        super( context );
        this.inflater = LayoutInflater.from(context);
        this.details = details;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Ends up as either a freshly inflated row or the recycled view passed in, and is what
        // getView returns.
        View adapterView = null;
        final myViewHolder holder;
        // A null view means there is no row to reuse, so the layout is inflated and every child is
        // looked up once; on later binds of a reused row these lookups are skipped.
        if (view == null) {
            holder = new myViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list adds the returned view itself.
            adapterView = inflater.inflate(R.layout.activity_billboarddetail_listitem, viewGroup, false);
            holder.time = (TextView)adapterView.findViewById(R.id.txt_time );
            holder.fall = (TextView)adapterView.findViewById(R.id.txt_fall );
            holder.price = (TextView)adapterView.findViewById(R.id.txt_price );
            holder.buySum = (TextView)adapterView.findViewById(R.id.txt_buySum );
            holder.sellSum = (TextView)adapterView.findViewById(R.id.txt_sellSum );
            holder.purchaseSum = (TextView)adapterView.findViewById(R.id.txt_purchaseSum );
            holder.reason = (TextView)adapterView.findViewById(R.id.txt_reason );

            // Buy section: one container for the whole top-five block, then for each of the five
            // slots a row layout plus its name, info, buy-count and sell-count texts.
            holder.buyBusinessTop5 = (LinearLayout) adapterView.findViewById( R.id.linear_buyBusinessTop5 );
            holder.buyBusiness1Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_buyBusiness1 );
            holder.buyBusinessName1 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessName1 );
            holder.buyBusinessInfo1 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessInfo1 );
            holder.buyBusinessBuyCount1 = (TextView) adapterView.findViewById( R.id.txt_bbuyCount1 );
            holder.buyBusinessSellCount1 = (TextView) adapterView.findViewById( R.id.txt_bsellCount1 );

            holder.buyBusiness2Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_buyBusiness2 );
            holder.buyBusinessName2 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessName2 );
            holder.buyBusinessInfo2 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessInfo2 );
            holder.buyBusinessBuyCount2 = (TextView) adapterView.findViewById( R.id.txt_bbuyCount2 );
            holder.buyBusinessSellCount2 = (TextView) adapterView.findViewById( R.id.txt_bsellCount2 );

            holder.buyBusiness3Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_buyBusiness3 );
            holder.buyBusinessName3 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessName3 );
            holder.buyBusinessInfo3 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessInfo3 );
            holder.buyBusinessBuyCount3 = (TextView) adapterView.findViewById( R.id.txt_bbuyCount3 );
            holder.buyBusinessSellCount3 = (TextView) adapterView.findViewById( R.id.txt_bsellCount3 );

            holder.buyBusiness4Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_buyBusiness4 );
            holder.buyBusinessName4 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessName4 );
            holder.buyBusinessInfo4 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessInfo4 );
            holder.buyBusinessBuyCount4 = (TextView) adapterView.findViewById( R.id.txt_bbuyCount4 );
            holder.buyBusinessSellCount4 = (TextView) adapterView.findViewById( R.id.txt_bsellCount4 );

            holder.buyBusiness5Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_buyBusiness5 );
            holder.buyBusinessName5 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessName5 );
            holder.buyBusinessInfo5 = (TextView) adapterView.findViewById( R.id.txt_buyBusinessInfo5 );
            holder.buyBusinessBuyCount5 = (TextView) adapterView.findViewById( R.id.txt_bbuyCount5 );
            holder.buyBusinessSellCount5 = (TextView) adapterView.findViewById( R.id.txt_bsellCount5 );

            // Sell section, built like the buy section; its count views use the txt_s ids where
            // the buy ones use txt_b.
            holder.sellBusinessTop5 = (LinearLayout) adapterView.findViewById( R.id.linear_sellBusinessTop5 );
            holder.sellBusiness1Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_sellBusiness1 );
            holder.sellBusinessName1 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessName1 );
            holder.sellBusinessInfo1 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessInfo1 );
            holder.sellBusinessBuyCount1 = (TextView) adapterView.findViewById( R.id.txt_sbuyCount1 );
            holder.sellBusinessSellCount1 = (TextView) adapterView.findViewById( R.id.txt_ssellCount1 );

            holder.sellBusiness2Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_sellBusiness2 );
            holder.sellBusinessName2 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessName2 );
            holder.sellBusinessInfo2 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessInfo2 );
            holder.sellBusinessBuyCount2 = (TextView) adapterView.findViewById( R.id.txt_sbuyCount2 );
            holder.sellBusinessSellCount2 = (TextView) adapterView.findViewById( R.id.txt_ssellCount2 );

            holder.sellBusiness3Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_sellBusiness3 );
            holder.sellBusinessName3 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessName3 );
            holder.sellBusinessInfo3 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessInfo3 );
            holder.sellBusinessBuyCount3 = (TextView) adapterView.findViewById( R.id.txt_sbuyCount3 );
            holder.sellBusinessSellCount3 = (TextView) adapterView.findViewById( R.id.txt_ssellCount3 );

            holder.sellBusiness4Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_sellBusiness4 );
            holder.sellBusinessName4 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessName4 );
            holder.sellBusinessInfo4 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessInfo4 );
            holder.sellBusinessBuyCount4 = (TextView) adapterView.findViewById( R.id.txt_sbuyCount4 );
            holder.sellBusinessSellCount4 = (TextView) adapterView.findViewById( R.id.txt_ssellCount4 );

            holder.sellBusiness5Layout = (RelativeLayout) adapterView.findViewById( R.id.rela_sellBusiness5 );
            holder.sellBusinessName5 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessName5 );
            holder.sellBusinessInfo5 = (TextView) adapterView.findViewById( R.id.txt_sellBusinessInfo5 );
            holder.sellBusinessBuyCount5 = (TextView) adapterView.findViewById( R.id.txt_sbuyCount5 );
            holder.sellBusinessSellCount5 = (TextView) adapterView.findViewById( R.id.txt_ssellCount5 );

            // Separator under the row, shown or hidden by position at the end of getView.
            holder.driverView = (View)adapterView.findViewById(R.id.view_driver);

            // Storing the holder as the tag is what lets the else branch recover it when this view
            // is handed back for reuse.
            adapterView.setTag(holder);

        } else {

            // A recycled row still shows the previous record, so every text, color and visibility
            // below is set again on each bind rather than only when changed.
            holder = (myViewHolder) view.getTag();
            adapterView = view;

        }


        // Time, change and price are shown as the model's strings, with no formatting.
        holder.time.setText(details.get(i).getdTime());
        holder.fall.setText(details.get(i).getFall());
        holder.price.setText(details.get(i).getsPrice());
        // Sign test on the change text: any '-' paints both change and price #36c375, otherwise
        // both get #ee4444; for example "-2.35%" takes the first color and "1.10%" the second.
        // Both branches set a color because a recycled row keeps its last one.
        if(details.get(i).getFall().contains("-"))
        {
            holder.fall.setTextColor(Color.parseColor("#36c375"));
            holder.price.setTextColor(Color.parseColor("#36c375"));
        }
        else
        {
            holder.fall.setTextColor(Color.parseColor("#ee4444"));
            holder.price.setTextColor(Color.parseColor("#ee4444"));
        }
        // Buy and sell totals are plain text; only the net amount below is colored.
        holder.buySum.setText(details.get(i).getBuySum());
        holder.sellSum.setText(details.get(i).getSellSum());
        holder.purchaseSum.setText(details.get(i).getPurchaseSum());
        // Net amount coloring has three cases, checked in order: exactly "0" is #666666, any text
        // containing '-' is #36c375, everything else #ee4444. Traced: "0" gives #666666, "-1500"
        // gives #36c375, "2300" gives #ee4444; a zero written as "0.00" has no '-' and so also
        // gets #ee4444.
        if("0".equals(details.get(i).getPurchaseSum()))
        {
            holder.purchaseSum.setTextColor(Color.parseColor("#666666"));
        }
        else
        if(details.get(i).getPurchaseSum().contains("-"))
        {
            holder.purchaseSum.setTextColor(Color.parseColor("#36c375"));
        }
        else
        {
            holder.purchaseSum.setTextColor(Color.parseColor("#ee4444"));
        }
        // Reason text is set on every bind, and this adapter never changes its visibility.
        holder.reason.setText(details.get(i).getReason());

        // Number of buy entries; it decides which of the five fixed slots are shown. size() is
        // called directly on getBuyList, so each record must carry a list here, empty when there
        // are none.
        int buyBusinessSize = details.get( i ).getBuyList().size();
        // With no entries the whole buy block is hidden; otherwise it is made visible again, which
        // matters when this row was last used for a record with no buy entries.
        if (buyBusinessSize > 0){
            holder.buyBusinessTop5.setVisibility( View.VISIBLE );
            // Fetched once for the slot bindings below; each slot checks the size before reading
            // its index.
            List<BillboardDetailBusinessModel> buyBusinessModels = details.get( i ).getBuyList();
            // 买入前5排行前1数据
            if (buyBusinessSize > 0){
                // Slot 1 binds entry 0. In every slot an info of exactly "" hides the info text
                // and any other value shows it, while the name, buy-count and sell-count texts are
                // always set.
                holder.buyBusiness1Layout.setVisibility( View.VISIBLE );
                holder.buyBusinessName1.setText( buyBusinessModels.get( 0 ).getBusinessName() );
                if ("".equals( buyBusinessModels.get( 0 ).getInfo() )){
                    holder.buyBusinessInfo1.setVisibility( View.GONE );
                }else{
                    holder.buyBusinessInfo1.setVisibility( View.VISIBLE );
                    holder.buyBusinessInfo1.setText( buyBusinessModels.get( 0 ).getInfo() );
                }
                holder.buyBusinessBuyCount1.setText( buyBusinessModels.get( 0 ).getBuyCount() );
                holder.buyBusinessSellCount1.setText( buyBusinessModels.get( 0 ).getSellCount() );
            }else{
                holder.buyBusiness1Layout.setVisibility( View.GONE );
            }

            // 买入前5排行第2数据（无第2条数据，隐藏第2条）
            if (buyBusinessSize > 1){
                // Slot n shows entry n-1 only when the size exceeds n-1, and is hidden otherwise.
                // For example, 3 entries show slots 1 to 3 and hide 4 and 5.
                holder.buyBusiness2Layout.setVisibility( View.VISIBLE );
                holder.buyBusinessName2.setText( buyBusinessModels.get( 1 ).getBusinessName() );
                if ("".equals( buyBusinessModels.get( 1 ).getInfo() )){
                    holder.buyBusinessInfo2.setVisibility( View.GONE );
                }else{
                    holder.buyBusinessInfo2.setVisibility( View.VISIBLE );
                    holder.buyBusinessInfo2.setText( buyBusinessModels.get( 1 ).getInfo() );
                }
                holder.buyBusinessBuyCount2.setText( buyBusinessModels.get( 1 ).getBuyCount() );
                holder.buyBusinessSellCount2.setText( buyBusinessModels.get( 1 ).getSellCount() );
            }else{
                holder.buyBusiness2Layout.setVisibility( View.GONE );
            }

            // 买入前5排行第3数据（无第3条数据，隐藏第3条）
            if (buyBusinessSize > 2){
                holder.buyBusiness3Layout.setVisibility( View.VISIBLE );
                holder.buyBusinessName3.setText( buyBusinessModels.get( 2 ).getBusinessName() );
                if ("".equals( buyBusinessModels.get( 2 ).getInfo() )){
                    holder.buyBusinessInfo3.setVisibility( View.GONE );
                }else{
                    holder.buyBusinessInfo3.setVisibility( View.VISIBLE );
                    holder.buyBusinessInfo3.setText( buyBusinessModels.get( 2 ).getInfo() );
                }
                holder.buyBusinessBuyCount3.setText( buyBusinessModels.get( 2 ).getBuyCount() );
                holder.buyBusinessSellCount3.setText( buyBusinessModels.get( 2 ).getSellCount() );
            }else{
                holder.buyBusiness3Layout.setVisibility( View.GONE );
            }

            // 买入前5排行第4数据（无第4条数据，隐藏第4条）
            if (buyBusinessSize > 3){
                holder.buyBusiness4Layout.setVisibility( View.VISIBLE );
                holder.buyBusinessName4.setText( buyBusinessModels.get( 3 ).getBusinessName() );
                if ("".equals( buyBusinessModels.get( 3 ).getInfo() )){
                    holder.buyBusinessInfo4.setVisibility( View.GONE );
                }else{
                    holder.buyBusinessInfo4.setVisibility( View.VISIBLE );
                    holder.buyBusinessInfo4.setText( buyBusinessModels.get( 3 ).getInfo() );
                }
                holder.buyBusinessBuyCount4.setText( buyBusinessModels.get( 3 ).getBuyCount() );
                holder.buyBusinessSellCount4.setText( buyBusinessModels.get( 3 ).getSellCount() );
            }else{
                holder.buyBusiness4Layout.setVisibility( View.GONE );
            }

            // 买入前5排行第5数据（无第5条数据，隐藏第5条）
            if (buyBusinessSize > 4){
                // The fifth slot is the cap: with 8 entries all five slots are filled, and entries
                // from index 5 on are never displayed.
                holder.buyBusiness5Layout.setVisibility( View.VISIBLE );
                holder.buyBusinessName5.setText( buyBusinessModels.get( 4 ).getBusinessName() );
                if ("".equals( buyBusinessModels.get( 4 ).getInfo() )){
                    holder.buyBusinessInfo5.setVisibility( View.GONE );
                }else{
                    holder.buyBusinessInfo5.setVisibility( View.VISIBLE );
                    holder.buyBusinessInfo5.setText( buyBusinessModels.get( 4 ).getInfo() );
                }
                holder.buyBusinessBuyCount5.setText( buyBusinessModels.get( 4 ).getBuyCount() );
                holder.buyBusinessSellCount5.setText( buyBusinessModels.get( 4 ).getSellCount() );
            }else{
                holder.buyBusiness5Layout.setVisibility( View.GONE );
            }

        }else{
            // Hiding the container covers all five slots, so their own visibilities are left as
            // they were and are reset on the next bind that shows the block.
            holder.buyBusinessTop5.setVisibility( View.GONE );
        }

        // The sell side repeats the buy logic against getSellList and the sell slot views, with
        // the same requirement that the list is present and the same five-slot cap.
        int sellBusinessSize = details.get( i ).getSellList().size();
        if (sellBusinessSize > 0){
            holder.sellBusinessTop5.setVisibility( View.VISIBLE );
            // Read once; the per-slot size checks below guard every indexed read.
            List<BillboardDetailBusinessModel> sellBusinessModels = details.get( i ).getSellList();
            // 卖出前5排行第1数据（无第1条数据，隐藏第1条）
            if (sellBusinessSize > 0){
                holder.sellBusiness1Layout.setVisibility( View.VISIBLE );
                holder.sellBusinessName1.setText( sellBusinessModels.get( 0 ).getBusinessName() );
                if ("".equals( sellBusinessModels.get( 0 ).getInfo() )){
                    holder.sellBusinessInfo1.setVisibility( View.GONE );
                }else{
                    holder.sellBusinessInfo1.setVisibility( View.VISIBLE );
                    holder.sellBusinessInfo1.setText( sellBusinessModels.get( 0 ).getInfo() );
                }
                holder.sellBusinessBuyCount1.setText( sellBusinessModels.get( 0 ).getBuyCount() );
                holder.sellBusinessSellCount1.setText( sellBusinessModels.get( 0 ).getSellCount() );
            }else{
                holder.sellBusiness1Layout.setVisibility( View.GONE );
            }

            // 卖出前5排行第2数据（无第2条数据，隐藏第2条）
            if (sellBusinessSize > 1){
                holder.sellBusiness2Layout.setVisibility( View.VISIBLE );
                holder.sellBusinessName2.setText( sellBusinessModels.get( 1 ).getBusinessName() );
                if ("".equals( sellBusinessModels.get( 1 ).getInfo() )){
                    holder.sellBusinessInfo2.setVisibility( View.GONE );
                }else{
                    holder.sellBusinessInfo2.setVisibility( View.VISIBLE );
                    holder.sellBusinessInfo2.setText( sellBusinessModels.get( 1 ).getInfo() );
                }
                holder.sellBusinessBuyCount2.setText( sellBusinessModels.get( 1 ).getBuyCount() );
                holder.sellBusinessSellCount2.setText( sellBusinessModels.get( 1 ).getSellCount() );
            }else{
                holder.sellBusiness2Layout.setVisibility( View.GONE );
            }

            // 卖出前5排行第3数据（无第3条数据，隐藏第3条）
            if (sellBusinessSize > 2){
                holder.sellBusiness3Layout.setVisibility( View.VISIBLE );
                holder.sellBusinessName3.setText( sellBusinessModels.get( 2 ).getBusinessName() );
                if ("".equals( sellBusinessModels.get( 2 ).getInfo() )){
                    holder.sellBusinessInfo3.setVisibility( View.GONE );
                }else{
                    holder.sellBusinessInfo3.setVisibility( View.VISIBLE );
                    holder.sellBusinessInfo3.setText( sellBusinessModels.get( 2 ).getInfo() );
                }
                holder.sellBusinessBuyCount3.setText( sellBusinessModels.get( 2 ).getBuyCount() );
                holder.sellBusinessSellCount3.setText( sellBusinessModels.get( 2 ).getSellCount() );
            }else{
                holder.sellBusiness3Layout.setVisibility( View.GONE );
            }

            // 卖出前5排行第4数据（无第4条数据，隐藏第4条）
            if (sellBusinessSize > 3){
                holder.sellBusiness4Layout.setVisibility( View.VISIBLE );
                holder.sellBusinessName4.setText( sellBusinessModels.get( 3 ).getBusinessName() );
                if ("".equals( sellBusinessModels.get( 3 ).getInfo() )){
                    holder.sellBusinessInfo4.setVisibility( View.GONE );
                }else{
                    holder.sellBusinessInfo4.setVisibility( View.VISIBLE );
                    holder.sellBusinessInfo4.setText( sellBusinessModels.get( 3 ).getInfo() );
                }
                holder.sellBusinessBuyCount4.setText( sellBusinessModels.get( 3 ).getBuyCount() );
                holder.sellBusinessSellCount4.setText( sellBusinessModels.get( 3 ).getSellCount() );
            }else{
                holder.sellBusiness4Layout.setVisibility( View.GONE );
            }

            // 卖出前5排行第5数据（无第5条数据，隐藏第5条）
            if (sellBusinessSize > 4){
                holder.sellBusiness5Layout.setVisibility( View.VISIBLE );
                holder.sellBusinessName5.setText( sellBusinessModels.get( 4 ).getBusinessName() );
                if ("".equals( sellBusinessModels.get( 4 ).getInfo() )){
                    holder.sellBusinessInfo5.setVisibility( View.GONE );
                }else{
                    holder.sellBusinessInfo5.setVisibility( View.VISIBLE );
                    holder.sellBusinessInfo5.setText( sellBusinessModels.get( 4 ).getInfo() );
                }
                holder.sellBusinessBuyCount5.setText( sellBusinessModels.get( 4 ).getBuyCount() );
                holder.sellBusinessSellCount5.setText( sellBusinessModels.get( 4 ).getSellCount() );
            }else{
                holder.sellBusiness5Layout.setVisibility( View.GONE );
            }

        }else{
            // No sell entries: the whole sell block is hidden, whatever its slots showed before.
            holder.sellBusinessTop5.setVisibility( View.GONE );
        }

        // The separator is hidden only under the last row, so it appears between rows but not
        // after the final one; with 4 records, positions 0 to 2 show it and position 3 does not.
        // Both branches are needed because a row can move between last and non-last positions when
        // reused.
        if(i==this.details.size()-1 ) {
            holder.driverView.setVisibility(View.GONE);
        } else {
            holder.driverView.setVisibility(View.VISIBLE);
        }

        // The same view object is returned for a reused row, with its holder already tagged.
        return adapterView;
    }

    /**
     * Cache of every child view of one row, filled only in the inflate branch of getView and then
     * kept in that row's tag for all later binds.
     */
    class myViewHolder {
        /**
         * Header texts for time, change, price, buy total, sell total, net amount and reason.
         */
        TextView time;
        TextView fall;
        TextView price;
        TextView buySum;
        TextView sellSum;
        TextView purchaseSum;
        TextView reason;
        // 买入前5
        LinearLayout buyBusinessTop5;
        /**
         * Per-slot views of the buy top five; the digit in each name is the slot number, which
         * shows the list entry at that number minus one.
         */
        RelativeLayout buyBusiness1Layout;
        TextView buyBusinessName1;
        TextView buyBusinessInfo1;
        TextView buyBusinessBuyCount1;
        TextView buyBusinessSellCount1;
        RelativeLayout buyBusiness2Layout;
        TextView buyBusinessName2;
        TextView buyBusinessInfo2;
        TextView buyBusinessBuyCount2;
        TextView buyBusinessSellCount2;
        RelativeLayout buyBusiness3Layout;
        TextView buyBusinessName3;
        TextView buyBusinessInfo3;
        TextView buyBusinessBuyCount3;
        TextView buyBusinessSellCount3;
        RelativeLayout buyBusiness4Layout;
        TextView buyBusinessName4;
        TextView buyBusinessInfo4;
        TextView buyBusinessBuyCount4;
        TextView buyBusinessSellCount4;
        RelativeLayout buyBusiness5Layout;
        TextView buyBusinessName5;
        TextView buyBusinessInfo5;
        TextView buyBusinessBuyCount5;
        TextView buyBusinessSellCount5;
        // 卖出前5
        LinearLayout sellBusinessTop5;
        /**
         * Per-slot views of the sell top five, numbered the same way as the buy slots.
         */
        RelativeLayout sellBusiness1Layout;
        TextView sellBusinessName1;
        TextView sellBusinessInfo1;
        TextView sellBusinessBuyCount1;
        TextView sellBusinessSellCount1;
        RelativeLayout sellBusiness2Layout;
        TextView sellBusinessName2;
        TextView sellBusinessInfo2;
        TextView sellBusinessBuyCount2;
        TextView sellBusinessSellCount2;
        RelativeLayout sellBusiness3Layout;
        TextView sellBusinessName3;
        TextView sellBusinessInfo3;
        TextView sellBusinessBuyCount3;
        TextView sellBusinessSellCount3;
        RelativeLayout sellBusiness4Layout;
        TextView sellBusinessName4;
        TextView sellBusinessInfo4;
        TextView sellBusinessBuyCount4;
        TextView sellBusinessSellCount4;
        RelativeLayout sellBusiness5Layout;
        TextView sellBusinessName5;
        TextView sellBusinessInfo5;
        TextView sellBusinessBuyCount5;
        TextView sellBusinessSellCount5;
        /**
         * Separator below the row, whose visibility depends on whether the row is last.
         */
        View driverView;
    }

}
