/*
 * Base of request objects: execute passes the object to the Http singleton, which calls request()
 * off the main thread and then parser(Response). That method reads the body as text, logs it and
 * hands a JSONObject to parser(JSONObject), whose result goes to the callback.
 */
package com.fenrilio.helper.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenrilio.helper.sign.SignHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

abstract class Asy<T> {

    private AsyCallBack<T> asyCallBack;
    public Asy(AsyCallBack<T> listener) {
        asyCallBack = listener;
    }

    public AsyCallBack<T> getAsyCallBack(){
    	return asyCallBack;
    }
    
    public void execute(Context context) {
        execute(context, true);
    }
    
    public void execute(Context context, boolean isShow) {
    	execute(context, isShow, null);
	}

    /**
     * A non-null callback given here is used instead of the one passed to the constructor.
     */
    public void execute(Context context, boolean isShow, AsyCallBack asyCallBack) {
		if (SignHelper.sign(context, this)) {
			Http.getInstance().call(context, this, isShow, asyCallBack);
		}
	}

    protected T parser(Response response) {
        try {
            String json = response.body().string();
            Http.getInstance().log("AsyResponse", json);
            T bean = parser(new JSONObject(json));
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected T parser(JSONObject jsonObject) {
        return null;
    }

    abstract Request request() throws Exception;

    protected String encode(String data){
    	try {
			return URLEncoder.encode(data, "utf-8");
		} catch (Exception e) {
			return "";
		}
    }
}
