/*
 * Staged builder types: B still accepts headers and a body, F only fetches the result. Once
 * setJsonObjectBody returns an F, no more headers can be added.
 */
package com.library.koushikdutta.ion.builder;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.Future;

public interface Builders {

    interface Any {

        /** 可以取结果的请求 */
        interface F {
            Future<JsonObject> asJsonObject();
        }

        /** 还可以加请求头、设置请求体的请求 */
        interface B extends F {
            B addHeader(String name, String value);

            /** 设置了请求体即为 POST */
            F setJsonObjectBody(JsonObject body);
        }
    }
}
