/*
 * Service page text: the PageTopFont and PageBottonFont strings, a phone number, and a list of
 * CustomerService entries. toString quotes the three strings and prints the list through its
 * elements' own toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineService implements Serializable {
    public String PageTopFont;
    public String PageBottonFont;
    public String customerServicePhone;// 人工电话
    public ArrayList<CustomerService> customerServiceList;

    @Override
    public String toString() {
        return "OnlineService{" +
                "PageTopFont='" + PageTopFont + '\'' +
                ", PageBottonFont='" + PageBottonFont + '\'' +
                ", customerServicePhone='" + customerServicePhone + '\'' +
                ", customerServiceList=" + customerServiceList +
                '}';
    }
}
