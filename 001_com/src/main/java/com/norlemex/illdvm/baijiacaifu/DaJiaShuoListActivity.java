/*
 * Shows a paged list of posts for one security, loaded from an AES-encrypted POST endpoint, and
 * lets the user open a photo preview or start a new post. initViews reads the security id from the
 * launch extras and builds the list and adapter. loadData then encrypts a JSON request for the
 * current page, and MyStringCallback decrypts the reply and either replaces or extends the shared
 * moments list. The page and isRefresh fields are set before each loadData call and read again
 * when the reply arrives, so the two must stay in step. Static instance and refreshListener fields
 * expose this activity and a no-dialog reload hook, and both are cleared in onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyDajiashuoAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Moment;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("ValidFragment")
public class DaJiaShuoListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, PinnedRecyDajiashuoAdapter.ClickNinePhotoItemInterface {

    TextView titleText;
    ImageButton titleLeftButton, titleRightButton;
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Current page number, starting at 1: load-more increments it, a refresh resets it to 1, and
     * onError decrements it when it is above 1.
     */
    private int page = 1;
    PinnedRecyDajiashuoAdapter adapter;
    /**
     * moments is the same list object handed to the adapter, so it is mutated in place rather than
     * reassigned; fetchedMoments holds only the most recently parsed page.
     */
    List<Moment> moments, fetchedMoments;
    /**
     * When true, a successful reply clears moments before appending, so the list is replaced
     * instead of extended.
     */
    private boolean isRefresh = false;
    public Gson gson5;
    /**
     * Gson element type used to parse the reply's "data" array as a List of Moment.
     */
    private Type listType;
    /**
     * Empty-state view, shown only when the list is empty and page 1 was requested.
     */
    private LinearLayout researchReportLayout;
    public static DaJiaShuoListActivity instance;
    private ImageButton floatButton;
    /**
     * Kept in a field because photoPreviewWrapper takes no arguments and may also be run by
     * EasyPermissions.
     */
    private BGANinePhotoLayout clickedPhotoLayout;
    public static DaJiaShuoListActivity.RefreshWeTalkListener refreshListener;
    /**
     * Non-static inner class, so each listener instance holds a reference to the activity that
     * created it.
     */
    public abstract class RefreshWeTalkListener {
        public abstract void refresh();
    }

    /**
     * Read from the launch extras, sent in every request and passed on as "security_id" when
     * opening SendDiscuzActivity.
     */
    String securityId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.with(getApplicationContext()).pauseRequests();
        // The static fields are cleared so they stop pointing at this destroyed activity.
        refreshListener = null;
        // Only cleared if it still points here, so a newer instance that has already replaced it
        // is left alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initViews() {
        instance = this;
        // Has to run before loadData: the request needs securityId, and the reply handler needs
        // moments, adapter and the list view.
        initViews4();
        // Replace mode for the first load; page is already 1 from its initializer.
        isRefresh = true;
        loadData(true);
        LiveDataBus.get().with("Frame_Layout_VISIBLE").setValue(false);

        // Reloads from page 1 as a refresh, with no loading dialog.
        refreshListener = new DaJiaShuoListActivity.RefreshWeTalkListener() {
            @Override
            public void refresh() {
                page = 1;
                isRefresh = true;
                loadData(false);
            }
        };
    }

    /**
     * Gates the video suspend and the detail-page refresh notification done on back navigation.
     */
    boolean callbackEnabled = false;

    @Override
    public void initData() {
        // Views are looked up by id from this layout in initViews4, so the layout has to be set
        // before those lookups.
        setContentView(R.layout.activity_dajiashuo);
    }

    /**
     * showDialog only decides whether the loading dialog appears; page and isRefresh must already
     * be set by the caller. If building or encrypting the request throws, the exception is printed
     * and no request is sent.
     */
    final void loadData(boolean showDialog) {
        if(showDialog) {
            if(loading!=null) loading.show();
        }
        try {
            String reqStr = buildRequestJson();
            System.out.println("request=" + reqStr);
            // The JSON is encrypted with the key and iv string resources and sent as the form
            // field "para"; onResponse decrypts with the same pair.
            String strparam = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), reqStr);
            // The tag is a second build of the request JSON, identical to reqStr because page has
            // not changed in between.
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(strparam).tag(buildRequestJson()).build().execute(new MyStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews4() {
        // The activity is expected to be started with extras containing "SecurityID"; the same
        // bundle is later reused when starting SendDiscuzActivity.
        launchBundle = getIntent().getExtras();
        securityId = launchBundle.getString("SecurityID");
        titleLeftButton = findViewById(R.id.title_left_btn);
        titleText = findViewById(R.id.title_textview);
        titleText.setText("说吧");
        titleText.setVisibility(View.VISIBLE);
        titleRightButton = findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);

        moments = new ArrayList<>();
        listType = new TypeToken<List<Moment>>() {
        }.getType();
        gson5 = new Gson();
        researchReportLayout = findViewById(R.id.recearch_report_lay);
        pullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setLinearLayout();
        adapter = new PinnedRecyDajiashuoAdapter(moments, context, false, getSupportFragmentManager());
        adapter.setItemClickListener(this);
        pullLoadMoreRecyclerView.setAdapter(adapter);

        // Release the current video player when its row gets recycled
        pullLoadMoreRecyclerView.getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                PinnedRecyDajiashuoAdapter.VideoViewHolder videoViewHolder = (PinnedRecyDajiashuoAdapter.VideoViewHolder) holder;
                if (videoViewHolder.videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });

        floatButton = findViewById(R.id.float_btn);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the posting screen only through the callback that runs when NetWork does
                // not show a bind-phone prompt.
                NetWork.checkBindPhoneThenStart(DaJiaShuoListActivity.this, "DaJiaShuoListActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        launchBundle.putString("security_id", securityId);
                        startPage(SendDiscuzActivity.class, launchBundle);
                    }
                });
            }
        });
        // A true value posted on this bus key opens the posting screen the same way; the observer
        // is bound to this activity's lifecycle.
        LiveDataBus.get().with("DaJiaShuoListActivity_fatie").observe(DaJiaShuoListActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean fatie) {
                if (fatie) {
                    launchBundle.putString("security_id", securityId);
                    startPage(SendDiscuzActivity.class, launchBundle);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, a playing video is suspended and the detail page's listener, if
                // set, is told to refresh.
                if (callbackEnabled) {
                    if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                        VideoPlayerManager.instance().suspendVideoPlayer();
                    }
                    if (DiagnosisStockDetailActivity2.sRefreshDaPanWeTalkListener != null) {
                        DiagnosisStockDetailActivity2.sRefreshDaPanWeTalkListener.onRefreshDaPanWeTalk();
                    }
                }
                onBackPressed();
            }
        });
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page in append mode; if the request fails, onError steps
                // page back so the same page is retried.
                page += 1;
                isRefresh = false;
                loadData(true);
            }

            @Override
            public void onRefresh() {
                // Calls handleMessage directly, so the reset runs immediately on the current
                // thread rather than through the message queue.
                Message msg = new Message();
                msg.arg1 = 0;
                handler.handleMessage(msg);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 == 0 acts: a reload from page 1 in replace mode, with the dialog, unlike
            // refreshListener, which shows none.
            if (msg.arg1 == 0) {
                page = 1;
                isRefresh = true;
                loadData(true);
            }
        }
    };

    @Override
    public void onItemClick(BGANinePhotoLayout ninePhotoLayout) {
        clickedPhotoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (clickedPhotoLayout == null) {
            return;
        }
        System.out.println("mCurrentClickNpl.getItemCount=" + clickedPhotoLayout.getItemCount());
        if (clickedPhotoLayout.getItemCount() > 0) {
            if (clickedPhotoLayout.getItemCount() == 1) {
                ImagePreview.getInstance().setContext(context).setIndex(0).setImage(clickedPhotoLayout.getCurrentClickItem()).setFolderName("BigImageView/Download").setShowDownButton(false).start();
            } else if (clickedPhotoLayout.getItemCount() > 1) {
                ImagePreview.getInstance().setContext(context).setIndex(clickedPhotoLayout.getCurrentClickItemPosition()).setImageList(clickedPhotoLayout.getData()).setFolderName("BigImageView/Download").setShowDownButton(false).start();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request code 1, the photo-preview request, produces the denial toast.
        if (requestCode == 1) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads page and securityId at call time, so callers must update page first. The same JSON is
     * also sent to the binder in onResume.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "EveryoneSaidList");
        // Sends "0" as member_id when the preferences hold no stored member.
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("SecurityID", securityId);
        jsonObject.put("p", this.page);
        return jsonObject.toString();
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Undoes a load-more increment; for example, page 4 becomes 3 so the next pull asks
            // for page 3 again, while page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            // Ends the spinner and the pull animation, so the list can be pulled again.
            if(loading!=null) loading.dismiss();
            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String responseTmp = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("Dajiashuo_onResponse=", responseTmp);
                JSONObject jsonObject = new JSONObject(responseTmp);
                String strResult = jsonObject.getString("result");
                // Result codes: "0" carries data, "1" means nothing more and turns off pull-up
                // loading, and "2" carries a server message shown as a toast. Any other code only
                // dismisses the dialog in the finally block.
                if ("0".equals(strResult)) {
                    // In refresh mode the old rows are dropped and the list scrolls back to the
                    // top before the new page is appended.
                    if (isRefresh) {
                        moments.clear();
                        adapter.notifyDataSetChanged();
                        pullLoadMoreRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                    }
                    fetchedMoments = gson5.fromJson(jsonObject.getString("data"), listType);
                    if (fetchedMoments.size() > 0) {
                        for (Moment moment : fetchedMoments) {
                            moments.add(moment);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();

                    // Example: a refresh that returns zero items leaves moments empty with page 1,
                    // so the empty state shows; an empty later page leaves the view hidden.
                    if (moments.size() > 0) {
                        researchReportLayout.setVisibility(View.GONE);
                    } else if (page == 1) {
                        researchReportLayout.setVisibility(View.VISIBLE);
                    } else {
                        researchReportLayout.setVisibility(View.GONE);
                    }
                } else if ("1".equals(strResult)) {
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    // Pull-up loading is disabled here, and on code "2" as well.
                    pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    if (page == 1) {
                        researchReportLayout.setVisibility(View.VISIBLE);
                    } else {
                        researchReportLayout.setVisibility(View.GONE);
                    }
                } else if ("2".equals(strResult)) {
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(loading!=null) loading.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // Sends the message from buildLeaveRequest to the application's binder when
                    // the activity loses focus, mirroring the one sent in onResume.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // On resume the binder gets the same JSON used for the list request, built
                    // with the current page.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied and
        // to the method annotated for request code 1.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same handling as the title bar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callbackEnabled) {
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
                if (DiagnosisStockDetailActivity2.sRefreshDaPanWeTalkListener != null) {
                    DiagnosisStockDetailActivity2.sRefreshDaPanWeTalkListener.onRefreshDaPanWeTalk();
                }
            }
            onBackPressed();
        }
        // Returns false for every key, including back after onBackPressed has already run.
        return false;
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle is allowed and starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
