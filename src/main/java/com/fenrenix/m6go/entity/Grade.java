/*
 * Holds one age parameter option as title and id; the no-argument constructor leaves them null and
 * 0.
 */
package com.fenrenix.m6go.entity;

public class Grade {

    // 参数标题
    public String ageParamTitle;

    // 参数id
    public int ageParamId;

    public Grade() {
    }

    public Grade(String ageParamTitle, int ageParamId) {
        this.ageParamTitle = ageParamTitle;
        this.ageParamId = ageParamId;
    }

}
