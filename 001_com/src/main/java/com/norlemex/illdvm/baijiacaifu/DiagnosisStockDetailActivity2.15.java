package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener,SendDajiashuoFragmentDialog.DialogListener {

    Context context;
    public MyLoading loadingDialog;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public Bundle extras;
    TextView titleText;
    private MyScrollView scrollView;
    ImageButton backButton;
    ImageButton pushButton;
    RelativeLayout headerLayout2;
    ImageView arrowImage;
    TextView numberText;
    private TextureView textureView;
    TextView dateText;
    LinearLayout dajiashuoStatusLayout;
    public String cachedData = "";

    public class MyStringCallback_ViewSignal  extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                System.out.println("top=" + s);
                JSONObject jsonObj = new JSONObject(s);
                String result = jsonObj.getString("result");
                if ("0".equals(result)) {
                    // The data field is itself a JSON string, so it is parsed a second time.
                    JSONObject dataObj = new JSONObject(jsonObj.getString("data"));
                    cachedData = dataObj.getString("cover");
                    prefsEditor.putString("cover", dataObj.getString("cover")).commit();
                    prefsEditor.putString("view_sum", dataObj.getString("view_sum")).commit();
                    prefsEditor.putString("surplus_num", dataObj.getString("surplus_num")).commit();
                    prefsEditor.putString("is_view", dataObj.getString("is_view")).commit();
                    saveCharacteristicIndexes();
                    // A missing RedBagFragmentDialog key counts as true, so the dialog is offered
                    // by default.
                    if(prefs.getBoolean("RedBagFragmentDialog",true)) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable(){
                            public void run() {
                                try {
                                    System.out.println("isRed=" + prefs.getBoolean("isRed", false));
                                    // Once isRed is true the red bag dialog is never shown again.
                                    if (!prefs.getBoolean("isRed", false)) {
                                        RedBagFragmentDialog dialog = RedBagFragmentDialog.y(dataObj.getString("view_sum"));
                                        dialog.setCancelable(false);
                                        dialog.show(getSupportFragmentManager(), "PushSwitch");
                                    }
                                }catch(JSONException e){
        			                e.printStackTrace();
        			            }
                            }
                        };
                        // A zero delay still defers the dialog to a later pass of the main loop,
                        // so the finally block dismisses the loading dialog before it appears.
                        handler.postDelayed(runnable,0);
                    }
                }else if ("2".equals(result)) {
                    MyToast.a(context, 0, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                    loadingDialog.dismiss();
                }else if ("5".equals(result)) {
                    // Result 5 resets the stored member to id "0" with empty profile fields and
                    // isLogin 0, then opens the login screen and exits the app.
                    prefsEditor.putString("member_id", "0").commit();
                    prefsEditor.putString("member_img", "").commit();
                    prefsEditor.putString("member_nick", "").commit();
                    prefsEditor.putString("member_account", "").commit();
                    prefsEditor.putString("greeting_word", "").commit();
                    prefsEditor.putInt("isLogin", 0).commit();
                    Intent i5 = new Intent(context, MainLoginActivity.class);
                    i5.putExtra("show_pop", "0");
                    startActivity(i5);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("top=" + ex.getMessage());
		    } finally {
		        loadingDialog.dismiss();
            }
        }
    }

    /**
     * The activity field must be set before execute(), because onPreExecute dereferences it at
     * once.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        String screenshotTempPath;
        DiagnosisStockDetailActivity2 activity;
        @Override
        protected void onPreExecute() {
            this.activity.loadingDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            Bitmap longbitmap = CaptureUtils.shotScrollView(this.activity.context, this.activity.scrollView,0);
            // If the capture returns null, screenshotTempPath stays null and is passed on as the
            // path extra.
            if(longbitmap != null) {
                try {
                    // FileOutputStream does not create parent directories, so the screenshot
                    // directory under the app's data folder must already exist or the write fails
                    // silently.
                    String path = "/data/data/" + this.activity.getApplicationContext().getPackageName()+ "/screenshot";
                    // Each run overwrites the same screenshot.png.
                    screenshotTempPath = path + File.separator + "screenshot.png";
                    //构建文件
                    File file = new File(screenshotTempPath);
                    // 保存文件
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    longbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
            // onPostExecute does not read this result.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            this.activity.loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            this.activity.textureView.setVisibility(View.VISIBLE);
            // These extras, the same Bundle the activity holds, tell ScreenShotLong_Activity where
            // the image is and that it is portrait.
            this.activity.extras.putString("click", "1");
            this.activity.extras.putString("path", screenshotTempPath);
            this.activity.extras.putString("orientation", "portrait");
            Intent i = new Intent(this.activity.context, ScreenShotLong_Activity.class);
            if (this.activity.extras != null) {
                i.putExtras(this.activity.extras);
            }
            this.activity.startActivity(i);
            // Passing 0 for both animations makes the switch instant.
            this.activity.overridePendingTransition(0, 0);
            if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
        }
        //onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {
        }
    }

    public class MyStringCallbackTop extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int i) {
        }
    }

}
