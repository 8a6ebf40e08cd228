// Stand-in for cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener (BGABaseAdapter): item clicks of a BGARecyclerViewAdapter.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
