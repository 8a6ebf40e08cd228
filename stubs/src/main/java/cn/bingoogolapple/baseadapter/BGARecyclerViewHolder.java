// Stand-in for cn.bingoogolapple.baseadapter.BGARecyclerViewHolder (BGABaseAdapter): the holder of a BGARecyclerViewAdapter; reports item clicks and long clicks.
package cn.bingoogolapple.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {
    protected final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(final BGARecyclerViewAdapter<?> adapter, View itemView) {
        super(itemView);
        mViewHolderHelper = new BGAViewHolderHelper(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.mOnRVItemClickListener != null) {
                    adapter.mOnRVItemClickListener.onRVItemClick(adapter.mRecyclerView, v, getAdapterPositionWrapper(adapter));
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return adapter.mOnRVItemLongClickListener != null
                        && adapter.mOnRVItemLongClickListener.onRVItemLongClick(adapter.mRecyclerView, v, getAdapterPositionWrapper(adapter));
            }
        });
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    private int getAdapterPositionWrapper(BGARecyclerViewAdapter<?> adapter) {
        // Because getHeadersCount is fixed at 0 in this stub, this is the plain adapter position.
        return getAdapterPosition() - adapter.getHeadersCount();
    }
}
