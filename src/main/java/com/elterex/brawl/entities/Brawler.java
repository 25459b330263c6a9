/*
 * Per-character record holding gadget and star power lists, rank, trophy counts, power, and maxed
 * and unlocked flags on top of an id and name. Nothing here computes: values arrive through
 * setters, and Clone copies them into a new object. Like the other named entities, it sorts by
 * name in reverse order.
 */
package com.elterex.brawl.entities;

import java.util.List;

public class Brawler extends Entidad implements Comparable<Brawler>{

    private List<Accessory> gadgets;
    private int rank;
    private boolean maxed;

    private int trophies;
    private int highestTrophies;
    private int power;

    private boolean isUnlocked;

    private List<StarPower> starPowers;

    public List<Accessory> getGadgets(){return gadgets;}
    public void setGadgets(List<Accessory> value){gadgets=value;}

    public int getRank(){return rank;}
    public void setRank(int value){rank=value;}

    public boolean getMaxed(){return maxed;}
    public void setMaxed(boolean value){maxed=value;}

    public int getTrophies(){return trophies;}
    public void setTrophies(int value){trophies=value;}

    public int getHighestTrophies(){return highestTrophies;}
    public void setHighestTrophies(int value){highestTrophies=value;}

    public int getPower(){return power;}
    public void setPower(int value){power=value;}

    public List<StarPower> getStarPowers(){return starPowers;}
    public void setStarPowers(List<StarPower> value){starPowers=value;}

    /**
     * Starts with id 0 and an empty name; the lists stay null and the numbers and flags stay 0 and
     * false until set.
     */
    public Brawler(){
        super.setId(0);
        super.setName("");
    }

    /**
     * Copies from the argument, not from this object. The gadget and star power lists are passed
     * by reference, so both copies share the same lists and see each other's changes to them.
     */
    public Brawler Clone(Brawler brawler) {
        Brawler clon = new Brawler();
        clon.setId(brawler.getId());
        clon.setName(brawler.getName());
        clon.setGadgets(brawler.getGadgets());
        clon.setRank(brawler.getRank());
        clon.setTrophies(brawler.getTrophies());
        clon.setHighestTrophies(brawler.getHighestTrophies());
        clon.setPower(brawler.getPower());
        clon.setUnlocked(brawler.isUnlocked());
        clon.setStarPowers(brawler.getStarPowers());
        clon.setMaxed(brawler.getMaxed());
        return clon;
    }

    public Brawler(int id, String name) {
        super.setId(id);
        super.setName(name);
    }

    @Override
    public String toString(){
        return getName();
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    @Override
    public int compareTo(Brawler p) {
        return this.getName().compareTo(p.getName())*-1;
    }
}
