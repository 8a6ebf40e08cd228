/*
 * Backs a list widget with a list of items, where a TAdapterDelegate decides for each position
 * which TViewHolder subclass renders it and how many view types exist. When no recycled view is
 * given, getView creates a holder by reflection and stores it as the view's tag. On every call it
 * then sets the holder's position and binds the item. View type indices are handed out lazily per
 * holder class, in first-seen order. Each bound holder goes into a weak set, so it drops out once
 * the garbage collector reclaims it.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TAdapter<T> extends BaseAdapter implements IViewReclaimer {

    protected final Context context;
    private final LayoutInflater inflater;
    private final List<T> items;
    private final TAdapterDelegate delegate;

    private final Map<Class<?>, Integer> viewTypeIndexes;
    private Set<IScrollStateListener> activeHolders;

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(this.context);
        // The delegate is assigned before this line because getViewTypeCount asks it; the count
        // only sizes the map's initial capacity.
        this.viewTypeIndexes = new HashMap<Class<?>, Integer>(this.getViewTypeCount());
        activeHolders = Collections.newSetFromMap(new WeakHashMap<IScrollStateListener, Boolean>());
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing, and a null list counts as
        // empty.
        return position < this.getCount() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three types: the first class seen becomes 0, the next new class 1 and the
        // next 2; a fourth distinct class falls back to 0.
        int type = -1;
        if (this.getViewTypeCount() == 1) {
            type = 0;
        } else {
            Class<? extends TViewHolder> holderClass = this.delegate.getHolderClass(position);
            if (this.viewTypeIndexes.containsKey(holderClass)) {
                type = this.viewTypeIndexes.get(holderClass);
            } else {
                int newType = this.viewTypeIndexes.size();
                if (newType < this.getViewTypeCount()) {
                    this.viewTypeIndexes.put(holderClass, newType);
                    type = newType;
                } else {
                    type = 0;
                }
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, true);
    }

    @Override
    public int getViewTypeCount() {
        return this.delegate.getViewTypeCount();
    }

    public View bindView(int position, View convertView, ViewGroup parent, boolean bind) {
        // A recycled view already carries its holder as its tag, so only a null convertView
        // creates a new one; with bind false the holder gets its new position but keeps its old
        // data.
        View view = convertView == null ? createView(position) : convertView;
        TViewHolder viewHolder = (TViewHolder) view.getTag();
        viewHolder.setPosition(position);
        if (bind) {
            try {
                T data = this.getItem(position);
                viewHolder.bindData(data);
            } catch (RuntimeException e) {

            }
        }
        activeHolders.add(viewHolder);
        return view;
    }

    public View createView(int position) {
        View view = null;
        TViewHolder viewHolder = null;
        try {
            // newInstance needs an accessible no-argument constructor on the holder class.
            viewHolder = delegate.getHolderClass(position).newInstance();
            viewHolder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view = viewHolder.createView(inflater);
        view.setTag(viewHolder);
        viewHolder.setContext(view.getContext());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return this.delegate.isItemEnabled(position);
    }

}
