package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    private DaoSession daoSession7;

    private RelativeLayout chargeRedbagLayout;
    private LinearLayout chargeRemindLayout;

    private List<Integer> colorList;

    private String stockName2;
    private String stockCode2;

    /**
     * Handles the charge response by its "result" code: "0" stores the returned data and hides
     * both charge layouts, "1" shows the message and finishes, "2" only shows the message. Any
     * other code changes nothing but the loading state.
     */
    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            try {

                System.out.println("top=" + s);
                JSONObject t = new JSONObject(s);
                String result = t.getString("result");
                if ("0".equals(result)) {
                    // getString also returns the text of a nested object, so "data" parses whether
                    // it arrives as an object or as a JSON-encoded string.
                    JSONObject data = new JSONObject(t.getString("data"));
                    editor.putString("cover", data.getString("cover")).commit();
                    editor.putString("view_sum", data.getString("view_sum")).commit();
                    editor.putString("surplus_num", data.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((DiagnosisStockDetailActivity2) getActivity()).setSelectedCode(data.getString("cover"));
                    chargeRemindLayout.setVisibility(View.GONE);
                    chargeRedbagLayout.setVisibility(View.GONE);

                    if ("1".equals(dateStr)) {
                        // The flag defaults to true, so the dialog shows unless the preference was
                        // stored as false. Otherwise the finish listener runs directly.
                        if (preferences.getBoolean("RedBagOKFragmentDialog_1", true)) {

                            // A zero delay still defers showing the dialog until this callback has
                            // returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the "surplus_num" committed above, or "0" if it is
                                    // absent.
                                    String is_view = preferences.getString("surplus_num", "0");
                                    RedBagOKFragmentDialog mdf = RedBagOKFragmentDialog.newInstance(is_view, "vertical",
                                            dateStr, detailTitle);
                                    mdf.setCancelable(false);
                                    mdf.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                }
                            }, 0);

                        } else {
                            // The listener is static and may be unset, hence the null check.
                            DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                            if (finish3Listener != null) {
                                finish3Listener.onFinish3();
                            }
                        }
                    } else {
                        if (preferences.getBoolean("RedBagOKFragmentDialog_2", true)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String is_view = preferences.getString("surplus_num", "0");
                                    RedBagOKFragmentDialog mdf = RedBagOKFragmentDialog.newInstance(is_view, "vertical",
                                            dateStr, detailTitle);
                                    mdf.setCancelable(false);
                                    mdf.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                }
                            }, 0);
                        } else {
                            DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                            if (finish3Listener != null) {
                                finish3Listener.onFinish3();
                            }
                        }
                    }

                } else if ("1".equals(result)) {
                    MyToast.showToast(getActivity(), 0, t.getString("msg"), 0);
                    chargeRedbagLayout.setVisibility(View.GONE);
                    DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                    if (finish3Listener != null) {
                        finish3Listener.onFinish3();
                    }

                } else if ("2".equals(result)) {
                    MyToast.showToast(getActivity(), 0, t.getString("msg"), 0);
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Runs on every path, including parse failures and unknown result codes, so
                // loading is always dismissed.
                loading.dismiss();
            }
        }
    }

    String detailTitle;
    String dateStr;
}
