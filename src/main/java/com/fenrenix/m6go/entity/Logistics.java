/*
 * Carries a delivery company name, a tracking number and a list of LogsHastable entries. The list
 * starts empty rather than null, and toString prints all three.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Logistics implements Serializable {
    public String DeliveryCompanyName;
    public String DeliveryNumber;
    public List<LogsHastable> logsHastablelist = new ArrayList<>();

    @Override
    public String toString() {
        return "Logistics [DeliveryCompanyName=" + DeliveryCompanyName + ", DeliveryNumber=" + DeliveryNumber + ", logsHastablelist=" + logsHastablelist + "]";
    }
}
