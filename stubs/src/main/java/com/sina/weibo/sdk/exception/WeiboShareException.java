// Stand-in for the Weibo SDK: the Weibo client cannot take the share.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
    public WeiboShareException(String message) {
        super(message);
    }
}
