/*
 * Fragment that displays one title string, passed in through newInstance and shown in the
 * card_title_tv view of its layout.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment {
    private String title;

    /**
     * Stores the title in the arguments bundle, which the fragment framework keeps when it
     * recreates the fragment.
     */
    public static SimpleCardFragment newInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments, getArguments()
        // is null and this throws.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        /** 绑定Fragment的布局 */
        View view = inflater.inflate(R.layout.fr_simple_card, null);
        TextView textView=(TextView)view.findViewById(R.id.card_title_tv);
        textView.setText(title);//把参数值设置到TextView里面显示
        return view;

    }

}
