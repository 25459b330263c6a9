/*
 * Fills each row of a list with one Brawler: a portrait tinted by rarity, name, rank badge and
 * number, trophies, power level, and gadget and star power counts. getView either reuses the row
 * handed back by the list or inflates brawl_frame, then resets the row from the brawler at that
 * position, since a recycled row still carries the previous brawler's settings. Callers fetch a
 * row's brawler through getByPosition, which reads the same list the superclass was given.
 */
package com.elterex.brawl.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.utils.Utils;

import java.util.List;

public class BrawlersListViewAdapter extends ArrayAdapter<Brawler> {

    private Context context;
    /**
     * Holds the very list passed to the constructor, shared with the superclass, so additions or
     * removals on it show in both getView and getByPosition.
     */
    public List<Brawler> items;

    public Brawler getByPosition(int position) {
        return this.items.get(position);
    }


    public BrawlersListViewAdapter(Context context, int resource, List<Brawler> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            view = vi.inflate(R.layout.brawl_frame, null);
        }

        Brawler brawler = items.get(position);

        FrameLayout frame_brawler = view.findViewById(R.id.framelayout1);

        ImageView brawler_img = view.findViewById(R.id.brawler_img);
        TextView brawler_name = view.findViewById(R.id.brawler_name);
        ImageView rank_img = view.findViewById(R.id.rank_img);
        TextView rank_text = view.findViewById(R.id.rank_text);
        TextView trophies_text = view.findViewById(R.id.trophies_text);
        TextView strength_level = view.findViewById(R.id.strength_level);


        ImageView gadgets = view.findViewById(R.id.gadgets);
        TextView gadget_value = view.findViewById(R.id.gadgets_value);

        ImageView starPower = view.findViewById(R.id.starPower);
        TextView starPower_value = view.findViewById(R.id.starPower_value);


        // Both branches set visibility, so a recycled row never keeps counters from its last
        // brawler; the number shown is the list size, so two gadgets show 2.
        if (brawler.getGadgets().size() > 0){
            gadgets.setVisibility(View.VISIBLE);
            gadget_value.setVisibility(View.VISIBLE);
            gadget_value.setText(String.valueOf(brawler.getGadgets().size()));
        } else {
            gadgets.setVisibility(View.GONE);
            gadget_value.setVisibility(View.GONE);
        }
        if (brawler.getStarPowers().size() > 0){
            starPower.setVisibility(View.VISIBLE);
            starPower_value.setVisibility(View.VISIBLE);
            starPower_value.setText(String.valueOf(brawler.getStarPowers().size()));
        } else {
            starPower.setVisibility(View.GONE);
            starPower_value.setVisibility(View.GONE);
        }

        brawler_img.setImageResource(Utils.getImageById(brawler.getId(), context, "brawler"));

        // A return of -1 from Utils.GetRarityColor selects the gradient drawable instead of a flat
        // background color.
        int color = Utils.GetRarityColor(brawler.getName(), context);
        if (color == -1){
            brawler_img.setBackground(context.getResources().getDrawable(R.drawable.gradient));
        } else {
            brawler_img.setBackgroundColor(color);
        }

        rank_img.setImageResource(Utils.getRankImage(brawler.getRank(), context));
        brawler_name.setText(brawler.getName());
        rank_text.setText(String.valueOf(brawler.getRank()));
        trophies_text.setText(String.valueOf(brawler.getTrophies()));
        strength_level.setText(String.valueOf(brawler.getPower()));

        if (brawler.getMaxed()){
            frame_brawler.setBackground(context.getResources().getDrawable(R.drawable.brawler_gold_frame));
        } else {
            // A recycled view may come from a maxed row, so its gold frame is cleared.
            frame_brawler.setBackground(null);
        }
        // Runs after the counter blocks so that a locked brawler hides gadgets and star powers
        // even when it has some: with two gadgets the first block shows 2, then this branch hides
        // it; unlocked rows get full opacity back.
        if (!brawler.isUnlocked()){
            view.setAlpha(0.5f);
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            starPower.setVisibility(View.GONE);
            starPower_value.setVisibility(View.GONE);
            gadgets.setVisibility(View.GONE);
            gadget_value.setVisibility(View.GONE);
        } else {
            view.setAlpha(1.0f);
        }

        return view;
    }

}
