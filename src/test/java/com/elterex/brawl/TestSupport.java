package com.elterex.brawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elterex.brawl.data_access.DBAdapter;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import gameapi.GameApiServer;

/**
 * Shared steps of the tests: the API stand-in, a fresh database per test, waiting for the
 * app's background work, and a login through LoginActivity.
 */
final class TestSupport {

    private TestSupport() {
    }

    static GameApiServer server;
    static ActivityController<? extends Activity> opened;

    /** Around each test: starts the API stand-in with a fresh database (the helpers are static,
     *  and each test's application needs its own); afterwards closes the screen that login
     *  opened, as back does, and stops the stand-in. */
    static TestRule runningApp() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                Field helper = DBAdapter.DatabaseHelper.class.getDeclaredField("sInstance");
                helper.setAccessible(true);
                helper.set(null, null);
                Field loginHelper = DBAdapter.class.getDeclaredField("DBHelper");
                loginHelper.setAccessible(true);
                loginHelper.set(null, null);
                server = new GameApiServer(GameApiServer.PORT, Paths.get("stubs/server/gameapi/data"));
                server.start();
            }

            @Override
            protected void after() {
                closeOpened();
                server.stop();
            }
        };
    }

    private static void closeOpened() {
        if (opened != null && !opened.get().isDestroyed()) opened.pause().stop().destroy();
        opened = null;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        fail("timed out waiting");
        return null;
    }

    static Intent awaitStarted() throws Exception {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Logs in with the tag through LoginActivity and returns the activity it opens, after
     *  closing the one an earlier login opened. */
    static <T extends Activity> T login(String tag, Class<T> screen) throws Exception {
        closeOpened();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.tag)).setText(tag);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        opened = controller;
        return controller.get();
    }
}
