/*
 * Draws a chart marker as one icon whose image is picked from one of many indicator fields of the
 * highlighted entry, according to markerType. MPAndroidChart calls getXOffset and getYOffset to
 * place the view, and refreshContent on each highlight. refreshContent first sizes the icon from
 * the data-set index alone, then switches on markerType to read one field of the entry's
 * myEntryData. The image is set only when the field holds a recognised value. Otherwise the
 * ImageView keeps the image from the previous highlight, since nothing here clears it.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_flysky extends MarkerView {

    /**
     * Used by myUntils.dpToPx for the size conversion.
     */
    Context context;
    /**
     * The single view whose size and image refreshContent updates.
     */
    ImageView markerImage;
    /**
     * Selects which myEntryData field refreshContent reads. With no matching case, only the size
     * changes.
     */
    private    int markerType =0;

      @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);



    }


    /**
     * Half the width to the left centres the marker horizontally on the point.
     */
    @Override
    public int getXOffset(float xpos) {

        return -(getWidth() / 2);
    }

    /**
     * With getXOffset, the bottom centre of the marker lands on the highlighted value.
     */
    @Override
    public int getYOffset(float ypos) {

            // this will cause the marker-view to be above the selected value
            return -getHeight();
        }

    /**
     * The entry must be a CandleEntry carrying a myEntryData, or the casts throw.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        CandleEntry entry = (CandleEntry) e;
        int index=highlight.getDataSetIndex();
        RelativeLayout.LayoutParams ivparam = (RelativeLayout.LayoutParams) markerImage.getLayoutParams();

        // Only the index decides the size here, with no string check. The bands run from 21dp
        // below 35 down to 5dp at 85 and above, and they cover every int, including negatives.
        if (index>=55&&index<65){//n,2
            ivparam.height = myUntils.dpToPx(context,15);
            ivparam.width = myUntils.dpToPx(context,15);
        } else   if (index>=65&&index<75){//n,3
            ivparam.height = myUntils.dpToPx(context,12);
            ivparam.width = myUntils.dpToPx(context,12);

        } else   if (index>=75&&index<85){//n,4
            ivparam.height = myUntils.dpToPx(context,9);
            ivparam.width = myUntils.dpToPx(context,9);

        }  else    if (index>=85){//n,5
            ivparam.height = myUntils.dpToPx(context,5);
            ivparam.width = myUntils.dpToPx(context,5);

        }else     if (index>=45&&index<55){//n,6
            ivparam.height = myUntils.dpToPx(context,17);
            ivparam.width = myUntils.dpToPx(context,17);

        }else      if (index>=35&&index<45){//n,7
            ivparam.height = myUntils.dpToPx(context,19);
            ivparam.width = myUntils.dpToPx(context,19);
        }else      if (index<35){//n,8
            ivparam.height = myUntils.dpToPx(context,21);
            ivparam.width = myUntils.dpToPx(context,21);
        }

        markerImage.setLayoutParams(ivparam);

        // Each case reads its own field. Values other than those tested leave the current image
        // unchanged.
        switch (markerType){
            case 1:
                // Character 0 of getZhong: "1" shows the buy icon and "2" the sell icon. The
                // string must be non-null and non-empty.
                if(!(((myEntryData)entry.getData()).getZhong()).substring(0,1).equals("0")) {
                    if(((myEntryData) entry.getData()).getZhong().substring(0,1).equals("1"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    else if(((myEntryData) entry.getData()).getZhong().substring(0,1).equals("2"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                }
                break;
            case 2:
                // Unlike case 1, getDuan is null-checked before its first character is read.
                if (((myEntryData)entry.getData()).getDuan()!=null){
                if(!(((myEntryData)entry.getData()).getDuan()).substring(0,1).equals("0")) {
                    if(((myEntryData) entry.getData()).getDuan().substring(0,1).equals("1"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    else if(((myEntryData) entry.getData()).getDuan().substring(0,1).equals("2"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                }
                }
                break;
            case 3:
                // getRedH is tested first, so when both flags are 1 the high icon wins.
                if(((myEntryData) entry.getData()).getRedH()==1){
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_high);
                }else if(((myEntryData) entry.getData()).getRedL()==1){
                    markerImage.setImageResource(R.mipmap.ico_landscape_currency_low);
                }
                break;
            case 4:
                // The square3 icon is shown whatever the data holds. getFlySky98ICON is only
                // printed to standard output.
                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square3);

                System.out.println("getFlySky98ICON="+((myEntryData) entry.getData()).getFlySky98ICON());
                if(((myEntryData) entry.getData()).getRedH()==1){
                }else if(((myEntryData) entry.getData()).getRedL()==1){
                }
                break;
            case 6:
                // getLD of 1 shows the life icon and 2 the death icon.
                if(((myEntryData) entry.getData()).getLD()==1){
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_life);
                }else if(((myEntryData) entry.getData()).getLD()==2){
                    markerImage.setImageResource(R.mipmap.iico_landscape_lsignal_death);
                }
                break;
            case 7:
                // Each of the eight listed getBzt values, 31 to 36, -31 and -32, maps to its own
                // icon. Any other value keeps the previous image.
                if(((myEntryData) entry.getData()).getBzt()==31){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_chuying);
                }else if(((myEntryData) entry.getData()).getBzt()==32){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_zhongying);
                }else if(((myEntryData) entry.getData()).getBzt()==33){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_daying);
                }else if(((myEntryData) entry.getData()).getBzt()==34){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_wenying);
                }else if(((myEntryData) entry.getData()).getBzt()==35){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_chaoying);
                }else if(((myEntryData) entry.getData()).getBzt()==36){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_jijin);
                }else if(((myEntryData) entry.getData()).getBzt()==-31){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_zhiying);
                }else if(((myEntryData) entry.getData()).getBzt()==-32){
                    markerImage.setImageResource(R.mipmap.ico_landscape_bazhen_fengxian);
                }
                break;
            case 8:
                // Cases 8, 10 and 11 each set their icon only when the flag equals 1.
                if(((myEntryData) entry.getData()).getIntradayCloud()==1){
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_panzhong);
                }
                break;
                case 10:
                if(((myEntryData) entry.getData()).getZhangTing()==1){
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_zhangting);
                }
                break;
                case 11:
                if(((myEntryData) entry.getData()).getTouGu()==1){
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_tougu);
                }
                break;
                case 12:
                // A value of 1 and a value of 2 each select their own icon.
                if(((myEntryData) entry.getData()).getOpportunityRisk()==1){
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_jihui);
                }else if(((myEntryData) entry.getData()).getOpportunityRisk()==2){
                    markerImage.setImageResource(R.mipmap.img_landscape_indicatorsl_fengxian);
                }
                break;
                case 13:

                // The whole string is compared: "2" shows the bear icon and "1" the bull icon. A
                // null or "0" leaves the image as it was.
                if (((myEntryData)entry.getData()).getFire_bull()!=null){
                if(!(((myEntryData) entry.getData()).getFire_bull()).equals("0")) {
                    if(((myEntryData) entry.getData()).getFire_bull().equals("2"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_bear);
                    else if(((myEntryData) entry.getData()).getFire_bull().equals("1"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_bull);
                }
                }
                break;
            case 14:
                // Here "2" maps to the buy icon and "1" to the sell icon.
                if (((myEntryData)entry.getData()).getPush_back()!=null){
                if(!(((myEntryData) entry.getData()).getPush_back()).equals("0")) {
                    if(((myEntryData) entry.getData()).getPush_back().equals("2"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_buy);
                    else if(((myEntryData) entry.getData()).getPush_back().equals("1"))
                        markerImage.setImageResource(R.mipmap.ico_landscape_signal_sell);
                }
            }
                break;
        }
    }

    /**
     * Passes a null context and layout id 0 to MarkerView. Being protected, it can be called only
     * from this package or a subclass.
     */
    protected myMarker_flysky() {
        super(null, 0);
    }

}
