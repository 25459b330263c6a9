/*
 * Drives MainActivity's social tab after a login as #PLAYER01, with the rule from
 * TestSupport.runningApp. The tests add friends by tag and check each rendered row. They check
 * that the list survives leaving the tab, that a stored friend keeps its championship flag, that a
 * row tap opens that friend's profile, and that empty or unknown tags add nobody.
 */
package com.elterex.brawl;

import static com.elterex.brawl.MyProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterex.brawl.data_access.PlayerDBAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private MainActivity main;

    @Rule
    public final TestRule app = TestSupport.runningApp();

    @Before
    public void setUp() throws Exception {
        main = TestSupport.login("#PLAYER01", MainActivity.class);
    }

    private ListView openSocialTab() throws Exception {
        main.findViewById(R.id.navigation_social).performClick();
        // The list exists only once the navigation has run, so the test waits for it instead of
        // reading it at once.
        return TestSupport.await(() -> (ListView) main.findViewById(R.id.friendList));
    }

    private void add(String tag) {
        ((EditText) main.findViewById(R.id.friend_tag)).setText(tag);
        // The click returns before the lookup ends, because Friends fetches the player on an
        // AsyncTask, so callers wait on the adapter.
        main.findViewById(R.id.btn_add_friend).performClick();
    }

    @Test
    public void addedFriendIsListedKeptAndOpensItsProfile() throws Exception {
        ListView friends = openSocialTab();
        add("#PLAYER02");
        // Friends replaces the adapter on reload, so getAdapter is read again on every poll.
        TestSupport.await(() -> friends.getAdapter().getCount() == 1);
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.list_friend_player)).getText().toString());
        // The row shows the tag with "#", although PlayerService stores it with "'".
        assertEquals("#PLAYER02", ((TextView) row.findViewById(R.id.list_friend_tag_player)).getText().toString());
        assertEquals("610", ((TextView) row.findViewById(R.id.list_friend_cups)).getText().toString());
        // Positions shown in the list start at 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.list_friends_position)).getText().toString());

        main.findViewById(R.id.navigation_profile).performClick();
        TestSupport.await(() -> true);
        // Switching to the profile tab and back rebuilds the view, so this count comes from the
        // database.
        ListView again = openSocialTab();
        assertEquals(1, again.getAdapter().getCount());

        add("#PLAYER03");
        TestSupport.await(() -> again.getAdapter().getCount() == 2);
        // Index 1 is the second friend added, #PLAYER03, whose championship flag must survive
        // storage.
        assertTrue(new PlayerDBAdapter(main).getAllFriendPlayer().get(1).getIsQualifiedFromChampionshipChallenge());

        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
        // Waiting for the name shows the profile has loaded; Bob has no club and 3 of 10 brawlers
        // unlocked.
        TestSupport.await(() -> "Bob".equals(text(main, R.id.name)));
        assertEquals("#PLAYER02", text(main, R.id.tag_player));
        assertEquals(main.getString(R.string.no_club), text(main, R.id.club));
        assertEquals("610", text(main, R.id.trophies));
        assertEquals("3 / 10", text(main, R.id.brawlersUnlocked));
    }

    @Test
    public void emptyOrUnknownTagAddsNobody() throws Exception {
        ListView friends = openSocialTab();
        add("");
        // The empty-tag toast appears at once, with no request made.
        assertEquals(main.getString(R.string.empty_tag), ShadowToast.getTextOfLatestToast());

        add("#NOBODY1");
        TestSupport.await(() -> main.getString(R.string.not_found_player).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown tag must leave the list empty.
        assertEquals(0, friends.getAdapter().getCount());
    }
}
