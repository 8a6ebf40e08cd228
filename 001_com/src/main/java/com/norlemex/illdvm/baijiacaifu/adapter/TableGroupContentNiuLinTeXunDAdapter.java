/*
 * Turns one table row's JSON string into a stock-result row and wires up its taps. bindItem parses
 * the content value and fills the name, code, buy and sell dates, case and profit fields. It
 * colours the profit and price cells by the sign of the text and sets up a two-line information
 * text. Taps on the header area or the scrolling table open DiagnosisStockDetailActivity2 with a
 * one-element CharacteristicIndexModel list serialized by gson. Table click positions 3 and 5 may
 * open a dialog instead. klineDate and jumpTag are read when the tap happens, not at bind time, so
 * setter calls also affect rows that are already bound.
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
import com.norlemex.illdvm.baijiacaifu.widget.ShowNiuLinTeXunDFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.widget.ShowWervikLevelS4FragmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentNiuLinTeXunDAdapter extends BaseContentAdapter<TableGroupContentNiuLinTeXunDAdapter.ViewHolder> {
    /**
     * Assigned only by the four-argument constructor; every navigating tap serializes its model
     * list through it.
     */
    public Gson gson;
    /**
     * Used for the ellipsize helper, both dialogs and the detail launch.
     */
    Context context;
    /**
     * Hosts the information dialog and the day_profit dialog.
     */
    FragmentManager fragmentManager;
    /**
     * Copied into each CharacteristicIndexModel when a row is tapped.
     */
    private String klineDate;
    /**
     * Passed unchanged as the last argument of every detail launch.
     */
    private String jumpTag;
    /**
     * One flag shared by every row of this adapter; bindItem resets it to false before each use,
     * so every rebound row starts collapsed.
     */
    Boolean expanded = false;

    public void setKlineDate(String klineDate) {
        this.klineDate = klineDate;
    }

    public void setJumpTag(String jumpTag) {
        this.jumpTag = jumpTag;
    }

    /**
     * Sets only the layout. context, fragmentManager and gson stay null here, and the setters
     * cover only klineDate and jumpTag.
     */
    public TableGroupContentNiuLinTeXunDAdapter() {
        super(R.layout.table_group_content_niu_lin_te_xun_d_item);
    }

    public TableGroupContentNiuLinTeXunDAdapter(Context context, String klineDate, FragmentManager fragmentManager,String jumpTag) {
        super(R.layout.table_group_content_niu_lin_te_xun_d_item);
        this.context = context;
        this.klineDate = klineDate;
        gson = new Gson();
        this.fragmentManager = fragmentManager;
        this.jumpTag=jumpTag;
    }
    /**
     * Any JSONException from a malformed value is only printed, so a recycled holder keeps the
     * texts and listeners from its previous binding. Missing keys do not throw, because optString
     * returns "" for them.
     */
    @Override
    protected void bindItem(@NonNull TableGroupContentNiuLinTeXunDAdapter.ViewHolder holder, ITableContent content) {
        if (holder instanceof BaseViewHolder) {
            String value = content.getValue();
            try {
                JSONObject json = new JSONObject(value);
                holder.tvContentTitle.setText(json.optString("StockName"));
                holder.tv_code.setText(json.optString("StockCode"));

                holder.tv_BuyDate1.setText(json.optString("BuyDate1"));
                holder.tv_BuyDate2.setText(json.optString("BuyDate2"));

                holder.tv_DateType.setText(json.optString("DateType"));

                holder.tv_Case1.setText(json.optString("Case1"));
                holder.tv_Case2.setText(json.optString("Case2"));


                holder.tv_SellDate1.setText(json.optString("SellDate1"));
                holder.tv_SellDate2.setText(json.optString("SellDate2"));


                // The "%" is appended unconditionally, so a missing StockProfit shows just "%".
                holder.tv_StockProfit.setText(json.optString("StockProfit") + "%");
                holder.tv_Days.setText(json.optString("Days"));

                // The sign test is textual: "-4.21" contains "-" and gets #00d07e on both profit
                // and days, while "3.5" or "" gets #FF5151.
                if (json.optString("StockProfit").contains("-")) {
                    holder.tv_StockProfit.setTextColor(Color.parseColor("#00d07e"));//跌色

                    holder.tv_Days.setTextColor(Color.parseColor("#00d07e"));//跌色
                } else {
                    holder.tv_StockProfit.setTextColor(Color.parseColor("#FF5151"));//涨色

                    holder.tv_Days.setTextColor(Color.parseColor("#FF5151"));//涨色
                }


                // The placeholders "--" and "停牌" are shown as they are, with no "%", and both real
                // profit and real price turn neutral #333333.
                if ("--".equals(json.optString("RealProfit")) || "停牌".equals(json.optString("RealProfit"))) {
                    holder.tv_RealProfit.setText(json.optString("RealProfit"));

                    holder.tv_RealProfit.setTextColor(Color.parseColor("#333333"));
                    holder.tv_RealPrice.setTextColor(Color.parseColor("#333333"));
                } else {
                    // For example "-1.8" is shown as "-1.8%", and both real profit and real price
                    // are coloured #00d07e.
                    holder.tv_RealProfit.setText(json.optString("RealProfit") + "%");
                    if (json.optString("RealProfit").contains("-")) {
                        holder.tv_RealProfit.setTextColor(Color.parseColor("#00d07e"));//跌色
                        holder.tv_RealPrice.setTextColor(Color.parseColor("#00d07e"));//跌色
                    } else {
                        holder.tv_RealProfit.setTextColor(Color.parseColor("#FF5151"));//涨色
                        holder.tv_RealPrice.setTextColor(Color.parseColor("#FF5151"));//涨色
                    }
                }

                // The price colour was already chosen from RealProfit above; the price value
                // itself never affects its colour.
                holder.tv_RealPrice.setText(json.optString("RealPrice"));

                // Reset here so a row bound after an expanded one does not inherit its state.
                expanded = false;
                holder.tv_Infomation.setText(String.valueOf(json.optString("Infomation")));
                // The same two-line limit is also passed to TextViewLinesUtils.toggleEllipsize,
                // with the suffix " 全部" in #1F8EFF and the collapsed flag. The position-3 tap
                // later checks the shown text for "全部".
                holder.tv_Infomation.setMaxLines(2);
                TextViewLinesUtils.toggleEllipsize(context, holder.tv_Infomation, 2, String.valueOf(json.optString("Infomation")), " 全部", Color.parseColor("#1F8EFF"), expanded);

                // A header tap builds a model with KLineType 1, CIType 5, ChildType 0 and the
                // current klineDate. It calls KLineUntils.finishDetailActivities before launching,
                // passing "3", 1 and domainLevelSignal + 1.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<CharacteristicIndexModel> list = new ArrayList<>();
                        CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                        indexModel.setKLineType(1);
                        indexModel.setCIType(5);
                        indexModel.setKLineDate(klineDate);
                        indexModel.setChildType(0);
                        list.add(indexModel);

                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("StockCode"), json.optString("StockName"), "3", 1, KLineUntils.domainLevelSignal + 1,
                                gson.toJson(list), jumpTag);
                    }
                });

                // Dispatches on the position reported by TableScrollView.getClickPosition: 3 and 5
                // have special handling, and every other position navigates exactly like the
                // header tap.
                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.tableContent.getClickPosition() == 3) {
                            // When the displayed text contains "全部", the tap opens a
                            // non-cancelable dialog with the full Infomation text and "5".
                            // Otherwise it navigates like the header tap.
                            if (holder.tv_Infomation.getText().toString().contains("全部")) {
                                ShowWervikLevelS4FragmentDialog dialog = ShowWervikLevelS4FragmentDialog.newInstance(context, json.optString("StockName"),
                                        json.optString("StockCode"), json.optString("Infomation"), "5");
                                dialog.setCancelable(false);
                                dialog.setClickListener(new ShowWervikLevelS4FragmentDialog.btnClickListener() {});
                                // "PushSwitch" is the fragment tag used for this dialog.
                                dialog.show(fragmentManager, "PushSwitch");
                            } else {
                                List<CharacteristicIndexModel> list = new ArrayList<>();
                                CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                                indexModel.setKLineType(1);
                                indexModel.setCIType(5);
                                indexModel.setKLineDate(klineDate);
                                indexModel.setChildType(0);
                                list.add(indexModel);

                                KLineUntils.finishDetailActivities();
                                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("StockCode"), json.optString("StockName"), "3", 1, KLineUntils.domainLevelSignal + 1,
                                        gson.toJson(list), jumpTag);
                            }
                        } else if (holder.tableContent.getClickPosition() == 5) {

                            System.out.println("day_profit" + json.optString("day_profit"));

                            // When day_profit is empty, a tap at position 5 does nothing at all:
                            // no dialog and no navigation.
                            if(json.optString("day_profit")!=null&&!"".equals(json.optString("day_profit"))){
                                ShowNiuLinTeXunDFragmentDialog dialog = ShowNiuLinTeXunDFragmentDialog.newInstance(context, json.optString("StockName"),
                                        json.optString("StockCode"), json.optString("day_profit"));
                                dialog.setCancelable(false);
                                dialog.setClickListener(new ShowNiuLinTeXunDFragmentDialog.btnClickListener() {});
                                // The dialog is non-cancelable and is shown under the adapter's
                                // class name as its fragment tag.
                                dialog.show(fragmentManager, "TableGroupContentNiuLinTeXunDAdapter");
                            }

                        } else {
                            // Same model and launch arguments as the header tap, so both entry
                            // points open the same detail view.
                            List<CharacteristicIndexModel> list = new ArrayList<>();
                            CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                            indexModel.setKLineType(1);
                            indexModel.setCIType(5);
                            indexModel.setKLineDate(klineDate);
                            indexModel.setChildType(0);
                            list.add(indexModel);

                            KLineUntils.finishDetailActivities();
                            JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("StockCode"), json.optString("StockName"), "3", 1, KLineUntils.domainLevelSignal + 1,
                                    gson.toJson(list), jumpTag);
                        }
                    }
                });
            } catch (JSONException e) {
                // A parse failure stops the whole binding, including listener setup, for this row.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up each child view once per item view so bindItem can reuse them. The fields are
     * private but reachable from the enclosing adapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;

        private TextView tvContentTitle, tv_code;
        private TextView tv_BuyDate1,tv_BuyDate2, tv_DateType;
        private TextView tv_Case1, tv_Case2, tv_Infomation;
        private TextView tv_SellDate1,tv_SellDate2, tv_StockProfit, tv_Days, tv_RealProfit, tv_RealPrice;
        private TableScrollView tableContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Each id must exist in table_group_content_niu_lin_te_xun_d_item; findViewById returns
         * null for an absent id, and bindItem would then throw on first use.
         */
        private void initView(View itemView) {
            llContentRoot = itemView.findViewById(R.id.ll_content_root);
            rl_1 = itemView.findViewById(R.id.rl_1);
            tvContentTitle = itemView.findViewById(R.id.tv_content_title);
            tv_code = itemView.findViewById(R.id.tv_code);
            tableContent = itemView.findViewById(R.id.table_content);

            tv_BuyDate1 = itemView.findViewById(R.id.tv_BuyDate1);
            tv_BuyDate2 = itemView.findViewById(R.id.tv_BuyDate2);
            tv_DateType = itemView.findViewById(R.id.tv_DateType);
            tv_Case1 = itemView.findViewById(R.id.tv_Case1);
            tv_Case2 = itemView.findViewById(R.id.tv_Case2);
            tv_Infomation = itemView.findViewById(R.id.tv_Infomation);

            tv_SellDate1 = itemView.findViewById(R.id.tv_SellDate1);
            tv_SellDate2 = itemView.findViewById(R.id.tv_SellDate2);
            tv_StockProfit = itemView.findViewById(R.id.tv_StockProfit);
            tv_Days = itemView.findViewById(R.id.tv_Days);
            tv_RealProfit = itemView.findViewById(R.id.tv_RealProfit);
            tv_RealPrice= itemView.findViewById(R.id.tv_RealPrice);
        }
    }
}
