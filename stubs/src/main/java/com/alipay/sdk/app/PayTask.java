// Stand-in for the Alipay SDK's payment call. No payment is made: pay answers the user-cancelled
// result (resultStatus 6001) unless a test calls setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String answer;

    /** Test hook: the full result string pay returns, e.g. "resultStatus={9000};memo={};result={...}". */
    public static void setAnswer(String result) {
        answer = result;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo, boolean showLoading) {
        return answer != null ? answer : o.a();
    }
}
