/*
 * Shows the player's trophies, highest trophies, highest power play points, experience level and
 * victory counts per mode, all read from the Player given to the three-argument constructor, then
 * starts the ads SDK and loads a banner. Everything runs inside one try block. Any exception is
 * printed and the inflated view is returned with the remaining views unset, as when the framework
 * re-created the fragment through the no-argument constructor and player is null.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

public class TabProfileFragment extends Fragment {
    private static final String ARG_TAG = "tag";
    private String player_tag;
    private View root;
    Player player = null;
    List<Brawler> brawlersPlayer = null;
    List<Brawler> brawlers = null;
    private AdView mAdView;

    /**
     * The framework re-creates the fragment through this constructor after a rotation or process
     * restore. It holds no data then, and the views stay unfilled.
     */
    public TabProfileFragment() {
    }

    public TabProfileFragment(Player player, List<Brawler> brawlersPlayer, List<Brawler> brawlers) {
        this.player = player;
        this.brawlersPlayer = brawlersPlayer;
        this.brawlers = brawlers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // player_tag is set only when a caller supplied arguments; otherwise it stays null.
            player_tag = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_tab_profile, container, false);
        try {
            // Passing true makes the style's attributes override those already in the context's
            // theme.
            getContext().getTheme().applyStyle(R.style.Theme_UserStats, true);
            TextView trophies = root.findViewById(R.id.trophies);
            TextView highestTrophies = root.findViewById(R.id.highestTrophies);
            TextView highestPowerPlayPoints = root.findViewById(R.id.highestPowerPlayPoints);
            TextView expLevel = root.findViewById(R.id.expLevel);
            TextView t3vs3Victories = root.findViewById(R.id.t3vs3Victories);
            TextView soloVictories = root.findViewById(R.id.soloVictories);
            TextView duoVictories = root.findViewById(R.id.duoVictories);

            // The stats are filled before any ad code runs, so a failure in the ad steps leaves
            // them in place.
            trophies.setText(String.valueOf(player.getTrophies()));
            highestTrophies.setText(String.valueOf(player.getHighestTrophies()));
            highestPowerPlayPoints.setText(String.valueOf(player.getHighestPowerPlayPoints()));
            expLevel.setText(String.valueOf(player.getExpLevel()));
            t3vs3Victories.setText(String.valueOf(player.getVictories3vs3()));
            soloVictories.setText(String.valueOf(player.getSoloVictories()));
            duoVictories.setText(String.valueOf(player.getDuoVictories()));

            // The empty listener means the ad request below is made without waiting for
            // initialization to finish.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = root.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }
}
