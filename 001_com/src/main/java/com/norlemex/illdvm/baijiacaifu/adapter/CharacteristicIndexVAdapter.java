/*
 * Binds a RecyclerView list of KLineCharacteristicIndex entries, each drawn as a name label, an
 * optional icon and a root layout. onBindViewHolder first applies selected or unselected styling.
 * Then, depending on the type passed to the constructor and, for type 0, on stockCode, it may
 * disable the label and grey it out according to each entry's getIndex value. Click handling goes
 * through an optional OnItemClickLitener. It must be set before rows are bound, since click
 * listeners are attached only during binding.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;

import java.util.List;

public class CharacteristicIndexVAdapter extends RecyclerView.Adapter<CharacteristicIndexVAdapter.myViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<KLineCharacteristicIndex> indexes;
    private int type;
    private String stockCode;

    public CharacteristicIndexVAdapter(Context context, List<KLineCharacteristicIndex> indexes, int type, String stockCode){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.indexes = indexes;
        this.type = type;//股票类型
        this.stockCode = stockCode;
    }


    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_characteristic_v_rc_item,parent,false);
        myViewHolder holder = new myViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {
        // The displayed name has one fixed label substring replaced with another; the model's
        // stored name is left as it is.
        holder.nameView.setText(indexes.get(position).getCharacteristicIndexName().replace("金融大师","智能策略"));
        // Default styling comes from the selection flag; the type switch below may override text
        // color, background and enabled state.
        if (indexes.get(position).isSelected()) {
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
            holder.nameView.setBackgroundResource(R.color.KlineStockDetailCharacterBg);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#888888"));
            holder.nameView.setBackground(null);
        }
        switch (type){
            case 0:
                // For type 0, only the four listed stock codes get special handling; any other
                // code keeps the default styling from above. stockCode must be non-null here.
                if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399006") || stockCode.equals("399005")) {
                    // For these codes, entries with getIndex from 6 to 12 inclusive are disabled.
                    // For example, index 6 is disabled while index 13 stays enabled.
                    if (indexes.get(position).getIndex() > 5 && indexes.get(position).getIndex() < 13) {
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.StockDetailKlineEnableMenuTextColor));
                        holder.nameView.setEnabled(false);
                        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                        holder.nameView.setBackground(null);
                    } else {
                        // Re-enabling is needed because a recycled holder may have been disabled
                        // when it last showed a row in the 6 to 12 range.
                        holder.nameView.setEnabled(true);
                        if (indexes.get(position).isSelected()) {
                            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
                            holder.nameView.setBackgroundResource(R.color.KlineStockDetailCharacterBg);
                        } else {
                            holder.nameView.setTextColor(Color.parseColor("#888888"));
                            holder.nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                        }
                    }
                }
                break;
            case 1:
            case 2:
                // For types 1 and 2, only indexes 2, 5 and 15 stay enabled; every other entry is
                // disabled and drawn in the disabled text color.
                if (indexes.get(position).getIndex() == 2 || indexes.get(position).getIndex() == 5 || indexes.get(position).getIndex() == 15) {
                    if (indexes.get(position).isSelected()) {
                        holder.nameView.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.nameView.setTextColor(Color.parseColor("#888888"));
                    }
                    holder.nameView.setEnabled(true);
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                } else {
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.StockDetailKlineEnableMenuTextColor));
                    holder.nameView.setEnabled(false);
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                }
                break;
            default:
                // Any other type keeps only indexes 5 and 15 enabled, so index 2 is disabled here,
                // unlike for types 1 and 2.
                if (indexes.get(position).getIndex() == 5 || indexes.get(position).getIndex() == 15) {
                    if (indexes.get(position).isSelected()) {
                        holder.nameView.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.nameView.setTextColor(Color.parseColor("#888888"));
                    }
                    holder.nameView.setEnabled(true);
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                } else {
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.StockDetailKlineEnableMenuTextColor));
                    holder.nameView.setEnabled(false);
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.kmainLinearLayoutbg));
                }
                break;
        }
        //中间小图片
        if (indexes.get(position).isVisibleImg()) {
            // The icon appears only when the entry asks for it and either type is 0 or the entry's
            // index is 5. For example, type 1 with index 2 hides it even when isVisibleImg is
            // true.
            if(type == 0 || indexes.get(position).getIndex() == 5)
                holder.iconView.setVisibility(View.VISIBLE);
            else
                holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        //如果设置了回调，则设置点击事件
        if (listener != null) {
            // A new listener is attached on every bind. getLayoutPosition is read at click time,
            // so the reported position is the row's current one rather than the one it had when
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,pos);
                }
            });

            // Returning false leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // indexes must be non-null, since size is called on it without a check.
        return indexes.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RelativeLayout rootLayout;
        ImageView iconView;
        public myViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.txt_charactIndexName);
            rootLayout = (RelativeLayout)itemView.findViewById(R.id.rela_charactIndex);
            iconView = (ImageView)itemView.findViewById(R.id.img_charactIndeximg);
        }
    }

    //define interface
    public static interface OnItemClickLitener {
        void onItemClick(View view , int position);
    }
    /**
     * Stays null until setOnItemClickListener is called; rows bound while it is null get no click
     * handlers.
     */
    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }
}
