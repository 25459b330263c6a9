/*
 * Fetches one club through ApiClient and maps its JSON onto a Club and its ClubMember list.
 * ApiClient.tagPath normalises the tag, so a tag with "'" or without "#" still reaches the right
 * path. The Club's own tag is taken from the response, in the API's "#" form.
 */
package com.elterex.brawl.services;

import android.content.Context;

import com.elterex.brawl.entities.Club;
import com.elterex.brawl.entities.ClubMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClubService {

    /**
     * The club with its members. An unknown tag ends in InterruptedException.
     */
    public static Club GetClub(String tag, Context context) throws Exception {
        JSONObject json = new JSONObject(ApiClient.get("clubs/" + ApiClient.tagPath(tag), context));

        Club club = new Club();
        // tag and name use getString and throw when missing; the other fields use opt getters, so
        // an absent string becomes empty and an absent number 0.
        club.setTag(json.getString("tag"));
        club.setName(json.getString("name"));
        club.setDescription(json.optString("description"));
        club.setType(json.optString("type"));
        club.setBadgeId(json.optInt("badgeId"));
        club.setRequiredTrophies(json.optInt("requiredTrophies"));
        club.setTrophies(json.optInt("trophies"));

        List<ClubMember> members = new ArrayList<>();
        JSONArray array = json.optJSONArray("members");
        // Each member needs a tag and a name. One member without them makes the whole call throw;
        // it is not skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ClubMember member = new ClubMember();
            member.setTag(item.getString("tag"));
            member.setName(item.getString("name"));
            member.setNameColor(item.optString("nameColor"));
            member.setRole(item.optString("role"));
            member.setTrophies(item.optInt("trophies"));
            member.setIcon(item.optInt("icon"));
            members.add(member);
        }
        club.setMembers(members);
        return club;
    }
}
