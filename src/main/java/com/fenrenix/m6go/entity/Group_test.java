/*
 * Sample data holder: a list of Goods with group price, original price and saving, plus a factory
 * of fixed test data.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

public class Group_test {

    public List<Goods> goods;
    public float Group_price;
    public float before_price;
    public float save;

    public Group_test( ){

    }

    public Group_test( List<Goods> goods, float Group_price, float before_price, float save){
    this.goods = goods;
    this.Group_price = Group_price;
    this.before_price = before_price;
    this.save = save;
    }



    /**
     * Builds 2 groups of 2 Goods.getTestData() entries each, 4 in all; only goods is set, so every
     * price and save stays 0.0f.
     */
    public static List<Group_test> getTestData(){
        List<Group_test> datas = new ArrayList<Group_test>();

        for(int i =0 ; i < 2 ;i++ ){
            Group_test group = new Group_test();
            group.goods = new ArrayList<Goods>();
            for(int j = 0 ; j < 2 ; j++){
                group.goods.add(Goods.getTestData());
            }

            datas.add(group);
        }
        return datas;

    }


}
