package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Landscape K-line fragment for minute periods. Live socket ticks arrive as positional JSON arrays
 * and are turned into updates of the price header and of the last bar in klineBeans.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Picks which block of array indices holds the current bar. Each block is date, open, high,
     * low, volume at five consecutive indices: 1 → 80–84, 5 → 86–90, 15 → 110–114, 30 → 116–120,
     * 60 → 122–126. Any other value makes incoming ticks do nothing.
     */
    private int period;
    private TextView headerText;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private ArrayList<KLineBean> klineBeans;
    private BarData barData;
    private RelativeLayout chartLayout;
    private Animation blinkAnimation;
    private RelativeLayout anchorLayout;
    private LineData lineData2;
    private WaveView kdjWaveView;
    private TextView kdjTabText;
    private ArrayList<Entry> entries;

    private ImageButton pulseButton;
    /**
     * Gates only the header refresh (blink, price, change, background, title). Bars are updated
     * from ticks whether or not this is set.
     */
    private boolean dataLoaded;

    /**
     * Handles one socket message. Any exception is logged and the rest of the tick is dropped,
     * including unparsable JSON, non-numeric fields and too few bars. Header changes made before
     * the failure stay on screen.
     */
    private void handleSocketMessage(String message) {
        // Both the last bar's date and its volume are read below, so nothing can be compared until
        // at least one bar is loaded.
        if (klineBeans.size() < 1) {
            return;
        }

        try {
            JSONArray array = new JSONArray(message);

            Log.v("TAG","getKLineBean_socket横屏分钟="+array);
            // Index 92 equal to "1" ends handling before any view or bar is touched.
            String symbolValue = array.optString(92);
            boolean isEven = "1".equals(symbolValue);
            if(isEven) return;
            // Both values are taken from the last bar before any update in this call, so every
            // comparison below uses the bar as it was.
            String openTime = klineBeans.get(klineBeans.size() - 1).getDate();
            // String.valueOf on a float can give exponent form: 1.5E7f becomes "1.5E7". That form
            // is converted so it can be compared as text with the feed's volume field.
            String oldVol = String.valueOf(klineBeans.get(klineBeans.size() - 1).getVolume());
            // 科学计数法转为普通数字
            if (oldVol.contains("e") || oldVol.contains("E")) {
                oldVol = myUntils.toPlainNumber(oldVol);
            }

            // The five branches differ only in the volume/date index block and, for period 5, the
            // neutral header color.
            if (period == 1) {
                String number = array.optString(60);
                // Index 60 must be exactly "0" and the period's volume field must not be exactly
                // "0". These are text comparisons, so "0.0" or a missing field ("") still passes
                // the volume test.
                if (number.equals("0") && !array.optString(84).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    // Header values come from fixed indices shared by all periods: 0 title, 4
                    // price, 5 change, 6 direction.
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        // Index 6 picks the sign and background. "0" gives "+" with #ea4444 and
                        // "1" gives "-" with #10b872. Anything else, including a missing field,
                        // gives no sign and #1c202f.
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }
                        priceView.setText(temp_sign + array.optString(4));
                        // "--" is shown as is, with no sign or "%". Otherwise "1.25" with
                        // direction "0" is shown as "+1.25%".
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }
                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));
                        // 标题变化
                        headerText.setText(array.optString(0));
                    }

                    // The bar is rebuilt only when the volume text differs from the stored one.
                    // Because this is a text match, a feed value "12345" against a stored 12345f
                    // ("12345.0") counts as changed and the bar is rebuilt.
                    if (!oldVol.equals(array.optString(84))) {
                        // Date, open, high, low and volume come from the 80–84 block. Close always
                        // comes from index 3 and turnover from index 16.
                        KLineBean bean = new KLineBean();
                        bean.setDate(array.optString(80));
                        // parseFloat throws on "" (what optString returns for a missing index).
                        // The catch below then drops the tick after the header has already
                        // changed.
                        bean.setOpen(Float.parseFloat(array.optString(81)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(82)));
                        bean.setLow(Float.parseFloat(array.optString(83)));
                        bean.setTurnover(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(84)));
                        // A bar built from a tick carries "0" for every MACD, KDJ, RSI and
                        // moving-average field and an empty remark.
                        bean.setMacdDif("0");
                        bean.setMacdDea("0");
                        bean.setMacdValue("0");
                        bean.setMacdSignal("0");
                        bean.setKdjK("0");
                        bean.setKdjD("0");
                        bean.setKdjJ("0");
                        bean.setKdjRsv("0");
                        bean.setRsi6("0");
                        bean.setRsi12("0");
                        bean.setMa5("0");
                        bean.setMa5Time("0");
                        bean.setMa10("0");
                        bean.setMa10Time("0");
                        bean.setMa20("0");
                        bean.setMa20Time("0");
                        bean.setMa30("0");
                        bean.setMa30Time("0");
                        bean.setMa60("0");
                        bean.setMa60Time("0");
                        bean.setVolMa5("0");
                        bean.setVolMa10("0");
                        bean.setVolMa20("0");
                        bean.setVolMa60("0");
                        bean.setTrend("0");
                        bean.setRemark("");
                        bean.setMarkFlag("0");
                        // Change percent and amount are stored as raw feed text, without the sign
                        // prefix used in the header.
                        bean.setChangePercent(array.optString(5));
                        bean.setChangeAmount(array.optString(4));

                        if (openTime.equals(array.optString(80))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(80))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(80))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 5) {
                String number = array.optString(60);
                // Same checks as period 1, with the volume at index 90.
                if (number.equals("0") && !array.optString(90).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";

                        } else {
                            // Only the 5-minute branch reads the isNight preference for the
                            // neutral color, choosing #1c202f at night and #8a8f99 otherwise. The
                            // other periods always use #1c202f.
                            if (sharedPreferences.getBoolean("isNight", false)) {
                                priceColor = "#1c202f";
                            } else {
                                priceColor = "#8a8f99";
                            }
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5)); // 涨跌幅
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%"); // 涨跌幅
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(90))) {
                        KLineBean bean = new KLineBean();
                        // Period 5 reads date, open, high, low and volume from 86–90. Close and
                        // turnover still come from 3 and 16.
                        bean.setDate(array.optString(86));
                        bean.setOpen(Float.parseFloat(array.optString(87)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(88)));
                        bean.setLow(Float.parseFloat(array.optString(89)));
                        bean.setTurnover(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(90)));
                        bean.setMacdDif("0");
                        bean.setMacdDea("0");
                        bean.setMacdValue("0");
                        bean.setMacdSignal("0");
                        bean.setKdjK("0");
                        bean.setKdjD("0");
                        bean.setKdjJ("0");
                        bean.setKdjRsv("0");
                        bean.setRsi6("0");
                        bean.setRsi12("0");
                        bean.setMa5("0");
                        bean.setMa5Time("0");
                        bean.setMa10("0");
                        bean.setMa10Time("0");
                        bean.setMa20("0");
                        bean.setMa20Time("0");
                        bean.setMa30("0");
                        bean.setMa30Time("0");
                        bean.setMa60("0");
                        bean.setMa60Time("0");
                        bean.setVolMa5("0");
                        bean.setVolMa10("0");
                        bean.setVolMa20("0");
                        bean.setVolMa60("0");
                        bean.setTrend("0");
                        bean.setRemark("");
                        bean.setMarkFlag("0");
                        bean.setChangePercent(array.optString(5));
                        bean.setChangeAmount(array.optString(4));
                        if (openTime.equals(array.optString(86))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(86))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(86))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 15) {
                String number = array.optString(60);
                // Same checks as period 1, with the volume at index 114.
                if (number.equals("0") && !array.optString(114).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(114))) {
                        KLineBean bean = new KLineBean();
                        // Period 15 block: 110–114.
                        bean.setDate(array.optString(110));
                        bean.setOpen(Float.parseFloat(array.optString(111)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(112)));
                        bean.setLow(Float.parseFloat(array.optString(113)));
                        bean.setTurnover(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(114)));
                        bean.setMacdDif("0");
                        bean.setMacdDea("0");
                        bean.setMacdValue("0");
                        bean.setMacdSignal("0");
                        bean.setKdjK("0");
                        bean.setKdjD("0");
                        bean.setKdjJ("0");
                        bean.setKdjRsv("0");
                        bean.setRsi6("0");
                        bean.setRsi12("0");
                        bean.setMa5("0");
                        bean.setMa5Time("0");
                        bean.setMa10("0");
                        bean.setMa10Time("0");
                        bean.setMa20("0");
                        bean.setMa20Time("0");
                        bean.setMa30("0");
                        bean.setMa30Time("0");
                        bean.setMa60("0");
                        bean.setMa60Time("0");
                        bean.setVolMa5("0");
                        bean.setVolMa10("0");
                        bean.setVolMa20("0");
                        bean.setVolMa60("0");
                        bean.setTrend("0");
                        bean.setRemark("");
                        bean.setMarkFlag("0");
                        bean.setChangePercent(array.optString(5));
                        bean.setChangeAmount(array.optString(4));

                        if (openTime.equals(array.optString(110))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(110))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(110))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 30) {
                String number = array.optString(60);
                // Same checks as period 1, with the volume at index 120.
                if (number.equals("0") && !array.optString(120).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }

                    if (!oldVol.equals(array.optString(120))) {
                        KLineBean bean = new KLineBean();
                        // Period 30 block: 116–120.
                        bean.setDate(array.optString(116));
                        bean.setOpen(Float.parseFloat(array.optString(117)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(118)));
                        bean.setLow(Float.parseFloat(array.optString(119)));
                        bean.setTurnover(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(120)));
                        bean.setMacdDif("0");
                        bean.setMacdDea("0");
                        bean.setMacdValue("0");
                        bean.setMacdSignal("0");
                        bean.setKdjK("0");
                        bean.setKdjD("0");
                        bean.setKdjJ("0");
                        bean.setKdjRsv("0");
                        bean.setRsi6("0");
                        bean.setRsi12("0");
                        bean.setMa5("0");
                        bean.setMa5Time("0");
                        bean.setMa10("0");
                        bean.setMa10Time("0");
                        bean.setMa20("0");
                        bean.setMa20Time("0");
                        bean.setMa30("0");
                        bean.setMa30Time("0");
                        bean.setMa60("0");
                        bean.setMa60Time("0");
                        bean.setVolMa5("0");
                        bean.setVolMa10("0");
                        bean.setVolMa20("0");
                        bean.setVolMa60("0");
                        bean.setTrend("0");
                        bean.setRemark("");
                        bean.setMarkFlag("0");
                        bean.setChangePercent(array.optString(5));
                        bean.setChangeAmount(array.optString(4));

                        if (openTime.equals(array.optString(116))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(116))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(116))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 60) {
                String number = array.optString(60);
                // Same checks as period 1, with the volume at index 126.
                if (number.equals("0") && !array.optString(126).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }

                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }
                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(126))) {
                        KLineBean bean = new KLineBean();
                        // Period 60 block: 122–126.
                        bean.setDate(array.optString(122));
                        bean.setOpen(Float.parseFloat(array.optString(123)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(124)));
                        bean.setLow(Float.parseFloat(array.optString(125)));
                        bean.setTurnover(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(126)));
                        bean.setMacdDif("0");
                        bean.setMacdDea("0");
                        bean.setMacdValue("0");
                        bean.setMacdSignal("0");
                        bean.setKdjK("0");
                        bean.setKdjD("0");
                        bean.setKdjJ("0");
                        bean.setKdjRsv("0");
                        bean.setRsi6("0");
                        bean.setRsi12("0");
                        bean.setMa5("0");
                        bean.setMa5Time("0");
                        bean.setMa10("0");
                        bean.setMa10Time("0");
                        bean.setMa20("0");
                        bean.setMa20Time("0");
                        bean.setMa30("0");
                        bean.setMa30Time("0");
                        bean.setMa60("0");
                        bean.setMa60Time("0");
                        bean.setVolMa5("0");
                        bean.setVolMa10("0");
                        bean.setVolMa20("0");
                        bean.setVolMa60("0");
                        bean.setTrend("0");
                        bean.setRemark("");
                        bean.setMarkFlag("0");
                        bean.setChangePercent(array.optString(5));
                        bean.setChangeAmount(array.optString(4));

                        if (openTime.equals(array.optString(122))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(122))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(122))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Only the message is logged, so a NumberFormatException here shows just the offending
            // text and not which index held it.
            Log.e("Kminute", "错误：" + e.getMessage());
        }
    }
}
