/*
 * Binds one row of a stock-return table from a JSON string and opens a stock detail screen when
 * the row is tapped. bindItem fills the name, code, profit, date range and price texts, and
 * colours the change and profit figures by whether they contain a minus sign. It puts the same
 * click handler on the row header (rl_1) and on the scrolling cell area (tableContent). Each click
 * builds a one-entry chart request dated from the row's ToDate, calls
 * KLineUntils.finishDetailActivities, and then jumps with reportSource.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentWervikLevelS3Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS3Adapter.ViewHolder> {
    /**
     * As in the sibling adapter, context and gson are set only by the four-argument constructor
     * and are read by the click handlers at click time.
     */
    Context context;
    public Gson gson;
    FragmentManager fragmentManager;

    public TableGroupContentWervikLevelS3Adapter() {
        super(R.layout.table_group_content_wervik_level_s3_item);
    }

    /**
     * Each bind rewrites every text, colour and click handler, so a recycled holder shows only the
     * new row. Bad JSON leaves the old contents in place.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, ITableContent content) {
        if (viewHolder instanceof BaseViewHolder) {
            String itemStr = content.getValue();
            try {
                JSONObject item = new JSONObject(itemStr);
                viewHolder.tvContentTitle.setText(item.optString("StockName"));
                viewHolder.tv_code.setText(item.optString("StockCode"));
                // Both profit figures get a "%" appended to the raw text, so a missing key shows
                // just "%".
                viewHolder.tv_StockProfit.setText(item.optString("StockProfit")+"%");
                viewHolder.tv_AverageProfit.setText(item.optString("AverageProfit")+"%");
                viewHolder.tv_FromDate.setText(item.optString("FromDate"));
                viewHolder.tv_ToDate.setText(item.optString("ToDate"));
                viewHolder.tv_RegionDays.setText(item.optString("RegionDays"));
                // The "--" check must come first because "--" contains a minus: "-0.8" shows
                // "-0.8%" in green, "1.5" shows "1.5%" in red, and "--" shows "--" in dark grey.
                if (!"--".equals(item.optString("UpDownPer"))){
                    viewHolder.tv_UpDownPer.setText(item.optString("UpDownPer")+"%");
                    if(item.optString("UpDownPer").contains("-")){
                        viewHolder.tv_UpDownPer.setTextColor(Color.parseColor("#00d07e"));
                        viewHolder.tv_TradePrice.setTextColor(Color.parseColor("#00d07e"));
                    }else {
                        viewHolder.tv_UpDownPer.setTextColor(Color.parseColor("#FF5151"));
                        viewHolder.tv_TradePrice.setTextColor(Color.parseColor("#FF5151"));
                    }
                }else {
                    viewHolder.tv_UpDownPer.setText(item.optString("UpDownPer"));
                    viewHolder.tv_UpDownPer.setTextColor(Color.parseColor("#333333"));
                    viewHolder.tv_TradePrice.setTextColor(Color.parseColor("#333333"));
                }
                viewHolder.tv_TradePrice.setText(item.optString("TradePrice"));
                // The profit colours test only for a minus sign, with no "--" case, so "--" shows
                // as "--%" in green and an empty value shows "%" in red.
                if (item.optString("StockProfit").contains("-")){
                    viewHolder.tv_StockProfit.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    viewHolder.tv_StockProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                if (item.optString("AverageProfit").contains("-")){
                    viewHolder.tv_AverageProfit.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    viewHolder.tv_AverageProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                // Unlike the sibling adapter, the chart date comes from the row's ToDate rather
                // than today. The model otherwise matches: K-line type 1, CI type 5, child type 0.
                viewHolder.rl_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> kLineList = new ArrayList<>();
                        CharacteristicIndexModel kLineModel = new CharacteristicIndexModel();
                        kLineModel.setKLineType(1);
                        kLineModel.setCIType(5);//默认走势特征
                        SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMdd");
                        Date date = null;

                        try {
                            // ToDate is parsed and formatted again with the same eight-digit
                            // pattern. If it does not parse, for example "--" or an empty string,
                            // the ParseException is printed and setKLineDate is never called, but
                            // the jump still happens.
                            date = sdf.parse(item.optString("ToDate"));
                            kLineModel.setKLineDate(sdf.format(date));//最新的日期
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        kLineModel.setChildType(0);//默认子类型
                        kLineList.add(kLineModel);
                        KLineUntils.finishDetailActivities();
                        // The last argument is reportSource, read at click time, so
                        // setReportSource also affects rows that are already bound. pageSource is
                        // not passed here.
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, item.optString("StockCode"), item.optString("StockName"), "3", 1, KLineUntils.domainLevelSignal+1, gson.toJson(kLineList), reportSource);
                    }
                });
                // Same request as the rl_1 handler, so the header and the scrolling cells lead to
                // the same screen with the same arguments.
                viewHolder.tableContent.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> kLineList = new ArrayList<>();
                        CharacteristicIndexModel kLineModel = new CharacteristicIndexModel();
                        kLineModel.setKLineType(1);
                        kLineModel.setCIType(5);//默认走势特征
                        SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMdd");
                        Date date = null;
                        try {
                            date = sdf.parse(item.optString("ToDate"));
                            kLineModel.setKLineDate(sdf.format(date));//最新的日期
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        kLineModel.setChildType(0);//默认子类型
                        kLineList.add(kLineModel);
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, item.optString("StockCode"), item.optString("StockName"), "3", 1, KLineUntils.domainLevelSignal+1, gson.toJson(kLineList), reportSource);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes effect on the next click of any row, since the handlers read the field when they run.
     */
    public void  setReportSource(String source){
        reportSource = source;
    }
    public void  setPageSource(String source){
        pageSource = source;
    }
    private String pageSource;
    private String reportSource;

    /**
     * source is stored as pageSource and reportSource as reportSource. Only reportSource reaches
     * the jump call in bindItem.
     */
    public TableGroupContentWervikLevelS3Adapter(Context mContext, FragmentManager fragmentManager, String source, String reportSource) {
        super(R.layout.table_group_content_wervik_level_s3_item);
        this.context = mContext;
        this.gson = new Gson();
        pageSource = source;
        this.fragmentManager = fragmentManager;
        this.reportSource = reportSource;
    }

    /**
     * Looks up its child views once, when the holder is created. Every id must exist in the s3 row
     * layout, because bindItem writes to each of them except llContentRoot.
     */
    public static class ViewHolder extends BaseViewHolder {

        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;
        private TextView tvContentTitle;
        private TextView tv_code;
        private TableScrollView tableContent;
        private TextView tv_StockProfit;
        private TextView tv_AverageProfit;
        private TextView tv_FromDate;
        private TextView tv_ToDate;
        private TextView tv_RegionDays;
        private TextView tv_UpDownPer;
        private TextView tv_TradePrice;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llContentRoot = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            tvContentTitle = (TextView) itemView.findViewById(R.id.tv_content_title);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tableContent = (TableScrollView) itemView.findViewById(R.id.table_content);
            tv_StockProfit = (TextView) itemView.findViewById(R.id.tv_StockProfit);
            tv_AverageProfit = (TextView) itemView.findViewById(R.id.tv_AverageProfit);
            tv_FromDate = (TextView) itemView.findViewById(R.id.tv_FromDate);
            tv_ToDate = (TextView) itemView.findViewById(R.id.tv_ToDate);
            tv_RegionDays = (TextView) itemView.findViewById(R.id.tv_RegionDays);
            tv_UpDownPer = (TextView) itemView.findViewById(R.id.tv_UpDownPer);
            tv_TradePrice = (TextView) itemView.findViewById(R.id.tv_TradePrice);
        }
    }
}
