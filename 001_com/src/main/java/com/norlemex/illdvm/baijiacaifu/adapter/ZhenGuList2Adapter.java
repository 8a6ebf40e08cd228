/*
 * Renders stock quote rows from two lists paired by index. stockList holds the base quote, and
 * models holds colour codes, per-field refresh flags and newer values. Row badges come from a JSON
 * stock catalogue in stockArray, looked up by SecurityID. The catalogue is loaded from an app file
 * when the isLogin preference is non-zero, and from a bundled asset otherwise. In displayMode 1,
 * getView shows static text. In any other mode, it animates each field whose models state flag is
 * 1. removeItem and moveToTop edit both lists together so the indexes stay paired.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ZhenGuList2Adapter extends DVAdapter {

    /**
     * Static, so building another adapter replaces the list that every instance reads.
     */
    public static List<ZhenGuModel> stockList;
    private Context mContext;
    /**
     * Static and reassigned by each constructor. Its isLogin value chooses where the catalogue is
     * loaded from.
     */
    public static SharedPreferences prefs;
    public List<ZhenGuModel> models;
    public int displayMode;
    /**
     * null selects the zhengu_list2_item_up layout, and any other value selects the other row
     * layout.
     */
    public String layoutMode = null;
    /**
     * Parsed catalogue entries. This stays null when loading fails, and each lookup method then
     * tries to load again.
     */
    JSONArray stockArray = null;

    /**
     * Actors becomes the static stockList, and models must line up with it by index. displayMode 1
     * selects static text in getView.
     */
    public ZhenGuList2Adapter(Context context, List<ZhenGuModel> Actors,
                              List<ZhenGuModel> models, int displayMode) {
        super(context);
        this.stockList = Actors;
        mContext = context;
        this.models = models;
        this.displayMode = displayMode;

        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // stockArray is always null here because of its initializer, so every construction loads
        // the catalogue.
        if (stockArray == null) {
            if (prefs.getInt("isLogin", 0) != 0)
                loadFromFile();
            else
                loadFromAssets();
        }

    }

    /* 获取融资融券标签 */
    private String getFinancingFlag(String code) {
        // Returns the RZRQ value of the first entry whose SecurityID equals code. It returns "0"
        // when nothing matches or the catalogue is not loaded, and an empty string when the
        // matching entry has no RZRQ. code must be non-null because equals is called on it.
        if (stockArray == null) {
            if (prefs.getInt("isLogin", 0) != 0)
                loadFromFile();
            else
                loadFromAssets();
        }
        if (stockArray != null) {
            for (int i = 0; i < stockArray.length(); i++) {
                try {
                    if (code.equals(stockArray.getJSONObject(i).optString(
                            "SecurityID"))) {
                        return stockArray.getJSONObject(i).optString("RZRQ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /**
     * Reads the whole file into one buffer sized by available() and decodes it as UTF-8. Any
     * exception is printed and leaves stockArray null. The finally block closes the stream even
     * when reading throws.
     */
    private void loadFromFile() {
        FileInputStream fin = null;
        JSONObject item = null;
        try {
            String cachePath = "/data/data/"
                    + mContext.getApplicationContext().getPackageName()
                    + "/assets/gupiao.txt";
            fin = new FileInputStream(cachePath);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            String result = new String(buffer, "UTF-8");
            if (stockArray == null) {
                item = new JSONObject(result);
                stockArray = new JSONArray(item.getString("stock_list"));
            }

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
     * Parses the same way as loadFromFile, but from the bundled asset and with the platform
     * default charset. The catalogue must also hold a date key, because getString throws when it
     * is missing. In that case the catch runs before stockArray is set, so it stays null.
     */
    private void loadFromAssets() {

        try (InputStream fin = mContext.getAssets().open("gupiao.txt")) {

            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);

            String result = new String(buffer);

            JSONObject item = new JSONObject(result);
            System.out.println("Assets_date==" + item.getString("date"));
            stockArray = new JSONArray(item.getString("stock_list"));
        } catch (Exception e) {
            Log.e("tag", e.getMessage());

        }
    }

    /* 获取标签给股票名称加个New */
    private String getStockTag(String code) {
        // Same linear lookup as getFinancingFlag, but returns StockTag. getView reads 0 as no
        // badge, and 1 and 2 as two different badge images.
        if (stockArray == null) {
            if (prefs.getInt("isLogin", 0) != 0)
                loadFromFile();
            else
                loadFromAssets();
        }

        if (stockArray != null) {
            for (int i = 0; i < stockArray.length(); i++) {
                try {
                    if (code.equals(stockArray.getJSONObject(i).optString(
                            "SecurityID"))) {
                        return stockArray.getJSONObject(i)
                                .optString("StockTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /* 获取标签给股票名称创新板标签 */
    private String getStockType(String code) {
        // Same lookup, but returns StockType. Only the value 3 shows a badge in getView.
        if (stockArray == null) {
            if (prefs.getInt("isLogin", 0) != 0)
                loadFromFile();
            else
                loadFromAssets();
        }
        if (stockArray != null) {
            for (int i = 0; i < stockArray.length(); i++) {
                try {
                    if (code.equals(stockArray.getJSONObject(i).optString(
                            "SecurityID"))) {
                        return stockArray.getJSONObject(i).optString(
                                "StockType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    @Override
    public int getCount() {
        // A null stockList counts as an empty list.
        return stockList == null ? 0 : stockList.size();
    }

    @Override
    public Object getItem(int position) {

        return stockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's child views. A new Holder is built and tagged on every getView call because
     * the row is always freshly inflated.
     */
    class Holder {
        TextView symbolView;
        TextView codeView;
        TextSwitcher priceSwitcher;
        TextSwitcher changeSwitcher;
        TextSwitcher percentSwitcher;
        RelativeLayout rowBackground;
        ImageView newBadge;//创新板标签
        ImageView newBadge2;//新股标签
        ImageView financingBadge;//融资融券
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The row is inflated anew on each call, and the passed-in view is ignored.
        if (layoutMode == null) {
            view = inflater.inflate(R.layout.zhengu_list2_item_up, null);
        } else {
            view = inflater.inflate(R.layout.item_lv_optionalstock, null);
        }
        final Holder holder = new Holder();
        holder.rowBackground = (RelativeLayout) view
                .findViewById(R.id.rl_shan);
        holder.symbolView = (TextView) view.findViewById(R.id.tv_1);
        holder.codeView = (TextView) view.findViewById(R.id.tv_2_1);

        holder.priceSwitcher = (TextSwitcher) view.findViewById(R.id.tv_3);

        holder.changeSwitcher = (TextSwitcher) view.findViewById(R.id.tv_4);
        holder.percentSwitcher = (TextSwitcher) view.findViewById(R.id.tv_5);
        //显示颜色
        if (position < models.size()) {
            if ("0".equals(models.get(position).getColor())) {
                holder.priceSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(Color.parseColor("#ea4444"));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });

                holder.changeSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(Color.parseColor("#ea4444"));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });
            }
            if ("1".equals(models.get(position).getColor())) {
                holder.priceSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(Color.parseColor("#2eba80"));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });

                holder.changeSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(Color.parseColor("#2eba80"));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });
            }
            if ("2".equals(models.get(position).getColor())) {
                holder.priceSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(ContextCompat.getColor(mContext,R.color.tv_34_color));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });

                holder.changeSwitcher.setFactory(new ViewFactory() {

                    @Override
                    public View makeView() {
                        TextView t = new TextView(mContext);
                        t.setTextColor(ContextCompat.getColor(mContext,R.color.tv_34_color));
                        t.setTextSize(15);
                        t.setGravity(Gravity.RIGHT);
                        return t;
                    }
                });
            }
        }
        //涨跌幅展示
        holder.percentSwitcher.setFactory(new ViewFactory() {

            @Override
            public View makeView() {
                TextView t = new TextView(mContext);
                // Create a new TextView
                t.setTextColor(Color.parseColor("#ffffff"));
                t.setTextSize(14);
                t.setGravity(Gravity.CENTER);
                return t;
            }
        });

        holder.newBadge = (ImageView) view.findViewById(R.id.iv_new);
        holder.newBadge2 = (ImageView) view.findViewById(R.id.iv_new2);
        holder.financingBadge = (ImageView) view.findViewById(R.id.iv_new3);

        view.setTag(holder);
        // Both lists are read at the same index, so data is filled only when position is valid in
        // each. Otherwise the row keeps its inflated defaults.
        if (position < models.size() && position < stockList.size()) {
            holder.symbolView.setText(stockList.get(position).getSymbol());
            //tag用来判断正股跌幅颜色用
            holder.symbolView.setTag(stockList.get(position).getColor());
            holder.codeView
                    .setText(stockList.get(position).getSecurityID());
            //该tag用来表示自选中股票相关
            holder.codeView.setTag(stockList.get(position).getDiagnosis_stock_id());
            //股票名称标签设置，先设置创新板标签
            if ("3".equals(getStockType(stockList.get(position)
                    .getSecurityID()))) {
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.newBadge.setBackgroundResource(R.mipmap.ico_stock_kechuang);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            //再设置新股标签
            if ("0".equals(getStockTag(stockList.get(position).getSecurityID()))) {
                holder.newBadge2.setVisibility(View.GONE);
            } else if ("1".equals(getStockTag(stockList.get(position)
                    .getSecurityID()))) {
                holder.newBadge2.setVisibility(View.VISIBLE);
                holder.newBadge2.setBackgroundResource(R.mipmap.ico_stock_new);
            } else if ("2".equals(getStockTag(stockList.get(position)
                    .getSecurityID()))) {
                holder.newBadge2.setVisibility(View.VISIBLE);
                holder.newBadge2.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
            }

            //融资融券标签
            if ("1".equals(getFinancingFlag(stockList.get(position).getSecurityID()))) {
                holder.financingBadge.setVisibility(View.VISIBLE);
                holder.financingBadge.setBackgroundResource(R.mipmap.ico_stock_financing);
            } else {
                holder.financingBadge.setVisibility(View.GONE);
            }


            // upDown and upDownPer are the base values from stockList. The Mdel pair are the newer
            // values from models, used where a state flag is 1.
            String upDown = stockList.get(position).getUpDown();
            String upDownPer = stockList.get(position).getUpDownPer(); //正股涨跌幅

            String upDownMdel = models.get(position).getUpDown();
            String upDownPerMdel = models.get(position).getUpDownPer();

            // displayMode 1 sets text with no slide animation.
            if (displayMode == 1) {

                // In this mode the price always comes from stockList.
                holder.priceSwitcher.setText(stockList.get(position)
                        .getTradePrice());

                // A suspended stock (is_stop 1) shows the halt label instead of a percentage, and
                // its change sign follows the stockList colour. A trading stock takes its signs
                // from the models colour instead.
                if ("1".equals(stockList.get(position).getIs_stop())) {

                    if ("0".equals(stockList.get(position).getColor())) {
                        holder.changeSwitcher.setText("+" + upDown);
                    }
                    if ("1".equals(stockList.get(position).getColor())) {
                        holder.changeSwitcher.setText("-" + upDown);
                    }
                    if ("2".equals(stockList.get(position).getColor())) {
                        holder.changeSwitcher.setText(upDown);
                    }
                    holder.percentSwitcher.setText("停牌");
                } else {
                    // The -- placeholder is shown without a sign. Otherwise colour 0 adds +, 1
                    // adds -, and 2 adds nothing, so 0.35 with colour 0 becomes +0.35.
                    if ("--".equals(upDown)) {
                        holder.changeSwitcher.setText(upDown);
                    }else{
                        if ("0".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText("+" + upDown);
                        }
                        if ("1".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText("-" + upDown);
                        }
                        if ("2".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText(upDown);
                        }
                    }

                    if ("--".equals(upDownPer)) {
                        holder.percentSwitcher.setText(upDownPer);
                    }else{
                        if ("0".equals(models.get(position).getColor())) {
                            if ("1".equals(models.get(position).getIs_stop())){
                                holder.percentSwitcher.setText("停牌");
                            }else {
                                holder.percentSwitcher.setText("+" + upDownPer);
                            }
                        }
                        if ("1".equals(models.get(position).getColor())) {
                            holder.percentSwitcher.setText("-" + upDownPer);
                        }
                        if ("2".equals(models.get(position).getColor())) {
                            holder.percentSwitcher.setText(upDownPer);
                        }
                    }
                }
            } else {

                // Each field whose models state flag is 1 shows the models value with the slide
                // animations. Otherwise the stockList value is set with the animations cleared, so
                // the text changes instantly.
                if("1".equals(models.get(position).getTradePrice_state())){

                    // The animations are set before setText so the switch to the new price is
                    // animated.
                    holder.priceSwitcher.setInAnimation(mContext,
                            R.anim.fade_in_slide_in);
                    holder.priceSwitcher.setOutAnimation(mContext,
                            R.anim.fade_out_slide_out);
                    holder.priceSwitcher.setText(models.get(position)
                            .getTradePrice());
                }else {
                    holder.priceSwitcher.setInAnimation(null);
                    holder.priceSwitcher.setOutAnimation(null);
                    holder.priceSwitcher.setText(stockList.get(position)
                            .getTradePrice());
                }
                //涨跌--符号展示
                if ("1".equals(models.get(position).getUpDown_state())) {
                    holder.changeSwitcher.setInAnimation(mContext,
                            R.anim.fade_in_slide_in);
                    holder.changeSwitcher.setOutAnimation(mContext,
                            R.anim.fade_out_slide_out);
                    if ("--".equals(upDownMdel)) {
                        holder.changeSwitcher.setText(upDownMdel);
                    }else{
                        if ("0".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText("+" + upDownMdel);
                        }
                        if ("1".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText("-" + upDownMdel);
                        }
                        if ("2".equals(models.get(position).getColor())) {
                            holder.changeSwitcher.setText(upDownMdel);
                        }
                    }
                }else {
                    // When the change flag is not 1, both the value and its sign come from
                    // stockList rather than models.
                    holder.changeSwitcher.setInAnimation(null);
                    holder.changeSwitcher.setOutAnimation(null);
                    if ("--".equals(upDown)) {
                        holder.changeSwitcher.setText(upDown);
                    }else{
                        if ("0".equals(stockList.get(position).getColor())) {
                            holder.changeSwitcher.setText("+" + upDown);
                        }
                        if ("1".equals(stockList.get(position).getColor())) {
                            holder.changeSwitcher.setText("-" + upDown);
                        }
                        if ("2".equals(stockList.get(position).getColor())) {
                            holder.changeSwitcher.setText(upDown);
                        }
                    }
                }

                //涨跌幅%%展示
                if ("1".equals(models.get(position).getUpDownPer_state())) {
                    holder.percentSwitcher.setInAnimation(mContext,
                            R.anim.fade_in_slide_in);
                    holder.percentSwitcher.setOutAnimation(mContext,
                            R.anim.fade_out_slide_out);
                    // Suspension is checked on models before the -- placeholder, so a halted stock
                    // shows the halt label even when it has no percentage.
                    if ("1".equals(models.get(position).getIs_stop())) {
                        holder.percentSwitcher.setText("停牌");
                    } else{
                        if ("--".equals(upDownPerMdel)) {
                            holder.percentSwitcher.setText(upDownPerMdel);
                        }else {
                            if ("0".equals(models.get(position).getColor())) {
                                if ("1".equals(models.get(position).getIs_stop())) {
                                    holder.percentSwitcher.setText("停牌");
                                }else {
                                    holder.percentSwitcher.setText("+" + upDownPerMdel);
                                }
                            }
                            if ("1".equals(models.get(position).getColor())) {
                                holder.percentSwitcher.setText("-" + upDownPerMdel);
                            }
                            if ("2".equals(models.get(position).getColor())) {
                                holder.percentSwitcher.setText(upDownPerMdel);
                            }
                        }
                    }
                } else {
                    holder.percentSwitcher.setInAnimation(null);
                    holder.percentSwitcher.setOutAnimation(null);
                    // Same rules as the branch above, but every value is read from stockList.
                    if ("1".equals(stockList.get(position).getIs_stop())) {
                        holder.percentSwitcher.setText("停牌");
                    } else{
                        if ("--".equals(upDownPer)) {
                            holder.percentSwitcher.setText(upDownPer);
                        }else {
                            if ("0".equals(stockList.get(position).getColor())) {
                                if ("1".equals(stockList.get(position).getIs_stop())) {
                                    holder.percentSwitcher.setText("停牌");
                                }else {
                                    holder.percentSwitcher.setText("+" + upDownPer);
                                }
                            }
                            if ("1".equals(stockList.get(position).getColor())) {
                                holder.percentSwitcher.setText("-" + upDownPer);
                            }
                            if ("2".equals(stockList.get(position).getColor())) {
                                holder.percentSwitcher.setText(upDownPer);
                            }
                        }
                    }
                }
            }



            //闪动背景
            if("0.00".equals(models.get(position).getTradePrice()) && "0.00%".equals(models.get(position).getUpDownPer())){

                // Both branches of the zero-price check apply the same mapping, so the row
                // background depends only on the models colour code. Codes 0 and 1 use fixed
                // colours, 2 uses a colour resource, and other codes leave the background
                // unchanged.
                if ("0".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(Color.parseColor("#ea4444"));
                }
                if ("1".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(Color.parseColor("#2eba80"));
                }
                if ("2".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(ContextCompat.getColor(mContext,R.color.rl_shan_color));
                }

            }else {
                if ("0".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(Color.parseColor("#ea4444"));
                }
                if ("1".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(Color.parseColor("#2eba80"));
                }
                if ("2".equals(models.get(position).getColor())) {
                    holder.rowBackground
                            .setBackgroundColor(ContextCompat.getColor(mContext,R.color.rl_shan_color));
                }
            }

        }

        return view;
    }

    /**
     * Removes the same index from both lists to keep them paired. If the index is valid in
     * stockList but not in models, the first removal has already happened when the second one
     * throws.
     */
    public void removeItem(int position) {
        stockList.remove(position);
        models.remove(position);
        notifyDataSetChanged();
    }

    public Object getModelAt(int position) {
        return models.get(position);
    }

    /**
     * Inserts the item at the front, then removes its old copy, which now sits one index further
     * on. Position 2 in [A,B,C] gives [C,A,B,C], then [C,A,B], and position 0 leaves the order
     * unchanged. getItem and getModelAt read before each insert, so the correct items move.
     */
    public void moveToTop(int position) {
        stockList.add(0, (ZhenGuModel) getItem(position));
        stockList.remove(position + 1);

        models.add(0, (ZhenGuModel) getModelAt(position));
        models.remove(position + 1);

        notifyDataSetChanged();
    }
}
