// Stand-in for the Weibo SDK: the Weibo client's answer; errCode 0 done, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
