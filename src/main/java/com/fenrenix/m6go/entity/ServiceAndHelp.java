/*
 * Service and help page data: a tip toggle and text, a customer-service block with its own module
 * list and phone entry, problem modules, and other module strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceAndHelp implements Serializable {

    public int isShowtips;
    public String tips;
    public CustomerServiceModule customerServiceModule;

    public ArrayList<ProblemModule> problemModule;
    public ArrayList<String> otherModule;

    /**
     * The nested classes are non-static, so each needs an enclosing ServiceAndHelp instance, and
     * serializing one also writes that outer object.
     */
    public class CustomerServiceModule implements Serializable {
        public String title;
        /**
         * Holds ProblemModule entries, the same shape used by problemModule.
         */
        public ArrayList<ProblemModule> modularList;
        public CustomerServiceMobile customerServiceMobile;
    }

    public class ProblemModule implements Serializable {
        public String img;
        public String modularTitle;
        public String subTitle;
        public String dataValue;
        public int dataType;
    }

    public class ModularList {
        public String img;
        public String modularTitle;
        public String subTitle;
        public String dataValue;
        public int dataType;
    }

    public class CustomerServiceMobile implements Serializable {
        public String img;
        public String modularTitle;
        public String subTitle;
        public String dataValue;
        public int dataType;
    }
}
