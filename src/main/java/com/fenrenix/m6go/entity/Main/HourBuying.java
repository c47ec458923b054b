/*
 * Serializable block with the current buying hour, a page URL, an int countdown and its
 * BuyingGoodsList entries.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class HourBuying implements Serializable {
    public int buyingNowHour;
    public String pageUrl;
    public int countdown;
    public ArrayList<BuyingGoodsList> buyingGoodsList;
}
