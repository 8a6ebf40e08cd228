/*
 * Shows a dialog with a drawn four-character picture code and sends an SMS code only once the
 * typed text matches it. newInstance puts the phone, origin and login status into static fields
 * and into the arguments; onCreateView draws the first picture and wires the buttons. A match
 * leads to sendSmsCode, which makes a fresh four-digit code, wraps it with the phone in
 * AES-encrypted JSON and posts it. SmsCallback decrypts the reply and either pushes it to an
 * already open verify page through LiveDataBus or starts a new one, then closes the dialog.
 * picCode and randomStr are the per-instance state shared along this path.
 */
package com.norlemex.illdvm.baijiacaifu.FragmentDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.LoginVerCodeActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Call;

/**
 * 图形验证码：发短信验证码之前先核对图片上的字符。核对通过后生成4位短信验证码，请服务器发到 phone（sendSMS），
 * 再打开验证码登录页（from 为 "LoginVerCodeActivity" 时那一页已经打开，就把新的验证码和服务器的回复交给它）。
 * loginStatus 随页面传下去："0" 登录，"-1" 设置密码，"-2" 绑定手机号。
 */
public class VerifyCodePicFragmentDialog extends DialogFragment {
    /**
     * Shared by every instance; context supplies resources, toasts and startActivity for all the
     * steps below.
     */
    static Context context;
    static String phone;
    static String from;
    static String loginStatus;

    // 图片上的字符：去掉了容易看错的 0/O、1/I/l
    private static final String PIC_CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    /**
     * One SecureRandom drives the picture characters, rotations, colours, noise lines and the SMS
     * digits.
     */
    private final Random random = new SecureRandom();
    /**
     * Text currently drawn; replaced on every refresh, checked against the input and later passed
     * on as the "code" extra.
     */
    private String picCode;
    /**
     * Set fresh in each sendSmsCode call before the JSON is built, then handed to the verify page
     * in the callback.
     */
    private String randomStr;
    private ImageView codeImage;
    private EditText codeEdit;
    /**
     * Disabled while a send is in flight and enabled again only on a network error.
     */
    private TextView okText;

    /**
     * The values are static, so the last call wins. They also go into the arguments, from which
     * onCreate takes them back when the system recreates the shown dialog without newInstance.
     */
    public static VerifyCodePicFragmentDialog newInstance(Context context, String phone, String from, String loginStatus) {
        VerifyCodePicFragmentDialog f = new VerifyCodePicFragmentDialog();
        VerifyCodePicFragmentDialog.context = context;
        VerifyCodePicFragmentDialog.phone = phone;
        VerifyCodePicFragmentDialog.from = from;
        VerifyCodePicFragmentDialog.loginStatus = loginStatus;
        Bundle args = new Bundle();
        args.putStringArray("values", new String[] {phone, from, loginStatus});
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system rebuilt the dialog, so the fields are refilled from
        // the arguments in the order newInstance wrote them: phone, from, loginStatus.
        if (savedInstanceState != null) {
            String[] values = requireArguments().getStringArray("values");
            context = requireActivity();
            phone = values[0];
            from = values[1];
            loginStatus = values[2];
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar; the transparent background lets the layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_verify_code_pic, container, false);
        ((TextView) view.findViewById(R.id.tv_phone)).setText(phone);
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        codeImage = (ImageView) view.findViewById(R.id.iv_code);
        // 点图片换一张
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPicture();
            }
        });
        // Must run after codeImage is found, because refreshPicture sets the bitmap on it.
        refreshPicture();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okText = (TextView) view.findViewById(R.id.tv_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and case-insensitive, so " ab3K" matches "AB3k". A mismatch clears the
                // field and draws a new picture, so each retry faces a new code.
                if (!picCode.equalsIgnoreCase(codeEdit.getText().toString().trim())) {
                    Toast.makeText(context, "图形验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    codeEdit.setText("");
                    refreshPicture();
                    return;
                }
                sendSmsCode();
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key, so the dialog closes only through cancel or after a reply
                // arrives.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return view;
    }

    // 新的4位字符，画成图片
    private void refreshPicture() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // nextInt(PIC_CHARS.length()) always gives a valid index, so the character set can be
            // edited without changing this loop.
            code.append(PIC_CHARS.charAt(random.nextInt(PIC_CHARS.length())));
        }
        picCode = code.toString();
        codeImage.setImageBitmap(drawCode(picCode));
    }

    private Bitmap drawCode(String code) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sized in dp: at density 2 the bitmap is 200 by 80 pixels and the text 48 pixels tall.
        int width = (int) (100 * density);
        int height = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#F2F2F2"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24 * density);
        paint.setFakeBoldText(true);
        // For 200 px and four characters, step is 40 and the glyphs start at x = 20, 60, 100 and
        // 140, on a baseline at 70 percent of the height, 56 px.
        float step = width / (code.length() + 1f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // save and restore keep each tilt, between -15 and 15 degrees about the glyph's own
            // start point, from carrying over to the next character.
            canvas.save();
            float x = step * (i + 0.5f);
            float y = height * 0.7f;
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        // 干扰线
        paint.setStrokeWidth(density);
        // The lines are drawn after the text, so they cross over the characters.
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines remain darker than the light grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    // 发送短信验证码
    private void sendSmsCode() {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Digits are drawn independently, so codes with a leading zero such as "0427" occur.
            digits.append(random.nextInt(10));
        }
        randomStr = digits.toString();
        String para = null;
        try {
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key),
                    context.getResources().getString(R.string.iv), buildSmsJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocks a second send until this request either fails or succeeds.
        okText.setEnabled(false);
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para).build().execute(new SmsCallback());
    }

    // to_do "1"：设置（忘记、修改）密码的验证码；"0"：登录、绑定手机号的验证码
    private String buildSmsJson() throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        JSONObject object = new JSONObject();
        object.put("action", "sendSMS");
        // Spaces are stripped, so "123 4567" is sent as "1234567".
        object.put("to", phone.replace(" ", ""));
        object.put("datas", randomStr);
        // Only loginStatus "-1" maps to to_do "1"; "0", "-2" and any other value give "0".
        object.put("to_do", "-1".equals(loginStatus) ? "1" : "0");
        // Falls back to "0" when no member is saved.
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        return object.toString();
    }

    public class SmsCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            okText.setEnabled(true);
            Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is decrypted with the same key and iv that encrypted the request.
            String result = AES.decrypt(context.getResources().getString(R.string.key),
                    context.getResources().getString(R.string.iv), response);
            // The constant comes first, so a null from takes the else branch and opens a new page.
            if ("LoginVerCodeActivity".equals(from)) {
                // 验证码页已打开：换成新的验证码，重新计时。随后置回 ""（验证码页不理会 ""），
                // 以后再打开的验证码页就收不到这一次的旧值
                LiveDataBus.get().with("LoginVerCodeActivity_setRandom_str").setValue(randomStr);
                LiveDataBus.get().with("LoginVerCodeActivity_init").setValue(result);
                LiveDataBus.get().with("LoginVerCodeActivity_setRandom_str").setValue("");
                LiveDataBus.get().with("LoginVerCodeActivity_init").setValue("");
            } else {
                // A new verify page receives the phone, origin, status, decrypted reply, SMS code
                // and picture code.
                Intent intent = new Intent(context, LoginVerCodeActivity.class);
                intent.putExtra("PHONE", phone);
                intent.putExtra("FROM", from);
                intent.putExtra("LOGIN_STATUS", loginStatus);
                intent.putExtra("response", result);
                intent.putExtra("random_str", randomStr);
                intent.putExtra("code", picCode);
                context.startActivity(intent);
            }
            // The reply can arrive after the host has saved its state, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss();
        }
    }
}
