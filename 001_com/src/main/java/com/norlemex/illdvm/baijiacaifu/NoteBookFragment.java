/*
 * Displays a notes screen for one room. Each time the fragment becomes visible and resumed, it
 * POSTs an AES-encrypted "NoteDetails" request. The response's show_view flag then picks one of
 * two layouts: a ViewPager of note-type pages with a sell strip for the selected page, or a member
 * header with horizontal buy and sell strips above a paged note list. A separate encrypted
 * "getVideoListInNote" request fills a video list that replaces the note list when the video tab
 * is picked; it is sent once when the views are built and again on each load-more. Room
 * identifiers come from the host activity's intent and are copied, with the selected page or
 * level, into the bundle before every screen this fragment opens. The loadingMore and
 * videoLoadingMore flags decide whether the next response appends to or replaces its adapter's
 * data, and each response path resets its own flag.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteBookFragmentVideoAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteComminutionAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteTypeViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.BuyingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteComminutionModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteTypeModel;
import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoListInNoteModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Implements the note adapter's PickInterface, and initBottomViews registers this instance with
 * the adapter, so photo taps inside note items arrive at onPhotoClick.
 */
public class NoteBookFragment extends BaseFragment implements NoteComminutionAdapter.PickInterface {

    /**
     * Exactly one of these two is made visible per note response: titleLayoutNo when show_view is
     * "0", titleLayoutYes for any other value, including a missing key.
     */
    View titleLayoutYes;
    View titleLayoutNo;

    /**
     * Tap targets; buyEntryLayout and allStrategyLayout open NoteNotOpenActivity at the selected
     * pager position, sellEntryLayout opens the sell list of the selected note type, buyLayout and
     * sellLayout open the member view's lists.
     */
    private RelativeLayout buyEntryLayout;
    private RelativeLayout sellEntryLayout;
    private RelativeLayout buyLayout;
    private RelativeLayout sellLayout;
    LinearLayout allStrategyLayout;

    /**
     * Photo grid that was tapped last in the note list; null until the first tap, and
     * photoPreviewWrapper returns early while it is null.
     */
    private BGANinePhotoLayout currentClickLayout;

    /**
     * Sell strip views filled by showSellList from the selected pager page; these are separate
     * from sellContainer, sellScroll and sellEmptyLayout, which showMemberInfo fills.
     */
    LinearLayout sellContainer41;
    HorizontalScrollView sellScroll41;
    RelativeLayout sellEmptyLayout41;
    private RelativeLayout videoLayout;

    /**
     * Kept across onCreateView calls, so the views, listeners and adapters are set up only once
     * per fragment instance.
     */
    private RelativeLayout rootView;

    ImageView avatarView;
    ImageView levelView;
    ImageView arrowView;
    TextView nameView;
    TextView dateView;
    TextView upgradeView;

    LinearLayout leftLayout;
    LinearLayout rightLayout;
    /**
     * Set by showMemberInfo from member_info; both are level numbers that the left and right taps
     * turn into a zero-based pageNo by subtracting one.
     */
    int currentLevel;
    int upgradeLevel;

    HorizontalScrollView buyScroll;
    HorizontalScrollView sellScroll;

    RelativeLayout buyEmptyLayout;
    RelativeLayout sellEmptyLayout;

    LinearLayout buyContainer;
    LinearLayout sellContainer;
    RecyclerView noteRecyclerView;
    private NoteComminutionAdapter noteAdapter;
    /**
     * Holds only the notes page parsed from the latest response; the adapter keeps the accumulated
     * list.
     */
    private List<NoteComminutionModel> noteComminutionList;
    private String requestJson;
    /**
     * Counts note load-more requests; the request body pages by lastNoteId instead of this
     * counter.
     */
    private int currentPage;
    /**
     * True from a note load-more request until its response is handled. It chooses between
     * appending and replacing, and it decides whether a failure is reported to the adapter's
     * load-more footer.
     */
    private boolean loadingMore;
    TextView stickyHeader;
    /**
     * Set true when the views are first built and false when a note load-more starts.
     */
    boolean refresh = true;
    TextView bestNoteTab;
    private View textIndicator;
    TextView videoTab;
    private View videoIndicator;

    /**
     * Gson cannot see generic element types on a plain List class, so these anonymous TypeToken
     * subclasses capture List<T> for the note, video, buy and sell arrays parsed below.
     */
    private Type noteListType = new TypeToken<List<NoteComminutionModel>>() {
    }.getType();
    /**
     * One-based page number sent as "n"; it is raised before each video load-more, so the first
     * scroll to the end after the initial request sends n=2.
     */
    private int videoPage = 1;
    private List<VideoListInNoteModel> videoList;
    private Type videoListType = new TypeToken<List<VideoListInNoteModel>>() {
    }.getType();

    private Type buyListType = new TypeToken<List<BuyingActionItemModel>>() {
    }.getType();
    private Type sellListType = new TypeToken<List<SellingActionItemModel>>() {
    }.getType();
    private RecyclerView videoRecyclerView;
    private NoteBookFragmentVideoAdapter videoAdapter;
    private boolean videoLoadingMore;
    private ImageView videoEmptyView;
    private ViewPager viewPager;
    /**
     * typeFragments, noteTypes and authorityStatusList are parallel lists indexed by pager
     * position. showNoteTypes fills them together and onResume clears them together, so index i in
     * each refers to the same note type.
     */
    private List<NoteTypeFragment> typeFragments;
    private NoteTypeViewPagerAdapter typeAdapter;
    List<NoteTypeModel> noteTypes;
    List<String> authorityStatusList;
    /**
     * Selected pager position; it is reset to 0 only in initTopViews, so a later refresh keeps the
     * previously selected page.
     */
    int currentPosition;
    /**
     * Replaced wholesale by each member-view response; the click listeners read these fields at
     * tap time, so they always pass the most recent lists.
     */
    private ArrayList<BuyingActionItemModel> buyingItems;
    private ArrayList<SellingActionItemModel> sellActionItems;
    String adminHead = "";
    /**
     * Copied from the host activity's intent extras in initBottomViews and forwarded through the
     * bundle to every screen opened from here.
     */
    String roomId, yunxinId, wyimRoomId, adminName, roomName;
    /**
     * Sale list of the selected note-type page, replaced by showSellList on each render.
     */
    private ArrayList<SellingActionItemModel> sellingItems;
    View titleLayout1;
    /**
     * Loading placeholder shown by initTopViews and hidden once showNoteTypes receives a data
     * array.
     */
    private LinearLayout waitLayout;
    /**
     * notetype_id of the selected note-type page, or the one from data1 in the member view; passed
     * as "notetype_id" to SellingActionActivity.
     */
    private int noteTypeId;
    /**
     * Paging cursor for notes. It is null on each visible resume, so the first request starts from
     * the top. Each response then sets it from last_note_id and the next request sends it back,
     * and "0" means no more notes.
     */
    String lastNoteId;

    /**
     * Callback type for starting payment; as a non-static inner class, its instances belong to a
     * fragment instance.
     */
    public abstract class GoNotePayLis {
        public abstract void onGoPay();
    }

    /**
     * Static slot holding the listener installed by the latest onCreateView. ownPayListener
     * remembers which listener this instance set, so onDestroy clears the slot only if no later
     * instance has replaced it.
     */
    public static GoNotePayLis payListener;
    private GoNotePayLis ownPayListener;

    /**
     * Serialises the request with buildNoteDetailsJson and keeps the plaintext in requestJson. It
     * encrypts the text with the key and IV from string resources and posts it form-encoded as
     * "para=<ciphertext>" to new_url, with MyStringCallback handling the reply.
     */
    private void requestNoteDetails(String noteTypeId) {

        String json = null;
        try {
            requestJson = buildNoteDetailsJson();
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            String encrypted = AES.encrypt(key, iv, requestJson);
            json = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Same encryption and form body as requestNoteDetails, but the payload comes from
     * buildVideoListJson with the current videoPage, and MyStringVideoCallback handles the reply.
     */
    private void requestVideoList() {
        String json = null;
        try {
            String postString = buildVideoListJson();
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            String encrypted = AES.encrypt(key, iv, postString);
            json = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(json)
                .build()
                .execute(new MyStringVideoCallback());
    }

    /**
     * Decrypts a response with the fragment's key and IV and, when result is "0", hands over to
     * NetWork.checkBindPhoneThenChat with the fragment's context. Its fragment field must be
     * assigned before a response arrives, because resources and context are read through it.
     * Errors and parse failures are ignored.
     */
    private class ClickContactCallback extends StringCallback {
        NoteBookFragment fragment;

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String json, int id) {
            String key = fragment.getResources().getString(R.string.key);
            String iv = fragment.getResources().getString(R.string.iv);
            String decrypted = AES.decrypt(key, iv, json);
            try {
                JSONObject jsonObject = new JSONObject(decrypted);
                Log.v("TAG", "JSON ClickContactCallback====" + jsonObject);
                if ("0".equals(jsonObject.getString("result"))) {
                    jsonObject.optJSONObject("data");

                    NetWork.checkBindPhoneThenChat(fragment.context, "");

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * EasyPermissions calls this method again once permission request code 1 is granted. A single
     * image is previewed at index 0; with several, the preview starts at the tapped position and
     * shows the grid's whole list. Both paths hide the download button.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (currentClickLayout == null) {
            return;
        }
        System.out.println("mCurrentClickNpl.getItemCount=" + currentClickLayout.getItemCount());
        if (currentClickLayout.getItemCount() > 0) {


            if (currentClickLayout.getItemCount() == 1) {
                // 预览单张图片
                ImagePreview
                        .getInstance()
                        .setContext(getActivity())
                        .setIndex(0)
                        .setImage(currentClickLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();

            } else if (currentClickLayout.getItemCount() > 1) {
                // 预览多张图片
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(currentClickLayout.getCurrentClickItemPosition())
                        .setImageList(currentClickLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls return the same view tree
        // with its state intact.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_notebook, container, false);
            titleLayoutNo = rootView.findViewById(R.id.title_layout_no);
            titleLayoutYes = rootView.findViewById(R.id.title_layout_yes);
            initTopViews();
            initBottomViews();
            refresh = true;
        }

        // A view can have only one parent, and adding a view that still has one throws
        // IllegalStateException. The cached root is therefore detached from its old container
        // before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Opens NotePayActivity with the level and authority status of the selected note type. It
        // reads noteTypes and authorityStatusList at currentPosition, so those lists must already
        // be filled; on empty lists the get calls throw IndexOutOfBoundsException. The room_id
        // extra goes through Integer.parseInt, which throws NumberFormatException if that extra is
        // null or not numeric.
        payListener = new GoNotePayLis() {
            @Override
            public void onGoPay() {
                bundle.putString("lv", noteTypes.get(currentPosition).getNote_level());
                bundle.putInt("room_id", Integer.parseInt(roomId));
                bundle.putString("status", authorityStatusList.get(currentPosition));
                bundle.putString("jump_type_note", "2");
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("room_name", roomName);
                openActivity(NotePayActivity.class, bundle);
            }
        };
        // Recorded so onDestroy can tell whether the static slot still holds this instance's
        // listener.
        ownPayListener = payListener;

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The anonymous listener keeps a reference to this fragment. Clearing the slot stops a
        // destroyed fragment from staying reachable through static state, while the identity check
        // leaves a newer instance's listener in place.
        if (payListener == ownPayListener) {
            payListener = null;
        }
        ownPayListener = null;
        super.onDestroy();
    }

    /**
     * Resets the selected page, shows the loading placeholder and prepares the ViewPager and the
     * note-type tap targets. The pager gets a 5dp page margin and keeps up to three pages on each
     * side alive.
     */
    void initTopViews() {
        currentPosition = 0;
        authorityStatusList = new ArrayList();
        waitLayout = rootView.findViewById(R.id.linear_wait);
        waitLayout.setVisibility(View.VISIBLE);
        titleLayout1 = rootView.findViewById(R.id.title_layout_1);
        titleLayout1.setVisibility(View.GONE);
        viewPager = rootView.findViewById(R.id.vp_noteType);
        viewPager.setPageMargin(myUntils.dpToPx(getActivity(), 5.0F));
        viewPager.setOffscreenPageLimit(3);
        typeFragments = new ArrayList<>();
        noteTypes = new ArrayList<>();
        buyEntryLayout = rootView.findViewById(R.id.rl_nb_buy_41);
        // pageNo is the zero-based pager position, so the opened screen starts on the note type
        // currently selected here.
        buyEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("pageNo", currentPosition);
                bundle.putString("room_id", roomId);
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("room_name", roomName);
                openActivity(NoteNotOpenActivity.class, bundle);
            }
        });
        allStrategyLayout = rootView.findViewById(R.id.go_allstra);
        allStrategyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("pageNo", currentPosition);
                bundle.putString("room_id", roomId);
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("room_name", roomName);
                openActivity(NoteNotOpenActivity.class, bundle);
            }
        });

        sellEntryLayout = rootView.findViewById(R.id.rl_note_sell_41);
        sellingItems = new ArrayList<>();
        // Passes sellingItems as a parcelable ArrayList, read when tapped, together with the
        // selected notetype_id.
        sellEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putParcelableArrayList("sellData", sellingItems);
                bundle.putInt("notetype_id", noteTypeId);
                openActivity(SellingActionActivity.class, bundle);
            }
        });
        sellContainer41 = rootView.findViewById(R.id.ll_sell_action_41);
        sellScroll41 = rootView.findViewById(R.id.hs_sell_action_41);
        sellEmptyLayout41 = rootView.findViewById(R.id.rl_sell_action_41);
    }

    /**
     * Reads the intent extras first, because every listener and request builder set up here uses
     * them. It then wires the member view, the note list with its sticky header and the video tab,
     * and ends by sending the first video request with videoPage 1.
     */
    void initBottomViews() {
        roomId = getActivity().getIntent().getStringExtra("room_id");
        yunxinId = getActivity().getIntent().getStringExtra("yunxin_id");
        wyimRoomId = getActivity().getIntent().getStringExtra("wyim_roomid");
        adminName = getActivity().getIntent().getStringExtra("admin_name");
        roomName = getActivity().getIntent().getStringExtra("room_name");
        leftLayout = rootView.findViewById(R.id.ll_left);
        rightLayout = rootView.findViewById(R.id.ll_right);

        // Opens the page for the member's current level; for example, level 3 gives pageNo 2.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("pageNo", currentLevel - 1);
                bundle.putString("room_id", roomId);
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("room_name", roomName);
                openActivity(NoteNotOpenActivity.class, bundle);

            }
        });
        // Opens the page for upgradeLevel, which equals currentLevel when no upgrade is offered;
        // for example, an upgrade level of 3 gives pageNo 2.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("pageNo", upgradeLevel - 1);
                bundle.putString("room_id", roomId);
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("room_name", roomName);
                openActivity(NoteNotOpenActivity.class, bundle);

            }
        });

        avatarView = rootView.findViewById(R.id.iv_icon);
        levelView = rootView.findViewById(R.id.iv_pai);
        arrowView = rootView.findViewById(R.id.iv_arraw);
        nameView = rootView.findViewById(R.id.tv_name);
        upgradeView = rootView.findViewById(R.id.tv_upgrade_txt);
        dateView = rootView.findViewById(R.id.tv_date);

        buyLayout = rootView.findViewById(R.id.rl_nb_buy);
        buyingItems = new ArrayList<>();
        // putParcelableArrayList needs an ArrayList, which is why buyingItems is declared with
        // that type.
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putParcelableArrayList("buyData", buyingItems);
                openActivity(BuyingActionActivity.class, bundle);
            }
        });
        sellLayout = rootView.findViewById(R.id.rl_note_sell);
        sellActionItems = new ArrayList<>();
        sellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putParcelableArrayList("sellData", sellActionItems);
                bundle.putInt("notetype_id", noteTypeId);
                openActivity(SellingActionActivity.class, bundle);
            }
        });
        buyContainer = rootView.findViewById(R.id.ll_buy_action);
        sellContainer = rootView.findViewById(R.id.ll_sell_action);
        buyScroll = rootView.findViewById(R.id.hs_buy_action);
        sellScroll = rootView.findViewById(R.id.hs_sell_action);
        buyEmptyLayout = rootView.findViewById(R.id.rl_buy_action);
        sellEmptyLayout = rootView.findViewById(R.id.rl_sell_action);
        stickyHeader = rootView.findViewById(R.id.tv_sticky_header_view);
        noteRecyclerView = rootView.findViewById(R.id.rv_rtmsg);
        noteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; showMemberInfo fills it, replacing or appending depending on loadingMore.
        noteAdapter = new NoteComminutionAdapter(R.layout.item_rtmsg_rv, new ArrayList<NoteComminutionModel>());
        noteRecyclerView.setAdapter(noteAdapter);
        noteAdapter.setPickInterface(this);
        // Keeps the sticky header's text and offset in line with the items scrolling beneath it
        noteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The child found at the header's horizontal middle, 5px below the top of the
                // list, is the item scrolled under the header; its content description, when
                // present, becomes the header text.
                View stickView = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, 5);
                if (stickView != null && stickView.getContentDescription() != null) {
                    stickyHeader.setText(stickView.getContentDescription().toString());
                }
                // The child just below the header's bottom edge decides the offset. With tag 2 and
                // a positive top, the header is pushed up by top minus header height; for example,
                // a 40px header over a child at top 30 gets translationY -10. A top of zero or
                // less, or tag 3, resets it to 0, and any other tag leaves it unchanged. The cast
                // expects tags stored as Integer.
                View viewUnder = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, stickyHeader.getMeasuredHeight() + 1);
                if (viewUnder != null && viewUnder.getTag() != null) {
                    int tag = (int) viewUnder.getTag();
                    int dealtY = viewUnder.getTop() - stickyHeader.getMeasuredHeight();
                    if (tag == 2) {
                        if (viewUnder.getTop() > 0) {
                            stickyHeader.setTranslationY(dealtY);
                        } else {
                            stickyHeader.setTranslationY(0);
                        }
                    } else if (tag == 3) {
                        stickyHeader.setTranslationY(0);
                    }
                }
            }
        });
        // Skips the request when the fragment is detached, because requestNoteDetails reads
        // resources, which fails without a host. Otherwise it sets loadingMore so the response is
        // appended instead of replacing the list.
        noteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isAdded()) {
                    return;
                }
                currentPage = currentPage + 1;
                System.out.println("currentPage=" + currentPage);
                loadingMore = true;
                refresh = false;
                requestNoteDetails(onlineMode);
            }
        });
        bestNoteTab = rootView.findViewById(R.id.tv_nb_bestnote);
        textIndicator = rootView.findViewById(R.id.view_text);
        videoTab = rootView.findViewById(R.id.tv_nb_video);
        videoIndicator = rootView.findViewById(R.id.view_video);
        videoLayout = rootView.findViewById(R.id.rela_videoMain);
        videoEmptyView = rootView.findViewById(R.id.iv_video_null);
        // Switches to the note tab by showing the note list and sticky header, hiding the video
        // area and swapping the tab text colours and indicators.
        bestNoteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickyHeader.setVisibility(View.VISIBLE);
                noteRecyclerView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                bestNoteTab.setTextColor(Color.parseColor("#ff5151"));
                videoTab.setTextColor(Color.parseColor("#333333"));
                textIndicator.setVisibility(View.VISIBLE);
                videoIndicator.setVisibility(View.GONE);
            }
        });
        // Switches to the video tab. showMemberInfo later checks videoIndicator's visibility to
        // avoid showing the sticky header while this tab is active.
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickyHeader.setVisibility(View.GONE);
                noteRecyclerView.setVisibility(View.GONE);
                bestNoteTab.setTextColor(Color.parseColor("#333333"));
                videoTab.setTextColor(Color.parseColor("#ff5151"));
                videoLayout.setVisibility(View.VISIBLE);
                textIndicator.setVisibility(View.GONE);
                videoIndicator.setVisibility(View.VISIBLE);
            }
        });
        videoRecyclerView = rootView.findViewById(R.id.rv_video);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAdapter = new NoteBookFragmentVideoAdapter(R.layout.fragment_notebook_videoitem, new ArrayList<VideoListInNoteModel>());
        videoRecyclerView.setAdapter(videoAdapter);
        // videoPage is raised before the request so buildVideoListJson sends the next page, and
        // videoLoadingMore makes the response append instead of replace.
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                videoPage = videoPage + 1;
                videoLoadingMore = true;
                requestVideoList();
            }
        });
        // Looks up the tapped row in the adapter's current data and opens it by video id and URL.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                openVideo(videoAdapter.getData().get(i).getVideo_id(), videoAdapter.getData().get(i).getVideo_url());
            }
        });
        // Runs once per view creation, not on each resume, so the video list is not refreshed when
        // the fragment becomes visible again.
        requestVideoList();
    }

    /**
     * Builds the NoteDetails request; member_id falls back to "0" when none is stored and
     * show_status is always "0". org.json's put with a null value removes the key, so while
     * lastNoteId is null the request carries no last_note_id at all.
     */
    public String buildNoteDetailsJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "NoteDetails");
        msgObject.put("room_id", roomId);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("show_status", "0");
        msgObject.put("last_note_id", lastNoteId);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Opens VideoListActivity with the video's id and URL plus the room identifiers; the admin
     * name travels as teacher_name.
     */
    public void openVideo(String videoId, String videoUrl) {
        bundle.putString("videoid", videoId);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("room_id", roomId);
        bundle.putString("teacher_name", adminName);
        bundle.putString("yunxin_id", yunxinId);
        bundle.putString("wyim_roomid", wyimRoomId);
        bundle.putString("room_name", roomName);
        openActivity(VideoListActivity.class, bundle);
    }

    /**
     * Builds the video list request; "n" carries videoPage, so the page number must be set before
     * this runs.
     */
    public String buildVideoListJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getVideoListInNote");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity()));
        jsonObject.put("room_id", roomId);
        jsonObject.put("n", videoPage);
        return jsonObject.toString();
    }

    /**
     * Runs the reload only while the page is visible and attached. It resets the paging cursor,
     * clears the three parallel lists and notifies the pager adapter before sending a fresh
     * request. loadingMore is not set here, so the reply replaces the note list.
     * setUserVisibleHint also calls this method directly.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        Log.v("TAG", "getUserVisibleHint=" + getUserVisibleHint());
        if (getUserVisibleHint() && isAdded()) {
            lastNoteId = null;
            typeFragments.clear();
            if (typeAdapter != null) {
                typeAdapter.notifyDataSetChanged();
            }
            noteTypes.clear();
            authorityStatusList.clear();
            requestNoteDetails("");

        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets content extend under the status bar and asks for dark status-bar icons over a light
        // background; the light-status-bar flag takes effect from API 23.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // 网络请求的回调
    class MyStringCallback extends StringCallback {


        /**
         * Marks a pending load-more as failed so the adapter can offer a retry, then clears the
         * flag and dismisses the loading indicator when one exists.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (loadingMore) {
                noteAdapter.loadMoreFail();
            }
            loadingMore = false;
            if (loading != null) {
                loading.dismiss();
            }
        }

        /**
         * A detached fragment only fails a pending load-more. Otherwise the reply is decrypted
         * with the key and IV and dispatched on result. "0" picks the note-type view when
         * show_view is "0" and the member view otherwise. "2" ends load-more and shows the
         * empty-video image. Any other result changes nothing beyond the finally block.
         */
        @Override
        public void onResponse(String json, int id) {

            try {
                // A reply can arrive after the fragment is detached, and touching its views or
                // resources then would fail.
                if (!isAdded()) {
                    if (loadingMore) {
                        noteAdapter.loadMoreFail();
                    }
                } else {
                    String key = context.getResources().getString(R.string.key);
                    String iv = context.getResources().getString(R.string.iv);
                    String decrypted = AES.decrypt(key, iv, json);
                    DataTools.showLog("json=", "" + decrypted);
                    // A null decryption result skips parsing, so only the finally block runs.
                    if (decrypted != null) {
                        JSONObject jsonObject = new JSONObject(decrypted);

                        String result = jsonObject.getString("result");
                        if ("0".equals(result)) {
                            videoEmptyView.setVisibility(View.GONE);
                            if ("0".equals(jsonObject.optString("show_view"))) {
                                titleLayoutNo.setVisibility(View.VISIBLE);
                                titleLayoutYes.setVisibility(View.GONE);
                                showNoteTypes(jsonObject);

                            } else {
                                titleLayoutNo.setVisibility(View.GONE);
                                titleLayoutYes.setVisibility(View.VISIBLE);
                                showMemberInfo(jsonObject);
                            }
                        } else if ("2".equals(result)) {
                            if (loadingMore) {
                                noteAdapter.loadMoreEnd();
                            }
                            videoEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (JSONException e) {
                if (loadingMore) {
                    noteAdapter.loadMoreFail();
                }
            } finally {
                loadingMore = false;
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Turns each element of data into a NoteTypeModel, a NoteTypeFragment and an authority_status
     * entry, appended in the same order so index i matches across the three lists. getString
     * throws on any missing key, which stops the loop at that element and skips the adapter
     * rebuild below.
     */
    void showNoteTypes(JSONObject res) {
        JSONArray mlist = res.optJSONArray("data");
        System.out.println("mlist=" + mlist);
        if (mlist != null) {
            waitLayout.setVisibility(View.GONE);
            try {
                for (int i = 0; i < mlist.length(); i++) {
                    JSONObject jsonObj = mlist.getJSONObject(i);
                    NoteTypeModel noteTypeModel = new NoteTypeModel();
                    noteTypeModel.setNote_name(jsonObj.getString("note_name"));
                    noteTypeModel.setNotetype_id(jsonObj.getString("notetype_id"));
                    noteTypeModel.setDown_name_str(jsonObj.getString("down_name_str"));
                    noteTypeModel.setCommand_stock(jsonObj.getString("command_stock"));
                    noteTypeModel.setNote_level(jsonObj.getString("note_level"));
                    noteTypeModel.setRecommend_reason(jsonObj.getString("recommend_reason"));
                    noteTypes.add(noteTypeModel);
                    NoteTypeFragment typeFragment = NoteTypeFragment.newInstance(noteTypeModel);
                    typeFragments.add(typeFragment);
                    authorityStatusList.add(jsonObj.getString("authority_status"));
                }
                // A new adapter is built on every reply; it uses the child fragment manager
                // because the pages are fragments nested in this one.
                typeAdapter = new NoteTypeViewPagerAdapter(getChildFragmentManager(), typeFragments);
                // runOnUiThread runs the action immediately when already on the UI thread, so the
                // adapter is normally set before the notify and setCurrentItem calls below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setAdapter(typeAdapter);
                    }
                });
                typeAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPosition);
                // Reads notetype_id of the selected element. If currentPosition is past the end of
                // a shorter new list, getJSONObject throws and the catch below handles it.
                noteTypeId = Integer.parseInt(mlist.getJSONObject(currentPosition).getString("notetype_id"));


            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("JSONException=" + e);
            }
        }

        // Runs even when data is missing, so the sell strip still reflects data1 for the current
        // position.
        showSellList(res);
        // Clearing first keeps repeated replies from stacking listeners that would each re-render
        // the sell strip.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Both the response object and mlist are captured from this reply, so a page change
            // re-renders from the data that built the pager.
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                showSellList(res);
                try {
                    noteTypeId = Integer.parseInt(mlist.getJSONObject(currentPosition).getString("notetype_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Here data1 must be a JSON object string. The avatar and nickname come from shared
     * preferences, not from the reply. Levels "1", "2" and "3" pick a badge image, and any other
     * value leaves the previous background.
     */
    void showMemberInfo(JSONObject res) {
        try {
            JSONObject jsonData = new JSONObject(res.optString("data1"));
            Log.e("TAG", "jsonData=" + jsonData.toString());
            Glide.with(context).load(sharedPreferences.getString("member_img", "")).apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                    .into(avatarView);
            nameView.setText(sharedPreferences.getString("member_nick", ""));
            if ("1".equals(jsonData.getJSONObject("member_info").getString("lv"))) {
                levelView.setBackgroundResource(R.mipmap.img_gold_small);
            } else if ("2".equals(jsonData.getJSONObject("member_info").getString("lv"))) {
                levelView.setBackgroundResource(R.mipmap.img_platinum_small);
            } else if ("3".equals(jsonData.getJSONObject("member_info").getString("lv"))) {
                levelView.setBackgroundResource(R.mipmap.img_diamonds_small);
            }

            // Shows authority_time with a fixed suffix. currentLevel is parsed from the same lv
            // string, so a non-numeric lv throws NumberFormatException, which the JSONException
            // handler does not catch.
            dateView.setText(jsonData.getJSONObject("member_info").getString("authority_time") + "到期");
            currentLevel = Integer.parseInt(jsonData.getJSONObject("member_info").getString("lv"));

            // For example, lv "1" with is_upgrade "1" and upgrade_lv "3" gives currentLevel 1 and
            // upgradeLevel 3. The left tap then opens pageNo 0 and the right tap pageNo 2. With
            // is_upgrade "0", both would be 1.
            if ("0".equals(jsonData.getJSONObject("member_info").getString("is_upgrade"))) {
                upgradeView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                upgradeLevel = Integer.parseInt(jsonData.getJSONObject("member_info").getString("lv"));
            } else {
                upgradeView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                upgradeView.setText(jsonData.getJSONObject("member_info").getString("upgrade_info"));
                if ("2".equals(jsonData.getJSONObject("member_info").getString("upgrade_lv"))) {

                } else if ("3".equals(jsonData.getJSONObject("member_info").getString("upgrade_lv"))) {

                }
                upgradeLevel = Integer.parseInt(jsonData.getJSONObject("member_info").getString("upgrade_lv"));
            }

            // optString returns the text "null" for a JSON null and an empty string for a missing
            // key, and this check skips parsing in both cases. Any other non-numeric text makes parseInt throw NumberFormatException.
            // That exception is not caught by the JSONException handler here.
            if (!"null".equals(jsonData.optString("notetype_id")) && !jsonData.optString("notetype_id").isEmpty()) {
                noteTypeId = Integer.parseInt(jsonData.optString("notetype_id"));
            }
            adminHead = jsonData.optString("admin_head");
            // Gson builds new lists from the buy_list and sale_list strings, replacing the fields;
            // the click listeners below index into whichever list the field holds at tap time.
            buyingItems = gson.fromJson(jsonData.optString("buy_list"), buyListType);
            sellActionItems = gson.fromJson(jsonData.optString("sale_list"), sellListType);
            Log.v("TAG", "11111=" + jsonData.optString("buy_list"));
            Log.v("TAG", "22222=" + jsonData.optString("sale_list"));
            // The container is emptied before refilling, so repeated replies do not duplicate
            // items. With an empty list, the old items are left but the scroll view holding them
            // is hidden and the empty layout is shown.
            if (buyingItems.size() > 0) {
                buyScroll.setVisibility(View.VISIBLE);
                buyEmptyLayout.setVisibility(View.GONE);
                buyContainer.removeAllViews();
                for (int i = 0; i < buyingItems.size(); i++) {
                    View buyView = View.inflate(getActivity(), R.layout.activity_buying_action_hor_item, null);
                    ((TextView) buyView.findViewById(R.id.txt_Symbol)).setText(buyingItems.get(i).getSna());
                    ((TextView) buyView.findViewById(R.id.txt_SecurityID)).setText(buyingItems.get(i).getSn());
                    final TextView tv_jj = (TextView) buyView.findViewById(R.id.tv_jj);
                    // Holding status "0" hides the label, "1" and "2" show holding_operation with
                    // their own text colour and background, and any other value leaves the label
                    // as the layout defines it.
                    if (buyingItems.get(i).getHolding_status().equals("0")) {
                        tv_jj.setVisibility(View.GONE);
                    } else if (buyingItems.get(i).getHolding_status().equals("1")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#e54949"));
                        tv_jj.setText(buyingItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape_red);
                    } else if (buyingItems.get(i).getHolding_status().equals("2")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#2eba80"));
                        tv_jj.setText(buyingItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape);
                    }

                    ImageView isNew = (ImageView) buyView.findViewById(R.id.img_isViewNew);
                    if ("0".equals(buyingItems.get(i).getIs_new())) {
                        isNew.setVisibility(View.GONE);
                    } else {
                        isNew.setVisibility(View.VISIBLE);
                    }
                    ((TextView) buyView.findViewById(R.id.txt_buyprice)).setText(buyingItems.get(i).getBuyprice());
                    TextView profitView = ((TextView) buyView.findViewById(R.id.txt_Profit));
                    TextView profitPerView = ((TextView) buyView.findViewById(R.id.txt_ProfitPer));
                    // Profit status "0" gets a "+" prefix and one colour, and any other value a
                    // "-" prefix and the other. For example, profit "3.20" with status "1" shows
                    // "-3.20". The percentage view only changes colour here.
                    if ("0".equals(buyingItems.get(i).getProfit_status())) {
                        profitView.setText("+" + buyingItems.get(i).getProfit());
                        profitView.setTextColor(Color.parseColor("#ff5151"));
                        profitPerView.setTextColor(Color.parseColor("#ff5151"));
                    } else {
                        profitView.setText("-" + buyingItems.get(i).getProfit());
                        profitView.setTextColor(Color.parseColor("#00d07e"));
                        profitPerView.setTextColor(Color.parseColor("#00d07e"));
                    }
                    ((TextView) buyView.findViewById(R.id.txt_dTime)).setText(buyingItems.get(i).getBuy_time());

                    // A final copy of the loop index is needed to use it inside the listener,
                    // which looks up the item's id when tapped.
                    final int index = i;
                    buyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString("id", buyingItems.get(index).getId());
                            bundle.putString("admin_name", adminName);
                            openActivity(BuyingActionDetailsActivity.class, bundle);

                        }
                    });
                    buyContainer.addView(buyView);
                }
            } else {
                buyScroll.setVisibility(View.GONE);
                buyEmptyLayout.setVisibility(View.VISIBLE);
            }
            // Sale items follow the buy rendering, but the sign and colour come from profit_color,
            // and both the sale price and the buy and sale dates are shown.
            if (sellActionItems.size() > 0) {
                sellScroll.setVisibility(View.VISIBLE);
                sellEmptyLayout.setVisibility(View.GONE);
                sellContainer.removeAllViews();
                for (int i = 0; i < sellActionItems.size(); i++) {
                    View sellView = View.inflate(getActivity(), R.layout.activity_selling_action_hor_item, null);
                    ((TextView) sellView.findViewById(R.id.txt_Symbol)).setText(sellActionItems.get(i).getSymbol());
                    ((TextView) sellView.findViewById(R.id.txt_SecurityID)).setText(sellActionItems.get(i).getSecurityID());
                    final TextView tv_jj = (TextView) sellView.findViewById(R.id.tv_jj);
                    if (sellActionItems.get(i).getHolding_status().equals("0")) {
                        tv_jj.setVisibility(View.GONE);
                    } else if (sellActionItems.get(i).getHolding_status().equals("1")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#e54949"));
                        tv_jj.setText(sellActionItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape_red);
                    } else if (sellActionItems.get(i).getHolding_status().equals("2")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#2eba80"));
                        tv_jj.setText(sellActionItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape);
                    }
                    ImageView isNew = (ImageView) sellView.findViewById(R.id.img_isViewNew);
                    if ("0".equals(sellActionItems.get(i).getIs_new())) {
                        isNew.setVisibility(View.GONE);
                    } else {
                        isNew.setVisibility(View.VISIBLE);
                    }
                    ((TextView) sellView.findViewById(R.id.txt_buyprice)).setText(sellActionItems.get(i).getBuyprice());
                    ((TextView) sellView.findViewById(R.id.txt_sellprice)).setText(sellActionItems.get(i).getSaleprice());
                    TextView profitView = ((TextView) sellView.findViewById(R.id.txt_Profit));
                    TextView profitPerView = ((TextView) sellView.findViewById(R.id.txt_Profitper));

                    if ("0".equals(sellActionItems.get(i).getProfit_color())) {
                        profitView.setText("+" + sellActionItems.get(i).getProfit());
                        profitPerView.setTextColor(Color.parseColor("#ff5151"));
                        profitView.setTextColor(Color.parseColor("#ff5151"));
                    } else {
                        profitView.setText("-" + sellActionItems.get(i).getProfit());
                        profitPerView.setTextColor(Color.parseColor("#00d07e"));
                        profitView.setTextColor(Color.parseColor("#00d07e"));
                    }
                    ((TextView) sellView.findViewById(R.id.txt_buydTime)).setText(sellActionItems.get(i).getBuy_date_ymd());
                    ((TextView) sellView.findViewById(R.id.txt_selldTime)).setText(sellActionItems.get(i).getSale_date_ymd());

                    final int index = i;
                    sellView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString("id", sellActionItems.get(index).getId());
                            bundle.putString("admin_name", adminName);
                            openActivity(SellingActionDetailsActivity.class, bundle);

                        }
                    });
                    sellContainer.addView(sellView);
                }
            } else {
                sellScroll.setVisibility(View.GONE);
                sellEmptyLayout.setVisibility(View.VISIBLE);
            }

            // last_note_id "0" ends paging. Any other value keeps the cursor for the next request
            // and parses note_comminution. On load-more the page is appended and load-more
            // completes; otherwise the list is replaced. For example, a first reply with
            // last_note_id "120" and ten notes fills the list, the next load-more sends 120, and a
            // reply of "0" ends loading.
            lastNoteId = jsonData.optString("last_note_id");
            if (!"0".equals(lastNoteId)) {
                noteComminutionList = gson.fromJson(jsonData.optString("note_comminution"), noteListType);
                if (noteComminutionList.size() > 0) {
                    if (loadingMore) {
                        noteAdapter.addData(noteComminutionList);
                        noteAdapter.loadMoreComplete();
                        System.out.println("loadMoreComplete");
                    } else {
                        System.out.println("loadMoreclear");
                        noteAdapter.getData().clear();
                        noteAdapter.addData(noteComminutionList);
                        noteAdapter.notifyDataSetChanged();
                        // The sticky header is shown again only while the note tab is active,
                        // which is when the video indicator is hidden.
                        if (videoIndicator.getVisibility() == View.GONE) {
                            stickyHeader.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-zero cursor with an empty page is reported to a pending load-more as a
                    // failure, not as the end of the list.
                    if (loadingMore) {
                        noteAdapter.loadMoreFail();
                    }
                }
            } else {
                System.out.println("loadMoreEnd");
                if (loadingMore) {
                    noteAdapter.loadMoreEnd();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Cleared here as well, so the flag is false once this method returns, whether parsing
            // finished or threw.
            loadingMore = false;
        }

    }

    /**
     * Here data1 is parsed as an array, and the element at currentPosition supplies sale_list for
     * the note-type sell strip. A position past the end throws JSONException, which is caught, so
     * the strip keeps its previous content.
     */
    void showSellList(JSONObject res) {
        try {
            JSONArray jsonData = new JSONArray(res.optString("data1"));
            Log.e("TAG", "jsonData_41=" + jsonData.toString());
            JSONObject jsonObj = jsonData.getJSONObject(currentPosition);
            sellingItems = gson.fromJson(jsonObj.optString("sale_list"), sellListType);
            Log.v("TAG", "22222=" + jsonObj.optString("sale_list"));
            // Renders the same way as the member view's sale strip, but into the note-type strip
            // views and from sellingItems.
            if (sellingItems.size() > 0) {
                sellScroll41.setVisibility(View.VISIBLE);
                sellEmptyLayout41.setVisibility(View.GONE);
                sellContainer41.removeAllViews();
                for (int i = 0; i < sellingItems.size(); i++) {
                    View sellView = View.inflate(getActivity(), R.layout.activity_selling_action_hor_item, null);
                    ((TextView) sellView.findViewById(R.id.txt_Symbol)).setText(sellingItems.get(i).getSymbol());
                    ((TextView) sellView.findViewById(R.id.txt_SecurityID)).setText(sellingItems.get(i).getSecurityID());
                    final TextView tv_jj = (TextView) sellView.findViewById(R.id.tv_jj);

                    if (sellingItems.get(i).getHolding_status().equals("0")) {
                        tv_jj.setVisibility(View.GONE);
                    } else if (sellingItems.get(i).getHolding_status().equals("1")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#e54949"));
                        tv_jj.setText(sellingItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape_red);
                    } else if (sellingItems.get(i).getHolding_status().equals("2")) {
                        tv_jj.setVisibility(View.VISIBLE);
                        tv_jj.setTextColor(Color.parseColor("#2eba80"));
                        tv_jj.setText(sellingItems.get(i).getHolding_operation());
                        tv_jj.setBackgroundResource(R.drawable.buying_shape);
                    }
                    ImageView isNew = (ImageView) sellView.findViewById(R.id.img_isViewNew);
                    if ("0".equals(sellingItems.get(i).getIs_new())) {
                        isNew.setVisibility(View.GONE);
                    } else {
                        isNew.setVisibility(View.VISIBLE);
                    }
                    ((TextView) sellView.findViewById(R.id.txt_buyprice)).setText(sellingItems.get(i).getBuyprice());
                    ((TextView) sellView.findViewById(R.id.txt_sellprice)).setText(sellingItems.get(i).getSaleprice());
                    TextView profitView = ((TextView) sellView.findViewById(R.id.txt_Profit));
                    TextView profitPerView = ((TextView) sellView.findViewById(R.id.txt_Profitper));

                    if ("0".equals(sellingItems.get(i).getProfit_color())) {
                        profitView.setText("+" + sellingItems.get(i).getProfit());
                        profitPerView.setTextColor(Color.parseColor("#ff5151"));
                        profitView.setTextColor(Color.parseColor("#ff5151"));
                    } else {
                        profitView.setText("-" + sellingItems.get(i).getProfit());
                        profitPerView.setTextColor(Color.parseColor("#00d07e"));
                        profitView.setTextColor(Color.parseColor("#00d07e"));
                    }
                    ((TextView) sellView.findViewById(R.id.txt_buydTime)).setText(sellingItems.get(i).getBuy_date_ymd());
                    ((TextView) sellView.findViewById(R.id.txt_selldTime)).setText(sellingItems.get(i).getSale_date_ymd());

                    final int index = i;
                    sellView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString("id", sellingItems.get(index).getId());
                            bundle.putString("admin_name", adminName);
                            openActivity(SellingActionDetailsActivity.class, bundle);

                        }
                    });
                    sellContainer41.addView(sellView);
                }
            } else {
                sellScroll41.setVisibility(View.GONE);
                sellEmptyLayout41.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit Intent for the target class, copies the bundle's extras when a bundle is
     * given, and starts the activity from this fragment.
     */
    final void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(context, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Handles video list replies. onError does nothing, so a failed request leaves the load-more
     * footer in its loading state.
     */
    public class MyStringVideoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        /**
         * Result "0" with a data array appends on load-more and replaces otherwise; an empty array
         * on load-more reports failure. Any exception, including decryption, parsing or resource
         * access while detached, fails a pending load-more. The flag is cleared in every case.
         */
        @Override
        public void onResponse(String json, int id) {
            try {
                String key = getResources().getString(R.string.key);
                String iv = getResources().getString(R.string.iv);
                String decrypted = AES.decrypt(key, iv, json);
                System.out.println("StarTeacherListActivity=" + decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        videoList = gson.fromJson(jsonObject.getString("data"), videoListType);
                        if (videoList.size() > 0) {
                            if (videoLoadingMore) {
                                videoAdapter.addData(videoList);
                                videoAdapter.loadMoreComplete();
                                System.out.println("loadMoreComplete");
                            } else {
                                System.out.println("loadMoreclear");
                                videoAdapter.getData().clear();
                                videoAdapter.addData(videoList);
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (videoLoadingMore) {
                                videoAdapter.loadMoreFail();
                            }
                        }
                    }
                } else if ("2".equals(result)) {
                    Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");
                    // On the first page, videoPage drops by one; for example, 1 becomes 0, so the
                    // next load-more sends 1 again. From page 2 onward, a toast is shown and
                    // videoPage stays as sent. Both paths end load-more.
                    if (videoPage < 2) {
                        videoPage = videoPage - 1;
                    } else {
                        Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                    videoAdapter.loadMoreEnd();
                } else {
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                if (videoLoadingMore) {
                    videoAdapter.loadMoreFail();
                }
                e.printStackTrace();
                System.out.println("StarTeacherListActivity=" + e);
            } finally {
                videoLoadingMore = false;
            }
        }
    }

    /**
     * Records the tapped grid before opening the preview, because photoPreviewWrapper reads the
     * grid from the field rather than from a parameter.
     */
    @Override
    public void onPhotoClick(BGANinePhotoLayout parent, View v, int position, String model, List<String> data) {
        currentClickLayout = parent;
        photoPreviewWrapper();
    }

    /**
     * super is called first so getUserVisibleHint already returns the new value when onResume
     * checks it. Becoming visible while resumed therefore triggers the reload, and becoming hidden
     * calls onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.v("TAG", "setUserVisibleHint=" + isVisibleToUser + ";" + isResumed());
        if (isVisibleToUser && isResumed()) {
            this.onResume();
        } else if (!isVisibleToUser) {
            this.onPause();
        }
    }

    /**
     * Left empty; this fragment loads its data from onResume and initBottomViews instead.
     */
    @Override
    protected void loadData() {
    }
}
