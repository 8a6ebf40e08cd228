// Stand-in for com.example.table_group_lib.TableGroupLayout (the table module not in the tree): a table with a header strip of sortable columns over a refreshable RecyclerView of rows bound by a BaseContentAdapter.
package com.example.table_group_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.table_group_lib.base.BaseContentAdapter;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TableGroupLayout extends LinearLayout {
    private final TableScrollView headerScroll;
    private final LinearLayout headerRow;
    private final TwinklingRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<ITableContent> contents = new ArrayList<>();
    private final List<TableScrollView> strips = new ArrayList<>();
    private BaseContentAdapter contentAdapter;
    private OnTableClickListener onTableClickListener;
    private OnTwinklingRefreshListener onTwinklingRefreshListener;
    private float headerTextSize = 14;
    private int headerTextColor = Color.BLACK;
    private int scrollX;
    private boolean syncing;

    public TableGroupLayout(Context context) {
        this(context, null);
    }

    public TableGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        headerScroll = new TableScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        headerScroll.addView(headerRow);
        addView(headerScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        registerStrip(headerScroll);

        refreshLayout = new TwinklingRefreshLayout(context);
        refreshLayout.setEnableLoadmore(false);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                if (onTwinklingRefreshListener != null) onTwinklingRefreshListener.onRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                if (onTwinklingRefreshListener != null) onTwinklingRefreshListener.onLoadMore();
            }
        });
    }

    // ---- header ----

    public void setHeaderItemTextSize(int size) {
        this.headerTextSize = size;
    }

    public void setHeaderItemTextColor(int color) {
        this.headerTextColor = color;
    }

    public void setHeaderData(List<ITableHeader> headers, Context context) {
        headerRow.removeAllViews();
        for (final ITableHeader header : headers) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
            cell.setTextColor(headerTextColor);
            String arrow = "";
            if (header.isSortable()) {
                arrow = header.getWidth() == 0 ? "↓" : header.getWidth() == 1 ? "↑" : "";
            }
            cell.setText(header.getKey() + arrow);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            cell.setPadding(pad, pad, pad, pad);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (header.isSortable() && onTableClickListener != null) {
                        onTableClickListener.onHeaderClick(header.getWeight());
                    }
                }
            });
            headerRow.addView(cell);
        }
    }

    // ---- content ----

    public void setContentAdapter(BaseContentAdapter adapter) {
        this.contentAdapter = adapter;
        adapter.attachTable(this, contents);
        recyclerView.setAdapter(adapter);
    }

    public List<ITableContent> getTableContentList() {
        return contents;
    }

    public void setContentData(List<ITableContent> list) {
        contents.clear();
        contents.addAll(list);
        if (contentAdapter != null) contentAdapter.notifyDataSetChanged();
        refreshLayout.finishRefreshing();
    }

    public void updateContentData(List<ITableContent> list) {
        boolean sameSize = list.size() == contents.size();
        contents.clear();
        contents.addAll(list);
        if (contentAdapter != null) {
            if (sameSize) {
                contentAdapter.notifyItemRangeChanged(0, contents.size());
            } else {
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    public void addTableContent(List<ITableContent> list) {
        int start = contents.size();
        contents.addAll(list);
        if (contentAdapter != null) contentAdapter.notifyItemRangeInserted(start, list.size());
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /** Replaces the row whose JSON value has the same StockCode as the given row. */
    public void updateContentItem(ITableContent item) {
        String code = parse(item.getValue()).optString("StockCode");
        for (int i = 0; i < contents.size(); i++) {
            if (code.equals(parse(contents.get(i).getValue()).optString("StockCode"))) {
                contents.set(i, item);
                if (contentAdapter != null) contentAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private static JSONObject parse(String value) {
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public RecyclerView getTableRecyclerView() {
        return recyclerView;
    }

    public int getFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    // ---- refresh ----

    public TwinklingRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayoutEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setRefreshLayoutEnableLoadmore(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    // ---- listeners ----

    public void setOnTableClickListener(OnTableClickListener listener) {
        this.onTableClickListener = listener;
    }

    public void setOnTwinklingRefreshListener(OnTwinklingRefreshListener listener) {
        this.onTwinklingRefreshListener = listener;
    }

    // ---- column strips scroll together ----

    /** Called by BaseContentAdapter for each new row view: its strips join the table's. */
    public void registerRow(View row) {
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTableClickListener != null) onTableClickListener.onContentClick();
            }
        });
        findStrips(row);
    }

    private void findStrips(View view) {
        if (view instanceof TableScrollView) {
            registerStrip((TableScrollView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findStrips(group.getChildAt(i));
        }
    }

    private void registerStrip(TableScrollView strip) {
        strip.setTable(this);
        strips.add(strip);
        strip.scrollTo(scrollX, 0);
    }

    void onStripScrolled(TableScrollView source, int x) {
        if (syncing) return;
        syncing = true;
        scrollX = x;
        for (TableScrollView strip : strips) {
            if (strip != source) strip.scrollTo(x, 0);
        }
        syncing = false;
    }

    public interface OnTableClickListener {
        void onHeaderClick(int position);

        void onContentClick();
    }

    public interface OnTwinklingRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
