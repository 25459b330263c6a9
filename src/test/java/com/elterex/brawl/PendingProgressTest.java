/*
 * Robolectric tests of the progress tab, the brawler detail screen and the settings screen, using
 * players served as JSON by GameApiServer. progressOf logs in through TestSupport, opens the
 * progress tab and waits for the brawler grid. Settings are seeded in default SharedPreferences
 * before login or changed through a SettingsActivity built from the intent the floating button
 * starts. The pages reread them only after MainActivity is cycled through pause, stop, restart and
 * resume. Detail screens are built directly from an intent carrying the ID and LOCKED extras.
 */
package com.elterex.brawl;

import static com.elterex.brawl.MyProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.pendingProgress.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PendingProgressTest {

    @Rule
    public final TestRule app = TestSupport.runningApp();

    /**
     * The grid exists only once the progress tab has been opened, so await polls for it, idling
     * the main looper each round.
     */
    static MainActivity progressOf(String tag) throws Exception {
        MainActivity main = TestSupport.login(tag, MainActivity.class);
        main.findViewById(R.id.navigation_progress).performClick();
        TestSupport.await(() -> main.findViewById(R.id.brawler_view) != null);
        return main;
    }

    static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void progressTabShowsItemsTimeAndBrawlersPages() throws Exception {
        MainActivity main = progressOf("#PLAYER01");
        // Items: upgrade coins of the owned brawlers, items from power 7 and 9 up, unlocks left.
        assertEquals("12245", text(main, R.id.requiredCoinsC));
        assertEquals("2", text(main, R.id.remainingGadgets));
        assertEquals("100", text(main, R.id.amountInBoxesG));
        assertEquals("1", text(main, R.id.remainingStarPowers));
        assertEquals("4", text(main, R.id.remainingBrawlers));
        assertEquals("Gadgets still needed (available):", text(main, R.id.amountGadgets));
        // Nothing is bought with coins, so those sections show 0 and are hidden.
        assertEquals(View.GONE, visibility(main, R.id.coinsGadget));
        assertEquals(View.GONE, visibility(main, R.id.coinsStarPower));
        assertEquals(View.VISIBLE, visibility(main, R.id.boxesCoins));

        // Time, with the default medium brawl pass.
        assertEquals("921.43", text(main, R.id.averageDailyToken));
        assertEquals("5.93", text(main, R.id.averageDailyBoxes));
        assertEquals("164.32", text(main, R.id.averageDailyCoins));
        assertEquals("2.41 " + main.getString(R.string.week), text(main, R.id.remainingGadgets_week));
        // Only the start is checked, because the test does not fix the text after the bracket.
        assertTrue(text(main, R.id.remainingGadgets_day).startsWith("17 " + main.getString(R.string.days) + " ("));

        // Brawlers: the player's first, griff (unreleased) left out.
        assertEquals("0", text(main, R.id.maxedBrawlers));
        assertEquals("4", text(main, R.id.brawlersToBeUnlocked));
        assertEquals("2", text(main, R.id.requiredGadgets));
        assertEquals("1", text(main, R.id.requiredStarPowers));
        assertEquals("5440", text(main, R.id.requiredPowerPoints));
        GridView grid = main.findViewById(R.id.brawler_view);
        // Ten cells: six owned brawlers, then four locked ones, matching remainingBrawlers 4 and
        // the profile's "6 / 10".
        assertEquals(10, grid.getAdapter().getCount());
        Brawler lastOwned = (Brawler) grid.getAdapter().getItem(5);
        Brawler firstLocked = (Brawler) grid.getAdapter().getItem(6);
        assertEquals("Crow", lastOwned.getName());
        assertTrue(lastOwned.isUnlocked());
        assertEquals("Poco", firstLocked.getName());
        assertFalse(firstLocked.isUnlocked());
        // A null convertView makes the adapter build a fresh cell, and a locked brawler's cell is
        // drawn at half opacity.
        assertEquals(0.5f, grid.getAdapter().getView(6, null, grid).getAlpha(), 0f);
    }

    @Test
    public void tappingALockedBrawlerOpensItsDetailWithTheFullCost() throws Exception {
        MainActivity main = progressOf("#PLAYER01");
        GridView grid = main.findViewById(R.id.brawler_view);
        // Position 8 is in the locked part of the grid, so the started intent must carry LOCKED
        // true.
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand below.
        Intent detail = TestSupport.awaitStarted();
        assertEquals(16000011, detail.getIntExtra("ID", 0));
        assertTrue(detail.getBooleanExtra("LOCKED", false));

        BrawlerActivity mortis = Robolectric.buildActivity(BrawlerActivity.class, detail).setup().get();
        assertEquals("Mortis", mortis.getSupportActionBar().getTitle());
        assertEquals(mortis.getString(R.string.locked), text(mortis, R.id.locked_text));
        assertEquals("3090", text(mortis, R.id.remainingCoins));
        assertEquals("1410", text(mortis, R.id.powerPointsSpent));
        assertEquals("2", text(mortis, R.id.remainingStarPowers));
        // For a locked brawler the spent total stays hidden, while the cost of unlocking and
        // upgrading is shown.
        assertEquals(View.GONE, mortis.findViewById(R.id.total_spent_title).getVisibility());

        // Pressing Up must finish the detail screen rather than leave it open.
        shadowOf(mortis).clickMenuItem(android.R.id.home);
        assertTrue(mortis.isFinishing());
    }

    /**
     * Builds a detail screen for an owned brawler without going through the grid; callers log in
     * first so a player's data is loaded.
     */
    private static BrawlerActivity detail(int id) {
        Intent intent = new Intent().putExtra("ID", id).putExtra("LOCKED", false);
        return Robolectric.buildActivity(BrawlerActivity.class, intent).setup().get();
    }

    @Test
    public void detailHidesWhatIsDoneAndShowsAMaxedBrawlerInGold() throws Exception {
        TestSupport.login("#PLAYER01", MainActivity.class);
        // Shelly at power 9 with one of two gadgets and star powers: no coins left, items are.
        BrawlerActivity shelly = detail(16000000);
        assertEquals(View.GONE, shelly.findViewById(R.id.remainingCoins_lay).getVisibility());
        assertEquals(View.GONE, shelly.findViewById(R.id.locked_text).getVisibility());
        assertEquals("3090", text(shelly, R.id.spentCoins));
        assertEquals("1", text(shelly, R.id.remainingGadgets));
        assertEquals(View.VISIBLE, shelly.findViewById(R.id.spent_gadgets_lay).getVisibility());

        MainActivity carol = progressOf("#PLAYER03");
        GridView grid = carol.findViewById(R.id.brawler_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Carol's Shelly is maxed, so her freshly built cell gets the gold frame resource.
        assertEquals(R.drawable.brawler_gold_frame, shadowOf(cell.findViewById(R.id.framelayout1).getBackground()).getCreatedFromResId());
        // Scrolling hands Shelly's cell to Colt, who is not maxed.
        assertNull(grid.getAdapter().getView(1, cell, grid).findViewById(R.id.framelayout1).getBackground());
        // This opens while Carol is logged in, so the same ID now shows a maxed Shelly with every
        // remaining section hidden.
        BrawlerActivity maxed = detail(16000000);
        android.widget.TextView label = maxed.findViewById(R.id.locked_text);
        assertEquals(maxed.getString(R.string.maxed_brawler), label.getText().toString());
        assertEquals(maxed.getColor(R.color.gold), label.getCurrentTextColor());
        assertEquals(View.GONE, maxed.findViewById(R.id.spent_gadgets_lay).getVisibility());
        assertEquals(View.GONE, maxed.findViewById(R.id.star_power_remaining_lay).getVisibility());
        assertEquals(View.GONE, maxed.findViewById(R.id.total_required_title).getVisibility());
    }

    @Test
    public void settingsAreCheckedRestoredOnUpAndUsedByThePages() throws Exception {
        MainActivity main = progressOf("#PLAYER01");
        main.findViewById(R.id.fab).performClick();
        Intent open = TestSupport.awaitStarted();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);

        EditTextPreference gadgets = fragment.findPreference("buy_gadgets");
        // The change listener rejects a count above what is still needed: 3 is outside 0–2 for
        // gadgets, and a toast names the range.
        assertFalse(gadgets.callChangeListener("3"));
        assertEquals(settings.getString(R.string.value_between) + " (0 - 2)", ShadowToast.getTextOfLatestToast());
        assertTrue(gadgets.callChangeListener("1"));
        // Eleven digits do not fit an int, so the value is rejected rather than accepted as a
        // number.
        assertFalse(gadgets.callChangeListener("12345678901"));
        assertFalse(((EditTextPreference) fragment.findPreference("buy_star_power")).callChangeListener("12345678901"));
        assertEquals(settings.getString(R.string.value_between) + " (0 - 1)", ShadowToast.getTextOfLatestToast());
        // setText stores the value without running the change listener, which sets up state that
        // Up must then check.
        gadgets.setText("1");
        ((EditTextPreference) fragment.findPreference("current_money")).setText("5000");
        ((EditTextPreference) fragment.findPreference("special")).setText("");

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // The emptied special field is restored to 2.6928 when the screen is left.
        assertEquals("2.6928", prefs.getString("special", null));

        // The main screen rereads the settings only when it returns to the front, so it is cycled
        // as if the user came back from settings.
        TestSupport.opened.pause().stop().restart().start().resume();
        TestSupport.await(() -> true);
        // 12245 for upgrades + 1000 for the bought gadget - 5000 held.
        assertEquals("8245", text(main, R.id.requiredCoinsC));
        assertEquals("1000", text(main, R.id.amountInCoinsG));
        assertEquals(View.VISIBLE, visibility(main, R.id.coinsGadget));
    }

    @Test
    public void switchesChangeWhatIsCountedAndLowerBoughtItemsAboveTheTotal() throws Exception {
        // commit() writes synchronously, so the first draw after login already sees both switches
        // and the bought count.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("locked_brawlers", true).putBoolean("gadget_preference", true).putString("buy_gadgets", "9").commit();
        MainActivity main = progressOf("#PLAYER01");
        // Locked brawlers (not griff) now cost their upgrades from power 1, and every gadget counts.
        assertEquals("33605", text(main, R.id.requiredCoinsC));
        // With every gadget counted, 11 in all minus the 2 owned (the profile's "2 / 11") leaves
        // 9, which matches the 9 bought.
        assertEquals("9", text(main, R.id.remainingGadgets));
        assertEquals("Gadgets still needed (all):", text(main, R.id.amountGadgets));
        assertEquals("9", text(main, R.id.requiredGadgets));

        main.findViewById(R.id.fab).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, TestSupport.awaitStarted()).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Only the listener runs here; turning the switch off must also lower the stored
        // buy_gadgets from 9 to the new maximum.
        fragment.findPreference("gadget_preference").callChangeListener(false);
        // Without the switch only owned brawlers from power 7 count: 2 gadgets.
        assertEquals("2", ((EditTextPreference) fragment.findPreference("buy_gadgets")).getText());
    }

    @Test
    public void boughtItemsBeyondThoseStillNeededLeaveNoTimeForThem() throws Exception {
        // Two gadgets and one star power are needed; more were bought, e.g. for another account.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("buy_gadgets", "5").putString("buy_star_power", "3").commit();
        // 5 gadgets are bought against 2 needed and 3 star powers against 1, so no boxes are left
        // to wait for.
        MainActivity main = progressOf("#PLAYER01");
        String none = "0 " + main.getString(R.string.days);
        assertEquals(none, text(main, R.id.remainingGadgets_day));
        assertEquals(none, text(main, R.id.remainingStarPowers_day));
        assertEquals(View.GONE, visibility(main, R.id.remainingGadgets_week));
        assertEquals(View.GONE, visibility(main, R.id.remainingStarPowers_week));
    }

    @Test
    public void rotatingTheProgressTabKeepsTheAppRunning() throws Exception {
        progressOf("#PLAYER01");
        // Rebuilding the activity must leave the progress tab's grid in the new instance.
        MainActivity turned = (MainActivity) TestSupport.opened.recreate().get();
        TestSupport.await(() -> true);
        assertNotNull(turned.findViewById(R.id.brawler_view));
    }
}
