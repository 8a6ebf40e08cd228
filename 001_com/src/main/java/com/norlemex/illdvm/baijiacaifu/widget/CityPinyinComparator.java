/*
 * Sorts city entries by sort letter. "@" is placed before others and "#" after them, and other
 * letters are compared as plain strings.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import com.norlemex.illdvm.baijiacaifu.model.CitySortModel;

import java.util.Comparator;

//从A-Z排序
public class CityPinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
