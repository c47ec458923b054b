// Stand-in for the Hyphenate chat SDK: callback that hands back a value, such as the joined chat room.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
