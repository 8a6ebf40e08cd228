package com.norlemex.illdvm.baijiacaifu;

import android.os.Message;

import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;

import java.util.ArrayList;
import java.util.List;

class CBLSellingActionActivity$20
        implements Runnable {
    String keyword;
    CBLSellingActionActivity activity;

    @Override
    public void run(){
        List<SellingActionItemModel> stockVOList = new ArrayList<SellingActionItemModel>();
        stockVOList.clear();
        for (SellingActionItemModel stockVO : activity.allItems) {

            String securityID = stockVO.getSecurityID();
            String symbol = stockVO.getSymbol();
            String allCell = stockVO.getAllcell().replace(" ", "");

            // Digits-only keywords match securityID. Letters-only keywords match allcell without
            // spaces, ignoring case. Anything else matches symbol without spaces. An empty keyword
            // fits the letter pattern and keeps every item.
            if (keyword.matches("[0-9]+")) {
                //数字
                if (securityID.startsWith(keyword.toString()) || securityID.indexOf(keyword.toString()) != -1) {
                    stockVOList.add(stockVO);
                }
            } else if (keyword.matches("^[a-zA-Z]*")) {
                //字母
                if (allCell.toLowerCase().startsWith(keyword.toLowerCase()) || allCell.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                    stockVOList.add(stockVO);
                }
            } else {
                //汉字
                if (symbol.replace(" ","").startsWith(keyword.toString()) || symbol.replace(" ","").indexOf(keyword.toString()) != -1) {
                    stockVOList.add(stockVO);
                }
            }
        }
        Message message = new Message();
        message.obj = stockVOList;
        // The handler applies this list on the main thread.
        activity.resultHandler.sendMessage(message);
    }
}
