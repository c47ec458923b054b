/*
 * Holds a banner payload: a list of entries, each with an image address, a data type and value,
 * and an id. Both levels print their fields through toString for logging.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

public class ADBanner implements Serializable {
    public List<ADBannerInfo> communityLunBos;

    @Override
    public String toString() {
        return "ADBanner{" +
                "communityLunBos=" + communityLunBos +
                '}';
    }

    /**
     * This is a non-static inner class, so each entry keeps a reference to an ADBanner.
     * Serializing an entry also writes that ADBanner.
     */
    public class ADBannerInfo implements Serializable{
        public String dataValue;
        public int dataType;
        public String imgesUrl;
        public int advertisingFigureID;

        @Override
        public String toString() {
            return "ADBannerInfo{" +
                    "dataValue='" + dataValue + '\'' +
                    ", dataType=" + dataType +
                    ", imgesUrl='" + imgesUrl + '\'' +
                    ", advertisingFigureID=" + advertisingFigureID +
                    '}';
        }
    }
}
