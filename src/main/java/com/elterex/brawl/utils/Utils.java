/*
 * Estimates Brawl Stars progress from the user's settings and the player's brawlers. onCreate
 * copies settings from the default SharedPreferences into static fields that every later call
 * reads. Token totals for a Brawl Pass season feed the box estimate, which in turn feeds the coin
 * estimate and the chromatic drop estimate. Brawler names map to a rarity label, and that label
 * selects a range number, a colour, a gem cost and a drop rate. The remaining helpers look up
 * mipmap resources by built name and choose a date pattern for the locale. brawl_pass is null
 * until onCreate has run, so the Brawl Pass estimates throw a NullPointerException if they are
 * called before it.
 */
package com.elterex.brawl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.preference.PreferenceManager;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {
    public static final String BRAWLER = "brawler";
    public static final String AVATAR_PROFILE = "avatar";
    public static final String CLUB_BADGE = "club";

    public static final double gemsPerUSD = 17;
    public static final int tokensPerNewEvent = 5;
    public static final double coinsPerGem = 9.29;
    public static final double coinsPerBox = 23.5;
    public static final double powerPointsPerBox = 15.1;
    public static final double doubleTokenEventsPerWeek = 0.25;
    /**
     * Three events at 50 each, so 150.0.
     */
    public static final double doubleTokenEventsValuePerWeek = 3 * 50.0;
    public static final double extraTotal = 500 * 3;
    public static final int currentActiveEvents = 8;
    public static final int newSpecialEventTokensPerWeek = 10;

    public static final int votesPerDay = 3;
    public static final int boxesPerBigBoxes = 3;
    public static final int boxesPerMegaBoxes = 10;
    public static final int tokensGeneratedPerDay = 200;

    public static final int tokensPerMediumQuests = 250;
    public static final int mediumQuestsPerWeek = 3;

    public static final int tokensPerDailyQuests = 100;
    public static final int dailyQuestsPerDay = 2;

    public static final int tokensPerSpecialEventsQuests = 100;
    public static final int specialEventsQuestsPerWeek = 5;

    public static final int tokensPerPremiumQuests = 250;
    public static final int premiumQuestsPerWeek = 2;

    public static final int tokensPerBigQuests = 500;
    public static final int bigQuestsPerWeek = 3;
    public static final int tokensForFinalBigBoxes = 500;

    public static final int tokensForVoting = 10;
    public static final int tokensPerDoubleTokenEvent = 600;

    public static final int brawlPassDurationWeeks = 10;
    /**
     * 10 weeks times 7, so 70 days; the per-day estimates divide by this.
     */
    public static final int brawlPassDurationDays = brawlPassDurationWeeks * 7;
    public static final int tokensForCompletePass = 34500;

    public static final int brawlBoxesFP = 16;
    public static final int bigBoxesFP = 25;
    public static final int megaBoxesFP = 10;
    public static final int brawlBoxesBP = 16;
    public static final int bigBoxesBP = 38;
    public static final int megaBoxesBP = 15;

    public static final int powerPointsFP = 875;
    public static final int coinsFP = 1100;
    public static final int powerPointsBP = 2025;
    public static final int coinsBP = 2400;

    public static final String legendaryRarity = "LEGENDARY";
    public static final String epicRarity = "EPIC";
    public static final String mythicRarity = "MYTHIC";
    public static final String rareRarity = "RARE";
    public static final String superRareRarity = "SUPER RARE";
    public static final String startingBrawlerRarity = "STARTING BRAWLER";
    public static final String chromaticRarity = "CHROMATIC";
    public static final String undefinedRarity = "UNDEFINED";

    public static final int megaBoxPriceGems = 80;

    public static final int gadgetPriceCoins = 1000;
    public static final int starPowerPriceCoins = 2000;
    public static final int powerPointsPriceCoins = 2;

    //Fixed variables
    public static String no_brawl_pass = "no_brawl_pass";
    public static String medium_brawl_pass = "medium_brawl_pass";
    public static String all_brawl_pass = "all_brawl_pass";

    //Disponible Parameters
    public static int current_money = 0;
    public static boolean money_upgrade = false;
    public static int buy_gadgets = 0;
    public static int buy_star_power = 0;
    public static boolean locked_brawlers = false;
    /**
     * Null until onCreate runs. Only the no and medium keys are checked by name; any other value,
     * including an unknown string, is treated as the full pass.
     */
    public static String brawl_pass;
    public static boolean buy_double_token = false;
    public static boolean gadget_preference = false;
    public static boolean star_power_preference = false;

    /**
     * Drop chances in percent per box, read as 100/rate elsewhere to get the expected boxes. All
     * of them stay 0 until onCreate runs.
     */
    public static double specialDropRate = 0;
    public static double superSpecialDropRate = 0;
    public static double epicDropRate = 0;
    public static double mythicalDropRate = 0;
    public static double legendaryDropRate = 0;
    public static double starPowerDropRate =  0;
    public static double gadgetDropRate =  0;

    /**
     * Builds a new list on each call. The names are lowercase and are compared against lowercased
     * brawler names.
     */
    public static final ArrayList<String> unreleasedBrawlers(){
        ArrayList<String> unreleasedBrawlers = new ArrayList<>();
        unreleasedBrawlers.add("griff");

        return unreleasedBrawlers;
    }

    /**
     * Numeric settings are stored as strings, so a stored value that does not parse makes
     * Integer.parseInt or Float.parseFloat throw NumberFormatException. money_upgrade defaults to
     * true here even though its field starts as false. The drop rates are parsed as float and
     * widened to double, so a default such as 0.1008 is stored only approximately.
     */
    public static void onCreate(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_money = Integer.parseInt(sharedPrefs.getString("current_money", "0"));
        buy_gadgets = Integer.parseInt(sharedPrefs.getString("buy_gadgets", "0"));
        buy_star_power = Integer.parseInt(sharedPrefs.getString("buy_star_power", "0"));
        locked_brawlers = sharedPrefs.getBoolean("locked_brawlers", false);
        gadget_preference = sharedPrefs.getBoolean("gadget_preference", false);
        star_power_preference = sharedPrefs.getBoolean("star_power_preference", false);
        money_upgrade = sharedPrefs.getBoolean("money_upgrade", true);
        brawl_pass = sharedPrefs.getString("brawl_pass", "medium_brawl_pass");
        buy_double_token = sharedPrefs.getBoolean("buy_double_token", false);

        specialDropRate = Float.parseFloat(sharedPrefs.getString("special", "2.6928"));
        superSpecialDropRate = Float.parseFloat(sharedPrefs.getString("superSpecial", "1.2096"));
        epicDropRate = Float.parseFloat(sharedPrefs.getString("epic", "0.5472"));
        mythicalDropRate = Float.parseFloat(sharedPrefs.getString("mythical", "0.2496"));
        legendaryDropRate = Float.parseFloat(sharedPrefs.getString("legendary", "0.1008"));
        starPowerDropRate = Float.parseFloat(sharedPrefs.getString("starPower", "1"));
        gadgetDropRate = Float.parseFloat(sharedPrefs.getString("gadget", "2"));
    }

    /**
     * Trims trailing zeros. For example, 3.0 gives "3", 2.5 gives "2.50" and then "2.5", and 2.25
     * stays "2.25". DecimalFormat rounds half-even and uses the default locale's separator, so
     * 2.999 becomes "3.00" and is returned as "3.0".
     */
    public static String fmt(double d){
        long l = (long) d;

        if(d == l) {
            return String.format("%d", l);
        }
        else if(new DecimalFormat("0.00").format(d).endsWith("0")) {
            return new DecimalFormat("0.0").format(d);
        }

        return new DecimalFormat("0.00").format(d);
    }

    /**
     * The medium pass takes the mean of the premium and free totals. With the values below, none
     * gives 62000, medium gives 64500 and the full pass gives 67000.
     */
    public static double GetTokensGeneratedByBrawlPass(){
        double calculate = 0;

        if(brawl_pass.equals(no_brawl_pass)){
            calculate = GetCalculateTokensGeneratedByBrawlPass(false);
        }
        else if(brawl_pass.equals(medium_brawl_pass)){
            calculate = (GetCalculateTokensGeneratedByBrawlPass(true) + GetCalculateTokensGeneratedByBrawlPass(false))/2;
        }
        else{
            calculate = GetCalculateTokensGeneratedByBrawlPass(true);
        }

        return calculate;
    }

    /**
     * The season total is 32900, plus weekly tokens times 10 weeks, plus extraTotal of 1500. Free
     * gives 32900 + 27600 + 1500 = 62000; premium gives 32900 + 32600 + 1500 = 67000.
     */
    public static double GetCalculateTokensGeneratedByBrawlPass(Boolean premium){
        int weeklyTokens = premium ? 3260 : 2760;

        double calculate = 32900
                + (weeklyTokens * brawlPassDurationWeeks)
                + extraTotal;

        return calculate;
    }

    public static double GetTokensGeneratedByWeek(){
        return GetTokensGeneratedByBrawlPass() / brawlPassDurationWeeks;
    }

    public static double GetTokensGeneratedByDay(){
        return GetTokensGeneratedByBrawlPass() / brawlPassDurationDays;
    }

    /**
     * Tokens left over after completing the pass are turned into big boxes at 500 tokens for 3
     * boxes. For medium, 235 + ((64500 - 34500) / 500) * 3 = 235 + 180 = 415. None gives 191 + 165
     * = 356, and full gives 280 + 195 = 475.
     */
    public static double GetBoxesByBrawlPass(){
        double fixedBoxes = 0;

        if(brawl_pass.equals(no_brawl_pass)){
            fixedBoxes = 191;
        }
        else if(brawl_pass.equals(medium_brawl_pass)){
            fixedBoxes = 235;
        }
        else{
            fixedBoxes = 280;
        }

        // The whole expression is computed in double, so a partial big box counts as a fraction of
        // boxes.
        double calculate = fixedBoxes + ((GetTokensGeneratedByBrawlPass() - tokensForCompletePass) /
                tokensForFinalBigBoxes) * boxesPerBigBoxes;

        return calculate;
    }

    public static double GetBoxesByWeek(){
        return GetBoxesByBrawlPass() / brawlPassDurationWeeks;
    }

    public static double GetBoxesByDay(){
        return GetBoxesByBrawlPass() / brawlPassDurationDays;
    }

    /**
     * Adds the fixed coins of the pass to the coins expected from boxes. For medium, 1750 + 415 *
     * 23.5 = 11502.5.
     */
    public static double GetCoinsByBrawlPass(){
        double fixedBoxes = 0;

        if(brawl_pass.equals(no_brawl_pass)){
            fixedBoxes += coinsFP;
        }
        else if(brawl_pass.equals(medium_brawl_pass)){
            fixedBoxes = 1750;
        }
        else{
            fixedBoxes = coinsBP;
        }

        double calculate = fixedBoxes + (GetBoxesByBrawlPass() * coinsPerBox);

        return calculate;
    }

    /**
     * For each reference brawler, the matching owned brawler is found by exact, case-sensitive
     * name. Brawlers in the unreleased list count nothing. An owned brawler counts its missing
     * gadgets only when gadget_preference is set or its power is above 6. For example, 2 reference
     * gadgets against 1 owned at power 7 adds 1.
     */
    public static int GetTotalRequiredGadgets(Player player, List<Brawler> brawlersReference){
        int totalGadgets = 0;

        List<Brawler> playerBrawlers = player.getBrawlers();
        for(Brawler requiredBrawler : brawlersReference){
            boolean findPlayerBrawler = false;

            for(Brawler playerBrawler : playerBrawlers){
                if(playerBrawler.getName().equals(requiredBrawler.getName())){
                    findPlayerBrawler = true;
                    // The lowercase list is checked against the lowercased name, while the
                    // ownership match above compares names as given.
                    if(!Utils.unreleasedBrawlers().contains(requiredBrawler.getName().toLowerCase())) {
                        //Considered gadget preference or when power is above 6
                        if (gadget_preference || (playerBrawler.getPower() > 6)) {
                            totalGadgets += GetRequiredGadgets(playerBrawler.getGadgets(), requiredBrawler.getGadgets());
                        }
                    }

                    // Stops at the first owned brawler with the same name, so a duplicate name in
                    // the player's list is counted only once.
                    break;
                }
            }

            // An unowned brawler counts all of its reference gadgets, but only when both
            // locked_brawlers and gadget_preference are set.
            if(!findPlayerBrawler){
                if(locked_brawlers){
                    //Always considering gadget preference
                    if(gadget_preference) {
                        // An empty list makes the size difference equal to the full reference
                        // count.
                        List<Object> emptyGadgets = new ArrayList<>();

                        totalGadgets += GetRequiredGadgets(emptyGadgets, requiredBrawler.getGadgets());
                    }
                }
            }
        }

        return totalGadgets;
    }

    /**
     * Follows the same steps as the gadget total, but counts star powers, uses
     * star_power_preference, and requires power above 8.
     */
    public static int GetTotalRequiredStarPowers(Player player, List<Brawler> brawlersReference){
        int totalStarPowers = 0;

        List<Brawler> playerBrawlers = player.getBrawlers();
        for(Brawler requiredBrawler : brawlersReference){
            boolean findPlayerBrawler = false;

            for(Brawler playerBrawler : playerBrawlers){
                if(playerBrawler.getName().equals(requiredBrawler.getName())){
                    findPlayerBrawler = true;

                    if(!Utils.unreleasedBrawlers().contains(requiredBrawler.getName().toLowerCase())) {
                        //Considered star power preference or when power is above 8
                        if (star_power_preference || (playerBrawler.getPower() > 8)) {
                            totalStarPowers += GetRequiredStarPowers(playerBrawler.getStarPowers(), requiredBrawler.getStarPowers());
                        }
                    }

                    break;
                }
            }

            // An unowned brawler counts all of its reference star powers only when both
            // locked_brawlers and star_power_preference are set.
            if(!findPlayerBrawler){
                if(locked_brawlers){
                    //Always considering star power preference
                    if(star_power_preference) {
                        List<Object> emptyStarPowers = new ArrayList<>();

                        totalStarPowers += GetRequiredStarPowers(emptyStarPowers, requiredBrawler.getStarPowers());
                    }
                }
            }
        }

        return totalStarPowers;
    }

    public static double GetCoinsByWeek(){
        return GetCoinsByBrawlPass() / brawlPassDurationWeeks;
    }

    public static double GetCoinsByDay(){
        return GetCoinsByBrawlPass() / brawlPassDurationDays;
    }

    /**
     * Sums the per-level costs from currentPower up to level 9, where entry pos-1 is the cost of
     * going from pos to pos+1. Power 7 gives 800 + 1250 = 2050, and power 1 gives all eight
     * entries, 3090. Power 9 or above gives 0, and power 0 or below throws
     * IndexOutOfBoundsException at index -1.
     */
    public static int GetRequiredCoins(int currentPower){
        int totalCoins = 0;
        ArrayList<Integer> coinsList = new ArrayList<>();
        coinsList.add(20);
        coinsList.add(35);
        coinsList.add(75);
        coinsList.add(140);
        coinsList.add(290);
        coinsList.add(480);
        coinsList.add(800);
        coinsList.add(1250);

        // The bound of 9 matches the eight list entries. Changing either one means changing the
        // other.
        for(int pos = currentPower; pos < 9; pos++){
            totalCoins += coinsList.get(pos - 1);
        }

        return totalCoins;
    }

    /**
     * Uses the same indexing as GetRequiredCoins. Power 7 gives 340 + 550 = 890, and power 1 gives
     * 1410 in total.
     */
    public static int GetRequiredPowerPoints(int currentPower){
        int totalPoints = 0;
        ArrayList<Integer> pointsList = new ArrayList<>();
        pointsList.add(20);
        pointsList.add(30);
        pointsList.add(50);
        pointsList.add(80);
        pointsList.add(130);
        pointsList.add(210);
        pointsList.add(340);
        pointsList.add(550);

        for(int pos = currentPower; pos < 9; pos++){
            totalPoints += pointsList.get(pos - 1);
        }

        return totalPoints;
    }

    /**
     * Only list sizes are compared, not the items themselves. The result is negative if the player
     * holds more than the reference list.
     */
    public static int GetRequiredGadgets(List playerGadgets, List requiredGadgets){
        return requiredGadgets.size() - playerGadgets.size();
    }

    public static int GetRequiredStarPowers(List playerStarPowers, List requiredStarPowers){
        return requiredStarPowers.size() - playerStarPowers.size();
    }

    /**
     * Matches the lowercased name exactly against fixed names. Any name not listed, including
     * differently spelled ones, gets UNDEFINED.
     */
    public static String GetBrawlerRarity(String name){
        String rarity = "";

        name = name.toLowerCase();
        switch (name){
            case "el primo":
            case "barley":
            case "poco":
            case "rosa":
                rarity = Utils.rareRarity;
                break;
            case "darryl":
            case "carl":
            case "rico":
            case "jacky":
            case "penny":
                rarity = Utils.superRareRarity;
                break;
            case "jessie":
            case "shelly":
            case "bo":
            case "emz":
            case "stu":
            case "bull":
            case "colt":
            case "nita":
            case "tick":
            case "8-bit":
            case "brock":
            case "dynamike":
                rarity = Utils.startingBrawlerRarity;
                break;
            case "mortis":
            case "sprout":
            case "squeak":
            case "max":
            case "gene":
            case "tara":
            case "byron":
            case "mr. p":
                rarity = Utils.mythicRarity;
                break;
            case "bea":
            case "pam":
            case "bibi":
            case "nani":
            case "edgar":
            case "frank":
            case "piper":
                rarity = Utils.epicRarity;
                break;
            case "crow":
            case "leon":
            case "amber":
            case "sandy":
            case "spike":
                rarity = Utils.legendaryRarity;
                break;
            case "buzz":
            case "lou":
            case "gale":
            case "surge":
            case "belle":
            case "colonel ruffs":
            case "colette":
                rarity = Utils.chromaticRarity;
                break;
            default:
                rarity = Utils.undefinedRarity;
        }

        return rarity;
    }

    /**
     * Ranks by rarity from 1 (rare) to 7 (undefined). STARTING BRAWLER has no case and stays 0.
     */
    public static Integer GetBrawlerRarityRange(String name){
        name = name.toLowerCase();
        Integer num = 0;
        switch (Utils.GetBrawlerRarity(name)){
            case Utils.rareRarity:
                num = 1;
                break;
            case Utils.superRareRarity:
                num = 2;
                break;
            case Utils.epicRarity:
                num = 3;
                break;
            case Utils.mythicRarity:
                num = 4;
                break;
            case Utils.legendaryRarity:
                num = 5;
                break;
            case Utils.chromaticRarity:
                num = 6;
                break;
            case Utils.undefinedRarity:
                num = 7;
                break;
        }

        return num;
    }

    /**
     * Chromatic uses plain white rather than a resource. Anything unmatched, including UNDEFINED,
     * gets the black colour resource.
     */
    public static int GetRarityColor(String name, Context context){
        int color = 0;

        switch (Utils.GetBrawlerRarity(name)){
            case Utils.rareRarity:
                color = context.getResources().getColor(R.color.green_rarity);
                break;
            case Utils.superRareRarity:
                color = context.getResources().getColor(R.color.blue_rarity);
                break;
            case Utils.epicRarity:
                color = context.getResources().getColor(R.color.purple_rarity);
                break;
            case Utils.mythicRarity:
                color = context.getResources().getColor(R.color.red_rarity);
                break;
            case Utils.legendaryRarity:
                color = context.getResources().getColor(R.color.yellow_rarity);
                break;
            case Utils.chromaticRarity:
                color = Color.WHITE;
                break;
            case Utils.startingBrawlerRarity:
                color = context.getResources().getColor(R.color.sky_blue_rarity);
                break;
            default:
                color = context.getResources().getColor(R.color.black);
        }

        return color;
    }

    /**
     * Turns a percent-per-box chance into expected boxes. The default gadget rate of 2 gives 50
     * boxes, and star power at 1 gives 100. An unknown type or a rate of 0 returns 0.
     */
    public static double GetAverageBoxesForItem(String type){
        double percentage = 0;

        // The type is uppercased first, so "gadget" and "Star Power" both match.
        switch (type.toUpperCase()){
            case "GADGET":
                percentage = gadgetDropRate;
                break;
            case "STAR POWER":
                percentage = starPowerDropRate;
                break;
        }

        if(percentage > 0){
            percentage = 100 / percentage;
        }

        return percentage;
    }

    /**
     * Returns the expected number of boxes before this brawler's rarity drops. A STARTING BRAWLER
     * or UNDEFINED rarity finds no rate and returns 0.
     */
    public static double GetAverageBoxesForRarity(Brawler brawler){
        String name = brawler.getName().toLowerCase();
        String rarity = GetBrawlerRarity(name);
        boolean isChromatic = rarity.equals(Utils.chromaticRarity);

        double rarityAverageTotal = 0;

        // Chromatic brawlers borrow the drop rate of a fixed rarity chosen per name.
        if(isChromatic){
            switch (name){
                case "buzz":
                    rarity = Utils.legendaryRarity;
                    break;
                case "belle":
                    rarity = Utils.mythicRarity;
                    break;
                case "surge":
                case "gale":
                case "lou":
                case "colonel ruffs":
                case "colette":
                    rarity = Utils.epicRarity;
                    break;
            }
        }

        double percentage = 0;
        double currentRarityAverage = 0;
        switch (rarity){
            case Utils.rareRarity:
                percentage = specialDropRate;
                break;
            case Utils.superRareRarity:
                percentage = superSpecialDropRate;
                break;
            case Utils.epicRarity:
                percentage = epicDropRate;
                break;
            case Utils.mythicRarity:
                percentage = mythicalDropRate;
                break;
            case Utils.legendaryRarity:
                percentage = legendaryDropRate;
                break;
        }

        // For example, the default epic rate of 0.5472 gives about 182.7 boxes.
        if(percentage > 0){
            percentage = 100 / percentage;
        }

        double boxesByBrawlPass = GetBoxesByBrawlPass();

        // A chromatic brawler expected later than one season's boxes is given one season of boxes
        // first, then the mythic wait. If the mythic wait also exceeds two seasons, it uses a
        // second season plus the epic wait instead. For example, buzz with defaults at the medium
        // pass gives about 992 > 415, then 415 + about 400.6 = about 815.6.
        if(isChromatic && percentage > boxesByBrawlPass){
            //Starting value
            currentRarityAverage += boxesByBrawlPass;

            double diffRate = 100 / mythicalDropRate;
            double nextAverage = currentRarityAverage + boxesByBrawlPass;

            // Compares the mythic wait with two seasons of boxes.
            if(diffRate > nextAverage){
                diffRate = 100 / epicDropRate;
                currentRarityAverage = nextAverage;
            }

            currentRarityAverage += diffRate;
        }
        else{
            currentRarityAverage += percentage;
        }

        rarityAverageTotal += currentRarityAverage;

        return rarityAverageTotal;
    }

    /**
     * Takes a rarity label, such as the result of GetBrawlerRarity, not a brawler name. The label
     * is uppercased, and STARTING BRAWLER or any unknown label costs 0.
     */
    public static double GetGemCostPerBrawlerRarity(String name){
        double value = 0;

        switch (name.toUpperCase()){
            case Utils.rareRarity:
                value = 30;
                break;
            case Utils.superRareRarity:
                value = 80;
                break;
            case Utils.epicRarity:
                value = 170;
                break;
            case Utils.mythicRarity:
                value = 350;
                break;
            case Utils.legendaryRarity:
                value = 700;
                break;
            case Utils.chromaticRarity:
                value = 169;
                break;
        }

        return value;
    }

    /**
     * Builds a mipmap name from the type prefix and the id, such as "brawler_16". getIdentifier
     * returns 0 when no such resource exists, and the code then falls back to a placeholder for
     * that type. Any type other than the three constants resolves to the avatar_28000000 fallback.
     */
    public static int getImageById(int id, Context context, String type) {
        switch (type){
            case BRAWLER:
                id = context.getResources().getIdentifier("brawler_" + String.valueOf(id), "mipmap",
                        context.getPackageName());

                // The fallback lookup can also return 0 if that resource is absent.
                if(id == 0){
                    id = context.getResources().getIdentifier("unknow_brawler", "mipmap",
                            context.getPackageName());
                }
                break;
            case CLUB_BADGE:
                id = context.getResources().getIdentifier("club_" + String.valueOf(id), "mipmap",
                        context.getPackageName());

                if(id == 0){
                    id = context.getResources().getIdentifier("club_placeholder", "mipmap",
                            context.getPackageName());
                }
                break;
            case AVATAR_PROFILE:
                id = context.getResources().getIdentifier("avatar_" + String.valueOf(id), "mipmap",
                        context.getPackageName());

                if(id == 0){
                    id = context.getResources().getIdentifier("avatar_28000000", "mipmap",
                            context.getPackageName());
                }
                break;
            default:
                if(type.equals(CLUB_BADGE)){
                    id = context.getResources().getIdentifier("club_placeholder", "mipmap",
                            context.getPackageName());
                }
                else {
                    id = context.getResources().getIdentifier("avatar_28000000", "mipmap",
                            context.getPackageName());
                }
                break;
        }

        return id;
    }

    /**
     * Groups the id into bands of 5. Below 5 gives rank_1, 5 to 9 gives rank_2, and so on up to 35
     * to 39 for rank_8. For example, 12 gives rank_3. Values of 40 or more, and negatives, map to
     * rank_1.
     */
    public static int getRankImage(int id, Context context) {
        if(id < 5) {
            id = context.getResources().getIdentifier("rank_" + String.valueOf(1), "mipmap",
                    context.getPackageName());
        }
        else if(id < 10){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(2), "mipmap",
                    context.getPackageName());
        }
        else if(id < 15){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(3), "mipmap",
                    context.getPackageName());
        }
        else if(id < 20){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(4), "mipmap",
                    context.getPackageName());
        }
        else if(id < 25){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(5), "mipmap",
                    context.getPackageName());
        }
        else if(id < 30){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(6), "mipmap",
                    context.getPackageName());
        }
        else if(id < 35){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(7), "mipmap",
                    context.getPackageName());
        }
        else if(id < 40){
            id = context.getResources().getIdentifier("rank_" + String.valueOf(8), "mipmap",
                    context.getPackageName());
        }
        else{
            id = context.getResources().getIdentifier("rank_" + String.valueOf(1), "mipmap",
                    context.getPackageName());
        }

        return id;
    }

    /**
     * getDisplayLanguage names the language in the default display locale, so a Spanish device
     * reports "español" and gets the day-first pattern. Every other language gets the month-first
     * pattern.
     */
    public static String getDateFormat(){
        return (Locale.getDefault().getDisplayLanguage().toLowerCase().equals("español") ?
                "d/M/yyyy" :
                "M/d/yyyy");
    }
}
