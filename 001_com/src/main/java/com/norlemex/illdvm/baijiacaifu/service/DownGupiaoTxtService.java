/*
 * Keeps a stock list JSON file at /data/data/<package>/assets/gupiao.txt up to date. On a first
 * start, while update_date is still "0", it seeds that file from the bundled gupiao.txt asset and
 * records the asset's date. Every start then posts a CheckStockUpdate request carrying the stored
 * date. The reply either replaces the list outright or applies delete, add and edit arrays to the
 * local file, matched by SecurityID, and the result goes as message 7 to messageHandler, which
 * writes the file. update_date is then advanced, and a failed parse triggers one retry with a
 * fixed date.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 检查并更新本地股票列表文件的服务
 * </pre>
 */
public class DownGupiaoTxtService extends Service {

    /**
     * Set once the retry is issued, so a second failure in the same service instance sends no
     * further request.
     */
    boolean retried;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Built with no explicit Looper, so it uses the looper of the thread that constructs the
     * service. Message 7 writes the file there, and any other what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 7) {
                //更新
                Bundle bundle = msg.getData();
                String info = bundle.getString("info");
                writeStockFile(info, "7");
            }
        }
    };

    @Override
    public void onCreate() {
        // Preferences need an attached context, so they are loaded here rather than in field
        // initializers. Both use the "data" file that holds member_id and update_date.
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        if (intent == null) {
            stopSelf();
        } else {
            intent.getStringExtra("apk_url");

            // update_date stays at its "0" default until a date is saved, which marks the first
            // run.
            if("0".equals(preferences.getString("update_date", "0"))) {

                JSONObject toJsonObject = readAssetsStockFile();
                try {
                    // commit writes synchronously, so the request built below already sends the
                    // asset's date as last_update_date.
                    editor.putString("update_date", toJsonObject.getString("date")).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //存储刚读取出来的
                writeStockFile(toJsonObject.toString(), "0");
                //再去请求线上最新的
                requestStockUpdate(false);
            } else {
                requestStockUpdate(false);
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * zidong true sends the fixed fallback date instead of the stored one. The request is
     * asynchronous, and its reply arrives in MyStringCallbackCheckStockUpdate.
     */
    private void requestStockUpdate(Boolean zidong) {

        String json = null;
        try {
            json = buildCheckStockUpdateJson(zidong);
            System.out.println("CheckStockUpdate_request" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(json).build()
                .execute(new MyStringCallbackCheckStockUpdate());
    }

    /**
     * 从assets读取股票信息
     */
    private JSONObject readAssetsStockFile() {

        JSONObject responseJsonObject;

        AssetManager am = getAssets();
        // Any failure, such as a missing asset or text that is not a JSON object, is logged and
        // yields null.
        try (InputStream is = am.open("gupiao.txt")) {
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            String resultString = new String(buffer);
            responseJsonObject = new JSONObject(resultString);
            System.out.println("Assets_date==" + responseJsonObject.getString("date"));
        } catch (Exception e) {
            responseJsonObject = null;
            Log.e("tag", e.getMessage());
        }
        return responseJsonObject;
    }

    /**
     * 读取原始数据文件
     * @return
     */
    private JSONObject readStockListFile() {

        // Reads the file that writeStockFile produces and decodes it as UTF-8 to match the writer.
        // It returns null if the file is missing or is not a JSON object.
        JSONObject responseJsonObject;
        FileInputStream fin = null;

        try {
            String fileName = null;

                fileName = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";

            fin = new FileInputStream(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            String res = new String(buffer, "UTF-8");
            responseJsonObject = new JSONObject(res);
        } catch (Exception e) {
            responseJsonObject = null;
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseJsonObject;
    }

    /**
     * 包装检查股票列表更新JSON信息
     *
     * @throws JSONException
     */
    public String buildCheckStockUpdateJson(Boolean zidong) throws JSONException {

        // With zidong false and nothing stored yet, the date sent is "0", and member_id likewise
        // falls back to "0".
        JSONObject j = new JSONObject();
        j.put("action", "CheckStockUpdate");
        if(zidong){
            j.put("last_update_date", "20230101");
        } else {
            j.put("last_update_date", preferences.getString("update_date", "0"));
        }

        System.out.println("date++" + j.toString());
        j.put("member_id", preferences.getString("member_id", "0"));
        j.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.e("TAG", "915==getJSONObject_CheckStockUpdate=" + j.toString());
        return j.toString();
    }

    /**
     * 查找SecurityID相同的最后一项在列表中的下标，没有则返回-1
     *
     * @param object
     * @param stock_list
     * @return
     */
    public int indexOfSecurity(JSONObject object, JSONArray stock_list) {
        // Scans the whole list and keeps overwriting result, so duplicates give the last match:
        // for IDs [A, B, A] and object A the result is 2. If object itself lacks SecurityID, every
        // comparison throws, is printed, and -1 is returned.
        int result = -1;
        for (int i = 0; i < stock_list.length(); i++) {
            try {
                if (object.getString("SecurityID").equals(stock_list.getJSONObject(i).getString("SecurityID"))) {
                    result = i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 写入数据到本地文件
     * @param jsonstring 返回的json值
     * @param fileName 仅用于日志输出的标记
     *
     */
    public void writeStockFile(String jsonstring,String fileName){
        // The directory is created with a single mkdir under the package data directory.
        // FileOutputStream then truncates gupiao.txt, so each call replaces its whole contents.
        String fullPath;
            fullPath="/data/data/" + getApplicationContext().getPackageName() + "/assets";
        System.out.println("writeFileSdcard_fullPath="+fullPath+"|"+fileName);
        File file=new File(fullPath);
        if(!file.exists()){
            file.mkdir();
        }
        try{

            String path = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            FileOutputStream fos = new FileOutputStream(path);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            Writer os = new BufferedWriter(osw);
            os.write(jsonstring);
            os.close();


        }catch(Exception e){
            e.printStackTrace();
            System.out.println("writeFileSdcard_Exception="+e.getMessage());
        }
    }

    /**
     * Handles the CheckStockUpdate reply, and every path through onResponse ends in stopSelf.
     */
    public class MyStringCallbackCheckStockUpdate extends StringCallback {

        /**
         * A transport error is only logged: no retry is made and stopSelf is not called here.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "MyStringCallbackCheckStockUpdate onError=" + e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "MyStringCallbackCheckStockUpdate onResponse=" + response.toString());

            try {
                JSONObject j = new JSONObject(response);
                // A result other than "0" skips every update, including update_date.
                if ("0".equals(j.getString("result"))) {
                    JSONObject data = j.getJSONObject("data");
                    // getString requires all_stock_change, so if it is missing the exception goes
                    // to the catch below and the retry runs.
                    System.out.println("all_stock_change==" + data.getString("all_stock_change"));
                    // all_stock_change "1" treats need_push_arr as the complete new list. An empty
                    // array writes nothing, yet update_date is still advanced below.
                    if ("1".equals(data.optString("all_stock_change"))){
                        JSONArray stock_list = data.getJSONArray("need_push_arr");
                        if (stock_list.length() > 0){
                            JSONObject resultJsonObject = new JSONObject();
                            // This branch stores stock_list as a JSON array, while the delta
                            // branch stores its text. readStockListFile copes with both because
                            // getString turns an array value into its JSON text.
                            resultJsonObject.put("stock_list",stock_list);
                            resultJsonObject.put("date",data.getString("update_date"));
                            System.out.println("915==stock_list.length()_3==" + stock_list.length());
                            Message m = new Message();
                            m.what = 7;
                            Bundle bundle = new Bundle();
                            bundle.putString("info",resultJsonObject.toString());
                            m.setData(bundle );
                            messageHandler.sendMessage(m);
                        }
                    }else {
                        // If the local file cannot be read, the null result makes getString throw,
                        // which ends in the catch and its single retry.
                        JSONObject toJSONObject = readStockListFile();
                        JSONArray stock_list = new JSONArray(toJSONObject.getString("stock_list"));
                        System.out.println("915==stock_list.length()_1==" + stock_list.length());
                        JSONArray need_del_arr = data.getJSONArray("need_del_arr");
                        if (need_del_arr.length() > 0) {
                            for (int i = 0; i < need_del_arr.length(); i++) {
                                JSONObject object = need_del_arr.getJSONObject(i);
                                // With no match, indexOfSecurity returns -1, and JSONArray.remove
                                // returns null without touching the list, so unknown deletions are
                                // ignored. Each delete entry removes at most one duplicate.
                                stock_list.remove(indexOfSecurity(need_del_arr.getJSONObject(i), stock_list));

                            }
                        }
                        JSONArray need_push_arr = data.getJSONArray("need_push_arr");
                        if (need_push_arr.length() > 0) {
                            System.out.println("915==need_push_arr.length()==" + need_push_arr.length());
                            for (int i = 0; i < need_push_arr.length(); i++) {
                                int index = indexOfSecurity(need_push_arr.getJSONObject(i), stock_list);
                                // Only IDs not already present are appended. Deletes run first,
                                // then pushes, then edits: list [A, B], delete [B], push [B2 with
                                // ID B, C] and edit [A2 with ID A] give [A, B2, C] and then [A2,
                                // B2, C].
                                if (index == -1) {
                                    stock_list.put(need_push_arr.getJSONObject(i));
                                }
                            }
                        }

                        JSONArray need_edit_arr = data.getJSONArray("need_edit_arr");
                        if (need_edit_arr.length() > 0) {
                            System.out.println("915==need_edit_arr.length()==" + need_edit_arr.length());
                            for (int i = 0; i < need_edit_arr.length(); i++) {
                                int index = indexOfSecurity(need_edit_arr.getJSONObject(i), stock_list);
                                // An edit replaces the entry at the matched index in place;
                                // an edit with no match is skipped.
                                if (index != -1) {
                                    stock_list.put(index, need_edit_arr.getJSONObject(i));
                                }
                            }
                        }
                        JSONObject resultJsonObject = new JSONObject();
                        resultJsonObject.put("stock_list",stock_list.toString());
                        resultJsonObject.put("date",data.getString("update_date"));
                        System.out.println("915==stock_list.length()_2==" + stock_list.length());
                        Message m = new Message();
                        m.what = 7;
                        Bundle bundle = new Bundle();
                        bundle.putString("info",resultJsonObject.toString());
                        m.setData(bundle );
                        messageHandler.sendMessage(m);
                    }

                    // Saved after the message is queued, in both branches, so the next start asks
                    // only for changes since this date.
                    editor.putString("update_date",data.getString("update_date")).commit();
                    System.out.println("date==" + data.getString("update_date")+ "|mSharedPreferences="+preferences.getString("update_date", "0"));

                    // data1 is required: getString throws when it is absent, after update_date has
                    // already been saved, and the catch then runs the retry.
                    if ("1".equals(j.getString("data1"))){
                        Log.e("TAG", "915AAA==" + j.getString("data2"));
                        JSONArray mingancic_jsonarray = new JSONArray(j.getString("data2"));
                        // optString(1) takes the second element of the data2 array, or "" if the
                        // array has fewer than two.
                        Log.e("TAG", "994=" + mingancic_jsonarray.optString(1));
                        editor.putString("MINGANCI_DATE1",mingancic_jsonarray.optString(1)).commit();
                        if (!"".equals(j.getString("data2")))
                            editor.putString("MIN_GAN_CI", j.getString("data2")).commit();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("915==onError=="+e.getMessage());
                //第一次尝试更新失败，从固定日期重新请求一次
                if(!retried){
                    requestStockUpdate(true);
                    retried = true;
                }
            }finally {
                // Runs after every reply, including one that has just issued the retry.
                stopSelf();
            }
        }
    }
}
