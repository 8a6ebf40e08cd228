/*
 * Lists search results by code and name in a ListView and lets a logged-in member add a stock to
 * their watchlist. Each row queries the local ZiXuan table for that code and member id to pick its
 * icon. Tapping an unadded stock stores its code in pendingSecurityId and sends the add request
 * either directly, with one group, or after a group popup. The request is an AES-encrypted
 * EditStockGroup JSON posted form-encoded; on success the list is refreshed, a LiveDataBus event
 * is posted and, with one group, a local ZiXuan row is inserted.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.BaseActivity;
import com.norlemex.illdvm.baijiacaifu.BaseV4Activity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.AddMemberDiagnosisPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票列表
 */
public class GuPiaoListAdapter extends DVAdapter implements SectionIndexer {
    private Context context;
    private List<GuPiaoModel> models;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Static and reassigned by every getView call, so it refers to the listener made in the most
     * recent bind; calling refresh reloads groups into this adapter instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static GuPiaoListAdapter.RefreshListener refreshListener;
    /**
     * Code of the stock being added; set on tap and read by both buildEditStockGroupJson and the
     * response handler, so a second tap before the response arrives replaces it.
     */
    String pendingSecurityId;
    MyLoading loading;
    RelativeLayout parentLayout;
    AddMemberDiagnosisPopupWindow diagnosisPopup;
    /**
     * Member's stock groups, reloaded on each icon tap or refresh; their count decides whether the
     * popup is used and their IS_CHOOSE flags feed the stockgroup_id sent.
     */
    List<StockGroup> groups;
    /**
     * Never changed within this class; used as the note of inserted ZiXuan rows.
     */
    String note = "";

    /**
     * Null models count as an empty list, so nothing shows before data is set.
     */
    @Override
    public int getCount() {
        if (models != null) {
            return models.size();
        } else {
            return 0;
        }
    }

    /**
     * No section labels are supplied; only the position and section lookups below do work.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Sections are char codes of the first SecurityID character: returns the first row whose
     * upper-cased first character equals sectionIndex, e.g. 54 ('6') finds the first code starting
     * with "6", or -1 when none does.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            char first = models.get(i).getSecurityID().toUpperCase().charAt(0);
            if (first == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character as its char value, e.g. "000001" gives 48; an empty
        // SecurityID throws.
        return models.get(position).getSecurityID().charAt(0);
    }

    static final class ViewHolder {
        TextView securityIdText;
        TextView symbolText;
        ImageView chooseIcon;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a row and wires its add icon; the ZiXuan query runs on every bind, so the icon
     * reflects the database at bind time.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GuPiaoListAdapter.ViewHolder holder;
        GuPiaoModel model = models.get(position);
        if (view == null) {
            holder = new GuPiaoListAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_listview, null);
            holder.securityIdText = view.findViewById(R.id.security_id);
            holder.symbolText = view.findViewById(R.id.symbol);
            holder.chooseIcon = view.findViewById(R.id.choose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.securityIdText.setText(models.get(position).getSecurityID());
        holder.symbolText.setText(models.get(position).getSymbol());
        // The full cell value rides as the tag of the code text view so it can be read back from
        // the row.
        holder.securityIdText.setTag(models.get(position).getAllCell());
        // A ZiXuan match for this code and the stored member_id shows the chosen icon, otherwise
        // the add icon; the tap handler repeats the check before adding.
        if (getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(models.get(position).getSecurityID()), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list().size() > 0) {
            Glide.with(context).load(R.mipmap.ico_choose).into(holder.chooseIcon);
            holder.chooseIcon.setClickable(false);
        } else {
            Glide.with(context).load(R.mipmap.ico_searchadd_black).into(holder.chooseIcon);
            holder.chooseIcon.setClickable(true);
        }
        // refresh takes groups from BaseActivity's listener when one is set, otherwise from
        // BaseV4Activity's.
        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                if (BaseActivity.checkLocalGroupListener != null) {
                    groups = BaseActivity.checkLocalGroupListener.getLocalGroups();
                } else {
                    groups = BaseV4Activity.groupListener.queryLocalGroups();
                }
                Log.v("TAG", "refreshListener=" + groups);

            }
        };
        holder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isLogin of 0, or none stored, counts as logged out: true is posted on the
                // "MainViewPager_no_free" bus channel instead of adding.
                if (preferences.getInt("isLogin", 0) != 0) {
                    if (BaseActivity.checkLocalGroupListener != null) {
                        groups = BaseActivity.checkLocalGroupListener.getLocalGroups();
                    } else {
                        groups = BaseV4Activity.groupListener.queryLocalGroups();
                    }
                    // Skips positions that no longer exist after setModels replaced the list with
                    // a shorter one while this listener was attached.
                    if (position < models.size()) {
                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(models.get(position).getSecurityID()), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
                        if (ziXuanList.size() > 0) {
                            Toast.makeText(context, "已添加过我的自选", Toast.LENGTH_SHORT).show();
                        } else {
                            // Stored before any request so buildEditStockGroupJson and the
                            // response handler see this code.
                            pendingSecurityId = models.get(position).getSecurityID();
                            Log.v("TAG", "分组数量=" + groups.size());
                            // With exactly one group the stock goes to it without asking; with
                            // zero or several groups the picker popup is used.
                            if (groups.size() == 1) {
                                addStockToGroup();
                                notifyDataSetChanged();
                            } else {

                                // addStockToGroup ignores selectedGroups and builds stockgroup_id
                                // from the IS_CHOOSE flags in groups.
                                new GroupModifyPopupWindow(context, parentLayout, pendingSecurityId, "", "添加到自选股分组") {
                                    @Override
                                    public void onCancel() {
                                        dismiss();
                                    }

                                    @Override
                                    public void onGroupsSelected(List<StockGroup> selectedGroups) {
                                        addStockToGroup();
                                        notifyDataSetChanged();
                                    }
                                };

                            }
                        }
                    }
                } else {
                    LiveDataBus.get().with("MainViewPager_no_free").setValue(true);
                }

            }
        });
        return view;
    }

    /**
     * Replaces the data and redraws; null is accepted and shows an empty list.
     */
    public void setModels(List<GuPiaoModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * The loading indicator is held for the request, the parent layout for anchoring popups.
     */
    public GuPiaoListAdapter(Context context, List<GuPiaoModel> models, SharedPreferences preferences, SharedPreferences.Editor preferencesEditor, MyLoading loading, RelativeLayout parentLayout) {
        super(context);
        this.context = context;
        this.models = models;
        this.preferences = preferences;
        this.preferencesEditor = preferencesEditor;
        this.loading = loading;
        this.parentLayout = parentLayout;
    }

    /**
     * Shows the loading indicator, which each callback path dismisses. If building or encrypting
     * throws, para stays null and the post is still sent.
     */
    private void addStockToGroup() {
        loading.show();
        String para = null;
        try {
            String jsonData = buildEditStockGroupJson();
            // Body is form-encoded as para=<cipher>, with AES key and IV from string resources;
            // the reply is decrypted with the same pair.
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new GuPiaoListAdapter.MyStringCallback());
    }

    public abstract class RefreshListener {
        public abstract void refresh();
    }

    /**
     * Handles the add response; a network error only hides the loading indicator.
     */
    @SuppressLint("SetTextI18n")
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The decrypted reply's "result" picks success "0", "2" with the server's msg
                // shown in a popup, or any other value with a failure toast; any exception just
                // hides the loading indicator.
                String decryptData = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);

                JSONObject jsonObject = new JSONObject(decryptData);
                String result = jsonObject.getString("result");
                System.out.println("addMemberDiagnosis=" + jsonObject.toString());
                //添加自选成功
                if ("0".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "添加股票成功", 0);
                    // Inserts one local ZiXuan row only when there is exactly one group; with
                    // several groups no row is inserted here.
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.size() == 1) {
                            ZiXuan ziXuan = new ZiXuan(null, pendingSecurityId, "", preferences.getString("member_id", ""), note, "");
                            getZiXuanDao().insert(ziXuan);
                        }

                    }
                    List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(pendingSecurityId), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
                    Log.v("TAG", "查询分组的股票=" + ziXuanList);
                    // Refreshes the inherited cursor and redraws rows so icons pick up the new
                    // state.
                    cursor.requery();
                    notifyDataSetChanged();
                    loading.dismiss();
                    // Tells "OptionalFragment_initG" observers to reload after a successful add.
                    LiveDataBus.get().with("OptionalFragment_initG").setValue(true);
                } else if ("2".equals(result)) {
                    diagnosisPopup = new AddMemberDiagnosisPopupWindow(context, parentLayout, jsonObject.getString("msg"));
                    loading.dismiss();
                } else {
                    loading.dismiss();
                    Toast.makeText(context, "添加股票失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    /**
     * Builds the EditStockGroup request from member_id (default "0"), local app version,
     * pendingSecurityId and stockgroup_id.
     */
    public String buildEditStockGroupJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "EditStockGroup");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(context));
        jsonObject.put("SecurityID", pendingSecurityId);
        // Stays "0" when groups is null, or when several groups exist and none is flagged
        // IS_CHOOSE.
        String stockgroup_id = "0";
        if (groups != null) {
            Log.v("TAG", "4602==" + groups);
            // With one group its id is the starting value; with several the start remains "0".
            if (groups.size() == 1) {
                stockgroup_id = groups.get(0).getStockGroup_id();
            } else {
                stockgroup_id = stockgroup_id + "";
            }
            int j = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getIS_CHOOSE()) {
                    if (j == 0) {
                        stockgroup_id = stockgroup_id + groups.get(i).getStockGroup_id();
                    } else {
                        stockgroup_id = stockgroup_id + "," + groups.get(i).getStockGroup_id();
                    }
                    j++;

                }
            }
        }
        // The string "00" is sent as "0".
        stockgroup_id = stockgroup_id.equals("00") ? "0" : stockgroup_id;
        jsonObject.put("stockgroup_id", stockgroup_id);
        Log.v("TAG", "addMemberDiagnosis==" + jsonObject.toString());
        return jsonObject.toString();
    }
}
