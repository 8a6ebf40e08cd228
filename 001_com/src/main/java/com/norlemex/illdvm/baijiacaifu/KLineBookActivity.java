/*
 * Shows a fixed menu of eight K-line categories plus a search entry. Each category button opens
 * KLineBookInfoActivity with a string ID and a display NAME. All clicks go through onClick, which
 * switches on the view id. onCreate records strategy type "10" and sets context to this activity,
 * which the category intents and startPage use.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class KLineBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftTextView;

    private ImageButton rightButton;

    @Override
    public void initViews() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        leftTextView = (TextView) findViewById(R.id.title_textview_left);
        leftTextView.setText("K线宝典");

        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        // The right title button is hidden on this screen.
        rightButton.setVisibility(View.GONE);

        // The search entry and all eight category buttons share this activity's onClick.
        findViewById(R.id.go_search).setOnClickListener(this);
        findViewById(R.id.kb_1).setOnClickListener(this);
        findViewById(R.id.kb_2).setOnClickListener(this);
        findViewById(R.id.kb_3).setOnClickListener(this);
        findViewById(R.id.kb_4).setOnClickListener(this);
        findViewById(R.id.kb_5).setOnClickListener(this);
        findViewById(R.id.kb_6).setOnClickListener(this);
        findViewById(R.id.kb_7).setOnClickListener(this);
        findViewById(R.id.kb_8).setOnClickListener(this);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // initViews looks up these views by id, so this layout must be set first.
        setContentView(R.layout.activity_klinebook);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.go_search:
               startActivity(new Intent(this,SearchKLineBookActivity.class));
                break;
            // Button numbers do not match the IDs they send: kb_2 sends "5", kb_5 sends "2", kb_6
            // sends "7" and kb_7 sends "6". Keep each ID paired with its NAME when moving buttons.
            case R.id.kb_1:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","1").putExtra("NAME","攻击形态"));
                break;
            case R.id.kb_2:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","5").putExtra("NAME","买入信号"));
                break;
            case R.id.kb_3:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","3").putExtra("NAME","见底形态"));
                break;
            case R.id.kb_4:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","4").putExtra("NAME","见顶形态"));
                break;
            case R.id.kb_5:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","2").putExtra("NAME","底升顶落"));
                break;
            case R.id.kb_6:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","7").putExtra("NAME","卖出信号"));
                break;
            case R.id.kb_7:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","6").putExtra("NAME","突破形态"));
                break;
            case R.id.kb_8:
                startActivity(new Intent(context,KLineBookInfoActivity.class).putExtra("ID","8").putExtra("NAME","整理形态"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the strategy type through the base class and assigns context, which the category
        // intents in onClick use.
        saveStrategyType("10");
        context = this;

    }

    /**
     * 跳转页面
     *
     * @param cls
     * @param bundle
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // Extras are copied only when a bundle is given, and a null bundle starts cls with no
        // extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
