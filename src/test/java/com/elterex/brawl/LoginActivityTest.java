/*
 * Tests the login screen under Robolectric, with the rule from TestSupport.runningApp. A
 * successful login must show a progress dialog, store the player, the brawler catalogue and the
 * club, and then start MainActivity. Failed logins must show their own toast and store nothing.
 * The info button and the info layout open PopupInfo. Stored players and clubs must keep their
 * flags, colours and members.
 */
package com.elterex.brawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.data_access.ClubDBAdapter;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Club;
import com.elterex.brawl.entities.ClubMember;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.dialogs.PopupInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestRule app = TestSupport.runningApp();

    /**
     * Each call builds a fresh LoginActivity; the first test uses a second one to check that the
     * tag field is refilled.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginStoresPlayerCatalogueAndClubThenOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.tag)).setText("#PLAYER01");
        login.findViewById(R.id.btn_login).performClick();
        // The progress dialog shows as soon as the button is clicked, before the background work
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // Robolectric records the start of MainActivity without launching it; the progress dialog
        // must be dismissed by then.
        Intent next = TestSupport.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The stored player is read back as id 1, with its brawlers and club.
        Player player = new PlayerDBAdapter(login).getPlayerByIdComplete(1);
        assertEquals("#PLAYER01", player.getTag());
        assertEquals("Alice", player.getName());
        assertEquals(6, player.getBrawlers().size());
        assertEquals("#CLUB01", player.getClub().getTag());
        // Player id 0 holds the catalogue, 11 brawlers, apart from the player's own 6.
        assertEquals(11, new BrawlerDBAdapter(login).getBrawlerByPlayerId(0).size());
        Club club = new ClubDBAdapter(login).getClubByTag(player.getClub().getTag());
        // The club is found by the player's club tag, kept in the API's "#" form.
        assertEquals(2, club.getMembers().size());

        // A new login screen comes up with the stored tag already filled in.
        assertEquals("#PLAYER01", ((TextView) loginScreen().findViewById(R.id.tag)).getText().toString());
    }

    @Test
    public void failedLoginsShowTheirMessageAndStoreNothing() throws Exception {
        LoginActivity login = loginScreen();
        TextView tag = login.findViewById(R.id.tag);

        // A click on login_layout also submits. With an empty field it only shows a toast and
        // opens no progress dialog.
        login.findViewById(R.id.login_layout).performClick();
        assertEquals(login.getString(R.string.empty_tag), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tag.setText("#NOBODY1");
        login.findViewById(R.id.login_layout).performClick();
        TestSupport.await(() -> login.getString(R.string.not_found_player).equals(ShadowToast.getTextOfLatestToast()));

        // With the test server stopped the request fails with something other than a 404, so the
        // generic fail_login message is expected.
        TestSupport.server.stop();
        tag.setText("#PLAYER01");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> login.getString(R.string.fail_login).equals(ShadowToast.getTextOfLatestToast()));

        // None of these attempts may start MainActivity or leave a player stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(new PlayerDBAdapter(login).getPlayerByIdComplete(1));
    }

    @Test
    public void infoButtonAndItsLayoutOpenPopupInfoWhichItsButtonCloses() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof PopupInfo && info.isShowing());
        info.findViewById(R.id.btn_next_info).performClick();
        assertFalse(info.isShowing());

        // The same dialog instance shows again, so the screen keeps and reuses one PopupInfo.
        login.findViewById(R.id.info_layout).performClick();
        assertTrue(info.isShowing());
    }

    @Test
    public void storedPlayerAndClubKeepTheirFlagAndColoursAndEachClubItsOwnMembers() throws Exception {
        // #PLAYER03 is the account with the championship flag set.
        MainActivity main = TestSupport.login("#PLAYER03", MainActivity.class);
        assertTrue(new PlayerDBAdapter(main).getPlayerByIdComplete(1).getIsQualifiedFromChampionshipChallenge());
        ClubDBAdapter clubs = new ClubDBAdapter(main);
        ClubMember alice = clubs.getClubByTag("#CLUB01").getMembers().get(0);
        // Name colours are kept as the API's strings.
        assertEquals("0xffffffff", alice.getNameColor());

        Club other = new Club();
        other.setTag("#CLUB02");
        other.setMembers(Collections.singletonList(alice));
        // Storing a second club that lists a member of #CLUB01 must neither move nor duplicate
        // that member; each club keeps its own list.
        clubs.insert(other);
        assertEquals(2, clubs.getClubByTag("#CLUB01").getMembers().size());
        assertEquals(1, clubs.getClubByTag("#CLUB02").getMembers().size());
    }
}
