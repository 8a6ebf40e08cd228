/*
 * Binds a list of Remind2Model records to rows of item_remind2, one row per model, through
 * BaseAdapter. getView reuses row views through a Holder kept as the view tag, resets which
 * optional sections are visible, then picks the title, icon and extra sections from the remind
 * type string. Type "1" shows a k-line block with a Glide-loaded picture and HTML text, and type
 * "5" hands the model's JSON to bindReliabilityInfo, which fills the bottom panel and animates a
 * circular gauge through a Handler. Every row ends by setting its type tag background from the
 * color code and passing its description with a keyword color map to PartColorTextView. The
 * progress and handler fields belong to the whole adapter, not to one row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.Remind2Model;
import com.norlemex.illdvm.baijiacaifu.widget.CircularSeekBar;
import com.norlemex.illdvm.baijiacaifu.widget.PartColorTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Remind2Adapter extends BaseAdapter {

    /**
     * Held by reference as given; getCount reads its size on each call and getView indexes it by
     * position.
     */
    private List<Remind2Model> models;
    private Context context;
    /**
     * The value the gauge animation counts up from. It is one field for all rows and is never
     * reset, so the first animation starts at 10 and each later one starts where the last stopped.
     * It only goes up, so a row whose reliability is below it shows the bar at this value.
     */
    private int progress = 10;
    /**
     * Replaced by a new Handler each time a type "5" row is bound; the handler reposts its next
     * step through this field.
     */
    private Handler handler;

    public Remind2Adapter(List<Remind2Model> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per model; getItem and getItemId carry no data.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Inflation and view lookups run only when there is no view to recycle; otherwise the
        // holder saved as the tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind2, null);
            holder.titleText = convertView.findViewById(R.id.tv_shengsi);
            holder.timeText = convertView.findViewById(R.id.tv_shengsitime);
            holder.typeTag = convertView.findViewById(R.id.tv_shengsi2);
            holder.descText = convertView.findViewById(R.id.tv_shengsi3);
            holder.icon = convertView.findViewById(R.id.img_shengsi);
            holder.klineLayout = convertView.findViewById(R.id.klinebook2);
            holder.klineText = convertView.findViewById(R.id.klinebook_tv2);
            holder.klinePic = convertView.findViewById(R.id.klinebook_pic2);

            holder.bottomLayout = convertView.findViewById(R.id.rl_bottom2);
            holder.reliabilitySeekBar = convertView.findViewById(R.id.circleseekbar);
            holder.reliabilitySeekBar.invalidate();
            // A maximum of 100 matches the 0 to 100 range that the reliability icons below cover,
            // and setEnabled(false) marks the bar disabled.
            holder.reliabilitySeekBar.setMaxProgress(100);
            holder.reliabilitySeekBar.setEnabled(false);
            holder.riskIcon = convertView.findViewById(R.id.animation2);
            holder.profitIcon = convertView.findViewById(R.id.animation3);
            holder.reliabilityIcon = convertView.findViewById(R.id.animation4);

            holder.avatarLayout = convertView.findViewById(R.id.imageViewAvatar_1);
            holder.reliabilityText = convertView.findViewById(R.id.tv_in1);
            holder.reliabilityLabel = convertView.findViewById(R.id.tv_in1_1);
            holder.safeLevelText = convertView.findViewById(R.id.tv_in2);
            holder.safeLabel = convertView.findViewById(R.id.tv_in2_1);
            holder.profitLevelText = convertView.findViewById(R.id.tv_in3);
            holder.profitLabel = convertView.findViewById(R.id.tv_in3_1);

            // The else branch reads this tag back; a view without it yields a null holder, and the
            // holder != null check then skips binding.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (holder != null) {
            // Recycled views keep the state of their last row, so the optional sections are put
            // back to the default (plain description shown, no k-line block, no bottom panel)
            // before the type branch turns on what it needs.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.descText.setVisibility(View.VISIBLE);
            holder.klineLayout.setVisibility(View.GONE);
            // The type is compared as a string, and a null type throws here. Types not listed,
            // such as "2" or "8", set no title or icon, so a recycled row keeps the ones from its
            // previous model.
            if (models.get(position).getRemind_type().equals("1")){
                //k线宝典
                holder.titleText.setText("k线宝典");
                holder.icon.setImageResource(R.mipmap.img_buy_kline);
                holder.descText.setVisibility(View.GONE);
                holder.klineLayout.setVisibility(View.VISIBLE);
                // Glide loads the picture asynchronously into klinePic, with the request tied to
                // context.
                Glide.with(context).load(models.get(position).getBible_img()).into(holder.klinePic);
                // API 24 and above use the two-argument fromHtml with legacy mode; older levels
                // use the one-argument form after the markup is rewritten below.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    holder.klineText.setText(Html.fromHtml(models.get(position).getRemind_des(), Html.FROM_HTML_MODE_LEGACY));
                }else{
                    /*将 span 颜色样式改写为 font 标签*/
                    String tmp = models.get(position).getRemind_des();
                    // Trace: <span style="color:#ea4444;">up</span> becomes <font
                    // color="#ea4444;">up</span>, then <font color="#ea4444;">up</font>, then
                    // <font color="#ea4444">up</font>. The last replace changes every ;" in the
                    // text, not only the ones that came from span styles.
                    tmp = tmp.replace("<span style=\"color:", "<font color=\"");
                    tmp = tmp.replace("</span>", "</font>");
                    tmp = tmp.replace(";\"", "\"");
                    holder.klineText.setText(Html.fromHtml(tmp));
                }
            }else if (models.get(position).getRemind_type().equals("3")){
                //生死信号
                holder.titleText.setText("生死信号");
                holder.icon.setImageResource(R.mipmap.img_buy_life);
            }else if (models.get(position).getRemind_type().equals("4")){
                //八阵图
                holder.titleText.setText("八阵图");
                holder.icon.setImageResource(R.mipmap.img_buy_array);
            }else if (models.get(position).getRemind_type().equals("5")){
                //红色货币
                holder.titleText.setText("红色货币");
                holder.icon.setImageResource(R.mipmap.img_buy_currency);
                JSONObject json = models.get(position).getRemind_json();
                // Only type "5" fills the bottom panel; for all other types it stays hidden from
                // the reset above.
                bindReliabilityInfo(json, holder);
            }else if (models.get(position).getRemind_type().equals("6")){
                //中线信号
                holder.titleText.setText("中线信号");
                holder.icon.setImageResource(R.mipmap.img_buy_midline);
            }else if (models.get(position).getRemind_type().equals("7")){
                //短线信号
                holder.titleText.setText("短线信号");
                holder.icon.setImageResource(R.mipmap.img_buy_shortline);
            }else if (models.get(position).getRemind_type().equals("10")){
                //机会风险
                holder.titleText.setText("机会风险");
                holder.icon.setImageResource(R.mipmap.img_buy_risk);
            }else if (models.get(position).getRemind_type().equals("11")){
                //智能策略
                holder.titleText.setText("智能策略");
                holder.icon.setImageResource(R.mipmap.img_buy_rise);
            }
            Log.v("TAG", "155line=" + models.get(position).getRemind_type());

            // Type "1" maps color "0" to shengsi_shape3, "1" to shengsi_shape2 and "2" to
            // shengsi_shape, and any other code leaves the recycled background. Other types shift
            // the mapping: "0" gives shengsi_shape2, "1" gives shengsi_shape, and anything else
            // gives shengsi_shape3. A null color throws.
            if (models.get(position).getRemind_type().equals("1")){
                if (models.get(position).getColor().equals("0")) {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape3);
                } else if (models.get(position).getColor().equals("1")) {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape2);
                } else if (models.get(position).getColor().equals("2")) {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape);
                }
            }else {
                if (models.get(position).getColor().equals("0")) {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape2);
                } else if (models.get(position).getColor().equals("1")) {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape);
                } else {
                    holder.typeTag.setBackgroundResource(R.drawable.shengsi_shape3);
                }
            }
            // The tag shows the model's type name over the background chosen above.
            holder.typeTag.setText(models.get(position).getType_name());

            holder.timeText.setText(models.get(position).getRemind_time());
            // Plain text first; setPartText below passes the same text again with a keyword color
            // map and #333333 as the default color. For type "1" this view is hidden but is still
            // filled.
            holder.descText.setText(models.get(position).getRemind_des());
            String tmp;
            tmp = models.get(position).getRemind_des();
            // Only one map is passed. If the text holds one of the four compound phrases, just
            // those four keys go in, so 上升盘整 is never offered the separate 上升 (red) and 盘整 (blue)
            // keys of the large map. Other keywords in such a text, such as 生命, then have no
            // entry. A null description throws at contains.
            if (tmp.contains("上升盘整") || tmp.contains("下降盘整") || tmp.contains("强烈买入") || tmp.contains("强烈卖出")) {
                HashMap<String, Integer> colors = new HashMap<>();
                colors.put("上升盘整", Color.parseColor("#00abec"));
                colors.put("下降盘整", Color.parseColor("#00abec"));
                colors.put("强烈买入", Color.parseColor("#ea4444"));
                colors.put("强烈卖出", Color.parseColor("#2eba80"));
                holder.descText.setPartText(models.get(position).getRemind_des(), colors, Color.parseColor("#333333"));

            } else {
                // A new map is built on every bind. #ea4444 goes to keys such as 生命, 上升, 买入 and
                // 低点, and #2eba80 goes to their counterparts 死亡, 下降, 卖出 and 高点. #00abec is used
                // for 盘整 and 五日.
                HashMap<String, Integer> colors = new HashMap<>();
                colors.put("生命", Color.parseColor("#ea4444"));
                colors.put("死亡", Color.parseColor("#2eba80"));
                colors.put("上升", Color.parseColor("#ea4444"));
                colors.put("下降", Color.parseColor("#2eba80"));
                colors.put("增仓", Color.parseColor("#ea4444"));
                colors.put("减仓", Color.parseColor("#2eba80"));
                colors.put("获利机会", Color.parseColor("#ea4444"));
                // 获利机会 and 较高获利机会 are both keys with the same red, so whichever one matches, the
                // color is the same.
                colors.put("较高获利机会", Color.parseColor("#ea4444"));
                colors.put("较高风险", Color.parseColor("#2eba80"));

                colors.put("初赢阵", Color.parseColor("#ea4444"));
                colors.put("中赢阵", Color.parseColor("#ea4444"));
                colors.put("稳赢阵", Color.parseColor("#ea4444"));
                colors.put("大赢阵", Color.parseColor("#ea4444"));
                colors.put("超赢阵", Color.parseColor("#ea4444"));
                colors.put("激进阵", Color.parseColor("#ea4444"));
                colors.put("止赢阵", Color.parseColor("#2eba80"));
                colors.put("风险阵", Color.parseColor("#2eba80"));
                colors.put("高点", Color.parseColor("#2eba80"));
                colors.put("低点", Color.parseColor("#ea4444"));
                colors.put("五日", Color.parseColor("#00abec"));

                colors.put("上涨", Color.parseColor("#ea4444"));
                colors.put("盘整", Color.parseColor("#00abec"));
                colors.put("买入", Color.parseColor("#ea4444"));
                colors.put("卖出", Color.parseColor("#2eba80"));
                colors.put("天使", Color.parseColor("#ea4444"));
                colors.put("魔鬼", Color.parseColor("#2eba80"));

                colors.put("机会信号", Color.parseColor("#ea4444"));
                colors.put("风险信号", Color.parseColor("#2eba80"));
                colors.put("买入机会", Color.parseColor("#ea4444"));
                colors.put("下调风险", Color.parseColor("#2eba80"));
                holder.descText.setPartText(models.get(position).getRemind_des(), colors, Color.parseColor("#333333"));
            }
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag in getView. The fields for the k-line
     * block, the bottom panel and its gauge are looked up for every row, even when the row's type
     * keeps them hidden.
     */
    private class Holder {
        private TextView titleText, timeText, typeTag, klineText;
        private ImageView icon, klinePic;
        private LinearLayout klineLayout;
        PartColorTextView descText;
        LinearLayout bottomLayout;
        CircularSeekBar reliabilitySeekBar;
        private ImageView riskIcon, profitIcon, reliabilityIcon;

        RelativeLayout avatarLayout;
        TextView reliabilityText, reliabilityLabel, safeLevelText, safeLabel, profitLevelText, profitLabel;
    }

    /**
     * Reads the string fields color, SafeLevel, ProfitLevel and reliability. Any missing key or
     * non-integer reliability throws, which ends the method at that point and hides the panel.
     */
    private void bindReliabilityInfo(JSONObject json, Holder holder) {
        JSONObject reliabilityInfo = null;
        try {
            // A null json throws here and goes to the catch, which hides the panel again.
            Log.v("TAG", "initTeseData json7=" + json.toString());
            reliabilityInfo = json;
            // The panel is shown before any field is read, and the catch hides it again. After a
            // failure partway through, the icons already set stay on the recycled views.
            holder.bottomLayout.setVisibility(View.VISIBLE);

            holder.reliabilityLabel.setText("信度");
            // Color "1" picks the risk and loss labels and icon sets; any other string, including
            // "0", picks security and earnings. Level codes "0" to "8" map to image suffix 4n+1,
            // so "3" gives img_risk_13. A code outside that range leaves the icon from the
            // previous bind. getString is called again for every comparison.
            if ("1".equals(reliabilityInfo.getString("color"))) {
                holder.safeLabel.setText("风险");
                if ("0".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_1);
                }
                if ("1".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_5);
                }
                if ("2".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_9);
                }
                if ("3".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_13);
                }
                if ("4".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_17);
                }
                if ("5".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_21);
                }
                if ("6".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_25);
                }
                if ("7".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_29);
                }
                if ("8".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_risk_33);
                }

                holder.profitLabel.setText("损益");
                if ("0".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_1);
                }
                if ("1".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_5);
                }
                if ("2".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_9);
                }
                if ("3".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_13);
                }
                if ("4".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_17);
                }
                if ("5".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_21);
                }
                if ("6".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_25);
                }
                if ("7".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_29);
                }
                if ("8".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_loss_33);
                }

            } else {
                holder.safeLabel.setText("安全");
                // Same level mapping as the risk branch: SafeLevel "3" gives img_security_13, and
                // ProfitLevel "3" gives img_earnings_13.
                if ("0".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_1);
                }
                if ("1".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_5);
                }
                if ("2".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_9);
                }
                if ("3".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_13);
                }
                if ("4".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_17);
                }
                if ("5".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_21);
                }
                if ("6".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_25);
                }
                if ("7".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_29);
                }
                if ("8".equals(reliabilityInfo.getString("SafeLevel"))) {
                    holder.riskIcon.setImageResource(R.mipmap.img_security_33);
                }


                holder.profitLabel.setText("收益");
                if ("0".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_1);
                }
                if ("1".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_5);
                }
                if ("2".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_9);
                }
                if ("3".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_13);
                }
                if ("4".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_17);
                }
                if ("5".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_21);
                }
                if ("6".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_25);
                }
                if ("7".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_29);
                }
                if ("8".equals(reliabilityInfo.getString("ProfitLevel"))) {
                    holder.profitIcon.setImageResource(R.mipmap.img_earnings_33);
                }
            }

            // The text is set before parsing. A reliability like "37.5" makes parseInt throw, and
            // the panel is then hidden.
            holder.reliabilityText.setText(reliabilityInfo.getString("reliability"));
            final int reliability = Integer.parseInt(reliabilityInfo.getString("reliability"));
            // Buckets are 5 wide and include their upper bound. 0 gives reliability1, 1 to 5 give
            // reliability2, and so on up to 96 to 100, which give reliability21. For example, 37
            // falls in 35 < r <= 40 and gets reliability9. Negative values and values above 100
            // set no icon.
            if (reliability == 0) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability1);
            }
            if (reliability > 0 && reliability <= 5) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability2);
            }
            if (reliability > 5 && reliability <= 10) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability3);
            }
            if (reliability > 10 && reliability <= 15) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability4);
            }
            if (reliability > 15 && reliability <= 20) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability5);
            }
            if (reliability > 20 && reliability <= 25) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability6);
            }
            if (reliability > 25 && reliability <= 30) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability7);
            }
            if (reliability > 30 && reliability <= 35) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability8);
            }
            if (reliability > 35 && reliability <= 40) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability9);
            }
            if (reliability > 40 && reliability <= 45) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability10);
            }
            if (reliability > 45 && reliability <= 50) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability11);
            }
            if (reliability > 50 && reliability <= 55) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability12);
            }

            if (reliability > 55 && reliability <= 60) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability13);
            }
            if (reliability > 60 && reliability <= 65) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability14);
            }
            if (reliability > 65 && reliability <= 70) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability15);
            }
            if (reliability > 70 && reliability <= 75) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability16);
            }
            if (reliability > 75 && reliability <= 80) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability17);
            }
            if (reliability > 80 && reliability <= 85) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability18);
            }

            if (reliability > 85 && reliability <= 90) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability19);
            }
            if (reliability > 90 && reliability <= 95) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability20);
            }
            if (reliability > 95 && reliability <= 100) {
                holder.reliabilityIcon.setImageResource(R.mipmap.img_features_reliability21);
            }

            // 逐步把进度推进到信度值
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        if (progress < reliability) {
                            progress++;
                            holder.reliabilitySeekBar.setProgress(progress);
                            handler.sendEmptyMessageDelayed(1, 10);
                        }
                    }
                }
            };
            // Keeps the starting value at 0 or above, and the bar is drawn at that value before
            // the first step.
            progress = progress > 0 ? progress : 0;
            holder.reliabilitySeekBar.setProgress(progress);
            // The first step runs with no delay; each later step waits 10 ms.
            handler.sendEmptyMessage(1);
            // The raw level codes are shown as text next to the icons chosen from them.
            holder.safeLevelText.setText(reliabilityInfo.getString("SafeLevel"));
            holder.profitLevelText.setText(reliabilityInfo.getString("ProfitLevel"));

        } catch (Exception e) {
            // Any failure above ends up here, whether a JSONException from a missing key, a
            // NumberFormatException from reliability or a null json.
            Log.e("TAG", "bindReliabilityInfo json7 unreadable", e);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

}
