/*
 * Polls the server for a stock diagnosis list about every six seconds for as long as the service
 * lives, and rebroadcasts successful replies. onCreate sets the static prefs and then starts
 * pollThread. Each loop builds a JSON request holding the member id, AES-encrypts it with the
 * resource key and iv, and posts it as the form field "para". The reply is decrypted the same way,
 * and when result is "0" the whole object is sent as a broadcast. onDestroy sets stopRequested,
 * which the loop checks before each cycle.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhenGuListService extends Service {

    /**
     * volatile lets the poll thread see the write made in onDestroy. Because the flag is only
     * checked between cycles, stopping can lag by up to one sleep, about 6 s.
     */
    public volatile boolean stopRequested = false;

    /**
     * Static, so it is shared by every instance; it is assigned in onCreate before the thread
     * starts.
     */
    public static SharedPreferences prefs;

    /**
     * Each service instance owns one Thread object, and a Thread can be started only once. The
     * sleep sets the spacing between sends.
     */
    public Thread pollThread = new Thread() {
        @Override
        public void run() {
            while (!stopRequested) {
                System.out.println("ZhenGuListService---------------" + "start");
                requestStockIndex();
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //请求诊股列表数据
    private void requestStockIndex() {
        String json = null;
        try {
            json = buildStockIndexRequest();
            System.out.println("ZhenGuListService_request+++" + json);
            // The body is the literal "para=" followed by the ciphertext, sent with the
            // form-encoded media type.
            json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }

    //诊股列表请求参数
    public String buildStockIndexRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "diagnosisStockIndex");
        // Defaults to an empty string here, unlike the "0" default used for the same key in
        // SocketService.
        object.put("member_id", prefs.getString("member_id", ""));
        return object.toString();
    }

    /**
     * Decrypts the reply with the same key and iv before parsing. Results other than "0", and any
     * decrypt or parse error, produce no broadcast.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("ZhenGuListService_response+++" + response);
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    Intent intent = new Intent(Constants.diagnosisStockPollingListAction);
                    // Receivers get the full reply object, re-serialized, under "data_json".
                    intent.putExtra("data_json", object.toString());
                    sendBroadcast(intent);
                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //启动轮询线程
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        pollThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ZhenGuListService---------------" + "end");
        // The thread is not interrupted, so a cycle already in progress finishes first.
        stopRequested = true;
        stopSelf();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
