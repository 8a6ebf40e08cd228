/*
 * Shows a grid of stocks in which each cell holds the name and a change percentage coloured by the
 * stock's colour code, or a suspended label in grey. onCreateViewHolder inflates a cell, and
 * GridViewHolder caches its two text views, which bind then fills. onBindViewHolder forwards each
 * cell tap, with the bound position, to the listener given to setOnItemClickListener. That
 * listener must be set before any cell is tapped.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.stock_list;

import java.util.List;

public class RecyclerviewGridAdapter extends RecyclerView.Adapter<RecyclerviewGridAdapter.GridViewHolder> implements View.OnClickListener {
    public RecyclerviewGridAdapter(List<stock_list> stocks, Context context) {
        this.context = context;
        this.stocks = stocks;
    }

    private List<stock_list> stocks;
    private Context context;

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        //这里复写item的点击事件，和点击该item的方法，都在这里面处理
        holder.bind(stocks.get(position));
        // A new listener is attached on every bind and replaces the one from the cell's earlier
        // bind, so the position it reports matches the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//复写item的点击监听事件
            itemClickListener.onItemClick(holder.itemView, position);

            }
        });
    }


    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Because the cell is inflated with a null parent, layout params on the root of the XML
        // layout are not applied.
        View v = View.inflate(context, R.layout.item_stock_grid, null);

        GridViewHolder holder = new GridViewHolder(v);

        return holder;
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero cells.
        return stocks != null ? stocks.size() : 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView changeView;

        public GridViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv);
            changeView= itemView.findViewById(R.id.tv_1);
        }
        public void bind(stock_list stock) {
            nameView.setText(stock.getName());
            // Only an ISSTOP value equal to "0" shows a percentage; any other value, null
            // included, shows the 停牌 label in grey.
            if ("0".equals(stock.getISSTOP())){//停牌不为0
                // Colour code "0" adds a + prefix and uses red, "1" adds a - prefix and uses
                // green, and "2" shows the raw value in grey; for example, code "1" with UpDownPer
                // 1.25 reads -1.25%. Any other code changes neither the text nor the colours.
                if ("0".equals(stock.getColor())){
                    changeView.setText("+"+stock.getUpDownPer()+"%");
                    nameView.setTextColor(Color.parseColor("#ff5151"));
                    changeView.setTextColor(Color.parseColor("#ff5151"));
                }else if ("1".equals(stock.getColor())){
                    changeView.setText("-"+stock.getUpDownPer()+"%");
                    nameView.setTextColor(Color.parseColor("#2eba80"));
                    changeView.setTextColor(Color.parseColor("#2eba80"));
                }else if ("2".equals(stock.getColor())){
                    changeView.setText(stock.getUpDownPer()+"%");
                    nameView.setTextColor(Color.parseColor("#aaaaaa"));
                    changeView.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }else{
                changeView.setText("停牌");
                nameView.setTextColor(Color.parseColor("#aaaaaa"));
                changeView.setTextColor(Color.parseColor("#aaaaaa"));
            }
        }

    }

    @Override
    public void onClick(View v) {
    }
}
