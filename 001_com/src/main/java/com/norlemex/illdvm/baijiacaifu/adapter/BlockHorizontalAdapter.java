/*
 * Binds a list of myTestModel sector entries into a RecyclerView, one activity_pinned_griditem
 * cell per entry. The ViewHolder looks up its views once when a cell is created, and
 * onBindViewHolder then writes the name, change and detail text and picks a colour from the
 * entry's color code. Each cell's right and bottom dividers are turned on or off from its fixed
 * position. The adapter reads the list it was given directly, with no copy.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;

import java.util.List;

/**
 * 板块子项视图
 */
public class BlockHorizontalAdapter extends RecyclerView.Adapter<BlockHorizontalAdapter.ViewHolder> {

    /**
     * Held by reference and never null-checked, since getItemCount and onBindViewHolder call into
     * it directly, so the constructor needs a non-null list.
     */
    List<myTestModel> items;

    public BlockHorizontalAdapter(List<myTestModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the cell itself; passing parent still
        // lets the cell's layout params be resolved against it.
        View mView = inflater.inflate(R.layout.activity_pinned_griditem, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());

        // getUpdown is shown unsigned and the sign comes from the color code: "0" prefixes "+",
        // "1" prefixes "-", and "2" adds none. For example, updown "1.23" with code "1" shows
        // "-1.23%".
        if ("0".equals(items.get(position).getColor())) {//上涨红色
            holder.changeText.setText("+" + items.get(position).getUpdown() + "%");
            holder.changeText.setTextColor(Color.parseColor("#ea4444"));
            holder.detailText.setText(items.get(position).getFirst_name());
        }
        if ("1".equals(items.get(position).getColor())) {//下跌绿色
            holder.changeText.setText("-" + items.get(position).getUpdown() + "%");
            holder.changeText.setTextColor(Color.parseColor("#2eba80"));
            holder.detailText.setText(items.get(position).getFirst_name());
        }
        if ("2".equals(items.get(position).getColor())) {//平盘白色
            holder.changeText.setText(items.get(position).getUpdown() + "%");
            holder.changeText.setTextColor(Color.parseColor("#ffffff"));
            holder.detailText.setText(items.get(position).getFirst_name());
        }
        // Code "5" ignores getUpdown and getFirst_name and shows a fixed "0.00%" with "- -" as
        // detail.
        if ("5".equals(items.get(position).getColor())) {
            holder.changeText.setText("0.00%");
            holder.changeText.setTextColor(Color.parseColor("#ffffff"));
            holder.detailText.setText("- -");
        }

        //控制右边分割线显示
        if (position == 3 || position == 6 || position == 10 || position == 13) {
            // Right dividers are hidden at positions 3, 6, 10 and 13, the last positions of the
            // runs 0–3, 4–6, 7–10 and 11–13; every other position shows one.
            holder.rightDivider.setVisibility(View.GONE);
        } else {
            holder.rightDivider.setVisibility(View.VISIBLE);
        }
        //控制下边分割线显示
        if (position == 4 || position == 5 || position == 6 || position == 11 || position == 12 || position == 13) {
            // Bottom dividers are hidden across the whole of the runs 4–6 and 11–13, so positions
            // 6 and 13 lose both dividers.
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameText, changeText, detailText;
        View rightDivider, bottomDivider;


        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linear_g);
            nameText = itemView.findViewById(R.id.txt_pGName);
            changeText = itemView.findViewById(R.id.txt_pGValue1);
            detailText = itemView.findViewById(R.id.txt_pGValue2);
            rightDivider = itemView.findViewById(R.id.v_right);
            bottomDivider = itemView.findViewById(R.id.v_bottom);
        }
    }
}
