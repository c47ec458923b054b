/*
 * Minimal future: setCallback registers the completion callback and returns a Future, so calls can
 * be chained.
 */
package com.library.koushikdutta.async.future;

public interface Future<T> {
    Future<T> setCallback(FutureCallback<T> callback);
}
