/*
 * Builds a POST request to the HttpServer value followed by the HttpInlet value, sending each
 * field declared in the concrete subclass as a form-encoded parameter. Only fields of getClass()
 * are read, so fields of an intermediate superclass are not sent.
 */
package com.fenrilio.helper.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.sign.Sign;

import java.lang.reflect.Field;

@Sign("04af2ad517f2593c9389e8c93df937a1")
public abstract class AsyPost<T> extends Asy<T> {

    public AsyPost(AsyCallBack<T> listener) {
        super(listener);
    }

    @Override
    Request request() throws Exception {
        String httpPath = "";
        Class ayncClass = getClass();

        HttpInlet inlet = (HttpInlet) ayncClass.getAnnotation(HttpInlet.class);
        HttpServer server = (HttpServer) ayncClass.getAnnotation(HttpServer.class);

        httpPath = (server == null ? "" :server.value())+(inlet == null ? "" : inlet.value());

        Http.getInstance().log("AsyPost", httpPath);

        FormEncodingBuilder builder = new FormEncodingBuilder();

        // Every declared field becomes a form parameter
        Field[] fields = ayncClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.isSynthetic()) continue; // an inner class's this$0 is no parameter
                field.setAccessible(true);
                // Field values must be Strings: any other type throws ClassCastException, which
                // this catch does not handle, so request() throws and Http reports onFail.
                builder.add(field.getName(), (String)field.get(this));
                Http.getInstance().log("AsyPost", field.getName() + "=" + (String)field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        RequestBody body = builder.build();
        // The body carries no Content-Encoding header, so the gzip interceptor compresses it when
        // enabled.
        return new Request.Builder().url(httpPath).post(body).build();
    }
}
