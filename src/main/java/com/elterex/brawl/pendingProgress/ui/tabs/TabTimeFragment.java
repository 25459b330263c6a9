/*
 * Builds a screen that estimates what a player still lacks and how long it will take to get it.
 * The full brawler catalogue is compared with the player's own brawlers to add up upgrade coins,
 * missing gadgets and star powers, and boxes and gem prices for brawlers the player does not own.
 * Those needs are turned into boxes, big boxes, mega boxes, gems and USD. They are then divided by
 * the box and coin income per day, week and brawl pass. Every figure passes through fmt, and the
 * day figures also pass through getDays. A row's week and pass labels are hidden when its day
 * figure is zero.
 */
package com.elterex.brawl.pendingProgress.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TabTimeFragment extends Fragment {
    /**
     * Snapshot of the player taken by the data constructor; null after framework re-creation,
     * which makes onCreateView fail inside its try block.
     */
    Player player;
    /**
     * Full catalogue of brawlers; each entry's gadget and star power lists are the full set that a
     * player's brawler is measured against.
     */
    ArrayList<Brawler> brawlers;
    /**
     * Copy of the player's brawlers passed in; onCreateView reads player.getBrawlers() instead.
     */
    ArrayList<Brawler> brawlersPlayer;

    /**
     * The framework re-creates the fragment through this constructor after a rotation or process
     * restore. It holds no data then, and the views stay unfilled.
     */
    public TabTimeFragment() {
    }

    /**
     * The lists are copied into new ArrayLists, so later adds or removes on the caller's lists do
     * not reach this fragment, but the Brawler objects are shared.
     */
    public TabTimeFragment(Player player, List<Brawler> brawlersPlayer, List<Brawler> brawlers ) {
        this.player = new Player().Clone(player);

        this.brawlersPlayer = new ArrayList<>(brawlersPlayer);
        this.brawlers = new ArrayList<>(brawlers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_time, container, false);

        // Any exception in the body is only printed, and the inflated view is still returned with
        // whatever text had been set up to that point.
        try{
            // Called before any Utils value is read below, so whatever it sets up from the context
            // comes first.
            Utils.onCreate(getContext());
            TextView amountInBoxes = view.findViewById(R.id.amountInBoxes);
            TextView amountInBigBoxes = view.findViewById(R.id.amountInBigBoxes);
            TextView amountInMegaBoxes = view.findViewById(R.id.amountInMegaBoxes);
            TextView amountInGems = view.findViewById(R.id.amountInGems);
            TextView amountInUSD = view.findViewById(R.id.amountInUSD);
            TextView averageDailyToken = view.findViewById(R.id.averageDailyToken);
            TextView averageDailyBoxes = view.findViewById(R.id.averageDailyBoxes);
            TextView averageDailyCoins = view.findViewById(R.id.averageDailyCoins);
            TextView remainingGadgetsDay = view.findViewById(R.id.remainingGadgets_day);
            TextView remainingStarPowersDay = view.findViewById(R.id.remainingStarPowers_day);
            TextView remainingBrawlersDay = view.findViewById(R.id.remainingBrawlers_day);
            TextView remainingBoxesDay = view.findViewById(R.id.remainingBoxes_day);
            TextView remainingCoinsDay = view.findViewById(R.id.remainingCoins_day);
            TextView remainingGadgetsWeek = view.findViewById(R.id.remainingGadgets_week);
            TextView remainingStarPowersWeek = view.findViewById(R.id.remainingStarPowers_week);
            TextView remainingBrawlersWeek = view.findViewById(R.id.remainingBrawlers_week);
            TextView remainingBoxesWeek = view.findViewById(R.id.remainingBoxes_week);
            TextView remainingCoinsWeek = view.findViewById(R.id.remainingCoins_week);
            TextView remainingGadgetsPass = view.findViewById(R.id.remainingGadgets_pass);
            TextView remainingStarPowersPass = view.findViewById(R.id.remainingStarPowers_pass);
            TextView remainingBrawlersPass = view.findViewById(R.id.remainingBrawlers_pass);
            TextView remainingBoxesPass = view.findViewById(R.id.remainingBoxes_pass);
            TextView remainingCoinsPass = view.findViewById(R.id.remainingCoins_pass);
            TextView totalDays = view.findViewById(R.id.totalDays);
            TextView totalWeeks = view.findViewById(R.id.totalWeeks);
            TextView totalBrawlPass = view.findViewById(R.id.totalBrawlPass);

            int requiredCoins = 0;
            int requiredGadgets = 0;
            int requiredStarPowers = 0;
            int totalGadgets = 0;
            int totalStarPowers = 0;
            double averageBoxesForBrawlers = 0;
            double gemsCostForBrawlers = 0;


            List<Brawler> brawlers_player = player.getBrawlers();
            // Starts at minus the coins on hand, so after the loop it holds the shortfall: with
            // 1000 coins on hand and 3000 needed for upgrades it ends at 2000.
            int vaultCoins = -Utils.current_money;

            boolean find = false;

            // Each catalogue brawler is matched by exact name against the player's brawlers; an
            // owned one adds upgrade coins from its current power, and an unowned released one
            // adds boxes and a gem price by rarity.
            for (Brawler brawler : brawlers) {
                String rarityBrawler = Utils.GetBrawlerRarity(brawler.getName());
                find = false;
                for (Brawler b : brawlers_player) {
                    if (b.getName().equals(brawler.getName())) {
                        requiredCoins = Utils.GetRequiredCoins(b.getPower());
                        vaultCoins += requiredCoins;
                        // Gadgets count when the gadget preference is on or the brawler's power is
                        // above 6; star powers use the same rule with a threshold above 8.
                        if(Utils.gadget_preference || b.getPower() > 6){
                            requiredGadgets = Utils.GetRequiredGadgets(b.getGadgets(), brawler.getGadgets());
                            totalGadgets += requiredGadgets;
                        }
                        if(Utils.star_power_preference || b.getPower() > 8){
                            requiredStarPowers = Utils.GetRequiredStarPowers(b.getStarPowers(), brawler.getStarPowers());
                            totalStarPowers += requiredStarPowers;
                        }
                        find = true;
                        break;
                    }
                }
                if (!find ) {
                    // The name is lowercased before the lookup, so the unreleased list only
                    // matches lowercase entries; unreleased brawlers add nothing at all.
                    if(!Utils.unreleasedBrawlers().contains(brawler.getName().toLowerCase())) {
                        averageBoxesForBrawlers += Utils.GetAverageBoxesForRarity(brawler);
                        gemsCostForBrawlers += Utils.GetGemCostPerBrawlerRarity(rarityBrawler);
                        // Locked brawlers add cost only when that setting is on, priced as if
                        // upgraded from power 1 with no gadgets or star powers owned (empty
                        // lists).
                        if (Utils.locked_brawlers) {
                            requiredCoins = Utils.GetRequiredCoins(1);
                            vaultCoins += requiredCoins;
                            if(Utils.gadget_preference) {
                                requiredGadgets = Utils.GetRequiredGadgets(new ArrayList<>(), brawler.getGadgets());
                                totalGadgets += requiredGadgets;
                            }
                            if (Utils.star_power_preference) {
                                requiredStarPowers = Utils.GetRequiredStarPowers(new ArrayList<>(), brawler.getStarPowers());
                                totalStarPowers += requiredStarPowers;
                            }
                        }
                    }
                }
            }


            int requiredBuyGadgets = Utils.buy_gadgets * Utils.gadgetPriceCoins;
            int requiredBuyStarPowers = Utils.buy_star_power * Utils.starPowerPriceCoins;
            // Coins for directly bought gadgets and star powers form the base of the coin need.
            int requiredMoney = requiredBuyGadgets + requiredBuyStarPowers;


            // With money_upgrade on, the upgrade shortfall (already net of current coins) is
            // added; otherwise only the purchase cost is reduced by the coins on hand.
            if (Utils.money_upgrade) {
                requiredMoney += vaultCoins;
            } else {
                requiredMoney -= Utils.current_money;
            }

            // Coins on hand can exceed the need; clamping keeps the day, week and pass coin
            // estimates from going negative.
            if (requiredMoney < 0) {
                requiredMoney = 0;
            }

            double gemsBuyGadgets = requiredBuyGadgets / Utils.coinsPerGem;
            double usdBuyGadgets = gemsBuyGadgets / Utils.gemsPerUSD;
            // Bought gadgets are removed before box conversion and the count is floored at zero: 5
            // needed with 2 bought gives 3 times the average boxes per gadget, and 2 needed with 5
            // bought gives 0.
            double boxes = Math.max(0, totalGadgets - Utils.buy_gadgets) * Utils.GetAverageBoxesForItem("gadget"); // calculo de los gadget restantes sin contar los comprados

            double boxesBigBoxes = 0;
            double boxesMegaBoxes = 0;
            // When no boxes are needed, the big and mega box counts stay 0 whatever the divisors
            // are.
            if (boxes != 0) {
                boxesBigBoxes = boxes / Utils.boxesPerBigBoxes;
                boxesMegaBoxes = boxes / Utils.boxesPerMegaBoxes;
            }
            // Gem and USD prices are based only on mega boxes, not big boxes.
            double gems = boxesMegaBoxes * Utils.megaBoxPriceGems;
            double usd = gems / Utils.gemsPerUSD;

            double gemsBuyStarPowers = requiredBuyStarPowers / Utils.coinsPerGem;
            double usdBuyStarPowers = gemsBuyStarPowers / Utils.gemsPerUSD;
            // Same steps as for gadgets, using the star power purchase count and the average boxes
            // per star power.
            double boxesStarPower = Math.max(0, totalStarPowers - Utils.buy_star_power) * Utils.GetAverageBoxesForItem("star power");
            double boxesBigBoxesStarPower = 0;
            double boxesMegaBoxesStarPower = 0;
            if (boxesStarPower != 0) {
                boxesBigBoxesStarPower = boxesStarPower / Utils.boxesPerBigBoxes;
                boxesMegaBoxesStarPower = boxesStarPower / Utils.boxesPerMegaBoxes;
            }
            double gemsStarPowerBoxes = boxesMegaBoxesStarPower * Utils.megaBoxPriceGems;
            double usdStarPowerBoxes = gemsStarPowerBoxes / Utils.gemsPerUSD;

            double boxesBigBoxesForAllBrawlers = 0;
            double boxesMegaBoxesForAllBrawlers = 0;
            // Unowned brawlers have two prices: boxes turned into mega box gems, and a direct gem
            // price by rarity (gemsCostForBrawlers).
            if (averageBoxesForBrawlers != 0) {
                boxesMegaBoxesForAllBrawlers = averageBoxesForBrawlers / Utils.boxesPerMegaBoxes;
                boxesBigBoxesForAllBrawlers = averageBoxesForBrawlers / Utils.boxesPerBigBoxes;
            }
            double gemsForAllBrawlers = boxesMegaBoxesForAllBrawlers * Utils.megaBoxPriceGems;
            double usdForAllBrawlers = gemsForAllBrawlers / Utils.gemsPerUSD;
            double usdCostForAllBrawlers = gemsCostForBrawlers / Utils.gemsPerUSD;


            // Each displayed amount is the largest of its candidates, not their sum: needs of 40,
            // 25 and 60 boxes show 60.
            List<Double> listBoxes = new ArrayList<Double>();
            listBoxes.add(boxes);
            listBoxes.add(boxesStarPower);
            listBoxes.add(averageBoxesForBrawlers);
            String str_boxes = fmt(Collections.max(listBoxes),true);

            List<Double> listBigBoxes = new ArrayList<Double>();
            listBigBoxes.add(boxesBigBoxes);
            listBigBoxes.add(boxesBigBoxesStarPower);
            listBigBoxes.add(boxesBigBoxesForAllBrawlers);
            String str_bigBoxes = fmt(Collections.max(listBigBoxes),true);

            List<Double> listMegaBoxes = new ArrayList<Double>();
            listMegaBoxes.add(boxesMegaBoxes);
            listMegaBoxes.add(boxesMegaBoxesStarPower);
            listMegaBoxes.add(boxesMegaBoxesForAllBrawlers);
            String str_megaBoxes = fmt(Collections.max(listMegaBoxes),true);

            List<Double> listGems = new ArrayList<Double>();
            listGems.add(gems);
            listGems.add(gemsBuyGadgets);
            listGems.add(gemsStarPowerBoxes);
            listGems.add(gemsBuyStarPowers);
            listGems.add(gemsForAllBrawlers);
            listGems.add(gemsCostForBrawlers);
            String str_gems = fmt(Collections.max(listGems),true);

            List<Double> listUsd = new ArrayList<Double>();
            listUsd.add(usd);
            listUsd.add(usdBuyGadgets);
            listUsd.add(usdStarPowerBoxes);
            listUsd.add(usdBuyStarPowers);
            listUsd.add(usdForAllBrawlers);
            listUsd.add(usdCostForAllBrawlers);
            String str_usd = fmt(Collections.max(listUsd),true);

            double boxesByDay = Utils.GetBoxesByDay();
            double boxesByBrawlPass = Utils.GetBoxesByBrawlPass();
            double boxesByWeek = Utils.GetBoxesByWeek();
            double coinsByDay = Utils.GetCoinsByDay();
            double coinsByWeek = Utils.GetCoinsByWeek();
            double coinsByBrawlPass = Utils.GetCoinsByBrawlPass();
            // Income rates come straight from Utils and are shown with up to two decimals.
            averageDailyToken.setText(fmt(Utils.GetTokensGeneratedByDay(),false));
            averageDailyBoxes.setText(fmt(boxesByDay,false));
            averageDailyCoins.setText(fmt(coinsByDay,false));

            // The overall estimate is the largest ratio of need to income per brawl pass, boxes or
            // coins, so the slowest resource decides the total.
            List<Double> passList = new ArrayList<>();
            passList.add(boxes / boxesByBrawlPass);
            passList.add(boxesStarPower / boxesByBrawlPass);
            passList.add(averageBoxesForBrawlers / boxesByBrawlPass);
            passList.add(Collections.max(listBoxes) / boxesByBrawlPass);
            passList.add(requiredMoney / coinsByBrawlPass);
            double total = Collections.max(passList);
            // Each time is need divided by daily income, handed to getDays for rounding and a
            // finish date.
            remainingGadgetsDay.setText(getDays(boxes/boxesByDay));
            remainingStarPowersDay.setText(getDays(boxesStarPower/boxesByDay));
            remainingBrawlersDay.setText(getDays(averageBoxesForBrawlers/boxesByDay));
            remainingBoxesDay.setText(getDays(Collections.max(listBoxes)/boxesByDay));
            remainingCoinsDay.setText(getDays(requiredMoney/coinsByDay));

            // The pass count is turned back into days with the pass length, so totalDays can
            // differ from the largest separate day figure.
            totalDays.setText(getDays(total * Utils.brawlPassDurationDays));

            // Week and pass labels keep two decimals (via fmt with round false), unlike the
            // whole-day labels.
            String week = " "+getResources().getText(R.string.week).toString();
            remainingGadgetsWeek.setText(fmt(boxes/boxesByWeek,false)+week);
            remainingStarPowersWeek.setText(fmt(boxesStarPower/boxesByWeek,false)+week);
            remainingBrawlersWeek.setText(fmt(averageBoxesForBrawlers/boxesByWeek,false)+week);
            remainingBoxesWeek.setText(fmt(Collections.max(listBoxes)/boxesByWeek,false)+week);
            remainingCoinsWeek.setText(fmt(requiredMoney/coinsByWeek,false)+week);

            totalWeeks.setText(fmt(total * Utils.brawlPassDurationWeeks,false)+week);

            String brawlPass = " "+getResources().getText(R.string.brawl_pass).toString();
            remainingGadgetsPass.setText(fmt(boxes / boxesByBrawlPass, false)+brawlPass);
            remainingStarPowersPass.setText(fmt(boxesStarPower / boxesByBrawlPass, false)+brawlPass);
            remainingBrawlersPass.setText(fmt(averageBoxesForBrawlers / boxesByBrawlPass, false)+brawlPass);
            remainingBoxesPass.setText(fmt(Collections.max(listBoxes) / boxesByBrawlPass, false)+brawlPass);
            remainingCoinsPass.setText(fmt(requiredMoney / coinsByBrawlPass, false)+brawlPass);

            totalBrawlPass.setText(fmt(total, false)+brawlPass);

            amountInBoxes.setText(str_boxes);
            amountInBigBoxes.setText(str_bigBoxes);
            amountInMegaBoxes.setText(str_megaBoxes);
            amountInGems.setText(str_gems);
            amountInUSD.setText(str_usd);


            // A day label starting with "0" means getDays rounded it to zero: 0.4 days gives "0"
            // plus the day word and date, and the matching week and pass labels are then hidden.
            if(remainingGadgetsDay.getText().toString().startsWith("0")){
                remainingGadgetsWeek.setVisibility(View.GONE);
                remainingGadgetsPass.setVisibility(View.GONE);
            }

            if(remainingStarPowersDay.getText().toString().startsWith("0")){
                remainingStarPowersWeek.setVisibility(View.GONE);
                remainingStarPowersPass.setVisibility(View.GONE);
            }

            if(remainingBrawlersDay.getText().toString().startsWith("0")){
                remainingBrawlersWeek.setVisibility(View.GONE);
                remainingBrawlersPass.setVisibility(View.GONE);
            }

            if(remainingBoxesDay.getText().toString().startsWith("0")){
                remainingBoxesWeek.setVisibility(View.GONE);
                remainingBoxesPass.setVisibility(View.GONE);
            }

            if(remainingCoinsDay.getText().toString().startsWith("0")){
                remainingCoinsWeek.setVisibility(View.GONE);
                remainingCoinsPass.setVisibility(View.GONE);
            }

            // The total row is hidden on the same rule, based on the converted totalDays label.
            if(totalDays.getText().toString().startsWith("0")){
                totalWeeks.setVisibility(View.GONE);
                totalBrawlPass.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Formats amounts: whole values print as integers, round rounds to the nearest int, and
     * otherwise two decimals are kept, trimmed to one when the second is 0 (2.5 gives "2.5", 1.25
     * gives "1.25").
     */
    public static String fmt(double d, boolean round) {
        // True only for values with no fractional part that fit in a long, so 3.0 prints "3" in
        // either mode.
        if (d == (long) d) {
            return String.format("%d", (long) d);
        } else {
            if (round) {
                // The result is cast to int, so the rounded value must fit in an int.
                return String.valueOf((int) Math.round(d));
            } else {
                // DecimalFormat uses the default locale's symbols, so the decimal separator can be
                // a comma; a value such as 2.004 formats as "2.00", ends in 0, and comes out as
                // "2.0".
                if (new DecimalFormat("0.00").format(d).endsWith("0")) {
                    return new DecimalFormat("0.0").format(d);
                } else {
                    return new DecimalFormat("0.00").format(d);
                }
            }
        }
    }

    /**
     * Rounds the day count to whole days, adds it to today's date and formats it with the pattern
     * from Utils.getDateFormat; the result is the rounded count, the localized day word and that
     * date in brackets.
     */
    public String getDays(double days){
        Calendar c = Calendar.getInstance();
        // Math.round gives a long; casting to int keeps the Calendar offset an int.
        c.add(Calendar.DATE, (int) Math.round(days));
        SimpleDateFormat df = new SimpleDateFormat(Utils.getDateFormat());
        String dateResult = df.format(c.getTime());
        // Only an exact zero skips the date; a value such as 0.3 still rounds to "0" but keeps the
        // date suffix.
        if(days == 0)
            return "0 "+getResources().getText(R.string.days).toString();
        return fmt(days, true) + " "+ getResources().getText(R.string.days).toString() +" ("+dateResult+")";
    }
}
