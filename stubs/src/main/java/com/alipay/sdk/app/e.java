// Stand-in for an Alipay SDK internal (obfuscated, no public name): H5AuthActivity's page-load
// timeout; the page counts as failed.
package com.alipay.sdk.app;

final class e implements Runnable {
    private final H5AuthActivity activity;

    e(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        H5AuthActivity.access$1600(activity);
        H5AuthActivity.access$1000(activity);
    }
}
