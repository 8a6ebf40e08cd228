/*
 * Shows F10InfoModel.Data5Bean reports in a plain list, inflating activity_research_report_item
 * per row and filling a combined title and a date. Rows are recycled through the Holder stored as
 * the view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.widget.RotateTextView;

import java.util.List;

public class F10ResearchReportAdapter2 extends BaseAdapter {

    private List<F10InfoModel.Data5Bean> reports;
    private Context context;

    public F10ResearchReportAdapter2(Context context, List<F10InfoModel.Data5Bean> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getCount() {
        // The list from the constructor must be non-null; its size is read on every call, so
        // entries added to that same list appear once the adapter is told the data changed.
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Child views are looked up only when a fresh row is inflated and are then cached in
            // the Holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_research_report_item, null);
            holder = new Holder();
            holder.titleView = (TextView) convertView.findViewById(R.id.InfoTitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.BulletinDate);
            holder.topView = (RotateTextView) convertView.findViewById(R.id.v_1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The title is getRATE_COM() followed directly by getRATE_TITLE(), then each "###" becomes
        // "+", e.g. "X" and "Y###Z" give "XY+Z".
        holder.titleView.setText((reports.get(position).getRATE_COM() + reports.get(position).getRATE_TITLE()).replace("###","+"));
        holder.dateView.setText(reports.get(position).getRATE_DATE());

        return convertView;
    }

    /**
     * Per-row cache of child views, attached with setTag.
     */
    class Holder {
        TextView titleView;
        TextView dateView;
        RotateTextView topView;
    }

}
