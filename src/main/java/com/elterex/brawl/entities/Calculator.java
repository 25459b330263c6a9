/*
 * Holds a name, an int icon value and a key given at construction; the name and icon can be
 * changed later, but the key has no setter.
 */
package com.elterex.brawl.entities;

public class Calculator {
    private String name;
    private int icon;
    private String key;

    public Calculator(String nombre, int icono, String key){
        this.name = nombre;
        this.icon = icono;
        this.key = key;
    }

    public String getNombre(){return name;}
    public String getKey(){return this.key;}
    public void setNombre(String value){name=value;}
    public int getIcono(){return icon;}
    public void setIcono(int value){icon=value;}
}
