/*
 * Binds one row of a grouped stock table whose value is a JSON object string. bindItem parses that
 * string, fills the ViewHolder's text views and colours the profit, level and region fields. It
 * then installs two click listeners that read the JSON object captured at bind time. Every click
 * path except one builds a one-element CharacteristicIndexModel list, serialises it with gson and
 * opens DiagnosisStockDetailActivity2 through JumpActivity, after calling
 * KLineUntils.finishDetailActivities. The exception is a table click at position 9 while the
 * region text contains "全部", which opens a dialog with the full RegionInfo instead.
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

public class TableGroupContentWervikLevelS5Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS5Adapter.ViewHolder> {

    /**
     * Set only by the three-argument constructor; the click handlers pass it to toggleEllipsize,
     * the dialog factory and JumpActivity.
     */
    Context context;
    /** 布局是否被展开 */
    Boolean expanded = false;
    /**
     * Created only by the three-argument constructor, so with the no-argument constructor it stays
     * null while the click handlers call toJson on it.
     */
    public Gson gson;
    /**
     * The click handlers read this field when a click fires, not when the row is bound, so a later
     * setSourceTag call also changes jumps from rows already on screen.
     */
    private String sourceTag;
    /**
     * Used only to show the RegionInfo dialog; the no-argument constructor leaves it null.
     */
    FragmentManager fragmentManager;

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Sets only the item layout and leaves context, gson and fragmentManager unset; the click
     * paths need the other constructor.
     */
    public TableGroupContentWervikLevelS5Adapter() {
        super(R.layout.table_group_content_wervik_level_s5_item);
    }

    public TableGroupContentWervikLevelS5Adapter(Context context, FragmentManager fragmentManager, String sourceTag) {
        super(R.layout.table_group_content_wervik_level_s5_item);
        this.context = context;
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

            // The value must be a JSON object string; anything else makes the JSONObject
            // constructor throw, which the catch at the end of this method handles.
            String value = tableContent.getValue();
            try {

                JSONObject jsonObject = new JSONObject(value);
                // optString returns an empty string for a missing key, so an absent field shows
                // blank text, and the two profit fields then show "%" alone.
                holder.tvContentTitle.setText(jsonObject.optString("StockName"));
                holder.tv_code.setText(jsonObject.optString("StockCode"));
                // The server value is shown as is with "%" appended, so "12.5" appears as "12.5%"
                // and no sign is added.
                holder.tv_MaxProfit.setText(jsonObject.optString("MaxProfit")+"%");
                holder.tv_AvgProfit.setText(jsonObject.optString("AvgProfit")+"%");
                holder.tv_PoolName.setText(jsonObject.optString("PoolName"));
                holder.tv_BuyDate.setText(jsonObject.optString("BuyDate"));
                holder.tv_BuyPrice.setText(jsonObject.optString("BuyPrice"));
                holder.tv_MaxProfitDays.setText(jsonObject.optString("MaxProfitDays"));
                holder.tv_LevelValue.setText(jsonObject.optString("LevelValue"));
                holder.tv_StarValue.setText(jsonObject.optString("StarValue"));
                holder.tv_RegionValue.setText(jsonObject.optString("RegionValue"));
                // The sign test is a substring check: "-3.2" turns green (#00d07e), while "5" or
                // an empty value turns red (#FF5151).
                if (jsonObject.optString("MaxProfit").contains("-")) {
                    holder.tv_MaxProfit.setTextColor(Color.parseColor("#00d07e"));
                } else {
                    holder.tv_MaxProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                if (jsonObject.optString("AvgProfit").contains("-")) {
                    holder.tv_AvgProfit.setTextColor(Color.parseColor("#00d07e"));
                } else {
                    holder.tv_AvgProfit.setTextColor(Color.parseColor("#FF5151"));
                }
                // Only the exact strings "2" (green) and "1" (red) pick a colour; any other value,
                // including a missing key, falls back to dark grey #333333.
                if ("2".equals(jsonObject.optString("LevelColor"))) {
                    holder.tv_LevelValue.setTextColor(Color.parseColor("#00d07e"));
                } else if ("1".equals(jsonObject.optString("LevelColor"))) {
                    holder.tv_LevelValue.setTextColor(Color.parseColor("#FF5151"));
                } else {
                    holder.tv_LevelValue.setTextColor(Color.parseColor("#333333"));
                }

                // Only "2" gives grey #FF888888; every other value, including a missing key, gives
                // red.
                if ("2".equals(jsonObject.optString("RegionColor"))) {
                    holder.tv_RegionValue.setTextColor(Color.parseColor("#FF888888"));
                } else  {
                    holder.tv_RegionValue.setTextColor(Color.parseColor("#FF5151"));
                }

                // This is one field shared by all rows, so it is reset to false on every bind to
                // make sure each toggleEllipsize call receives false.
                expanded = false;
                holder.tv_RegionInfo.setText(String.valueOf(jsonObject.optString("RegionInfo")));
                holder.tv_RegionInfo.setMaxLines(2);
                // The region text is limited to 2 lines and given the suffix " 全部" in colour
                // #1f8eff; the table click handler below tests the displayed text for that same
                // word.
                TextViewLinesUtils.toggleEllipsize(context, holder.tv_RegionInfo, 2,String.valueOf(jsonObject.optString("RegionInfo")), " 全部", Color.parseColor("#1f8eff"), expanded);

                // A tap on this area always jumps to the detail screen, whatever the table reports
                // as the click position.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                        CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                        ciModle.setKLineType(1);
                        ciModle.setCIType(5);
                        // Hyphens are stripped from BuyDate, so a value shaped yyyy-MM-dd becomes
                        // yyyyMMdd; a missing BuyDate gives an empty date.
                        ciModle.setKLineDate(jsonObject.optString("BuyDate").replace("-",""));

                        ciModle.setChildType(0);
                        ciModleList.add(ciModle);
                        // This is called before JumpActivity in every jump path of this adapter,
                        // and the same order is kept in all three places.
                        KLineUntils.finishDetailActivities();
                        // The literal arguments "3", 1 and domainLevelSignal + 1 are the same in
                        // every jump from this adapter; only code, name, the date inside the model
                        // and sourceTag vary by row.
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                                jsonObject.optString("StockCode"), jsonObject.optString("StockName"), "3",
                                1, KLineUntils.domainLevelSignal + 1,
                                gson.toJson(ciModleList),sourceTag);
                    }
                });


                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The value 9 is compared against TableScrollView's reported click
                        // position; any other position falls through to the plain jump in the
                        // outer else.
                        if (holder.tableContent.getClickPosition() == 9) {
                            // The test is against the rendered text, so a RegionInfo that itself
                            // contains "全部" also opens the dialog.
                            if (holder.tv_RegionInfo.getText().toString().contains("全部")) {
                                // The dialog receives the name, the code and the full unshortened
                                // RegionInfo along with "5". It cannot be dismissed by back or by
                                // an outside touch, and it is shown under the tag "PushSwitch".
                                ShowWervikLevelS4FragmentDialog mFragmentDialog = ShowWervikLevelS4FragmentDialog.newInstance(context,jsonObject.optString("StockName"),jsonObject.optString("StockCode"),jsonObject.optString("RegionInfo"),"5");
                                mFragmentDialog.setCancelable(false);
                                mFragmentDialog.setClickListener(new ShowWervikLevelS4FragmentDialog.btnClickListener() {
                                });
                                mFragmentDialog.show(fragmentManager, "PushSwitch");
                            } else {
                                // Same jump as the rl_1 listener, used when the region text does
                                // not contain the suffix word.
                                List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                                CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                                ciModle.setKLineType(1);
                                ciModle.setCIType(5);
                                ciModle.setKLineDate(jsonObject.optString("BuyDate").replace("-",""));

                                ciModle.setChildType(0);
                                ciModleList.add(ciModle);
                                KLineUntils.finishDetailActivities();
                                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                                        jsonObject.optString("StockCode"), jsonObject.optString("StockName"), "3",
                                        1, KLineUntils.domainLevelSignal + 1,
                                        gson.toJson(ciModleList),sourceTag);
                            }
                        } else {
                            // Any other click position takes the same jump, so only position 9 can
                            // open the dialog.
                            List<CharacteristicIndexModel> ciModleList = new ArrayList<>();
                            CharacteristicIndexModel ciModle = new CharacteristicIndexModel();
                            ciModle.setKLineType(1);
                            ciModle.setCIType(5);
                            ciModle.setKLineDate(jsonObject.optString("BuyDate").replace("-",""));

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
                // On a parse failure the views keep whatever they showed before, including any
                // click listeners from an earlier bind.
                e.printStackTrace();
            }
        }

    }

    /**
     * All views are looked up once, at construction; bindItem calls methods on these fields
     * without null checks, so the ids it uses must exist in
     * table_group_content_wervik_level_s5_item.
     */
    public static class ViewHolder extends BaseViewHolder {

        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;
        private TextView tvContentTitle;
        private TextView tv_code;
        private TableScrollView tableContent;

        private TextView tv_MaxProfit;
        private TextView tv_AvgProfit;
        private TextView tv_PoolName;
        private TextView tv_BuyDate;
        private TextView tv_BuyPrice;
        private TextView tv_MaxProfitDays;
        private TextView tv_LevelValue;
        private TextView tv_StarValue;
        private TextView tv_RegionValue;
        private TextView tv_RegionInfo;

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

            tv_MaxProfit = itemView.findViewById(R.id.tv_MaxProfit);
            tv_AvgProfit = itemView.findViewById(R.id.tv_AvgProfit);
            tv_PoolName = itemView.findViewById(R.id.tv_PoolName);
            tv_BuyDate = itemView.findViewById(R.id.tv_BuyDate);
            tv_BuyPrice = itemView.findViewById(R.id.tv_BuyPrice);
            tv_MaxProfitDays = itemView.findViewById(R.id.tv_MaxProfitDays);
            tv_LevelValue = itemView.findViewById(R.id.tv_LevelValue);
            tv_StarValue = itemView.findViewById(R.id.tv_StarValue);
            tv_RegionValue = itemView.findViewById(R.id.tv_RegionValue);
            tv_RegionInfo = itemView.findViewById(R.id.tv_RegionInfo);
        }


    }
}
