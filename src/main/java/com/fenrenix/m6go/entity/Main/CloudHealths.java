/*
 * Serializable entry with an image URL, dataType code, dataValue string and id.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class CloudHealths implements Serializable{

    public String imgesUrl;
    public int dataType;
    public String dataValue;
    public int id;

}
