package com.elterex.brawl.entities;

/**
 * One row of the converter's lists: the mipmap name of its image, a label and the value shown.
 */
public class ListItem {
    private String imageName;
    private String text;
    private String value;

    public ListItem(String imageName, String text, String value){
        this.imageName = imageName;
        this.text = text;
        this.value = value;
    }

    public String getImageName(){return imageName;}
    public String getText(){return text;}
    public String getValue(){return value;}
}
