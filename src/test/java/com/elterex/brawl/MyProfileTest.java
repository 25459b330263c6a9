/*
 * Robolectric tests of MainActivity's profile tab, reached by logging in with a player tag through
 * TestSupport. Each test gets a reset database and GameApiServer serving the player JSON files, so
 * the profile fills in asynchronously and each check first waits for the name field. The tests
 * cover both pager pages, the fallbacks for a missing club or avatar, and the app surviving
 * recreation or destruction while a load is pending.
 */
package com.elterex.brawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Before each test it clears the static database helpers and starts GameApiServer on its fixed
     * port; afterwards it destroys the screen that login opened and stops the server, so each test
     * starts from an empty database.
     */
    @Rule
    public final TestRule app = TestSupport.runningApp();

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The name view stays empty until the player's data arrives, so await runs the main looper and
     * polls it, failing after 200 tries 50 ms apart.
     */
    static MainActivity profileOf(String tag) throws Exception {
        MainActivity main = TestSupport.login(tag, MainActivity.class);
        TestSupport.await(() -> text(main, R.id.name).length() > 0);
        return main;
    }

    @Test
    public void profileTabShowsStoredPlayerOnBothPages() throws Exception {
        MainActivity main = profileOf("#PLAYER01");
        assertEquals("Alice", text(main, R.id.name));
        assertEquals("#PLAYER01", text(main, R.id.tag_player));
        assertEquals("Stand-in Club", text(main, R.id.club));
        assertEquals("5230", text(main, R.id.trophies));
        assertEquals("5410", text(main, R.id.highestTrophies));
        assertEquals("620", text(main, R.id.highestPowerPlayPoints));
        assertEquals("72", text(main, R.id.expLevel));
        assertEquals("1840", text(main, R.id.t3vs3Victories));
        assertEquals("215", text(main, R.id.soloVictories));
        assertEquals("330", text(main, R.id.duoVictories));

        // The tab bar's first child holds one view per tab, so index 1 is the second tab, My
        // progress.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs_profile)).getChildAt(0);
        assertEquals(main.getString(R.string.my_progress), ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // A condition that is already true makes await idle the main looper once, which lets the
        // click's page change run before the checks.
        TestSupport.await(() -> true);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager_profile)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        assertEquals("6 / 10", text(main, R.id.brawlersUnlocked));
        assertEquals("0 / 6", text(main, R.id.brawlersMaxed));
        assertEquals("5.5 / 10", text(main, R.id.averagePowerLevel));
        assertEquals("6295 / 30900", text(main, R.id.coinsSpentOnUpgrades));
        assertEquals("3020 / 14100", text(main, R.id.powerPointsSpent));
        assertEquals("2 / 11", text(main, R.id.gadgetsUnlocked));
        assertEquals("1 / 20", text(main, R.id.starPowersUnlocked));
        assertEquals("2568 / 13380", text(main, R.id.valueInGems));
        assertEquals("151 / 787", text(main, R.id.valueInUsd));
    }

    @Test
    public void maxedNeedsPowerTenWithEveryItemAndMissingArtFallsBack() throws Exception {
        MainActivity carol = profileOf("#PLAYER03");
        // Shelly has power 10 and all her items; Colt has power 10 but lacks a star power.
        assertEquals("1 / 4", text(carol, R.id.brawlersMaxed));
        assertEquals("3 / 11", text(carol, R.id.gadgetsUnlocked));
        assertEquals("7.5 / 10", text(carol, R.id.averagePowerLevel));

        MainActivity bob = profileOf("#PLAYER02");
        assertEquals(bob.getString(R.string.no_club), text(bob, R.id.club));
        // Bob's icon has no picture of its own, so the placeholder avatar shows.
        ImageView avatar = bob.findViewById(R.id.player_avatar);
        assertEquals(R.mipmap.avatar_28000000, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, avatar.getVisibility());
    }

    @Test
    public void rotatingOrLeavingWhileTheProfileLoadsKeepsTheAppRunning() throws Exception {
        profileOf("#PLAYER02");
        // recreate() destroys and rebuilds the activity as rotation does, so the new instance has
        // to load Bob again by itself.
        MainActivity turned = (MainActivity) TestSupport.opened.recreate().get();
        TestSupport.await(() -> "Bob".equals(text(turned, R.id.name)));

        // A held task keeps the profile's load waiting until its screen is gone.
        CountDownLatch gate = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) uses the serial executor, so this blocked task holds back
        // every task queued after it, including the load of the activity built next.
        AsyncTask.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        gate.countDown();
        CountDownLatch loaded = new CountDownLatch(1);
        // This task runs only after all earlier serial tasks, so once the latch opens the held
        // load has finished; idling the looper then delivers its result to the destroyed activity,
        // and the test passes if nothing throws.
        AsyncTask.execute(loaded::countDown);
        loaded.await();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
