/*
 * Runs the social tab's view. Each time the view is created it binds the tag field and the list,
 * wires the add button and row taps, and fills the list from PlayerDBAdapter. Adding a friend
 * fetches and stores the player on a background AsyncTask, then rebuilds the list on the main
 * thread. A failure leaves the list unchanged and shows a toast.
 */
package com.elterex.brawl.social;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.elterex.brawl.R;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.services.PlayerService;
import com.elterex.brawl.utils.adapters.FriendsListViewAdapter;

import java.util.ArrayList;

/**
 * The social tab: friends added by tag are fetched from the game's API, kept in friend_player and
 * listed. Tapping a friend opens the profile tab with that friend's tag.
 */
public class Friends extends Fragment {

    private EditText friendTag;
    private ListView friendList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_friends, container, false);
        friendTag = root.findViewById(R.id.friend_tag);
        friendList = root.findViewById(R.id.friendList);

        root.findViewById(R.id.btn_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = friendTag.getText().toString();
                // Only an empty field is rejected here; a tag of spaces passes and is trimmed
                // later by ApiClient.tagPath.
                if (tag.length() > 0) {
                    addFriend(tag);
                } else {
                    Toast.makeText(getContext(), getResources().getText(R.string.empty_tag), Toast.LENGTH_SHORT).show();
                }
            }
        });

        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is passed in its stored form, with "'" in place of "#".
                Player friend = ((FriendsListViewAdapter) parent.getAdapter()).getByPosition(position);
                Bundle args = new Bundle();
                args.putString("tag", friend.getTag());
                NavHostFragment.findNavController(Friends.this).navigate(R.id.navigation_profile, args);
            }
        });

        // Runs on the main thread whenever the view is created, so coming back to the tab re-reads
        // the database.
        loadFriends();
        return root;
    }

    private void loadFriends() {
        try {
            // Each reload replaces the adapter with one over a fresh list. A database failure is
            // only logged and keeps the previous adapter.
            ArrayList<Player> friends = new ArrayList<>(new PlayerDBAdapter(getContext()).getAllFriendPlayer());
            friendList.setAdapter(new FriendsListViewAdapter(getContext(), R.layout.list_item_friend, friends));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFriend(final String tag) {
        new AsyncTask<Void, Void, Player>() {
            // Set on the background thread and read in onPostExecute; it stays empty when the call
            // succeeds.
            String error_message = "";

            @Override
            protected Player doInBackground(Void... params) {
                try {
                    // The network call and the insert both run here, off the main thread; the
                    // insert happens only if GetPlayer returned without throwing.
                    Player player = PlayerService.GetPlayer(tag, getContext());
                    new PlayerDBAdapter(getContext()).insertPlayerFriend(player);
                    return player;
                } catch (InterruptedException e) {
                    error_message = getResources().getText(R.string.not_found_player).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    error_message = getResources().getText(R.string.fail_login).toString();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Player player) {
                // The view may be gone by the time the task finishes; the result is then dropped
                // instead of touching views that no longer exist.
                if (getView() == null) return;
                if (player != null) {
                    // The field is cleared only on success, so a failed tag stays in place to be
                    // corrected.
                    friendTag.setText("");
                    loadFriends();
                } else {
                    Toast.makeText(getContext(), error_message, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
