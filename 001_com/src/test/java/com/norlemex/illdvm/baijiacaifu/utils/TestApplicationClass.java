package com.norlemex.illdvm.baijiacaifu.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.norlemex.illdvm.baijiacaifu.service.SocketService;

import org.robolectric.Robolectric;

/**
 * The app's Application under Robolectric (which picks a class of this name for the tests). Robolectric
 * hosts the app but binds no service by itself, so this plays Android's part for the one service the
 * Application binds: it creates SocketService and hands its binder to the app's connection.
 */
public class TestApplicationClass extends ApplicationClass {

    @Override
    public void onCreate() {
        Intent intent = new Intent(this, SocketService.class);
        SocketService service = Robolectric.buildService(SocketService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, SocketService.class), service.onBind(intent));
        super.onCreate();
    }
}
