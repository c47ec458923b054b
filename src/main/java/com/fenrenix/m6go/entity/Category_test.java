/*
 * Holds a filter selection: a chosen category id, two integer flags, and lists of Madein, Grade
 * and Packaging entries.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

public class Category_test {

    public int catalogId; //选中品类id
    public int isToy;
    public int isFood;
    public List<Madein> madein = new ArrayList<Madein>();
    public List<Grade> grade = new ArrayList<Grade>();
    public List<Packaging> packaging = new ArrayList<Packaging>();
    public Category_test() {}

    /**
     * Stores the caller's two lists themselves rather than copies, so later changes to them show
     * here, and null is kept as given. packaging stays a fresh empty list and catalogId stays 0.
     */
    public Category_test(List<Madein> madein, List<Grade> grade, int isToy, int isFood) {
        this.madein = madein;
        this.grade = grade;
        this.isToy  = isToy;
        this.isFood = isFood;
    }

}
