/*
 * Serializable goods entry with id, name, photo URL, and both prices kept as strings.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class HalfPriceDataList  implements Serializable{

    public String marketPrice;
    public String price;
    public String photoUrl;
    public String goodsName;
    public int goodsId;
}
