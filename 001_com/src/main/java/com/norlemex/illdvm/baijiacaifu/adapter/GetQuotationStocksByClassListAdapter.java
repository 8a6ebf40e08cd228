/*
 * Binds a list of quoted stocks to RecyclerView rows, showing name, code, last price and change
 * percentage coloured by a direction code. It also shows badges looked up by code in a JSON stock
 * list read from the app's data directory. The constructor loads that list once, and each bind
 * then runs separate linear scans over it for type, tag and financing flag, reloading first if the
 * earlier load failed. Row clicks are forwarded to an optional OnItemClickLitener, which must be
 * set before rows are bound.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分类个股列表
 */
@SuppressLint("ResourceAsColor")
public class GetQuotationStocksByClassListAdapter extends RecyclerView.Adapter<GetQuotationStocksByClassListAdapter.myViewHolder> {
    public List<myTestModel> models;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickLitener listener;
    /**
     * Parsed "stock_list" array, one object per stock with SecurityID, StockType, StockTag and
     * RZRQ strings; it stays null when the file is missing or malformed, and then every lookup
     * returns "0".
     */
    JSONArray stockList=null;
    /**
     * Caches the row's views so binding avoids repeated findViewById calls; the three ImageViews
     * are badges toggled per row.
     */
    class myViewHolder extends RecyclerView.ViewHolder {

        public myViewHolder(View itemView) {
            super(itemView);

            price = itemView.findViewById(R.id.tv_1);
            symbol = itemView.findViewById(R.id.tv_2);
            securityId=itemView.findViewById(R.id.tv_3);
            changePercent = itemView.findViewById(R.id.tv_4);
            kechuangIcon=itemView.findViewById(R.id.iv_new);
            newIcon=itemView.findViewById(R.id.iv_new2);
            financingIcon=itemView.findViewById(R.id.iv_new3);
            itemLayout=itemView.findViewById(R.id.zhengu_list_item_lay);
        }


        TextView price, symbol,securityId,changePercent;
        ImageView kechuangIcon,newIcon,financingIcon;
        RelativeLayout itemLayout;
    }


    public GetQuotationStocksByClassListAdapter(List<myTestModel> models, Context context) {

        this.models = models;
        this.context = context;
        // context is assigned above because loadStockList builds its path from the application
        // package name; a failed load here is only logged and retried by the lookups.
        loadStockList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the RZRQ value of the first entry whose SecurityID equals the given code, or "0"
     * when no entry matches or the list cannot be loaded; entries that throw JSONException are
     * skipped. A null code throws NullPointerException once the list has entries. Binding treats
     * "1" as showing the financing badge.
     */
    private String getRzrq(String SecurityID) {
        String RZRQ = "0";
        if (stockList == null) {
            loadStockList();
        }
        if (stockList != null) {
            for (int j = 0; j < stockList.length(); j++) {
                try {
                    if (SecurityID.equals(stockList.getJSONObject(j).getString("SecurityID"))) {
                        return stockList.getJSONObject(j).getString("RZRQ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return RZRQ;
    }

    /**
     * Reads the whole file into one buffer sized by available(), decodes it as UTF-8, takes the
     * "stock_list" member as text and parses that text as a JSON array. Any exception is printed
     * and leaves stockList as it was.
     */
    private void loadStockList() {
        FileInputStream in=null;
        try {
            // Fixed path under the app's private data directory,
            // /data/data/<package>/assets/gupiao.txt; the file is opened from disk, not through
            // the AssetManager.
            String jsonFileName = "/data/data/" + context.getApplicationContext().getPackageName() + "/assets/" + "gupiao.txt";
            in = new FileInputStream(jsonFileName);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            String json = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            stockList = new JSONArray(jsonObject.getString("stock_list"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same scan as getRzrq but returns StockTag: "0" hides the new-stock badge, "1" and "2" pick
     * the new and secondary-new icons.
     */
    private String getStockTag(String SecurityID) {
        String StockTag = "0";
        if (stockList == null) {
            loadStockList();
        }
        if (stockList != null) {
            for (int j = 0; j < stockList.length(); j++) {
                try {
                    if (SecurityID.equals(stockList.getJSONObject(j).getString("SecurityID"))) {
                        return stockList.getJSONObject(j).getString("StockTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return StockTag;
    }

    /**
     * Same scan returning StockType; only "3" shows the kechuang badge.
     */
    private String getStockType(String SecurityID) {
        String StockType = "0";
        if (stockList == null) {
            loadStockList();
        }
        if (stockList != null) {
            for (int j = 0; j < stockList.length(); j++) {
                try {
                    if (SecurityID.equals(stockList.getJSONObject(j).getString("SecurityID"))) {
                        return stockList.getJSONObject(j).getString("StockType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return StockType;
    }

    /**
     * Fills one row: badges from the stock-list lookups, then price and percentage chosen by the
     * model's color code. Each getStockTag call in the chain below rescans the list, so a tag of
     * "2" costs three scans.
     */
    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        holder.symbol.setText(models.get(position).getSymbol());
        if ("3".equals(getStockType(models.get(position).getSecurityID()))) {
            holder.kechuangIcon.setVisibility(View.VISIBLE);
            holder.kechuangIcon.setBackgroundResource(R.mipmap.ico_stock_kechuang);
        } else {
            holder.kechuangIcon.setVisibility(View.GONE);
        }
        // Tag values other than "0", "1" and "2" leave the new-stock icon as the reused holder
        // last had it.
        if ("0".equals(getStockTag(models.get(position).getSecurityID()))) {
            holder.newIcon.setVisibility(View.GONE);
        } else if ("1".equals(getStockTag(models.get(position).getSecurityID()))) {
            holder.newIcon.setVisibility(View.VISIBLE);
            holder.newIcon.setBackgroundResource(R.mipmap.ico_stock_new);
        } else if ("2".equals(getStockTag(models.get(position).getSecurityID()))) {
            holder.newIcon.setVisibility(View.VISIBLE);
            holder.newIcon.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
        }
        if ("1".equals(getRzrq(models.get(position).getSecurityID()))) {
            holder.financingIcon.setVisibility(View.VISIBLE);
            holder.financingIcon.setBackgroundResource(R.mipmap.ico_stock_financing);
        } else {
            holder.financingIcon.setVisibility(View.GONE);
        }
        holder.securityId.setText(models.get(position).getSecurityID());
        //涨
        if ("0".equals(models.get(position).getColor())) {
            // Color "0" (rise) uses red text and prefixes "+", e.g. UpDownPer "1.25" displays
            // "+1.25%".
            holder.price.setTextColor(Color.parseColor("#ea4444"));
            holder.changePercent.setTextColor(Color.parseColor("#ea4444"));
            holder.price.setText(models.get(position).getHQZJCJ());
            holder.changePercent.setText("+" + models.get(position).getUpDownPer() + "%");
        }
        //跌
        if ("1".equals(models.get(position).getColor())) {
            // Color "1" (fall) uses green text.
            holder.price.setTextColor(Color.parseColor("#2eba80"));
            holder.changePercent.setTextColor(Color.parseColor("#2eba80"));
            holder.price.setText(models.get(position).getHQZJCJ());
            // A minus sign is added only when the value lacks one, so both "-0.80" and "0.80"
            // display "-0.80%".
            if ((null != models.get(position).getUpDownPer()) && (models.get(position).getUpDownPer().contains("-"))) {
                holder.changePercent.setText(models.get(position).getUpDownPer() + "%");
            } else {
                holder.changePercent.setText("-" + models.get(position).getUpDownPer() + "%");
            }
        }
        //平
        if ("2".equals(models.get(position).getColor())) {
            // Color "2" (flat) uses grey text and a fixed "0.00%" whatever UpDownPer holds.
            holder.price.setTextColor(Color.parseColor("#333333"));
            holder.changePercent.setTextColor(Color.parseColor("#333333"));
            holder.price.setText(models.get(position).getHQZJCJ());
            holder.changePercent.setText("0.00%");
        }
        //停牌
        if ("5".equals(models.get(position).getColor())) {
            // Color "5" (suspended) shows the price in grey and "--" for the change; any other
            // code leaves both texts and colours from the holder's previous binding.
            holder.price.setTextColor(Color.parseColor("#333333"));
            holder.changePercent.setTextColor(Color.parseColor("#333333"));
            holder.price.setText(models.get(position).getHQZJCJ());
            holder.changePercent.setText("--");
        }
//点击事件
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so the reported position follows
                    // later moves instead of the position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false reports the long press as unhandled to the view.
                    return false;
                }
            });
        }
    }


    @Override
    public int getItemCount() {

        return models.size();
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.getquotation_stocksbyclass_list_item, parent, false);
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }

    /**
     * Must be called before rows are bound for their click handlers to be installed.
     */
    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
