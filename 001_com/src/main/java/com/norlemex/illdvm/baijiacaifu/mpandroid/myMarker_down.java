/*
 * Draws a chart marker as a single icon, sized and chosen from the highlighted entry's data.
 * MPAndroidChart calls getXOffset and getYOffset to place the view, and refreshContent each time a
 * value is highlighted. refreshContent works in two passes on the same ImageView. First it sets
 * the icon's size from the highlight's data-set index and one character of a code string. Then it
 * picks the icon image from other characters of that string. markerType, fixed in the constructor,
 * chooses between getZhong (1), getDuan (2) or neither, and must be set before any refresh.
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

public class myMarker_down extends MarkerView {

    /**
     * Needed by myUntils.dpToPx to turn dp sizes into pixels.
     */
    Context context;
    /**
     * Shared by both passes of refreshContent, so its size and image persist between highlights.
     */
    ImageView markerImage;
    /**
     * 1 reads getZhong, 2 reads getDuan, 13 clears the image, and any other value keeps the image
     * as it was but still resizes it.
     */
    private int markerType;

    /**
     * img_markerUp must exist in the inflated layoutResource, or markerImage is null and
     * refreshContent fails.
     */
    public myMarker_down(Context context, int layoutResource, int type) {
        super(context, layoutResource);
        markerImage = findViewById(R.id.img_markerUp);
        markerType = type;
        this.context=context;
    }

    /**
     * Half the width to the left centres the marker on the point horizontally.
     */
    @Override
    public int getXOffset(float xpos) {

        return -(getWidth() / 2);
    }

    /**
     * With getXOffset, this puts the bottom centre of the marker on the highlighted value.
     */
    @Override
    public int getYOffset(float ypos) {

        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    /**
     * The entry must be a CandleEntry whose getData() is a myEntryData, or the casts throw
     * ClassCastException. For types 1 and 2 the chosen code string must be non-null and at least
     * four characters long, or substring throws.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        CandleEntry entry = (CandleEntry) e;
        // The size ladders below shrink the icon as this index grows, in bands ten wide from 35 to
        // 85.
        int index=highlight.getDataSetIndex();

        // The cast assumes the ImageView's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams ivparam = (RelativeLayout.LayoutParams) markerImage.getLayoutParams();

        // A character at position 3 other than "0" selects the larger size table. That same
        // character also picks the angel or devil image later.
        if(markerType==1){//中
            if(!(((myEntryData)entry.getData()).getZhong()).substring(3,4).equals("0")) {
                // The branches are tested out of numeric order, but together they cover every int,
                // and a negative index lands in the index<35 branch. For example, index 60 gives
                // 30dp here, and index 20 gives 42dp.
                if (index>=55&&index<65){//n,2
                    ivparam.height = myUntils.dpToPx(context,30);
                    ivparam.width = myUntils.dpToPx(context,30);
                } else if (index>=65&&index<75){//n,3
                    ivparam.height = myUntils.dpToPx(context,24);
                    ivparam.width = myUntils.dpToPx(context,24);

                } else  if (index>=75&&index<85){//n,4
                    ivparam.height = myUntils.dpToPx(context,18);
                    ivparam.width = myUntils.dpToPx(context,18);

                }  else if (index>=85){//n,5
                    ivparam.height = myUntils.dpToPx(context,10);
                    ivparam.width = myUntils.dpToPx(context,10);


                }else   if (index>=45&&index<55){//n,6
                    ivparam.height = myUntils.dpToPx(context,34);
                    ivparam.width = myUntils.dpToPx(context,34);
                }else   if (index>=35&&index<45){//n,7
                    ivparam.height = myUntils.dpToPx(context,38) ;
                    ivparam.width = myUntils.dpToPx(context,38) ;
                }else    if (index<35){//n,8
                    ivparam.height = myUntils.dpToPx(context,42);
                    ivparam.width = myUntils.dpToPx(context,42);
                }
            }else{
                // Character 3 is "0", so the bands stay the same and every size is halved, e.g.
                // index 60 gives 15dp.
                if (index>=55&&index<65){//n,2
                    ivparam.height = myUntils.dpToPx(context,15);
                    ivparam.width = myUntils.dpToPx(context,15);
                } else  if (index>=65&&index<75){//n,3
                    ivparam.height = myUntils.dpToPx(context,12);
                    ivparam.width = myUntils.dpToPx(context,12);
                } else  if (index>=75&&index<85){//n,4
                    ivparam.height = myUntils.dpToPx(context,9);
                    ivparam.width = myUntils.dpToPx(context,9);

                }  else  if (index>=85){//n,5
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

            }


        }else if(markerType==2){//短
            // Same two size tables as type 1, keyed on character 3 of getDuan instead.
            if(!(((myEntryData)entry.getData()).getDuan()).substring(3,4).equals("0")) {
                if (index>=55&&index<65){//n,2
                    ivparam.height = myUntils.dpToPx(context,30);
                    ivparam.width = myUntils.dpToPx(context,30);
                } else if (index>=65&&index<75){//n,3
                    ivparam.height = myUntils.dpToPx(context,24);
                    ivparam.width = myUntils.dpToPx(context,24);

                }else if (index>=75&&index<85){//n,4
                    ivparam.height = myUntils.dpToPx(context,18);
                    ivparam.width = myUntils.dpToPx(context,18);

                }  else if (index>=85){//n,5
                    ivparam.height = myUntils.dpToPx(context,10);
                    ivparam.width = myUntils.dpToPx(context,10);

                }  else  if (index>=45&&index<55){//n,6
                    ivparam.height = myUntils.dpToPx(context,34);
                    ivparam.width = myUntils.dpToPx(context,34);

                }  else  if (index>=35&&index<45){//n,7
                    ivparam.height = myUntils.dpToPx(context,38);
                    ivparam.width = myUntils.dpToPx(context,38);

                }  else  if (index<35){//n,8
                    ivparam.height = myUntils.dpToPx(context,42);
                    ivparam.width = myUntils.dpToPx(context,42);
                }
            }else{
                if (index>=55&&index<65){//n,2
                    ivparam.height = myUntils.dpToPx(context,15);
                    ivparam.width = myUntils.dpToPx(context,15);
                } else   if (index>=65&&index<75){//n,3
                    ivparam.height = myUntils.dpToPx(context,12);
                    ivparam.width = myUntils.dpToPx(context,12);

                } else    if (index>=75&&index<85){//n,4
                    ivparam.height = myUntils.dpToPx(context,9);
                    ivparam.width = myUntils.dpToPx(context,9);

                }  else   if (index>=85){//n,5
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
            }

        }else{
            // Any other type, 13 included, always uses the smaller table and reads no string.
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

        }
        // The sizes were written into the existing params object, so setting it back makes the
        // view lay out again with the new size.
        markerImage.setLayoutParams(ivparam);


        // The image is chosen after the size. Types with no case here keep whatever image was set
        // before.
        switch (markerType){
            case 1:
                // Character 3 takes priority: "1" shows the angel icon and "2" the devil icon.
                // Only otherwise is character 1 checked. For "0123", character 3 is "3", character
                // 1 is "1" and character 2 is "2", so the square2 icon is shown.
                if(((myEntryData)entry.getData()).getZhong().substring(3,4).equals("1")) {

                    markerImage.setImageResource(R.mipmap.ico_landscape_zd_angel);
                }else if(((myEntryData)entry.getData()).getZhong().substring(3,4).equals("2")){
                    markerImage.setImageResource(R.mipmap.ico_landscape_zd_devil);
                }else if(!(((myEntryData)entry.getData()).getZhong()).substring(1,2).equals("0")){//矩形

                    // Character 1 equal to "1" selects the square set, and any other non-"0" value
                    // selects the round set. In both, character 2 from "1" to "5" picks the
                    // numbered icon.
                    if (((myEntryData)entry.getData()).getZhong().substring(1,2).equals("1")){
                        switch (((myEntryData)entry.getData()).getZhong().substring(2,3)){
                            case "1":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square1);
                                break;
                            case "2":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square2);
                                break;
                            case "3":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square3);
                                break;
                            case "4":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square4);
                                break;
                            case "5":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square5);
                                break;
                            // Any other character 2 clears the image, so the previous highlight's
                            // icon does not linger.
                            default:
                                markerImage.setImageBitmap(null);
                        }
                    }else{
                        switch (((myEntryData)entry.getData()).getZhong().substring(2,3)){
                            case "1":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round1);
                                break;
                            case "2":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round2);
                                break;
                            case "3":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round3);
                                break;
                            case "4":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round4);
                                break;
                            case "5":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round5);
                                break;
                            default:
                                markerImage.setImageBitmap(null);
                        }
                    }
                }else{
                    markerImage.setImageBitmap(null);
                }
                break;
            // Same decision as case 1, applied to getDuan.
            case 2:
                if(((myEntryData)entry.getData()).getDuan().substring(3,4).equals("1")) {

                    markerImage.setImageResource(R.mipmap.ico_landscape_zd_angel);
                }else if(((myEntryData)entry.getData()).getDuan().substring(3,4).equals("2")){
                    markerImage.setImageResource(R.mipmap.ico_landscape_zd_devil);
                }else if(!(((myEntryData)entry.getData()).getDuan()).substring(1,2).equals("0")) {//矩形

                    if (((myEntryData)entry.getData()).getDuan().substring(1,2).equals("1")){
                        switch (((myEntryData)entry.getData()).getDuan().substring(2,3)){
                            case "1":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square1);
                                break;
                            case "2":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square2);
                                break;
                            case "3":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square3);
                                break;
                            case "4":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square4);
                                break;
                            case "5":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_square5);
                                break;
                            default:
                                markerImage.setImageBitmap(null);
                        }
                    }else{
                        switch (((myEntryData)entry.getData()).getDuan().substring(2,3)){
                            case "1":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round1);
                                break;
                            case "2":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round2);
                                break;
                            case "3":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round3);
                                break;
                            case "4":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round4);
                                break;
                            case "5":
                                markerImage.setImageResource(R.mipmap.ico_landscape_signal_round5);
                                break;
                            default:
                                markerImage.setImageBitmap(null);
                        }
                    }
                }else{
                    markerImage.setImageBitmap(null);
                }
                break;
            // Type 13 always shows no image.
            case 13:
                markerImage.setImageBitmap(null);
                break;
        }
    }

}
