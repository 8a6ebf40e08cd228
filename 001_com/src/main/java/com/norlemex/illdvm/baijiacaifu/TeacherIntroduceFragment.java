/*
 * Shows a teacher's introduction page in a WebView, loading the URL from the host activity's
 * "teacher_detail" intent extra and exposing the fragment to the page's JavaScript as "wst". The
 * inflated root is kept across onCreateView calls and detached from any old parent before being
 * returned, while loadWebView reloads the page on every call. Static viewCreated and pageLoaded
 * flags, shared by every instance, gate setUserVisibleHint: becoming visible sends a
 * "teacher_introduce" message through the application's binder, and becoming hidden after a load
 * sends the message from buildLeaveJson. onPause and onResume forward to the WebView, and
 * onDestroy resets both flags and destroys it.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherIntroduceFragment extends BaseFragment {
    private WebView webView;
    private LinearLayout rootLayout;
    /**
     * Static, so a value set by one instance is seen by all; reset to false in onDestroy.
     */
    public static boolean viewCreated;
    public static boolean pageLoaded;

    /**
     * member_id falls back to "0" when none is stored. A missing "teacher_detail" or "room_name"
     * extra makes put receive null, which removes that key instead of writing it.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "teacher_introduce");
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity()));
        object.put("url", getActivity().getIntent().getStringExtra("teacher_detail"));
        object.put("title", getActivity().getIntent().getStringExtra("room_name"));
        Log.v("TAG", "LiveRoomNoticeList=" + object.toString());
        return object.toString();
    }

    @SuppressLint("JavascriptInterface")
    public WebView loadWebView() {
        PayWapLink.allWebview(webView, context);
        webView.loadUrl(getActivity().getIntent().getStringExtra("teacher_detail"));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.addJavascriptInterface(TeacherIntroduceFragment.this, "wst");
        // Set as soon as loading starts, not when the page has finished.
        pageLoaded = true;
        return webView;
    }

    @Override
    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once per fragment instance; later calls reuse the same view tree and
        // WebView.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(
                    R.layout.fragment_teacher_introduce, container, false);
            viewCreated = true;
            webView = (WebView) rootLayout.findViewById(R.id.webView);
            loadData();
        }

        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        // A reused root can still be attached to its previous container, and returning a view that
        // already has a parent would make adding it fail.
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        // Runs on every onCreateView, so reusing the root still reloads the page.
        loadWebView();

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        pageLoaded = false;
        // resumeTimers acts on the timers of every WebView in the process, not only this one.
        webView.resumeTimers();
        webView.destroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is sent until some instance has created its view.
        if (!viewCreated) {

            return;
        }
        if (!isVisibleToUser) {
            if (isAdded()) {
                // The leave message needs pageLoaded; the enter message in the other branch does
                // not.
                if (pageLoaded) {
                    try {
                        if (context != null) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder
                                        .sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder
                                    .sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only ever set to true here; hiding the fragment does not reset it.
            userVisible = true;
        }
    }

}
