/*
 * Holds a serializable brand name, id and image, printed in full by toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class CycleDetailsBrandInfo implements Serializable {
    public String brandName;     // 品牌名称
    public int brandId;        // 品牌Id
    public String brandImg;      // 品牌图片

    /**
     * Strings are quoted in the output and the id is not, for example
     * CycleDetailsBrandInfo{brandName='A', brandId=3, brandImg='b'}.
     */
    @Override
    public String toString() {
        return "CycleDetailsBrandInfo{" +
                "brandName='" + brandName + '\'' +
                ", brandId=" + brandId +
                ", brandImg='" + brandImg + '\'' +
                '}';
    }
}
