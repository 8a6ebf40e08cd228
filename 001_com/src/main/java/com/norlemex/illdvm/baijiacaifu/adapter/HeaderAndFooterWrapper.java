/*
 * Wraps another RecyclerView adapter and adds full-width header and footer rows around its items:
 * header rows come first, then the wrapped items, then footer rows. isHeaderPosition and
 * isFooterPosition classify each position. Header and footer rows report the key of their view in
 * a SparseArrayCompat as their view type, and onCreateViewHolder maps that key back to the stored
 * view. Every other position is shifted by the header count and passed to the wrapped adapter. The
 * grid span lookup and the attach hook use the same classification to stretch the extra rows
 * across all columns.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.mpandroid.WrapperUtils;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Header and footer views are keyed by the view type they report. Both getItemViewType and
     * onCreateViewHolder look the key up here, so the wrapped adapter's own view types must not
     * equal any of these keys, or its rows would be given a header or footer view.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter wrappedAdapter;
    public interface OnItemClickLitener {
    }
    private BillboardDetailRecyclerAdapter.OnItemClickLitener onItemClickListener;
    public HeaderAndFooterWrapper(RecyclerView.Adapter wrappedAdapter)
    {
        this.wrappedAdapter = wrappedAdapter;
    }
    private int getRealItemCount()
    {
        return wrappedAdapter.getItemCount();
    }
    public void addFooterView(View view)
    {
        // Keys start at 200000 and grow by one per footer, so keyAt returns footers in the order
        // they were added. With two footers the keys are 200000 and 200001, and after
        // clearFooterViews the numbering starts again at 200000.
        footerViews.put(footerViews.size() + 200000, view);
    }
    public void clearFooterViews()
    {
        footerViews.clear();
    }
    public int getFooterViewsCount()
    {
        return footerViews.size();
    }
    @Override
    public int getItemCount()
    {
        return wrappedAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }
    @Override
    public int getItemViewType(int position)
    {
        if (isHeaderPosition(position))
        {
            // keyAt depends on header keys being in position order, since SparseArrayCompat keeps
            // its keys sorted.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position))
        {
            // The footer index is the position minus the headers and wrapped items. With 0
            // headers, 5 items and 2 footers, position 6 gives index 1 and view type 200001.
            return footerViews.keyAt(position - getHeaderViewsCount() - getRealItemCount());
        }
        return wrappedAdapter.getItemViewType(position - headerViews.size());
    }
    public int getHeaderViewsCount()
    {
        return headerViews.size();
    }
    public boolean isFooterPosition(int position)
    {
        return position >= (getHeaderViewsCount() + getRealItemCount());
    }
    public boolean isHeaderPosition(int position)
    {
        return position < getHeaderViewsCount();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        WrapperUtils.attachSpanSizeLookup(wrappedAdapter, recyclerView, new WrapperUtils.SpanSizeCallback()
        {
            @Override
            public int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position)
            {
                int viewType = getItemViewType(position);
                // Header and footer rows take the full span count so each fills a whole grid line.
                // Other rows keep the span from the previous lookup, or 1 when there was none.
                if (headerViews.get(viewType) != null)
                {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null)
                {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null)
                {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Header and footer views are fixed, so there is nothing to bind for them.
        if (isHeaderPosition(position))
        {
            return;
        }
        if (isFooterPosition(position))
        {
            return;
        }
        // The header offset is removed so the wrapped adapter sees its own 0-based positions.
        wrappedAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, from the holder's layout
                    // position minus the header count, so it matches the wrapped list even if the
                    // row moved after binding.
                    int pos = holder.getLayoutPosition() - getHeaderViewsCount();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition() - getHeaderViewsCount();
                    onItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (headerViews.get(viewType) != null)
        {
            // ViewHolder is abstract, so header and footer rows get an anonymous subclass with an
            // empty body wrapped around the stored view.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(headerViews.get(viewType)) {};
            return holder;

        } else if (footerViews.get(viewType) != null)
        {
            RecyclerView.ViewHolder holder =new RecyclerView.ViewHolder(footerViews.get(viewType)) {};
            return holder;
        }
        return wrappedAdapter.createViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        // The wrapped adapter is told about every attached holder, including header and footer
        // ones, before the full-span check runs.
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position))
        {
            WrapperUtils.setFullSpan2(holder);
        }
    }
}
