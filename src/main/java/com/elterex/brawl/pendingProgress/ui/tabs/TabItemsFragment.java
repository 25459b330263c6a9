/*
 * Builds a summary screen of what a player still needs: coins computed from each owned brawler's
 * power, missing gadgets and star powers, and unowned brawlers. Each need is priced in boxes, big
 * boxes, mega boxes, gems and US dollars. The three-argument constructor copies the player and the
 * brawler list. onCreateView then walks the full brawler list once, matches each entry against the
 * player's brawlers by name, and sums counts using the static settings and rates in Utils. Each
 * total is converted through those rates, turned into text by fmt and written into the inflated
 * layout, and any section whose displayed value reads "0" is hidden.
 */
package com.elterex.brawl.pendingProgress.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the data passed to the three-argument constructor; every rate, price and preference
 * used in the calculation is a static member of Utils, so the numbers shown depend on that state
 * when the view is created.
 */
public class TabItemsFragment extends Fragment {

    /**
     * Copy made by the constructor through Clone; onCreateView takes the owned brawlers from it,
     * and it is null after the no-arg constructor.
     */
    Player player;

    /**
     * Copy of the constructor's second list; onCreateView reads owned brawlers from player rather
     * than from this list.
     */
    ArrayList<Brawler> brawlersPlayer;

    /**
     * Full brawler list; each entry is matched against the player's brawlers by exact name.
     */
    ArrayList<Brawler> brawlers;

    /**
     * The framework re-creates the fragment through this constructor after a rotation or process
     * restore. It holds no data then, and the views stay unfilled.
     */
    public TabItemsFragment() {
    }

    /**
     * Each list is copied into a new ArrayList, so later changes to the caller's lists do not
     * alter this fragment, though the Brawler objects themselves are shared; a null list makes the
     * ArrayList constructor throw NullPointerException.
     */
    public TabItemsFragment(Player player, List<Brawler> brawlersPlayer, List<Brawler> brawlers) {
        this.player = new Player().Clone(player);
        this.brawlersPlayer = new ArrayList<>(brawlersPlayer);
        this.brawlers = new ArrayList<>(brawlers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_tab_items, container, false);

        int totalCoins = 0;

        String total_coins_boxes = "", total_coins_big_boxes = "", total_coins_mega_boxes = "", total_coins_gems_fmt = "", total_coins_usd_fmt = "";

        double total_coins_gems = 0;
        String total_coins_gems_boxes_fmt = "", total_coins_usd_boxes_fmt = "";


        try {
            // Called first, ahead of every read of Utils settings and rates below.
            Utils.onCreate(getContext());

            TextView totalCoinsTxt = view.findViewById(R.id.requiredCoinsC);
            TextView coinAmountBoxes = view.findViewById(R.id.amountInBoxesC);
            TextView coinAmountBigBoxes = view.findViewById(R.id.amountInBigBoxesC);
            TextView coinAmountMegaBoxes = view.findViewById(R.id.amountInMegaBoxesC);
            TextView totalGemsTxtHolder = view.findViewById(R.id.requiredGemsC);
            TextView totalAmountUsd = view.findViewById(R.id.requiredUsdC);
            TextView coinAmountGemsBoxes = view.findViewById(R.id.amountInGemsBoxesC);
            TextView coinAmountUsdBoxes = view.findViewById(R.id.amountInUSDBoxesC);
            LinearLayout requiredGemsTxt = view.findViewById(R.id.coinsToGem);
            LinearLayout requiredUsdTxt = view.findViewById(R.id.gemsToUsd);
            TextView coins_boxes_title = view.findViewById(R.id.boxesCoinsTitle);
            TableLayout coins_boxes_table = view.findViewById(R.id.boxesCoins);
            TextView gems_coins_title = view.findViewById(R.id.gemsCoinsTitle);
            TableLayout gems_coins_table = view.findViewById(R.id.gemsCoins);

            TextView gadgetsNumberTxt = view.findViewById(R.id.amountGadgets);
            TextView remainingGadgetsTxt = view.findViewById(R.id.remainingGadgets);
            TextView gadgetAmountCoins = view.findViewById(R.id.amountInCoinsG);
            TextView gadgetAmountBoxes = view.findViewById(R.id.amountInBoxesG);
            TextView gadgetAmountBigBoxes = view.findViewById(R.id.amountInBigBoxesG);
            TextView gadgetAmountMegaBoxes = view.findViewById(R.id.amountInMegaBoxesG);
            TextView gadgetAmountGems = view.findViewById(R.id.amountInGemsG);
            TextView gadgetAmountUsd = view.findViewById(R.id.amountInUSDG);
            TextView gadgetAmountGemsBoxes = view.findViewById(R.id.amountInGemsBoxesG);
            TextView gadgetAmountUSDBoxes = view.findViewById(R.id.amountInUSDBoxesG);
            TextView gadget_coins_title = view.findViewById(R.id.coinsGadgetTitle);
            TableLayout gadget_coins_table = view.findViewById(R.id.coinsGadget);
            TextView gadget_boxes_title = view.findViewById(R.id.boxesGadgetTitle);
            TableLayout gadget_boxes_table = view.findViewById(R.id.boxesGadget);
            TextView gadget_gems_title = view.findViewById(R.id.gemsGadgetTitle);
            TableLayout gadget_gems_table = view.findViewById(R.id.gemsGadget);

            TextView starPowersNumberTxt = view.findViewById(R.id.amountStarPowers);
            TextView remainingStarPowersTxt = view.findViewById(R.id.remainingStarPowers);
            TextView starPowersAmountCoins = view.findViewById(R.id.amountInCoinsSP);
            TextView starPowersAmountBoxes = view.findViewById(R.id.amountInBoxesSP);
            TextView starPowersAmountBigBoxes = view.findViewById(R.id.amountInBigBoxesSP);
            TextView starPowersAmountMegaBoxes = view.findViewById(R.id.amountInMegaBoxesSP);
            TextView starPowersAmountGems = view.findViewById(R.id.amountInGemsSP);
            TextView starPowersAmountUsd = view.findViewById(R.id.amountInUSDSP);
            TextView starPowersAmountGemsBoxes = view.findViewById(R.id.amountInGemsBoxesSP);
            TextView starPowersAmountUSDBoxes = view.findViewById(R.id.amountInUSDBoxesSP);
            TextView star_power_coins_title = view.findViewById(R.id.coinsStarPowerTitle);
            TableLayout star_power_coins_table = view.findViewById(R.id.coinsStarPower);
            TextView star_power_boxes_title = view.findViewById(R.id.boxesStarPowerTitle);
            TableLayout star_power_boxes_table = view.findViewById(R.id.boxesStarPower);
            TextView star_power_gems_title = view.findViewById(R.id.gemsStarPowerTitle);
            TableLayout star_power_gems_table = view.findViewById(R.id.gemsStarPower);

            TextView remainingBrawlersField = view.findViewById(R.id.remainingBrawlers);
            TextView brawlerAmountBoxes = view.findViewById(R.id.amountInBoxesB);
            TextView brawlerAmountBigBoxes = view.findViewById(R.id.amountInBigBoxesB);
            TextView brawlerAmountMegaBoxes = view.findViewById(R.id.amountInMegaBoxesB);
            TextView brawlerAmountGemsBoxes = view.findViewById(R.id.amountInGemsBoxesB);
            TextView brawlerAmountUsdBoxes = view.findViewById(R.id.amountInUSDBoxesB);
            TextView brawlerAmountGems = view.findViewById(R.id.amountInGemsB);
            TextView brawlerAmountUsd = view.findViewById(R.id.amountInUSDB);
            TextView brawlers_boxes_title = view.findViewById(R.id.boxesBrawlersTitle);
            TableLayout brawlers_boxes_table = view.findViewById(R.id.boxesBrawlers);
            TextView brawlers_gems_title = view.findViewById(R.id.gemsBrawlersTitle);
            TableLayout brawlers_gems_table = view.findViewById(R.id.gemsBrawlers);
            TextView brawlers_per_gem_title = view.findViewById(R.id.gemsPerBrawlersTitle);
            TableLayout brawlers_per_gem_table = view.findViewById(R.id.gemsPerBrawlers);

            // With the no-arg constructor player is null, so this throws into the catch below and
            // no text is set.
            List<Brawler> playerBrawlers = player.getBrawlers();
            List<Brawler> allBrawlers = brawlers;

            int remainingBrawlers = 0;

            int requiredGadgets = 0;
            int requiredStarPowers = 0;

            double brawlerBoxes = 0;
            double brawlerGems = 0;
            double brawlerGemsCoins = 0;

            int gadgetCoinsTotal = 0;
            int starPowerCoinsTotal = 0;

            // Starting at minus the coins already held makes every later addition a net amount;
            // for example 4000 held and 10000 needed ends at 6000.
            totalCoins += -1 * Utils.current_money;

            for(Brawler brawler : allBrawlers) {
                // Looked up for every brawler but used only for unowned ones, to price them in
                // gems.
                String brawlerRarity = Utils.GetBrawlerRarity(brawler.getName());

                boolean playerHasBrawler = false;

                // Linear search by exact, case-sensitive name; the break stops at the first match,
                // so a duplicate name in the player's list is counted once.
                for(Brawler playerBrawler : playerBrawlers) {
                    if(playerBrawler.getName().equals(brawler.getName())) {
                        playerHasBrawler = true;

                        totalCoins += Utils.GetRequiredCoins(playerBrawler.getPower());

                        // With the preference off, only brawlers whose power exceeds 6 add missing
                        // gadgets; with it on, every owned brawler does. The star power test below
                        // works the same way with a threshold of 8.
                        if(Utils.gadget_preference || playerBrawler.getPower() > 6)
                            requiredGadgets += Utils.GetRequiredGadgets(playerBrawler.getGadgets(), brawler.getGadgets());

                        if(Utils.star_power_preference || playerBrawler.getPower() > 8)
                            requiredStarPowers += Utils.GetRequiredStarPowers(playerBrawler.getStarPowers(), brawler.getStarPowers());

                        break;
                    }
                }

                // An unowned brawler counts only if its lower-cased name is absent from
                // Utils.unreleasedBrawlers(), so that list must hold lower-case names to exclude
                // anything.
                if(!playerHasBrawler && !Utils.unreleasedBrawlers().contains(brawler.getName().toLowerCase())) {
                    remainingBrawlers++;

                    // Box and gem estimates accumulate per brawler by rarity, so three unowned
                    // brawlers add three separate estimates.
                    brawlerBoxes += Utils.GetAverageBoxesForRarity(brawler);
                    brawlerGems += Utils.GetGemCostPerBrawlerRarity(brawlerRarity);

                    // With locked brawlers included, each unowned brawler adds the coin cost for
                    // power 1. Only when the matching preference is on does it also add all of its
                    // gadgets and star powers, found by comparing an empty owned list with the
                    // brawler's full list; the power thresholds used above are not applied here.
                    if(Utils.locked_brawlers) {
                        totalCoins += Utils.GetRequiredCoins(1);

                        if(Utils.gadget_preference)
                            requiredGadgets += Utils.GetRequiredGadgets(new ArrayList<>(), brawler.getGadgets());

                        if(Utils.star_power_preference)
                            requiredStarPowers += Utils.GetRequiredStarPowers(new ArrayList<>(), brawler.getStarPowers());
                    }
                }
            }

            // Coin cost of the items set to buy; for example 2 gadgets at gadget price P gives 2P.
            gadgetCoinsTotal = Utils.buy_gadgets * Utils.gadgetPriceCoins;
            starPowerCoinsTotal = Utils.buy_star_power * Utils.starPowerPriceCoins;

            // Without money upgrade only the bought items count, not the upgrade costs
            if(Utils.money_upgrade)
                totalCoins += gadgetCoinsTotal + starPowerCoinsTotal;
            else
                totalCoins = gadgetCoinsTotal + starPowerCoinsTotal - Utils.current_money;

            // Held money larger than the need would otherwise show a negative total; for example
            // 5000 held against 3000 needed gives -2000, shown as 0.
            if(totalCoins < 0)
                totalCoins = 0;

            // The box count is the base unit: big and mega box counts are this value divided by
            // Utils.boxesPerBigBoxes and Utils.boxesPerMegaBoxes.
            double total_coins_tmp = totalCoins / Utils.coinsPerBox;
            total_coins_boxes = fmt(total_coins_tmp, true);
            total_coins_big_boxes = fmt(total_coins_tmp / Utils.boxesPerBigBoxes, true);
            // At this point this holds the mega box count; it becomes the gem price of those mega
            // boxes only when multiplied further down, so the two uses must stay in this order.
            total_coins_gems = total_coins_tmp / Utils.boxesPerMegaBoxes;
            total_coins_mega_boxes =  fmt(total_coins_gems, true);

            // The same temporary now holds the coin total converted straight to gems, which is
            // then divided into dollars.
            total_coins_tmp = totalCoins / Utils.coinsPerGem;
            total_coins_gems_fmt =  fmt(total_coins_tmp, true);
            total_coins_usd_fmt =  fmt(total_coins_tmp / Utils.gemsPerUSD, true);

            // Gem price of the mega boxes that cover the coin total, later divided into dollars.
            total_coins_gems *= Utils.megaBoxPriceGems;
            total_coins_gems_boxes_fmt =  fmt(total_coins_gems, true);
            total_coins_usd_boxes_fmt =  fmt(total_coins_gems / Utils.gemsPerUSD, true);

            // Only the bought gadgets are priced in gems here; the remaining gadgets are priced
            // through boxes below.
            double gadget_coins_gems = gadgetCoinsTotal / Utils.coinsPerGem;
            String gadget_coins_gems_fmt =  fmt(gadget_coins_gems, true);
            String gadget_coins_usd_fmt =  fmt(gadget_coins_gems / Utils.gemsPerUSD, true);

            // Gadgets still missing after the bought ones, floored at zero: 5 required and 2
            // bought gives 3 times the average boxes per gadget, while 2 required and 5 bought
            // gives 0.
            double gadget_boxes = Math.max(0, requiredGadgets - Utils.buy_gadgets) * Utils.GetAverageBoxesForItem("gadget");
            String gadget_boxes_fmt = fmt(gadget_boxes, true);
            String gadget_big_boxes_fmt = "0";
            double gadget_mega_boxes = 0;
            String gadget_mega_boxes_fmt = "0";
            // With no boxes needed, the big and mega box texts keep "0" and gadget_mega_boxes
            // stays 0, which also makes the gem and dollar box prices below 0.
            if(gadget_boxes != 0) {
                gadget_big_boxes_fmt = fmt(gadget_boxes / Utils.boxesPerBigBoxes, true);
                // The assignment inside the argument stores the mega box count for the gem price
                // computed next.
                gadget_mega_boxes_fmt = fmt(gadget_mega_boxes = gadget_boxes / Utils.boxesPerMegaBoxes, true);

            }

            // Gem cost of the mega boxes, then dollars; for example 2 mega boxes at G gems each
            // give 2G gems, and 2G divided by Utils.gemsPerUSD dollars.
            double gadget_gems_boxes = gadget_mega_boxes * Utils.megaBoxPriceGems;
            String gadget_gems_boxes_fmt = fmt(gadget_gems_boxes, true);
            String gadget_usd_boxes_fmt = fmt(gadget_gems_boxes / Utils.gemsPerUSD, true);

            // Same conversion as for gadgets, applied to the coin price of the bought star powers.
            double star_power_coins_gems = starPowerCoinsTotal / Utils.coinsPerGem;
            String star_power_coins_gems_fmt = fmt(star_power_coins_gems, true);
            String star_power_coins_usd_fmt = fmt(star_power_coins_gems / Utils.gemsPerUSD, true);

            // Star powers still missing after the bought ones, floored at zero, times the average
            // boxes per star power.
            double star_power_boxes = Math.max(0, requiredStarPowers - Utils.buy_star_power) * Utils.GetAverageBoxesForItem("star power");
            String star_power_boxes_fmt = fmt(star_power_boxes, true);

            String star_power_big_boxes_fmt = "0";

            double star_power_mega_boxes = 0;
            String star_power_mega_boxes_fmt = "0";

            // Same guard as for gadgets: zero boxes keep the "0" texts and a zero mega box count.
            if(star_power_boxes != 0) {
                star_power_big_boxes_fmt = fmt(star_power_boxes / Utils.boxesPerBigBoxes, true);
                star_power_mega_boxes_fmt = fmt(star_power_mega_boxes = star_power_boxes / Utils.boxesPerMegaBoxes, true);

            }

            double star_power_gems_boxes = star_power_mega_boxes * Utils.megaBoxPriceGems;
            String star_power_gems_boxes_fmt = fmt(star_power_gems_boxes, true);
            String star_power_usd_boxes_fmt = fmt(star_power_gems_boxes / Utils.gemsPerUSD, true);

            // brawlerBoxes is the sum of the per-rarity averages gathered in the loop.
            String brawlers_boxes_fmt = fmt(brawlerBoxes, true);

            double brawlers_big_boxes_tmp = 0;
            String brawlers_big_boxes_fmt = "0";
            double brawlers_mega_boxes_tmp = 0;
            String brawlers_mega_boxes_fmt = "0";

            // Zero boxes leave both counts at 0, so the gem price of boxes computed next is also
            // 0.
            if(brawlerBoxes != 0) {
                brawlers_big_boxes_tmp = brawlerBoxes / Utils.boxesPerBigBoxes;

                brawlers_big_boxes_fmt = fmt(brawlers_big_boxes_tmp, true);

                brawlers_mega_boxes_tmp = brawlerBoxes / Utils.boxesPerMegaBoxes;

                brawlers_mega_boxes_fmt = fmt(brawlers_mega_boxes_tmp, true);
            }

            // Gem cost of the mega boxes that cover all unowned brawlers, kept apart from
            // brawlerGems, which prices them directly by rarity.
            brawlerGemsCoins = brawlers_mega_boxes_tmp * Utils.megaBoxPriceGems;

            String brawlers_gems_boxes_fmt = fmt(brawlerGemsCoins, true);
            String brawlers_usd_boxes_fmt = fmt(brawlerGemsCoins / Utils.gemsPerUSD, true);

            String brawlers_gems_fmt = fmt(brawlerGems, true);
            String brawlers_usd_fmt = fmt(brawlerGems / Utils.gemsPerUSD, true);

            // Plain integer text; the hide check for the coin section compares this exact text
            // with "0", and the earlier clamp keeps it from going negative.
            String total_coins_fmt = String.valueOf(totalCoins);

            // Not floored, but only read inside the check below that requires bought gadgets to be
            // fewer than required, where it is positive.
            int gadgetBoxes = requiredGadgets - Utils.buy_gadgets;

            totalCoinsTxt.setText(total_coins_fmt);

            coinAmountBoxes.setText(total_coins_boxes);
            coinAmountBigBoxes.setText(total_coins_big_boxes);
            coinAmountMegaBoxes.setText(total_coins_mega_boxes);

            totalGemsTxtHolder.setText(total_coins_gems_fmt);
            totalAmountUsd.setText(total_coins_usd_fmt);

            coinAmountGemsBoxes.setText(total_coins_gems_boxes_fmt);
            coinAmountUsdBoxes.setText(total_coins_usd_boxes_fmt);

            remainingGadgetsTxt.setText(String.valueOf(requiredGadgets));

            gadgetAmountCoins.setText(String.valueOf(gadgetCoinsTotal));
            gadgetAmountBoxes.setText(gadget_boxes_fmt);
            gadgetAmountBigBoxes.setText(gadget_big_boxes_fmt);
            gadgetAmountMegaBoxes.setText(gadget_mega_boxes_fmt);
            gadgetAmountGems.setText(gadget_coins_gems_fmt);
            gadgetAmountUsd.setText(gadget_coins_usd_fmt);
            gadgetAmountGemsBoxes.setText(gadget_gems_boxes_fmt);
            gadgetAmountUSDBoxes.setText(gadget_usd_boxes_fmt);

            remainingStarPowersTxt.setText(String.valueOf(requiredStarPowers));

            starPowersAmountCoins.setText(String.valueOf(starPowerCoinsTotal));
            starPowersAmountBoxes.setText(star_power_boxes_fmt);
            starPowersAmountBigBoxes.setText(star_power_big_boxes_fmt);
            starPowersAmountMegaBoxes.setText(star_power_mega_boxes_fmt);
            starPowersAmountGems.setText(star_power_coins_gems_fmt);
            starPowersAmountUsd.setText(star_power_coins_usd_fmt);
            starPowersAmountGemsBoxes.setText(star_power_gems_boxes_fmt);
            starPowersAmountUSDBoxes.setText(star_power_usd_boxes_fmt);

            remainingBrawlersField.setText(String.valueOf(remainingBrawlers));

            brawlerAmountBoxes.setText(brawlers_boxes_fmt);
            brawlerAmountBigBoxes.setText(brawlers_big_boxes_fmt);
            brawlerAmountMegaBoxes.setText(brawlers_mega_boxes_fmt);
            brawlerAmountGemsBoxes.setText(brawlers_gems_boxes_fmt);
            brawlerAmountUsdBoxes.setText(brawlers_usd_boxes_fmt);
            brawlerAmountGems.setText(brawlers_gems_fmt);
            brawlerAmountUsd.setText(brawlers_usd_fmt);

            // Titles get counts only when some but not all needed items are bought. String.replace
            // changes every colon in the title, so "Title:" with 2 bought becomes "Title (2):",
            // and the boxes title shows the remaining count instead.
            if(Utils.buy_gadgets > 0 && Utils.buy_gadgets < requiredGadgets) {
                gadget_coins_title.setText(gadget_coins_title.getText().toString().replace(":", " (" + Utils.buy_gadgets + "):"));

                gadget_boxes_title.setText(gadget_boxes_title.getText().toString().replace(":", " (" + gadgetBoxes + "):"));
            }

            if(Utils.buy_star_power > 0 && Utils.buy_star_power < requiredStarPowers) {
                star_power_coins_title.setText(star_power_coins_title.getText().toString().replace(":", " (" + Utils.buy_star_power + "):"));

                star_power_boxes_title.setText(star_power_boxes_title.getText().toString().replace(":", " (" + (requiredStarPowers - Utils.buy_star_power) + "):"));
            }

            // The label tells whether the gadget count covers every owned brawler or, with the
            // preference off, only those past the power threshold used in the loop.
            if(Utils.gadget_preference)
                gadgetsNumberTxt.setText(gadgetsNumberTxt.getText().toString().replace(":", " (" + getString(R.string.all) + "):"));
            else
                gadgetsNumberTxt.setText(gadgetsNumberTxt.getText().toString().replace(":", " (" + getString(R.string.available) + "):"));

            if(Utils.star_power_preference)
                starPowersNumberTxt.setText(starPowersNumberTxt.getText().toString().replace(":", " (" + getString(R.string.all) + "):"));
            else
                starPowersNumberTxt.setText(starPowersNumberTxt.getText().toString().replace(":", " (" + getString(R.string.available) + "):"));

            // Sections are hidden by comparing the displayed text with "0" rather than the
            // numbers; here a zero coin total removes every coin conversion row and both coin
            // tables with their titles.
            if(totalCoinsTxt.getText().toString().equals("0")) {
                coinAmountBoxes.setVisibility(View.GONE);
                coinAmountBigBoxes.setVisibility(View.GONE);
                coinAmountMegaBoxes.setVisibility(View.GONE);
                totalGemsTxtHolder.setVisibility(View.GONE);
                totalAmountUsd.setVisibility(View.GONE);
                coinAmountGemsBoxes.setVisibility(View.GONE);
                coinAmountUsdBoxes.setVisibility(View.GONE);

                requiredGemsTxt.setVisibility(View.GONE);
                requiredUsdTxt.setVisibility(View.GONE);

                coins_boxes_title.setVisibility(View.GONE);
                coins_boxes_table.setVisibility(View.GONE);

                gems_coins_title.setVisibility(View.GONE);
                gems_coins_table.setVisibility(View.GONE);
            }

            // gadgetAmountCoins shows the coin price of bought gadgets, so this hides the
            // coin-to-gem part whenever the bought count times the price is 0.
            if(gadgetAmountCoins.getText().toString().equals("0")) {
                gadgetAmountCoins.setVisibility(View.GONE);
                gadgetAmountGems.setVisibility(View.GONE);
                gadgetAmountUsd.setVisibility(View.GONE);

                gadget_coins_title.setVisibility(View.GONE);
                gadget_coins_table.setVisibility(View.GONE);
            }

            // Decided by the rounded text: a box estimate of 0.4 is formatted as "0", which hides
            // the box and gem tables although some boxes are needed.
            if(gadgetAmountBoxes.getText().toString().equals("0")) {
                gadgetAmountBoxes.setVisibility(View.GONE);
                gadgetAmountBigBoxes.setVisibility(View.GONE);
                gadgetAmountMegaBoxes.setVisibility(View.GONE);
                gadgetAmountGemsBoxes.setVisibility(View.GONE);
                gadgetAmountUSDBoxes.setVisibility(View.GONE);

                gadget_boxes_title.setVisibility(View.GONE);
                gadget_boxes_table.setVisibility(View.GONE);

                gadget_gems_title.setVisibility(View.GONE);
                gadget_gems_table.setVisibility(View.GONE);
            }

            // Same rule as for gadgets: the star power coin rows disappear when nothing is set to
            // buy.
            if(starPowersAmountCoins.getText().toString().equals("0")) {
                starPowersAmountCoins.setVisibility(View.GONE);
                starPowersAmountGems.setVisibility(View.GONE);
                starPowersAmountUsd.setVisibility(View.GONE);

                star_power_coins_title.setVisibility(View.GONE);
                star_power_coins_table.setVisibility(View.GONE);
            }

            // A star power box estimate below 0.5 rounds to "0" and hides the box and gem tables
            // in the same way.
            if(starPowersAmountBoxes.getText().toString().equals("0")) {
                starPowersAmountBoxes.setVisibility(View.GONE);
                starPowersAmountBigBoxes.setVisibility(View.GONE);
                starPowersAmountMegaBoxes.setVisibility(View.GONE);
                starPowersAmountGemsBoxes.setVisibility(View.GONE);
                starPowersAmountUSDBoxes.setVisibility(View.GONE);

                star_power_boxes_title.setVisibility(View.GONE);
                star_power_boxes_table.setVisibility(View.GONE);

                star_power_gems_title.setVisibility(View.GONE);
                star_power_gems_table.setVisibility(View.GONE);
            }

            // Unlike the item sections, this one is hidden by the count of remaining brawlers, so
            // it stays visible while that count is positive even if every box estimate rounds to
            // 0.
            if(remainingBrawlersField.getText().toString().equals("0")) {
                brawlerAmountBoxes.setVisibility(View.GONE);
                brawlerAmountBigBoxes.setVisibility(View.GONE);
                brawlerAmountMegaBoxes.setVisibility(View.GONE);
                brawlerAmountGemsBoxes.setVisibility(View.GONE);
                brawlerAmountUsdBoxes.setVisibility(View.GONE);

                brawlerAmountGems.setVisibility(View.GONE);
                brawlerAmountUsd.setVisibility(View.GONE);

                brawlers_boxes_title.setVisibility(View.GONE);
                brawlers_boxes_table.setVisibility(View.GONE);

                brawlers_gems_title.setVisibility(View.GONE);
                brawlers_gems_table.setVisibility(View.GONE);

                brawlers_per_gem_title.setVisibility(View.GONE);
                brawlers_per_gem_table.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            // Any exception, such as a NullPointerException from a null player or from a view id
            // absent in the layout, is only printed; the view is still returned with whatever was
            // set before the failure.
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Whole values print as integers. Otherwise, with rounded true, Math.round gives the nearest
     * integer, so 2.5 gives "3" and 2.4 gives "2". With rounded false the text has one or two
     * decimals in the default locale's format. Every call in this file passes true.
     */
    public static String fmt(double d, boolean rounded)
    {
        // Comparing with the long cast detects a fractional part; 4.0 passes and prints "4".
        if(d == (long) d)
            return String.format("%d",(long)d);
        else if(rounded)
            return String.valueOf((int) Math.round(d));
        else {
            DecimalFormat df = new DecimalFormat("0.00");
            String numberAsString = df.format(d);

            // A second decimal of 0 is dropped, so 1.1 prints as "1.1" rather than "1.10", while
            // 2.35 keeps both digits.
            if(numberAsString.endsWith("0"))
                return new DecimalFormat("0.0").format(d);
            else
                return new DecimalFormat("0.00").format(d);
        }
    }
}
