/*
 * Hosts three tabs (items, time, brawlers) in a ViewPager with a sliding tab strip, a banner ad
 * and a button that opens SettingsActivity. The player and brawler data are loaded from the
 * database once and kept in static fields shared by every instance, together with the three tab
 * fragments built from that data. The adapter hands out those cached fragments. Opening settings
 * sets refresh, so the next onStart detaches and reattaches this fragment to rebuild its view.
 * Clear resets the load flag, so the next onCreate reads the database again.
 */
package com.elterex.brawl.pendingProgress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elterex.brawl.R;
import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.pendingProgress.ui.tabs.TabBrawlersFragment;
import com.elterex.brawl.pendingProgress.ui.tabs.TabItemsFragment;
import com.elterex.brawl.pendingProgress.ui.tabs.TabTimeFragment;
import com.elterex.brawl.utils.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingProgress extends Fragment {
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private AdView mAdView;
    /**
     * Static, so once it is true, later instances reuse the loaded data and tab fragments without
     * touching the database.
     */
    private static boolean isLoad = false;
    private static List<Brawler> brawlersPlayer = null;
    private static List<Brawler> brawlers = null;
    private static Player player = null;
    private static Fragment fItems;
    private static Fragment fTime;
    private static Fragment fBrawlers;
    /**
     * Set when settings are opened and consumed once in onStart.
     */
    private static boolean refresh = false;

    /**
     * Only resets the flag. The cached data and fragments stay until the next onCreate reloads and
     * replaces them.
     */
    public void Clear() {
        isLoad = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!isLoad) {
                BrawlerDBAdapter brawlerDBAdapter = new BrawlerDBAdapter(getContext());
                PlayerDBAdapter playerDBAdapter = new PlayerDBAdapter(getContext());
                // Brawlers stored under player id 1 become the player's list, and those under id 0
                // become the full list.
                brawlersPlayer = brawlerDBAdapter.getBrawlerByPlayerId(1);
                brawlers = brawlerDBAdapter.getBrawlerByPlayerId(0);
                player = playerDBAdapter.getPlayerByIdComplete(1);

                fItems = new TabItemsFragment(player, brawlersPlayer, brawlers);
                fTime = new TabTimeFragment(player, brawlersPlayer, brawlers);
                fBrawlers = new TabBrawlersFragment(player, brawlersPlayer, brawlers);

                // Set last, so if any load step throws, the flag stays false and the next onCreate
                // tries again.
                isLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (refresh) {
            // Runs through the override below, which detaches and reattaches this fragment so its
            // view is rebuilt after returning from settings. Clearing the flag keeps later starts
            // from repeating it.
            setUserVisibleHint(true);
            refresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pending_progress, container, false);

        // The cached tab fragments may still be added from an earlier view. Removing them first,
        // at once, lets the new pager add them again. The pages belong to this fragment's own
        // manager, so they go with its view. Allowing state loss avoids throwing after the state
        // is saved.
        getChildFragmentManager().beginTransaction().remove(fItems).remove(fTime).remove(fBrawlers).commitNowAllowingStateLoss();
        getContext().getTheme().applyStyle(R.style.Theme_UserStats, true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        mViewPager = root.findViewById(R.id.view_pager);
        // Pages go into the child manager, so the tab fragments are tied to this fragment rather
        // than to the activity.
        mViewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));

        mSlidingTabLayout = root.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, 0);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });
        // The limit equals the page count, so all three pages stay created while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mSlidingTabLayout.setViewPager(mViewPager);

        FloatingActionButton fab = root.findViewById(R.id.fab);
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settings = new Intent().setClass(getContext(), SettingsActivity.class);
                startActivity(settings);
                // Set after the launch, and read in onStart when this fragment starts again on
                // return.
                refresh = true;
            }
        });

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getFragmentManager() != null) {
            // Detaching and then attaching in one transaction destroys and recreates this
            // fragment's view, so onCreateView runs again. The commit runs asynchronously. The
            // step is skipped when the fragment has no manager.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private Map<Integer, Fragment> mPageReferenceMap = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for an item only when no fragment for that page is in the
         * manager yet. Returning the cached tab keeps the same instance, and its data, across view
         * rebuilds.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment;

            switch (position) {
                case 0: {
                    fragment = fItems;
                    break;
                }
                case 1: {
                    fragment = fTime;
                    break;
                }
                case 2: {
                    fragment = fBrawlers;
                    break;
                }
                default:
                    fragment = new Fragment();
                    break;
            }

            Bundle args = new Bundle();
            args.putBoolean("ARG_NEW", false);
            // Merges into an existing bundle instead of replacing it, so keys set earlier, such as
            // a tag, are kept.
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            } else {
                fragment.getArguments().putAll(args);
            }

            // Keeps the page-to-fragment mapping for getFragment.
            mPageReferenceMap.put(position, fragment);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            switch (position) {
                case 0:
                    return getString(R.string.items);
                case 1:
                    return getString(R.string.time);
                case 2:
                    return getString(R.string.title_brawlers);
            }
            return "";
        }

        /**
         * Returns null for a page that getItem has not produced yet.
         */
        public Fragment getFragment(int position) {
            return mPageReferenceMap.get(position);
        }

        /**
         * Three pages match cases 0 to 2 in getItem, so its default branch is not reached.
         */
        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }
}
