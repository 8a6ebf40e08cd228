/*
 * Keeps one WebSocket connection for the app while clients are bound, and turns the server's
 * pushed text messages into local actions. Clients call connect, sendMessage and disconnect
 * through the binder, and each of these reads or replaces the shared socketWorker field. Each
 * incoming frame is passed from the socket's thread through messageHandler to the thread that
 * built the service. There it is matched by keyword: it answers "ping", asks for authority over
 * HTTP, forces a logout, or stores live-room fields and signals one of two bus channels. The
 * "data" preferences and their editor are made in onCreate, and the handler, the close and error
 * callbacks, logout and the HTTP reply all write through them.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.MainLoginActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketService extends Service {

    /**
     * The same binder is returned to every client, so all clients share one socketWorker.
     */
    private MyBinder binder = new MyBinder();

    /**
     * Null whenever no connection exists, and replaced on each connect.
     */
    public WebSocketWorker socketWorker = null;//webSocket服务

    /**
     * Holds the last outgoing text, whether it was written by sendMessage or by a ping reply.
     */
    String pendingMessage;//待發送给服务器的消息

    boolean started = false;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Gson gson;
    public MyLoading loadingDialog;

    /**
     * Both the reader and the editor point at the "data" file, so the flags and live-room fields
     * written later can be read back through prefs.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        loadingDialog = MyLoading.create(this);
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        gson = new Gson();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Android calls this once every client has unbound, so the socket is closed and dropped at
     * that point, even if the service stays alive.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("MediaPlayerBService", "onUnbind");
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
        return super.onUnbind(intent);
    }

    // 服务销毁的时候调用
    @Override
    public void onDestroy() {
        Log.d("MediaPlayerBService", "onDestroy");
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        Log.d("MediaPlayerBService", "stopService");
        return super.stopService(name);
    }

    public class MyBinder extends Binder {

        // 连接函数
        public void connect() {
            try {
                URI uri = new URI(getResources().getString(R.string.socket_new_url4));
                WebSocketWorker lastSocketWorker = socketWorker;
                if (lastSocketWorker != null) {
                    lastSocketWorker.close();
                }
                socketWorker = new WebSocketWorker(uri);
                try {
                    socketWorker.connectBlocking();// 建立连接
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                System.out.println("socket_all_Exception="+e);
                // A bad address in the resource string means no usable worker, so the field is
                // cleared.
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
            }
        }

        // 发送消息
        public void sendMessage(String msg) {
            // The text is stored before any check. With no network a toast is shown, and with no
            // open socket the message is dropped without notice.
            pendingMessage = msg;
            System.out.println("socket_all_request="+pendingMessage);
            if (NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
                if (socketWorker != null && socketWorker.getConnection().isOpen()) {
                    socketWorker.send(pendingMessage);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.NoNet,Toast.LENGTH_SHORT).show();
            }
        }

        public void disconnect() {
            if (socketWorker != null) {
                socketWorker.close();
                socketWorker = null;
            }
        }
    }

    public interface OnPreparedListener1 {

    }

    public interface OnCompletionListener1 {

    }

    private OnCompletionListener1 completionListener = null;


    private OnPreparedListener1 preparedListener = null;

    /**
     * socket处理类
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // 链接打开事件
            System.out.println("WebSocketTopWorker_onOpen");
        }

        @Override
        public void onMessage(String message) {
            // 消息返回事件
            Log.v("TAG","走总socket");
            // The "info" key is the one handleMessage reads back.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message m = new Message();
            m.setData(bundle);
            messageHandler.sendMessage(m);    //向Handler发送消息
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // 连接关闭事件
            System.out.println("WebSocketTopWorker_close");
            // commit writes synchronously. This flag, and the error flag below, are only ever set
            // to 1 in this service and never cleared here.
            prefsEditor.putInt("tag_ws_close",1).commit();
        }

        @Override
        public void onError(Exception ex) {
            // 链接错误事件
            System.out.println("WebSocketTopWorker_onError");
            prefsEditor.putInt("tag_ws_error",1).commit();
        }
    }

    /**
     * Every test is a substring match, not an exact one, so one frame can fire several branches.
     * For example, a message containing both "ping" and "ForcedLogout" sends a ping reply and then
     * logs out.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.getData().getString("info");
            System.out.println("socket_all_response==:"+response);
            if(response.contains("ping")){
                pendingMessage="ping";
                System.out.println("socket_all_request="+pendingMessage);
                if (socketWorker != null && socketWorker.getReadyState().equals(ReadyState.OPEN)) {
                    socketWorker.send(pendingMessage);
                }
            }
            if(response.contains("RefreshAuthority")){
                requestAuthority();
            }
            if(response.contains("ForcedLogout")){
                logout();
            }
            // If "extra" or its "data" object is missing, getJSONObject throws. The keys already
            // committed stay saved, and no bus signal is sent.
            if(response.contains("RefreshLiveroom")){
                String room_id="0";
                String extra="";
                try {
                    JSONObject json = new JSONObject(response);
                    // optString returns "" when room_id is absent, and that takes the else branch.
                    // For example, {"extra":{"room_id":"0","data":{...}}} signals
                    // LiveFragment2022_play, while room "5" or a missing id signals the chat-room
                    // channel.
                    room_id=json.getJSONObject("extra").optString("room_id");
                    System.out.println("room_id==="+room_id);
                    prefsEditor.putString("SOCKET_SERVICE_ROOM_ID",room_id).commit();
                    // This stores the whole "extra" object as JSON text, not just one field.
                    extra=json.optString("extra");
                    prefsEditor.putString("SOCKET_SERVICE_EXTRA",extra).commit();
                    String status=json.getJSONObject("extra").getJSONObject("data").optString("status");
                    prefsEditor.putString("SOCKET_SERVICE_STATUS",status).commit();
                    String stream=json.getJSONObject("extra").getJSONObject("data").optString("stream");
                    prefsEditor.putString("SOCKET_SERVICE_STREAM",stream).commit();
                    if("0".equals(room_id)){
                        LiveDataBus.get().with("LiveFragment2022_play").setValue(false);
                    }else{
                        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play").setValue(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取权限参数
     */
    public String buildAuthorityRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getAuthorityByMember");
        object.put("member_id", prefs.getString("member_id","0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return object.toString();
    }

    /**
     * 获取权限
     */
    public void requestAuthority() {
        String json = null;
        try {
            json = buildAuthorityRequest();
            System.out.println("StartActivity_request22"+json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * 强制退出登录
     */
    public void logout() {
        LiveUtils.remove(getApplicationContext());
        // The phone is copied, with its spaces removed, into LAST_PHONE before member_phone is
        // cleared, so it must stay ahead of the clearing lines.
        prefsEditor.putString("LAST_PHONE", prefs.getString("member_phone", "").replace(" ", "")).commit();
        prefsEditor.putString("member_id", "0").commit();
        prefsEditor.putString("member_img", "").commit();
        prefsEditor.putString("member_nick", "").commit();
        prefsEditor.putString("member_account", "").commit();
        prefsEditor.putString("greeting_word", "").commit();
        prefsEditor.putString("member_phone", null).commit();
        prefsEditor.putInt("isLogin", 0).commit();
        prefsEditor.putBoolean("SXDS_SHOW", false).commit();
        Intent intent2 = new Intent(this, MainLoginActivity.class);
        intent2.putExtra("show_pop","0");
        // FLAG_ACTIVITY_NEW_TASK is needed because a service context has no activity task of its
        // own.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);
        // The zero delay posts the close-all step to a later pass of the message loop, after
        // startActivity has been issued and this handler call has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭所有已打开的界面
                ApplicationClass.getInstance().exit_activityList();
            }
        }, 0);
    }

    /**
     * Error replies are ignored. getString returns the text of "data" whether it arrived as a
     * nested object or as a JSON string, and that text is then parsed again into an object.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }
        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("StartActivity_responseWWW" + response);
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    JSONObject dataObj = new JSONObject(object.getString("data"));
                    MyUtils.judgeAuthorityByMember(dataObj, prefsEditor, prefs,gson);
                } else if ("2"
                        .equals(result)) {

                }
            } catch (Exception e) {

            }
        }
    }
}
