/*
 * Fragment showing one player's profile header and two tabs. onCreateView drops tab fragments left
 * from an earlier view, asks Google Play for the in-app review flow, then starts loadPlayer. In
 * the background, a tag argument makes it fetch the player and club from the services and replace
 * the stored player row; without one it reads both from the local database. On the main thread it
 * builds both tabs into static fields, fills the header and wires the pager, whose adapter hands
 * out those fragments.
 */
package com.elterex.brawl.myProfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elterex.brawl.R;
import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.data_access.ClubDBAdapter;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Club;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.myProfile.tabs.TabMyProgressFragment;
import com.elterex.brawl.myProfile.tabs.TabProfileFragment;
import com.elterex.brawl.services.ClubService;
import com.elterex.brawl.services.PlayerService;
import com.elterex.brawl.utils.SlidingTabLayout;
import com.elterex.brawl.utils.Utils;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProfile extends Fragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    View root;
    /**
     * Static, so these outlive the fragment instance; onCreateView removes the previous pair from
     * the fragment manager before a load replaces them.
     */
    private static Fragment fProfile;
    private static Fragment fMyProgress;
    private static List<Brawler> brawlers;
    private static List<Brawler> brawlersPlayer;
    /**
     * Arguments of this fragment; the pager adapter also passes them on to each tab.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // FragmentPagerAdapter reuses fragments it finds already added under its page tags instead
        // of calling getItem, so the old tabs are removed to let the newly built ones appear.
        // commitAllowingStateLoss commits even after state was saved.
        if (fProfile != null && fMyProgress != null) {
            getFragmentManager().beginTransaction().remove(fProfile).remove(fMyProgress).commitAllowingStateLoss();
        }

        // The review request runs alongside the player load; an unsuccessful request does nothing
        // and does not block the screen.
        ReviewManager manager = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });

        // Any exception while reading arguments or starting the load is only logged, and the
        // inflated view is still returned.
        try {
            this.bundle = getArguments();

            // An empty tag passes this check, but loadPlayer's length test sends it down the
            // local-database path, just as null does.
            if (this.bundle != null && this.bundle.getString("tag") != null){
                loadPlayer(this.bundle.getString("tag"), getContext());
            } else {
                loadPlayer(null, getContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return root;
    }

    private void loadPlayer(final String playerTag, final Context context){
        // playerClub is written in doInBackground and read in onPostExecute, which AsyncTask runs
        // on the main thread after the background work.
        new AsyncTask<Void, Void, Player>() {
            private ProgressDialog pDialog;
            Club playerClub = null;

            @Override
            protected Player doInBackground(Void... arg0) {
                Player player = null;
                try{
                    PlayerDBAdapter playerAdapter = new PlayerDBAdapter(context);
                    ClubDBAdapter clubAdapter = new ClubDBAdapter(context);
                    // Online path: delete then insert replaces any stored row with the same tag,
                    // keeping one copy per tag. The club is fetched only when the player has one.
                    if (playerTag != null && playerTag.length() > 0) {
                        player = PlayerService.GetPlayer(playerTag, context);
                        playerAdapter.deleteByTag(player.getTag());
                        playerAdapter.insert(player);
                        if (player.getClub() != null) {
                            playerClub = ClubService.GetClub(player.getClub().getTag(), context);
                        }
                    } else {
                        // Offline path: reads the stored player with id 1 and its club by the tag
                        // recorded on the player.
                        player = playerAdapter.getPlayerByIdComplete(1);
                        if (player.getClub() != null) {
                            playerClub = clubAdapter.getClubByTag(player.getClub().getTag());
                        }
                    }
                    return player;
                } catch(Exception ex){
                    ex.printStackTrace();
                }
                return player;
            }
            @Override
            protected void onPreExecute() {
                // Cancelable spinner; cancelling only closes the dialog, and the background task
                // keeps running to onPostExecute.
                pDialog = new ProgressDialog(context);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(true);
                pDialog.setMessage("Cargando...");
                pDialog.setCancelable(true);
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pDialog.cancel();
                    }
                });
                pDialog.show();
            }
            @Override
            protected void onCancelled() {
                pDialog.dismiss();
            }
            @Override
            protected void onPostExecute(final Player player) {
                // The user left or rotated the screen meanwhile; a new view loads its own player.
                if (!isAdded()) return;
                if (player != null) {
                    // The player's brawlers come from rows under its id and the second list from
                    // rows under id 0; if a query or tab construction throws, it is logged and the
                    // header is still filled.
                    BrawlerDBAdapter brawlerAdapter = new BrawlerDBAdapter(getContext());
                    try {
                        brawlersPlayer = brawlerAdapter.getBrawlerByPlayerId(player.getId());
                        brawlers = brawlerAdapter.getBrawlerByPlayerId(0);

                        fProfile = new TabProfileFragment(player, brawlersPlayer, brawlers);
                        fMyProgress = new TabMyProgressFragment(player, brawlersPlayer, brawlers);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    TextView club = root.findViewById(R.id.club);
                    // Without a club, the text falls back to the no_club string resource.
                    if (player.getClub() != null) {
                        club.setText(player.getClub().getName());
                    } else {
                        club.setText(getResources().getText(R.string.no_club));
                    }
                    mViewPager = root.findViewById(R.id.view_pager_profile);

                    SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    mSlidingTabLayout = root.findViewById(R.id.sliding_tabs_profile);
                    mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, 0);
                    mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                        @Override
                        public int getIndicatorColor(int position) {
                            return Color.WHITE;
                        }
                    });

                    mViewPager.setOffscreenPageLimit(2);
                    mSlidingTabLayout.setViewPager(mViewPager);

                    ImageView badge = root.findViewById(R.id.club_badge);
                    ImageView player_image = root.findViewById(R.id.player_avatar);

                    // Avatar and badge images are looked up by numeric id through Utils; the tag
                    // on the next line is shown with each apostrophe replaced by a hash sign.
                    player_image.setImageResource(Utils.getImageById(player.getIconId(), getContext(),"avatar"));
                    ((TextView) root.findViewById(R.id.tag_player)).setText(player.getTag().replace("'", "#"));
                    if (playerClub != null) {
                        badge.setImageResource(Utils.getImageById(playerClub.getBadgeId(), getContext(), "club"));
                    }
                    ((TextView) root.findViewById(R.id.name)).setText(player.getName());
                } else {
                    Toast.makeText(context, "Error al cargar", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }

        }.execute();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Records the fragment handed out for each position so getFragment can return it;
         * positions getItem has not produced yet give null.
         */
        private Map<Integer, Fragment> mPageReferenceMap;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            this.mPageReferenceMap = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle args = new Bundle();
            // The host's own arguments Bundle is passed as-is, not copied; without arguments an
            // empty Bundle is used.
            if (bundle != null){
                args = bundle;
            }
            switch (position) {
                case 0:
                    fragment = fProfile;
                    break;
                case 1:
                    fragment = fMyProgress;
                    break;
                // Positions other than 0 and 1 get a blank Fragment; with getCount at 2 the pager
                // asks only for 0 and 1.
                default:
                    fragment = new Fragment();
                    break;
            }

            // A tab that already has arguments gets the host's entries merged in, overwriting keys
            // of the same name; otherwise the host's bundle becomes its arguments.
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            } else {
                fragment.getArguments().putAll(args);
            }
            this.mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.profile);
                case 1:
                    return getString(R.string.my_progress);
            }
            return "";
        }

        public Fragment getFragment(int position) {
            return this.mPageReferenceMap.get(position);
        }
    }
}
