/*
 * Draws an indicator icon above a highlighted candle and sizes it by the index of the highlighted
 * data set. Built with a mode number, it finds the ImageView in the inflated layout. On every
 * highlight the chart calls refreshContent, which first resizes the image from the data set index
 * and then, in a switch on mode, picks an image from the candle's myEntryData. Modes 1 to 3 and 6
 * to 14 use the same value-to-icon mapping as myMarker_flysky_point, and this class adds icons for
 * mode 4 and a mode 16. When a field holds no recognized value the previous image is kept, except
 * in mode 16, where a null signal clears it.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_up extends MarkerView {
    ImageView markerImage;
    /**
     * Set once in the constructor; it selects the branch in refreshContent.
     */
    private int mode;
    Context context;
    public myMarker_up(Context context, int layoutResource, int mode) {
        super(context, layoutResource);
        markerImage=(ImageView) findViewById(R.id.img_markerUp);
        this.mode = mode;
        this.context = context;
    }
    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry must be a CandleEntry whose data is a myEntryData, or the casts throw
        // ClassCastException.
        CandleEntry ce = (CandleEntry) e;
        int highlightIndex=highlight.getDataSetIndex();
        // icon size shrinks as the data set index grows
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markerImage.getLayoutParams();
        // The cast above needs the image's parent in the layout to be a RelativeLayout. The
        // buckets are ten indices wide and do not overlap, so their order in this chain does not
        // matter and every int gets a size: below 35 is 21 dp, then 19, 17, 15, 12 and 9 dp, and
        // 85 or more is 5 dp. E.g. index 70 falls in 65..74 and gets 12 dp, and a negative index
        // gets 21 dp.
        if (highlightIndex>=55&&highlightIndex<65) {
            // Width and height get the same value, so the icon stays square; myUntils.dpToPx
            // converts the dp figure with this context.
            layoutParams.height=myUntils.dpToPx(context,15f);
            layoutParams.width=myUntils.dpToPx(context,15f);
        }else if (highlightIndex>=65&&highlightIndex<75) {
            layoutParams.height=myUntils.dpToPx(context,12f);
            layoutParams.width=myUntils.dpToPx(context,12f);
        }else if (highlightIndex>=75&&highlightIndex<85) {
            layoutParams.height=myUntils.dpToPx(context,9f);
            layoutParams.width=myUntils.dpToPx(context,9f);
        }else if (highlightIndex>=85) {
            layoutParams.height=myUntils.dpToPx(context,5f);
            layoutParams.width=myUntils.dpToPx(context,5f);
        }else  if (highlightIndex>=45&&highlightIndex<55) {
            layoutParams.height=myUntils.dpToPx(context,17f);
            layoutParams.width=myUntils.dpToPx(context,17f);
        }else if (highlightIndex>=35&&highlightIndex<45) {
            layoutParams.height=myUntils.dpToPx(context,19f);
            layoutParams.width=myUntils.dpToPx(context,19f);
        }else if (highlightIndex<35) {
            layoutParams.height=myUntils.dpToPx(context,21f);
            layoutParams.width=myUntils.dpToPx(context,21f);
        }
        // Setting the params again makes the view take the new size on its next layout; changing
        // the fields alone does not request one.
        markerImage.setLayoutParams(layoutParams);
        switch (mode){
            //主力钻石（加信号）
            case 1:
                // Reads only the first character, so the string must be non-null and non-empty;
                // "1" gives buy and "2" gives sell.
                if (!((myEntryData)(ce.getData())).getZhong().substring(0,1).equals("0")) {
                    if (((myEntryData)(ce.getData())).getZhong().substring(0,1).equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    } else if (((myEntryData)(ce.getData())).getZhong().substring(0,1).equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                    }
                }
                break;
            //超短钻石（加信号）
            case 2:
                // Null is tested before the first character is taken, so a missing code leaves the
                // image as it was.
                if (((myEntryData)(ce.getData())).getDuan()!=null&&!((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("0")) {
                    if (((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    } else if (((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                    }
                }
                break;
            //外汇血钻指标
            case 3:
                // With both RedH and RedL at 1, the high icon wins because it is tested first.
                if (((myEntryData)(ce.getData())).getRedH()==1) {
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_high);
                } else if (((myEntryData)(ce.getData())).getRedL()==1) {
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_low);
                }
                break;
            //一路飞仙
            case 4:
                System.out.println("getFlySky98ICON="+((myEntryData)(ce.getData())).getFlySky98ICON());
                // The literal sits on the left, so a null value matches no branch instead of
                // throwing: "37" is red, "36" green, "1" down and "2" up; e.g. "3" keeps the
                // previous image.
                if ("37".equals(((myEntryData)(ce.getData())).getFlySky98ICON())) {
                    markerImage.setImageResource(R.mipmap.ico_kline_fly_red);
                } else if ("36".equals(((myEntryData)(ce.getData())).getFlySky98ICON())) {
                    markerImage.setImageResource(R.mipmap.ico_kline_fly_green);
                }else if ("1".equals(((myEntryData)(ce.getData())).getFlySky98ICON())) {
                    markerImage.setImageResource(R.mipmap.ico_kline_fly_down);
                } else if ("2".equals(((myEntryData)(ce.getData())).getFlySky98ICON())) {
                    markerImage.setImageResource(R.mipmap.ico_kline_fly_up);
                }
                break;
            //生死分线
            case 6:
                if (((myEntryData)(ce.getData())).getLD()==1) {
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_life);
                } else if (((myEntryData)(ce.getData())).getLD()==2) {
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_death);
                }
                break;
            //八阵图
            case 7:
                // Recognized codes are 31 to 36 plus -31 and -32; 0 or any other value keeps the
                // last image.
                if(((myEntryData)(ce.getData())).getBzt()==31) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_chuying);
                else if(((myEntryData)(ce.getData())).getBzt()==32) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_zhongying);
                else if(((myEntryData)(ce.getData())).getBzt()==33) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_daying);
                else if(((myEntryData)(ce.getData())).getBzt()==34) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_wenying);
                else if(((myEntryData)(ce.getData())).getBzt()==35) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_chaoying);
                else if(((myEntryData)(ce.getData())).getBzt()==36) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_jijin);
                else if(((myEntryData)(ce.getData())).getBzt()==-31) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_zhiying);
                else if(((myEntryData)(ce.getData())).getBzt()==-32) markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_fengxian);
                break;
            //日内云图标
            case 8:
                // Modes 8, 10 and 11 each set their icon only when the flag equals 1.
                if (((myEntryData)(ce.getData())).getIntradayCloud()==1) {
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_panzhong);
                }
                break;
            case 10:
                if (((myEntryData)(ce.getData())).getZhangTing()==1) {
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_zhangting);
                }
                break;
            case 11:
                if (((myEntryData)(ce.getData())).getTouGu()==1) {
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_tougu);
                }
                break;
            //机会风险
            case 12:
                // Values other than 1 and 2 leave the image unchanged.
                if(((myEntryData)(ce.getData())).getOpportunityRisk()==1) {
                    //机会
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_jihui);
                } else if (((myEntryData)(ce.getData())).getOpportunityRisk()==2) {
                    //风险
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_fengxian);
                }
                break;
            //牛熊市火线指标及防身必备
            case 13:
                // Whole-string match: "2" gives bear and "1" gives bull; null and "0" are skipped.
                if (((myEntryData)(ce.getData())).getFire_bull()!=null&&!((myEntryData)(ce.getData())).getFire_bull().equals("0")) {
                    if (((myEntryData)(ce.getData())).getFire_bull().equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_bear);
                    } else if (((myEntryData)(ce.getData())).getFire_bull().equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_bull);
                    }
                }
                break;
            //回踩点
            case 14:
                // In this mode "2" gives the buy icon and "1" the sell icon.
                if (((myEntryData)(ce.getData())).getPush_back()!=null&&!((myEntryData)(ce.getData())).getPush_back().equals("0")) {
                    if (((myEntryData)(ce.getData())).getPush_back().equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    } else if (((myEntryData)(ce.getData())).getPush_back().equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                    }
                }
                break;
            //特色指标
            case 16:
                System.out.println("myMarker_up_CharacteristicIndex="+((myEntryData)(ce.getData())).getDoubleGoldSignal());
                // Mode 16 is the only branch that clears the image: a null signal removes it, "0"
                // and unknown strings keep the old one, and "2" and "1" pick the live and die
                // icons.
                if (((myEntryData)(ce.getData())).getDoubleGoldSignal()!=null) {
                    if (!((myEntryData)(ce.getData())).getDoubleGoldSignal().equals("0")) {
                        if (((myEntryData)(ce.getData())).getDoubleGoldSignal().equals("2")) {
                            markerImage.setImageResource(R.mipmap.img_landscape_catchcow_live);
                        } else if (((myEntryData)(ce.getData())).getDoubleGoldSignal().equals("1")) {
                            markerImage.setImageResource(R.mipmap.img_landscape_catchcow_die);
                        }
                    }
                }else{
                    markerImage.setImageBitmap(null);
                }
                break;
            // Modes 5, 9 and 15, any mode above 16 and any mode below 1 get only the resize done
            // above.
            default:
                break;
        }
    }
}
