/*
 * Holds one entry of a club's members array as ClubService reads it, with the member's name
 * inherited from Entidad.
 */
package com.elterex.brawl.entities;

public class ClubMember extends Entidad {
    private String tag;
    private int icon;
    /**
     * Kept as the API's string; the tests expect a value such as "0xffffffff" to come back
     * unchanged from storage.
     */
    private String nameColor;
    private int trophies;
    private String role;

    public String getTag(){return tag;}
    public void setTag(String value){tag=value;}

    public int getIcon(){return icon;}
    public void setIcon(int value){icon=value;}

    public String getNameColor(){return nameColor;}
    public void setNameColor(String value){nameColor=value;}

    public int getTrophies(){return trophies;}
    public void setTrophies(int value){trophies=value;}

    public String getRole(){return role;}
    public void setRole(String value){role=value;}
}
