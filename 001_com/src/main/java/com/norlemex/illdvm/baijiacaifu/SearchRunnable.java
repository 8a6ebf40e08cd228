/*
 * Searches the activity's full item list for a keyword on whatever thread runs it, then sends the
 * matching items to handler15, which replaces the activity's displayed list unless the activity is
 * paused.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Message;

import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;

import java.util.ArrayList;
import java.util.List;

class SearchRunnable implements Runnable {
    /**
     * Both fields must be set before run; neither is null-checked, and keyword is compared as it
     * stands, without trimming.
     */
    SellingActionActivity activity;
    String keyword;

    // Filters the full list by code (digits), by letters, or by name, and posts the result to the activity
    @Override
    public void run() {
        List<SellingActionItemModel> searchItems = new ArrayList<>();
        searchItems.clear();
        for (SellingActionItemModel item : activity.allItems) {
            String securityID = item.getSecurityID();
            String sysmbol = item.getSymbol();
            String allcell = item.getAllcell();
            allcell = allcell.replace(" ", "");

            if (keyword.matches("[0-9]+")) {
                if (securityID.startsWith(keyword.toString()) || securityID.indexOf(keyword.toString()) != -1) {
                    searchItems.add(item);
                }
            } else if (keyword.matches("^[a-zA-Z]*")) {
                if (allcell.toLowerCase().startsWith(keyword.toLowerCase()) || allcell.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                    searchItems.add(item);
                }
            } else {
                sysmbol = sysmbol.replace(" ", "");
                if (sysmbol.startsWith(keyword.toString()) || sysmbol.indexOf(keyword.toString()) != -1) {
                    searchItems.add(item);
                }
            }
        }

        Message msg = new Message();
        msg.obj = searchItems;
        activity.handler15.sendMessage(msg);
    }
}
