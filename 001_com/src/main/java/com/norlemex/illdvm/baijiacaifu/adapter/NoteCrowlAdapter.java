/*
 * Shows NoteCrowdModel entries as icon-and-text rows in a RecyclerView. Each holder inflates
 * item_note_crowd, and each icon comes from myUntils.getSuitPeopleIcon, keyed by the entry's
 * numeric id.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NoteCrowdModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.List;

public class NoteCrowlAdapter extends RecyclerView.Adapter<NoteCrowlAdapter.myViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<NoteCrowdModel> items;

    public NoteCrowlAdapter(Context context, List<NoteCrowdModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        // The id string is parsed as an int to choose the icon; for example, id "2" passes 2 to
        // getSuitPeopleIcon. A non-numeric id throws NumberFormatException during binding.
        holder.typeImage.setImageResource(myUntils.getSuitPeopleIcon(Integer.parseInt(items.get(position).getId())));
        holder.typeName.setText(items.get(position).getDes());
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_note_crowd, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        ImageView typeImage;
        TextView typeName;

        /**
         * Looks up both child views once per holder so binding does not repeat findViewById.
         */
        public myViewHolder(View itemView) {
            super(itemView);
            typeImage = itemView.findViewById(R.id.img_type);
            typeName = itemView.findViewById(R.id.txt_typeName);

        }
    }
}
