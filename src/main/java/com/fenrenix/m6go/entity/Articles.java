/*
 * Gson target for article-list data; the list sits under articleInfos.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表
 */
public class Articles implements Serializable {
    public List<Article> articleInfos;
}
