package com.fenrilio.helper.http;

import com.squareup.okhttp.Request;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.sign.Sign;

import java.lang.reflect.Field;

@Sign("04af2ad517f2593c9389e8c93df937a1")
public abstract class AsyGet<T> extends Asy<T> {

    public AsyGet(AsyCallBack<T> listener) {
        super(listener);
    }

    @Override
    public Request request() {
        String httpPath = "";
        String parameter = "";
        Class ayncClass = getClass();

        HttpInlet inlet = (HttpInlet) ayncClass.getAnnotation(HttpInlet.class);
        HttpServer server = (HttpServer) ayncClass.getAnnotation(HttpServer.class);

        httpPath = (server == null ? "" :server.value())+(inlet == null ? "" : inlet.value());

        // Every declared field becomes a query parameter
        Field[] fields = ayncClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.isSynthetic()) continue; // an inner class's this$0 is no parameter
                field.setAccessible(true);
                parameter = parameter + field.getName() + "=" +field.get(this) + "&";
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The assignment inside this log call strips the trailing "&" and also updates the
        // parameter used on the next line, so it must stay.
        Http.getInstance().log("AsyGet", httpPath + "?" + (parameter = parameter.length()==0 ? "" :parameter.substring(0, parameter.length() - 1)));
        // Without caching the header is "no-cache"; with isCache overridden it is "max-stale=600"
        // unless maxStale is also overridden.
        return new Request.Builder().header("Cache-Control", isCache() ? "max-stale="+maxStale() : "no-cache").url(httpPath + "?" +parameter).build();
    }

	public boolean isCache(){
		return false;
	}
	
	public int maxStale(){
		return 60*10;
	}
}
