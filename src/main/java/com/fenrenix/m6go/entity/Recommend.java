/*
 * One home recommendation module, where ModuleDataType decides how the string ModuleDataValue is
 * read as a jump parameter. Three of those type codes are named as constants.
 */
package com.fenrenix.m6go.entity;

public class Recommend {
    /**
     * ACTIVITY, LIMITED_BRAND and LIMITED_TYPE equal the ModuleDataType codes 2, 6 and 7, for
     * which ModuleDataValue holds a saleId, a brandId or a typeId.
     */
    public static final int ACTIVITY = 2;
    public static final int LIMITED_BRAND = 6;
    public static final int LIMITED_TYPE = 7;

    /** 1:商品：ModuleDataValue GoodsId(unique商品类型) <br>
     * 2:活动：ModuleDataValue saleId<br>
     * 3:秒杀：ModuleDataValue SeckillActivityId<br>
     * 4:拼团： ModuleDataValue activityId<br>
     * 6:限时抢购：ModuleDataValue brandId<br>
     *7:买返利：ModuleDataValue typeId
     * */
    public int ModuleDataType;
    public String ImgesUrl; // 图片链接
    public String ModuleDataValue;//跳转参数
    public int HomeRecommendModuleID;
    public int IfShopCartData;
    public String ModuleDataTitle;//标题
    @Override
    public String toString() {
        return "Recommend [ModuleDataType=" + ModuleDataType + ", ImgesUrl="
                + ImgesUrl + ", ModuleDataValue=" + ModuleDataValue
                + ", HomeRecommendModuleID=" + HomeRecommendModuleID + "]";
    }

}
