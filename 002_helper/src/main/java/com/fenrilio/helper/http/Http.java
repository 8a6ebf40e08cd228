/*
 * Single shared OkHttpClient that runs Asy requests: call builds and executes the request in an
 * AsyncTask's background step, then reports onStart, onSuccess or onFail, and onEnd on the main
 * thread. While a request runs, an optional loading dialog made by the registered factory is
 * shown; one dialog and its Context are held across calls, so overlapping requests share it. Gzip
 * request compression, a response cache and logging are switched on through setters.
 */
package com.fenrilio.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class Http extends OkHttpClient{

	private OnStartEndCreateDialog onStartEndCreateDialog;
	private Dialog loadDialog;
	private Context context;
	private boolean isLog;

    /**
     * The holder class is only initialised on first access, so the instance is created lazily and
     * once.
     */
    public static Http getInstance() {
        return HttpHolder.INSTANCE;
    }

    private Http() {}

    private static class HttpHolder {
        private static final Http INSTANCE = new Http();
    }

    public void setCache(String cacheDirectory, int cacheSize){
        // cacheSize is in bytes; AsyGet's max-stale header can only serve stored responses once a
        // cache is set.
        setCache(new Cache(new File(cacheDirectory), cacheSize));
    }

    void call(final Context context, final Asy asy, final boolean isShow, AsyCallBack callBack) {
    	// An explicit callback replaces the one stored in the Asy.
    	final AsyCallBack taskAsyCallBack = callBack == null ? asy.getAsyCallBack() : callBack;
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
            	// Errors from the dialog or onStart are caught so the request still runs.
            	try {
            		if(isShow){
                        Http.this.show(context);
                    }
                    taskAsyCallBack.onStart();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    Response response = Http.this.newCall(asy.request()).execute();
                    // A non-2xx response is closed to free its connection and reported as failure.
                    if(!response.isSuccessful()){
                        response.body().close();
                        return null;
                    }
                    return asy.parser(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Null covers an HTTP error, any exception and a parser returning null.
                if(result == null){
                    try {
						taskAsyCallBack.onFail();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }else{
                    try {
						taskAsyCallBack.onSuccess(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }

                try {
                	taskAsyCallBack.onEnd();
                	// The dialog is dismissed after onEnd, and only when this call asked for it to
                	// be shown.
                	if(isShow){
                    	Http.this.dismiss();
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }.execute();
    }

    public void show(Context context){
    	// The current dialog is hidden first; it is reused when the Context matches, otherwise the
    	// factory makes a new one, and with no factory nothing is shown.
    	dismiss();
    	try {
			if(loadDialog != null && this.context == context){
				loadDialog.show();
			}else if(onStartEndCreateDialog != null){
				this.context = context;
				loadDialog = onStartEndCreateDialog.onCreate(context);
				loadDialog.show();
			}
		} catch (Exception e) {
		}
    }
    
    public void dismiss(){
		try {
			if(loadDialog != null){
	    		loadDialog.dismiss();
			}
		} catch (Exception e) {
		}
    }

    /**
     * One shared instance lets remove find the interceptor that add registered.
     */
    private GzipRequestInterceptor gzipRequestInterceptor = new GzipRequestInterceptor();
    public void isGZIP(boolean isGZIP) {
    	if(isGZIP){
    		networkInterceptors().add(gzipRequestInterceptor);
    	}else{
    		networkInterceptors().remove(gzipRequestInterceptor);
    	}
    }

    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests without a body, such as GET, or already encoded pass through unchanged.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }
        
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override public MediaType contentType() {
                    return body.contentType();
                }

                @Override public long contentLength() {
                    return -1; // We don't know the compressed length in advance!
                }

                @Override public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing writes the gzip trailer; without it the body would be incomplete.
                    gzipSink.close();
                }
            };
        }
    }
    
	public void log(String TAG, String json){
		// Logging is off until setIsLog(true), since the field defaults to false.
		if (isLog) {
			Log.e(TAG, json);
		}
	}

	public void setIsLog(boolean isLog) {
		this.isLog = isLog;
	}

	public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreate) {
		this.onStartEndCreateDialog = onStartEndCreate;
	}
	
	/**
	 * Creates the loading {@link Dialog} shown while a request runs.
	 */
	public interface OnStartEndCreateDialog{
		Dialog onCreate(Context context);
	}
}
