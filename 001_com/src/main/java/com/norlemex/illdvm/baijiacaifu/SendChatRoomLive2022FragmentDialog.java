/*
 * Shows a bottom text-entry dialog for a live chat room that keeps a draft in the "data" shared
 * preferences, lets the user pick emojis from a paged grid, and posts a message to the server.
 * Sending passes through a phone-binding check, an empty-text check, a network check, a cooldown
 * timer and a local forbidden-word filter, in that order. Only then is the text encrypted and
 * posted, and the reply is decrypted and examined for a logout code. The host screen, identified
 * by the static sourcePage, is told through LiveDataBus keys when to show its own input bar or
 * emoji panel, and the dialog usually dismisses itself at the same moment.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.BaseDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.adapter.EmojiAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SoftKeyboardHelper;
import com.norlemex.illdvm.baijiacaifu.widget.LastInputEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendChatRoomLive2022FragmentDialog extends BaseDialogFragment {
    private LastInputEditText inputEdit;
    TextView postButton;
    private SMSCodeUtil smsCodeTimer;
    /**
     * Holds the text being sent between the click handler and buildSendParams, which reads it and
     * then resets it to "".
     */
    String pendingContent = "";
    List<String> forbiddenWords = new ArrayList<>();
    /**
     * Reset to false on every send attempt and set to true when any forbidden word matches, which
     * blocks the send.
     */
    boolean hasForbiddenWord;
    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiItems = new ArrayList<>();
    RelativeLayout evaluateRootView;
    private List<View> emojiPages;
    /**
     * Number of emoji cells per page. It drives the page count, the blank padding and the index
     * math in the grid click handler.
     */
    private int pageSize = 20;
    private int pageCount;
    /**
     * Index of the page the emoji ViewPager shows. onPageSelected keeps it current, and emoji
     * clicks read it to turn a grid position into a list index.
     */
    private int currentPage = 0;
    private ImageView expressionIcon;
    private LinearLayout keyboardLayout;
    ViewPager emojiPager;
    LinearLayout dotLayout;
    static String roomId;
    static String sourcePage;
    /**
     * Mirror of the edit text, kept by afterTextChanged. Emoji clicks append to it and write it
     * back into the field.
     */
    String inputText = "";
    boolean emojiPanelVisible = false;
    /**
     * Shows the 10-second comment limit toast when a message with arg1 == 0 arrives. Any other
     * arg1 is ignored.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 == 0) {
                MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, "10s内只允许发布一次评论", 0);
            }
        }
    };
    public interface DialogListener {
    }

    public  abstract class ClearTextListener{
    }

    static Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 2 = STYLE_NO_FRAME
        this.setStyle(2, android.R.style.Theme_Holo_Light);

        // When the host posts true on this key, the saved draft is copied back into the field if
        // it is not empty. The observer is bound to this fragment's lifecycle, so it stops with
        // the dialog.
        LiveDataBus.get().with("ChatRoomLive2022Fragment_editinput_synchronization").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOnContact) {
                System.out.println("crl_dialog=" + isOnContact);
                if (isOnContact && !"".equals(preferences.getString("ChatRoomLive2022_input_content", ""))) {
                    inputEdit.setText(preferences.getString("ChatRoomLive2022_input_content", ""));
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Both the reader and the editor use the same "data" file, which is where the draft, the
        // forbidden-word list and the member fields live.
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // The application context is kept in a static field, so the network callbacks and toasts
        // can still use it after the dialog has been dismissed.
        context = getActivity().getApplicationContext();

        // Counts down 10 seconds. While the countdown runs, its Alive flag blocks sending in the
        // post handler.
        smsCodeTimer = new SMSCodeUtil(postButton, "register", 10, getActivity());
        smsCodeTimer.restartTimer();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 设置背景为透明

        View v = inflater.inflate(R.layout.fragmentdialog_send_chatroomlive2022, container, false);

        evaluateRootView = (RelativeLayout) v.findViewById(R.id.all_evaluate_root_view);

        //点击表情
        expressionIcon = (ImageView) v.findViewById(R.id.pic_expression);
        // Closes this dialog and the keyboard, then asks the host to open its emoji panel. If
        // sourcePage matches neither known screen, nothing is posted.
        expressionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                hideKeyboard();
                if ("ChatRoomLive2022Fragment".equals(sourcePage)) {
                    LiveDataBus.get().with("ChatRoomLive2022Fragment_eMoji_show").setValue(true);
                } else if ("TeacherIntroChatRoomWordActivity".equals(sourcePage)) {
                    LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_eMoji_show").setValue(true);
                }
            }
        });

        /**
         * 监听软键盘隐藏、显示
         */
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(getActivity());
        // Hiding the soft keyboard is treated as leaving the dialog: the host is told to show its
        // own input bar, and the dialog dismisses.
        softKeyboardHelper.setKeyboardListener(evaluateRootView, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow(int softKeyboardHeight) {

            }

            @Override
            public void onSoftKeyboardHide(int softKeyboardHeight) {
                if ("ChatRoomLive2022Fragment".equals(sourcePage)) {
                    LiveDataBus.get().with("ChatRoomLive2022Fragment_edit_input_show").setValue(true);
                } else if ("TeacherIntroChatRoomWordActivity".equals(sourcePage)) {
                    LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_edit_input_show").setValue(true);
                }
                dismiss();
            }
        });

        keyboardLayout = (LinearLayout) v.findViewById(R.id.rela_keyboard);
        emojiPager = (ViewPager) v.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) v.findViewById(R.id.ll_dot);


        // The forbidden words must be loaded before the send handler runs, because it checks the
        // text against this list.
        loadForbiddenWords();
        loadEmojis();


        inputEdit = (LastInputEditText) v.findViewById(R.id.edit_input);
        if (!"".equals(preferences.getString("ChatRoomLive2022_input_content", ""))) {
            inputEdit.setText(preferences.getString("ChatRoomLive2022_input_content", ""));
        }
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        MyUtils.disableCopyAndPaste(inputEdit);
        // Taps go through the phone-binding check first. Inside its callback, isAdded() guards
        // against a dialog that has already gone, and then the cursor comes back and the emoji
        // panel is closed.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "edit获取焦点");
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {

                        if (isAdded()) {
                            inputEdit.setCursorVisible(true); // 再次点击显示光标
                            keyboardLayout.setVisibility(View.GONE);
                            expressionIcon.setImageResource(R.mipmap.ico_chat_expression);
                            emojiPanelVisible = false;
                        }
                    }
                });
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Enables the post button and gives it the active background only while the field
            // holds at least one character. The text colour is white in both states.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    postButton.setEnabled(true);
                    postButton.setBackgroundResource(R.drawable.chat_button_shape);
                    postButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    postButton.setEnabled(false);
                    postButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
                    postButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("crl_dialog=" + s.toString());
                inputText = s.toString();
                editor.putString("ChatRoomLive2022_input_content", inputText).commit();
            }
        });

        // This sets the first state from the trimmed text. Spaces alone therefore leave the button
        // disabled here, while the watcher above would enable it on any character.
        postButton = (TextView) v.findViewById(R.id.pic_post);
        if (!"".equals(inputEdit.getText().toString().trim())) {
            postButton.setEnabled(true);
            postButton.setBackgroundResource(R.drawable.chat_button_shape);
            postButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            postButton.setEnabled(false);
            postButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
            postButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // Consumes the release of the back key inside the field. The dialog-level key listener
        // below handles back instead.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //监听回退键
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order: non-empty trimmed text, then network, then the
                // cooldown, then forbidden words. The first check that fails shows its toast and
                // stops the send.
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        if (isAdded()) {
                            hasForbiddenWord = false;
                            final String content = inputEdit.getText().toString().trim().toString();
                            if (!content.equals("")) {
                                if (NetworkAvailable.isNetworkAvailable(context)) {
                                    // Alive being false means the 10-second cooldown from the last
                                    // send is still running.
                                    if (smsCodeTimer.Alive == false) {
                                        MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待", 0);
                                    } else {
                                        // Spaces are removed before matching, so "a b" is caught
                                        // by the word "ab". A match clears the field and the saved
                                        // draft via the watcher. The loop keeps checking the
                                        // remaining words.
                                        for (int i = 0; i < forbiddenWords.size(); i++) {
                                            if (content.replaceAll(" ", "").contains(forbiddenWords.get(i))) {
                                                Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                                inputEdit.setText("");
                                                hasForbiddenWord = true;
                                            }
                                        }

                                        if (!hasForbiddenWord) {
                                            // On success the cooldown restarts first, so a fast
                                            // second tap is refused even while the request is in
                                            // flight.
                                            smsCodeTimer.startTimer();

                                            // The untrimmed text is captured before the field is
                                            // cleared, because setText("") below would otherwise
                                            // leave nothing to send.
                                            pendingContent = inputEdit.getText().toString();

                                            inputEdit.setText("");
                                            // The draft is cleared explicitly, so a dialog
                                            // reopened later starts empty.
                                            editor.putString("ChatRoomLive2022_input_content", "").commit();

                                            if ("ChatRoomLive2022Fragment".equals(sourcePage)) {
                                                LiveDataBus.get().with("ChatRoomLive2022Fragment_edit_input_show").setValue(true);
                                            } else if ("TeacherIntroChatRoomWordActivity".equals(sourcePage)) {
                                                LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_edit_input_show").setValue(true);
                                            }
                                            sendMessage();
                                        }
                                    }

                                } else {
                                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // ADJUST_RESIZE lets the layout shrink above the keyboard instead of being covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setDimAmount(0.8f);

        // Taps on this top area act as closing: the host input bar is shown again and the dialog
        // dismisses.
        RelativeLayout dialog = (RelativeLayout) v.findViewById(R.id.rl_top);
        dialog.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ChatRoomLive2022Fragment".equals(sourcePage)) {
                    LiveDataBus.get().with("ChatRoomLive2022Fragment_edit_input_show").setValue(true);
                } else if ("TeacherIntroChatRoomWordActivity".equals(sourcePage)) {
                    LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_edit_input_show").setValue(true);
                }
                dismiss();
            }
        });

        // Back dismisses the dialog and menu is swallowed. Because this fires for both press and
        // release, dismiss can be called twice per back press.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.v("TAG", "onKey=" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return v;
    }

    /**
     * Decrypts the reply with the same key and IV resources used for sending and reads its
     * "result" code. "0" does nothing and "2" only shows the server message. "7" shows the
     * message, resets the stored member fields to logged-out values, opens the login screen and
     * closes all activities. Other codes are ignored.
     */
    private class PostCallback extends StringCallback {
        public void onResponse(String response, int id) {
            try {
                String decryptResult = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                JSONObject obj = new JSONObject(decryptResult);
                String result = obj.getString("result");
                Log.v("TAG", "发送文字直播间json==" + obj);
                if (!"0".equals(result)) {
                    if ("2".equals(result)) {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else if ("7".equals(result)) {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent loginIntent = new Intent(context, MainLoginActivity.class);
                        // NEW_TASK is needed because the login screen is started from the
                        // application context rather than from an activity.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                        //注销所有Activity
                        ApplicationClass.getInstance().exit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be decrypted or parsed, or that has no "result", ends up
                // here and shows the same failure toast as a network error.
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }

        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {

        // Hides the keyboard using whatever view has focus in the host activity. If nothing has
        // focus, both attempts are skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
        }

        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {// 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Reads the emoji.json asset, a JSON array of objects that each hold a "list" array, and
     * flattens every list into emojiItems. It then builds one grid page per pageSize items and
     * hands the pages to the ViewPager. A read or parse failure is only logged, which leaves fewer
     * or no items.
     */
    private void loadEmojis() {
        emojiModels.clear();
        emojiItems.clear();
        StringBuilder emojiStrBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        try {
            if (isAdded() && context != null) {
                inputStream = context.getResources().getAssets().open("emoji.json");
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);

                String line = "";
                while ((line = bufReader.readLine()) != null)
                    emojiStrBuilder.append(line);

                bufReader.close();
                inputStreamReader.close();
                inputStream.close();
            }

            JSONArray array = new JSONArray(emojiStrBuilder.toString());

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                EmojiModel model = new EmojiModel();
                model.setListArr(jsonObject.optJSONArray("list"));
                emojiModels.add(model);
            }

            for (int i = 0; i < emojiModels.size(); i++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j++) {
                    emojiItems.add(emojiModels.get(i).getListArr().getString(j));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rounds the page count up. For example, 45 items with a pageSize of 20 give ceil(2.25) =
        // 3 pages.
        pageCount = (int) Math.ceil(emojiItems.size() * 1.0 / pageSize);
        emojiPages = new ArrayList<View>();
        if (context != null) {
            for (int i = 0; i < pageCount; i++) {
                View layout = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
                GridView gridView = (GridView) layout.findViewById(R.id.gridview);

                // Pads the list with blank strings up to a whole number of pages. With 45 items,
                // 15 blanks bring it to 60. This happens on the first pass, and later passes find
                // an exact multiple and add nothing.
                if (emojiItems.size() % pageSize != 0) {
                    int blankCount = pageSize - emojiItems.size() % pageSize;
                    for (int j = 0; j < blankCount; j++) {
                        emojiItems.add("");
                    }
                }

                // Each page's adapter gets the whole list plus its page index and page size,
                // rather than a sub-list.
                gridView.setAdapter(new EmojiAdapter(emojiItems, context, i, pageSize));
                emojiPages.add(layout);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Position 20 is ignored. Otherwise the list index is position +
                        // currentPage * pageSize, so cell 5 on page 2 selects item 45. The text is
                        // rebuilt through setText, which fires the watcher and saves the draft.
                        if (position != 20) {
                            int sbr = position + currentPage * pageSize;
                            inputText += emojiItems.get(sbr).toString();
                            inputEdit.setText(inputText);
                        }
                    }
                });
            }

            emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
            setupPageIndicator();
        }
    }

    /**
     * 小圆点
     */
    private void setupPageIndicator() {
        // Adds one dot per emoji page and marks the first as selected. The page listener then
        // moves the mark as pages change.
        for (int i = 0; i < pageCount; i++) {
            View pointView = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_dot, null);
            dotLayout.addView(pointView);
        }

        // 默认选中第1页
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
        // 设置页面切换监听器
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The old dot must be reset before currentPage is overwritten, because currentPage is
            // the only record of which dot to clear.
            @Override
            public void onPageSelected(int position) {
                // 切换页面时，修改之前选中位置的背景
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal2);
                // 切换页面时，修改正在选择位置的背景
                dotLayout.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected2);
                // 当前点击的是第几页
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Reads the stored value as a JSON array and takes its first string, in which words are
     * separated by "|". It turns that string into a JSON array literal and keeps each non-empty
     * entry in forbiddenWords. It returns the list, or null when nothing is stored or parsing
     * fails.
     */
    private List<String> loadForbiddenWords() {

        String minGanCi = preferences.getString("MIN_GAN_CI", null);
        // The list is cleared before parsing, so a missing or unparsable value leaves it empty and
        // lets every message through.
        forbiddenWords.clear();

        Log.v("TAG", "1111=" + minGanCi);

        if (minGanCi != null) {
            try {
                JSONArray data = new JSONArray(minGanCi);
                data.optString(0);

                // 以"|"分隔的敏感词转换为JSON数组
                String code = data.optString(0).replace("|", "\",\"");
                JSONArray codesArray = new JSONArray("[\"" + code + "\"]");

                for (int i = 0; i < codesArray.length(); i++) {
                    String code2 = codesArray.optString(i);
                    if (!code2.isEmpty()) {
                        forbiddenWords.add(code2);
                    }
                }

                return forbiddenWords;
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }
        return null;
    }

    /**
     * Builds the request body as "para=" followed by the AES-encrypted JSON from buildSendParams,
     * and posts it form-encoded to the new_url resource. The reply goes to PostCallback.
     */
    private void sendMessage() {
        String para = null;
        try {
            String param = buildSendParams();
            String encryptResult = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), param);
            para = "para=" + encryptResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new SendChatRoomLive2022FragmentDialog.PostCallback());
    }

    /**
     * Builds the plain JSON request for the LiveVideoSendInfo action. It takes the member and
     * YUNXIN_ID values from preferences and the room from the static roomId.
     */
    public String buildSendParams() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "LiveVideoSendInfo");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        obj.put("wyim_roomid", roomId);
        obj.put("yunxin_id", preferences.getString("YUNXIN_ID", ""));
        obj.put("content", pendingContent);
        Log.v("TAG", "LiveVideoSendInfo=" + obj.toString());
        // pendingContent is cleared right after it is read, so each captured message is sent at
        // most once, and a second call sends an empty content.
        pendingContent = "";
        return obj.toString();
    }

}
