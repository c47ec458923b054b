/*
 * Bundles a request URL, a flag for whether signing applies, and Gson JsonObject parameters, all
 * set together through the single constructor.
 */
package com.fenrenix.m6go.entity;

import com.google.gson.JsonObject;

/**
 * 天天秀新接口实体类
 */
public class M6CommunityInterfaceParameter {
    public String url;
    public boolean isVerifySign;//是否需要添加认证
    public JsonObject jsonParameter;


    public M6CommunityInterfaceParameter(String url, boolean isVerifySign, JsonObject jsonParameter) {
        this.url = url;
        this.isVerifySign = isVerifySign;
        this.jsonParameter = jsonParameter;
    }
}
