// Stand-in for an Alipay SDK internal (obfuscated, no public name): the lock a caller of
// H5AuthActivity waits on until the page closes.
package com.alipay.sdk.app;

final class a_2 {
    static final Object a = new Object();
}
