/*
 * Builds one hundred sample UserHomePageModule entries in a static list shared across calls.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;

public class CreateData {
    /**
     * Shared static list: each setList call clears and refills this same object and returns it, so
     * a list obtained earlier changes too.
     */
    static ArrayList<UserHomePageModule> list = new ArrayList<>();
    static UserHomePageModule model = null;

    public static ArrayList<UserHomePageModule> setList() {
        list.clear();
        for (int i = 0; i < 100; i++) {
            model = new UserHomePageModule();
            model.id = i;
            model.title = "姓名" + i;
            model.cntent = "hhe";
            // photo holds the index as text, for example "7" for i = 7.
            model.photo = i + "";
            // i % 3 cycles attentionType through 0, 1, 2, so i = 7 gives 1 and i = 99 gives 0.
            if (i % 3 == 0) {
                model.attentionType = 0;
            } else if (i % 3 == 1) {
                model.attentionType = 1;
            } else if (i % 3 == 2) {
                model.attentionType = 2;
            }
            list.add(model);
        }
        return list;
    }
}
