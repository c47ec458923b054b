/*
 * Public-field holder for a type code, a title and a more-link text.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 更多二级页面的各种配置
 *
 */
public class MainActivityMoreText implements Serializable {
    public int code;// 类型码
    public String title;// 标题
    public String moreText;// 更多...
}
