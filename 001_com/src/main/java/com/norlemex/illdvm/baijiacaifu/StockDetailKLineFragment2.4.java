package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that drives a stack of stock charts sharing one x index, and shows or hides the charge
 * remind and red-bag overlays when a characteristic is picked. The chart setup here builds the
 * RZRQ chart and mirrors its highlight onto the other charts.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    private CombinedChart rzrqChart;
    private XAxis rzrqXAxis;
    private YAxis rzrqYAxis;
    private RelativeLayout highlightPanel;
    private TextView priceText;
    private TextView dText;
    private ArrayList<String> xLabels;
    private int highlightedSeries;
    private BarDataSet volumeDataSet2;
    private CombinedData combinedData;
    private LineData lineData;
    private List<Integer> colorList;
    private int macdLong;
    private CombinedChart mainChart;
    private MyBarChartOfKLine volumeChart;
    private CombinedChart macdChart;
    private CombinedChart kdjChart;
    private CombinedChart qkChart;
    private CombinedChart zhfyChart;
    private int selectedIndex;
    private CombinedChart buySellChart;
    private RelativeLayout chargeRedbagLayout;
    private LinearLayout chargeRemindLayout;
    private MyBarChartOfKLine amountBarChart, minute30VolumeChart;
    /**
     * Last characteristic index handled by applyCharacteristic. Comparing against it tells a
     * repeat pick of the same index apart from a switch to a new one; every case in 1..16
     * overwrites it.
     */
    private int diagnosisFlag;
    private YAxis kdjYAxis;
    private XAxis macdXAxis;
    String detailTitle;
    private List<KLineCharacteristicIndex> characteristicIndexes3;

    /**
     * Applies characteristic 1..16 to the two overlays. Each index is gated by its own boolean
     * preference key; when that key is true, both overlays are hidden. Otherwise a switch to a new
     * index shows the remind layout (unless "is_view" is "1") and calls showCoverIfEnabled. A
     * repeat pick toggles each overlay: a visible one is hidden, a hidden one is shown again under
     * the same rules. Any other index falls through the switch with no effect, and diagnosisFlag
     * keeps its old value.
     */
    private void applyCharacteristic(int characteristicIndex) {
        if (xLabels == null) {
            // 数据尚未就绪，忽略本次调用
            return;
        }
        Log.v("TAG", "4939=" + characteristicIndex + "|preCharacteristicIndex=" + diagnosisFlag);
        boolean showCover = false;
        // Example: after index 3, picking 3 again with the remind visible hides it, and picking 3
        // once more shows it again. Picking 5 after 3 shows it at once (given "is_view" is not
        // "1"), calls showCoverIfEnabled and stores 5.
        switch (characteristicIndex) {
            case 1:
                // When "isZhong" is true, case 1 only hides both overlays. Cases 2 to 16 repeat
                // this block with their own key.
                if (!preferences.getBoolean("isZhong", false)) {
                    // A switch from another index: the remind layout follows "is_view" alone,
                    // whatever it showed before.
                    if (diagnosisFlag != 1) {
                        // "1".equals(...) stays false for a null result, and the default "0" keeps
                        // the remind visible until "is_view" is set to "1".
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Repeat pick of the same index: a visible remind is hidden. A hidden one
                        // is shown again only if "is_view" still allows it, so with "is_view" at
                        // "1" it stays hidden on every pick.
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The red-bag overlay follows the same switch-versus-repeat rule. Showing it
                    // is left to showCoverIfEnabled; it is never set visible directly here.
                    if (diagnosisFlag != 1) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    // With the gating preference set, both overlays are hidden on every pick,
                    // repeat or not.
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                // Stored in the hidden-overlay branch as well, so a later pick of the same index
                // counts as a repeat.
                diagnosisFlag = 1;
                break;
            case 2:
                // Case 2 is gated by "isDuan", with the same toggle as case 1.
                if (!preferences.getBoolean("isDuan", false)) {
                    if (diagnosisFlag != 2) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 2) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 2;
                break;
            case 3:
                // Case 3 is gated by "isRed".
                if (!preferences.getBoolean("isRed", false)) {
                    if (diagnosisFlag != 3) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 3) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 3;
                break;
            case 4:
                // Case 4 is gated by "isFlySky".
                if (!preferences.getBoolean("isFlySky", false)) {
                    System.out.println("preCharacteristicIndex=" + diagnosisFlag);
                    if (diagnosisFlag != 4) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 4) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 4;
                break;
            case 5:
                // Case 5 is gated by "isYu".
                if (!preferences.getBoolean("isYu", false)) {
                    if (diagnosisFlag != 5) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 5) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 5;
                break;
            case 6:
                // Case 6 differs from the others on a switch: the remind layout can appear only if
                // characteristicIndexes3 holds an entry whose getIndex() is 5 and that entry is
                // selected. The list must be set before this case runs.
                if (!preferences.getBoolean("isLd", false)) {
                    if (diagnosisFlag != 6) {
                        // Only the first entry with getIndex() == 5 is looked at.
                        for (int i = 0; i < characteristicIndexes3.size(); i++) {
                            if (characteristicIndexes3.get(i).getIndex() == 5) {
                                if (characteristicIndexes3.get(i).isSelected()) {
                                    if ("1".equals(preferences.getString("is_view", "0"))) {
                                        chargeRemindLayout.setVisibility(View.GONE);
                                    } else {
                                        chargeRemindLayout.setVisibility(View.VISIBLE);
                                    }
                                    showCover = true;
                                }
                                // The loop stops at that first match whether or not it is
                                // selected, so later duplicates with index 5 are ignored.
                                break;
                            }
                        }
                        // showCover stays false when no entry has index 5 or the match is not
                        // selected; then the remind is forced hidden. When it is true, the remind
                        // still obeys "is_view".
                        if (!showCover) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The red-bag overlay in case 6 does not depend on the list check above. It
                    // follows the same rule as the other cases.
                    if (diagnosisFlag != 6) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 6;
                break;
            case 7:
                // Case 7 is gated by "isBZT".
                if (!preferences.getBoolean("isBZT", false)) {
                    if (diagnosisFlag != 7) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 7) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 7;
                break;
            case 8:
                // Case 8 is gated by "isIntradayCloud".
                if (!preferences.getBoolean("isIntradayCloud", false)) {
                    if (diagnosisFlag != 8) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 8) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 8;
                break;
            case 9:
                // Case 9 is gated by "isMasterFinance".
                if (!preferences.getBoolean("isMasterFinance", false)) {
                    if (diagnosisFlag != 9) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 9) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 9;
                break;
            case 10:
                // Case 10 is gated by "isZhangTing".
                if (!preferences.getBoolean("isZhangTing", false)) {
                    if (diagnosisFlag != 10) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 10) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 10;
                break;
            case 11:
            // Case 11 is gated by "isTouGu".
            if (!preferences.getBoolean("isTouGu", false)) {
                if (diagnosisFlag != 11) {
                    if ("1".equals(preferences.getString("is_view", "0"))) {
                        chargeRemindLayout.setVisibility(View.GONE);
                    } else {
                        chargeRemindLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                        chargeRemindLayout.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (diagnosisFlag != 11) {
                    showCoverIfEnabled();
                } else {
                    if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                        chargeRedbagLayout.setVisibility(View.GONE);
                    } else {
                        showCoverIfEnabled();
                    }
                }
            } else {
                chargeRemindLayout.setVisibility(View.GONE);
                chargeRedbagLayout.setVisibility(View.GONE);
            }
            diagnosisFlag = 11;
            break;
            case 12:
                // Case 12 is gated by "isOpportunityRisk".
                if (!preferences.getBoolean("isOpportunityRisk", false)) {
                    if (diagnosisFlag != 12) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 12) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 12;
                break;
            case 13:
                // Case 13 is gated by "isFire_bull".
                if (!preferences.getBoolean("isFire_bull", false)) {
                    if (diagnosisFlag != 13) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 13) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 13;
                break;
            case 14:
                // Case 14 is gated by "isPush_back".
                if (!preferences.getBoolean("isPush_back", false)) {
                    if (diagnosisFlag != 14) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 14) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 14;
                break;
            case 15:
                // Case 15 is gated by "isTrend_Channel".
                if (!preferences.getBoolean("isTrend_Channel", false)) {
                    if (diagnosisFlag != 15) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 15) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 15;
                break;
            case 16:
                // Case 16 is gated by "isDouble_gold".
                if (!preferences.getBoolean("isDouble_gold", false)) {
                    if (diagnosisFlag != 16) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 16) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedbagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 16;
                break;
        }
    }

    /**
     * Sets up the RZRQ chart's look and wires its selection so a highlight here is mirrored on the
     * other charts. The view must contain R.id.aLinechart_RZRQ, or the calls that follow fail on a
     * null chart.
     */
    private void initRzrqChart(View view) {
        rzrqChart = view.findViewById(R.id.aLinechart_RZRQ);
        rzrqChart.setDrawBorders(true);
        rzrqChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
        // An empty description keeps description text from being drawn in the corner.
        rzrqChart.setDescription("");
        rzrqChart.setDragEnabled(true);
        // Only horizontal scaling is allowed, so the x range can line up with the other charts
        // while the y range stays fixed.
        rzrqChart.setScaleYEnabled(false);
        rzrqChart.setDoubleTapToZoomEnabled(false);

        // An empty no-data text leaves the chart blank instead of showing the library's
        // placeholder message before data arrives.
        rzrqChart.setNoDataText("");
        rzrqChart.getLegend().setEnabled(false);
        rzrqXAxis = rzrqChart.getXAxis();
        rzrqXAxis.setDrawLabels(true);
        rzrqXAxis.setDrawAxisLine(false);
        rzrqXAxis.setDrawGridLines(true);
        rzrqXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqXAxis.setTextColor(Color.parseColor("#858D93"));
        rzrqXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one x label and then skips 20. For example, labels appear at indexes 0, 21 and 42,
        // which keeps date labels from overlapping.
        rzrqXAxis.setLabelsToSkip(20);

        rzrqYAxis = rzrqChart.getAxisLeft();
        rzrqYAxis.setDrawGridLines(true);
        rzrqYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqYAxis.setDrawAxisLine(false);
        rzrqYAxis.setDrawLabels(true);
        rzrqYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        rzrqYAxis.setDrawLabels(true);
        // Y labels sit inside the plot area, so the chart needs no left margin and keeps the same
        // width as the charts stacked with it.
        rzrqYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly 3 y labels at even spacing, so the labels line up with the grid lines.
        rzrqYAxis.setLabelCount(3, true);
        YAxis rightAxis = rzrqChart.getAxisRight();
        // Only the left axis is used; the right axis is off so it draws no second scale.
        rightAxis.setEnabled(false);
        rzrqChart.setDragDecelerationEnabled(true);
        // Touch is turned off after the drag settings. The chart takes no taps or drags itself,
        // and the drag and deceleration settings only matter if touch is turned back on.
        rzrqChart.setTouchEnabled(false);
        rzrqChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                // Acts only if a highlight was recorded. Repeated deselects therefore do not clear
                // the other charts or refresh the top data again.
                if (preferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                    // commit() writes the flag at once, so code reading "HAVE_HIGHLIGHT" right
                    // after sees it cleared.
                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                    clearOtherHighlights(6);
                    updateDetailText(0, 2);
                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
                    // The highlight panel is hidden last, after the detail text and top data have
                    // been reset.
                    highlightPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The flag is written before the other charts are highlighted, so
                // onNothingSelected later knows a highlight is there to clear.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The same Highlight is handed to each chart, so all of them mark the same x index
                // as this chart.
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                // All four updates below take the entry's x index, which is its position in the
                // shared x range. A highlight on an index the other charts lack finds no entry
                // there.
                showHighlightMarkers(e.getXIndex(), h);
                updateHighlightedSeries(e.getXIndex(), 1);
                updateDetailText(e.getXIndex(), 1);
                showIndexInfoAt(e.getXIndex());
                // Records that an index value was picked, for code that reads "IndexValueSelected"
                // elsewhere.
                editor.putBoolean("IndexValueSelected", true).commit();
            }
        });

        // Returning false leaves the long press unconsumed, so this chart takes no action of its
        // own on it.
        rzrqChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }
}
