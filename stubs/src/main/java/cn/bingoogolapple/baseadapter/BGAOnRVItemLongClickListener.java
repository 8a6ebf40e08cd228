// Stand-in for cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener (BGABaseAdapter): item long clicks of a BGARecyclerViewAdapter.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
