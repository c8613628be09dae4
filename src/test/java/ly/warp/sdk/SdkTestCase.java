/*
 * Gives each test a fresh SDK and server, plus a way to wait for the SDK's asynchronous callbacks.
 * Tests make SDK calls with a Result receiver, then call get or failure. These pump the main
 * looper through await until a callback has fired, and fail after ten seconds. eventNames reduces
 * the recorded EventBus events to the names of those that carry a getDynatraceEvent payload.
 */
package ly.warp.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.utils.managers.WarplyEventBusManager;
import ly.warp.sdk.utils.managers.WarplyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * Starts the stand-in with the test's data, points the host's settings at it and starts the SDK;
 * keeps what the SDK posts on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected StandInServer server;
    protected Application app;
    /**
     * Synchronized because EventBus delivers on the posting thread, which can differ from the test
     * thread; iterate it only inside synchronized (events).
     */
    protected final List<WarplyEventBusManager> events = Collections.synchronizedList(new ArrayList<>());

    /** The stand-in's data; its "app" is "app-1". */
    protected abstract String seed();

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer(new JSONObject(seed()));
        app = RuntimeEnvironment.getApplication();
        Bundle settings = new Bundle();
        // start returns the server's base URL, which becomes the SDK's base URL setting.
        settings.putString(Warply.META_BASE_URL, server.start());
        settings.putString(Warply.META_APP_UUID, "app-1");
        // The settings go into the app's meta-data, where init reads them, so this must come
        // before init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = settings;
        Warply.getInitializer(app).init();
        // Registering after init means anything posted during init is not recorded, since the
        // subscriber is not sticky.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopStandIn() {
        // Unregistering keeps the default EventBus from calling this finished test instance during
        // later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(WarplyEventBusManager event) {
        events.add(event);
    }

    protected List<String> eventNames() {
        List<String> names = new ArrayList<>();
        synchronized (events) {
            for (WarplyEventBusManager event : events) {
                if (event.getDynatraceEvent() != null) names.add(event.getDynatraceEvent().getEventName());
            }
        }
        return names;
    }

    /** Runs the main looper's tasks until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // A ten-second wall-clock limit for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs queued main-looper tasks, delayed ones included, so callbacks posted to the
            // main thread fire here; the 5 ms sleep gives network threads time to answer.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    protected void login(String username) {
        Result<JSONObject> result = new Result<>();
        // The username is pasted into the JSON unescaped, so it must contain no quote; every seed
        // gives its users the password pw.
        WarplyManager.login(json("{\"username\":\"" + username + "\",\"password\":\"pw\"}"), result);
        // Blocks until login answers and fails the test if login reported an error.
        result.get();
    }

    /** A receiver that keeps what it got, and whether it got it on the main looper. */
    public static class Result<T> implements CallbackReceiver<T> {

        /**
         * Written by whichever thread runs the callback and read by the test thread, hence
         * volatile.
         */
        public volatile T value;
        public volatile Integer error;
        public volatile boolean onMain;

        @Override
        public void onSuccess(T result) {
            // onMain is written before value or error, so once await sees either one, onMain
            // already holds the matching thread check.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            value = result;
        }

        @Override
        public void onFailure(int errorCode) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = errorCode;
        }

        public T get() {
            // Returns as soon as either field is set; a set error fails the assertion, with its
            // code in the message.
            await(() -> value != null || error != null);
            assertNull("failed with " + error, error);
            return value;
        }

        public int failure() {
            await(() -> value != null || error != null);
            // The assertion ensures error is non-null before it is unboxed to int.
            assertNotNull("succeeded", error);
            return error;
        }
    }
}
