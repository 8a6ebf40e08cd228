/*
 * Fetches a list of Moment posts for one security and shows them in a RecyclerView, with danmu
 * strings from the first reply passed to listeners elsewhere. buildRequestJson makes the request
 * text, requestMomentList encrypts it with AES and posts it, and MyStringCallback decrypts the
 * reply and refills the moments list that the adapter shares. onCreateView must call initViews
 * before requestMomentList, because the callback uses the adapter, views and Gson set up there.
 * The static refreshListener lets other code request again with firstLoad false, which skips the
 * load flag and the danmu handling. Tapping a nine-photo grid in a row stores that grid and opens
 * an image preview.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyDajiashuoAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Moment;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("ValidFragment")
public class InfoFragmentDaJiaShuo_dapan extends BaseWhiteFragment implements EasyPermissions.PermissionCallbacks, PinnedRecyDajiashuoAdapter.ClickNinePhotoItemInterface {

    /**
     * Sent as SecurityID in every request and passed to the list activity when the footer is
     * tapped.
     */
    String securityId;

    private View rootView;
    private TextView timeCostText;
    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;
    PinnedRecyDajiashuoAdapter adapter;
    /**
     * Holds the server's data7 value; "1" means more posts exist, and a footer linking to the full
     * list is built.
     */
    String hasMore = "0";
    List<String> danmuList = new ArrayList<>();
    /**
     * Set when each request starts; the callback subtracts it from the reply time.
     */
    long requestStartTime;
    /**
     * Static, so it holds the last round-trip time measured by any instance.
     */
    static long requestCostMillis;
    /**
     * The adapter holds this same list object, so the callback changes it in place and then
     * notifies the adapter instead of handing over a new list.
     */
    List<Moment> moments = new ArrayList<>();
    public Gson gson8;
    private Type listType;
    /**
     * Static flag set true only after a first-load reply with result "0".
     */
    public static boolean dataLoaded;
    private BGANinePhotoLayout ninePhotoLayout;
    /**
     * True for the load started by onCreateView; a refresh sets it false so dataLoaded, the detail
     * listener and the danmu data are handled only for the first reply.
     */
    boolean firstLoad = true;
    /**
     * Static hook set in onCreateView and cleared in onDestroyView, so it is null while no view
     * exists.
     */
    public static RefreshWeTalkListener refreshListener;


    /**
     * Records the start time, encrypts the JSON with the key and iv string resources, and posts it
     * as a form body; if building or encrypting throws, the trace is printed and no request is
     * sent, so the callback never runs.
     */
    final void requestMomentList() {
        requestStartTime = System.currentTimeMillis();

        try {
            String mes = buildRequestJson();
            System.out.println("request=" + mes);
            // The "para=" prefix turns the encrypted text into a single form field, matching the
            // form-urlencoded media type set below.
            String mess = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    mes);
            String new_url = getResources().getString(R.string.new_url);
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(new_url)
                    .content(mess)
                    .tag(buildRequestJson()).build()

                    .execute(new MyStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {

        // The TypeToken keeps the generic List<Moment> type, so Gson builds Moment objects instead
        // of plain maps.
        listType = new TypeToken<List<Moment>>() {
        }.getType();
        gson8 = new Gson();
        timeCostText = (TextView) rootView.findViewById(R.id.tv_cb_16);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.recearch_report_lay);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_moment_list_moments);
        // Keeps the list out of nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is given the shared moments list and reports nine-photo clicks back through
        // onItemClick.
        adapter = new PinnedRecyDajiashuoAdapter(moments, getActivity(), true, getActivity().getSupportFragmentManager());
        adapter.setItemClickListener(this);

        recyclerView.setAdapter(adapter);

        // When a row that holds the current video player is recycled, the player manager releases
        // it so playback does not carry over into a reused row; every holder must be a
        // VideoViewHolder or the cast throws.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            //当RecyclerView中的ViewHolder里的View被回收时会调用该方法

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                //被回收的条目若持有当前播放器，交由播放管理器处理
                PinnedRecyDajiashuoAdapter.VideoViewHolder viewHolder = (PinnedRecyDajiashuoAdapter.VideoViewHolder) holder;
                if (viewHolder.videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();

                }
            }
        });
    }

    /**
     * EasyPermissions calls this again after request code 1 is granted, which is why the clicked
     * grid is kept in a field. One image opens alone at index 0, several open as a list starting
     * at the clicked position, and an empty grid opens nothing.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (ninePhotoLayout == null) {
            return;
        }

        System.out.println("mCurrentClickNpl.getItemCount=" + ninePhotoLayout.getItemCount());
        if (ninePhotoLayout.getItemCount() > 0) {
            if (ninePhotoLayout.getItemCount() == 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(0)
                        .setImage(ninePhotoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            } else if (ninePhotoLayout.getItemCount() > 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(ninePhotoLayout.getCurrentClickItemPosition())
                        .setImageList(ninePhotoLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }
        }
    }


    /**
     * A null bundle starts the activity with no extras.
     */
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this.context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * member_id falls back to "0" when none is stored; org.json removes a key whose value is null,
     * so a null securityId leaves SecurityID out.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgobj = new JSONObject();
        msgobj.put("action", "EveryoneSaidIndexes");
        msgobj.put("member_id", preferences.getString("member_id", "0"));
        msgobj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgobj.put("SecurityID", securityId);
        System.out.println(msgobj.toString());
        return msgobj.toString();
    }


    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only clears the danmu flag and leaves the current list as it was.
            editor.putBoolean("DANMU_SHOWING", false).commit();
        }

        @Override
        public void onResponse(String response, int id) {
            // Old posts are cleared before parsing, so a reply that fails to parse leaves the list
            // empty.
            if (moments.size() > 0) {
                Log.v("TAG", "203=" + moments.size());
                moments.clear();
                adapter.notifyDataSetChanged();
            }

            try {
                long requestEndTime = System.currentTimeMillis();
                // For example, a start of 1000 ms and an end of 1350 ms gives 350, which is shown
                // only when the keytime resource is "1". Errors here are swallowed so parsing
                // still runs.
                requestCostMillis = requestEndTime - requestStartTime;
                String keyTime = getResources().getString(R.string.keytime);
                if ("1".equals(keyTime)) {
                    timeCostText.setText("说吧耗时：" + requestCostMillis);
                }
                System.out.println("说吧耗时：" + requestCostMillis);

            } catch (Exception e) {
            }
            try {

                JSONObject obj;
                // Decrypts with the same key and iv used to encrypt the request.
                String decrypted = AES.decrypt(context.getResources().getString(R.string.key),
                        context.getResources().getString(R.string.iv),
                        response);
                DataTools.showLog("onResponse=", decrypted);

                obj = new JSONObject(decrypted);

                String ret = obj.getString("result");
                // A result of "0" is success; "1" and any unknown code only clear the danmu flag,
                // and "2" also shows the server's msg in a toast.
                if ("0".equals(ret)) {

                    if (firstLoad) {

                        dataLoaded = true;
                        if (DiagnosisStockDetailActivity2.goOtherNetListener != null) {
                            DiagnosisStockDetailActivity2.goOtherNetListener.onGoOtherNet();
                        }

                    }

                    // data6 holds the array of posts.
                    List<Moment> momentList = gson8.fromJson(obj.getString("data6"), listType);

                    // An empty array shows the no-data layout instead of the list.
                    if (momentList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        moments.addAll(momentList);
                        Log.v("TAG", "hp_local_json=" + moments.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }


                    // getString throws if data7 is missing; the catch below then clears the danmu
                    // flag, and the data8 step is skipped.
                    hasMore = obj.getString("data7");
                    if ("1".equals(hasMore)) {

                        LayoutInflater layoutInflater =

                                LayoutInflater.from(
                                        getActivity()
                                );
                        View footerView = layoutInflater
                                .inflate(
                                        R.layout.footer_info_frag,
                                        null);

                        // The footer's more button opens the full list activity with this
                        // security's id in the extras.
                        LinearLayout more = footerView.findViewById(R.id.more);
                        more.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        extras.putString("SecurityID", securityId);

                                        startActivityWithExtras(
                                                com.norlemex.illdvm.baijiacaifu.DaJiaShuoListActivity.class,
                                                extras);
                                    }
                                });

                    }

                    // data8 is read only on the first load. Each element is turned into a string;
                    // a non-empty array replaces danmuList and is passed to whichever of the two
                    // static listeners is set, and an empty one clears the danmu flag.
                    if (firstLoad) {
                        JSONArray jsonArray = obj.getJSONArray("data8");
                        Log.v("TAG", "291==" + jsonArray.toString());

                        if (jsonArray.length() > 0) {
                            danmuList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                danmuList.add(jsonArray.get(i).toString());
                            }
                            Log.v("TAG", "data8=" + danmuList.size());

                            //分发弹幕数据
                            if (IndexActivityVertical2.getDanmuListener != null)

                                IndexActivityVertical2.getDanmuListener.onDanmuData(danmuList);

                            if (IndexActivityVertical_KeChuang.getDanmuListener != null)
                                IndexActivityVertical_KeChuang.getDanmuListener.onDanmuReceived(danmuList);
                        } else {
                            editor.putBoolean("DANMU_SHOWING", false).commit();
                        }
                    }

                } else if ("1".equals(ret)) {
                    editor.putBoolean("DANMU_SHOWING", false).commit();
                } else if ("2".equals(ret)) {
                    editor.putBoolean("DANMU_SHOWING", false).commit();
                    MyToast.showToast(context,
                            R.mipmap.ico_topup_failure,
                            obj.getString("msg"),
                            Toast.LENGTH_SHORT);
                } else {
                    editor.putBoolean("DANMU_SHOWING", false).commit();
                }

            } catch (Exception e) {
                // Any failure in decrypting, parsing or reading a key ends here and turns the
                // danmu flag off.
                editor.putBoolean("DANMU_SHOWING", false).commit();
                e.printStackTrace();
                System.out.println("Exception=" + e.getMessage());
            }
        }
    }


    @Override
    public void onItemClick(BGANinePhotoLayout ninePhotoLayout) {
        // The grid must be stored before the preview, because photoPreviewWrapper reads the field
        // and is also re-run after permission is granted.
        this.ninePhotoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the preview's request code 1 gets a toast.
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable

                    ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater
                .from(
                        getActivity()
                )
                .inflate(
                        R.layout.fragment_dajiashuo_dapan,
                        container,
                        false);

        // initViews has to come first, since the request callback uses the adapter, views and Gson
        // it creates.
        initViews();
        // Reset so a recreated view handles its first reply as a first load again.
        firstLoad = true;
        requestMomentList();
        // Uses a static view of the detail activity, which must already be set when this view is
        // created.
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);

        // The anonymous listener captures this fragment, so a refresh reloads into this view's
        // list.
        refreshListener = new RefreshWeTalkListener() {
            @Override
            public void onRefresh() {
                firstLoad = false;
                requestMomentList();
            }
        };
        return rootView;
    }
    @Override
    public void onDestroyView() {
        // Cleared so that no refresh reaches a destroyed view.
        refreshListener = null;
        super.onDestroyView();
    }
    //返回或进入调用

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it sends the same request JSON through the
        // application's binder, but only while the fragment is added and the context, binder and
        // preferences are all non-null.
        if (this.isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && preferences != null)
                if (!hidden) {

                    try {
                        if (context != null)

                            if (ApplicationClass.getInstance().mMyBinder != null)

                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing fragment.
     */
    public abstract class RefreshWeTalkListener {
        public abstract void onRefresh();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing here; loading starts in onCreateView.
     */
    @Override
    protected void loadData() {

    }
}
