/*
 * Holds two lists of image URL strings, small and large, and prints both through ArrayList's own
 * toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CycleDetailsPhoto implements Serializable {
    public ArrayList<String> smallPhotos;//小图集合,List<S>
    public ArrayList<String> largePhotos;//大图集合,List<S>

    @Override
    public String toString() {
        return "CycleDetailsPhoto{" +
                "SmallPhotos=" + smallPhotos +
                ", largePhotos=" + largePhotos +
                '}';
    }
}
