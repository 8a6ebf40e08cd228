/*
 * Builds one list row per BillboardDetailModel, showing its time, fall, price, buy, sell and
 * purchase sums, reason, and up to five buy-side and five sell-side business entries. getView
 * inflates the row layout only when no recycled view is passed in, looks up every subview once
 * into a myViewHolder kept as the view's tag, and then refills all text, colors and visibility
 * from details.get(i) on every call. Each field is set in both branches of every condition,
 * because a recycled row still carries whatever an earlier position left on it. Text color is
 * chosen from the string content alone, by checking for a minus sign, with no numeric parsing.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailBusinessModel;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailModel;

import java.util.List;

/**
 * 榜单详情-某支股票的上榜理由和异动为显示的适配器
 */
public class BillboardDetailAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation in getView.
     */
    private LayoutInflater inflater;
    /**
     * Backing rows; position i in getCount, getItem and getView indexes straight into this list,
     * so it must not be null and its entries must have non-null buy and sell lists.
     */
    private List<BillboardDetailModel> details;

    /**
     * Keeps the given list reference itself rather than a copy, so the adapter reads whatever that
     * list holds at the time each method runs.
     */
    public BillboardDetailAdapter(Context context, List<BillboardDetailModel> details) {
        this.inflater = LayoutInflater.from(context);
        this.details = details;
    }

    /**
     * Row count equals the list size; an empty list yields zero rows and getView is never asked
     * for a position.
     */
    @Override
    public int getCount() {
        return details.size();
    }

    /**
     * Returns the model at position i, the same object getView reads from.
     */
    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    /**
     * The id is just the position, so after the list is reordered the same id refers to a
     * different model.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the passed-in view when the list recycles one, otherwise inflates a fresh row; either
     * way every displayed field is rewritten below so no stale value from another position
     * survives.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Stays null only until one of the two branches below assigns it, from a new holder or
        // from the recycled view's tag.
        myViewHolder holder = null;
        if (null == view) {
            holder = new myViewHolder();
            // Passing the parent with attachToRoot false lets the layout's root parameters be
            // resolved against the list while leaving it to the list to add the row.
            view = inflater.inflate(R.layout.activity_billboarddetail_listitem, viewGroup, false);
            holder.timeText = (TextView) view.findViewById(R.id.txt_time);
            holder.fallText = (TextView) view.findViewById(R.id.txt_fall);
            holder.priceText = (TextView) view.findViewById(R.id.txt_price);
            holder.buySumText = (TextView) view.findViewById(R.id.txt_buySum);
            holder.sellSumText = (TextView) view.findViewById(R.id.txt_sellSum);
            holder.purchaseSumText = (TextView) view.findViewById(R.id.txt_purchaseSum);
            holder.reasonText = (TextView) view.findViewById(R.id.txt_reason);
            holder.buyTop5Layout = (LinearLayout) view.findViewById(R.id.linear_buyBusinessTop5);
            holder.buyBusiness1Layout = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness1);
            holder.buyBusinessName1 = (TextView) view.findViewById(R.id.txt_buyBusinessName1);
            holder.buyBusinessInfo1 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo1);
            holder.buyBusinessBuyCount1 = (TextView) view.findViewById(R.id.txt_bbuyCount1);
            holder.buyBusinessSellCount1 = (TextView) view.findViewById(R.id.txt_bsellCount1);
            holder.buyBusiness2Layout = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness2);
            holder.buyBusinessName2 = (TextView) view.findViewById(R.id.txt_buyBusinessName2);
            holder.buyBusinessInfo2 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo2);
            holder.buyBusinessBuyCount2 = (TextView) view.findViewById(R.id.txt_bbuyCount2);
            holder.buyBusinessSellCount2 = (TextView) view.findViewById(R.id.txt_bsellCount2);
            holder.buyBusiness3Layout = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness3);
            holder.buyBusinessName3 = (TextView) view.findViewById(R.id.txt_buyBusinessName3);
            holder.buyBusinessInfo3 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo3);
            holder.buyBusinessBuyCount3 = (TextView) view.findViewById(R.id.txt_bbuyCount3);
            holder.buyBusinessSellCount3 = (TextView) view.findViewById(R.id.txt_bsellCount3);
            holder.buyBusiness4Layout = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness4);
            holder.buyBusinessName4 = (TextView) view.findViewById(R.id.txt_buyBusinessName4);
            holder.buyBusinessInfo4 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo4);
            holder.buyBusinessBuyCount4 = (TextView) view.findViewById(R.id.txt_bbuyCount4);
            holder.buyBusinessSellCount4 = (TextView) view.findViewById(R.id.txt_bsellCount4);
            holder.buyBusiness5Layout = (RelativeLayout) view.findViewById(R.id.rela_buyBusiness5);
            holder.buyBusinessName5 = (TextView) view.findViewById(R.id.txt_buyBusinessName5);
            holder.buyBusinessInfo5 = (TextView) view.findViewById(R.id.txt_buyBusinessInfo5);
            holder.buyBusinessBuyCount5 = (TextView) view.findViewById(R.id.txt_bbuyCount5);
            holder.buyBusinessSellCount5 = (TextView) view.findViewById(R.id.txt_bsellCount5);
            holder.sellTop5Layout = (LinearLayout) view.findViewById(R.id.linear_sellBusinessTop5);
            holder.sellBusiness1Layout = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness1);
            holder.sellBusinessName1 = (TextView) view.findViewById(R.id.txt_sellBusinessName1);
            holder.sellBusinessInfo1 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo1);
            holder.sellBusinessBuyCount1 = (TextView) view.findViewById(R.id.txt_sbuyCount1);
            holder.sellBusinessSellCount1 = (TextView) view.findViewById(R.id.txt_ssellCount1);
            holder.sellBusiness2Layout = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness2);
            holder.sellBusinessName2 = (TextView) view.findViewById(R.id.txt_sellBusinessName2);
            holder.sellBusinessInfo2 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo2);
            holder.sellBusinessBuyCount2 = (TextView) view.findViewById(R.id.txt_sbuyCount2);
            holder.sellBusinessSellCount2 = (TextView) view.findViewById(R.id.txt_ssellCount2);
            holder.sellBusiness3Layout = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness3);
            holder.sellBusinessName3 = (TextView) view.findViewById(R.id.txt_sellBusinessName3);
            holder.sellBusinessInfo3 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo3);
            holder.sellBusinessBuyCount3 = (TextView) view.findViewById(R.id.txt_sbuyCount3);
            holder.sellBusinessSellCount3 = (TextView) view.findViewById(R.id.txt_ssellCount3);
            holder.sellBusiness4Layout = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness4);
            holder.sellBusinessName4 = (TextView) view.findViewById(R.id.txt_sellBusinessName4);
            holder.sellBusinessInfo4 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo4);
            holder.sellBusinessBuyCount4 = (TextView) view.findViewById(R.id.txt_sbuyCount4);
            holder.sellBusinessSellCount4 = (TextView) view.findViewById(R.id.txt_ssellCount4);
            holder.sellBusiness5Layout = (RelativeLayout) view.findViewById(R.id.rela_sellBusiness5);
            holder.sellBusinessName5 = (TextView) view.findViewById(R.id.txt_sellBusinessName5);
            holder.sellBusinessInfo5 = (TextView) view.findViewById(R.id.txt_sellBusinessInfo5);
            holder.sellBusinessBuyCount5 = (TextView) view.findViewById(R.id.txt_sbuyCount5);
            holder.sellBusinessSellCount5 = (TextView) view.findViewById(R.id.txt_ssellCount5);
            // The divider is kept as a plain View because only its visibility is changed.
            holder.driverDivider = view.findViewById(R.id.view_driver);
            // Storing the holder as the tag is what lets the else branch skip all these lookups
            // when this view is recycled.
            view.setTag(holder);
        } else {
            // Assumes every recycled view came from this adapter, since the cast fails for a view
            // tagged with anything else.
            holder = (myViewHolder) view.getTag();
        }
        holder.timeText.setText(details.get(i).getdTime());
        holder.fallText.setText(details.get(i).getFall());
        holder.priceText.setText(details.get(i).getsPrice());
        // A fall string containing "-" is shown green (#36c375) and anything else red (#ee4444),
        // and the price follows the same color; for example "-2.10%" gives green and "0.00%" gives
        // red, since only the minus sign is tested.
        if (details.get(i).getFall().contains("-")) {
            holder.fallText.setTextColor(Color.parseColor("#36c375"));
            holder.priceText.setTextColor(Color.parseColor("#36c375"));
        } else {
            holder.fallText.setTextColor(Color.parseColor("#ee4444"));
            holder.priceText.setTextColor(Color.parseColor("#ee4444"));
        }
        holder.buySumText.setText(details.get(i).getBuySum());
        holder.sellSumText.setText(details.get(i).getSellSum());
        holder.purchaseSumText.setText(details.get(i).getPurchaseSum());
        // Only the exact string "0" gets neutral grey (#666666); "0.00" fails the equals test and,
        // lacking a minus sign, is colored red like a positive value.
        if ("0".equals(details.get(i).getPurchaseSum())) {
            holder.purchaseSumText.setTextColor(Color.parseColor("#666666"));
        } else {
            // Same minus-sign rule as the fall text: "-1200" gives green, "3400" gives red.
            if (details.get(i).getPurchaseSum().contains("-")) {
                holder.purchaseSumText.setTextColor(Color.parseColor("#36c375"));
            } else {
                holder.purchaseSumText.setTextColor(Color.parseColor("#ee4444"));
            }
        }
        holder.reasonText.setText(details.get(i).getReason());
        // Size of the buy-side business list decides how many of the five fixed buy slots are
        // filled.
        int buyTop5Sum = details.get(i).getBuyList().size();
        // An empty buy list hides the whole buy block, so none of the five slots are touched in
        // that case.
        if (buyTop5Sum > 0) {
            holder.buyTop5Layout.setVisibility(View.VISIBLE);
            List<BillboardDetailBusinessModel> buyBusinessTop5 = details.get(i).getBuyList();
            // Slot n is filled when the list has more than n-1 entries and hidden otherwise; with
            // three entries slots one to three show and slots four and five are set GONE, and any
            // entries past the fifth are never displayed.
            if (buyTop5Sum > 0) {
                holder.buyBusiness1Layout.setVisibility(View.VISIBLE);
                holder.buyBusinessName1.setText(buyBusinessTop5.get(0).getBusinessName());
                // Only an exactly empty info string hides the info label; any other value,
                // including whitespace, makes it visible with that text.
                if ("".equals(buyBusinessTop5.get(0).getInfo())) {
                    holder.buyBusinessInfo1.setVisibility(View.GONE);
                } else {
                    holder.buyBusinessInfo1.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo1.setText(buyBusinessTop5.get(0).getInfo());
                }
                holder.buyBusinessBuyCount1.setText(buyBusinessTop5.get(0).getBuyCount());
                holder.buyBusinessSellCount1.setText(buyBusinessTop5.get(0).getSellCount());
            } else {
                // Setting GONE here matters for recycled rows, which may still show a slot filled
                // for an earlier position.
                holder.buyBusiness1Layout.setVisibility(View.GONE);
            }
            // Second buy slot, index 1, filled only when at least two entries exist.
            if (buyTop5Sum > 1) {
                holder.buyBusiness2Layout.setVisibility(View.VISIBLE);
                holder.buyBusinessName2.setText(buyBusinessTop5.get(1).getBusinessName());
                if ("".equals(buyBusinessTop5.get(1).getInfo())) {
                    holder.buyBusinessInfo2.setVisibility(View.GONE);
                } else {
                    holder.buyBusinessInfo2.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo2.setText(buyBusinessTop5.get(1).getInfo());
                }
                holder.buyBusinessBuyCount2.setText(buyBusinessTop5.get(1).getBuyCount());
                holder.buyBusinessSellCount2.setText(buyBusinessTop5.get(1).getSellCount());
            } else {
                holder.buyBusiness2Layout.setVisibility(View.GONE);
            }
            // Third buy slot, index 2, same rule as the first two.
            if (buyTop5Sum > 2) {
                holder.buyBusiness3Layout.setVisibility(View.VISIBLE);
                holder.buyBusinessName3.setText(buyBusinessTop5.get(2).getBusinessName());
                if ("".equals(buyBusinessTop5.get(2).getInfo())) {
                    holder.buyBusinessInfo3.setVisibility(View.GONE);
                } else {
                    holder.buyBusinessInfo3.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo3.setText(buyBusinessTop5.get(2).getInfo());
                }
                holder.buyBusinessBuyCount3.setText(buyBusinessTop5.get(2).getBuyCount());
                holder.buyBusinessSellCount3.setText(buyBusinessTop5.get(2).getSellCount());
            } else {
                holder.buyBusiness3Layout.setVisibility(View.GONE);
            }
            // Fourth buy slot, index 3; with exactly four entries this is the last visible slot.
            if (buyTop5Sum > 3) {
                holder.buyBusiness4Layout.setVisibility(View.VISIBLE);
                holder.buyBusinessName4.setText(buyBusinessTop5.get(3).getBusinessName());
                if ("".equals(buyBusinessTop5.get(3).getInfo())) {
                    holder.buyBusinessInfo4.setVisibility(View.GONE);
                } else {
                    holder.buyBusinessInfo4.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo4.setText(buyBusinessTop5.get(3).getInfo());
                }
                holder.buyBusinessBuyCount4.setText(buyBusinessTop5.get(3).getBuyCount());
                holder.buyBusinessSellCount4.setText(buyBusinessTop5.get(3).getSellCount());
            } else {
                holder.buyBusiness4Layout.setVisibility(View.GONE);
            }
            // Fifth buy slot, index 4, the highest index this adapter ever reads from the buy
            // list.
            if (buyTop5Sum > 4) {
                holder.buyBusiness5Layout.setVisibility(View.VISIBLE);
                holder.buyBusinessName5.setText(buyBusinessTop5.get(4).getBusinessName());
                if ("".equals(buyBusinessTop5.get(4).getInfo())) {
                    holder.buyBusinessInfo5.setVisibility(View.GONE);
                } else {
                    holder.buyBusinessInfo5.setVisibility(View.VISIBLE);
                    holder.buyBusinessInfo5.setText(buyBusinessTop5.get(4).getInfo());
                }
                holder.buyBusinessBuyCount5.setText(buyBusinessTop5.get(4).getBuyCount());
                holder.buyBusinessSellCount5.setText(buyBusinessTop5.get(4).getSellCount());
            } else {
                holder.buyBusiness5Layout.setVisibility(View.GONE);
            }
        } else {
            // Hiding the whole block covers all five slots at once, so their individual visibility
            // is left as the previous position set it.
            holder.buyTop5Layout.setVisibility(View.GONE);
        }
        // The sell side repeats the buy-side scheme against getSellList and the sell-prefixed
        // views.
        int sellTop5Sum = details.get(i).getSellList().size();
        // An empty sell list hides the entire sell block, as for the buy side.
        if (sellTop5Sum > 0) {
            holder.sellTop5Layout.setVisibility(View.VISIBLE);
            List<BillboardDetailBusinessModel> sellBusinessTop5 = details.get(i).getSellList();
            // Slot n of the sell block follows the same count rule: with one sell entry only slot
            // one shows and slots two to five are hidden.
            if (sellTop5Sum > 0) {
                holder.sellBusiness1Layout.setVisibility(View.VISIBLE);
                holder.sellBusinessName1.setText(sellBusinessTop5.get(0).getBusinessName());
                // Empty info hides the sell entry's info label; otherwise the label is shown with
                // the text.
                if ("".equals(sellBusinessTop5.get(0).getInfo())) {
                    holder.sellBusinessInfo1.setVisibility(View.GONE);
                } else {
                    holder.sellBusinessInfo1.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo1.setText(sellBusinessTop5.get(0).getInfo());
                }
                holder.sellBusinessBuyCount1.setText(sellBusinessTop5.get(0).getBuyCount());
                holder.sellBusinessSellCount1.setText(sellBusinessTop5.get(0).getSellCount());
            } else {
                // Reset for recycled rows, as on the buy side.
                holder.sellBusiness1Layout.setVisibility(View.GONE);
            }
            // Second sell slot, index 1.
            if (sellTop5Sum > 1) {
                holder.sellBusiness2Layout.setVisibility(View.VISIBLE);
                holder.sellBusinessName2.setText(sellBusinessTop5.get(1).getBusinessName());
                if ("".equals(sellBusinessTop5.get(1).getInfo())) {
                    holder.sellBusinessInfo2.setVisibility(View.GONE);
                } else {
                    holder.sellBusinessInfo2.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo2.setText(sellBusinessTop5.get(1).getInfo());
                }
                holder.sellBusinessBuyCount2.setText(sellBusinessTop5.get(1).getBuyCount());
                holder.sellBusinessSellCount2.setText(sellBusinessTop5.get(1).getSellCount());
            } else {
                holder.sellBusiness2Layout.setVisibility(View.GONE);
            }
            // Third sell slot, index 2.
            if (sellTop5Sum > 2) {
                holder.sellBusiness3Layout.setVisibility(View.VISIBLE);
                holder.sellBusinessName3.setText(sellBusinessTop5.get(2).getBusinessName());
                if ("".equals(sellBusinessTop5.get(2).getInfo())) {
                    holder.sellBusinessInfo3.setVisibility(View.GONE);
                } else {
                    holder.sellBusinessInfo3.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo3.setText(sellBusinessTop5.get(2).getInfo());
                }
                holder.sellBusinessBuyCount3.setText(sellBusinessTop5.get(2).getBuyCount());
                holder.sellBusinessSellCount3.setText(sellBusinessTop5.get(2).getSellCount());
            } else {
                holder.sellBusiness3Layout.setVisibility(View.GONE);
            }
            // Fourth sell slot, index 3.
            if (sellTop5Sum > 3) {
                holder.sellBusiness4Layout.setVisibility(View.VISIBLE);
                holder.sellBusinessName4.setText(sellBusinessTop5.get(3).getBusinessName());
                if ("".equals(sellBusinessTop5.get(3).getInfo())) {
                    holder.sellBusinessInfo4.setVisibility(View.GONE);
                } else {
                    holder.sellBusinessInfo4.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo4.setText(sellBusinessTop5.get(3).getInfo());
                }
                holder.sellBusinessBuyCount4.setText(sellBusinessTop5.get(3).getBuyCount());
                holder.sellBusinessSellCount4.setText(sellBusinessTop5.get(3).getSellCount());
            } else {
                holder.sellBusiness4Layout.setVisibility(View.GONE);
            }
            // Fifth sell slot, index 4; sell entries past the fifth are not displayed.
            if (sellTop5Sum > 4) {
                holder.sellBusiness5Layout.setVisibility(View.VISIBLE);
                holder.sellBusinessName5.setText(sellBusinessTop5.get(4).getBusinessName());
                if ("".equals(sellBusinessTop5.get(4).getInfo())) {
                    holder.sellBusinessInfo5.setVisibility(View.GONE);
                } else {
                    holder.sellBusinessInfo5.setVisibility(View.VISIBLE);
                    holder.sellBusinessInfo5.setText(sellBusinessTop5.get(4).getInfo());
                }
                holder.sellBusinessBuyCount5.setText(sellBusinessTop5.get(4).getBuyCount());
                holder.sellBusinessSellCount5.setText(sellBusinessTop5.get(4).getSellCount());
            } else {
                holder.sellBusiness5Layout.setVisibility(View.GONE);
            }
        } else {
            // Hides all five sell slots together when the list is empty.
            holder.sellTop5Layout.setVisibility(View.GONE);
        }
        // The divider below the row is hidden only on the last position; with four rows, i equal
        // to 3 hides it and positions 0 to 2 show it, and the else branch restores it on recycled
        // views.
        if (i == details.size() - 1) {
            holder.driverDivider.setVisibility(View.GONE);
        } else {
            holder.driverDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Caches every subview of one row so getView can refill a recycled row without repeated
     * findViewById calls; fields are package-visible and assigned only in getView's inflate
     * branch.
     */
    class myViewHolder {
        /**
         * Shows the model's time string.
         */
        TextView timeText;
        /**
         * Fall and price text are both colored by the sign test on the fall string.
         */
        TextView fallText;
        TextView priceText;
        /**
         * Buy and sell sums are shown as given and keep the layout's default color, unlike the
         * purchase sum.
         */
        TextView buySumText;
        TextView sellSumText;
        /**
         * Purchase sum is colored grey, green or red by its own string content.
         */
        TextView purchaseSumText;
        TextView reasonText;
        /**
         * Container for the five buy slots, hidden as a whole when the buy list is empty.
         */
        LinearLayout buyTop5Layout;
        /**
         * Each numbered slot groups a layout with name, info, buy count and sell count views,
         * filled from the list entry at index number minus one.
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
        /**
         * Container for the five sell slots, handled like the buy container.
         */
        LinearLayout sellTop5Layout;
        /**
         * Sell slots mirror the buy slots, read from the sell list.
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
         * Row separator whose visibility depends only on whether this is the last position.
         */
        View driverDivider;
    }
}
