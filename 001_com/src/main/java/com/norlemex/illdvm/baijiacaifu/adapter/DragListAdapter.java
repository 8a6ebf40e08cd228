/*
 * Abstract list adapter that shows either stock rows (when pageType is "股票管理") or stock group rows
 * (for any other pageType), and edits the caller's items list in place. The stock rows have a
 * checkbox, a move-to-top button and a change-group button. The group rows have delete and rename
 * buttons. Dragging works on a second list, sortedItems: backupItems must fill it before
 * exchangeItems or getSortedItem is called, and applySortedItems copies the new order back into
 * items. Each move to top and each exchange writes the order to SharedPreferences. A rename posts
 * every group to the server, and SaveStockGroupCallback undoes the local change if the save fails.
 * holdPosition, animationType and animOffset drive the row hiding and shifting in getView.
 * Subclasses learn the all-checked state through onAllCheckedChanged after every refresh.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MemberStockModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.GroupDelPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.GroupRenamePopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DragListAdapter extends DVAdapter {
    private Context context;
    /**
     * This is the caller's list itself, stored by reference. Move to top, delete, rename and
     * applySortedItems all change it directly.
     */
    public List<MemberStockModel> items;
    /**
     * The value "股票管理" selects the stock row layout. Any other value selects the group row layout.
     */
    private String pageType;
    /**
     * Passed to every popup window this adapter opens.
     */
    private View anchorView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private GroupModifyPopupWindow modifyPopup;
    private String selectedSecurityId;
    /**
     * Created once in the constructor. saveStockGroups shows it and SaveStockGroupCallback
     * dismisses it.
     */
    MyLoading loading;
    /**
     * Set by the rename button so a successful save can close the popup. renamePosition and
     * renameOldName hold the row and its previous name, so a failed save can restore it.
     */
    GroupRenamePopupWindow renamePopup;
    int renamePosition;
    String renameOldName;

    /**
     * Recomputed by refreshAllChecked after every refresh, and flipped by toggleCheckAll.
     */
    private boolean allChecked = false;
    boolean enabled = true;
    /**
     * Index of the row being dragged. The default -1 matches no row.
     */
    private int holdPosition = -1;
    /**
     * Starts true and is set to true again by move to top and by exchangeItems. No shown code
     * clears it, so getView always runs the hide and shift steps.
     */
    private boolean needAnimation = true;
    private boolean hideHolder = false;
    /**
     * Working order used while dragging. It holds the same model objects as items, only in its own
     * order.
     */
    private ArrayList<MemberStockModel> sortedItems = new ArrayList<MemberStockModel>();
    private boolean moveAnimEnabled = true;
    /**
     * Distance in pixels that neighbouring rows move vertically during a drag.
     */
    private int animOffset;
    /**
     * A value of 1 shifts the rows after holdPosition up by animOffset. A value of 0 shifts the
     * rows before it down. A value of -1 turns shifting off.
     */
    private int animationType = -1;
    private int lastPosition = -1;

    /**
     * 构造方法
     */
    public DragListAdapter(Context context, List<MemberStockModel> items, String pageType, View anchorView) {
        super(context);
        this.context = context;
        this.items = items;
        this.pageType = pageType;
        this.anchorView = anchorView;
        // Both handles point to the private "data" file. prefs supplies member_id, and the editor
        // stores MEMBER_STOCK_LIST.
        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        loading = MyLoading.create(context);
    }

    /**
     * Called from refreshAllChecked. That runs on every notifyDataSetChanged and on every checkbox
     * change.
     */
    protected abstract void onAllCheckedChanged(boolean isAllChecked);

    /*保存修改后的分组*/
    final void saveStockGroups() {
        loading.show();
        String para = null;
        try {
            String content = buildSaveJson();
            String key = context.getResources().getString(R.string.key);
            String iv = context.getResources().getString(R.string.iv);
            String enContent = AES.encrypt(key, iv, content);
            para = "para=" + enContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new SaveStockGroupCallback());
    }

    /**
     * Decrypts the reply with the same key and iv as the request and branches on its "result"
     * field.
     */
    public class SaveStockGroupCallback extends StringCallback {
        /**
         * Any other result code only dismisses the loading dialog, and the renamed item keeps its
         * new name locally. A decrypt or parse failure rolls the rename back.
         */
        @Override
        public void onResponse(String response, int id) {
            // Runs before parsing, so the loading dialog closes whatever the reply holds.
            loading.dismiss();
            try {
                String key = context.getResources().getString(R.string.key);
                String iv = context.getResources().getString(R.string.iv);
                String plainText = AES.decrypt(key, iv, response);
                JSONObject object = new JSONObject(plainText);
                String result = object.getString("result");
                System.out.println("SaveStockGroupCallback=" + object);
                // On success the new name stays and the rename popup closes.
                if ("0".equals(result)) { //成功
                    notifyDataSetChanged();
                    renamePopup.dismiss();
                } else if ("2".equals(result)) {
                    items.get(renamePosition).setSymbol(renameOldName);
                    notifyDataSetChanged();
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                items.get(renamePosition).setSymbol(renameOldName);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            loading.dismiss();
            items.get(renamePosition).setSymbol(renameOldName);
            notifyDataSetChanged();
        }
    }

    /**
     * The result is true only if every item is checked, and an empty list also yields true. For
     * example, three items with one unchecked yield false. The result is always passed to the
     * subclass.
     */
    private void refreshAllChecked() {
        allChecked = true;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getIs_check()) {
                allChecked = false;
            }
        }
        onAllCheckedChanged(allChecked);
    }

    public void setHoldPosition(int holdPosition) {
        this.holdPosition = holdPosition;
    }

    public void setMoveAnimEnabled(boolean moveAnimEnabled) {
        this.moveAnimEnabled = moveAnimEnabled;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Sets the flag on every item. The following notifyDataSetChanged recomputes allChecked from
     * the items and informs the subclass.
     */
    public void checkAll(boolean isChecked) {
        Log.v("TAG", "174==" + isChecked);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIs_check(isChecked);
        }
        notifyDataSetChanged();
    }

    public void setHideHolder(boolean hideHolder) {
        this.hideHolder = hideHolder;
    }

    /**
     * The stored flag is flipped first and then applied to all rows. Afterwards allChecked matches
     * the real state of the items again.
     */
    public void toggleCheckAll() {
        allChecked = !allChecked;
        checkAll(allChecked);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so a row's id changes whenever rows move.
        return position;
    }

    // Holder
    public class Holder {
        public CheckBox checkBox;
        public TextView securityIdText;
        public TextView symbolText;
        public ImageView dragImage;
        public ImageView toTopImage;
        public ImageView groupingImage;
        public ImageView deleteImage;
        public TextView groupNameText;
        public ImageView renameImage;
    }

    // View
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (pageType.equals("股票管理")) {
            view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
            Holder holder = new Holder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
            holder.securityIdText = (TextView) view.findViewById(R.id.security_id);
            holder.symbolText = (TextView) view.findViewById(R.id.symbol);
            holder.dragImage = (ImageView) view.findViewById(R.id.drag_list_item_image);
            holder.toTopImage = (ImageView) view.findViewById(R.id.iv_totop);
            holder.groupingImage = (ImageView) view.findViewById(R.id.pic_editor_grouping);
            view.setTag(holder);
            // The checkbox is set before its listener is attached, so this initial setChecked does
            // not write back to the model or trigger refreshAllChecked.
            holder.checkBox.setChecked(items.get(position).getIs_check());
            holder.checkBox.setTag(items.get(position).getIs_check());
            holder.securityIdText.setText(items.get(position).getSecurityID());
            holder.symbolText.setText(items.get(position).getSymbol());
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(position).setIs_check(isChecked);
                    refreshAllChecked();
                }
            });
            holder.toTopImage.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Inserting at index 0 shifts the original item one place down, so it is then
                    // removed at position + 1. Example: the item at 3 is added at 0, now sits at
                    // 4, and the copy at 4 is removed.
                    Object cheese = getItem(position);
                    items.add(0, (MemberStockModel) cheese);
                    items.remove(position + 1);
                    needAnimation = true;
                    // Syncs sortedItems to the new order and then saves it. The saved text is the
                    // items' toString values joined by commas, with brackets and spaces stripped.
                    backupItems();
                    notifyDataSetChanged();
                    Log.v("TAG", "313===" + sortedItems.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    prefsEditor.putString("MEMBER_STOCK_LIST", sortedItems.toString().replace("[", "").replace("]", "").replace(" ", "")).commit();
                }
            });
            holder.groupingImage.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Log.v("TAG", "136==" + items.get(position).getSecurityID());
                    selectedSecurityId = items.get(position).getSecurityID();
                    // Opens the group change popup for this row's security id. Cancel only
                    // dismisses it.
                    modifyPopup = new GroupModifyPopupWindow(context, anchorView, selectedSecurityId, "股票管理", "修改分组") {
                        @Override
                        public void onCancel() {
                            modifyPopup.dismiss();
                        }

                        @Override
                        public void onGroupsSelected(List<StockGroup> selectedGroups) {

                        }
                    };
                }
            });
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.drag_list_item2, null);
            Holder holder = new Holder();
            holder.deleteImage = (ImageView) view.findViewById(R.id.pic_del);
            holder.groupNameText = (TextView) view.findViewById(R.id.group_name);
            holder.renameImage = (ImageView) view.findViewById(R.id.iv_editor_rename);
            holder.dragImage = (ImageView) view.findViewById(R.id.drag_list_item_image);
            view.setTag(holder);
            // Newlines and spaces are removed only for display. The stored name keeps them.
            holder.groupNameText.setText(items.get(position).getSymbol().replace("\n", "").replace(" ", ""));
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.renameImage.setVisibility(View.VISIBLE);
            Log.v("TAG", "102==" + items.get(position).getSymbol());
            // The group "自选股" cannot be deleted or renamed. INVISIBLE hides the buttons but keeps
            // their space in the layout.
            if (items.get(position).getSymbol().equals("自选股")) {
                holder.deleteImage.setVisibility(View.INVISIBLE);
                holder.renameImage.setVisibility(View.INVISIBLE);
            }
            holder.deleteImage.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    new GroupDelPopupWindow(context, anchorView, "确认删除该分组及分组内所有股票？") {
                        @Override
                        public void onCancel() {
                            dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            /*同步更新数据*/
                            QueryBuilder<ZiXuan> qqq = getZiXuanDao().queryBuilder();
                            Query<ZiXuan> zq = qqq
                                    .where(ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", "")), ZiXuanDao.Properties.StockGroup_id.eq(items.get(position).getStockgroup_id()))
                                    .build();
                            List<ZiXuan> zixuan_datas = zq.list();
                            for (int j = 0; j < zixuan_datas.size(); j++) {
                                getZiXuanDao().deleteByKey(zixuan_datas.get(j).getId());
                            }
                            Log.v("TAG", "删除后分组的股票查询==" + zq.list());
                            QueryBuilder<StockGroup> qb = getStockGroupDao().queryBuilder();
                            Query<StockGroup> query = qb
                                    .where(StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", "")), StockGroupDao.Properties.StockGroup_id.eq(items.get(position).getStockgroup_id()))
                                    .build();
                            List<StockGroup> stockgroupdatas = query.list();
                            Log.v("TAG", "213=" + stockgroupdatas.size());
                            for (int j = 0; j < stockgroupdatas.size(); j++) {
                                getStockGroupDao().deleteByKey(stockgroupdatas.get(j).getId());
                            }
                            Log.v("TAG", "删除后该分组查询=" + query.list());
                            // position is still valid here because every refresh rebuilds all rows
                            // with fresh positions.
                            items.remove(position);
                            notifyDataSetChanged();
                            dismiss();
                        }
                    };
                }
            });
            holder.renameImage.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The popup is pre-filled with the current name and kept in renamePopup, so
                    // the save callback can close it.
                    renamePopup = new GroupRenamePopupWindow(context, anchorView, "请输入分组名称", items.get(position).getSymbol()) {
                        @Override
                        public void onCancel() {
                            dismiss();
                        }

                        @Override
                        public void onConfirm(String data) {
                            Log.v("TAG", "247=" + position + ";" + data);
                            // The position and the old name are saved before the name is
                            // overwritten, so a failed save can restore them. The new name is set
                            // locally before saving so buildSaveJson sends it.
                            renamePosition = position;
                            renameOldName = items.get(renamePosition).getSymbol();
                            items.get(position).setSymbol(data);
                            saveStockGroups();
                        }
                    };
                }
            });
        }
        // The dragged row, unless hideHolder is set, keeps its frame but hides its text and drag
        // handle, so it shows as an empty slot. A stock row's checkbox stays visible.
        if (needAnimation) {
            Log.i("zhangsan", "position == " + position);
            Log.i("zhangsan", "holdPosition == " + holdPosition);
            if (position == holdPosition && !hideHolder) {
                if (pageType.equals("股票管理")) {
                    view.findViewById(R.id.security_id).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.symbol).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.drag_list_item_image).setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.group_name).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.drag_list_item_image).setVisibility(View.INVISIBLE);
                }
            }
            // Example: with holdPosition 2 and type 1, rows 3 and later shift up by animOffset.
            // With type 0, rows 0 and 1 shift down.
            if (animationType != -1) {
                if (animationType == 1) {
                    if (position > holdPosition) {
                        Animation a = createTranslateAnimation(0, -animOffset);
                        view.startAnimation(a);
                    }
                } else if (animationType == 0) {
                    if (position < holdPosition) {
                        Animation a = createTranslateAnimation(0, animOffset);
                        view.startAnimation(a);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        refreshAllChecked();
    }

    /**
     * Copies references, not models, so a later change to a model shows in both lists.
     */
    public void backupItems() {
        sortedItems.clear();
        for (MemberStockModel item : items) {
            sortedItems.add(item);
        }
    }

    /**
     * Moves the item at startPostion to endPosition in sortedItems only, and then saves that
     * order. Example: moving [A,B,C,D,E] from 1 to 3 adds B at 4, giving [A,B,C,D,B,E], then
     * removes index 1, giving [A,C,D,B,E]. Moving from 3 to 1 adds D at 1, then removes index 4,
     * giving [A,D,B,C,E].
     */
    public void exchangeItems(int startPostion, int endPosition) {
        System.out.println(startPostion + "--" + endPosition);
        Object exchangeCopy = getSortedItem(startPostion);
        System.out.println("exchangeCopy" + startPostion + "========" + endPosition);
        Log.d("ON", "startPostion ==== " + startPostion);
        Log.d("ON", "endPosition ==== " + endPosition);
        if (startPostion < endPosition) {
            sortedItems.add(endPosition + 1, (MemberStockModel) exchangeCopy);
            sortedItems.remove(startPostion);
        } else {
            sortedItems.add(endPosition, (MemberStockModel) exchangeCopy);
            sortedItems.remove(startPostion + 1);
        }
        needAnimation = true;
        Log.v("TAG", "313=" + sortedItems.toString().replace("[", "").replace("]", "").replace(" ", ""));
        prefsEditor.putString("MEMBER_STOCK_LIST", sortedItems.toString().replace("[", "").replace("]", "").replace(" ", "")).commit();
    }

    public Object getSortedItem(int position) {
        return sortedItems.get(position);
    }

    /**
     * X and Y both start at 0 relative to the view and end at the given absolute pixel offsets.
     * fillAfter keeps the view at the end point after the 100 ms run.
     */
    public Animation createTranslateAnimation(int toXDelta, int toYDelta) {
        final TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF,
                0, Animation.ABSOLUTE, toYDelta);
        mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimation.setFillAfter(true); // 设置一个动画效果执行之后的状态
        mAnimation.setDuration(100);
        // This replaces the interpolator set above, so the animation only accelerates.
        mAnimation.setInterpolator(new AccelerateInterpolator());
        return mAnimation;
    }

    /*保存修改后的分组*/
    public String buildSaveJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "SaveStockGroup");
        object.put("member_id", prefs.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        String stockGroupId = "";
        String stockGroupName = "";
        String stockGroupOrder = "";
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() - 1) {
                stockGroupId += (items.get(i).getStockgroup_id());
                stockGroupName += (items.get(i).getSymbol());
                stockGroupOrder += (i + 1);
            } else {
                stockGroupId += (items.get(i).getStockgroup_id() + ",");
                stockGroupName += (items.get(i).getSymbol() + ",");
                stockGroupOrder += (i + 1 + ",");
            }
        }
        object.put("stockgroup_id", stockGroupId);
        object.put("stockgroup_name", stockGroupName);
        object.put("stockgroup_sort", stockGroupOrder);
        Log.v("TAG", "getSaveStockGroupJSONObject=" + object.toString());
        return object.toString();
    }

    /**
     * Replaces the contents of items in place, so the caller's list reference sees the dragged
     * order. The caller still has to refresh the view.
     */
    public void applySortedItems() {
        items.clear();
        for (MemberStockModel item : sortedItems) {
            items.add(item);
        }
    }

    public void setAnimOffset(int animOffset) {
        this.animOffset = animOffset;
    }
}
