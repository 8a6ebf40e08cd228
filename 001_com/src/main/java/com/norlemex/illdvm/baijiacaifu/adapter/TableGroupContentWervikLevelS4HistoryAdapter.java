/*
 * Binds one row of a historical profit table from a JSON string and opens a stock detail screen
 * when the row is tapped. bindItem parses the row's value, fills the price, date and profit views,
 * and colors each percentage field by whether its text contains a minus sign. UpDownPer alone has
 * a special "--" case, which gets no "%" and the neutral color. The two click listeners capture
 * the parsed JSONObject and send the same arguments, using the row's own "dateType" for the
 * characteristic-index model and the adapter's kLineDate as the last jump argument.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentWervikLevelS4HistoryAdapter extends BaseContentAdapter<TableGroupContentWervikLevelS4HistoryAdapter.ViewHolder> {

    /**
     * Needed by the jump in both click listeners; only the three-argument constructor sets it.
     */
    Context context;
    // 在Adapter类中定义一个Gson对象
    public Gson gson;
    FragmentManager fragmentManager;
    /**
     * Read when the tap happens and passed as the final argument of the detail-screen jump, not
     * stored in the model.
     */
    private String kLineDate;

    /**
     * Sets only the layout; context and gson stay null, so taps need the three-argument
     * constructor.
     */
    public TableGroupContentWervikLevelS4HistoryAdapter() {
        super(R.layout.table_group_content_wervik_level_s4_history_item);
    }

    public void setKLineDate(String kLineDate) {
        this.kLineDate = kLineDate;
    }

    /**
     * Creates the shared Gson used to serialize the characteristic-index list on each tap.
     */
    public TableGroupContentWervikLevelS4HistoryAdapter(Context context, FragmentManager fragmentManager, String kLineDate) {
        super(R.layout.table_group_content_wervik_level_s4_history_item);
        this.context = context;
        this.gson = new Gson();
        this.fragmentManager = fragmentManager;
        this.kLineDate = kLineDate;
    }

    /**
     * Only the JSONObject constructor can throw here; each optString read returns an empty string
     * for a missing key, so a missing MaxProfit10 shows as "%".
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, ITableContent item) {
        if (holder instanceof BaseViewHolder) {
            String content = item.getValue();
            try {
                // The row JSON is expected to hold StockName, StockCode, KindName, RealProfit,
                // UpDownPer, TradePrice, the two buy dates, BuyPrice, the five MaxProfit values
                // and dateType.
                JSONObject json = new JSONObject(content);
                holder.tvContentTitle.setText(json.optString("StockName"));
                holder.tv_code.setText(json.optString("StockCode"));
                holder.tv_KindName.setText(json.optString("KindName"));
                holder.tv_RealProfit.setText(json.optString("RealProfit") + "%");

                // A "--" UpDownPer is shown without "%" and paints both UpDownPer and TradePrice
                // neutral; otherwise a minus sign anywhere picks the first color for both, e.g.
                // "-0.8" vs "2.1".
                if (!"--".equals(json.optString("UpDownPer"))){
                    holder.tv_UpDownPer.setText(json.optString("UpDownPer") + "%");
                    if (json.optString("UpDownPer").contains("-")) {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#00d07e"));
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#00d07e"));
                    } else {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#FF5151"));
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#FF5151"));
                    }
                }else {
                    holder.tv_UpDownPer.setText(json.optString("UpDownPer"));
                    holder.tv_UpDownPer.setTextColor(Color.parseColor("#333333"));
                    holder.tv_TradePrice.setTextColor(Color.parseColor("#333333"));
                }

                holder.tv_TradePrice.setText(json.optString("TradePrice"));

                // Dates and BuyPrice are shown exactly as received, with no suffix and no color
                // change.
                holder.tv_BuyDate1.setText(json.optString("BuyDate1"));
                holder.tv_BuyDate2.setText(json.optString("BuyDate2"));
                holder.tv_BuyPrice.setText(json.optString("BuyPrice"));
                // Each MaxProfit field gets "%", and the checks below color it on its own: "-3.2"
                // takes the first color, "12.0" the second, and an empty value takes the second.
                holder.tv_MaxProfit3.setText(json.optString("MaxProfit3") + "%");
                holder.tv_MaxProfit5.setText(json.optString("MaxProfit5") + "%");
                holder.tv_MaxProfit10.setText(json.optString("MaxProfit10") + "%");
                holder.tv_MaxProfit20.setText(json.optString("MaxProfit20") + "%");
                holder.tv_MaxProfit30.setText(json.optString("MaxProfit30") + "%");
                // RealProfit has no "--" case, so any text containing "-", including "--", takes
                // the first color.
                if (json.optString("RealProfit").contains("-")){
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                if (json.optString("MaxProfit3").contains("-")){
                    holder.tv_MaxProfit3.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_MaxProfit3.setTextColor(Color.parseColor("#FF5151"));
                }
                if (json.optString("MaxProfit5").contains("-")){
                    holder.tv_MaxProfit5.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_MaxProfit5.setTextColor(Color.parseColor("#FF5151"));
                }
                if (json.optString("MaxProfit10").contains("-")){
                    holder.tv_MaxProfit10.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_MaxProfit10.setTextColor(Color.parseColor("#FF5151"));
                }
                if (json.optString("MaxProfit20").contains("-")){
                    holder.tv_MaxProfit20.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_MaxProfit20.setTextColor(Color.parseColor("#FF5151"));
                }
                if (json.optString("MaxProfit30").contains("-")){
                    holder.tv_MaxProfit30.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_MaxProfit30.setTextColor(Color.parseColor("#FF5151"));
                }

                // Tapping the name/code area jumps to the detail screen for this row.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                        CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                        characteristicIndexModel.setKLineType(1);
                        characteristicIndexModel.setCIType(5);
                        // The model's date comes from the row's "dateType" field, so each row can
                        // carry its own date while the adapter-wide kLineDate goes into the jump's
                        // final argument.
                        characteristicIndexModel.setKLineDate(json.optString("dateType"));
                        characteristicIndexModel.setChildType(0);
                        characteristicIndexModelList.add(characteristicIndexModel);
                        KLineUntils.finishDetailActivities();
                        // finishDetailActivities runs first; "3", 1 and domainLevelSignal + 1 are
                        // fixed for every jump here.
                        JumpActivity.JumpDiagnosisStockDetailActivity(context,
                                DiagnosisStockDetailActivity2.class,json.optString("StockCode"),
                                json.optString("StockName"),
                                "3",
                                1,
                                KLineUntils.domainLevelSignal + 1,
                                gson.toJson(characteristicIndexModelList),
                                kLineDate
                        );
                    }
                });

                // Unlike the main adapter, table taps ignore the clicked column and always repeat
                // the name-area jump with the same arguments.
                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                        CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                        characteristicIndexModel.setKLineType(1);
                        characteristicIndexModel.setCIType(5);
                        characteristicIndexModel.setKLineDate(json.optString("dateType"));
                        characteristicIndexModel.setChildType(0);
                        characteristicIndexModelList.add(characteristicIndexModel);
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context,
                                DiagnosisStockDetailActivity2.class,json.optString("StockCode"),
                                json.optString("StockName"),
                                "3",
                                1,
                                KLineUntils.domainLevelSignal + 1,
                                gson.toJson(characteristicIndexModelList),
                                kLineDate
                        );
                    }
                });
            } catch (JSONException e) {
                // Reached only when the row string is not valid JSON, in which case none of the
                // row's views or listeners are updated by this bind.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the row's child views once so that binding only sets text, colors and listeners.
     */
    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llContentRoot;//行线性布局
        private RelativeLayout rl_1;
        private TextView tvContentTitle;//股票名称
        private TextView tv_code;//股票代码
        private TableScrollView tableContent;//数据列表

        private TextView tv_BuyDate1;//获利起始日期
        private TextView tv_BuyDate2;//获利了结日期
        private TextView tv_RealProfit;//获利率
        private TextView tv_TradePrice;//今收盘价
        private TextView tv_UpDownPer;//日涨幅

        private TextView tv_BuyPrice;//获利起始价
        private TextView tv_KindName;//回吐状态

        private TextView tv_MaxProfit3;//3日收益率
        private TextView tv_MaxProfit5;//5日收益率
        private TextView tv_MaxProfit10;//10日收益率
        private TextView tv_MaxProfit20;//20日收益率
        private TextView tv_MaxProfit30;//30日收益率

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Each ID must exist in the history row layout, or its field stays null and bindItem fails
         * when it writes to it.
         */
        private void initView(View view) {
            llContentRoot = view.findViewById(R.id.ll_content_root);//行线性布局
            rl_1 = view.findViewById(R.id.rl_1);
            tvContentTitle = view.findViewById(R.id.tv_content_title);//股票名称
            tv_code = view.findViewById(R.id.tv_code);//股票代码
            tableContent = view.findViewById(R.id.table_content);
            tv_KindName = view.findViewById(R.id.tv_KindName);//回吐状态
            tv_RealProfit = view.findViewById(R.id.tv_RealProfit);//当前盈亏率
            tv_UpDownPer = view.findViewById(R.id.tv_UpDownPer);//今收盘涨幅
            tv_TradePrice = view.findViewById(R.id.tv_TradePrice);//今收盘价

            tv_BuyDate1 = view.findViewById(R.id.tv_BuyDate1);//获利起始日期
            tv_BuyDate2 = view.findViewById(R.id.tv_BuyDate2);//获利了结日期
            tv_BuyPrice = view.findViewById(R.id.tv_BuyPrice);//获利起始价
            tv_MaxProfit3 = view.findViewById(R.id.tv_MaxProfit3);//3日收益率
            tv_MaxProfit5 = view.findViewById(R.id.tv_MaxProfit5);//5日收益率
            tv_MaxProfit10 = view.findViewById(R.id.tv_MaxProfit10);//10日收益率
            tv_MaxProfit20 = view.findViewById(R.id.tv_MaxProfit20);//20日收益率
            tv_MaxProfit30 = view.findViewById(R.id.tv_MaxProfit30);//30日收益率
        }
    }
}
