/*
 * Fills item_new_calendar rows from NewCalendarModel entries: a name, a code line, a price and two
 * detail columns. mode is fixed when the adapter is built, and the switch in getView uses it to
 * pick which getters fill the detail columns. Views are cached in a ViewHolder tag on first
 * inflation, and each bind reads the list at the row's position.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NewCalendarModel;

import java.util.List;

public class NewCalendarAdapter extends BaseAdapter {
    private List<NewCalendarModel> calendars;
    private Context context;
    /**
     * Picks the getter pair for the two detail columns. Modes 1, 2 and 4 all use
     * getS_IPO_DILUTEDPE for the first column, and mode 3 uses two dates.
     */
    private int mode;
    public NewCalendarAdapter(Context context, List<NewCalendarModel> calendars, int mode) {
        this.calendars = calendars;
        this.context = context;
        this.mode = mode;
    }
    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row, so its five views are looked up once. A reused row returns
        // them through getTag.
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_new_calendar, null);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.tv1);
            holder.code = view.findViewById(R.id.tv2);
            holder.price = view.findViewById(R.id.tv3);
            holder.detailOne = view.findViewById(R.id.tv4);
            holder.detailTwo = view.findViewById(R.id.tv5);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(calendars.get(i).getS_INFO_NAME());
        // Joins two fields with one space. For example, "X" and "123" give "X 123".
        holder.code.setText(calendars.get(i).getSHSZ()+" "+calendars.get(i).getS_INFO_WINDCODE());
        holder.price.setText(calendars.get(i).getS_IPO_PRICE());
        switch (mode){
            case 1:
                holder.detailOne.setText(calendars.get(i).getS_IPO_DILUTEDPE());
                holder.detailTwo.setText(calendars.get(i).getS_IPO_CASHAMTUPLIMIT());
                break;
            case 2:
//                发行市盈率和中签率
                holder.detailOne.setText(calendars.get(i).getS_IPO_DILUTEDPE());
                holder.detailTwo.setText(calendars.get(i).getS_IPO_CASHRATIO());
                break;
            case 3:
                holder.detailOne.setText(calendars.get(i).getS_IPO_PAYMENTDATE());
                holder.detailTwo.setText(calendars.get(i).getS_IPO_LISTDATE());
                break;
            case 4:
                holder.detailOne.setText(calendars.get(i).getS_IPO_DILUTEDPE());
                holder.detailTwo.setText(calendars.get(i).getS_IPO_SUBDATE());
                break;
            // Any other mode writes nothing to the detail views, so a reused row keeps the last
            // row's text and a new row keeps the layout's text.
            default:
                break;
        }
        return view;
    }
    /**
     * Child views of one row, kept as the row's tag.
     */
    public class ViewHolder{
        private TextView name;
        private TextView code;
        private TextView price;
        private TextView detailOne;
        private TextView detailTwo;
    }
}
