package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * isFood and isToy are ints, not booleans, while isSelected is a boolean that starts false.
 */
public class LastMinuteCategory implements Serializable{
	/**
	 * 图片
	 */
	public String imgUrl;
	/**
	 * @Fields catalogId : 分类id
	 */ 
	public int catalogId;
	/**
	 * @Fields parentId : 父类id
	 */ 
	public int parentId;
	/**
	 * @Fields catalogName : 分类名
	 */ 
	public String catalogName;
	/**
	 * @Fields sonCateoryStr : 子类列表
	 */ 
	public String sonCateoryStr;
	/**
	 * @Fields isFood : 食物分类
	 */ 
	public int isFood;
	/**
	 * @Fields isToy : 玩具分类
	 */ 
	public int isToy;
	
	/**
	 * @Fields isSelected : 是否选中
	 */ 
	public boolean isSelected=false;
   /**
    * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
    * changes. Change it only when old forms must be rejected.
    */
   private static final long serialVersionUID = 1L;

/**
 * Prints every instance field; serialVersionUID is static and so is left out.
 */
@Override
public String toString() {
	return "LastMinuteCategory [imgUrl=" + imgUrl + ", catalogId=" + catalogId
			+ ", parentId=" + parentId + ", catalogName=" + catalogName
			+ ", sonCateoryStr=" + sonCateoryStr + ", isFood=" + isFood
			+ ", isToy=" + isToy + ", isSelected=" + isSelected + "]";
}

   
	
}
