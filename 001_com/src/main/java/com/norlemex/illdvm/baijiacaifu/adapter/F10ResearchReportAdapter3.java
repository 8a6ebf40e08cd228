/*
 * Lists F10InfoModel.Data5Bean reports in info_report_list_item rows and stores per-row values as
 * view tags: the report URL on the title, the share value on the top view and the combined title
 * text on the date view. The public reports list can grow through addReport, and getCount reads
 * its size on each call.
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

import java.util.List;

public class F10ResearchReportAdapter3 extends BaseAdapter {

    public List<F10InfoModel.Data5Bean> reports;
    private Context context;
    private String type;
    private String title;

    @Override
    public int getCount() {
        // Needs the four-argument constructor; the empty constructor leaves reports null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.info_report_list_item, null);
            holder = new Holder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_1);
            // topView is kept as a plain View because only its tag is set.
            holder.topView = convertView.findViewById(R.id.v_top);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Same text as the date view's tag below: getRATE_COM() + getRATE_TITLE(), with "###"
        // turned into "+".
        holder.titleView.setText((reports.get(position).getRATE_COM() + reports.get(position).getRATE_TITLE()).replace("###","+"));
        // Tags are reassigned on every bind, so a recycled row carries the current report's values
        // and not the previous one's.
        holder.titleView.setTag(reports.get(position).getWap_url());
        holder.topView.setTag(reports.get(position).getWap_share());
        holder.dateView.setText(reports.get(position).getRATE_DATE());
        // The date view's tag holds the combined title string, not the date.
        holder.dateView.setTag( (reports.get(position).getRATE_COM() + reports.get(position).getRATE_TITLE()).replace("###","+"));

        return convertView;
    }

    class Holder {
        TextView titleView;
        TextView dateView;
        View topView;
    }

    public F10ResearchReportAdapter3() {
        super();
    }

    public F10ResearchReportAdapter3(Context context, List<F10InfoModel.Data5Bean> reports, String type, String title) {
        this.reports = reports;
        this.context = context;
        this.type = type;
        this.title = title;
    }

    /**
     * Appends to the same list the adapter reads from; the new row shows only after the adapter is
     * notified of the change. The list must support add.
     */
    public void addReport(F10InfoModel.Data5Bean news){
        this.reports.add(news);
    }

}
