/*
 * Player profile: identity (id, name, tag, icon, name color), trophy and power play counts,
 * victories by mode, experience, best times, a club and a list of brawlers. Values are filled
 * through setters or one of three constructors; fields a constructor does not set stay 0, false or
 * null. Clone builds a separate Player object whose fields match the source, and compareTo sorts
 * players by name in reverse order.
 */
package com.elterex.brawl.entities;

import java.util.List;

public class Player extends Entidad implements Comparable<Player>{

    private int trophies;
    private int highestTrophies;
    private int victories3vs3;
    private int powerPlayPoints;
    private int highestPowerPlayPoints;
    private int soloVictories;
    private int duoVictories;
    private int expPoints;
    private int expLevel;
    private int iconId;
    private String tag;
    /**
     * Held by reference; the profile screen uses its tag to look up the full club.
     */
    private PlayerClub club;
    private String nameColor;
    private int bestRoboRumbleTime;
    private int bestTimeAsBigBrawler;
    private boolean isQualifiedFromChampionshipChallenge;
    private List<Brawler> brawlers;

    public PlayerClub getClub(){return club;}
    public void setClub(PlayerClub value){club=value;}

    public int getVictories3vs3(){return victories3vs3;}
    public void setVictories3vs3(int value){victories3vs3=value;}

    public boolean getIsQualifiedFromChampionshipChallenge(){return isQualifiedFromChampionshipChallenge;}
    public void setIsQualifiedFromChampionshipChallenge(boolean value){isQualifiedFromChampionshipChallenge=value;}

    public int getIconId(){return iconId;}
    public void setIconId(int value){iconId=value;}

    public String getTag(){return tag;}
    public void setTag(String value){tag=value;}

    public int getTrophies(){return trophies;}
    public void setTrophies(int value){trophies=value;}

    public int getExpLevel(){return expLevel;}
    public void setExpLevel(int value){expLevel=value;}

    public int getExpPoints(){return expPoints;}
    public void setExpPoints(int value){expPoints=value;}

    public int getHighestTrophies(){return highestTrophies;}
    public void setHighestTrophies(int value){highestTrophies=value;}

    public int getPowerPlayPoints(){return powerPlayPoints;}
    public void setPowerPlayPoints(int value){powerPlayPoints=value;}

    public int getHighestPowerPlayPoints(){return highestPowerPlayPoints;}
    public void setHighestPowerPlayPoints(int value){highestPowerPlayPoints=value;}

    public int getSoloVictories(){return soloVictories;}
    public void setSoloVictories(int value){soloVictories=value;}

    public int getDuoVictories(){return duoVictories;}
    public void setDuoVictories(int value){duoVictories=value;}

    public int getBestRoboRumbleTime(){return bestRoboRumbleTime;}
    public void setBestRoboRumbleTime(int value){bestRoboRumbleTime=value;}

    public int getBestTimeAsBigBrawler(){return bestTimeAsBigBrawler;}
    public void setBestTimeAsBigBrawler(int value){bestTimeAsBigBrawler=value;}

    public List<Brawler> getBrawlers(){return brawlers;}
    public void setBrawlers(List<Brawler> value){brawlers=value;}

    public String getNameColor(){return nameColor;}
    public void setNameColor(String value){this.nameColor=value;}

    /**
     * Empty player with id 0 and an empty name, used by Clone as the blank target.
     */
    public Player(){
        super.setId(0);
        super.setName("");
    }

    public Player(int id, String name) {
        super.setId(id);
        super.setName(name);
    }

    /**
     * Sets only the five listed values; the other counts, the club, the brawlers and the name
     * color remain 0, false or null.
     */
    public Player(int id, String name, String tag, int trophies, int iconId) {
        super.setId(id);
        super.setName(name);
        setTag(tag);
        setTrophies(trophies);
        setIconId(iconId);
    }

    /**
     * Copies id, name and each field declared in this class from the argument; the receiver itself
     * is ignored, so any instance can copy any player. The club and brawler list are the same
     * objects as in the source, so editing that list or club through one Player shows in the
     * other, while numbers and strings are independent.
     */
    public Player Clone(Player player) {
        Player clon = new Player();
        clon.setId(player.getId());
        clon.setName(player.getName());
        clon.setClub(player.getClub());
        clon.setVictories3vs3(player.getVictories3vs3());
        clon.setIsQualifiedFromChampionshipChallenge(player.getIsQualifiedFromChampionshipChallenge());
        clon.setIconId(player.getIconId());
        clon.setTag(player.getTag());
        clon.setTrophies(player.getTrophies());
        clon.setExpLevel(player.getExpLevel());
        clon.setExpPoints(player.getExpPoints());
        clon.setHighestTrophies(player.getHighestTrophies());
        clon.setPowerPlayPoints(player.getPowerPlayPoints());
        clon.setHighestPowerPlayPoints(player.getHighestPowerPlayPoints());
        clon.setSoloVictories(player.getSoloVictories());
        clon.setDuoVictories(player.getDuoVictories());
        clon.setBestRoboRumbleTime(player.getBestRoboRumbleTime());
        clon.setBestTimeAsBigBrawler(player.getBestTimeAsBigBrawler());
        clon.setBrawlers(player.getBrawlers());
        clon.setNameColor(player.getNameColor());
        return clon;
    }

    @Override
    public String toString(){
        return this.getName();
    }

    @Override
    public int compareTo(Player p) {
        return this.getName().compareTo(p.getName())*-1;
    }
}
