/*
 * Serializable sale with id, URL, title, end date, image, discount text, full-reduction flag and
 * message, and its SaleGoodsList goods.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleGoods    implements Serializable {

    public int saleId;
    public String saleUrl;
    public String fullReductionMessage;
    public String saleTitle;
    public String saleEndDate;
    public String saleImg;
    public String zhekou;
    public int isFullReduction;
    public ArrayList<SaleGoodsList> saleGoodsList;
}
