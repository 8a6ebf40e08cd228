/*
 * Shows the sign-in screen: a title reading "签到" and a horizontal list backed by SignInAdapter,
 * filled with five default SigninModel items. The title back button and the system back key both
 * close the screen with the slide-to-top animation. No other interaction is wired up.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlemex.illdvm.baijiacaifu.adapter.SignInAdapter;
import com.norlemex.illdvm.baijiacaifu.model.SigninModel;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener{
    private SignInAdapter adapter;
    private TextView titleTv;
    private CustomRecycleView horizonList;


    /**
     * Adapter data, filled in initViews; the same list object is passed to SignInAdapter.
     */
    private List<SigninModel> models=new ArrayList<>();


    @Override
    public void initViews() {
        titleTv=(TextView)findViewById(R.id.title_textview_left);
        titleTv.setText("签到");
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        horizonList=(CustomRecycleView)findViewById(R.id.horizon_listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizonList.setLayoutManager(linearLayoutManager);

        // Adds five blank entries; none of their fields are set here.
        for (int x=0;x<5;x++){
            SigninModel s=new SigninModel();
            models.add(s);
        }
        adapter=new SignInAdapter(context,models);
        horizonList.setAdapter(adapter);
    }


    @Override
    public void initData() {
        setContentView(R.layout.activity_signin);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super, so it applies to the closing animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_top);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.title_left_btn){
            overridePendingTransition(R.anim.slide_in_from_top,R.anim.slide_out_to_top);
            finish();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> nextActivity, Bundle b) {

    }
}
