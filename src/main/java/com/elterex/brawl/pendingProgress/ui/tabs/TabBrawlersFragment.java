/*
 * Builds a tab that merges the full brawler list with the player's own brawlers, totals the power
 * points, gadgets and star powers still needed, and shows the brawlers in a grid. Data arrives as
 * copies through the three-argument constructor. onCreateView matches each entry of the full list
 * to the player's list by id, fills the summary text views and hands two lists to loadBrawlers.
 * loadBrawlers orders each list by rarity range, puts unlocked brawlers before locked ones and
 * opens BrawlerActivity for a tapped cell. Flags read from Utils decide which gadgets, star powers
 * and locked brawlers count toward the totals.
 */
package com.elterex.brawl.pendingProgress.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterex.brawl.BrawlerActivity;
import com.elterex.brawl.R;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.Utils;
import com.elterex.brawl.utils.adapters.BrawlersListViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TabBrawlersFragment extends Fragment {

    ArrayList<Brawler> all_brawlers;
    List<Brawler> brawlersPlayer;

    GridView grid_brawlers;

    Player player;

    BrawlersListViewAdapter brawlersListViewAdapter;
    /**
     * Keeps the same order as the list given to the adapter, so a click's position maps to the
     * brawler drawn in that cell.
     */
    ArrayList<Brawler> completed_brawlers;

    /**
     * The framework re-creates the fragment through this constructor after a rotation or process
     * restore. It holds no data then, and the views stay unfilled.
     */
    public TabBrawlersFragment() {
    }

    public TabBrawlersFragment(Player player, List<Brawler> brawlersPlayer, List<Brawler> all_brawlers) {
        // The player is cloned and the lists are copied into new ArrayLists, so later changes to
        // the caller's lists do not reach this tab. The Brawler elements are still shared with the
        // caller, which is why onCreateView clones each entry before changing it.
        this.player = new Player().Clone(player);
        this.brawlersPlayer = new ArrayList<Brawler>(brawlersPlayer);
        this.all_brawlers = new ArrayList<Brawler>(all_brawlers);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_brawlers, container, false);
        // The whole calculation sits in one try block; an exception is only printed, and the view
        // is returned with whatever had been set so far.
        try{
            grid_brawlers = rootView.findViewById(R.id.brawler_view);
            int requiredGadgets = 0, requiredStarPowers = 0, requiredPowerPoints = 0;
            int brawlersToBeUnlocked = 0, maxedBrawlers = 0;

            Utils.onCreate(getContext());

            List<Brawler> newBrawlers = new ArrayList<>();
            List<Brawler> brawlers = new ArrayList<>();

            TextView maxedBrawlersTextView = rootView.findViewById(R.id.maxedBrawlers);
            TextView brawlersToBeUnlockedTextView = rootView.findViewById(R.id.brawlersToBeUnlocked);

            TextView requiredGadgetsTextView = rootView.findViewById(R.id.requiredGadgets);
            TextView requiredStarPowersTextView = rootView.findViewById(R.id.requiredStarPowers);
            TextView requiredPowerPointsTextView = rootView.findViewById(R.id.requiredPowerPoints);

            for (int i = 0; i < all_brawlers.size(); i++) {
                boolean isLocked = true;
                // The clone is the copy that gets the player's trophies, rank, power and flags, so
                // all_brawlers itself is never modified.
                Brawler brawler = new Brawler().Clone(all_brawlers.get(i));
                for (int j = 0; j < brawlersPlayer.size(); j++) {
                    Brawler brawlerPlayer = brawlersPlayer.get(j);

                    if (brawler.getId() == brawlerPlayer.getId()) {
                        isLocked = false;
                        brawler.setTrophies(brawlerPlayer.getTrophies());
                        brawler.setRank(brawlerPlayer.getRank());
                        brawler.setPower(brawlerPlayer.getPower());
                        brawler.setName(brawlerPlayer.getName());

                        // Added for every unlocked brawler at its current power.
                        requiredPowerPoints += Utils.GetRequiredPowerPoints(brawlerPlayer.getPower());

                        // Gadgets count when the setting is on or the power is above 6, and star
                        // powers when the setting is on or the power is above 8. Example: a power
                        // 7 brawler with both settings off adds its missing gadgets but no star
                        // powers.
                        if(Utils.gadget_preference || brawlerPlayer.getPower() > 6)
                            requiredGadgets += Utils.GetRequiredGadgets(brawlerPlayer.getGadgets(), brawler.getGadgets());

                        if(Utils.star_power_preference || brawlerPlayer.getPower() > 8)
                            requiredStarPowers += Utils.GetRequiredStarPowers(brawlerPlayer.getStarPowers(), brawler.getStarPowers());

                        // Maxed means power 10 and as many star powers and gadgets as the full
                        // list's entry has.
                        if(brawlerPlayer.getPower() == 10)
                            if(brawlerPlayer.getStarPowers().size() == brawler.getStarPowers().size() &&
                                    brawlerPlayer.getGadgets().size() == brawler.getGadgets().size()){
                                maxedBrawlers++;
                                brawler.setMaxed(true);
                            }
                        brawler.setUnlocked(true);
                        brawler.setGadgets(brawlerPlayer.getGadgets());
                        brawler.setStarPowers(brawlerPlayer.getStarPowers());
                        // A brawler whose rarity equals Utils.undefinedRarity still adds to the
                        // totals but is not shown in the grid.
                        if(!Utils.undefinedRarity.equals(Utils.GetBrawlerRarity(brawler.getName())))
                            brawlers.add(brawler);
                        break;
                    }
                    else {
                        // True only on the last comparison without a match, so a locked brawler is
                        // queued once, after the whole player list was searched. With an empty
                        // player list the inner loop never runs and nothing is queued here.
                        if (brawlersPlayer.size() == j + 1) {
                            if(!Utils.undefinedRarity.equals(Utils.GetBrawlerRarity(brawler.getName()))) {
                                newBrawlers.add(brawler);
                            }
                        }
                    }
                }

                // Locked entries are counted unless their lower-cased name is in the unreleased
                // list. With the locked_brawlers setting on, each one also adds the power points
                // for power 1 and, depending on the settings, all its gadgets and star powers
                // measured against an empty owned list.
                if (isLocked && !Utils.unreleasedBrawlers().contains(brawler.getName().toLowerCase())) {
                    brawlersToBeUnlocked += 1;
                    if(Utils.locked_brawlers) {
                        requiredPowerPoints += Utils.GetRequiredPowerPoints(1);

                        if (Utils.gadget_preference) {
                            requiredGadgets += Utils.GetRequiredGadgets(new ArrayList<>(), brawler.getGadgets());
                        }
                        if (Utils.star_power_preference) {
                            requiredStarPowers += Utils.GetRequiredStarPowers(new ArrayList<>(), brawler.getStarPowers());
                        }
                    }
                }
            }

            maxedBrawlersTextView.setText(String.valueOf(maxedBrawlers));
            brawlersToBeUnlockedTextView.setText(String.valueOf(brawlersToBeUnlocked));

            requiredGadgetsTextView.setText(String.valueOf(requiredGadgets));
            requiredStarPowersTextView.setText(String.valueOf(requiredStarPowers));
            requiredPowerPointsTextView.setText(String.valueOf(requiredPowerPoints));

            loadBrawlers(brawlers, newBrawlers);
        }catch (Exception e) { e.printStackTrace();}
        return rootView;
    }

    private void loadBrawlers(List<Brawler> brawlers, List<Brawler> newBrawlers){

        // Collections.sort is stable, so brawlers with the same rarity range keep their order from
        // the full list; the comparator sorts by ascending range.
        Collections.sort(brawlers, new Comparator<Brawler>() {
            @Override
            public int compare(Brawler id1, Brawler id2) {
                int range1 = Utils.GetBrawlerRarityRange(id1.getName()),
                        range2 = Utils.GetBrawlerRarityRange(id2.getName());

                return range1 - range2;
            }
        });
        
        Collections.sort(newBrawlers, new Comparator<Brawler>() {
            @Override
            public int compare(Brawler id1, Brawler id2) {
                int range1 = Utils.GetBrawlerRarityRange(id1.getName()),
                        range2 = Utils.GetBrawlerRarityRange(id2.getName());

                return range1 - range2;
            }
        });
        // Unlocked brawlers first, then the ones still to unlock
        brawlers.addAll(newBrawlers);

        brawlersListViewAdapter = new BrawlersListViewAdapter(getContext(), R.id.friendList, brawlers);
        grid_brawlers.setAdapter(brawlersListViewAdapter);
        completed_brawlers = new ArrayList<Brawler>(brawlers);
        grid_brawlers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent intent  = new Intent(getContext(), BrawlerActivity.class);

                // The position indexes completed_brawlers, which matches the order the adapter
                // shows.
                Brawler clickedBrawler = completed_brawlers.get(position);

                intent.putExtra("ID", clickedBrawler.getId());
                // LOCKED is the inverse of the unlocked flag set in onCreateView, so a brawler
                // appended from newBrawlers opens in its locked state.
                intent.putExtra("LOCKED", !clickedBrawler.isUnlocked());
                startActivity(intent);
            }
        });
    }
}
