/*
 * Picks the icon an MPAndroidChart marker shows above a highlighted candle, according to the
 * indicator number the marker was built with. The constructor stores that number and finds the
 * ImageView in the inflated layout. On each highlight the chart calls refreshContent with the
 * entry, then draws the view shifted by the two offset methods. refreshContent reads the candle's
 * attached myEntryData and sets the image only when that indicator's field holds a recognized
 * value, so any other value keeps the image left by the previous highlight. Indicator numbers
 * without a case, such as 5 or 9, change nothing.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_flysky_point extends MarkerView {
    ImageView markerImage;
    Context context;
    /**
     * Indicator number passed to the constructor; it selects the branch in refreshContent and is
     * not changed afterwards.
     */
    private int signalType=0;
    public myMarker_flysky_point(Context context, int layoutResource,int type) {
        super(context, layoutResource);
        // The layout passed in must contain an ImageView with id img_markerUp, or this field stays
        // null and the first setImageResource call throws.
        markerImage=(ImageView) findViewById(R.id.img_markerUp);
        signalType=type;
        this.context = context;
    }
    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        // Delegates to MarkerView, which draws the view at the highlighted point moved by
        // getXOffset and getYOffset.
        super.draw(canvas, posx, posy);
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
        // Entries given to this marker must be CandleEntry objects whose data is a myEntryData;
        // otherwise the casts here and below throw ClassCastException.
        CandleEntry ce = (CandleEntry) e;
        int highlightIndex=highlight.getDataSetIndex();
        switch (signalType){
            //主力钻石（加信号）
            case 1:
                // Only the first character of the code is compared, so the string must be non-null
                // and non-empty: '0' means no signal, '1' the buy icon and '2' the sell icon, e.g.
                // "1x" shows buy.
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
                // A null code is tested before its first character is taken and leaves the image
                // unchanged; a non-null code must have at least one character.
                if (((myEntryData)(ce.getData())).getDuan()!=null&&!((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("0")) {
                    if (((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    } else if (((myEntryData)(ce.getData())).getDuan().substring(0,1).equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                    }
                }
                break;
            //血钻
            case 3:
                // RedH is tested before RedL, so an entry with both set to 1 shows the high icon.
                if (((myEntryData)(ce.getData())).getRedH()==1) {
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_high);
                } else if (((myEntryData)(ce.getData())).getRedL()==1) {
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_low);
                }
                break;
            //一路飞仙
            case 4:
                System.out.println("getFlySky98ICON="+((myEntryData)(ce.getData())).getFlySky98ICON());
                if (((myEntryData)(ce.getData())).getRedH()==1) {
                } else if (((myEntryData)(ce.getData())).getRedL()==1) {
                }
                break;
            //生死分线
            case 6:
                // LD 1 and 2 pick the two icons; any other value, including 0, keeps the current
                // image.
                if (((myEntryData)(ce.getData())).getLD()==1) {
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_life);
                } else if (((myEntryData)(ce.getData())).getLD()==2) {
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_death);
                }
                break;
            //八阵图
            case 7:
                // Eight codes are recognized, 31 through 36 plus -31 and -32; e.g. Bzt 34 shows
                // the bazhen_wenying icon, while 37 leaves the image as it was.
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
                // Cases 8, 10 and 11 each test a single flag: only the value 1 sets the icon, and
                // other values leave the previous one.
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
                // Compared as whole strings rather than by first character as in cases 1 and 2, so
                // "1x" matches nothing; "2" shows the bear icon and "1" the bull icon.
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
                // Here "2" maps to the buy icon and "1" to the sell icon; null and "0" are
                // skipped.
                if (((myEntryData)(ce.getData())).getPush_back()!=null&&!((myEntryData)(ce.getData())).getPush_back().equals("0")) {
                    if (((myEntryData)(ce.getData())).getPush_back().equals("2")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    } else if (((myEntryData)(ce.getData())).getPush_back().equals("1")) {
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                    }
                }
                break;
            default:
                break;
        }
    }
}
