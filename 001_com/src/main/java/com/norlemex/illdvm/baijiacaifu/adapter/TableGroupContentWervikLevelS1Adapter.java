/*
 * Fills one row of a stock table from a JSON string: the stock's name, code, region tag, level,
 * star rating, price and change percent. Both the row header and the scrolling content open the
 * stock diagnosis detail screen when tapped. The constructor or the setters supply a color style,
 * a K-line date and a jump source. bindItem reads colorStyle while binding, but the click handlers
 * read kLineDate, jumpSource, context and gson only when tapped. The ViewHolder looks up its views
 * once from the layout given to the base adapter, and bindItem rewrites them on every bind.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableGroupContentWervikLevelS1Adapter extends BaseContentAdapter<TableGroupContentWervikLevelS1Adapter.ViewHolder> {
    /**
     * Used only to turn the one-element model list into JSON for the detail screen.
     */
    public Gson gson;
    Context context;
    FragmentManager fragmentManager;
    /**
     * "0" gives an orange level number and full-star images, and "1" gives blue ones. Any other
     * value, null included, sets neither, so the level text and star images keep whatever color
     * and image they held before.
     */
    private String colorStyle;
    /**
     * Read when a row is tapped, not when it is bound, so a later setKLineDate changes the date
     * sent by rows that are already on screen.
     */
    private String kLineDate;
    private String jumpSource;

    public TableGroupContentWervikLevelS1Adapter(Context context, FragmentManager fragmentManager, String colorStyle, String kLineDate, String jumpSource) {
        super(R.layout.table_group_content_wervik_level_s1_item);
        this.context = context;
        gson = new Gson();
        this.colorStyle = colorStyle;
        this.fragmentManager = fragmentManager;
        this.kLineDate = kLineDate;
        this.jumpSource = jumpSource;
    }


    /**
     * Leaves every field null. The click handlers use gson and context, so rows bound through this
     * instance rely on those being set some other way.
     */
    public TableGroupContentWervikLevelS1Adapter() {
        super(R.layout.table_group_content_wervik_level_s1_item);
    }


    public void setJumpSource(String jumpSource) {
        this.jumpSource = jumpSource;
    }

    /**
     * Takes effect on the next tap without rebinding, because the listeners read the field and do
     * not keep a copy.
     */
    public void setKLineDate(String kLineDate) {
        this.kLineDate = kLineDate;
    }

    /**
     * Only bindItem reads this, so rows that are already bound keep their old colors until they
     * are bound again.
     */
    public void setColorStyle(String colorStyle) {
        this.colorStyle = colorStyle;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, ITableContent item) {
        // holder is typed as ViewHolder, which extends BaseViewHolder, so this check is false only
        // when holder is null.
        if (holder instanceof BaseViewHolder) {
            String value = item.getValue();
            try {
                // If the value is not a valid JSON object, the catch below only logs the error.
                // The row then keeps the texts, colors and click listeners from its previous bind.
                JSONObject json = new JSONObject(value);
                holder.tvContentTitle.setText(json.optString("Symbol"));
                holder.tv_RegionValue.setText(json.optString("RegionValue"));
                holder.tv_code.setText(json.optString("StockCode"));
                holder.tv_3_1.setText(json.optString("LevelValue"));
                // The level is shown in two views. For LevelValue "3" and LevelName "A", tv_3_1
                // shows "3" and tv_3 shows "级（A）". A missing key shows as empty text, since
                // optString returns "".
                holder.tv_3.setText("级（" + json.optString("LevelName") + "）");
                // Only an exact match of "安全区" gets the first background. Any other text, or a
                // missing key, gets the second.
                if ("安全区".equals(json.optString("RegionValue"))) {
                    holder.tv_RegionValue.setBackgroundResource(R.drawable.wervik_level_s1_region_value_shape1);
                } else {
                    holder.tv_RegionValue.setBackgroundResource(R.drawable.wervik_level_s1_region_value_shape2);
                }
                // Sets the color and image of all eight stars whatever StarValue is. The
                // visibility block below then decides how many of them show.
                if ("0".equals(colorStyle)) {
                    holder.tv_3_1.setTextColor(Color.parseColor("#FF6600"));
                    holder.iv_1.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_2.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_3.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_4.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_5.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_6.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_7.setBackgroundResource(R.mipmap.ico_starfull);
                    holder.iv_8.setBackgroundResource(R.mipmap.ico_starfull);
                } else if ("1".equals(colorStyle)) {
                    holder.tv_3_1.setTextColor(Color.parseColor("#0099FF"));
                    holder.iv_1.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_2.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_3.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_4.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_5.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_6.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_7.setBackgroundResource(R.mipmap.ico_starblue);
                    holder.iv_8.setBackgroundResource(R.mipmap.ico_starblue);
                }
                // StarValue "1" to "8" selects how many stars show. For "1" to "4", ll_star2 is
                // hidden, so iv_5 to iv_8 are covered by their container and are not touched. Any
                // other value, including a missing key (optString gives ""), shows no stars.
                if ("1".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.GONE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.GONE);
                    holder.iv_3.setVisibility(View.GONE);
                    holder.iv_4.setVisibility(View.GONE);
                } else if ("2".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.GONE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.GONE);
                    holder.iv_4.setVisibility(View.GONE);
                } else if ("3".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.GONE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.GONE);
                } else if ("4".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.GONE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.VISIBLE);
                } else if ("5".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.VISIBLE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.VISIBLE);
                    holder.iv_5.setVisibility(View.VISIBLE);
                    holder.iv_6.setVisibility(View.GONE);
                    holder.iv_7.setVisibility(View.GONE);
                    holder.iv_8.setVisibility(View.GONE);
                } else if ("6".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.VISIBLE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.VISIBLE);
                    holder.iv_5.setVisibility(View.VISIBLE);
                    holder.iv_6.setVisibility(View.VISIBLE);
                    holder.iv_7.setVisibility(View.GONE);
                    holder.iv_8.setVisibility(View.GONE);
                } else if ("7".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.VISIBLE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.VISIBLE);
                    holder.iv_5.setVisibility(View.VISIBLE);
                    holder.iv_6.setVisibility(View.VISIBLE);
                    holder.iv_7.setVisibility(View.VISIBLE);
                    holder.iv_8.setVisibility(View.GONE);
                } else if ("8".equals(json.optString("StarValue"))) {
                    holder.ll_star1.setVisibility(View.VISIBLE);
                    holder.ll_star2.setVisibility(View.VISIBLE);
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    holder.iv_4.setVisibility(View.VISIBLE);
                    holder.iv_5.setVisibility(View.VISIBLE);
                    holder.iv_6.setVisibility(View.VISIBLE);
                    holder.iv_7.setVisibility(View.VISIBLE);
                    holder.iv_8.setVisibility(View.VISIBLE);
                } else {
                    // ll_star1 is not changed here, so it keeps its last visibility, but its four
                    // images are hidden.
                    holder.ll_star2.setVisibility(View.GONE);
                    holder.iv_1.setVisibility(View.GONE);
                    holder.iv_2.setVisibility(View.GONE);
                    holder.iv_3.setVisibility(View.GONE);
                    holder.iv_4.setVisibility(View.GONE);
                }
                // "--" is shown exactly as it is, in grey and with no "%". Any other value gets
                // "%" added and is colored by whether it contains a "-". For example, "-1.25"
                // shows "-1.25%" in green and "0.80" shows "0.80%" in red. The trade price takes
                // the same color.
                if (!"--".equals(json.optString("UpDownPer"))) {
                    holder.tv_UpDownPer.setText(json.optString("UpDownPer") + "%");
                    if (json.optString("UpDownPer").contains("-")) {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#00d07e"));
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#00d07e"));
                    } else {
                        holder.tv_UpDownPer.setTextColor(Color.parseColor("#FF5151"));
                        holder.tv_TradePrice.setTextColor(Color.parseColor("#FF5151"));
                    }
                } else {
                    holder.tv_UpDownPer.setText(json.optString("UpDownPer"));
                    holder.tv_UpDownPer.setTextColor(Color.parseColor("#333333"));
                    holder.tv_TradePrice.setTextColor(Color.parseColor("#333333"));
                }
                // The price text is set after the branches because its color depends on UpDownPer,
                // but its text does not.
                holder.tv_TradePrice.setText(json.optString("TradePrice"));
                // Each tap builds a new list holding one model, with K-line type 1, CI type 5,
                // child type 0 and the current kLineDate. It then calls finishDetailActivities and
                // opens DiagnosisStockDetailActivity2 with this row's code and symbol, the fixed
                // arguments, domainLevelSignal + 1, the list as JSON and jumpSource. The listener
                // keeps this bind's json object, and setting a listener on the next bind replaces
                // it.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<CharacteristicIndexModel> notificationDetilsKLineModels = new ArrayList<>();
                        CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                        characteristicIndexModel.setKLineType(1);
                        characteristicIndexModel.setCIType(5);
                        characteristicIndexModel.setKLineDate(kLineDate);
                        characteristicIndexModel.setChildType(0);
                        notificationDetilsKLineModels.add(characteristicIndexModel);
                        // Called before the jump, so it runs before the new detail screen is
                        // started.
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("StockCode"), json.optString("Symbol"), "3", 1, KLineUntils.domainLevelSignal + 1, gson.toJson(notificationDetilsKLineModels), jumpSource);
                    }
                });
                // Repeats the header's handler so that tapping the scrolling part opens the same
                // screen. If one handler changes, the other must change the same way.
                holder.tableContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<CharacteristicIndexModel> notificationDetilsKLineModels = new ArrayList<>();
                        CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                        characteristicIndexModel.setKLineType(1);
                        characteristicIndexModel.setCIType(5);
                        characteristicIndexModel.setKLineDate(kLineDate);
                        characteristicIndexModel.setChildType(0);
                        notificationDetilsKLineModels.add(characteristicIndexModel);
                        KLineUntils.finishDetailActivities();
                        JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, json.optString("StockCode"), json.optString("Symbol"), "3", 1, KLineUntils.domainLevelSignal + 1, gson.toJson(notificationDetilsKLineModels), jumpSource);
                    }
                });
            } catch (JSONException e) {
                // Parsing failures are only logged. No fallback text or default colors are
                // applied.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps references to the row's views, looked up once when the holder is created, so that each
     * bind only writes to them.
     */
    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llContentRoot;
        private RelativeLayout rl_1;
        private TextView tvContentTitle;
        private TextView tv_RegionValue;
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
         * Each cast expects the view with that id in table_group_content_wervik_level_s1_item to
         * be that type. If it is a different type, a ClassCastException is thrown when the holder
         * is built, before any bind happens.
         */
        private void initView(View v) {
            llContentRoot = v.findViewById(R.id.ll_content_root);
            rl_1 = v.findViewById(R.id.rl_1);
            tvContentTitle = (TextView) v.findViewById(R.id.tv_content_title);
            tv_RegionValue = (TextView) v.findViewById(R.id.tv_RegionValue);
            tv_code = (TextView) v.findViewById(R.id.tv_code);
            tableContent = (TableScrollView) v.findViewById(R.id.table_content);
            tv_3 = (TextView) v.findViewById(R.id.tv_3);
            tv_3_1 = (TextView) v.findViewById(R.id.tv_3_1);
            ll_star1 = (LinearLayout) v.findViewById(R.id.ll_star1);
            ll_star2 = (LinearLayout) v.findViewById(R.id.ll_star2);
            iv_1 = (ImageView) v.findViewById(R.id.iv_1);
            iv_2 = (ImageView) v.findViewById(R.id.iv_2);
            iv_3 = (ImageView) v.findViewById(R.id.iv_3);
            iv_4 = (ImageView) v.findViewById(R.id.iv_4);
            iv_5 = (ImageView) v.findViewById(R.id.iv_5);
            iv_6 = (ImageView) v.findViewById(R.id.iv_6);
            iv_7 = (ImageView) v.findViewById(R.id.iv_7);
            iv_8 = (ImageView) v.findViewById(R.id.iv_8);
            tv_UpDownPer = (TextView) v.findViewById(R.id.tv_UpDownPer);
            tv_TradePrice = (TextView) v.findViewById(R.id.tv_TradePrice);
        }
    }
}
