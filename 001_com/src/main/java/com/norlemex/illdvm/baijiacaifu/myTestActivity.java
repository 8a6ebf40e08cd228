/*
 * A test screen that hosts one StockDetailKLineFragment2 in a frame, with three buttons. onCreate
 * reads a security ID, a market flag and three value strings from the intent, then initViews
 * attaches the fragment and wires the buttons. Every button commits a replace with the same
 * fragment instance, so all three act the same way.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class myTestActivity extends AppCompatActivity implements View.OnClickListener{

    private FrameLayout mainLayout;
    private FragmentManager fragmentManager;
    private StockDetailKLineFragment2 klineFrag;
    private Button weekButton, monthButton, m1Button;
    /**
     * These are filled from intent extras in onCreate and not read again within this class.
     */
    private String secId,newValue,preValue, preValue2;
    private int marketChannel;

    private void initViews(){
        mainLayout = (FrameLayout) findViewById(R.id.myText_main);
        fragmentManager = getSupportFragmentManager();
        klineFrag = new StockDetailKLineFragment2();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first replace puts the fragment into myText_main before any button is pressed.
        fragmentTransaction.replace(R.id.myText_main,klineFrag);
        fragmentTransaction.commit();
        weekButton = (Button) findViewById(R.id.btn_week);
        weekButton.setOnClickListener(this);
        monthButton = (Button) findViewById(R.id.btn_month);
        monthButton.setOnClickListener(this);
        m1Button = (Button) findViewById(R.id.btn_m1);
        m1Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new transaction is started on each click because a committed FragmentTransaction
        // cannot be committed again.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.btn_week:
                fragmentTransaction.replace(R.id.myText_main, klineFrag);
                break;
            case R.id.btn_month:
                fragmentTransaction.replace(R.id.myText_main, klineFrag);
                break;
            case R.id.btn_m1:
                fragmentTransaction.replace(R.id.myText_main, klineFrag);
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        secId = getIntent().getStringExtra("SecurityID");
        // The flag defaults to 1 when the intent does not carry it.
        marketChannel = getIntent().getIntExtra("flag",1);
        newValue = getIntent().getStringExtra("newValue");
        preValue = getIntent().getStringExtra("preValue");
        preValue2 = getIntent().getStringExtra("preValue2");
        initViews();
    }
}
