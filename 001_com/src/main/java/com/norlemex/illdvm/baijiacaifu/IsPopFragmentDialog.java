/*
 * Shows a pop-up image described by a JSON object and, when the image is tapped, opens one of
 * several screens chosen by its oper_type code. createFromJson must run first: it copies the JSON
 * fields into static fields, and onCreateView and the click handlers read them later, so whichever
 * call came last supplies the data for any dialog on screen. onCreateView loads the image and
 * wires the image tap, the close button and a back-key filter. It also publishes a static hook
 * that opens the same web page as code "1". onDestroyView withdraws that hook if it still belongs
 * to this instance.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.BaseDialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;

import org.json.JSONObject;

/**
 * Pop-up dialog showing an image; clicking it opens the target selected by "oper_type".
 */
public class IsPopFragmentDialog extends BaseDialogFragment {

    /**
     * All pop data is held in static fields shared by every instance, so a second createFromJson
     * call replaces the values an already-shown dialog will use when its image is next tapped.
     */
    static JSONObject popData;
    static String goodsName;
    static String operType;
    static String activityId;
    static String activityName;
    static String activityUrl;
    static String showOnce;
    static String imgUrl;
    static String jumpUrl;
    static String title;
    static String brief;
    static String shareUrl;
    static String goodsType;
    static String pop_id;
    static String clickEffect;
    static String level;
    static String roomId;
    static String roomName;
    static String roomTel;
    static String wyimRoomId;
    static String adminName;
    static String yunxinId;
    static String isEncrypt;
    static String liveUrl;
    static String stream;
    static String showStatus;
    static String roomStyle;

    /**
     * The data argument must be non-null, since it is printed before the try block, where a null
     * would throw outside the catch.
     */
    public static IsPopFragmentDialog createFromJson(JSONObject data) {
        IsPopFragmentDialog dialog = new IsPopFragmentDialog();
        popData = data;
        System.out.println("jsonpopdata="+popData.toString());
        try {
            // optString returns an empty string for a missing key and converts non-string values
            // to text, so a numeric oper_type of 1 becomes "1" and still matches the click
            // dispatch.
            pop_id = popData.optString("pop_id");
            operType = popData.optString("oper_type");
            jumpUrl = popData.optString("jump_url");
            imgUrl = popData.optString("img_url");
            goodsType = popData.optString("goods_type");
            roomId = popData.optString("room_id");
            level = popData.optString("lv");
            activityId = popData.optString("activity_id");
            showOnce = popData.optString("show_once");
            clickEffect = popData.optString("click_effect");
            roomName = popData.optString("room_name");
            roomTel = popData.optString("room_tel");
            wyimRoomId = popData.optString("wyim_roomid");
            adminName = popData.optString("admin_name");
            yunxinId = popData.optString("yunxin_id");
            isEncrypt = popData.optString("is_encrypt");
            showStatus = popData.optString("show_status");

            goodsName = popData.optString("goods_name");
            activityName = popData.optString("activity_name");
            activityUrl = popData.optString("activity_url");
            title = popData.optString("title");
            brief = popData.optString("brief");
            shareUrl = popData.optString("share_url");
            roomStyle = popData.optString("room_style");

            liveUrl = popData.optString("live_url");
            stream = popData.optString("stream");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout with the image and close icon is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View fragmentView = inflater.inflate(R.layout.fragmentdialog_is_pop, container, false);
        ImageView img_pushswitchImg = (ImageView) fragmentView.findViewById(R.id.img_pushswitchimg);
        ImageView img_pushswitchClose = (ImageView) fragmentView.findViewById(R.id.img_pushswitchClose);

        // Glide ties the image request to the host activity's lifecycle; imgUrl comes from the
        // "img_url" key.
        Glide.with(getActivity()).load(imgUrl).into(img_pushswitchImg);
        Log.e("TAG", "oper_type=" + operType);

        img_pushswitchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each recognised code from "1" to "8" starts a screen and dismisses the dialog.
                // Any other value, including an empty one from a missing key, does nothing, and
                // the dialog stays open.
                if ("1".equals(operType)) {
                    // Code "1" passes the same four extras as the wapListener hook below, so both
                    // routes open an identical web page.
                    Intent intent = new Intent(getActivity(), IsPopWapActivity.class);
                    intent.putExtra("wap_url", jumpUrl);
                    intent.putExtra("wap_title", title);
                    intent.putExtra("brief", brief);
                    intent.putExtra("share_url", shareUrl);
                    getActivity().startActivity(intent);
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }
                } else if ("2".equals(operType)) {
                    // Code "2" opens the mall page with no extras, while code "3" opens the same
                    // screen with a GOODS_TYPE extra taken from "goods_type".
                    Intent intent = new Intent(getActivity(), SingleProductMallWebActivity.class);
                    getActivity().startActivity(intent);
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                } else if ("3".equals(operType)) {
                    startActivity(new Intent(getActivity(), SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", goodsType));
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                } else if ("4".equals(operType)) {
                    // Code "4" sends the activity name as TITLE together with the activity_id
                    // through a Bundle.
                    Intent intent = new Intent(getActivity(), SinglePayActivityWeb2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", activityName);
                    bundle.putString("activity_id", activityId);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                } else if ("5".equals(operType)) {
                    // The activity is captured before dismiss, so the callback can still start the
                    // screen if it runs after the fragment has been detached, when getActivity()
                    // could return null.
                    final Activity activity = getActivity();
                    NetWork.checkBindPhoneThenStart(activity, "SingleNBRechargeWebActivity", new NetWork.MyCallback() {
                        @Override
                        public void onBindPhoneNotShown() {
                            Intent intent = new Intent(activity, SingleNBRechargeWebActivity.class);
                            Bundle mBundle = new Bundle();
                            intent.putExtras(mBundle);
                            activity.startActivity(intent);
                        }
                    });


                    // Dismissal happens right after the phone-binding check is requested, without
                    // waiting for its callback.
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                } else if ("6".equals(operType)) {
                    // Code "6" picks the screen by room_style: "0" opens the chat room with note
                    // type "0", and "1" opens the live screen with the stream. Any other style
                    // starts nothing but still dismisses the dialog.
                    if (roomStyle.equals("0")) {
                        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        //判断笔记或是直播间显示内容
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("wyim_roomid", wyimRoomId);
                        bundle.putString("admin_name", adminName);
                        bundle.putString("yunxin_id", yunxinId);
                        bundle.putString("room_id", roomId);
                        bundle.putString("room_name", roomName);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else if (roomStyle.equals("1")) {
                        Intent intent = new Intent(getActivity(), LiveActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("STREAM", stream);
                        bundle.putString("wyim_roomid", wyimRoomId);
                        bundle.putString("room_id", roomId);
                        bundle.putString("room_name", roomName);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                } else if ("7".equals(operType)) {
                    // Code "7" opens the chat room with note type "2" when show_status is "0";
                    // otherwise it opens the not-open note screen.
                    if ("0".equals(showStatus)) {
                        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        //判断笔记或是直播间显示内容
                        bundle.putString("jump_type_note", "2");
                        bundle.putString("wyim_roomid", wyimRoomId);
                        bundle.putString("admin_name", adminName);
                        bundle.putString("yunxin_id", yunxinId);
                        bundle.putString("room_id", roomId);
                        bundle.putString("room_name", roomName);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), NoteNotOpenActivity.class)
                                .putExtra("pageNo", Integer.parseInt(level) - 1)
                                .putExtra("room_id", roomId)
                                .putExtra("yunxin_id", yunxinId)
                                .putExtra("wyim_roomid", wyimRoomId)
                                .putExtra("admin_name", adminName)
                                .putExtra("room_name", roomName));
                    }
                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }


                } else if ("8".equals(operType)) {
                    // goods_type must parse as an integer. For example, 19 or 30 selects the
                    // strategy purchase page, while 20 or 46 selects SinglePayWebActivity2; both
                    // receive the same three extras.
                    int goods_type_int = Integer.parseInt(goodsType);
                    //新手攻略化商品
                    if (goods_type_int == 19 || (24 <= goods_type_int && goods_type_int <= 45)) {
                        startActivity(new Intent(getActivity(), SinglePayStrategyWebActivity.class).putExtra("goods_type", goodsType).putExtra("goods_name", goodsName).putExtra("FROM", "mall"));
                    } else {
                        startActivity(new Intent(getActivity(), SinglePayWebActivity2.class).putExtra("goods_type", goodsType).putExtra("goods_name", goodsName).putExtra("FROM", "mall"));
                    }

                    dismiss();
                    if (MainViewPager.isCreated) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 1000);
                    }

                }

            }
        });
        // The close icon dismisses the dialog directly, since the key listener below swallows the
        // back key.
        img_pushswitchClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCancelable(true);
                dismiss();
                MainViewPager.DismissListener l = MainViewPager.dismissListener;
            }

        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A single back tap delivers both a press and a release with repeat count 0, so
                // both are consumed and back never dismisses the dialog. Every other key falls
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    //返回true则能阻止取消dialog，返回false则能够私取消dialog
                    return true;
                }
                return false;
            }
        });
        // Static hook that outside code can use to open the same web page as oper_type "1". It is
        // assigned only once a view has been created, and it is cleared when that view is
        // destroyed, unless a later dialog has set it since.
        wapListener = ownWapListener = new GoIsPopWapLis() {
            @Override
            public void onWapJump() {
                // The fields are read when the hook fires, not when it is created, so it uses
                // whatever createFromJson stored most recently.
                Intent intent = new Intent(getActivity(), IsPopWapActivity.class);
                intent.putExtra("wap_url", jumpUrl);
                intent.putExtra("wap_title", title);
                intent.putExtra("brief", brief);
                intent.putExtra("share_url", shareUrl);
                getActivity().startActivity(intent);
                dismiss();
            }
        };

        return fragmentView;
    }


    public static GoIsPopWapLis wapListener;
    /**
     * Records the hook this instance published, so onDestroyView can tell whether the static field
     * still points to it.
     */
    private GoIsPopWapLis ownWapListener;


    /**
     * As a non-static inner class, each hook keeps a reference to the dialog that created it, so
     * its getActivity and dismiss calls act on that dialog.
     */
    public abstract class GoIsPopWapLis {
        public abstract void onWapJump();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // For example, if dialog A publishes its hook and dialog B then replaces it, destroying A
        // leaves B's hook in place, because the references differ.
        if (wapListener == ownWapListener) {
            wapListener = null;
        }
        super.onDestroyView();
    }


}
