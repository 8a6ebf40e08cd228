/*
 * Shows the masked phone number from the PHONE extra under the title given in FROM, and on confirm
 * opens a non-cancelable picture-verification dialog for that number. A static finishListener lets
 * other code close this screen. Each instance installs its own listener and removes it in
 * onDestroy only if it is still the current one. The keyboard is hidden whenever the screen
 * resumes.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.FragmentDialog.VerifyCodePicFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;

//验证码登录和忘记密码输入手机号
public class LoginforgetPwdActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView phoneText;
    private TextView okButton;

    @Override
    public void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rela_view);
        findViewById(R.id.pic_back).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Requires the PHONE extra, because a missing one throws here; spaces are stripped
                // before the number is passed to the dialog along with FROM and "-1".
                DialogFragment dialog = VerifyCodePicFragmentDialog.newInstance(context, getIntent().getStringExtra("PHONE").replace(" ", ""), getIntent().getStringExtra("FROM"), "-1");
                // Back presses and outside taps cannot dismiss the dialog.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "PushSwitch");
            }
        });
        phoneText = (TextView) findViewById(R.id.tv);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getIntent().getStringExtra("FROM"));
        // Masking needs at least 11 characters: "13812345678" shows as "138 **** 5678", while a
        // shorter or missing number leaves the layout's default text.
        if (getIntent().getStringExtra("PHONE") != null && getIntent().getStringExtra("PHONE").length() > 10) {
            phoneText.setText(getIntent().getStringExtra("PHONE").substring(0, 3) + " **** " + getIntent().getStringExtra("PHONE").substring(7, 11));
        }
        // The static slot and this instance's field point to the same listener, so onDestroy can
        // tell whether the static one is still its own.
        finishListener = ownFinishListener = new FinishListener() {
            @Override
            public void onFinish() {
                LoginforgetPwdActivity.this.finish();
            }
        };

    }

    @Override
    public void startPage(Class<?> destClass, Bundle bundle) {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void initListeners() {

    }

    public static FinishListener finishListener;

    private FinishListener ownFinishListener;

    /**
     * A non-static inner class, so each listener is bound to the activity that created it and can
     * finish that activity.
     */
    public abstract class FinishListener {

        public abstract void onFinish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot only if no newer instance has replaced it, so destroying an old
        // screen never removes a live screen's listener.
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard on every resume, using the root layout's window token.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
    }
}
