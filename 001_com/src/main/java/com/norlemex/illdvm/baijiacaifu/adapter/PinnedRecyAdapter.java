/*
 * Binds a list of myTestModel rows, of data or title type, to a RecyclerView, and decorates each
 * data row with icons taken from a stock list read from the gupiao.txt file under the app's data
 * directory. The constructor loads that list into stockJsonArray. getStockType, getStockTag and
 * getRzrqFlag each scan it by SecurityID and retry the load while it is still null.
 * onBindViewHolder calls those lookups for every data row, colors the values by the model's color
 * code and sends clicks to an optional OnItemClickLitener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinnedRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //填充数据
    public List<myTestModel> items;

    private LayoutInflater inflater;

    private Context context;


    //添加点击监听对象
    private OnItemClickLitener onItemClickListener;

    //点击监听回调接口
    public interface OnItemClickLitener {
        /**
         * state is 3 when a data row is clicked and 2 when a title row is clicked.
         */
        void onItemClick(View view, int position, int state);
    }

    //设置点击监听方法
    public void setOnItemClickListener( OnItemClickLitener onItemClickListener ) {
        // Rows bound before this call get no click handler, since handlers are attached only
        // during binding while a listener is set.
        this.onItemClickListener = onItemClickListener;
    }

    public PinnedRecyAdapter(List<myTestModel> items, Context context) {
        super();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The field initializer has already set stockJsonArray to null when this runs, so each new
        // adapter reads the file here.
        if (stockJsonArray == null) {
            loadStockList();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model type is also the view type: 2 builds a data row, and any other value builds a
        // title row.
        return items.get(position).getType();
    }

    JSONArray stockJsonArray = null;

    private void loadStockList() {
        FileInputStream in = null;
        try {
            // The path is built from the package name rather than read through the AssetManager,
            // so loading succeeds only if a file exists at that path on disk.
            String filePath = "/data/data/" + context.getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            in = new FileInputStream(filePath);
            // The whole file is read into one buffer sized by available(), then decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String text = new String(buffer, "UTF-8");
            // The file must be a JSON object whose stock_list holds an array of entries with
            // SecurityID, StockTag, StockType and RZRQ fields.
            JSONObject dataJsonObj = new JSONObject(text);
            stockJsonArray = new JSONArray(dataJsonObj.getString("stock_list"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again in case an exception skipped the close in the try block;
            // closing an already closed FileInputStream does nothing.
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
     * Returns the StockTag of the first entry whose SecurityID equals security, or "0" when no
     * entry matches or the list could not load. Example: an entry with SecurityID "100" and
     * StockTag "2" makes getStockTag("100") return "2". security must not be null, since equals is
     * called on it.
     */
    private String getStockTag(String security) {
        if (stockJsonArray == null) {
            loadStockList();
        }
        if (stockJsonArray != null) {
            for (int i = 0; i < stockJsonArray.length(); i++) {
                try {
                    if (security.equals(stockJsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return stockJsonArray.getJSONObject(i).getString("StockTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /**
     * Same scan as getStockTag, but it returns StockType; a type of "3" makes onBindViewHolder
     * show the board icon.
     */
    private String getStockType(String security) {
        if (stockJsonArray == null) {
            loadStockList();
        }
        if (stockJsonArray != null) {
            for (int i = 0; i < stockJsonArray.length(); i++) {
                try {
                    if (security.equals(stockJsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return stockJsonArray.getJSONObject(i).getString("StockType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /**
     * Same scan, but it returns the RZRQ field; "1" shows the financing icon.
     */
    private String getRzrqFlag(String security) {
        if (stockJsonArray == null) {
            loadStockList();
        }
        if (stockJsonArray != null) {
            for (int i = 0; i < stockJsonArray.length(); i++) {
                try {
                    if (security.equals(stockJsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return stockJsonArray.getJSONObject(i).getString("RZRQ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            //数据类型
            case 2:

                final lViewHolder listHolder = (lViewHolder) holder;
                listHolder.nameText.setText(items.get(position).getSymbol());

                //增加新股、次新股、科创板
                if ("3".equals(getStockType(items.get(position).getSecurityID()))) {
                    listHolder.boardIcon.setVisibility(View.VISIBLE);
                    listHolder.boardIcon.setBackgroundResource(R.mipmap.ico_stock_kechuang);
                } else {
                    listHolder.boardIcon.setVisibility(View.GONE);
                }

                // Tags "1" and "2" load different images into the same newIcon view, and "0" hides
                // it.
                if ("0".equals(getStockTag(items.get(position).getSecurityID()))) {
                    listHolder.newIcon.setVisibility(View.GONE);
                } else if ("1".equals(getStockTag(items.get(position).getSecurityID()))) {
                    listHolder.newIcon.setVisibility(View.VISIBLE);
                    listHolder.newIcon.setBackgroundResource(R.mipmap.ico_stock_new);
                } else if ("2".equals(getStockTag(items.get(position).getSecurityID()))) {
                    listHolder.newIcon.setVisibility(View.VISIBLE);
                    listHolder.newIcon.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
                }
                //融资融券
                if ("1".equals(getRzrqFlag(items.get(position).getSecurityID()))) {
                    listHolder.financingIcon.setVisibility(View.VISIBLE);
                    listHolder.financingIcon.setBackgroundResource(R.mipmap.ico_stock_financing);
                } else {
                    listHolder.financingIcon.setVisibility(View.GONE);
                }

                listHolder.codeText.setText(items.get(position).getSecurityID());
                // value1Text shows the HQZJCJ value as given; only its color changes with the
                // color code below.
                listHolder.value1Text.setText(items.get(position).getHQZJCJ());


                // Color "0" adds "+" to the percentage and colors both values red, and "1" adds
                // "-" in green. For example, UpDownPer "2.10" with color "1" reads "-2.10".
                if ("0".equals(items.get(position).getColor())) {
                    listHolder.value2Text.setText("+" + items.get(position).getUpDownPer());
                    listHolder.value1Text.setTextColor(Color.parseColor("#ea4444"));
                    listHolder.value2Text.setTextColor(Color.parseColor("#ea4444"));
                }

                if ("1".equals(items.get(position).getColor())) {
                    listHolder.value2Text.setText("-" + items.get(position).getUpDownPer());
                    listHolder.value1Text.setTextColor(Color.parseColor("#2eba80"));
                    listHolder.value2Text.setTextColor(Color.parseColor("#2eba80"));
                }

                if ("2".equals(items.get(position).getColor())) {
                    listHolder.value2Text.setText(items.get(position).getUpDownPer());
                    listHolder.value1Text.setTextColor(Color.parseColor("#676d85"));
                    listHolder.value2Text.setTextColor(Color.parseColor("#676d85"));
                }

                // Color "5" replaces the percentage with "- -" and paints value1Text white while
                // value2Text stays gray.
                if ("5".equals(items.get(position).getColor())) {
                    listHolder.value2Text.setText("- -");
                    listHolder.value1Text.setTextColor(Color.parseColor("#ffffff"));
                    listHolder.value2Text.setTextColor(Color.parseColor("#676d85"));
                }


                // An item id of 4 hides the bottom view; the else branch shows it again for reused
                // holders.
                if(items.get(position).getId() ==4){
                    listHolder.bottomView.setVisibility(View.GONE);
                }else{
                    listHolder.bottomView.setVisibility(View.VISIBLE);
                }

                //如果设置了回调，则设置点击事件
                if (onItemClickListener != null) {
                    // The click reports the position captured at bind time, with state 3.
                    listHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(listHolder.itemView, position, 3);

                        }
                    });
                }
                break;

            //标题类型
            case 3:

                final tViewHolder titleHolder = (tViewHolder) holder;
                titleHolder.titleText.setText(items.get(position).getTitle());

                if(onItemClickListener!=null){
                    titleHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.onItemClick(titleHolder.itemView,position,2);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Type 2 inflates the data layout; every other type gets a title holder.
        switch (viewType) {
            case 2:
                View listView = inflater.inflate(R.layout.activity_pinned_listitem, viewGroup, false);
                holder = new lViewHolder(listView);
                break;
            default:
                View titleView = inflater.inflate(R.layout.activity_pinned_titleitem, viewGroup, false);
                holder = new tViewHolder(titleView);
                break;
        }
        return holder;
    }

    /**
     * Caches a data row's views; boardIcon, newIcon and financingIcon map to iv_new, iv_new2 and
     * iv_new3.
     */
    class lViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;

        //实际数据
        TextView nameText;
        TextView codeText;
        TextView value1Text;
        TextView value2Text;
        ImageView boardIcon, newIcon, financingIcon;

        View bottomView;
        public lViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rela_l);

            nameText = (TextView) view.findViewById(R.id.txt_pLName);
            codeText = (TextView) view.findViewById(R.id.txt_pLCode);
            value1Text = (TextView) view.findViewById(R.id.txt_pLValue1);
            value2Text = (TextView) view.findViewById(R.id.txt_pLValue2);

            bottomView = view.findViewById(R.id.v_bottom);

            boardIcon = (ImageView) view.findViewById(R.id.iv_new);
            newIcon = (ImageView) view.findViewById(R.id.iv_new2);
            financingIcon = (ImageView) view.findViewById(R.id.iv_new3);

        }
    }


    //标题view
    class tViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout titleLayout;
        TextView titleText;

        /**
         * Looks up the title container, which receives the click, and its text view.
         */
        public tViewHolder(View view) {
            super(view);

            titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
            titleText = (TextView) view.findViewById(R.id.txt_pTitle);
        }
    }


}
