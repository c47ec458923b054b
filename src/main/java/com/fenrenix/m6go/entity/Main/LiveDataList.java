/*
 * Serializable group wrapping one list of LiveDataListItems inside a Live section.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveDataList  implements Serializable{

    public ArrayList<LiveDataListItems> dataItems;



}
