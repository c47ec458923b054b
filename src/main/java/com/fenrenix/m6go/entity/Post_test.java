/*
 * A logistics record with a carrier name, tracking number and step list, plus a factory for one
 * sample record.
 */
package com.fenrenix.m6go.entity;

import java.util.List;

/**
 * 单条物流测试数据
 */
public class Post_test
{
    public String				postName;			// 物流企业名称
    public String				postNum;			// 物流单号
    public List<PostInfo_test>	postInfos;			// 物流明细


    public Post_test()
    {

    }


    public Post_test(String postName, String postNum, List<PostInfo_test> postInfos)
    {
        this.postName = postName;
        this.postNum = postNum;
        this.postInfos = postInfos;
    }

    /**
     * 获取单条的测试数据
     */
    public static Post_test getSingleTestData()
    {
        // Wraps a fixed name and number around a fresh four-entry list from PostInfo_test, so each
        // call returns a new object.
        Post_test post = new Post_test("汇通物流", "1234567890", PostInfo_test.getListTestData());
        return post;
    }

}
