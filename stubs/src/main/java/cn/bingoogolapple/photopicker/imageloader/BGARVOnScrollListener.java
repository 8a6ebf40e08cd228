// Stand-in for cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener (BGAPhotoPicker): pauses image loading while a list flings and resumes it when the list settles.
package cn.bingoogolapple.photopicker.imageloader;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class BGARVOnScrollListener extends RecyclerView.OnScrollListener {
    private final Activity mActivity;

    public BGARVOnScrollListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(mActivity).resumeRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(mActivity).pauseRequests();
        }
    }
}
