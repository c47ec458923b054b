/*
 * A serializable value holding a tag's name, id and index; only the name and id have getters.
 */
package com.fenrenix.m6go.ui.camera;

import java.io.Serializable;

public class TagInfo implements Serializable{
     private int index;
     private  String name;
     private int id ;

    public TagInfo(String name,int id,int index){
        this.id=id;
        this.index=index;
        this.name=name;
    }

    public int getId(){return id;}

    public String getName(){return name;}
}
