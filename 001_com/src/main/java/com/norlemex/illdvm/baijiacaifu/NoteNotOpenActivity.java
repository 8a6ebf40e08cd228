/*
 * Fetches the note types offered for one live room and shows them as swipeable cards, with a
 * detail area below that re-renders for whichever card is current. initData reads the room and
 * start page from intent extras or a deep link, binds views and calls requestNoteList.
 * MyStringCallback decrypts the reply, appends one entry per note to a set of parallel lists and
 * renders the entry at pageIndex. The page-change listener moves pageIndex and renders the same
 * sections from those lists, so all of them must hold the same notes in the same order. Static
 * hooks let other code close, reload or start payment while this instance lives.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteCrowlAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteRecentAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteSkillAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteSpecialServiceAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteTypeViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.custom.myLine3;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.NoteCrowdModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteRecentModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteTypeModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.myRecyclerView.NoteSpaceItemDecoration;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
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

public class NoteNotOpenActivity extends BaseActivityNoNight{
    /**
     * Made visible in initData before the request goes out, hidden as soon as any response
     * arrives, and shown again when the server answers with result "2".
     */
    private LinearLayout waitLayout;
    private ImageButton titleLeftButton;
    private TextView titleTextView;
    private LinearLayout noteTypeLayout;
    private ViewPager noteTypeViewPager;
    /**
     * Created only in onResponse after all fragments are collected; onReset checks it for null
     * because a reset can come before the first reply.
     */
    NoteTypeViewPagerAdapter noteTypePagerAdapter;
    /**
     * noteTypeFragments and noteTypeModels get one entry per note in response order, so index i
     * here is ViewPager page i and also index i of every other per-note list below.
     */
    List<NoteTypeFragment> noteTypeFragments;
    List<NoteTypeModel> noteTypeModels;

    private LinearLayout specialServiceLayout;//特色服务布局
    private RecyclerView specialServiceRecycler;
    /**
     * A TypeToken is needed because the generic List type is erased at runtime; Gson uses this
     * Type to build a List of NoteSpecialServiceModel from the "special_service" string.
     */
    private Type specialServiceType = new TypeToken<List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel>>() {}.getType();
    /**
     * One inner list per note; an empty inner list hides the whole special-service block for that
     * page.
     */
    List<List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel>> specialServiceLists;
    private NoteSpecialServiceAdapter specialServiceAdapter;
    /**
     * 999 stands for "nothing selected": it is compared with grid positions, so the first tap on
     * any item opens its popup instead of closing one.
     */
    private int specialServiceSelectedPos = 999;//上次选择的pos
    private View popupView;
    /**
     * A single popup is shared by the special-service grid and the skill grid;
     * showServiceDescription rewrites its one text view on each show.
     */
    private PopupWindow popupWindow;

    private TextView skillNameTextView;//特色技能部分的技能
    private RecyclerView skillRecycler;
    private Type skillListType = new TypeToken<List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel>>() {}.getType();
    List<List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel>> skillLists;
    /**
     * skillNames is parallel to skillLists: the heading at index i belongs to the skill grid at
     * index i.
     */
    List<String> skillNames;
    private NoteSkillAdapter skillAdapter;
    private int skillSelectedPos = 999;//上次选择的pos
    private LinearLayout skillLayout;//特色技能布局
    /**
     * Tapping this row hides or shows the skill block and the special-service grid together and
     * swaps the icon.
     */
    private LinearLayout specialServiceToggleLayout;
    private ImageView specialServiceToggleIcon;

    private TextView noteIntroTextView;//笔记介绍部分的布局
    /**
     * Holds each note's "note_introduce" text, read at pageIndex whenever a page is rendered.
     */
    List<String> noteIntroductions;//笔记介绍

    private LinearLayout profitLayout;//收益趋势布局
    private myLine3 profitChart;
    /**
     * Each entry is the raw "near_month_list" JSON string; it is handed whole to the chart and
     * parsed again here for the headline profit text.
     */
    List<String> nearMonthLists;
    private TextView profitTextView;//盈利文字
    private TextView profitTextView2;//盈利文字
    /**
     * Parsed from "is_show_trend"; the render code shows the trend block only when the value is 0.
     */
    List<Integer> trendShowFlags;//本笔记是否显示收益趋势

    private LinearLayout recentLayout;//近期布局
    private WholeListView recentListView;
    private NoteRecentAdapter recentAdapter;
    private Type recentListType = new TypeToken<List<com.norlemex.illdvm.baijiacaifu.model.NoteRecentModel>>() {}.getType();
    /**
     * One list of recent entries per note; item taps read getSn and getSna from the list at
     * pageIndex.
     */
    List<List<com.norlemex.illdvm.baijiacaifu.model.NoteRecentModel>> recentLists;

    private LinearLayout crowdLayout;//选股跟单布局
    private RecyclerView crowdRecycler;
    private NoteCrowlAdapter crowdAdapter;
    private Type crowdListType = new TypeToken<List<com.norlemex.illdvm.baijiacaifu.model.NoteCrowdModel>>() {}.getType();
    /**
     * One list per note; an empty list hides the follower block for that page.
     */
    List<List<com.norlemex.illdvm.baijiacaifu.model.NoteCrowdModel>> crowdLists;

    private TextView callButton;//联系我的专属助理
    List<String> authorityStatuses;//记录每页是否购买过；1：购买过了，需要续费；0：从未购买过；2：需要升级；3：购买过最高级别的笔记
    private TextView buyButton;//立即购买

    /**
     * Sent as "room_id" in every NoteDetails request and passed to the payment screen.
     */
    int roomId;//直播间ID
    /**
     * The shared cursor: every render step and every click handler reads the per-note lists at
     * this index, so it must stay below their size once they are filled.
     */
    int pageIndex;//跳转页
    /**
     * Read from preferences only on the deep-link path, where it decides whether the requested
     * level is already unlocked.
     */
    private int myLevel;//我的级别

    /**
     * These four values are only carried through to NotePayActivity in the pay bundles.
     */
    String yunxinId;
    String wyimRoomId;
    String adminName;
    String roomName;

    /**
     * Public static so code outside this instance can reach its hooks; each is assigned in
     * initData and nulled in onDestroy.
     */
    public static FinishListener finishListener;
    public static NoteNotOpenCallBack noteCallBack;
    public static GoNotePayLis goPayListener2;


    /**
     * These are non-static inner classes, so the anonymous subclasses built in initData keep a
     * reference to this activity for as long as a static field points at them.
     */
    public abstract class FinishListener {
        public abstract void onFinish();
    }
    public abstract class NoteNotOpenCallBack {
        public abstract void onReset();
    }
    public abstract class GoNotePayLis {
        public abstract void onGoPay();
    }

    /*显示特色服务与特色技能介绍*/
    private void initPopupWindow() {
        // Popup is 160 dp wide and wraps its height; the background drawable is set together with
        // outside-touchable so that a tap outside the popup closes it.
        popupView = getLayoutInflater().inflate(R.layout.pop_notespecialservice, null);
        popupWindow = new PopupWindow(popupView, myUntils.dpToPx(this, 160), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /*请求网络*/
    final void requestNoteList(){
        // The loading dialog is dismissed in both onError and onResponse.
        loading.show();
        String para = null;
        //组拼接参数JSON并转化为字符串
        try {
            // The NoteDetails JSON is AES-encrypted with the key and iv from resources and sent as
            // the form field "para"; the reply is decrypted with the same pair.
            final String msgJson = buildNoteDetailsParams();
            try {
                para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msgJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
    }

    /**
     * Handles the NoteDetails reply; any parse or lookup failure anywhere in onResponse lands in
     * the single catch at the end, which stops rendering at that point.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
        @Override
        public void onResponse(String response, int id) {
            try{
                if(loading.isShowing()){
                    loading.dismiss();
                }
                waitLayout.setVisibility(View.GONE);
                // The reply body is encrypted as a whole; only after decryption can "result" be
                // read.
                String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),response);
                System.out.println("JSON_notenotopen="+jsonStr);
                JSONObject dataObject = new JSONObject(jsonStr);
                String result = dataObject.getString("result");
                // "0" means data is present; "2" shows the wait layout again; any other value is
                // only logged.
                if ("0".equals(result)) {
                    JSONArray dataArray = dataObject.optJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each iteration appends exactly one value to every per-note list;
                            // getString throws on a missing key, which ends the handler with the
                            // lists filled only up to the previous item.
                            JSONObject item = dataArray.getJSONObject(i);
                            com.norlemex.illdvm.baijiacaifu.model.NoteTypeModel noteTypeModel = new com.norlemex.illdvm.baijiacaifu.model.NoteTypeModel();
                            noteTypeModel.setNote_name(item.getString("note_name"));
                            noteTypeModel.setNotetype_id(item.getString("notetype_id"));
                            noteTypeModel.setDown_name_str(item.getString("down_name_str"));
                            noteTypeModel.setCommand_stock(item.getString("command_stock"));
                            noteTypeModel.setNote_level(item.getString("note_level"));
                            noteTypeModel.setRecommend_reason(item.getString("recommend_reason"));
                            noteTypeModels.add(noteTypeModel);
                            NoteTypeFragment f = NoteTypeFragment.newInstance(noteTypeModel);
                            noteTypeFragments.add(f);
                            // "special_service", "skill_list", "recent_list" and "crowd_list"
                            // arrive as JSON strings, not nested arrays, so each is passed to Gson
                            // with its matching TypeToken.
                            List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel> specialServiceList = gson.fromJson(item.getString("special_service"), specialServiceType);
                            specialServiceLists.add(specialServiceList);//处理特色服务

                            skillNames.add(item.getString("skill_name"));
                            List<com.norlemex.illdvm.baijiacaifu.model.NoteSpecialServiceModel> skillList = gson.fromJson(item.getString("skill_list"), skillListType);
                            skillLists.add(skillList);//处理特色技能
                            noteIntroductions.add(item.getString("note_introduce"));//处理笔记介绍

                            nearMonthLists.add(item.getString("near_month_list"));
                            // A non-numeric "is_show_trend" makes parseInt throw and ends the
                            // handler like a missing key.
                            trendShowFlags.add(Integer.parseInt(item.getString("is_show_trend")));//处理收益趋势

                            List<com.norlemex.illdvm.baijiacaifu.model.NoteRecentModel> reList = gson.fromJson(item.getString("recent_list"), recentListType);
                            recentLists.add(reList);//"近期"部分

                            List<com.norlemex.illdvm.baijiacaifu.model.NoteCrowdModel> crowdList = gson.fromJson(item.getString("crowd_list"), crowdListType);
                            crowdLists.add(crowdList);//跟单用户

                            authorityStatuses.add(item.getString("authority_status"));//权限状态
                        }

                        // The pager adapter is rebuilt from the full fragment list on every reply,
                        // including after onReset.
                        noteTypePagerAdapter = new NoteTypeViewPagerAdapter(getSupportFragmentManager(), noteTypeFragments);
                        // setAdapter is posted through runOnUiThread, which runs the task at once
                        // if this is already the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noteTypeViewPager.setAdapter(noteTypePagerAdapter);
                            }
                        });
                        noteTypePagerAdapter.notifyDataSetChanged();

                        // Clamps a start page the reply cannot serve: with 3 notes, pageIndex 3 or
                        // more becomes 0, while pageIndex 2 stays and opens the third card.
                        if(dataArray.length() <= pageIndex){
                            pageIndex = 0;
                        }
                        // From here the detail sections are drawn for pageIndex with the same
                        // logic the page-change listener uses; a change to one copy usually needs
                        // the other.
                        noteTypeViewPager.setCurrentItem(pageIndex);

                        //设置特色服务
                        if(specialServiceLists.get(pageIndex).size()>0){
                            // The special-service grid is rebuilt with a new adapter and click
                            // listener each time, so the listener always reads the current page's
                            // list.
                            specialServiceLayout.setVisibility(View.VISIBLE);
                            specialServiceAdapter = new NoteSpecialServiceAdapter(NoteNotOpenActivity.this, specialServiceLists.get(pageIndex));
                            specialServiceRecycler.setAdapter(specialServiceAdapter);
                            specialServiceAdapter.setOnItemClickListener(new NoteSpecialServiceAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The popup is anchored to the item's icon rather than the
                                    // whole cell.
                                    View imgView = view.findViewById(R.id.img_type);
                                    //判断是否重复触发同一项目
                                    if (specialServiceSelectedPos == position) {
                                        // A second tap on the same item closes the popup and
                                        // resets the selection to 999.
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                            specialServiceSelectedPos = 999;
                                        }
                                    } else {
                                        // Type 0 selects the special-service branch of
                                        // showServiceDescription and its column-based offsets.
                                        showServiceDescription(imgView, position, 0);
                                        specialServiceSelectedPos = position;
                                    }
                                }
                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        }else{
                            specialServiceLayout.setVisibility(View.GONE);
                        }
                        //设置特色技能
                        if(skillLists.get(pageIndex).size()>0){
                            skillLayout.setVisibility(View.VISIBLE);
                            // The heading comes from skillNames at the same index as the grid's
                            // list.
                            skillNameTextView.setText(skillNames.get(pageIndex));
                            skillAdapter = new NoteSkillAdapter(NoteNotOpenActivity.this, skillLists.get(pageIndex));
                            skillRecycler.setAdapter(skillAdapter);
                            skillAdapter.setOnItemClickListener(new NoteSpecialServiceAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    //判断是否重复触发同一项目
                                    if (skillSelectedPos == position) {
                                        if ((popupWindow != null)) {
                                            popupWindow.dismiss();
                                            skillSelectedPos = 999;
                                        }
                                    } else {
                                        // Skills pass the whole item view as anchor and type 1,
                                        // which uses one fixed offset for all cells.
                                        showServiceDescription(view, position, 1);
                                        skillSelectedPos = position;
                                    }
                                }
                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        }else{
                            skillLayout.setVisibility(View.GONE);
                        }

                        //用于设置显示笔记介绍
                        noteIntroTextView.setText(noteIntroductions.get(pageIndex));

                        //设置收益趋势布局
                        if(trendShowFlags.get(pageIndex)==0){//显示收益趋势布局
                            // The chart gets the raw JSON; the headline text comes from the first
                            // element of its "data_x" array, itself stored as a string.
                            profitLayout.setVisibility(View.VISIBLE);
                            profitChart.setData(nearMonthLists.get(pageIndex));
                            JSONObject jsonObject = new JSONObject(nearMonthLists.get(pageIndex));
                            JSONArray jArray = new JSONArray(jsonObject.getString("data_x"));
                            String profitStr = ((JSONObject) jArray.get(0)).getString("profit");
                            // "###" in the profit text becomes a plus sign, e.g. "###12.5%" is
                            // shown as "+12.5%".
                            profitTextView.setText(profitStr.replace("###", "+"));
                            // A "color" of "1" paints both profit labels red; any other value
                            // paints them green.
                            if("1".equals(((JSONObject) jArray.get(0)).getString("color"))){
                                profitTextView.setTextColor(Color.parseColor("#ff5151"));
                                profitTextView2.setTextColor(Color.parseColor("#ff5151"));
                            }else{
                                profitTextView.setTextColor(Color.parseColor("#00d07e"));
                                profitTextView2.setTextColor(Color.parseColor("#00d07e"));
                            }
                        }else{
                            profitLayout.setVisibility(View.GONE);
                        }

                        //设置近期布局
                        if(recentLists.get(pageIndex).size()>0){
                            // A new adapter is set for the current page; item taps look up the
                            // same list through pageIndex.
                            recentLayout.setVisibility(View.VISIBLE);
                            recentAdapter = new NoteRecentAdapter(NoteNotOpenActivity.this, recentLists.get(pageIndex));
                            recentListView.setAdapter(recentAdapter);
                        }else{
                            recentLayout.setVisibility(View.GONE);
                        }

                        //设置选股跟单布局
                        if(crowdLists.get(pageIndex).size()>0){
                            // Same pattern for the follower grid: rebuild on each render, hide
                            // when empty.
                            crowdLayout.setVisibility(View.VISIBLE);
                            crowdAdapter = new NoteCrowlAdapter(NoteNotOpenActivity.this,crowdLists.get(pageIndex));
                            crowdRecycler.setAdapter(crowdAdapter);
                        }else{
                            crowdLayout.setVisibility(View.GONE);
                        }

                        //设置按钮
                        if("0".equals(authorityStatuses.get(pageIndex))){
                            // The button follows authorityStatuses at pageIndex: "0" subscribe,
                            // "1" renew, "2" upgrade, all red and clickable; "3" is grey and not
                            // clickable; any other value leaves the previous look.
                            buyButton.setText("立即订阅");
                            buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                            buyButton.setClickable(true);
                        }else if("1".equals(authorityStatuses.get(pageIndex))) {//过期
                            buyButton.setText("立即续费");
                            buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                            buyButton.setClickable(true);
                        }else if("2".equals(authorityStatuses.get(pageIndex))) {//需要升级
                            buyButton.setText("立即升级");
                            buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                            buyButton.setClickable(true);
                        }else if("3".equals(authorityStatuses.get(pageIndex))){//已经是最高等级不需要升级
                            buyButton.setText("立即订阅");
                            buyButton.setBackgroundColor(Color.parseColor("#dddddd"));
                            buyButton.setTextColor(Color.parseColor("#ffffff"));
                            buyButton.setClickable(false);
                        }
                    }
                }else if ("2".equals(result)) {
                    // The wait layout hidden above is shown again, and the lists stay as they
                    // were.
                    waitLayout.setVisibility(View.VISIBLE);
                }else {
                    Log.e("MyStringCallback", "行数:450 未知错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a tap on the contact button; the chat opens only from ClickContactCallback when the
     * server answers "0".
     */
    private void sendClickContactRequest(){
        String para = null;
        try{
            final String msgJson = buildClickContactParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msgJson);
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new ClickContactCallback());
    }

    /**
     * "from_id_last" is the note type id at pageIndex, so this needs the note list to be loaded.
     */
    private String buildClickContactParams(){
        JSONObject msgObject = new JSONObject();
        try {
            msgObject.put("action", "clickContactAssistant");
            msgObject.put("member_id", preferences.getString("member_id", "0"));
            msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            msgObject.put("from_last", "1");
            msgObject.put("from_id_last", noteTypeModels.get(pageIndex).getNotetype_id());
            msgObject.put("store_id", getResources().getString(R.string.client));
            Log.v("TAG", "clickContactAssistant=" + msgObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgObject.toString();
    }

    /**
     * Errors and parse failures are ignored here, so a failed request just leaves the screen as it
     * is.
     */
    private class ClickContactCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String response, int id) {
            String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),response);
            try{
                JSONObject dataObject = new JSONObject(jsonStr);
                Log.v("TAG", "JSON ClickContactCallback====" + dataObject);
                String result = dataObject.getString("result");
                if("0".equals(result)){
                    dataObject.optJSONObject("data");
                    // A "0" result goes straight to NetWork.checkBindPhoneThenChat with an empty
                    // second argument.
                    NetWork.checkBindPhoneThenChat(context,"");
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Copies a non-null bundle into the intent; a null bundle starts the activity with no extras.
     */
    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Order matters: start data is read first, then views are bound and lists created, then the
     * request is sent, and the hooks are registered last; the findViewById calls need the layout
     * from initViews already set.
     */
    @Override
    public void initData() {
        // A deep link may carry no extras: then a new bundle stands in, which the pay hook below
        // fills. A missing "pageNo" falls back to page 0, and a missing "room_id" to room 1.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // room_id arrives as a string and is parsed, so a non-numeric value throws here.
        pageIndex = extras.getInt("pageNo",0);
        roomId = Integer.parseInt(extras.getString("room_id", "1"));
        yunxinId = extras.getString("yunxin_id");
        wyimRoomId = extras.getString("wyim_roomid");
        adminName = extras.getString("admin_name");
        roomName = extras.getString("room_name");

        // A deep link overrides the extras: "lv" and "room_id" come from its query, and the room
        // name from preferences.
        Uri uri = getIntent().getData();
        if (null != uri) {
            myLevel = preferences.getInt("MY_LEVEL", 0);
            // parseInt throws if either query parameter is missing or not a number.
            pageIndex = Integer.parseInt(uri.getQueryParameter("lv"));
            roomId = Integer.parseInt(uri.getQueryParameter("room_id"));
            roomName = preferences.getString("LIVE_ROOM_NAME", "");
            Log.v("TAG","pageNo="+pageIndex+";myLevel="+myLevel+";room_id"+roomId+";room_name="+roomName);

            // Example: with myLevel 2, lv 1 or 2 is already unlocked, so the chat room is asked to
            // show its second page and this screen closes with no animation; lv 3 passes on and
            // becomes page 2 after the decrement.
            if(pageIndex<= myLevel && pageIndex>=0){//不是锁定笔记
                if(ChatRoomActivity.goPageTwoListener != null){
                    ChatRoomActivity.goPageTwoListener.onGoPageTwo();
                }
                noteCallBack = null;
                overridePendingTransition(0,0);
                finish();
            }
            // lv counts from 1 while pages count from 0, so lv 3 selects page index 2.
            pageIndex--;
        }

        authorityStatuses = new ArrayList<>();

        waitLayout = (LinearLayout)findViewById(R.id.linear_wait);
        // Visible until the first response arrives.
        waitLayout.setVisibility(View.VISIBLE);

        titleLeftButton = (ImageButton)findViewById(R.id.title_left_btn);
        titleTextView = (TextView)findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("笔记");

        noteTypeLayout = (LinearLayout)findViewById(R.id.linear_noteType);
        noteTypeViewPager = (ViewPager)findViewById(R.id.vp_noteType);
        noteTypeViewPager.setPageMargin(myUntils.dpToPx(this,0));
        // Keeps up to three cards on each side of the current one alive.
        noteTypeViewPager.setOffscreenPageLimit(3);
        noteTypeFragments = new ArrayList<>();
        noteTypeModels = new ArrayList<>();

        specialServiceLayout = (LinearLayout)findViewById(R.id.linear_MainSpecialService);
        specialServiceRecycler = (RecyclerView)findViewById(R.id.rv_SpecialService);
        // Five columns; showServiceDescription's position math assumes this count to spot the
        // first and last column.
        specialServiceRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        specialServiceLists = new ArrayList<>();
        initPopupWindow();

        skillNameTextView = (TextView)findViewById(R.id.txt_skill_name);
        skillRecycler = (RecyclerView)findViewById(R.id.rv_SkillList);
        // Two columns each for the skill grid and, below, the follower grid.
        skillRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        skillLists = new ArrayList<>();
        skillNames = new ArrayList<>();
        skillLayout = (LinearLayout)findViewById(R.id.linear_skill);
        specialServiceToggleLayout = (LinearLayout)findViewById(R.id.linear_SpecialService);
        specialServiceToggleIcon = (ImageView)findViewById(R.id.img_SpecialService);

        noteIntroTextView = (TextView)findViewById(R.id.txt_note_introduce);
        noteIntroductions = new ArrayList<>();

        profitLayout = (LinearLayout)findViewById(R.id.linear_myline);
        profitChart = (myLine3)findViewById(R.id.myline_note);
        nearMonthLists = new ArrayList<>();
        profitTextView = (TextView)findViewById(R.id.myline_tv);
        profitTextView2 = (TextView)findViewById(R.id.myline_tv2);
        trendShowFlags = new ArrayList<>();

        recentLayout = (LinearLayout)findViewById(R.id.linear_noterecent);
        recentListView = (WholeListView) findViewById(R.id.lv_noterecent);
        recentLists = new ArrayList<>();

        crowdLayout = (LinearLayout)findViewById(R.id.linear_Crowl);
        crowdRecycler = (RecyclerView)findViewById(R.id.rv_CrowlList);
        crowdRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds 10 dp spacing through NoteSpaceItemDecoration.
        crowdRecycler.addItemDecoration(new NoteSpaceItemDecoration(myUntils.dpToPx(this,10),0));
        crowdLists = new ArrayList<>();

        callButton = (TextView)findViewById(R.id.txt_call);
        buyButton = (TextView)findViewById(R.id.txt_buy);

        // Sent only after every per-note list exists, because the callback appends to all of them.
        requestNoteList();//请求网络
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };

        //注册接口：为刷新页面
        noteCallBack = new NoteNotOpenCallBack() {
            // Reloads everything: every per-note list is cleared before the new request, so the
            // fresh reply's notes land at index 0 again and stay aligned with the pager.
            @Override
            public void onReset() {
                //将存存储的信息情况，为了避免重复存储
                noteTypeFragments.clear();
                // The adapter is told about the emptied fragment list before the other lists are
                // cleared.
                if(noteTypePagerAdapter!=null){
                    noteTypePagerAdapter.notifyDataSetChanged();
                }
                noteTypeModels.clear();
                crowdLists.clear();
                recentLists.clear();
                nearMonthLists.clear();
                trendShowFlags.clear();
                noteIntroductions.clear();
                skillLists.clear();
                skillNames.clear();
                specialServiceLists.clear();
                authorityStatuses.clear();
                //请求网络
                requestNoteList();
            }
        };

        //注册接口，为笔记需要续费或购买时
        goPayListener2 = new GoNotePayLis() {
            // Reuses the extras bundle captured from the start of initData, overwriting the same
            // keys on every call, and reads the note level and status at pageIndex.
            @Override
            public void onGoPay() {
                extras.putString("lv",noteTypeModels.get(pageIndex).getNote_level());
                extras.putInt("room_id",roomId);
                extras.putString("status",authorityStatuses.get(pageIndex));
                extras.putString("jump_type_note","2");
                extras.putString("yunxin_id",yunxinId);
                extras.putString("wyim_roomid",wyimRoomId);
                extras.putString("admin_name",adminName);
                extras.putString("room_name",roomName);
                extras.putString("isVideo", "1");
                startActivityWithExtras(NotePayActivity.class,extras);
            }
        };
    }

    /**
     * Sets the layout that the view lookups in initData depend on.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_note_not_open);
    }

    /**
     * Attaches listeners to views bound in initData, so those fields must already be set.
     */
    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noteTypeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pageIndex is updated first because every click handler and render step below
                // reads the lists through it.
                pageIndex = position;

                // Throws if the lists are still empty, so this relies on the pager receiving pages
                // only from a filled reply.
                if(specialServiceLists.get(pageIndex).size()>0){
                    specialServiceLayout.setVisibility(View.VISIBLE);
                    specialServiceAdapter = new NoteSpecialServiceAdapter(NoteNotOpenActivity.this, specialServiceLists.get(position));
                    specialServiceRecycler.setAdapter(specialServiceAdapter);
                    specialServiceAdapter.setOnItemClickListener(new NoteSpecialServiceAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            View imgView = view.findViewById(R.id.img_type);
                            //判断是否重复触发同一项目
                            if (specialServiceSelectedPos == position) {
                                // Same toggle as on first load: tapping the open item closes the
                                // popup and resets the selection to 999.
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                    specialServiceSelectedPos = 999;
                                }
                            } else {
                                showServiceDescription(imgView, position, 0);
                                specialServiceSelectedPos = position;
                            }
                        }
                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                }else{
                    specialServiceLayout.setVisibility(View.GONE);
                }

                //特色技能
                if(skillLists.get(pageIndex).size()>0){
                    // Same skill rendering as on first load, rebuilt for the newly selected page.
                    skillLayout.setVisibility(View.VISIBLE);
                    skillNameTextView.setText(skillNames.get(pageIndex));
                    skillAdapter = new NoteSkillAdapter(NoteNotOpenActivity.this, skillLists.get(position));
                    skillRecycler.setAdapter(skillAdapter);
                    skillAdapter.setOnItemClickListener(new NoteSpecialServiceAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //判断是否重复触发同一项目
                            if (skillSelectedPos == position) {
                                if ((popupWindow != null)) {
                                    popupWindow.dismiss();
                                    skillSelectedPos = 999;
                                }
                            } else {
                                showServiceDescription(view, position, 1);
                                skillSelectedPos = position;
                            }
                        }
                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                }else{
                    skillLayout.setVisibility(View.GONE);
                }

                noteIntroTextView.setText(noteIntroductions.get(pageIndex));

                // Unlike the first load, a bad trend JSON here is only logged, and the recent,
                // follower and button sections below still update.
                try {
                    if(trendShowFlags.get(pageIndex)==0){//显示收益趋势布局
                        profitLayout.setVisibility(View.VISIBLE);
                        profitChart.setData(nearMonthLists.get(pageIndex));

                        JSONObject jsonObject = new JSONObject(nearMonthLists.get(pageIndex));
                        JSONArray jArray = new JSONArray(jsonObject.getString("data_x"));
                        String profitStr = ((JSONObject) jArray.get(0)).getString("profit");
                        profitTextView.setText(profitStr.replace("###", "+"));
                        if("1".equals(((JSONObject) jArray.get(0)).getString("color"))){
                            profitTextView.setTextColor(Color.parseColor("#ff5151"));
                            profitTextView2.setTextColor(Color.parseColor("#ff5151"));
                        }else{
                            profitTextView.setTextColor(Color.parseColor("#00d07e"));
                            profitTextView2.setTextColor(Color.parseColor("#00d07e"));
                        }
                    }else{
                        profitLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("NoteNotOpenActivity", "行数:485 近一月收益错误：" + e.getMessage());
                }

                // Recent and follower blocks are rebuilt or hidden for the new page exactly as on
                // first load.
                if(recentLists.get(pageIndex).size()>0){
                    recentLayout.setVisibility(View.VISIBLE);
                    recentAdapter = new NoteRecentAdapter(NoteNotOpenActivity.this,recentLists.get(pageIndex));
                    recentListView.setAdapter(recentAdapter);
                }else{
                    recentLayout.setVisibility(View.GONE);
                }

                if(crowdLists.get(pageIndex).size()>0){
                    crowdLayout.setVisibility(View.VISIBLE);
                    crowdAdapter = new NoteCrowlAdapter(NoteNotOpenActivity.this,crowdLists.get(pageIndex));
                    crowdRecycler.setAdapter(crowdAdapter);
                }else{
                    crowdLayout.setVisibility(View.GONE);
                }

                //设置按钮
                if("0".equals(authorityStatuses.get(pageIndex))){
                    // Same status-to-button mapping as on first load, using the new page's status.
                    buyButton.setText("立即订阅");
                    buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                    buyButton.setTextColor(Color.parseColor("#ffffff"));
                    buyButton.setClickable(true);
                }else if("1".equals(authorityStatuses.get(pageIndex))) {//过期
                    buyButton.setText("立即续费");
                    buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                    buyButton.setTextColor(Color.parseColor("#ffffff"));
                    buyButton.setClickable(true);
                }else if("2".equals(authorityStatuses.get(pageIndex))) {
                    buyButton.setText("立即升级");
                    buyButton.setBackgroundColor(Color.parseColor("#ff5151"));
                    buyButton.setTextColor(Color.parseColor("#ffffff"));
                    buyButton.setClickable(true);
                }else if("3".equals(authorityStatuses.get(pageIndex))){
                    buyButton.setText("立即订阅");
                    buyButton.setBackgroundColor(Color.parseColor("#dddddd"));
                    buyButton.setTextColor(Color.parseColor("#ffffff"));
                    buyButton.setClickable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The shown or hidden state is read from skillLayout alone, so on a page with no skills
        // the first tap shows the empty skill block.
        specialServiceToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(skillLayout.getVisibility()==View.VISIBLE){
                    skillLayout.setVisibility(View.GONE);
                    specialServiceToggleIcon.setImageResource(R.mipmap.btn_service_close);
                    specialServiceRecycler.setVisibility(View.GONE);
                }else{
                    skillLayout.setVisibility(View.VISIBLE);
                    specialServiceToggleIcon.setImageResource(R.mipmap.btn_service_open);
                    specialServiceRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        //设置近期布局
        recentListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            // Opens DiagnosisStockDetailActivity2 for the tapped entry, using its getSn and getSna
            // from the current page's recent list.
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                JumpActivity.JumpDiagnosisStockDetailActivity(NoteNotOpenActivity.this, DiagnosisStockDetailActivity2.class,
                        recentLists.get(pageIndex).get(position).getSn(), recentLists.get(pageIndex).get(position).getSna(),
                        "3", 1);
            }
        });

        //联系我的专属助理
        callButton.setOnClickListener(new View.OnClickListener() {
            // Starts the contact request; the chat itself opens only from ClickContactCallback.
            @Override
            public void onClick(View view) {
                sendClickContactRequest();
            }
        });

        //立即订阅
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NotePayActivity only through NetWork.checkBindPhoneThenStart, which calls
                // back onBindPhoneNotShown.
                com.norlemex.illdvm.baijiacaifu.net.NetWork.checkBindPhoneThenStart(context, "NoteNotOpenActivity_NotePay", new com.norlemex.illdvm.baijiacaifu.net.NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        // Fills the inherited bundle with the same keys as goPayListener2: note
                        // level and status at pageIndex, room id as an int, and the carried room
                        // values.
                        bundle.putString("lv",noteTypeModels.get(pageIndex).getNote_level());
                        bundle.putInt("room_id",roomId);
                        bundle.putString("status",authorityStatuses.get(pageIndex));
                        bundle.putString("jump_type_note","2");
                        bundle.putString("yunxin_id",yunxinId);
                        bundle.putString("wyim_roomid",wyimRoomId);
                        bundle.putString("admin_name",adminName);
                        bundle.putString("room_name",roomName);
                        bundle.putString("isVideo", "1");
                        startActivityWithExtras(NotePayActivity.class,bundle);
                    }
                });
            }
        });
    }

    //显示特色服务与特殊技能的介绍
    @SuppressLint("NewApi")
    public void showServiceDescription(View view,int position,int isSpecialService){
        // If the popup is already showing, a call only closes it and shows nothing new.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            // Type 0 is a special-service cell placed by its column in the 5-column grid; any
            // other type is a skill cell.
            if(isSpecialService==0){//点击的是特色服务
                // Column from position: (position+1)%5 is 0 for the last column (4, 9, 14) and 1
                // for the first (0, 5, 10), e.g. position 9 gives 10%5 = 0; middle columns move 39
                // dp left with centered gravity.
                if((position+1)%5==0){
                    popupWindow.showAsDropDown(view,15,0,5);
                }else if((position+1)%5==1) {
                    popupWindow.showAsDropDown(view,-12,0);
                }else{
                    popupWindow.showAsDropDown(view,-myUntils.dpToPx(this,39),0, Gravity.CENTER);
                }
                ((TextView)popupView.findViewById(R.id.txt_SpecialServiceDes)).setText(specialServiceLists.get(pageIndex).get(position).getDes());
            }else{
                // Skill popups use one offset with centered gravity, and the text comes from the
                // skill list at pageIndex.
                popupWindow.showAsDropDown(view,35,0, Gravity.CENTER);
                ((TextView)popupView.findViewById(R.id.txt_SpecialServiceDes)).setText(skillLists.get(pageIndex).get(position).getDes());
            }
        }
    }

    /**
     * Used for the HTTP request and, unencrypted, as the binder message in onResume; show_status
     * is always sent as 1.
     */
    public String buildNoteDetailsParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action","NoteDetails");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_id", roomId);
        msgObject.put("show_status",1);
        Log.e("NoteNotOpenActivity", "行数:554 msgObject:" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Only defers to the base class; setup runs through initViews, initData and initListeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On each resume the NoteDetails JSON goes through the application's mMyBinder, if one exists
     * and context is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildNoteDetailsParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On pause the message built by buildLeaveJson is sent through the same binder under the same
     * checks.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the static hooks drops their references to this activity, so they can no longer act
     * on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        noteCallBack = null;
        goPayListener2 = null;
    }
}
