/*
 * Holds a club as ClubService reads it from the game's API, with the id and name inherited from
 * Entidad. ClubDBAdapter stores it and reads it back.
 */
package com.elterex.brawl.entities;

import java.util.List;

public class Club extends Entidad {
    private String tag;
    private String description;
    private int trophies;
    private int requiredTrophies;
    private String type;
    private int badgeId;
    /**
     * ClubService always sets a list here, empty when the response has none. A Club built
     * directly, as in the tests, stays null until setMembers is called.
     */
    private List<ClubMember> members;

    public String getTag(){return tag;}
    public void setTag(String value){tag=value;}

    public String getDescription(){return description;}
    public void setDescription(String value){description=value;}

    public int getTrophies(){return trophies;}
    public void setTrophies(int value){trophies=value;}

    public int getRequiredTrophies(){return requiredTrophies;}
    public void setRequiredTrophies(int value){requiredTrophies=value;}

    public String getType(){return type;}
    public void setType(String value){type=value;}

    public int getBadgeId(){return badgeId;}
    public void setBadgeId(int value){badgeId=value;}

    public List<ClubMember> getMembers(){return members;}
    public void setMembers(List<ClubMember> value){members=value;}
}
