/*
 * Lists stocks (GuPiaoModel) as search results showing security id and symbol, on top of
 * DVAdapter. setStocks swaps in a new list and calls notifyDataSetChanged, so the list asks again
 * for count and rows. Besides the text, each row's securityId view carries getAllCell as its tag
 * and the symbol view carries "0". preferences and editor are public fields that code holding the
 * adapter can reach.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;

import java.util.List;

public class FutureKlineListAdapter extends DVAdapter {
    private Context context;
    private List<GuPiaoModel> stocks;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    MyLoading loading;

    public FutureKlineListAdapter(Context context, List<GuPiaoModel> stocks, SharedPreferences preferences, SharedPreferences.Editor editor, MyLoading loading) {
        super(context);
        this.context = context;
        this.stocks = stocks;
        this.preferences = preferences;
        this.editor = editor;
        this.loading = loading;
    }

    public void setStocks(List<GuPiaoModel> stocks) {
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives. The list
        // then asks getItem and getView only for positions below this count.
        if (stocks != null) {
            return stocks.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final GuPiaoModel model = stocks.get(position);
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_futurekline_listview, null);
            holder.securityId = view.findViewById(R.id.security_id);
            holder.symbol = view.findViewById(R.id.symbol);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.securityId.setText(stocks.get(position).getSecurityID());
        // The tag holds the full getAllCell value next to the shown id, so code that gets only the
        // view can still read it.
        holder.securityId.setTag(stocks.get(position).getAllCell());
        holder.symbol.setText(stocks.get(position).getSymbol());
        // This is set on every bind, so a recycled row starts from "0" whatever its tag held
        // before.
        holder.symbol.setTag("0");//初始默认为0

        return view;
    }

    /*===================view控件的内部类，用来包装控件===================*/
    static final class ViewHolder {
        TextView securityId;
        TextView symbol;
    }
}
