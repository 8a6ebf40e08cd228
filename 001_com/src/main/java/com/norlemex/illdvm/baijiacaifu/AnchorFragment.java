/*
 * Shows a teacher's profile inside a host activity: header, tags, follow button, text sections,
 * past trades and student testimonials. All of it comes from one AES-encrypted JSON request keyed
 * by the room id in the activity's intent. loadAnchorInfo builds and posts that request, or
 * outside online mode first draws a cached reply from the local DAO when one exists and then
 * reloads online. MyStringCallback decrypts the reply, caches the still-encrypted text under the
 * request string, fills the views and hands both lists to populateViews. The follow button flips
 * followStatus around sendFollowRequest, and MyFollowStringCallback redraws the button from that
 * field or restores it on a network error.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AnchorHisModel;
import com.norlemex.illdvm.baijiacaifu.model.AnchorStudyModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.AutoSplitTextView;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view tree is built once and then reused; context, gson, sharedPreferences, editor
 * and getLocalDataDao are inherited from BaseFragment.
 */
public class AnchorFragment extends BaseFragment{
    /**
     * Cached root; once it is non-null, later onCreateView calls skip inflation, view binding and
     * the network load.
     */
    private LinearLayout rootView;
    ImageView adminAvatar;
    TextView adminName;
    TextView tagFirst;
    TextView tagSecond;
    TextView fansCount;
    AutoSplitTextView introduction;
    AutoSplitTextView liveAnnouncement;
    AutoSplitTextView businessPhilosophy;
    AutoSplitTextView enjoyService;
    AutoSplitTextView teacherLicence;

    RelativeLayout focusLayout;
    TextView focusLabelOne;
    TextView focusLabelTwo;
    TextView followedLabel;

    TextView historyTitle;
    LinearLayout historyContainer;
    LinearLayout studentSayContainer;

    LinearLayout rootLayout;
    /**
     * Read from the host activity's intent extra room_id and sent in both request bodies.
     */
    String roomId;
    private List<AnchorHisModel> historyList=new ArrayList<>();
    private List<AnchorStudyModel> studentList = new ArrayList<>();
    /**
     * Gson needs these TypeToken types to rebuild generic lists, because a class literal cannot
     * carry the element type.
     */
    private Type historyType=new TypeToken<List<AnchorHisModel>>(){}.getType();
    private Type studentType=new TypeToken<List<AnchorStudyModel>>(){}.getType();
    /**
     * Follow state as reported by the server in is_follow; "1" draws the followed style, and
     * anything else, including this empty start value, draws the follow prompt. The click handler
     * flips it between "1" and "2".
     */
    String followStatus="";
    @Override
    protected void loadData() {

    }
    /**
     * Rebuilds both sections from scratch on each call. History rows get name, code, date, profit
     * with every "###" removed, and holding time; an empty history hides its title. Testimonials
     * alternate layouts by index: 0 left, 1 right, 2 left.
     */
    private void populateViews(final List<AnchorHisModel> historyItems, List<AnchorStudyModel> studentItems) {
        if (historyItems.size()>0){
            historyTitle.setVisibility(View.VISIBLE);
            historyContainer.removeAllViews();
            for (int b=0;b<historyItems.size();b++){
                View recentOpenedView = View.inflate(getActivity(), R.layout.item_note_recent, null);
                ((TextView)recentOpenedView.findViewById(R.id.tv_name)).setText(historyItems.get(b).getSharesname());
                ((TextView)recentOpenedView.findViewById(R.id.txt_code)).setText(historyItems.get(b).getSecurityid());
                ((TextView)recentOpenedView.findViewById(R.id.tv_date)).setText(historyItems.get(b).getBuy_date());
                ((TextView)recentOpenedView.findViewById(R.id.tv_hisfight_per_num_1)).setText(historyItems.get(b).getProfit().replace("###",""));
                ((TextView)recentOpenedView.findViewById(R.id.tv_day)).setText(historyItems.get(b).getTake_time());
                View bottomView=recentOpenedView.findViewById(R.id.v_bottom);
                // The divider is hidden on the last row only: with 3 items, rows 0 and 1 show it
                // and row 2 does not.
                if ((historyItems.size()-1)==b){
                    bottomView.setVisibility(View.GONE);
                }else {
                    bottomView.setVisibility(View.VISIBLE);
                }
                // Copy of the loop index that the click listener can capture, since an anonymous
                // class needs an effectively final local.
                final int a=b;
                recentOpenedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens DiagnosisStockDetailActivity2 for this row's security id and share
                        // name; the last two arguments are fixed values.
                        JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class,historyItems.get(a).getSecurityid(),historyItems.get(a).getSharesname(),"3",1);
                    }
                });
                historyContainer.addView(recentOpenedView);
            }
        }else {
            historyTitle.setVisibility(View.GONE);
            historyContainer.removeAllViews();
        }

        // Cleared unconditionally, so an empty testimonial list leaves the container blank instead
        // of showing stale rows.
        studentSayContainer.removeAllViews();
        if (studentItems.size()>0){
            for (int c=0;c<studentItems.size();c++){
                // Odd indexes use the right-aligned bubble and even indexes the left one; both
                // branches fill the same avatar, name and text views.
                if (c%2==1){
                    View studentSayView = View.inflate(getActivity(), R.layout.item_anchor_student_say_right, null);
                    ImageView imageView=studentSayView.findViewById(R.id.iv_student_say);
                    Glide.with(context)
                            .load(studentItems.get(c).getImage())
                            .apply(new RequestOptions()
                                    .transform(new GlideCircleTransform(context)))
                            .into(imageView);
                    ((TextView)studentSayView.findViewById(R.id.tv_name)).setText(studentItems.get(c).getName());
                    ((TextView)studentSayView.findViewById(R.id.tv_student_say)).setText(studentItems.get(c).getDes());
                    studentSayContainer.addView(studentSayView);
                }else {
                    View studentSayView = View.inflate(getActivity(), R.layout.item_anchor_student_say_left, null);
                    ImageView imageView=studentSayView.findViewById(R.id.iv_student_say);
                    Glide.with(context)
                            .load(studentItems.get(c).getImage())
                            .apply(new RequestOptions()
                                    .transform(new GlideCircleTransform(context)))
                            .into(imageView);
                    ((TextView)studentSayView.findViewById(R.id.tv_name)).setText(studentItems.get(c).getName());
                    ((TextView)studentSayView.findViewById(R.id.tv_student_say)).setText(studentItems.get(c).getDes());
                    studentSayContainer.addView(studentSayView);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and the first load run only while rootView is null; later calls
        // return the same tree, so its content survives recreation of the fragment's view.
        if (rootView==null){
            rootView = (LinearLayout)inflater.inflate(R.layout.fragment_anchor, container, false);
            roomId=getActivity().getIntent().getStringExtra("room_id");
            adminAvatar=rootView.findViewById(R.id.iv_1);
            adminName=rootView.findViewById(R.id.tv_name);
            tagFirst=rootView.findViewById(R.id.tv_verylong_1);
            tagSecond=rootView.findViewById(R.id.tv_verylong_2);
            fansCount=rootView.findViewById(R.id.tv_fans);
            introduction=rootView.findViewById(R.id.tv_jianjie);
            liveAnnouncement=rootView.findViewById(R.id.tv_live_talk);
            teacherLicence=rootView.findViewById(R.id.tv_live_number);
            businessPhilosophy=rootView.findViewById(R.id.tv_live_linian);
            enjoyService=rootView.findViewById(R.id.tv_live_best_service);
            rootLayout=rootView.findViewById(R.id.dl);
            focusLayout=rootView.findViewById(R.id.rl_focus);
            // When followed ("1"), a tap asks for confirmation and unfollows only on confirm;
            // otherwise it follows at once. In both paths sendFollowRequest runs before
            // followStatus is flipped, so the request carries the state before the tap, and the
            // callback created inside it remembers that same value.
            focusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(followStatus)){
                        // The new popup is passed through setLayoutInScreen with true as soon as
                        // it is constructed.
                        setLayoutInScreen(new MyPopupWindow(context, rootLayout,"取消关注该老师 ？","取消","确定") {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                sendFollowRequest();
                                // Flipped locally without waiting for the reply;
                                // MyFollowStringCallback redraws from this value on success and
                                // puts the pre-tap value back on a network error.
                                followStatus="2";
                                dismiss();
                            }
                        }, true);
                    }else {
                        sendFollowRequest();
                        followStatus="1";
                    }
                }
            });
            focusLabelOne=rootView.findViewById(R.id.tv_focus_1);
            focusLabelTwo=rootView.findViewById(R.id.tv_focus_2);
            followedLabel=rootView.findViewById(R.id.tv_focus_3);
            historyTitle=rootView.findViewById(R.id.tv_histroy);
            historyContainer=rootView.findViewById(R.id.ll_historyfightlist);
            studentSayContainer=rootView.findViewById(R.id.ll_anchor_student_say);

            // gson has to exist before loadAnchorInfo, because a cached reply is parsed
            // synchronously inside that call.
            gson=new Gson();
            loadAnchorInfo(onlineMode);
        }
        // Android rejects adding a view that already has a parent, so the reused rootView is
        // detached from its previous container before it is returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * Writes the private PopupWindow field mLayoutInScreen by reflection, using the same flag to
     * make it accessible. If the field is absent or access is refused, the exception is printed
     * and the popup is left as it was.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean inScreen) {
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(inScreen);
            mLayoutInScreen.set(popupWindow, inScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * The argument shadows any inherited field of the same name. When it equals
     * BaseFragment.onlineMode, the request goes straight to the server. Otherwise the local table
     * is searched with the plain request JSON as key: a hit is drawn at once by applyAnchorData
     * and a miss posts the request.
     */
    private void loadAnchorInfo(String onlineMode) {
        String params = null;
        try {
            // requestBody is a shared field that sendFollowRequest also overwrites.
            // MyStringCallback copies it when it is constructed, so a later follow request cannot
            // change the cache key of this load.
            requestBody=buildHomeParams();
            // The body is AES-encrypted with the key and iv string resources and sent form-encoded
            // as the single field para.
            String para = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestBody);
            params = "para=" + para;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (onlineMode.equals(BaseFragment.onlineMode)){
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(params)
                    .build()
                    .execute(new MyStringCallback());
        }else {
            // Matching is by exact string, so any change in member id, app version or room id
            // gives a different key and a cache miss.
            List<LocalData> localDataList=getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestBody)).build().list();
            System.out.println("bendi"+localDataList);
            if (localDataList.size()>0){
                applyAnchorData(localDataList.get(0).getResult());
            }else {
                OkHttpUtils.postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(params)
                        .build()
                        .execute(new MyStringCallback());
            }

        }
    }

    // 取关老师,关注老师
    private void sendFollowRequest() {
        // Posts followTeacher with the current followStatus, and its reply is never cached.
        // MyFollowStringCallback is constructed last, after requestBody is built, so it snapshots
        // the same status the request carried.
        String params = null;
        try {
            requestBody=buildFollowParams();
            String para = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestBody);
            params = "para=" + para;
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(params)
                .build()
                .execute(new MyFollowStringCallback());
    }
    /**
     * Handles the teacherIndex reply. Result "0" caches and renders, "5" signs out, and any other
     * result is ignored. Any exception, such as a failed decrypt or a missing key, only prints a
     * stack trace.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Field initializers run when the callback is constructed, which loadAnchorInfo does right
         * after setting requestBody, so this holds the exact request this reply answers.
         */
        private final String request = requestBody;
        @Override
        public void onResponse(String response, int id) {
            try {
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor=", decrypt);

                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");

                if ("0".equals(result)) {
                    // The raw encrypted response is cached, not the decrypted text, and
                    // applyAnchorData decrypts it again. The key is the request body captured when
                    // this callback was created.
                    saveLocalData(request,response);
                    JSONObject data = jsonObject.getJSONObject("data");

                    Glide.with(context)
                            .load(data.getString("admin_head"))
                            .apply(new RequestOptions()
                                    .error(R.mipmap.ico_user_nor_signin)
                                    .transform(new GlideCircleTransform(context)))
                            .into(adminAvatar);
                    adminName.setText(data.getString("admin_name"));
                    // With 0 tags both labels are hidden, with 1 only the first is shown, and with
                    // 2 or more the first two are shown: ["a","b","c"] shows a and b and drops c.
                    JSONArray tagArray=data.getJSONArray("excel_field");
                    if (tagArray.length()>0){
                        if (tagArray.length()==1){
                            tagFirst.setVisibility(View.VISIBLE);
                            tagSecond.setVisibility(View.GONE);
                            tagFirst.setText(tagArray.get(0).toString());
                        }else {
                            tagFirst.setVisibility(View.VISIBLE);
                            tagSecond.setVisibility(View.VISIBLE);
                            tagFirst.setText(tagArray.get(0).toString());
                            tagSecond.setText(tagArray.get(1).toString());
                        }
                    }else {
                        tagFirst.setVisibility(View.GONE);
                        tagSecond.setVisibility(View.GONE);
                    }
                    // Stored so the next tap knows whether to follow or unfollow.
                    followStatus=data.getString("is_follow");
                    if ("1".equals(data.getString("is_follow"))){
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        focusLabelOne.setVisibility(View.GONE);
                        focusLabelTwo.setVisibility(View.GONE);
                        followedLabel.setVisibility(View.VISIBLE);
                    }else {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        focusLabelOne.setVisibility(View.VISIBLE);
                        focusLabelTwo.setVisibility(View.VISIBLE);
                        followedLabel.setVisibility(View.GONE);
                    }
                    fansCount.setText("粉丝："+data.getString("follow_num"));
                    introduction.setText(data.getString("admin_content"));
                    liveAnnouncement.setText(data.getString("live_announcements"));
                    teacherLicence.setText(data.getString("teacher_licence"));
                    businessPhilosophy.setText(data.getString("business_philosophy"));
                    enjoyService.setText(data.getString("enjoy_service"));
                    // The lists are replaced rather than appended to, so each reply fully defines
                    // both sections.
                    if (historyList!=null){
                        historyList.clear();
                    }
                    if (studentList!=null){
                        studentList.clear();
                    }
                    historyList=gson.fromJson(data.getString("history_list"),historyType);
                    studentList=gson.fromJson(data.getString("student_list"),studentType);
                    populateViews(historyList,studentList);
                } else if ("5".equals(result)) {
                    // Result "5" ends the session: it shows the server message, resets the stored
                    // member fields to signed-out values (member_id "0", isLogin 0), opens
                    // MainLoginActivity and exits through ApplicationClass. Unlike the other two
                    // sign-out paths, this one adds no show_pop extra.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }
    /**
     * Handles the followTeacher reply. On "0" it notifies MyFollowTeacher's static refresh
     * listener when one is set, shows the reply's data text as a success toast, redraws the button
     * from the already flipped followStatus, and reads the new count from the top-level follow_num
     * rather than from data. "5" signs out; any other result only shows msg.
     */
    public class MyFollowStringCallback extends StringCallback {
        /**
         * Snapshot of followStatus taken inside sendFollowRequest, before the click handler flips
         * it, so it holds the state before the tap.
         */
        private final String sentStatus = followStatus;
        @Override
        public void onResponse(String response, int id) {
            try {
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor_follow=", decrypt);
                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");

                if ("0".equals(result)) {
                    MyFollowTeacher.RefreshListener refreshListener = MyFollowTeacher.refreshListener;
                    if (refreshListener != null) {
                        refreshListener.refresh();
                    }
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data"), Toast.LENGTH_SHORT);

                    if ("1".equals(followStatus)){
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        focusLabelOne.setVisibility(View.GONE);
                        focusLabelTwo.setVisibility(View.GONE);
                        followedLabel.setVisibility(View.VISIBLE);
                    }else {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        focusLabelOne.setVisibility(View.VISIBLE);
                        focusLabelTwo.setVisibility(View.VISIBLE);
                        followedLabel.setVisibility(View.GONE);
                    }
                    fansCount.setText("粉丝："+jsonObject.getString("follow_num"));
                } else if ("5".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop","0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Restores the pre-tap state. For example, a tap while the state is "2" sets the field
            // to "1", and a failed post sets it back to "2". The button's drawing only changes in
            // onResponse, so the field is all that needs restoring.
            followStatus=sentStatus;
        }
    }
    /**
     * Latest request JSON, written by both loadAnchorInfo and sendFollowRequest; for teacherIndex
     * replies it is also the cache key.
     */
    String requestBody;
    /**
     * Insert-or-update keyed by the request string. The first matching row keeps its id and
     * request and gets the new result; with no match, a row is inserted with a null id. If several
     * rows share the key, only the first is updated.
     */
    public void saveLocalData(String localRequest,String localResult){
        List<LocalData> localDataList=getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(localRequest)).build().list();
        if (localDataList.size()>0){
            LocalData localData=new LocalData(localDataList.get(0).getId(),localDataList.get(0).getRequest(),localResult);
            getLocalDataDao().update(localData);
        }else {
            LocalData localData=new LocalData(null,localRequest,localResult);
            getLocalDataDao().insert(localData);
        }
    }
    /**
     * Renders a cached, still-encrypted reply the same way MyStringCallback does, except that the
     * avatar loads without the circle crop or error image and nothing is cached again. A cached
     * success is followed by an online reload, so stored data appears first and the server's
     * answer then replaces it.
     */
    public void applyAnchorData(String localData){
        try {
            String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), localData);
            DataTools.showLog("localdata_anchor=", decrypt);
            JSONObject jsonObject = new JSONObject(decrypt);
            String result = jsonObject.getString("result");

            if ("0".equals(result)) {
                JSONObject data = jsonObject.getJSONObject("data");

                Glide.with(context).load(data.getString("admin_head")).into(adminAvatar);
                adminName.setText(data.getString("admin_name"));
                JSONArray tagArray=data.getJSONArray("excel_field");
                if (tagArray.length()>0){
                    if (tagArray.length()==1){
                        tagFirst.setVisibility(View.VISIBLE);
                        tagSecond.setVisibility(View.GONE);
                        tagFirst.setText(tagArray.get(0).toString());
                    }else {
                        tagFirst.setVisibility(View.VISIBLE);
                        tagSecond.setVisibility(View.VISIBLE);
                        tagFirst.setText(tagArray.get(0).toString());
                        tagSecond.setText(tagArray.get(1).toString());
                    }
                }else {
                    tagFirst.setVisibility(View.GONE);
                    tagSecond.setVisibility(View.GONE);
                }
                followStatus=data.getString("is_follow");
                if ("1".equals(data.getString("is_follow"))){
                    focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                    focusLabelOne.setVisibility(View.GONE);
                    focusLabelTwo.setVisibility(View.GONE);
                    followedLabel.setVisibility(View.VISIBLE);
                }else {
                    focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                    focusLabelOne.setVisibility(View.VISIBLE);
                    focusLabelTwo.setVisibility(View.VISIBLE);
                    followedLabel.setVisibility(View.GONE);
                }
                fansCount.setText("粉丝："+data.getString("follow_num"));
                introduction.setText(data.getString("admin_content"));
                liveAnnouncement.setText(data.getString("live_announcements"));
                teacherLicence.setText(data.getString("teacher_licence"));
                businessPhilosophy.setText(data.getString("business_philosophy"));
                enjoyService.setText(data.getString("enjoy_service"));
                if (historyList!=null){
                    historyList.clear();
                }
                if (studentList!=null){
                    studentList.clear();
                }
                historyList=gson.fromJson(data.getString("history_list"),historyType);
                studentList=gson.fromJson(data.getString("student_list"),studentType);
                populateViews(historyList,studentList);
                // Always passes online mode, so this reload goes straight to the server and cannot
                // fall back into the cache lookup.
                loadAnchorInfo(BaseFragment.onlineMode);
            } else if ("5".equals(result)) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                editor.putString("member_id", "0").commit();
                editor.putString("member_img", "").commit();
                editor.putString("member_nick", "").commit();
                editor.putString("member_account", "").commit();
                editor.putString("greeting_word", "").commit();
                editor.putInt("isLogin", 0).commit();
                Intent intent = new Intent(context, MainLoginActivity.class);
                // Sign-out here matches MyStringCallback's, except that the login screen also
                // receives show_pop "0".
                intent.putExtra("show_pop","0");
                startActivity(intent);
                ApplicationClass.getInstance().exit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the followTeacher body. is_follow carries followStatus as it is at call time, which
     * the click handler arranges to be the state before the tap; member_id falls back to "0" when
     * none is stored.
     */
    public String buildFollowParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        msgObject_getHomeInfo.put("action", "followTeacher");
        msgObject_getHomeInfo.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);
        msgObject_getHomeInfo.put("is_follow",followStatus);
        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }

    /**
     * Builds the teacherIndex body. The exact string is both the encrypted payload and the local
     * cache key, so adding or changing fields here makes existing cache rows stop matching.
     */
    public String buildHomeParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        msgObject_getHomeInfo.put("action", "teacherIndex");
        msgObject_getHomeInfo.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);
        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start: content is laid out behind the status bar, and the status bar is
        // asked for dark icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
