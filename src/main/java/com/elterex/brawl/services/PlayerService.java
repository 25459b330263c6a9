package com.elterex.brawl.services;

import android.content.Context;

import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.entities.PlayerClub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayerService {

    /**
     * The player with its club (null when it has none) and its brawlers. The tag comes back in
     * its stored form, with "'" in place of "#", as PlayerDBAdapter keeps and compares it. An
     * unknown tag ends in InterruptedException.
     */
    public static Player GetPlayer(String tag, Context context) throws Exception {
        JSONObject json = new JSONObject(ApiClient.get("players/" + ApiClient.tagPath(tag), context));

        Player player = new Player();
        player.setName(json.getString("name"));
        player.setTag(json.getString("tag").replace("#", "'"));
        player.setNameColor(json.optString("nameColor"));
        player.setIconId(json.optInt("iconId"));
        player.setTrophies(json.optInt("trophies"));
        player.setHighestTrophies(json.optInt("highestTrophies"));
        player.setPowerPlayPoints(json.optInt("powerPlayPoints"));
        player.setHighestPowerPlayPoints(json.optInt("highestPowerPlayPoints"));
        player.setExpLevel(json.optInt("expLevel"));
        player.setExpPoints(json.optInt("expPoints"));
        player.setVictories3vs3(json.optInt("victories3vs3"));
        player.setSoloVictories(json.optInt("soloVictories"));
        player.setDuoVictories(json.optInt("duoVictories"));
        player.setBestRoboRumbleTime(json.optInt("bestRoboRumbleTime"));
        player.setBestTimeAsBigBrawler(json.optInt("bestTimeAsBigBrawler"));
        player.setIsQualifiedFromChampionshipChallenge(json.optBoolean("isQualifiedFromChampionshipChallenge"));

        // The club keeps the API's "#" form, which ClubDBAdapter stores and looks up.
        JSONObject club = json.optJSONObject("club");
        if (club != null && club.has("tag")) {
            PlayerClub playerClub = new PlayerClub();
            playerClub.setTag(club.getString("tag"));
            playerClub.setName(club.getString("name"));
            player.setClub(playerClub);
        }

        List<Brawler> brawlers = new ArrayList<>();
        JSONArray array = json.getJSONArray("brawlers");
        for (int i = 0; i < array.length(); i++)
            brawlers.add(BrawlerService.parseBrawler(array.getJSONObject(i)));
        player.setBrawlers(brawlers);
        return player;
    }
}
