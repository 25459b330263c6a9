/*
 * Named item with an id, shown by its name; compareTo negates the name comparison, so sorting puts
 * "b" before "a".
 */
package com.elterex.brawl.entities;

public class Accessory extends Entidad implements Comparable<Accessory>{

    public Accessory(int id, String name) {
        super.setId(id);
        super.setName(name);
    }

    public Accessory() {
        super.setId(0);
        super.setName("");
    }

    @Override
    public String toString(){
        return getName();
    }

    @Override
    public int compareTo(Accessory p) {
        return this.getName().compareTo(p.getName())*-1;
    }
}
