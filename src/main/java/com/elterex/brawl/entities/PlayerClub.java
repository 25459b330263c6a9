/*
 * Club reference with an id, a name and a tag; it prints as its name and sorts by name in reverse
 * order. Both constructors leave the tag null.
 */
package com.elterex.brawl.entities;

public class PlayerClub extends Entidad implements Comparable<PlayerClub>{
    private String tag;

    public PlayerClub(int id, String name) {
        super.setId(id);
        super.setName(name);
    }

    public PlayerClub() {
        super.setId(0);
        super.setName("");
    }

    @Override
    public String toString(){
        return getName();
    }

    @Override
    public int compareTo(PlayerClub p) {
        return this.getName().compareTo(p.getName())*-1;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
