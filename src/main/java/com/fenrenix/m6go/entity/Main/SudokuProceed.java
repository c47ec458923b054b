/*
 * Serializable section with layout code, title, title picture and a flat list of
 * SudokuProceedDataList entries.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class SudokuProceed  implements Serializable{

    public String layoutCode;
    public String title;
    public String titlePic;
    public ArrayList<SudokuProceedDataList> dataList;

}
