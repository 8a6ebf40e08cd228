/*
 * Binds one row of a stock table from a JSON string and sends taps either to a stock detail screen
 * or to a dialog with the full main business text. bindItem parses the row's value, fills the
 * ViewHolder's text views, and colors the rise/fall and profit fields by whether their text
 * contains a minus sign. It then sets two click listeners that capture that row's JSONObject. Both
 * listeners also read the adapter's kLineDate, pageTag, gson and fragmentManager, so a setter
 * change is seen by the next tap, even on rows bound earlier.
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

public class TableGroupContentWervikLevelS4Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS4Adapter.ViewHolder> {

    /**
     * Used for the detail-screen jump, the ellipsize helper and the dialog; only the four-argument
     * constructor sets it.
     */
    Context context;
    /**
     * Passed to toggleEllipsize as the expanded flag; bindItem resets it to false for every row,
     * so each newly bound row starts collapsed.
     */
    Boolean expanded = false;//默认折叠
    // 在Adapter类中定义一个Gson对象
    public Gson gson;
    /**
     * Needed to show the main business dialog; it stays null under the no-argument constructor.
     */
    FragmentManager fragmentManager;
    /**
     * k线日期
     */
    private String kLineDate;
    /**
     * Forwarded unchanged as the last argument of every detail-screen jump from this adapter.
     */
    private String pageTag;

    /**
     * Sets only the layout, leaving context, gson and fragmentManager null, so the click handlers
     * need the four-argument constructor.
     */
    public TableGroupContentWervikLevelS4Adapter() {
        super(R.layout.table_group_content_wervik_level_s4_item);
    }

    public void setKLineDate(String kLineDate) {
        this.kLineDate = kLineDate;
    }

    public void setPageTag(String pageTag){this.pageTag = pageTag;}

    /**
     * Builds the one Gson instance that the click handlers share to serialize the
     * characteristic-index list.
     */
    public TableGroupContentWervikLevelS4Adapter(Context context, String kLineDate, FragmentManager fragmentManager,String pageTag) {
        super(R.layout.table_group_content_wervik_level_s4_item);
        this.context = context;
        this.kLineDate = kLineDate;
        this.gson = new Gson();
        this.fragmentManager = fragmentManager;
        this.pageTag = pageTag;
    }

    /**
     * The JSONObject constructor is the only call here that can throw; the optString reads return
     * an empty string for a missing key, so a missing "RealProfit" shows as just "%".
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, ITableContent item) {
        if (holder instanceof BaseViewHolder) {
            String content = item.getValue();
            try {
                JSONObject json = new JSONObject(content);
                holder.tvContentTitle.setText(json.optString("StockName"));
                holder.tv_code.setText(json.optString("StockCode"));
                holder.tv_KindName.setText(json.optString("KindName"));
                // RealProfit always gets a "%" suffix; its color is set further down, after
                // UpDownPer and TradePrice.
                holder.tv_RealProfit.setText(json.optString("RealProfit") + "%");

                holder.tv_BuyDate.setText(json.optString("BuyDate"));

                // A "--" UpDownPer is shown as-is without "%", and both it and TradePrice get the
                // neutral color.
                if (!"--".equals(json.optString("UpDownPer"))){
                    holder.tv_UpDownPer.setText(json.optString("UpDownPer") + "%");
                    // Any minus sign in the text selects the first color: "-1.25" gives the first
                    // color, "3.40" gives the second, applied to both UpDownPer and TradePrice.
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

                // Same minus-sign test for RealProfit, which has no "--" case, so a "--" value
                // also contains "-" and takes the first color.
                if (json.optString("RealProfit").contains("-")){
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#00d07e"));
                }else {
                    holder.tv_RealProfit.setTextColor(Color.parseColor("#FF5151"));
                }


                // Limits the main business text to two lines; toggleEllipsize gets the same limit,
                // the full text and " 全部" as the suffix, and it is that suffix text the table
                // click later checks for.
                expanded = false;
                holder.tv_MainBusiness.setText(String.valueOf(json.optString("MainBusiness")));
                holder.tv_MainBusiness.setMaxLines(2);
                TextViewLinesUtils.toggleEllipsize(context, holder.tv_MainBusiness, 2, String.valueOf(json.optString("MainBusiness")), " 全部", Color.parseColor("#1f8eff"), expanded);

                // Tapping the name/code area always opens the detail screen for this row's
                // StockCode and StockName.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                        CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                        characteristicIndexModel.setKLineType(1);
                        characteristicIndexModel.setCIType(5);
                        // The model carries the adapter's kLineDate, read when the tap happens,
                        // together with fixed type values, and it is wrapped in a one-element list
                        // before Gson serializes it.
                        characteristicIndexModel.setKLineDate(kLineDate);
                        characteristicIndexModel.setChildType(0);
                        characteristicIndexModelList.add(characteristicIndexModel);
                        KLineUntils.finishDetailActivities();
                        // finishDetailActivities runs before each jump; the "3", 1 and
                        // domainLevelSignal + 1 arguments are fixed for every jump in this
                        // adapter.
                        JumpActivity.JumpDiagnosisStockDetailActivity(context,
                                DiagnosisStockDetailActivity2.class,json.optString("StockCode"),
                                json.optString("StockName"),
                                "3",
                                1,
                                KLineUntils.domainLevelSignal + 1,
                                gson.toJson(characteristicIndexModelList),
                                pageTag
                        );
                    }
                });


                // Table taps branch on the column index the TableScrollView reports.
                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickPosition = holder.tableContent.getClickPosition();
                        if (clickPosition == 2) {
                            // The dialog opens only when the displayed main business text contains
                            // "全部", which is the suffix given to toggleEllipsize; if the business
                            // text itself contains that word, the dialog opens too.
                            if (holder.tv_MainBusiness.getText().toString().contains("全部")) {
                                ShowWervikLevelS4FragmentDialog showWervikLevelS4FragmentDialog = ShowWervikLevelS4FragmentDialog.newInstance(
                                        context,
                                        json.optString("StockName"),
                                        json.optString("StockCode"),
                                        json.optString("MainBusiness"),
                                        "4"
                                );
                                // The dialog cannot be dismissed by cancel; its listener is an
                                // empty anonymous implementation.
                                showWervikLevelS4FragmentDialog.setCancelable(false);
                                showWervikLevelS4FragmentDialog.setClickListener(new ShowWervikLevelS4FragmentDialog.btnClickListener() {
                                });
                                // Shown with the tag "PushSwitch" through the adapter's
                                // fragmentManager.
                                showWervikLevelS4FragmentDialog.show(fragmentManager, "PushSwitch");
                            } else {
                                // Without the suffix, column 2 behaves like any other column and
                                // jumps to the detail screen with the same arguments.
                                List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                                characteristicIndexModel.setKLineType(1);
                                characteristicIndexModel.setCIType(5);
                                characteristicIndexModel.setKLineDate(kLineDate);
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
                                        pageTag
                                );
                            }
                        } else {
                            List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                            CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                            characteristicIndexModel.setKLineType(1);
                            characteristicIndexModel.setCIType(5);
                            characteristicIndexModel.setKLineDate(kLineDate);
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
                                    pageTag
                            );
                        }

                    }
                });
            } catch (JSONException e) {
                // Only an unparsable row string reaches here, so none of the row's views or
                // listeners are updated by this bind.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up each child view once at construction so that bindItem only sets text, color and
     * listeners.
     */
    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llContentRoot;//行线性布局
        private RelativeLayout rl_1;
        private TextView tvContentTitle;//股票名称
        private TextView tv_code;//股票代码
        private TableScrollView tableContent;//数据列表

        private TextView tv_KindName;//回吐状态
        private TextView tv_RealProfit;//当前盈亏率
        private TextView tv_BuyDate;
        private TextView tv_MainBusiness;//主营业务
        private TextView tv_UpDownPer;//今收盘涨幅
        private TextView tv_TradePrice;//今收盘价

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Every ID must exist in the row layout; a missing one leaves its field null and bindItem
         * fails when it writes to it.
         */
        private void initView(View view) {
            llContentRoot = view.findViewById(R.id.ll_content_root);//行线性布局
            rl_1 = view.findViewById(R.id.rl_1);
            tvContentTitle = view.findViewById(R.id.tv_content_title);//股票名称
            tv_code = view.findViewById(R.id.tv_code);//股票代码
            tableContent = view.findViewById(R.id.table_content);
            tv_KindName = view.findViewById(R.id.tv_KindName);//回吐状态
            tv_RealProfit = view.findViewById(R.id.tv_RealProfit);//当前盈亏率
            tv_BuyDate = view.findViewById(R.id.tv_BuyDate);
            tv_MainBusiness = view.findViewById(R.id.tv_MainBusiness);//主营业务
            tv_UpDownPer = view.findViewById(R.id.tv_UpDownPer);//今收盘涨幅
            tv_TradePrice = view.findViewById(R.id.tv_TradePrice);//今收盘价

        }
    }
}
