/*
 * Turns the API's brawler JSON into Brawler objects. GetBrawlers fetches the catalogue through
 * ApiClient and passes each element of its items array to parseBrawler. PlayerService also calls
 * parseBrawler for a player's own brawlers, so one reader serves both.
 */
package com.elterex.brawl.services;

import android.content.Context;

import com.elterex.brawl.entities.Accessory;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.StarPower;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BrawlerService {

    /**
     * The whole brawler catalogue, each brawler with every gadget and star power it has.
     */
    public static List<Brawler> GetBrawlers(Context context) throws Exception {
        // Failures from ApiClient, including the InterruptedException for a 404, pass up
        // unchanged; a body without items throws from getJSONArray.
        JSONArray items = new JSONObject(ApiClient.get("brawlers", context)).getJSONArray("items");
        List<Brawler> brawlers = new ArrayList<>();
        for (int i = 0; i < items.length(); i++)
            brawlers.add(parseBrawler(items.getJSONObject(i)));
        return brawlers;
    }

    /**
     * Reads a catalogue or player brawler. Missing lists come back empty, never null, because the
     * adapters loop over them.
     */
    static Brawler parseBrawler(JSONObject json) throws Exception {
        // id and name are required, and getInt or getString throws when either is absent; the
        // numeric fields use optInt, so absent ones read as 0.
        Brawler brawler = new Brawler(json.getInt("id"), json.getString("name"));
        brawler.setPower(json.optInt("power"));
        brawler.setRank(json.optInt("rank"));
        brawler.setTrophies(json.optInt("trophies"));
        brawler.setHighestTrophies(json.optInt("highestTrophies"));

        List<Accessory> gadgets = new ArrayList<>();
        JSONArray array = json.optJSONArray("gadgets");
        // The null check sits in the loop condition, so an absent array skips the loop without a
        // separate branch.
        for (int i = 0; array != null && i < array.length(); i++)
            gadgets.add(new Accessory(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getString("name")));
        brawler.setGadgets(gadgets);

        List<StarPower> starPowers = new ArrayList<>();
        // The same variable is reused for the star-power array.
        array = json.optJSONArray("starPowers");
        for (int i = 0; array != null && i < array.length(); i++)
            starPowers.add(new StarPower(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getString("name")));
        brawler.setStarPowers(starPowers);
        return brawler;
    }
}
