package com.elterex.brawl.entities;

/**
 * Base of the entities that carry an id and a name.
 */
public class Entidad {
    private int id;
    private String name;

    public int getId(){return id;}
    public void setId(int value){id=value;}

    public String getName(){return name;}
    public void setName(String value){name=value;}
}
