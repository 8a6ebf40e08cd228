/*
 * Shows stock groups as a RecyclerView of labels and marks one of them as selected with red text
 * and a visible underline. Every bind first resets a row to the unselected look and then
 * highlights it only when its position equals selectedPosition, so reused holders never keep a
 * stale highlight. A click tells the registered listener, stores the new position and rebinds all
 * rows, which moves the highlight.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.MemberGroupModel;

import java.util.List;

public class MemberStockRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MemberGroupModel> groups;
    private LayoutInflater inflater;

    private Context context;
    /**
     * Index of the highlighted row, set first by the caller and then by clicks; a value outside
     * the list highlights nothing.
     */
    private int selectedPosition;

    public MemberStockRecyAdapter(List<MemberGroupModel> groups, Context context, int selectedPosition) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);

        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener onItemClickListener;

    /**
     * Rows bound before this is called get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    boolean enabled = true;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final lViewHolder lViewHolder = (lViewHolder) holder;
        // The label is the group name followed by the count in brackets, with newlines removed, so
        // name "A" and count 5 give "A(5)".
        lViewHolder.textView.setText((groups.get(position).getStockgroup_name() + "(" + groups.get(position).getStock_count() + ")").replace("\n", ""));

        Log.v("TAG", "87===" + position);
        lViewHolder.textView.setTextColor(Color.parseColor("#333333"));
        lViewHolder.lineView.setVisibility(View.INVISIBLE);

        // Only the selected row is changed here; all the others keep the defaults set just above.
        if(position == selectedPosition){
            lViewHolder.textView.setTextColor(Color.parseColor("#ff5151"));
            lViewHolder.lineView.setVisibility(View.VISIBLE);
        }


        if (onItemClickListener != null) {
            lViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("TAG", "87==" + lViewHolder.itemView + ";" + position);
                    // position is the one captured at bind time; notifyDataSetChanged below
                    // rebinds every row, so the captured values stay current after the highlight
                    // moves.
                    onItemClickListener.onItemClick(lViewHolder.itemView, position);

                    selectedPosition = position;

                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_memberstock_recy, parent, false);
        // Every holder is an lViewHolder, which lets onBindViewHolder cast without checking.
        return new lViewHolder(view);
    }

    /**
     * Keeps the row's click target, label and underline so binding skips view lookups.
     */
    class lViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView textView;

        ImageView lineView;

        public lViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.lin_l);
            textView = (TextView) itemView.findViewById(R.id.rv_tv);

            lineView = (ImageView) itemView.findViewById(R.id.rv_line);
        }
    }
}
