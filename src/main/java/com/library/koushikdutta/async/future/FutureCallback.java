package com.library.koushikdutta.async.future;

public interface FutureCallback<T> {
    /** 在主线程回调：成功时 e 为 null，失败时 result 为 null */
    void onCompleted(Exception e, T result);
}
