/*
 * Serializable group wrapping one list of DataItems inside a GroupBanner section.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBannerDataList implements Serializable{
    public ArrayList<DataItems> dataItems;

}
