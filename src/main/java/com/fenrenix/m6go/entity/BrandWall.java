/*
 * Holds a serializable wall of tiles: a title, a count, and a list of tiles, each with an image,
 * id, order weight and typed data value.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌墙
 *
 */
public class BrandWall  implements Serializable {

    public String sudokuTitle; // 品牌墙标题
    /**
     * Stored as its own field and never derived from sudokuHashtableList's size.
     */
    public int sudokuListCount; // 品牌墙列表数量
    public List<WallInfo> sudokuHashtableList;

    public class WallInfo implements Serializable {
        public String picURL; // 图片链接地址
        public int sudokuID; // 品牌墙组件ID
        public int corrOrder; // 权重
        public int dataType; // 参考值类型，1：商品，2：专场，3：品牌，4：活动，5：外链
        public String dataValue; // 数据值，如：品牌ID，外链Url等

		/**
		 * The output labels picURL as androidPicURL, so logs show that name rather than the
		 * field's.
		 */
		@Override
		public String toString() {
			return "WallInfo{" +
					"androidPicURL='" + picURL + '\'' +
					", sudokuID=" + sudokuID +
					", corrOrder=" + corrOrder +
					", dataType=" + dataType +
					", dataValue='" + dataValue + '\'' +
					'}';
		}
	}


}
