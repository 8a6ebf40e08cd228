package com.norlemex.illdvm.baijiacaifu.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norlemex.illdvm.baijiacaifu.service.SocketService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app's Application under Robolectric (which picks a class of this name for the tests). Robolectric
 * hosts the app but binds no service by itself, so this plays Android's part for the one service the
 * Application binds: it creates SocketService and hands its binder to the app's connection. It also plays
 * the installer's part: the app's data folder /data/data/&lt;package&gt; (where the app keeps its stock list)
 * exists and holds nothing yet, as an install leaves it, at each start of the app.
 */
public class TestApplicationClass extends ApplicationClass {

    @Override
    public void onCreate() {
        Path data = Paths.get("/data/data", getPackageName());
        try (Stream<Path> left = Files.walk(Files.createDirectories(data))) {
            left.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(data)).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Intent intent = new Intent(this, SocketService.class);
        SocketService service = Robolectric.buildService(SocketService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, SocketService.class), service.onBind(intent));
        super.onCreate();
    }

    /**
     * Plays Android's part for a started service (robolectric.properties names this shadow): the start is
     * recorded as Robolectric records it, and then the service runs on the main thread (onCreate, then
     * onStartCommand with the intent), as Android runs it after the caller's current step.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class RunsStartedServices extends ShadowContextImpl {

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            ComponentName started = super.startService(service);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return started;
        }
    }
}
