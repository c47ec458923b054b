/*
 * Serializable group wrapping one list of NationalPavilionDataItems inside a NationalPavilion
 * section.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class NationalPavilionDataList  implements Serializable{

    public ArrayList<NationalPavilionDataItems> dataItems;

}
