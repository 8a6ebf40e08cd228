/*
 * Lists CitySortModel entries under letter headers. Each entry's section is the char code of the
 * first character of getSortLetters. getView shows a header only on the first row whose
 * upper-cased first letter matches that section, found by a linear scan in getPositionForSection.
 * Only the first row for a letter gets a header, so rows sharing a letter need to be adjacent to
 * sit under it. setCities swaps in a new list and refreshes the widget.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CitySortModel;

import java.util.List;

public class CitySortAdapter extends BaseAdapter implements SectionIndexer {

    private List<CitySortModel> cities;
    private Context context;

    public CitySortAdapter(Context context , List<CitySortModel> cities){
        this.context = context;
        this.cities = cities;
    }

    public void setCities(List<CitySortModel> cities){
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        CitySortModel citySortModel = cities.get(i);
        // The section is a char code: sort letters starting with 'B' give 66. The header shows
        // only if this row is the first whose upper-cased first letter is 'B'.
        final int section = getSectionForPosition(i);

        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_listview,null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_1);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Rows after the first in a group hide the whole header container, which also clears a
        // header left in a recycled view.
        if(i == getPositionForSection(section)){
            holder.container.setVisibility(View.VISIBLE);
            holder.catalogView.setText(citySortModel.getSortLetters().substring(0,1));
        }else{
            holder.container.setVisibility(View.GONE);
        }

        holder.titleView.setText(cities.get(i).getName());
        // The city id is kept as the title view's tag.
        holder.titleView.setTag(cities.get(i).getId());
        return view;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the raw char code of the first sort letter, not an index into getSections;
        // getSortLetters must be non-empty.
        return cities.get(i).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, so each call costs up to getCount lookups, and getView runs it
        // for every row. It returns the first match, or -1 when no entry starts with that letter.
        for(int i=0 ; i< getCount();i++){
            String sortStr = cities.get(i).getSortLetters();
            char firstChat = sortStr.toUpperCase().charAt(0);
            if(firstChat == sectionIndex)
                return i;
        }
        return -1;
    }

    static final class ViewHolder{
        RelativeLayout container;
        TextView titleView, catalogView;
    }
}
