package com.elterex.brawl.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.elterex.brawl.entities.Brawler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static void settings(String brawlPass, String legendaryRate) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("brawl_pass", brawlPass).putString("legendary", legendaryRate).commit();
        Utils.onCreate(context);
    }

    @Test
    public void brawlPassChoiceSetsBoxesAndCoinsPerPass() {
        settings("no_brawl_pass", "0.1008");
        assertEquals(356, Utils.GetBoxesByBrawlPass(), 1e-9);
        assertEquals(1100 + 356 * 23.5, Utils.GetCoinsByBrawlPass(), 1e-9);
        settings("medium_brawl_pass", "0.1008");
        assertEquals(415, Utils.GetBoxesByBrawlPass(), 1e-9);
        assertEquals(1750 + 415 * 23.5, Utils.GetCoinsByBrawlPass(), 1e-9);
        assertEquals(64500.0 / 70, Utils.GetTokensGeneratedByDay(), 1e-9);
        settings("all_brawl_pass", "0.1008");
        assertEquals(475, Utils.GetBoxesByBrawlPass(), 1e-9);
        assertEquals(2400 + 475 * 23.5, Utils.GetCoinsByBrawlPass(), 1e-9);
    }

    @Test
    public void boxesToUnlockFollowRarityDropRates() {
        settings("medium_brawl_pass", "0.1008");
        assertEquals(100 / 0.1008, Utils.GetAverageBoxesForRarity(new Brawler(1, "Crow")), 1e-3);
        assertEquals(100 / 2.6928, Utils.GetAverageBoxesForRarity(new Brawler(2, "El Primo")), 1e-3);
        assertEquals(0, Utils.GetAverageBoxesForRarity(new Brawler(3, "Shelly")), 0);
        // A chromatic brawler takes the rate of the rarity its name gives: Gale is priced as epic.
        assertEquals(100 / 0.5472, Utils.GetAverageBoxesForRarity(new Brawler(4, "Gale")), 1e-3);
        // Buzz, priced as legendary, needs more than a pass of boxes: one pass, then the mythic average.
        assertEquals(415 + 100 / 0.2496, Utils.GetAverageBoxesForRarity(new Brawler(5, "Buzz")), 1e-3);
        // With a higher legendary rate it stays under one pass and takes that rate alone.
        settings("medium_brawl_pass", "1");
        assertEquals(100, Utils.GetAverageBoxesForRarity(new Brawler(5, "Buzz")), 1e-3);
        assertEquals(50, Utils.GetAverageBoxesForItem("gadget"), 0);
        assertEquals(100, Utils.GetAverageBoxesForItem("Star Power"), 0);
    }
}
