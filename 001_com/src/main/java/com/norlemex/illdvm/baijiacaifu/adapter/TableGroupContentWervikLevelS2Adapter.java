/*
 * Binds one row of a stock table from a JSON string and opens a stock detail screen when the row
 * is tapped. bindItem parses the row's text into a JSONObject and fills the title, code, report
 * time and level texts. It sets an eight-star rating from StarValue and colours the price change
 * by its sign. It then puts the same click handler on the row header (rl_1) and on the scrolling
 * cell area (tableContent). Each click builds a one-entry chart request dated today, calls
 * KLineUntils.finishDetailActivities, and then hands the request and pageSource to JumpActivity.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentWervikLevelS2Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS2Adapter.ViewHolder> {
    /**
     * context, gson and fragmentManager are assigned only by the three-argument constructor; the
     * click handlers read context and gson when the click happens, not when the row is bound.
     */
    Context context;
    public Gson gson;
    FragmentManager fragmentManager;

    /**
     * Passes only the row layout to the base adapter and assigns none of the fields, while the
     * click handlers set up in bindItem read context, gson and pageSource.
     */
    public TableGroupContentWervikLevelS2Adapter() {
        super(R.layout.table_group_content_wervik_level_s2_item);
    }

    /**
     * Rewrites every view and listener on each call, so a holder reused for another row shows only
     * the new row's data unless parsing fails.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, ITableContent content) {
        if (viewHolder instanceof BaseViewHolder) {
            // The row value must be the text of one JSON object; anything else throws
            // JSONException and goes straight to the catch below. Missing keys read through
            // optString come back as an empty string.
            String itemStr = content.getValue();
            try {
                JSONObject item = new JSONObject(itemStr);
                viewHolder.tvContentTitle.setText(item.optString("Symbol"));
                viewHolder.tv_ReportTime.setText(item.optString("ReportTime"));
                viewHolder.tv_code.setText(item.optString("StockCode"));
                viewHolder.tv_3_1.setText(item.optString("LevelValue"));
                // The level name is wrapped in full-width brackets after the character 级, so a
                // LevelName of "X" shows as 级（X）.
                viewHolder.tv_3.setText("级（"+item.optString("LevelName")+"）");
                viewHolder.tv_3_1.setTextColor(Color.parseColor("#FF6600"));
                // All eight star images get the full-star icon on every bind, so the branches
                // below only change which ones are visible.
                viewHolder.iv_1.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_2.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_3.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_4.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_5.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_6.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_7.setBackgroundResource(R.mipmap.ico_starfull);
                viewHolder.iv_8.setBackgroundResource(R.mipmap.ico_starfull);
                // StarValue "1" to "4" shows ll_star1 only, with iv_1..iv_4 shown up to the count.
                // "5" to "8" also shows ll_star2 and counts on through iv_5..iv_8. For example,
                // "6" shows iv_1..iv_6 and hides iv_7 and iv_8. Any other value, including an
                // empty or missing one, shows no stars.
                if ("1".equals(item.optString("StarValue"))){
                    // The "1" to "4" branches hide ll_star2 as a whole, so iv_5 to iv_8 are hidden
                    // with their container and keep whatever visibility an earlier bind gave them.
                    // The "5" to "8" branches set all eight.
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.GONE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.GONE);
                    viewHolder.iv_3.setVisibility(View.GONE);
                    viewHolder.iv_4.setVisibility(View.GONE);
                }else if ("2".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.GONE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.GONE);
                    viewHolder.iv_4.setVisibility(View.GONE);
                }else if ("3".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.GONE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.GONE);
                }else if ("4".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.GONE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.VISIBLE);
                }else if ("5".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.VISIBLE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.VISIBLE);
                    viewHolder.iv_5.setVisibility(View.VISIBLE);
                    viewHolder.iv_6.setVisibility(View.GONE);
                    viewHolder.iv_7.setVisibility(View.GONE);
                    viewHolder.iv_8.setVisibility(View.GONE);
                }else if ("6".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.VISIBLE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.VISIBLE);
                    viewHolder.iv_5.setVisibility(View.VISIBLE);
                    viewHolder.iv_6.setVisibility(View.VISIBLE);
                    viewHolder.iv_7.setVisibility(View.GONE);
                    viewHolder.iv_8.setVisibility(View.GONE);
                }else if ("7".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.VISIBLE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.VISIBLE);
                    viewHolder.iv_5.setVisibility(View.VISIBLE);
                    viewHolder.iv_6.setVisibility(View.VISIBLE);
                    viewHolder.iv_7.setVisibility(View.VISIBLE);
                    viewHolder.iv_8.setVisibility(View.GONE);
                }else if ("8".equals(item.optString("StarValue"))){
                    viewHolder.ll_star1.setVisibility(View.VISIBLE);
                    viewHolder.ll_star2.setVisibility(View.VISIBLE);
                    viewHolder.iv_1.setVisibility(View.VISIBLE);
                    viewHolder.iv_2.setVisibility(View.VISIBLE);
                    viewHolder.iv_3.setVisibility(View.VISIBLE);
                    viewHolder.iv_4.setVisibility(View.VISIBLE);
                    viewHolder.iv_5.setVisibility(View.VISIBLE);
                    viewHolder.iv_6.setVisibility(View.VISIBLE);
                    viewHolder.iv_7.setVisibility(View.VISIBLE);
                    viewHolder.iv_8.setVisibility(View.VISIBLE);
                } else {
                    // ll_star1 is left as an earlier bind set it here, but with iv_1 to iv_4 gone
                    // and ll_star2 gone, no star image is shown.
                    viewHolder.ll_star2.setVisibility(View.GONE);
                    viewHolder.iv_1.setVisibility(View.GONE);
                    viewHolder.iv_2.setVisibility(View.GONE);
                    viewHolder.iv_3.setVisibility(View.GONE);
                    viewHolder.iv_4.setVisibility(View.GONE);
                }
                // The "--" test must come before the minus test, because "--" itself contains a
                // minus. For example, "-1.25" shows "-1.25%" in green, "2.3" shows "2.3%" in red,
                // and "--" shows "--" in dark grey. A missing value shows "%" in red.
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
                // The price text is shown as given; its colour was already chosen above from the
                // sign of UpDownPer.
                viewHolder.tv_TradePrice.setText(item.optString("TradePrice"));
                // A new handler replaces the old one on each bind and captures this row's parsed
                // item, so a click always uses the data of the row last bound to this holder.
                viewHolder.rl_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The request list always holds one model: K-line type 1, CI type 5 and
                        // child type 0, dated today. gson serialises it as a one-element JSON
                        // array for the jump call.
                        List<CharacteristicIndexModel> kLineList = new ArrayList<>();
                        CharacteristicIndexModel kLineModel = new CharacteristicIndexModel();
                        kLineModel.setKLineType(1);
                        kLineModel.setCIType(5);//默认走势特征
                        Date date = new Date();
                        // The date is today in the device's default time zone and locale, written
                        // as eight digits: year, month, day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String endDate = format.format(date);
                        kLineModel.setKLineDate(endDate);//最新的日期
                        kLineModel.setChildType(0);//默认子类型
                        kLineList.add(kLineModel);
                        // domainLevelSignal is read after this call, so any change the call makes to it is
                        // included in the index passed on.
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, item.optString("StockCode"), item.optString("Symbol"), "3", 1, KLineUntils.domainLevelSignal+1, gson.toJson(kLineList), pageSource);
                    }
                });
                // Same request as the rl_1 handler, so a tap on either the header or the scrolling
                // cells opens the same detail screen with the same arguments.
                viewHolder.tableContent.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> kLineList = new ArrayList<>();
                        CharacteristicIndexModel kLineModel = new CharacteristicIndexModel();
                        kLineModel.setKLineType(1);
                        kLineModel.setCIType(5);//默认走势特征
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        String endDate = format.format(date);
                        kLineModel.setKLineDate(endDate);//最新的日期
                        kLineModel.setChildType(0);//默认子类型
                        kLineList.add(kLineModel);
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, item.optString("StockCode"), item.optString("Symbol"), "3", 1, KLineUntils.domainLevelSignal+1, gson.toJson(kLineList), pageSource);
                    }
                });
            } catch (JSONException e) {
                // On bad JSON only the stack trace is printed. The holder keeps the texts, colours
                // and click handlers from its previous bind.
                e.printStackTrace();
            }
        }
    }

    /**
     * pageSource is read inside the click handlers, so a value set here also applies to rows that
     * are already bound.
     */
    public void  setPageSource(String source){
        pageSource = source;
    }
    private String pageSource;

    /**
     * The only constructor that sets context, gson and fragmentManager; source becomes the
     * pageSource passed on with each jump.
     */
    public TableGroupContentWervikLevelS2Adapter(Context mContext, FragmentManager fragmentManager, String source) {
        super(R.layout.table_group_content_wervik_level_s2_item);
        this.context = mContext;
        this.gson = new Gson();
        this.fragmentManager = fragmentManager;
        pageSource = source;
    }

    /**
     * Looks up its child views once, when the holder is created, so bindItem only writes to them.
     * Every id looked up must exist in the row layout.
     */
    public static class ViewHolder extends BaseViewHolder {

        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;
        private TextView tvContentTitle;
        private TextView tv_ReportTime;
        private TextView tv_code;
        private TableScrollView tableContent;
        private TextView tv_3;
        private TextView tv_3_1;
        private LinearLayout ll_star1;
        private LinearLayout ll_star2;
        private ImageView iv_1;
        private ImageView iv_2;
        private ImageView iv_3;
        private ImageView iv_4;
        private ImageView iv_5;
        private ImageView iv_6;
        private ImageView iv_7;
        private ImageView iv_8;
        private TextView tv_UpDownPer;
        private TextView tv_TradePrice;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * findViewById returns null for an id that is not in the inflated layout, and bindItem
         * would then throw a NullPointerException that its JSONException catch does not handle.
         */
        private void initView(View itemView) {
            llContentRoot = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            tvContentTitle = (TextView) itemView.findViewById(R.id.tv_content_title);
            tv_ReportTime = (TextView) itemView.findViewById(R.id.tv_ReportTime);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tableContent = (TableScrollView) itemView.findViewById(R.id.table_content);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            tv_3_1 = (TextView) itemView.findViewById(R.id.tv_3_1);
            ll_star1 = itemView.findViewById(R.id.ll_star1);
            ll_star2 = itemView.findViewById(R.id.ll_star2);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_3 = itemView.findViewById(R.id.iv_3);
            iv_4 = itemView.findViewById(R.id.iv_4);
            iv_5 = itemView.findViewById(R.id.iv_5);
            iv_6 = itemView.findViewById(R.id.iv_6);
            iv_7 = itemView.findViewById(R.id.iv_7);
            iv_8 = itemView.findViewById(R.id.iv_8);
            tv_UpDownPer = (TextView) itemView.findViewById(R.id.tv_UpDownPer);
            tv_TradePrice = (TextView) itemView.findViewById(R.id.tv_TradePrice);
        }
    }
}
