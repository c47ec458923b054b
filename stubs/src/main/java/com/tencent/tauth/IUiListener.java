// Stand-in for the QQ connect SDK: answer of a sign-in, share or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
