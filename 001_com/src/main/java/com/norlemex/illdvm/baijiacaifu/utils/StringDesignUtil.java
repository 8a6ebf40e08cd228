/*
 * Builds colored text for TextViews in two ways. Some methods attach ForegroundColorSpan objects
 * to a SpannableStringBuilder using int colors. The others wrap pieces in HTML font tags using
 * color strings and parse the result with Html.fromHtml. Each method stands alone and keeps no
 * state.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringDesignUtil {
    public static SpannableStringBuilder getSpannableStringBuilder(String text,int color,int start,int end){
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(text);
        // If the range is out of bounds or empty, the text is returned with no color instead of
        // setSpan throwing. For example, with a length of 5, the range 3..8 is skipped.
        if(start>=0&&end>start&&end<=text.length()){
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
    public static Spanned getSpanned(String text,String zeroTitle,String color){
        // String.replace wraps every occurrence of zeroTitle, not just the first. Because the
        // whole string is then parsed as HTML, any markup already in text is interpreted as well.
        text=text.replace(zeroTitle,"<font color="+color+">"+zeroTitle+"</font>");
        return Html.fromHtml(text);
    }
    public static Spanned getSpanned(String text,String[] titles,String[] colors){
        if (titles!=null&&colors != null) {
            for(int i=0;i<titles.length;i++){
                // Titles that have no matching color entry are left unwrapped. Extra colors are
                // ignored.
                if(colors.length>i){
                    text=text.replace(titles[i],"<font color="+colors[i]+">"+titles[i]+"</font>");
                }

            }
        }
        return Html.fromHtml(text);
    }
    public static SpannableStringBuilder getSpannableStringBuilder(String text, String[] titles, int[] colors){
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(text);
        if(titles!=null){
            for (int i = 0; i < titles.length; i++) {
                String title=titles[i];
                // Titles that are empty, absent from the text, or have no color at the same index
                // are skipped.
                if(!TextUtils.isEmpty(title)&&text.contains(title)&&colors!=null&&colors.length>i){
                    // indexOf colors only the first occurrence. For text "abcabc" and title "bc",
                    // the span is 1..3 and the second "bc" stays plain.
                    int start=text.indexOf(title);
                    int end=title.length()+start;
                    if(end>start&&end<=text.length()){
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(colors[i]),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableStringBuilder;
    }
    public static Spanned getSpanned(String[] texts,String[] colors){
        StringBuffer sb=new StringBuffer();
        if (texts!=null&&colors != null) {
            for(int i=0;i<texts.length;i++){
                // A text entry without a matching color is dropped entirely, not appended plain.
                // This differs from the builder variant below.
                if(colors.length>i){
                    sb.append("<font color=" + colors[i] + ">" + texts[i] + "</font>");
                }
            }
        }
        return Html.fromHtml(sb.toString());
    }
    public static SpannableStringBuilder getSpannableStringBuilder(String[] texts,int[] colors) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if(texts!=null){
            for(int i=0;i<texts.length;i++){
                // The start is recorded before appending, so each span covers exactly the piece
                // just added. Pieces beyond the colors array are still appended, without color.
                int start=spannableStringBuilder.length();
                spannableStringBuilder.append(texts[i]);
                if(colors!=null&&colors.length>i){
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(colors[i]),start,spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableStringBuilder;
    }
}
