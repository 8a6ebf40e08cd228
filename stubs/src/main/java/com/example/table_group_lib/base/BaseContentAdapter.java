// Stand-in for com.example.table_group_lib.base.BaseContentAdapter (the table module not in the tree): inflates the row layout, makes the subclass's holder and binds each row through bindItem.
package com.example.table_group_lib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.table_group_lib.TableGroupLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseContentAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutId;
    private TableGroupLayout tableGroupLayout;
    private List<ITableContent> contents = new ArrayList<>();

    public BaseContentAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void bindItem(VH holder, ITableContent item);

    /** Called by TableGroupLayout.setContentAdapter: the rows and the table this adapter serves. */
    public void attachTable(TableGroupLayout layout, List<ITableContent> contents) {
        this.tableGroupLayout = layout;
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (tableGroupLayout != null) {
            tableGroupLayout.registerRow(view);
        }
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, contents.get(position));
    }

    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        Class<?> z = getClass();
        while (z != null) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        Class<?> holderClass = (Class<?>) arg;
                        try {
                            Constructor<?> c;
                            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                                c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                                c.setAccessible(true);
                                return (VH) c.newInstance(this, view);
                            }
                            c = holderClass.getDeclaredConstructor(View.class);
                            c.setAccessible(true);
                            return (VH) c.newInstance(view);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            z = z.getSuperclass();
        }
        return (VH) new BaseViewHolder(view);
    }
}
