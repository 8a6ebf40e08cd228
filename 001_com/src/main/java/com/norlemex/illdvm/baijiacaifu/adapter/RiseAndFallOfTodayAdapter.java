/*
 * Binds a RecyclerView of stocks for a daily rise-and-fall list, each row showing symbol, ID,
 * latest price, change and change percent, colored by a fixed mode or by the sign of the change.
 * Three icons come from a stock list parsed from a JSON file in the app's data directory, which
 * findStockType, findStockTag and findRzrq scan by SecurityID, falling back to "0". A payload bind
 * refreshes only prices and colors, and clicks go to an optional listener that must be set before
 * rows are bound.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallListModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiseAndFallOfTodayAdapter extends RecyclerView.Adapter<RiseAndFallOfTodayAdapter.myViewHolder> {
    private LayoutInflater inflater;
    private List<RTBP_RiseAndFallListModel> items;
    /**
     * 0 forces red and 1 forces green on the three number texts; any other value colors each row
     * from its own change.
     */
    private int colorMode;
    private Context context;
    /**
     * Parsed stock_list array shared by all three lookups; it stays null while the file is missing
     * or unparsable, and then every lookup tries to load it again.
     */
    JSONArray stockList = null;

    //构造方法
    public RiseAndFallOfTodayAdapter(Context context, List<RTBP_RiseAndFallListModel> items, int colorMode) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.colorMode = colorMode;   // 0 红色 1 绿色
        this.context = context;
        // stockList is always null here on a new instance, so the file is read once during
        // construction.
        if (stockList == null)
            loadStockList();
    }

    /**
     * Returns the RZRQ value of the first entry whose SecurityID matches, found by a linear scan;
     * no list or no match gives "0", which hides the financing icon. An entry lacking either key
     * throws a JSONException that is logged, and the scan moves on to the next entry.
     */
    private String findRzrq(String securityID) {
        if (stockList == null)
            loadStockList();
        if (stockList != null)
            for (int i = 0; i < stockList.length(); i++)
                try {
                    if (securityID.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        return stockList.getJSONObject(i).getString("RZRQ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        return "0";
    }

    /**
     * Reads the whole file at /data/data/<package>/assets/gupiao.txt into one buffer sized by
     * available(), decodes it as UTF-8 and parses it as a JSON object. Any failure is logged and
     * leaves stockList null.
     */
    private void loadStockList() {
        JSONObject root = null;
        FileInputStream inStream = null;
        try {
            String path = "/data/data/" + context.getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            inStream = new FileInputStream(path);
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            // Closed here on success; the finally block closes again, which covers a read that
            // throws before reaching this line.
            inStream.close();
            //  返回字符串
            String result = new String(buffer, "UTF-8");
            root = new JSONObject(result);
            // The value under stock_list is fetched as text and parsed into its own JSONArray,
            // which is assigned only after every step before it succeeded.
            stockList = new JSONArray(root.getString("stock_list"));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null)
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    //根据股票id,判断股票类型
    private String findStockTag(String securityID) {
        if (stockList == null)
            loadStockList();
        if (stockList != null)
            for (int i = 0; i < stockList.length(); i++)
                try {
                    if (securityID.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        //  返回字符串
                        return stockList.getJSONObject(i).getString("StockTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        // No list or no match gives "0", which hides the new-stock icon in onBindViewHolder.
        return "0";
    }

    //根据股票id,判断股票类型 科创板
    private String findStockType(String securityID) {
        if (stockList == null)
            loadStockList();
        if (stockList != null)
            for (int i = 0; i < stockList.length(); i++)
                try {
                    if (securityID.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        //  返回字符串
                        return stockList.getJSONObject(i).getString("StockType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        // An unknown stock gives "0", which hides the board icon; only "3" shows it.
        return "0";
    }

    //创建viewHolder
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView symbolView;//  股票简称
        TextView securityIdView;//  股票ID
        TextView priceView;//  最新价
        TextView changeView;//  涨跌额
        TextView changePercentView;//  涨跌幅

        ImageView boardIcon;//  科创板

        ImageView financingIcon;//  融资融券

        ImageView newStockIcon;//  新股

        /**
         * Looks up all eight views once per holder, so each bind only sets text, colors and icons.
         */
        public myViewHolder(View view) {
            super(view);
            symbolView = view.findViewById(R.id.txt_RiseAndFallOfToday_Symbol);
            securityIdView = view.findViewById(R.id.txt_RiseAndFallOfToday_SecurityID);
            priceView = view.findViewById(R.id.txt_RiseAndFallOfTodayitem_HQZJCJ);
            changeView = view.findViewById(R.id.txt_RiseAndFallOfTodayitem_HQZDE);
            changePercentView = view.findViewById(R.id.txt_RiseAndFallOfTodayitem_HQZDL);

            boardIcon = view.findViewById(R.id.img_RiseAndFallOfToday_new);

            financingIcon = view.findViewById(R.id.img_RiseAndFallOfToday_prenew);

            newStockIcon = view.findViewById(R.id.img_RiseAndFallOfToday_rong);
        }
    }

    //重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // row itself.
        View view = inflater.inflate(R.layout.activity_riseandfalloftoday_list_item, parent, false);
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }


    //重写onBindViewHolder方法，根据position显示数据
    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        //填充viewHolder
        holder.symbolView.setText(items.get(position).getSymbol());
        holder.securityIdView.setText(items.get(position).getSysno());
        holder.changePercentView.setText(items.get(position).getHQZDL());
        holder.changeView.setText(items.get(position).getHQZDE());
        holder.priceView.setText(items.get(position).getHQZJCJ());
        // Modes 1 and 0 ignore the row's values and paint price, change and percent in one fixed
        // color.
        if (this.colorMode == 1) {
            holder.changePercentView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));

        } else if (this.colorMode == 0) {
            holder.changePercentView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));

        } else {
            // Only the exact text "0.00" counts as unchanged and gets RTBP_HUI. Otherwise a minus
            // sign in HQZDL decides: "-1.25" gives RTBP_GREEN and "1.25" gives RTBP_RED, while
            // "-0.00" in HQZDE still falls through to green.
            if ("0.00".equals(items.get(position).getHQZDE())) {
                holder.changePercentView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_HUI));
                holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_HUI));
                holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_HUI));
            } else {
                //根据数字是否带负号-，改替换颜色
                if (items.get(position).getHQZDL().contains("-")) {
                    holder.changePercentView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                    holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                    holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                } else {
                    holder.changePercentView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                    holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                    holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                }
            }
        }

        //新股
        String stockTag = String.valueOf(findStockTag(items.get(position).getSysno()));

        //判断股票类型
        String type = String.valueOf(findStockType(items.get(position).getSysno()));

        //  科创板
        if ("3".equals(type)) {
            // Only type "3" shows the board icon, and findStockType's fallback "0" hides it.
            holder.boardIcon.setVisibility(View.VISIBLE);
            holder.boardIcon.setBackgroundResource(R.mipmap.ico_stock_kechuang);
        } else {
            holder.boardIcon.setVisibility(View.GONE);
        }

        // Tags "1" and "2" pick the two new-stock icons and "0" hides it; any other value leaves
        // the icon's visibility and background as the recycled holder last had them.
        if ("0".equals(stockTag)) {
            holder.newStockIcon.setVisibility(View.GONE);
        } else if ("1".equals(stockTag)) {
            holder.newStockIcon.setVisibility(View.VISIBLE);
            holder.newStockIcon.setBackgroundResource(R.mipmap.ico_stock_new);
        } else if ("2".equals(stockTag)) {
            holder.newStockIcon.setVisibility(View.VISIBLE);
            holder.newStockIcon.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
        }

        //融资融券
        if ("1".equals(findRzrq(items.get(position).getSysno()))) {
            // Only an RZRQ of exactly "1" shows the financing icon.
            holder.financingIcon.setVisibility(View.VISIBLE);
            holder.financingIcon.setBackgroundResource(R.mipmap.ico_stock_financing);
        } else {
            holder.financingIcon.setVisibility(View.GONE);
        }

        //设置点击监听,可在接口实现
        if (listener != null) {
            // Handlers are attached only when a listener exists at bind time, so rows bound before
            // setOnItemClickLitener get no click handling until bound again. getLayoutPosition is
            // read at click time, so the reported position follows moves made after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()

            {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver a normal click when the finger lifts.
                    return false;
                }
            });
        }
        return;
    }

    //画面刷新
    @Override
    public void onBindViewHolder(myViewHolder holder, int position, java.util.List<Object> payloads) {
        // Empty payloads do a full bind. Any payload refreshes the three price texts and, in
        // per-row color mode, their colors; icons stay from the last full bind.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            holder.priceView.setText(items.get(position).getHQZJCJ());
            holder.changeView.setText(items.get(position).getHQZDE());
            holder.changePercentView.setText(items.get(position).getHQZDL());
            // Modes 0 and 1 use a fixed color that the full bind already applied, so only the
            // per-row mode needs recoloring here.
            if (this.colorMode != 0 && this.colorMode != 1) {
                // Same rule as the full bind: HQZDE "0.00" gives RTBP_HUI, otherwise HQZDL "-0.52"
                // gives RTBP_GREEN and "0.52" gives RTBP_RED.
                int color = "0.00".equals(items.get(position).getHQZDE()) ? R.color.RTBP_HUI
                        : items.get(position).getHQZDL().contains("-") ? R.color.RTBP_GREEN : R.color.RTBP_RED;
                holder.changePercentView.setTextColor(ContextCompat.getColor(context, color));
                holder.changeView.setTextColor(ContextCompat.getColor(context, color));
                holder.priceView.setTextColor(ContextCompat.getColor(context, color));
            }
        }
    }

    //返回item总数
    @Override
    public int getItemCount() {
        // The count follows the held list, so edits to that list reach the screen only after a
        // notify call on this adapter.
        return items.size();
    }

    //item的点击事件接口回调
    public  interface OnItemClickLitener {
        /**
         * Receives the row view and its layout position read at the moment of the click.
         */
        void onItemClick(View view, int position);

        /**
         * Its outcome cannot consume the press, since the adapter's long-click handler returns
         * false regardless.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Null until set; onBindViewHolder checks it before wiring any row.
     */
    private  OnItemClickLitener listener;

    //设置监听接口方法
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }
}
