// Stand-in for the Weibo SDK: a shared web page (identify, title, description, actionUrl, thumb).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
