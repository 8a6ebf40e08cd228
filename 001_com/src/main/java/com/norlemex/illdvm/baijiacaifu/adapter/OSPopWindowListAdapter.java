/*
 * Fills rows of an optional-stock popup list with symbol, security ID, price, change and up to
 * three small badges. Badges come from a local stock table that loadStockList reads from a JSON
 * file into stockList; three lookup methods scan that table by SecurityID for the StockType,
 * StockTag and RZRQ fields. getView recycles row views through a ViewHolder and picks the row
 * background from the stop state or the model's color code.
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

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSPopWindowListAdapter extends DVAdapter {
    public List<ZhenGuModel> models;
    private Context context;
    /**
     * Stays null when loading fails, and each lookup then calls loadStockList again, so a missing
     * file is retried on every lookup.
     */
    JSONArray stockList = null;

    public OSPopWindowListAdapter(Context context, List<ZhenGuModel> models) {
        super(context);
        this.models = models;
        this.context = context;
        loadStockList();
    }

    /**
     * Linear scan of the table: the first entry whose SecurityID equals stockId supplies its RZRQ
     * value. Returns "0" when the table is missing or no entry matches, and an entry that throws
     * JSONException is skipped. stockId must not be null, as equals is called on it.
     */
    private String getFinancingFlag(String stockId) {
        if (stockList == null) {
            loadStockList();
        }
        String flag = "0";
        if (stockList != null) {
            for (int i = 0; i < stockList.length(); i++) {
                try {
                    if (stockId.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        flag = stockList.getJSONObject(i).getString("RZRQ");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    private void loadStockList() {
        FileInputStream fin = null;
        try {
            // The table is read from an assets folder inside the app's data directory, not from
            // the APK assets; the path is built from the package name.
            String filePath = "/data/data/" + context.getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            fin = new FileInputStream(filePath);
            // The buffer is sized by available() and filled by a single read call. Any failure in
            // reading or parsing leaves stockList as it was.
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            String gpjson = new String(buffer, "UTF-8");
            JSONObject json = new JSONObject(gpjson);
            stockList = new JSONArray(json.getString("stock_list"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same scan as getFinancingFlag, but it returns the StockTag field and "0" when nothing
     * matches.
     */
    private String getStockTag(String stockId) {
        if (stockList == null) {
            loadStockList();
        }
        String tag = "0";
        if (stockList != null) {
            for (int i = 0; i < stockList.length(); i++) {
                try {
                    if (stockId.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        tag = stockList.getJSONObject(i).getString("StockTag");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tag;
    }

    /**
     * Same scan again for the StockType field, also defaulting to "0".
     */
    private String getStockType(String stockId) {
        if (stockList == null) {
            loadStockList();
        }
        String tag = "0";
        if (stockList != null) {
            for (int i = 0; i < stockList.length(); i++) {
                try {
                    if (stockId.equals(stockList.getJSONObject(i).getString("SecurityID"))) {
                        tag = stockList.getJSONObject(i).getString("StockType");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tag;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A row is inflated only when no recycled view is given; otherwise the ViewHolder cached
        // in its tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_optionalstock_pop, null);
            holder = new ViewHolder();//缓存View
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_shan);
            holder.symbolText = (TextView) view.findViewById(R.id.tv_1);
            holder.securityIdText = (TextView) view.findViewById(R.id.tv_2_1);
            holder.priceText = (TextView) view.findViewById(R.id.tv_3);
            holder.changeText = (TextView) view.findViewById(R.id.tv_5);
            holder.newBadge = (ImageView) view.findViewById(R.id.iv_new);
            holder.newSecondaryBadge = (ImageView) view.findViewById(R.id.iv_new2);
            holder.financingBadge = (ImageView) view.findViewById(R.id.iv_new3);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            holder.symbolText.setText(models.get(position).getSymbol());
            // The row's color code and diagnosis_stock_id are kept as view tags, so code holding
            // these views can read them without the model.
            holder.symbolText.setTag(models.get(position).getColor());

            holder.securityIdText.setText(models.get(position).getSecurityID());
            holder.securityIdText.setTag(models.get(position).getDiagnosis_stock_id());

            // Both branches set visibility, since a recycled row may still show the badge from an
            // earlier stock.
            if ("3".equals(getStockType(models.get(position).getSecurityID()))) {//科创板
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.newBadge.setBackgroundResource(R.mipmap.ico_stock_littlekechuang);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            // Each getStockTag call rescans the whole table, so a tag of "2" costs three scans.
            // Tags "1" and "2" pick different badge images, and "0" hides the badge.
            if ("0".equals(getStockTag(models.get(position).getSecurityID()))) {
                holder.newSecondaryBadge.setVisibility(View.GONE);
            } else if ("1".equals(getStockTag(models.get(position).getSecurityID()))) {
                holder.newSecondaryBadge.setVisibility(View.VISIBLE);
                holder.newSecondaryBadge.setBackgroundResource(R.mipmap.ico_stock_littlenew);
            } else if ("2".equals(getStockTag(models.get(position).getSecurityID()))) {
                holder.newSecondaryBadge.setVisibility(View.VISIBLE);
                holder.newSecondaryBadge.setBackgroundResource(R.mipmap.ico_stock_littlesecondarynew);
            }

            // Only a flag of "1" shows the badge; anything else, including no match in the table,
            // hides it.
            if ("1".equals(getFinancingFlag(models.get(position).getSecurityID()))) {//融资融券标示
                holder.financingBadge.setVisibility(View.VISIBLE);
                holder.financingBadge.setBackgroundResource(R.mipmap.ico_stock_littlefinancing);
            } else {
                holder.financingBadge.setVisibility(View.GONE);
            }

            holder.priceText.setText(models.get(position).getTradePrice());
            String change = models.get(position).getUpDownPer();
            // The stop state wins over the color code: is_stop "1" shows the suspended label on
            // grey whatever color holds. Otherwise color "0" prefixes "+ " on red and "1" prefixes
            // "- " on green, so a change of "2.31%" becomes "+ 2.31%".
            if ("1".equals(models.get(position).getIs_stop())) {
                holder.changeText.setText("停牌");
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.KlineMainPopRectgray));
            } else if ("0".equals(models.get(position).getColor())) {
                holder.changeText.setText("+ " + change);
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.KlineMainPopRectRed));
            } else if ("1".equals(models.get(position).getColor())) {
                holder.changeText.setText("- " + change);
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.KlineMainPopRectGreen));
            } else {
                // Only the last of the three background colours set below, rl_shan_color, stays on
                // the container.
                holder.changeText.setText(change);
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.KlineMainPopRectgray));
                holder.container.setBackgroundColor(Color.parseColor("#2a3049"));
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.rl_shan_color));
            }
        }

        return view;
    }

    class ViewHolder {
        RelativeLayout container;
        TextView symbolText;
        TextView securityIdText;
        TextView priceText;
        TextView changeText;
        ImageView newBadge;
        ImageView newSecondaryBadge;
        ImageView financingBadge;
    }
}
