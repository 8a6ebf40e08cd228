/*
 * Binds one row of a grouped stock table from a JSON object string held in the row's value.
 * bindItem fills buy, sell, price, profit and hold-day fields, choosing green or red from a "-" in
 * the number and falling back to "--" placeholders for missing sell data. It also installs two
 * click listeners that jump to DiagnosisStockDetailActivity2 with a one-element
 * CharacteristicIndexModel list. The K-line date in that list comes from the adapter's klineDate
 * field, not from the row. A table click at position 6 while the MainBusiness text contains "全部"
 * opens a dialog instead of jumping.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.example.table_group_lib.TableScrollView;
import com.example.table_group_lib.base.BaseContentAdapter;
import com.example.table_group_lib.base.BaseViewHolder;
import com.example.table_group_lib.base.ITableContent;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.TextViewLinesUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowWervikLevelS4FragmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentWervikLevelS6Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS6Adapter.ViewHolder> {

    /**
     * Set only by the four-argument constructor and used by toggleEllipsize, the dialog and every
     * jump.
     */
    Context context;
    /** 布局是否被展开 */
    Boolean expanded = false;
    public Gson gson;
    /**
     * The click handlers read this field at click time, so calling setKLineDate after binding
     * changes the date sent by rows already on screen; every row in the adapter shares the same
     * value.
     */
    private String klineDate;
    private String sourceTag;
    /**
     * Needed only to show the MainBusiness dialog; the no-argument constructor leaves it null.
     */
    FragmentManager fragmentManager;

    public void setKLineDate(String klineDate) {
        this.klineDate = klineDate;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Sets only the item layout; gson, context, fragmentManager and klineDate stay null, and the
     * click paths use all of them.
     */
    public TableGroupContentWervikLevelS6Adapter() {
        super(R.layout.table_group_content_wervik_level_s6_item);
    }

    public TableGroupContentWervikLevelS6Adapter(Context context, String klineDate, FragmentManager fragmentManager, String sourceTag) {
        super(R.layout.table_group_content_wervik_level_s6_item);
        this.context = context;
        this.klineDate = klineDate;
        gson = new Gson();
        this.fragmentManager = fragmentManager;
        this.sourceTag = sourceTag;
    }

    /**
     * 绑定具体内容到 Item
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, ITableContent tableContent) {
        if (holder instanceof BaseViewHolder) {

            String value = tableContent.getValue();
            try {

                // A value that is not a JSON object string throws here and is handled by the catch
                // at the end, leaving the row's views as they were.
                JSONObject jsonObject = new JSONObject(value);
                holder.tvContentTitle.setText(jsonObject.optString("StockName"));
                holder.tv_code.setText(jsonObject.optString("StockCode"));
                // A missing key yields an empty string from optString, so an absent field shows
                // blank text.
                holder.tv_KindName.setText(jsonObject.optString("KindName"));
                holder.tv_RealProfit.setText(jsonObject.optString("RealProfit")+"%");
                holder.tv_BuyDate1.setText(jsonObject.optString("BuyDate1"));
                holder.tv_BuyDate2.setText(jsonObject.optString("BuyDate2"));
                holder.tv_BuyPrice.setText(jsonObject.optString("BuyPrice"));
                // If either sell date is exactly "--", both split fields are hidden and the single
                // tv_SellDate shows "--". Only when both dates are real are the two split fields
                // shown.
                if ("--".equals(jsonObject.optString("SellDate1")) || "--".equals(jsonObject.optString("SellDate2"))) {
                    holder.tv_SellDate1.setVisibility(View.GONE);
                    holder.tv_SellDate2.setVisibility(View.GONE);
                    holder.tv_SellDate.setVisibility(View.VISIBLE);
                    holder.tv_SellDate.setText("--");
                } else {
                    holder.tv_SellDate1.setVisibility(View.VISIBLE);
                    holder.tv_SellDate2.setVisibility(View.VISIBLE);
                    holder.tv_SellDate.setVisibility(View.GONE);
                    holder.tv_SellDate1.setText(jsonObject.optString("SellDate1"));
                    holder.tv_SellDate2.setText(jsonObject.optString("SellDate2"));
                }
                // A real change value gets "%" and a colour: "-1.8" shows "-1.8%" in green
                // (#00d07e) and "2" shows "2%" in red (#FF5151). The "--" placeholder is shown
                // bare in dark grey.
                if (!"--".equals(jsonObject.optString("UpDownPer"))) {
                    holder.tv_UpDownPer.setText(jsonObject.optString("UpDownPer")+"%");
                    if (jsonObject.optString("UpDownPer").contains("-")) {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#00d07e"));
                        // tv_TradePrice takes its colour from UpDownPer's sign, not from its own
                        // value.
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#00d07e"));
                    } else {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#FF5151"));
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#FF5151"));
                    }
                } else {
                    holder.tv_UpDownPer.setText(jsonObject.optString("UpDownPer"));
                    holder.tv_UpDownPer.setTextColor(Color.parseColor("#333333"));
                    holder.tv_TradePrice.setTextColor(Color.parseColor("#333333"));
                }
                // The price text is set in both branches above, while its colour was already
                // chosen from UpDownPer.
                holder.tv_TradePrice.setText(jsonObject.optString("TradePrice"));

                // A "-" anywhere in RealProfit gives green; any other value, including empty,
                // gives red.
                if (jsonObject.optString("RealProfit").contains("-")) {
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#00d07e"));
                } else {
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                // "-1" is the marker for no sell price and is shown as "--"; every other value,
                // including empty, is shown verbatim.
                if (!"-1".equals(jsonObject.optString("SellPrice"))) {
                    holder.tv_SellPrice.setText(jsonObject.optString("SellPrice"));
                } else {
                    holder.tv_SellPrice.setText("--");
                }

                // Negative values keep their own sign, so "-2.1" shows "-2.1%" in green. Others
                // get a "+" prefix, so "4" shows "+4%" in red, and a missing value shows "+%".
                // tv_HoldDays takes the same colour.
                if (jsonObject.optString("Profit").contains("-")) {
                    holder.tv_Profit.setText(jsonObject.optString("Profit")+"%");
                    holder.tv_Profit.setTextColor(Color.parseColor("#00d07e"));
                    holder.tv_HoldDays.setTextColor(Color.parseColor("#00d07e"));
                } else {
                    holder.tv_Profit.setText("+" + jsonObject.optString("Profit")+"%");
                    holder.tv_Profit.setTextColor(Color.parseColor("#FF5151"));
                    holder.tv_HoldDays.setTextColor(Color.parseColor("#FF5151"));
                }
                // Hold days are wrapped in parentheses, so "5" shows as "(5)".
                holder.tv_HoldDays.setText("(" + jsonObject.optString("HoldDays")+")");

                // This is one field shared by every row, reset so that each toggleEllipsize call
                // gets false.
                expanded = false;
                holder.tv_MainBusiness.setText(String.valueOf(jsonObject.optString("MainBusiness")));
                holder.tv_MainBusiness.setMaxLines(2);
                // The text is limited to 2 lines with the suffix " 全部" in colour #1f8eff; the
                // table click handler later checks the rendered text for that word.
                TextViewLinesUtils.toggleEllipsize(context, holder.tv_MainBusiness, 2,String.valueOf(jsonObject.optString("MainBusiness")), " 全部", Color.parseColor("#1f8eff"), expanded);


                // This area always jumps; unlike the S5 adapter, the model's date is the
                // adapter-wide klineDate, not the row's BuyDate.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                        CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                        ciModle.setKLineType(1);
                        ciModle.setCIType(5);
                        ciModle.setKLineDate(klineDate);
                        ciModle.setChildType(0);
                        ciModleList.add(ciModle);
                        // This is called before JumpActivity in each of the three jump paths.
                        KLineUntils.finishDetailActivities();
                        // Only the row's code and name vary here; "3", 1, domainLevelSignal + 1,
                        // klineDate and sourceTag are the same for every row.
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                                jsonObject.optString("StockCode"), jsonObject.optString("StockName"), "3",
                                1, KLineUntils.domainLevelSignal + 1,
                                gson.toJson(ciModleList),sourceTag);
                    }
                });


                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the reported click position 6 can open the dialog; every other
                        // position jumps directly.
                        if (holder.tableContent.getClickPosition() == 6) {
                            // The check reads the displayed text, so a MainBusiness string that
                            // already contains "全部" opens the dialog even when it was not
                            // shortened.
                            if (holder.tv_MainBusiness.getText().toString().contains("全部")) {
                                // The dialog gets the full MainBusiness text and "4". It is made
                                // non-cancelable and is shown with the tag "PushSwitch".
                                ShowWervikLevelS4FragmentDialog mFragmentDialog = ShowWervikLevelS4FragmentDialog.newInstance(context,jsonObject.optString("StockName"),jsonObject.optString("StockCode"),jsonObject.optString("MainBusiness"),"4");
                                mFragmentDialog.setCancelable(false);
                                mFragmentDialog.setClickListener(new ShowWervikLevelS4FragmentDialog.btnClickListener() {
                                });
                                mFragmentDialog.show(fragmentManager, "PushSwitch");
                            } else {
                                // Same jump as the rl_1 listener, taken when the text lacks the
                                // suffix word.
                                List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                                CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                                ciModle.setKLineType(1);
                                ciModle.setCIType(5);
                                ciModle.setKLineDate(klineDate);
                                ciModle.setChildType(0);
                                ciModleList.add(ciModle);
                                KLineUntils.finishDetailActivities();
                                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                                        jsonObject.optString("StockCode"), jsonObject.optString("StockName"), "3",
                                        1, KLineUntils.domainLevelSignal + 1,
                                        gson.toJson(ciModleList),sourceTag);
                            }
                        } else {
                            // Any other click position takes the same jump.
                            List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                            CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                            ciModle.setKLineType(1);
                            ciModle.setCIType(5);
                            ciModle.setKLineDate(klineDate);
                            ciModle.setChildType(0);
                            ciModleList.add(ciModle);
                            KLineUntils.finishDetailActivities();
                            JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                                    jsonObject.optString("StockCode"), jsonObject.optString("StockName"), "3",
                                    1, KLineUntils.domainLevelSignal + 1,
                                    gson.toJson(ciModleList),sourceTag);
                        }
                    }
                });

            } catch (JSONException e) {
                // Parse failures only print a stack trace; the row keeps its earlier text, colours
                // and listeners.
                e.printStackTrace();
            }
        }

    }

    /**
     * Looks up all views once, at construction; bindItem calls methods on these fields with no
     * null checks, so each id it uses must be present in table_group_content_wervik_level_s6_item.
     */
    public static class ViewHolder extends BaseViewHolder {

        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;
        private TextView tvContentTitle;
        private TextView tv_code;
        private TableScrollView tableContent;

        private TextView tv_KindName;
        private TextView tv_RealProfit;
        private TextView tv_BuyDate1;
        private TextView tv_BuyDate2;
        private TextView tv_BuyPrice;
        private TextView tv_SellDate1;
        private TextView tv_SellDate2;
        /**
         * This is the single-field alternative to tv_SellDate1 and tv_SellDate2; bindItem shows
         * either it or the pair, never both.
         */
        private TextView tv_SellDate;
        private TextView tv_SellPrice;
        private TextView tv_Profit;
        private TextView tv_HoldDays;
        private TextView tv_MainBusiness;
        private TextView tv_UpDownPer;
        private TextView tv_TradePrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llContentRoot = itemView.findViewById(R.id.ll_content_root);
            rl_1 = itemView.findViewById(R.id.rl_1);
            tvContentTitle = itemView.findViewById(R.id.tv_content_title);
            tv_code = itemView.findViewById(R.id.tv_code);
            tableContent = itemView.findViewById(R.id.table_content);

            tv_KindName = itemView.findViewById(R.id.tv_KindName);
            tv_RealProfit = itemView.findViewById(R.id.tv_RealProfit);
            tv_BuyDate1 = itemView.findViewById(R.id.tv_BuyDate1);
            tv_BuyDate2 = itemView.findViewById(R.id.tv_BuyDate2);
            tv_BuyPrice = itemView.findViewById(R.id.tv_BuyPrice);
            tv_SellDate1 = itemView.findViewById(R.id.tv_SellDate1);
            tv_SellDate2 = itemView.findViewById(R.id.tv_SellDate2);
            tv_SellDate = itemView.findViewById(R.id.tv_SellDate);
            tv_SellPrice = itemView.findViewById(R.id.tv_SellPrice);
            tv_Profit = itemView.findViewById(R.id.tv_Profit);
            tv_HoldDays = itemView.findViewById(R.id.tv_HoldDays);
            tv_MainBusiness = itemView.findViewById(R.id.tv_MainBusiness);
            tv_UpDownPer = itemView.findViewById(R.id.tv_UpDownPer);
            tv_TradePrice = itemView.findViewById(R.id.tv_TradePrice);
        }


    }
}
