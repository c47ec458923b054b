/*
 * One logistics step with a date, a time and a route text, plus a factory that returns sample
 * steps.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

public class PostInfo_test
{
    public String	ymd;			// 物流日期
    public String	time;			// 物流时间
    public String	detail;			// 物流路径

    public PostInfo_test()
    {

    }


    public PostInfo_test(String ymd, String time, String detail)
    {
        this.ymd = ymd;
        this.time = time;
        this.detail = detail;
    }

    /**
     * 返回物流测试数据
     */
    public static List<PostInfo_test> getListTestData()
    {
        // Builds a new list on each call, so callers may change it freely. The four entries share
        // one date and step by an hour, from 03:20 to 06:20.
        List<PostInfo_test> list = new ArrayList<>();
        list.add(new PostInfo_test("2013-12-14", "03:20", "由【河南郑州航空部】发往【山东济南中转部】"));
        list.add(new PostInfo_test("2013-12-14", "04:20", "快件已到达【河南郑州航空部】扫描员是【航空6】上一站是【河南郑州南环公司】"));
        list.add(new PostInfo_test("2013-12-14", "05:20", "快件已到达【河南郑州航空部】扫描员是【航空6】上一站是【河南郑州南环公司】"));
        list.add(new PostInfo_test("2013-12-14", "06:20", "从红庙中转站出发"));
        return list;
    }
}
