/*
 * A started-only service that, for each start with an intent, spawns a thread asking Glide to load
 * the URL from the apk_url extra as a bitmap into an anonymous Target. The bitmap is never kept:
 * onResourceReady and onLoadFailed only log and call stopSelf, and the other Target callbacks are
 * empty. A null intent stops the service at once.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class DownAdvertisementService extends Service {

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        // The default return value below is START_STICKY, so after the process is killed the
        // system may restart the service with a null intent, and that case just stops it.
        if (intent == null) {
            stopSelf();
        } else {
            // Captured as final for the anonymous thread. A missing extra gives null, which is
            // passed to Glide as the model.
            final String apkUrl = intent.getStringExtra("apk_url");
            //网络操作耗时
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Any exception thrown while building or submitting the Glide request is
                    // printed here, and stopSelf is not called on that path.
                    try {
                        Glide.with(DownAdvertisementService.this.getApplicationContext()).asBitmap().load(apkUrl).into(new Target<Bitmap>() {
                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                System.out.println("onResourceReady_stopSelf");
                                stopSelf();
                            }

                            @Override
                            public void setRequest(@Nullable Request request) {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                System.out.println("onLoadFailed_stopSelf");
                                stopSelf();
                            }

                            @Override
                            public void onDestroy() {

                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
