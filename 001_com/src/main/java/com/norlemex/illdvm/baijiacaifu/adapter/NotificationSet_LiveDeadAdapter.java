/*
 * Shows one row per stock notification setting, each with symbol, security ID and an on/off
 * switch, and writes switch changes straight back into the shared models list. getView builds a
 * new row on every call, fills it from the model at that position, and maps is_open "0" to checked
 * and "1" to unchecked. The nested StringCallback decrypts a server reply with the key and iv
 * string resources, parses it as JSON, and shows a toast with either its data or its msg field.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NotificationSet_LiveDeadModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class NotificationSet_LiveDeadAdapter extends DVAdapter {
    public List<NotificationSet_LiveDeadModel> models;
    private Context context;

    /**
     * The list is kept by reference, so addItem and the switch listener both change the caller's
     * list; addItem only appends and does not refresh the view.
     */
    public NotificationSet_LiveDeadAdapter(Context context, List<NotificationSet_LiveDeadModel> models, String newFlag) {
        super(context);
        this.models = models;
        this.context = context;
    }

    public void addItem(NotificationSet_LiveDeadModel model) {
        models.add(model);
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The passed-in view is never reused, so each call inflates a fresh row; a new Holder is
        // stored as its tag but is not read back here.
        view = LayoutInflater.from(context).inflate(R.layout.notificationset_livedead_list_item, null);

        final Holder holder = new Holder();
        holder.symbolText = (TextView) view.findViewById(R.id.tv_1);
        holder.securityIdText = (TextView) view.findViewById(R.id.tv_2_1);
        holder.toggle = (Switch) view.findViewById(R.id.sw);
        view.setTag(holder);
        holder.symbolText.setText(models.get(position).getSymbol());
        holder.symbolText.setTag(models.get(position).getMember_stock_id());
        holder.securityIdText.setText(models.get(position).getSecurityID());

        // An is_open value other than "0" or "1" leaves the switch in its layout default. The
        // checked state is set before the listener is attached, so this initial setting does not
        // write back to the model.
        if ("0".equals(models.get(position).getIs_open())) {
            holder.toggle.setChecked(true);

        } else if ("1".equals(models.get(position).getIs_open())) {
            holder.toggle.setChecked(false);
        }
        holder.toggle.setTag(models.get(position).getMember_stock_id());

        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked stores "0" and unchecked stores "1", the same mapping used when the row
                // was filled, on the model at the captured position.
                if (isChecked) {
                    models.get(position).setIs_open("0");
                } else {
                    models.get(position).setIs_open("1");
                }

            }
        });

        return view;
    }

    class Holder {
        TextView symbolText;
        TextView securityIdText;
        Switch toggle;
    }

    public class MyStringCallback extends StringCallback {
        NotificationSet_LiveDeadAdapter adapter;

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A failure to decrypt or parse lands in the catch below and shows no toast. A
                // result of "0" toasts the data field; any other result toasts msg.
                String backResult = AES.decrypt(adapter.context.getResources().getString(R.string.key)
                        , adapter.context.getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(backResult);
                if ("0".equals(json.getString("result"))) {
                    Toast.makeText(adapter.context, json.getString("data"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(adapter.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
