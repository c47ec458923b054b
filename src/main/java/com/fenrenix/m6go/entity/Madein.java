/*
 * Groups a brand-area title and id with its brands. The no-argument constructor starts brand as an
 * empty list; the three-argument one keeps the given reference, null included.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

// 产地
public class Madein {
    public String brandAreaTitle;
    public int brandAreaId;
    public List<Brand> brand;

    public Madein() {
        brand = new ArrayList<>();
    }

    public Madein(String brandAreaTitle, int brandAreaId, List<Brand> brand) {
        super();
        this.brandAreaTitle = brandAreaTitle;
        this.brandAreaId = brandAreaId;
        this.brand = brand;
    }
}
