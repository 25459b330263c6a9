/*
 * Lists players as friend rows with avatar, name, tag and trophy count, numbered by place in the
 * list. Rows come from a copy of the given list, and getByPosition reads the same copy, so a
 * tapped row and the returned Player match.
 */
package com.elterex.brawl.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.Utils;

import java.util.ArrayList;

public class FriendsListViewAdapter extends ArrayAdapter<Player> {

    public ArrayList<Player> items;
    private Context context;

    public Player getByPosition(int position) {
        return this.items.get(position);
    }



    public FriendsListViewAdapter(Context context, int resource, ArrayList<Player> items) {
        super(context, resource, items);
        // Shallow copy: the Player objects are shared, but later additions or removals on the
        // caller's list do not reach these rows.
        this.items = (ArrayList<Player>) items.clone();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            view = vi.inflate(R.layout.list_item_friend, null);
        }

        Player player = items.get(position);

        TextView player_name_text = view.findViewById(R.id.list_friend_player);
        TextView player_tag_text = view.findViewById(R.id.list_friend_tag_player);
        TextView player_cups_text = view.findViewById(R.id.list_friend_cups);
        TextView player_position_text = view.findViewById(R.id.list_friends_position);

        ImageView icono = view.findViewById(R.id.item_player_avatar);
        icono.setImageResource(Utils.getImageById(player.getIconId(), getContext(), "avatar"));

        player_name_text.setText(player.getName());
        player_tag_text.setText(player.getTag());
        player_cups_text.setText(String.valueOf(player.getTrophies()));
        // Positions start at 0, so one is added to number rows from 1; the numbering follows list
        // order, not the trophy count.
        player_position_text.setText(String.valueOf(position + 1));

        return view;
    }
}
