/*
 * Binds one table row's JSON string to a row showing symbol, security ID, up and down values, a
 * type label, a change percent and a trade price. An mPre2 view in the row is given two colours
 * and two scaled ratios. Both the header area and the scrolling table open
 * DiagnosisStockDetailActivity2 with a one-element CIType 3 model list, and the row's "type" text
 * chooses the granularity argument. klineDate and jumpTag are read when the tap happens.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.table_group_lib.TableScrollView;
import com.example.table_group_lib.base.BaseContentAdapter;
import com.example.table_group_lib.base.BaseViewHolder;
import com.example.table_group_lib.base.ITableContent;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.mPre2;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentRedMoneyListAdapter extends BaseContentAdapter<TableGroupContentRedMoneyListAdapter.ViewHolder> {
    /**
     * Written into each CharacteristicIndexModel when a row is tapped.
     */
    private String klineDate;
    /**
     * Forwarded unchanged as the final argument of the detail launch.
     */
    private String jumpTag;
    /**
     * Assigned only by the three-argument constructor; both tap handlers serialize through it.
     */
    public Gson gson;
    private Context context;

    public void setKlineDate(String klineDate) {
        this.klineDate = klineDate;
    }

    public void setJumpTag(String jumpTag) {
        this.jumpTag = jumpTag;
    }

    /**
     * Sets only the layout; gson and context stay null.
     */
    public TableGroupContentRedMoneyListAdapter() {
        super(R.layout.table_group_content_red_money_list_item);
    }

    /**
     * The argument order (klineDate, jumpTag, context) differs from the other table adapters'
     * constructors, so check it at call sites.
     */
    public TableGroupContentRedMoneyListAdapter(String klineDate, String jumpTag, Context context) {
        super(R.layout.table_group_content_red_money_list_item);
        this.klineDate = klineDate;
        this.jumpTag = jumpTag;
        gson = new Gson();
        this.context = context;
    }

    /**
     * A JSONException is printed and leaves a recycled holder showing its previous row and
     * listeners.
     */
    @Override
    protected void bindItem(@NonNull TableGroupContentRedMoneyListAdapter.ViewHolder holder, ITableContent content) {
        if (holder instanceof BaseViewHolder) {
            String value = content.getValue();
            try {
                JSONObject json = new JSONObject(value);
                // Symbol is shown as the title and SecurityID as the code. Navigation passes
                // SecurityID first, then Symbol.
                holder.tvContentTitle.setText(json.optString("Symbol"));
                holder.tv_code.setText(json.optString("SecurityID"));

                // The up value goes to tvValue1 and the down value to tvValue5. The views are not
                // laid out in key order.
                holder.tvValue1.setText(json.optString("day_up_value"));
                holder.tvValue5.setText(json.optString("day_down_value"));

                holder.tvValue2.setText(json.optString("type"));

                // "--" and "停牌" skip the "%" suffix and grey both the change and the price.
                if ("--".equals(json.optString("UpDownPer")) || "停牌".equals(json.optString("UpDownPer"))) {
                    holder.tvValue3.setText(json.optString("UpDownPer"));
                    holder.tvValue3.setTextColor(Color.parseColor("#333333"));
                    holder.tvValue4.setTextColor(Color.parseColor("#333333"));
                } else {
                    // For example "-0.75" is shown as "-0.75%", and both the change and the trade
                    // price turn #00d07e.
                    holder.tvValue3.setText(json.optString("UpDownPer") + "%");
                    if (json.optString("UpDownPer").contains("-")) {
                        holder.tvValue3.setTextColor(Color.parseColor("#00d07e"));//跌
                        holder.tvValue4.setTextColor(Color.parseColor("#00d07e"));
                    } else {
                        holder.tvValue3.setTextColor(Color.parseColor("#FF5151"));//涨
                        holder.tvValue4.setTextColor(Color.parseColor("#FF5151"));
                    }
                }
                // The price colour comes from UpDownPer, set above, never from the price itself.
                holder.tvValue4.setText(json.optString("TradePrice"));

                // Reconfigured on every bind because holders are reused. The two colours are fully
                // opaque ARGB values, the same red and green used for the text.
                mPre2 preQ = holder.myPre;
                preQ.setmInclination(10);
                preQ.setOffset_width(1f);
                preQ.setiColor(0xFFFF5151);
                preQ.setoColor(0xFF00d07e);

                // Both ratio strings must parse as floats. optString gives "" for a missing key,
                // and Float.parseFloat("") throws NumberFormatException, which is caught here so
                // the rest of the row still binds. Ratios are scaled by 10000, e.g. "0.0325" becomes 325.0.
                try {
                    preQ.setINum(Float.parseFloat("" + json.optString("day_up_value_per")) * 10000);
                    preQ.setONum(Float.parseFloat("" + json.optString("day_down_value_per")) * 10000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // If parsing failed, either neither setter ran or only setINum did, so refresh
                // receives no new value for the failed ratio.
                preQ.refresh();
                // The outline is rebuilt from the view's current size with a 20 px corner radius,
                // so the clipping follows later size changes.
                preQ.setClipToOutline(true);
                preQ.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
                    }
                });

                // A header tap builds a model with KLineType 1, CIType 3, ChildType 0 and the
                // current klineDate, then closes detail activities before launching with
                // redCurrencySignal + 1.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<CharacteristicIndexModel> list = new ArrayList<>();
                        CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                        indexModel.setKLineType(1);
                        indexModel.setCIType(3);
                        indexModel.setKLineDate(klineDate);
                        indexModel.setChildType(0);
                        list.add(indexModel);

                        KLineUntils.finishDetailActivities();
                        // Granularity defaults to 1. "周线" gives 2 and "月线" gives 3, while "日线", an
                        // empty type or any other text stays 1.
                        int granularity = 1;
                        if ("日线".equals(json.optString("type"))) {
                            granularity = 1;
                        } else if ("周线".equals(json.optString("type"))) {
                            granularity = 2;
                        } else if ("月线".equals(json.optString("type"))) {
                            granularity = 3;
                        }

                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("SecurityID"), json.optString("Symbol"), "3",
                                granularity, KLineUntils.redCurrencySignal + 1,
                                gson.toJson(list), jumpTag);
                    }
                });

                // Ignores the table's click position; every tap on the scrolling area behaves
                // exactly like the header tap.
                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<CharacteristicIndexModel> list = new ArrayList<>();
                        CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                        indexModel.setKLineType(1);
                        indexModel.setCIType(3);
                        indexModel.setKLineDate(klineDate);
                        indexModel.setChildType(0);
                        list.add(indexModel);

                        KLineUntils.finishDetailActivities();
                        int granularity = 1;
                        if ("日线".equals(json.optString("type"))) {
                            granularity = 1;
                        } else if ("周线".equals(json.optString("type"))) {
                            granularity = 2;
                        } else if ("月线".equals(json.optString("type"))) {
                            granularity = 3;
                        }

                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("SecurityID"), json.optString("Symbol"), "3",
                                granularity, KLineUntils.redCurrencySignal + 1,
                                gson.toJson(list), jumpTag);

                    }
                });

            } catch (JSONException e) {
                // A parse failure also skips the listener setup, so old click handlers stay
                // attached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the row's views once per item view. Only tvValue1 to tvValue5 and myPre are looked
     * up.
     */
    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;

        private TextView tvContentTitle, tv_code;
        private TableScrollView tableContent;
        private TextView tvValue1;
        private TextView tvValue2;
        private TextView tvValue3;
        private TextView tvValue4;
        private TextView tvValue5;
        private TextView tvValue6;
        private TextView tvValue7;
        private TextView tvValue8;
        private TextView tvValue9;
        private TextView tvValue10;
        private mPre2 myPre;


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

            tvValue1 = itemView.findViewById(R.id.tv_value1);
            tvValue2 = itemView.findViewById(R.id.tv_value2);
            tvValue3 = itemView.findViewById(R.id.tv_value3);
            tvValue4 = itemView.findViewById(R.id.tv_value4);
            tvValue5 = itemView.findViewById(R.id.tv_value5);

            // myPre_q must be an mPre2 in table_group_content_red_money_list_item; the generic
            // findViewById cast would throw ClassCastException for another view type.
            myPre = itemView.findViewById(R.id.myPre_q);
        }
    }
}
