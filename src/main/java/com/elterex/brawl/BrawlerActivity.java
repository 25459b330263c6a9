/*
 * Shows one brawler's detail screen. It reads a brawler id and a locked flag from the launching
 * intent and loads two records for that id from the database adapter: a player record and a base
 * record. It fills a header and a cost breakdown from them, then hides every row whose text is
 * exactly "0". onCreate must call loadBrawlerHeader and loadBrawlerDetail before
 * hideCompleteValues, because that method reads back the TextView fields they assign. Gadget and
 * star power costs start from a remaining count, are converted through Utils prices and rates into
 * coins, gems, USD and boxes, and are formatted by fmt. When every requirement row is zero, the
 * screen switches to a gold maxed frame.
 */
package com.elterex.brawl;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BrawlerActivity extends AppCompatActivity {

    /**
     * Assigned in loadBrawlerHeader and shown there for locked brawlers. hideCompleteValues reuses
     * it for the maxed label, so the header must load first or that label hits a null field.
     */
    private TextView locked_text;

    /**
     * These views are assigned in loadBrawlerDetail and their text is compared against "0" in
     * hideCompleteValues, so the two methods share them through these fields.
     */
    private TextView maxTrophies;
    private TextView spentCoins;
    private TextView spentPower;

    private TextView remainingCoins;
    private TextView remainingGadgets;
    private TextView remainingCoinsG;
    private TextView remainingGemsG;
    private TextView remainingUsdG;
    private TextView amountInBoxesG;
    private TextView amountInBigBoxesG;
    private TextView amountInMegaBoxesG;
    private TextView remainingStarPowers;
    private TextView remainingCoinsSP;
    private TextView remainingGemsSP;
    private TextView remainingUsdSP;
    private TextView amountInBoxesSP;
    private TextView amountInBigBoxesSP;
    private TextView amountInMegaBoxesSP;
    private TextView powerPointsSpent;

    /**
     * brawlersPlayer supplies the shown stats and owned items; brawler supplies the full gadget
     * and star power lists that owned items are compared against.
     */
    BrawlerDBAdapter brawlerDBAdapter;
    Brawler brawlersPlayer;
    Brawler brawler;
    /**
     * Set from the "LOCKED" extra; it stays false when the intent carries no extras.
     */
    private boolean isLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brawler);

        // Any exception in setup is only printed, so the activity stays open with whatever views
        // were filled before the failure.
        try {
            Bundle b = getIntent().getExtras();

            // -1 when no brawler id was passed
            int brawlerid = -1;

            if (b != null) {
                // Bundle.getInt returns 0 when the "ID" key is absent but the bundle exists, so -1
                // survives only when there are no extras at all.
                brawlerid = b.getInt("ID");
                isLocked = b.getBoolean("LOCKED");
            }

            brawlerDBAdapter = new BrawlerDBAdapter(this);


            // The player record is looked up with a second argument of 1 and the base record with
            // 0; the player record may be absent, which the null check below handles.
            brawlersPlayer = brawlerDBAdapter.getById(brawlerid, 1);
            brawler = brawlerDBAdapter.getById(brawlerid, 0);

            // A brawler not found for the player falls back to the base record, so stats and owned
            // items come from it. If both lookups return null, the title call below throws and the
            // catch block absorbs it.
            if (brawlersPlayer == null)
                brawlersPlayer = brawler;

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(brawlersPlayer.getName());
            }

            // Order matters: the header sets locked_text and the detail sets the value fields, and
            // hideCompleteValues needs both.
            loadBrawlerHeader();
            loadBrawlerDetail(isLocked);

            hideCompleteValues();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close the activity
        finish();
        return true;
    }


    private void loadBrawlerHeader() {
        ImageView brawler_img = findViewById(R.id.brawler_img);
        ImageView rank_img = findViewById(R.id.rank_img);
        TextView rank_text = findViewById(R.id.rank_text);
        TextView trophies_text = findViewById(R.id.trophies_text);

        TextView strength_level = findViewById(R.id.strength_level);

        locked_text = findViewById(R.id.locked_text);

        if (isLocked)
            locked_text.setVisibility(View.VISIBLE);
        else
            locked_text.setVisibility(View.GONE);

        brawler_img.setImageResource(Utils.getImageById(brawlersPlayer.getId(), this, "brawler"));

        // A return of -1 means no rarity color was found, so a gradient drawable is used instead
        // of a flat color.
        int rarity_color = Utils.GetRarityColor(brawlersPlayer.getName(), this);
        if (rarity_color == -1)
            brawler_img.setBackground(getResources().getDrawable(R.drawable.gradient));
        else
            brawler_img.setBackgroundColor(rarity_color);

        rank_img.setImageResource(Utils.getRankImage(brawlersPlayer.getRank(), this));

        rank_text.setText(String.valueOf(brawlersPlayer.getRank()));
        trophies_text.setText(String.valueOf(brawlersPlayer.getTrophies()));

        strength_level.setText(String.valueOf(brawlersPlayer.getPower()));
    }

    private void loadBrawlerDetail(boolean locked) {
        maxTrophies = findViewById(R.id.maxTrophies);
        spentCoins = findViewById(R.id.spentCoins);
        spentPower = findViewById(R.id.spentPower);

        remainingCoins = findViewById(R.id.remainingCoins);
        remainingGadgets = findViewById(R.id.remainingGadgets);
        remainingCoinsG = findViewById(R.id.remainingCoinsG);
        remainingGemsG = findViewById(R.id.remainingGemsG);
        remainingUsdG = findViewById(R.id.remainingUsdG);
        amountInBoxesG = findViewById(R.id.amountInBoxesG);
        amountInBigBoxesG = findViewById(R.id.amountInBigBoxesG);
        amountInMegaBoxesG = findViewById(R.id.amountInMegaBoxesG);
        remainingStarPowers = findViewById(R.id.remainingStarPowers);
        remainingCoinsSP = findViewById(R.id.remainingCoinsSP);
        remainingGemsSP = findViewById(R.id.remainingGemsSP);
        remainingUsdSP = findViewById(R.id.remainingUsdSP);
        amountInBoxesSP = findViewById(R.id.amountInBoxesSP);
        amountInBigBoxesSP = findViewById(R.id.amountInBigBoxesSP);
        amountInMegaBoxesSP = findViewById(R.id.amountInMegaBoxesSP);
        powerPointsSpent = findViewById(R.id.powerPointsSpent);

        // These counts compare owned items against the base lists. The locked branch below
        // overwrites them, since a locked brawler owns nothing.
        int reqGadgets = Utils.GetRequiredGadgets(brawlersPlayer.getGadgets(), brawler.getGadgets());
        int reqStarPowers = Utils.GetRequiredStarPowers(brawlersPlayer.getStarPowers(), brawler.getStarPowers());

        // A locked brawler has spent nothing, so spent and trophy values are "0", and the
        // remaining cost is the full cost from power level 1.
        if (locked) {
            maxTrophies.setText("0");
            spentCoins.setText("0");
            spentPower.setText("0");

            remainingCoins.setText(String.valueOf(Utils.GetRequiredCoins(1)));
            powerPointsSpent.setText(String.valueOf(Utils.GetRequiredPowerPoints(1)));

            // An empty owned list makes the required count cover every gadget and star power in
            // the base record.
            reqGadgets = Utils.GetRequiredGadgets(new ArrayList<>(), brawler.getGadgets());
            reqStarPowers = Utils.GetRequiredStarPowers(new ArrayList<>(), brawler.getStarPowers());
        }
        else {
            maxTrophies.setText(String.valueOf(brawlersPlayer.getHighestTrophies()));
            // Spent equals the full cost from level 1 minus what is still required at the current
            // power. For example, if level 1 needs 1000 coins and the current power still needs
            // 250, this shows 750.
            spentCoins.setText(String.valueOf(Utils.GetRequiredCoins(1)- Utils.GetRequiredCoins(brawlersPlayer.getPower())));
            spentPower.setText(String.valueOf(Utils.GetRequiredPowerPoints(1)- Utils.GetRequiredPowerPoints(brawlersPlayer.getPower())));

            // Remaining cost is read directly at the current power. A fully upgraded brawler
            // yields "0" here if Utils returns zero, which then hides the row.
            remainingCoins.setText(String.valueOf(Utils.GetRequiredCoins(brawlersPlayer.getPower())));
            powerPointsSpent.setText(String.valueOf(Utils.GetRequiredPowerPoints(brawlersPlayer.getPower())));
        }

        // Average boxes needed per item. Multiplying it by the required count gives the expected
        // box count shown below.
        double average_box_needed_gadget = Utils.GetAverageBoxesForItem("gadget");
        double average_box_needed_starPower = Utils.GetAverageBoxesForItem("star power");

        // Widening to double keeps the later divisions by coinsPerGem, gemsPerUSD and box ratios
        // from truncating as integer division would.
        double gadgets_round_value = reqGadgets;

        double star_powers_round_value = reqStarPowers;

        // The true flag makes fmt round any fraction to a whole number, so 2.5 shows as "3" and
        // 0.4 as "0".
        String reqGadgetsString = fmt(gadgets_round_value, true);

        String reqGadgetsCoinsString = fmt(gadgets_round_value*Utils.gadgetPriceCoins, true);

        // Gems are coins divided by coinsPerGem, and USD below divides that again by gemsPerUSD,
        // so each unit is derived from the coin cost.
        String reqGadgetsGemsString = fmt((gadgets_round_value*Utils.gadgetPriceCoins) / Utils.coinsPerGem, true);

        String reqGadgetsUSDString = fmt(((gadgets_round_value*Utils.gadgetPriceCoins) / Utils.coinsPerGem) / Utils.gemsPerUSD, true);

        String reqGadgetsInBoxesString = fmt(gadgets_round_value * average_box_needed_gadget, true);

        String reqGadgetsInBigBoxesString, reqGadgetsInMegaBoxesString;
        // With nothing to buy, the big and mega box strings are set to "0" directly rather than
        // computed, and hideCompleteValues then hides those rows.
        if (gadgets_round_value * average_box_needed_gadget != 0) {
            reqGadgetsInBigBoxesString = fmt((gadgets_round_value*average_box_needed_gadget)/Utils.boxesPerBigBoxes, true);
            reqGadgetsInMegaBoxesString = fmt((gadgets_round_value*average_box_needed_gadget)/Utils.boxesPerMegaBoxes, true);
        }
        else {
            reqGadgetsInBigBoxesString = "0";
            reqGadgetsInMegaBoxesString = "0";
        }

        String reqStarPowersString = fmt(star_powers_round_value, true);

        String reqStarPowersCoinsString = fmt(star_powers_round_value*Utils.starPowerPriceCoins, true);

        String reqStarPowersGemsString = fmt((star_powers_round_value*Utils.starPowerPriceCoins)/Utils.coinsPerGem, true);

        String reqStarPowersUSDString = fmt(((star_powers_round_value*Utils.starPowerPriceCoins)/Utils.coinsPerGem)/Utils.gemsPerUSD, true);

        String reqStarPowersInBoxesString = fmt(star_powers_round_value * average_box_needed_starPower, true);

        String reqStarPowersInBigBoxesString, reqStarPowersInMegaBoxesString;
        // Same zero guard as for gadgets, applied to the star power box counts.
        if (star_powers_round_value * average_box_needed_starPower != 0) {
            reqStarPowersInBigBoxesString = fmt((star_powers_round_value * average_box_needed_starPower)/Utils.boxesPerBigBoxes, true);
            reqStarPowersInMegaBoxesString = fmt((star_powers_round_value * average_box_needed_starPower)/Utils.boxesPerMegaBoxes, true);
        }
        else {
            reqStarPowersInBigBoxesString = "0";
            reqStarPowersInMegaBoxesString = "0";
        }

        // All strings are computed before any view is written, so the fourteen cost views are
        // filled together at the end.
        remainingGadgets.setText(reqGadgetsString);
        remainingCoinsG.setText(reqGadgetsCoinsString);
        remainingGemsG.setText(reqGadgetsGemsString);
        remainingUsdG.setText(reqGadgetsUSDString);
        amountInBoxesG.setText(reqGadgetsInBoxesString);
        amountInBigBoxesG.setText(reqGadgetsInBigBoxesString);
        amountInMegaBoxesG.setText(reqGadgetsInMegaBoxesString);
        remainingStarPowers.setText(reqStarPowersString);
        remainingCoinsSP.setText(reqStarPowersCoinsString);
        remainingGemsSP.setText(reqStarPowersGemsString);
        remainingUsdSP.setText(reqStarPowersUSDString);
        amountInBoxesSP.setText(reqStarPowersInBoxesString);
        amountInBigBoxesSP.setText(reqStarPowersInBigBoxesString);
        amountInMegaBoxesSP.setText(reqStarPowersInMegaBoxesString);
    }

    /**
     * Hides each value row whose text is exactly "0", hides a section title once all of its rows
     * are hidden, and marks the brawler maxed when every requirement row is hidden. Matching is on
     * the formatted text, so a value that fmt rounds to "0" is hidden as well.
     */
    private void hideCompleteValues() {
        // Each counter is raised at most once, so a value of 1 means its row was hidden. Only
        // requirement rows get counters; the spent and trophy rows do not count toward the maxed
        // check.
        int req_coins_lay = 0;
        int req_power_points_lay = 0;

        int req_gadgets_text_view = 0;
        int req_gadgets_coins_lay = 0;
        int req_gadgets_gems_lay = 0;
        int req_gadgets_usd_lay = 0;
        int req_gadgets_in_boxes_lay = 0;
        int req_gadgets_in_big_boxes_lay = 0;
        int req_gadgets_in_mega_boxes_lay = 0;

        int req_star_powers_text_view = 0;
        int req_star_powers_coins_lay = 0;
        int req_star_powers_gems_lay = 0;
        int req_star_powers_usd_lay = 0;
        int req_star_powers_in_boxes_lay = 0;
        int req_star_powers_in_big_boxes_lay = 0;
        int req_star_powers_in_mega_boxes_lay = 0;

        LinearLayout maxTrophies_lay = findViewById(R.id.maxTrophies_lay);
        // maxTrophies reads "0" for locked brawlers, and also when the stored highest trophies is
        // zero.
        if (maxTrophies.getText().toString().equals("0"))
            maxTrophies_lay.setVisibility(View.GONE);

        TextView total_spent_title = findViewById(R.id.total_spent_title);

        LinearLayout spentCoins_lay = findViewById(R.id.spentCoins_lay);
        LinearLayout spentPower_lay = findViewById(R.id.spentPower_lay);
        if (spentCoins.getText().toString().equals("0")) {
            spentCoins_lay.setVisibility(View.GONE);
        }
        if (spentPower.getText().toString().equals("0")) {
            spentPower_lay.setVisibility(View.GONE);
        }

        // The spent title disappears only when both of its rows are hidden; otherwise it stays
        // above the remaining one.
        if (spentCoins_lay.getVisibility() == View.GONE && spentPower_lay.getVisibility() == View.GONE)
            total_spent_title.setVisibility(View.GONE);



        TextView total_required_title = findViewById(R.id.total_required_title);

        LinearLayout remainingCoins_lay = findViewById(R.id.remainingCoins_lay);
        LinearLayout powerPointsSpent_lay = findViewById(R.id.powerPointsSpent_lay);
        if (remainingCoins.getText().toString().equals("0")) {
            remainingCoins_lay.setVisibility(View.GONE);
            req_coins_lay++;
        }
        if (powerPointsSpent.getText().toString().equals("0")) {
            powerPointsSpent_lay.setVisibility(View.GONE);
            req_power_points_lay++;
        }

        // Same rule for the required title: it is hidden only when both the coin row and the power
        // points row are hidden.
        if (remainingCoins_lay.getVisibility() == View.GONE && powerPointsSpent_lay.getVisibility() == View.GONE)
            total_required_title.setVisibility(View.GONE);



        LinearLayout spent_gadgets_layout = findViewById(R.id.spent_gadgets_lay);

        TextView quantity_title = findViewById(R.id.quantity_title);
        TextView inBoxes_title = findViewById(R.id.inBoxes_title);

        LinearLayout remainingGadgets_lay = findViewById(R.id.remainingGadgets_lay);
        LinearLayout remainingCoinsG_lay = findViewById(R.id.remainingCoinsG_lay);
        LinearLayout remainingGemsG_lay = findViewById(R.id.remainingGemsG_lay);
        LinearLayout remainingUsdG_lay = findViewById(R.id.remainingUsdG_lay);
        LinearLayout amountInBoxesG_lay = findViewById(R.id.amountInBoxesG_lay);
        LinearLayout amountInBigBoxesG_lay = findViewById(R.id.amountInBigBoxesG_lay);
        LinearLayout amountInMegaBoxesG_lay = findViewById(R.id.amountInMegaBoxesG_lay);
        if (remainingGadgets.getText().toString().equals("0")) {
            remainingGadgets_lay.setVisibility(View.GONE);
            req_gadgets_text_view++;
        }
        if (remainingCoinsG.getText().toString().equals("0")) {
            remainingCoinsG_lay.setVisibility(View.GONE);
            req_gadgets_coins_lay++;
        }
        if (remainingGemsG.getText().toString().equals("0")) {
            remainingGemsG_lay.setVisibility(View.GONE);
            req_gadgets_gems_lay++;
        }
        if (remainingUsdG.getText().toString().equals("0")) {
            remainingUsdG_lay.setVisibility(View.GONE);
            req_gadgets_usd_lay++;
        }

        // The quantity title covers the four count and price rows and is hidden only when all four
        // are gone.
        if (remainingGadgets_lay.getVisibility() == View.GONE &&
                remainingCoinsG_lay.getVisibility() == View.GONE &&
                remainingGemsG_lay.getVisibility() == View.GONE &&
                remainingUsdG_lay.getVisibility() == View.GONE)
            quantity_title.setVisibility(View.GONE);

        if (amountInBoxesG.getText().toString().equals("0")) {
            amountInBoxesG_lay.setVisibility(View.GONE);
            req_gadgets_in_boxes_lay++;
        }
        if (amountInBigBoxesG.getText().toString().equals("0")) {
            amountInBigBoxesG_lay.setVisibility(View.GONE);
            req_gadgets_in_big_boxes_lay++;
        }
        if (amountInMegaBoxesG.getText().toString().equals("0")) {
            amountInMegaBoxesG_lay.setVisibility(View.GONE);
            req_gadgets_in_mega_boxes_lay++;
        }

        // The in-boxes title covers the three box rows and is hidden only when all three are gone.
        if (amountInBoxesG_lay.getVisibility() == View.GONE && amountInBigBoxesG_lay.getVisibility() == View.GONE && amountInMegaBoxesG_lay.getVisibility() == View.GONE)
            inBoxes_title.setVisibility(View.GONE);

        // The whole gadget block is hidden only when all seven gadget rows were hidden.
        if (req_gadgets_text_view == 1 && req_gadgets_coins_lay == 1 && req_gadgets_gems_lay == 1 && req_gadgets_usd_lay == 1 &&
                req_gadgets_in_boxes_lay == 1 && req_gadgets_in_big_boxes_lay == 1 && req_gadgets_in_mega_boxes_lay == 1)
            spent_gadgets_layout.setVisibility(View.GONE);




        LinearLayout star_power_remaining_lay = findViewById(R.id.star_power_remaining_lay);

        TextView quantity_title_SP = findViewById(R.id.quantity_title_SP);
        TextView inBoxes_title_SP = findViewById(R.id.inBoxes_title_SP);

        LinearLayout remainingStarPowers_lay = findViewById(R.id.remainingStarPowers_lay);
        LinearLayout remainingCoinsSP_lay = findViewById(R.id.remainingCoinsSP_lay);
        LinearLayout remainingGemsSP_lay = findViewById(R.id.remainingGemsSP_lay);
        LinearLayout remainingUsdSP_lay = findViewById(R.id.remainingUsdSP_lay);
        LinearLayout amountInBoxesSP_lay = findViewById(R.id.amountInBoxesSP_lay);
        LinearLayout amountInBigBoxesSP_lay = findViewById(R.id.amountInBigBoxesSP_lay);
        LinearLayout amountInMegaBoxesSP_lay = findViewById(R.id.amountInMegaBoxesSP_lay);
        if (remainingStarPowers.getText().toString().equals("0")) {
            remainingStarPowers_lay.setVisibility(View.GONE);
            req_star_powers_text_view++;
        }
        if (remainingCoinsSP.getText().toString().equals("0")) {
            remainingCoinsSP_lay.setVisibility(View.GONE);
            req_star_powers_coins_lay++;
        }
        if (remainingGemsSP.getText().toString().equals("0")) {
            remainingGemsSP_lay.setVisibility(View.GONE);
            req_star_powers_gems_lay++;
        }
        if (remainingUsdSP.getText().toString().equals("0")) {
            remainingUsdSP_lay.setVisibility(View.GONE);
            req_star_powers_usd_lay++;
        }

        if (remainingStarPowers_lay.getVisibility() == View.GONE &&
                remainingCoinsSP_lay.getVisibility() == View.GONE &&
                remainingGemsSP_lay.getVisibility() == View.GONE &&
                remainingUsdSP_lay.getVisibility() == View.GONE)
            quantity_title_SP.setVisibility(View.GONE);

        if (amountInBoxesSP.getText().toString().equals("0")) {
            amountInBoxesSP_lay.setVisibility(View.GONE);
            req_star_powers_in_boxes_lay++;
        }
        if (amountInBigBoxesSP.getText().toString().equals("0")) {
            amountInBigBoxesSP_lay.setVisibility(View.GONE);
            req_star_powers_in_big_boxes_lay++;
        }
        if (amountInMegaBoxesSP.getText().toString().equals("0")) {
            amountInMegaBoxesSP_lay.setVisibility(View.GONE);
            req_star_powers_in_mega_boxes_lay++;
        }

        if (amountInBoxesSP_lay.getVisibility() == View.GONE && amountInBigBoxesSP_lay.getVisibility() == View.GONE && amountInMegaBoxesSP_lay.getVisibility() == View.GONE)
            inBoxes_title_SP.setVisibility(View.GONE);

        // Same all-seven rule for the star power block.
        if (req_star_powers_text_view == 1 && req_star_powers_coins_lay == 1 && req_star_powers_gems_lay == 1 && req_star_powers_usd_lay == 1 &&
                req_star_powers_in_boxes_lay == 1 && req_star_powers_in_big_boxes_lay == 1 && req_star_powers_in_mega_boxes_lay == 1)
            star_power_remaining_lay.setVisibility(View.GONE);

        // Nothing left to upgrade: show the brawler as maxed
        FrameLayout framelayout1 = findViewById(R.id.framelayout1);
        // Maxed means all sixteen requirement flags are set. locked_text is then reused with the
        // maxed string and gold color, which makes it visible even for an unlocked brawler.
        if (req_coins_lay == 1 && req_power_points_lay == 1 &&
                req_gadgets_text_view == 1 && req_gadgets_coins_lay == 1 && req_gadgets_gems_lay == 1 && req_gadgets_usd_lay == 1 &&
                req_gadgets_in_boxes_lay == 1 && req_gadgets_in_big_boxes_lay == 1 && req_gadgets_in_mega_boxes_lay == 1 &&
                req_star_powers_text_view == 1 && req_star_powers_coins_lay == 1 && req_star_powers_gems_lay == 1 && req_star_powers_usd_lay == 1 &&
                req_star_powers_in_boxes_lay == 1 && req_star_powers_in_big_boxes_lay == 1 && req_star_powers_in_mega_boxes_lay == 1) {
            framelayout1.setBackground(getResources().getDrawable(R.drawable.brawler_gold_frame));
            locked_text.setVisibility(View.VISIBLE);
            locked_text.setText(getResources().getText(R.string.maxed_brawler));
            locked_text.setTextColor(getResources().getColor(R.color.gold));
        }
    }

    /**
     * Whole values print with no decimals, for example 3.0 as "3". Otherwise, with the flag true,
     * the value is rounded to an int; with the flag false, it gets two decimals, trimmed to one
     * when the second is 0, so 2.5 gives "2.5" and 1.234 gives "1.23".
     */
    public static String fmt(double d, boolean round_no_decimals)
    {
        // The cast round-trip is equal only for whole values in long range; NaN fails it and falls
        // through to the fractional branch.
        if(d == (long) d) {
            return String.format("%d", (long) d);
        }
        else {
            if (round_no_decimals)
                return String.valueOf((int)Math.round(d));

            String value = new DecimalFormat("0.00").format(d);
            // A two-decimal result ending in 0, such as "2.50", is reformatted with one decimal to
            // "2.5".
            if (value.endsWith("0"))
                return  new DecimalFormat("0.0").format(d);
            else
                return  new DecimalFormat("0.00").format(d);
        }
    }
}
