package com.norlemex.illdvm.baijiacaifu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server (stubs/) with the app's key and iv for one test, and waits for answers. */
public class StandInServerRule extends ExternalResource {

    /** The answers of a member who has paid for nothing, for the actions a test does not answer itself. */
    public static final Path SAMPLE_ANSWERS = Paths.get("001_com/src/main/sample-answers");

    public StubServer server;
    private final Path answers;

    public StandInServerRule() {
        this(null);
    }

    public StandInServerRule(Path answers) {
        this.answers = answers;
    }

    @Override
    protected void before() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        server = answers == null ? new StubServer(context.getString(R.string.key), context.getString(R.string.iv))
                : new StubServer(context.getString(R.string.key), context.getString(R.string.iv), answers);
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), at most 30 s (a slow machine). */
    public void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 30 s");
    }
}
