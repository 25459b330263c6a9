/*
 * Named ability with an id, shown by its name; no-argument instances start with id 0 and an empty
 * name, and sorting is by name, reversed.
 */
package com.elterex.brawl.entities;

public class StarPower extends Entidad implements Comparable<StarPower>{

    public StarPower(int id, String name) {
        super.setId(id);
        super.setName(name);
    }

    public StarPower() {
        super.setId(0);
        super.setName("");
    }

    @Override
    public String toString(){
        return getName();
    }

    @Override
    public int compareTo(StarPower p) {
        return this.getName().compareTo(p.getName())*-1;
    }
}
