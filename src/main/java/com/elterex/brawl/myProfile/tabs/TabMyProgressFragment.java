/*
 * Compares a player's brawler collection with the full brawler list, fills nine text views with
 * "player / total" pairs, and loads a banner ad. The data arrives only through the three-argument
 * constructor, or through newInstance, which passes this fragment's references to a new fragment.
 * onCreateView walks every released brawler in the full list, matches it by name to the player's
 * brawlers, and sums upgrade, item and gem figures. Any exception in that method is printed and
 * the inflated view is still returned. Views after the failing step stay unset, as happens when
 * the fields are null.
 */
package com.elterex.brawl.myProfile.tabs;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.util.List;

public class TabMyProgressFragment extends Fragment {
    private String arg_tag;
    Player player = null;
    List<Brawler> brawlersPlayer = null;
    List<Brawler> brawlers = null;
    private AdView mAdView;

    /**
     * The framework re-creates the fragment through this constructor after a rotation or process
     * restore. It holds no data then, and the views stay unfilled.
     */
    public TabMyProgressFragment() {
    }

    /**
     * Stores the caller's references as they are, so later changes to those lists show up in the
     * next onCreateView.
     */
    public TabMyProgressFragment(Player player, List<Brawler> brawlersPlayer, List<Brawler> brawlers) {
        this.player = player;
        this.brawlersPlayer = brawlersPlayer;
        this.brawlers = brawlers;
    }

    /**
     * Builds a second fragment over the same three references and puts the tag in its arguments
     * under "tag", the key that onCreate reads back into arg_tag. It needs an existing instance to
     * be called on.
     */
    public TabMyProgressFragment newInstance(String tag) {
        TabMyProgressFragment fragment = new TabMyProgressFragment(player, brawlersPlayer, brawlers);
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arg_tag = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_my_progress, container, false);

        try {
            // The empty listener means nothing waits for initialization, so the ad request on the
            // next lines is made at once.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = root.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            TextView brawlersUnlocked = root.findViewById(R.id.brawlersUnlocked);
            TextView brawlersMaxed = root.findViewById(R.id.brawlersMaxed);
            TextView averagePowerLevel = root.findViewById(R.id.averagePowerLevel);
            TextView coinsSpentOnUpgrades = root.findViewById(R.id.coinsSpentOnUpgrades);
            TextView powerPointsSpent = root.findViewById(R.id.powerPointsSpent);
            TextView gadgetsUnlocked = root.findViewById(R.id.gadgetsUnlocked);
            TextView starPowersUnlocked = root.findViewById(R.id.starPowersUnlocked);
            TextView valueInGems = root.findViewById(R.id.valueInGems);
            TextView valueInUsd = root.findViewById(R.id.valueInUsd);

            // The player's brawlers are read from player. Their count is the "unlocked" figure,
            // the "maxed" denominator and the divisor for the average power.
            List<Brawler> pB = player.getBrawlers();
            int playerBrawlers = pB.size();
            // The released total is the list size minus the number of names Utils reports as
            // unreleased. For example, 50 listed and 2 unreleased gives 48.
            int totalBrawlers = brawlers.size() - Utils.unreleasedBrawlers().size();
            double totalGems = 0.0;
            double playerGems = 0.0;
            double playerPower = 0.0;
            int pCoins = 0;
            int pGadgets = 0;
            int pStarPowers = 0;
            int totalGadgets = 0;
            int totalStarPowers = 0;
            int pPowerPoints = 0;
            int pMaxed = 0;
            // Totals are summed only over released brawlers, checked by lowercased name, so the
            // gadget, star power and gem totals match the released count.
            for (Brawler b : brawlers) {
                if (!Utils.unreleasedBrawlers().contains(b.getName().toLowerCase())) {
                    totalGadgets += b.getGadgets().size();
                    totalStarPowers += b.getStarPowers().size();
                    totalGems += Utils.GetGemCostPerBrawlerRarity(Utils.GetBrawlerRarity(b.getName()));

                    // Only the first player brawler with the same name counts
                    for (Brawler pb : pB) {
                        if (pb.getName().equals(b.getName())) {
                            // The amount spent is GetRequiredCoins(1) minus GetRequiredCoins at
                            // the brawler's current power, and the same for power points. For
                            // example, with 1000 at level 1 and 400 at power 7, a power-7 brawler
                            // adds 600.
                            pCoins += Utils.GetRequiredCoins(1) - Utils.GetRequiredCoins(pb.getPower());
                            pPowerPoints += Utils.GetRequiredPowerPoints(1) - Utils.GetRequiredPowerPoints(pb.getPower());
                            pGadgets += pb.getGadgets().size();
                            pStarPowers += pb.getStarPowers().size();
                            playerPower += pb.getPower();
                            playerGems += Utils.GetGemCostPerBrawlerRarity(Utils.GetBrawlerRarity(pb.getName()));

                            // A brawler counts as maxed only at power 10, with as many star powers
                            // and gadgets as its entry in the full list. A power-10 brawler
                            // missing one gadget is not counted.
                            if (pb.getPower() == 10) {
                                if (pb.getStarPowers().size() == b.getStarPowers().size()) {
                                    if (pb.getGadgets().size() == b.getGadgets().size()) {
                                        pMaxed += 1;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // The player's gem value adds the rarity gem cost of each owned brawler to the
            // coin-priced parts, each divided by coinsPerGem: coins directly, power points through
            // powerPointsPriceCoins, and gadgets and star powers through their per-item coin
            // prices.
            playerGems = playerGems + (pCoins / Utils.coinsPerGem) + ((pPowerPoints * Utils.powerPointsPriceCoins) / Utils.coinsPerGem) + ((pGadgets * Utils.gadgetPriceCoins) / Utils.coinsPerGem) + ((pStarPowers * Utils.starPowerPriceCoins) / Utils.coinsPerGem);
            String pG = fmt(playerGems, true);
            String pU = fmt(playerGems / Utils.gemsPerUSD, true);

            // The full value uses the same formula as if every released brawler were upgraded from
            // level 1 and every gadget and star power were bought, so the two gem figures use the
            // same basis.
            totalGems = totalGems + ((Utils.GetRequiredCoins(1) * totalBrawlers) / Utils.coinsPerGem) + (((Utils.GetRequiredPowerPoints(1) * totalBrawlers) * Utils.powerPointsPriceCoins) / Utils.coinsPerGem) + ((totalGadgets * Utils.gadgetPriceCoins) / Utils.coinsPerGem) + ((totalStarPowers * Utils.starPowerPriceCoins) / Utils.coinsPerGem);
            String tG = fmt(totalGems, true);
            String tU = fmt(totalGems / Utils.gemsPerUSD, true);

            // This is the average power of the owned brawlers, shown with up to two decimals. For
            // example, powers 7, 8 and 9 over 3 brawlers give 24 / 3 = 8.0, which prints as "8".
            String aPL = fmt(playerPower / playerBrawlers, false);

            brawlersUnlocked.setText(String.valueOf(playerBrawlers) + " / " + totalBrawlers);
            // Maxed brawlers are shown out of the owned count, not out of the released total.
            brawlersMaxed.setText(String.valueOf(pMaxed) + " / " + String.valueOf(playerBrawlers));
            averagePowerLevel.setText(aPL + " / 10");
            coinsSpentOnUpgrades.setText(String.valueOf(pCoins) + " / " + Utils.GetRequiredCoins(1) * totalBrawlers);
            powerPointsSpent.setText(String.valueOf(pPowerPoints) + " / " + Utils.GetRequiredPowerPoints(1) * totalBrawlers);
            gadgetsUnlocked.setText(String.valueOf(pGadgets) + " / " + String.valueOf(totalGadgets));
            starPowersUnlocked.setText(String.valueOf(pStarPowers) + " / " + String.valueOf(totalStarPowers));
            valueInGems.setText(pG + " / " + tG);
            valueInUsd.setText(pU + " / " + tU);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return root;
    }

    // Whole numbers print without decimals; otherwise rounded, or with one or two decimals.
    public static String fmt(double d, boolean rounded) {
        // Traces: fmt(3.0, either flag) gives "3". fmt(2.6, true) gives "3". fmt(7.5, false)
        // formats "7.50", which ends in 0, so it returns "7.5". fmt(7.999, false) formats "8.00",
        // so it returns "8.0", not "8". DecimalFormat follows the default locale, so the decimal
        // separator may be a comma.
        if (d == (long) d)
            return String.format("%d", (long) d);
        else if (rounded)
            return String.valueOf((int) Math.round(d));
        else if (new DecimalFormat("0.00").format(d).endsWith("0"))
            return new DecimalFormat("0.0").format(d);
        else
            return new DecimalFormat("0.00").format(d);
    }
}
