package com.elterex.brawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elterex.brawl.data_access.DBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The database helper is a static singleton; each test's application gets its own. */
    static GameApiServer freshApp() throws Exception {
        Field helper = DBAdapter.DatabaseHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        GameApiServer server = new GameApiServer(GameApiServer.PORT, Paths.get("stubs/server/gameapi/data"));
        server.start();
        return server;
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

    /** Logs in with the tag through LoginActivity and returns the activity it opens. */
    static <T extends Activity> T login(String tag, Class<T> opened) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.tag)).setText(tag);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(opened, next).setup().get();
    }
}
