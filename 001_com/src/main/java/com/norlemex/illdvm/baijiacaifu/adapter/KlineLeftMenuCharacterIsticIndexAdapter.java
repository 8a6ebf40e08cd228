/*
 * Shows K-line indicator names in a side menu, reusing rows through a holder stored in each view's
 * tag. In mode 0 every row is enabled, unless the stock code is one of four listed codes; then
 * indicators above index 5 are greyed and their text is disabled. In any other mode only
 * indicators with index 5 or 15 stay enabled and coloured. Selected entries get the highlight
 * colour.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;

import java.util.List;

public class KlineLeftMenuCharacterIsticIndexAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List< KLineCharacteristicIndex > items;
    private int mode;
    private String stockCode;

    public KlineLeftMenuCharacterIsticIndexAdapter(Context context, List< KLineCharacteristicIndex > items, int mode, String code) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.stockCode = code;
    }

    /**
     * Non-zero modes allow clicks only on indices 5 and 15, while mode 0 allows every row,
     * including rows whose text getView greys out.
     */
    @Override
    public boolean isEnabled(int position) {
        return mode == 0 || items.get(position).getIndex() == 5 || items.get(position).getIndex() == 15;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        myHolder hold;
        // Inflates the row and stores its holder in the tag the first time, then reuses the holder
        // from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_kline_leftmenu_listitem, parent, false);
            hold = new myHolder();
            hold.nameView = (TextView) view.findViewById(R.id.txt_leftMenuItem);
            view.setTag(hold);
        } else {
            hold = (myHolder) view.getTag();
        }
        // The name is shown with 金融大师 replaced by 智能策略.
        hold.nameView.setText(items.get(position).getCharacteristicIndexName().replace("金融大师", "智能策略"));
        // The selection colour is set first, so the mode rules below can override it.
        if (items.get(position).isSelected()) {
            hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        } else {
            hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        }
        if (mode != 0) {
            if (!(items.get(position).getIndex() == 5 || items.get(position).getIndex() == 15)) {
                hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.StockDetailKlineEnableMenuTextColor));
                hold.nameView.setEnabled(false);
            }
        }

        //如果是大盘指数
        if (mode == 0) {
            // For these four codes in mode 0, rows with an index above 5 get the disabled colour
            // and a disabled text view. Rows at or below 5 are enabled again and get the usual
            // selected or unselected colour. stockCode must not be null in mode 0.
            if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399006") || stockCode.equals("399005")) {
                if (items.get(position).getIndex() > 5) {
                    // This colour is overwritten two lines later, so the resource colour is the
                    // one that shows.
                    hold.nameView.setTextColor(Color.parseColor("#60656d"));
                    hold.nameView.setEnabled(false);
                    hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.StockDetailKlineEnableMenuTextColor));
                    hold.nameView.setEnabled(false);
                } else {
                    // Re-enables the text, because a recycled row may have been disabled while it
                    // showed an index above 5.
                    hold.nameView.setEnabled(true);
                    if (items.get(position).isSelected()) {
                        hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
                    } else {
                        hold.nameView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                    }
                }
            }
        }
        return view;
    }

    /**
     * The holder stored in each row's tag, so later calls can reuse the text view without looking
     * it up again.
     */
    class myHolder {
        TextView nameView;
    }
}
