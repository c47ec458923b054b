// Stand-in for the QQ connect SDK: an error reported to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
