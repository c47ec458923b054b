/*
 * Holds five strings: title, info, button text and two addresses, all printed in full by toString.
 * The class is not Serializable.
 */
package com.fenrenix.m6go.entity;

public class CustomerService {
    public String title;
    public String info;
    public String titleBtn;
    public String url;
    public String enterUrl;

    @Override
    public String toString() {
        return "CustomerService{" +
                "title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", titleBtn='" + titleBtn + '\'' +
                ", url='" + url + '\'' +
                ", enterUrl='" + enterUrl + '\'' +
                '}';
    }
}
