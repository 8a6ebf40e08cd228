/*
 * Builds and immediately shows a full-screen popup from a JSON object, in one of two modes. When
 * show_type is "1" it shows a purchase panel with a discounted price and a struck-through original
 * price. Any other value shows a reward panel: a date switcher and gift-box animations chosen by
 * day_num. startGiftAnimation runs each box through a chain of Handler-delayed steps, with
 * shakeView providing the opening rotation. For day_num 4 to 7 the chain ends by notifying
 * MainActivity, sliding the panel out and dismissing. The back key and the cancel image follow the
 * same slide-out-then-dismiss path.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.Property;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norlemex.illdvm.baijiacaifu.MainActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.SinglePayActivityWebActivity;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch serves the root layout, the cancel image,
 * the purchase panel and the seven gift boxes.
 */
public class NewPersonPopupWindow extends PopupWindow implements
        View.OnClickListener {
    private TextView titleText, subtitleText, descText, nowMoney, oldMoney;
    private ImageView cancelImage;
    private Context context;
    /**
     * Only the exact string "1" selects purchase mode; any other value selects reward mode.
     */
    private String showType;
    /**
     * Reward mode shows beforeDate in the end-time switcher first, then replaces it with endDate
     * one second later.
     */
    private String endDate, beforeDate;
    private RelativeLayout giftLayout1, giftLayout2, giftLayout3, giftLayout4, giftLayout5, giftLayout6,
            giftLayout7;
    /**
     * giftBgPicN is the cover that fades out while box N opens. giftPicN is the content revealed
     * at the end of the same chain.
     */
    private ImageView giftPic1, giftPic2, giftPic3, giftPic4, giftPic5, giftPic6, giftPic7, giftBgPic7;
    private ImageView giftBgPic1, giftBgPic2, giftBgPic3, giftBgPic4, giftBgPic5, giftBgPic6;
    private LinearLayout buyOkLayout, havePayLayout;
    /**
     * endTimeSwitcher cycles between the two dates. labelSwitcher only ever shows the fixed label
     * set in its factory.
     */
    private TextSwitcher endTimeSwitcher, labelSwitcher;

    SharedPreferences preferences;
    /**
     * Does all the work, including showing the window. parent is used only as the anchor for
     * showAtLocation at the end.
     */
    public NewPersonPopupWindow(final Context context, View parent,
                                JSONObject jsonObject) {
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        this.context = context;

        // The keys are read in order inside one try, so a missing key leaves that field, and every
        // one read after it, at its default: null for strings, 0 for dayNum. The exception is only
        // printed.
        try {
            showType = jsonObject.getString("show_type");
            endDate = jsonObject.getString("end_date");
            beforeDate = jsonObject.getString("before_date");
            // An empty day_num leaves dayNum at 0, which matches no case in the gift switch, so no
            // box animates. A non-numeric value throws NumberFormatException, which the catch
            // swallows, with the same result.
            if (!"".equals(jsonObject.getString("day_num"))) {
                dayNum = Integer.parseInt(jsonObject.getString("day_num"));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Log.v("TAG", "NewPersonPopupWindow=" + jsonObject.toString());

        final View popView = View.inflate(context,
                R.layout.new_person_pop, null);
        // Registering the root as clickable makes it consume taps. onClick only logs them.
        popView.findViewById(R.id.lin).setOnClickListener(this);

        buyOkLayout = (LinearLayout) popView.findViewById(R.id.buy_ok);
        buyOkLayout.setOnClickListener(this);

        havePayLayout = (LinearLayout) popView.findViewById(R.id.have_pay);

        titleText = (TextView) popView.findViewById(R.id.tv1);
        subtitleText = (TextView) popView.findViewById(R.id.tv22);
        descText = (TextView) popView.findViewById(R.id.tv2);
        nowMoney = (TextView) popView.findViewById(R.id.now_money);
        oldMoney = (TextView) popView.findViewById(R.id.old_money);
        cancelImage = (ImageView) popView.findViewById(R.id.cancle);
        cancelImage.setOnClickListener(this);

        // The gift boxes send taps to onClick, but no case there matches their ids, so taps fall
        // to default and do nothing.
        giftLayout1 = (RelativeLayout) popView.findViewById(R.id.rel1);
        giftLayout1.setOnClickListener(this);
        giftLayout2 = (RelativeLayout) popView.findViewById(R.id.rel2);
        giftLayout2.setOnClickListener(this);
        giftLayout3 = (RelativeLayout) popView.findViewById(R.id.rel3);
        giftLayout3.setOnClickListener(this);
        giftLayout4 = (RelativeLayout) popView.findViewById(R.id.rel4);
        giftLayout4.setOnClickListener(this);
        giftLayout5 = (RelativeLayout) popView.findViewById(R.id.rel5);
        giftLayout5.setOnClickListener(this);
        giftLayout6 = (RelativeLayout) popView.findViewById(R.id.rel6);
        giftLayout6.setOnClickListener(this);
        giftLayout7 = (RelativeLayout) popView.findViewById(R.id.rel7);
        giftLayout7.setOnClickListener(this);

        giftPic1 = (ImageView) popView.findViewById(R.id.pic1);
        giftPic2 = (ImageView) popView.findViewById(R.id.pic2);
        giftPic3 = (ImageView) popView.findViewById(R.id.pic3);
        giftPic4 = (ImageView) popView.findViewById(R.id.pic4);
        giftPic5 = (ImageView) popView.findViewById(R.id.pic5);
        giftPic6 = (ImageView) popView.findViewById(R.id.pic6);
        giftPic7 = (ImageView) popView.findViewById(R.id.pic7);

        giftBgPic1 = (ImageView) popView.findViewById(R.id.picb1);
        giftBgPic2 = (ImageView) popView.findViewById(R.id.picb2);
        giftBgPic3 = (ImageView) popView.findViewById(R.id.picb3);
        giftBgPic4 = (ImageView) popView.findViewById(R.id.picb4);
        giftBgPic5 = (ImageView) popView.findViewById(R.id.picb5);
        giftBgPic6 = (ImageView) popView.findViewById(R.id.picb6);
        giftBgPic7 = (ImageView) popView.findViewById(R.id.picb7);

        // The yellowMark fields are declared below the constructor. Java field order does not
        // affect these assignments.
        yellowMark1 = (ImageView) popView.findViewById(R.id.yellow1);
        yellowMark2 = (ImageView) popView.findViewById(R.id.yellow2);
        yellowMark3 = (ImageView) popView.findViewById(R.id.yellow3);
        yellowMark4 = (ImageView) popView.findViewById(R.id.yellow4);
        yellowMark5 = (ImageView) popView.findViewById(R.id.yellow5);
        yellowMark6 = (ImageView) popView.findViewById(R.id.yellow6);
        yellowMark7 = (ImageView) popView.findViewById(R.id.yellow7);

        endTimeSwitcher = (TextSwitcher) popView.findViewById(R.id.end_time);
        labelSwitcher = (TextSwitcher) popView.findViewById(R.id.text_switcher);

        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The release of the back key is consumed without action, so the slide-out below
                // runs for the press and not a second time for the release.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    signinPopLayout.startAnimation(slideOutAnim);
                    // The 500 ms delay gives slideOutAnim time to play before the window is
                    // removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                    // This is a static listener on MainActivity, null-checked because it may not
                    // be set. It is told the popup was closed by back.
                    if (MainActivity.rightBottomButtonListener != null) {
                        MainActivity.rightBottomButtonListener.onRightBottomButton();
                    }
                    return true;
                }
                return false;
            }
        });

        Log.v("TAG", "show_type=" + showType);
        if (showType.equals("1")) {
            buyOkLayout.setVisibility(View.VISIBLE);
            havePayLayout.setVisibility(View.GONE);
            titleText.setText("新注册用户见面礼");
            descText.setText("全部产品体验7天");
            descText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.GONE);
            try {
                // If either price key is missing, the catch leaves that TextView, and any after
                // it, with its layout text. The strike-through below is still applied.
                nowMoney.setText(jsonObject.getString("goods_discount_price")
                        + "元");
                oldMoney.setText(jsonObject.getString("goods_price")
                        + "元/月");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // setFlags adds strike-through to the paint's existing flags, keeping the others.
            oldMoney.getPaint().setFlags(oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            Log.v("TAG", "NewPersonPopupWindow2=" + jsonObject.toString());
            // Reward mode hides the cancel image, because for most days the animation chain closes
            // the window itself. It is shown again only for dayNum 3.
            cancelImage.setVisibility(View.GONE);
            buyOkLayout.setVisibility(View.GONE);
            havePayLayout.setVisibility(View.VISIBLE);
            titleText.setText("恭喜您");
            subtitleText.setText("成功领取" + dayNum + "天体验时长");
            subtitleText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);

            /**
             * 标签数字动画
             */
            // 设置数字Switcher 要显示的内容
            endTimeSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // A TextSwitcher calls its factory once for each of its two children, so every
                    // call must return a new TextView.
                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor("#a2711d"));

                    return tv;

                }
            });
            // labelSwitcher.setText is never called, so the label text comes only from the views
            // this factory creates.
            labelSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(context);
                    tv.setText("体验到期时间：");
                    tv.setTextColor(Color.parseColor("#a2711d"));
                    return tv;
                }
            });

            // The "" + concatenation turns a null date into the text "null" instead of throwing.
            // Each setText fills the hidden child and switches to it, so the delayed call replaces
            // beforeDate with endDate.
            endTimeSwitcher.setText("" + beforeDate);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    endTimeSwitcher.setText("" + endDate);
                }
            }, 1000);

            // dayNum 3 is the one case where startGiftAnimation does not dismiss the window, so
            // the cancel image is the visible way to close it.
            if (dayNum == 3) {
                cancelImage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 礼盒动画：bigPopAnim 变大，smallPopAnim 恢复原样，topPopAnim 变大淡入，
         * superBigPopAnim 变超大，hiddenPopAnim 隐藏礼盒
         */
        bigPopAnim = AnimationUtils.loadAnimation(context,
                R.anim.popbig_anim);
        // Each animation is loaded once and reused by every startGiftAnimation call, including the
        // three calls made together for dayNum 3.
        smallPopAnim = AnimationUtils.loadAnimation(context,
                R.anim.popsmall_anim);
        topPopAnim = AnimationUtils.loadAnimation(context,
                R.anim.poptop_anim);
        superBigPopAnim = AnimationUtils.loadAnimation(context,
                R.anim.popsuperbig_anim);
        hiddenPopAnim = AnimationUtils.loadAnimation(context,
                R.anim.pophidden_anim5);

        // The day chooses which box animates and which already show as opened. For 3, boxes 1 to 3
        // open together. For n from 4 to 7, boxes 1 to n-1 are drawn opened and box n animates.
        // For example, with dayNum 6, boxes 1 to 5 appear opened and box 6 shakes and opens. Any
        // other value, such as 0, 2 or 8, leaves every box as the layout defines it.
        switch (dayNum) {
            case 3:
                giftLayout1.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftLayout2.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftLayout3.setBackgroundResource(R.mipmap.img_usergift_animationbg);

                giftBgPic1.setVisibility(View.VISIBLE);
                giftBgPic2.setVisibility(View.VISIBLE);
                giftBgPic3.setVisibility(View.VISIBLE);

                startGiftAnimation(giftLayout1, giftPic1, yellowMark1, giftBgPic1);
                startGiftAnimation(giftLayout2, giftPic2, yellowMark2, giftBgPic2);
                startGiftAnimation(giftLayout3, giftPic3, yellowMark3, giftBgPic3);

                break;
            case 4:
                giftLayout4.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftBgPic4.setVisibility(View.VISIBLE);
                // resetGiftBackgrounds only touches boxes 1 to 3, so calling it after box 4 gets
                // its animation background does not undo that.
                resetGiftBackgrounds();
                startGiftAnimation(giftLayout4, giftPic4, yellowMark4, giftBgPic4);
                break;
            case 5:
                giftLayout5.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftBgPic5.setVisibility(View.VISIBLE);
                resetGiftBackgrounds();
                giftLayout4.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic4.setVisibility(View.VISIBLE);
                startGiftAnimation(giftLayout5, giftPic5, yellowMark5, giftBgPic5);
                break;
            case 6:
                giftLayout6.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftBgPic6.setVisibility(View.VISIBLE);
                resetGiftBackgrounds();
                giftLayout4.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic4.setVisibility(View.VISIBLE);
                giftLayout5.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic5.setVisibility(View.VISIBLE);
                startGiftAnimation(giftLayout6, giftPic6, yellowMark6, giftBgPic6);
                break;
            case 7:
                giftLayout7.setBackgroundResource(R.mipmap.img_usergift_animationbg);
                giftBgPic7.setVisibility(View.VISIBLE);
                resetGiftBackgrounds();
                giftLayout4.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic4.setVisibility(View.VISIBLE);
                giftLayout5.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic5.setVisibility(View.VISIBLE);
                giftLayout6.setBackgroundResource(R.mipmap.img_usergift_1bg);
                giftPic6.setVisibility(View.VISIBLE);
                startGiftAnimation(giftLayout7, giftPic7, yellowMark7, giftBgPic7);
                break;
        }


        // This is assigned after the key listener is created, but the listener, onClick and the
        // animation chain read it only when they run later, by which time it is set.
        signinPopLayout = (RelativeLayout) popView.findViewById(R.id.ll_signin_pop);
        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
        //添加动画监听注册
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                popView.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popView.setClickable(true);
            }
        });
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                popView.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popView.setClickable(true);
            }
        });

        //显示弹窗
        signinPopLayout.startAnimation(slideInAnim);


        /** 设置弹出窗体的宽 */
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        /** 设置弹出窗体的高 */
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        /** 设置弹出窗体的背景 */
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        /** 设置弹出窗体可点击 */
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /** 设置弹出窗体的View */
        this.setContentView(popView);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The slide-in only starts on a later frame, so popView stays unclickable from here until
        // slideInAnim's end callback re-enables it.
        popView.setClickable(false);

    }

    private ImageView yellowMark1, yellowMark2, yellowMark3, yellowMark4, yellowMark5, yellowMark6, yellowMark7;

    Animation bigPopAnim, smallPopAnim, topPopAnim, superBigPopAnim,
            hiddenPopAnim;

    /**
     * Defaults to 0 when day_num is empty or unreadable. Only 3 to 7 trigger an animation.
     */
    private int dayNum;

    /**
     * Runs one box's full reveal on a timeline measured from the call. Shake from 0 to 2000 ms.
     * Cover fades out at 2000. The mark grows at 2500. The box switches to its opened background
     * and grows at 3000, then shrinks back at 3500. The content pops in at 4000. At 7000, unless
     * dayNum is 3, the panel slides out, and it is dismissed at 7500. For dayNum 3 this runs three
     * times in parallel.
     */
    private void startGiftAnimation(final RelativeLayout giftLayout, final ImageView giftPic, final ImageView yellowMark, final ImageView giftBgPic) {
        shakeView(giftLayout, 5, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The try covers only the code in this first runnable. The nested runnables run
                // later, outside it.
                try {
                    giftBgPic.startAnimation(hiddenPopAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cover becomes GONE once its hide animation has had 500 ms, and
                            // the mark takes its place.
                            giftBgPic.setVisibility(View.GONE);
                            yellowMark.setVisibility(View.VISIBLE);
                            yellowMark.startAnimation(superBigPopAnim);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    yellowMark.setVisibility(View.INVISIBLE);
                                    giftLayout.setBackgroundResource(R.mipmap.img_usergift_1bg);
                                    giftLayout.startAnimation(bigPopAnim);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            giftLayout.startAnimation(smallPopAnim);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    giftPic.startAnimation(topPopAnim);
                                                    giftPic.setVisibility(View.VISIBLE);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // With dayNum 3 the window stays open after the
                                                            // reveal until the user uses cancel or back. Other
                                                            // days report false to popNewPersonListener and
                                                            // close automatically.
                                                            if (dayNum != 3) {
                                                                if (MainActivity.popNewPersonListener != null) {
                                                                    MainActivity.popNewPersonListener.onPopNewPerson(false);
                                                                }
                                                                signinPopLayout.startAnimation(slideOutAnim);
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismiss();
                                                                    }
                                                                }, 500);
                                                            }

                                                        }
                                                    }, 3000);
                                                }
                                            }, 500);
                                        }
                                    }, 500);
                                }
                            }, 500);

                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);
    }

    /**
     * 礼盒抖动动画实现
     */
    private void shakeView(View target, float degree, long duration) {
        // A null target is ignored, so callers need not check.
        if (target == null) {
            return;
        }

        final Property<View, Float> tempRotation = View.ROTATION;
        // The keyframes alternate between -degree and +degree every tenth of the duration and end
        // at 0. With degree 5 and duration 2000, that gives nine swings 200 ms apart, ending
        // upright at 2000 ms. ObjectAnimator changes the view's real rotation property.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(tempRotation,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -degree),
                Keyframe.ofFloat(0.2f, degree),
                Keyframe.ofFloat(0.3f, -degree),
                Keyframe.ofFloat(0.4f, degree),
                Keyframe.ofFloat(0.5f, -degree),
                Keyframe.ofFloat(0.6f, degree),
                Keyframe.ofFloat(0.7f, -degree),
                Keyframe.ofFloat(0.8f, degree),
                Keyframe.ofFloat(0.9f, -degree),
                Keyframe.ofFloat(1.0f, 0f));

        ObjectAnimator.ofPropertyValuesHolder(target, pvh).setDuration(duration).start();

    }

    private Animation slideInAnim, slideOutAnim;
    /**
     * Package-private, and read by the key listener, onClick and the animation chain to play
     * slideOutAnim.
     */
    RelativeLayout signinPopLayout;

    /**
     * Draws boxes 1 to 3 as already opened, with the opened background and the content picture
     * visible. Days 4 to 7 use this to show the first three days as done.
     */
    private void resetGiftBackgrounds() {
        giftLayout1.setBackgroundResource(R.mipmap.img_usergift_1bg);
        giftPic1.setVisibility(View.VISIBLE);
        giftLayout2.setBackgroundResource(R.mipmap.img_usergift_1bg);
        giftPic2.setVisibility(View.VISIBLE);
        giftLayout3.setBackgroundResource(R.mipmap.img_usergift_1bg);
        giftPic3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin:
                Log.v("TAG", "消失2");
                break;
            // Cancel follows the same close path as the back key: slide out, dismiss after 500 ms,
            // notify rightBottomButtonListener.
            case R.id.cancle:
                signinPopLayout.startAnimation(slideOutAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
                if (MainActivity.rightBottomButtonListener != null) {
                    MainActivity.rightBottomButtonListener.onRightBottomButton();
                }
                break;
            case R.id.buy_ok:
                // The pay screen is started only from the callback's onBindPhoneNotShown. Whether
                // that is invoked is decided inside NetWork. goods_type is sent empty, along with
                // a fixed goods name and activity_id "25".
                NetWork.checkBindPhoneThenStart(context,
                        "SinglePayActivityWebActivity", new NetWork.MyCallback() {
                            @Override
                            public void onBindPhoneNotShown() {
                                context.startActivity(new Intent(context,
                                        SinglePayActivityWebActivity.class).putExtra(
                                        "goods_type", "").putExtra("goods_name",
                                        "新人注册优惠礼包").putExtra("activity_id","25"));
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * This is a non-static inner abstract class with no members, so any subclass instance needs an
     * enclosing NewPersonPopupWindow.
     */
    public abstract class RefreshListener {


    }
}
