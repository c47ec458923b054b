/*
 * Parses the raw string returned by Alipay into a status message, memo and result, and answers
 * whether payment succeeded or was cancelled. parse must run first. Before it runs, or if it
 * fails, statusText stays null and both checks return false.
 */
package com.fenrenix.m6go.pay.result;

import java.util.HashMap;
import java.util.Map;

public class PayResult {
    private String rawResult;
    /**
     * Maps result codes to messages; parse gives any code not listed here the generic other-error
     * text.
     */
    private static final Map<String, String> RESULT_MESSAGES = new HashMap<String, String>();

    //处理结果提示语
    static {
        RESULT_MESSAGES.put("9000", "操作成功");
        RESULT_MESSAGES.put("4000", "系统异常");
        RESULT_MESSAGES.put("4001", "数据格式不正确");
        RESULT_MESSAGES.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        RESULT_MESSAGES.put("4004", "该用户已解除绑定");
        RESULT_MESSAGES.put("4005", "绑定失败或没有绑定");
        RESULT_MESSAGES.put("4006", "订单支付失败");
        RESULT_MESSAGES.put("4010", "重新绑定账户");
        RESULT_MESSAGES.put("6000", "支付服务正在进行升级操作");
        RESULT_MESSAGES.put("6001", "用户中途取消支付操作");
        RESULT_MESSAGES.put("7001", "网页支付失败");
    }

    /** 支付宝返回的状态描述 */
    String statusText = null;
    /** 支付宝返回的信息 */
    String memo = null;
    /** 支付宝返回的结果集 */
    String  result = null;
    boolean flag = false;

    public PayResult(String result){
        this.rawResult = result;
    }

    /**
     * * 解析支付宝返回的结果集
     */
    public void  parse(){
        try  {
            // Stripping the braces turns resultStatus={9000};memo={};result={abc} into
            // resultStatus=9000;memo=;result=abc, which gives status 9000, an empty memo and
            // result abc. A null rawResult throws here, and the catch below handles it.
            String temp = rawResult.replace("{", "").replace("}", "");

            String resultStatus = extractField(temp, "resultStatus=", ";memo");
            if (RESULT_MESSAGES.containsKey(resultStatus)) {
                statusText = RESULT_MESSAGES.get(resultStatus);
            } else {
                statusText = "其他错误";
            }

            // Appending the code yields, for example, 操作成功(9000); isSuccess and isCancelled match
            // only on the message part.
            statusText += "(" + resultStatus + ")";

            memo = extractField(temp, "memo=", ";result");
            result = extractField(temp, "result=", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否支付成功
     */
    public boolean isSuccess(){
        if(statusText==null) return false;
        return statusText.contains("操作成功");
    }

    public boolean isCancelled(){
        if(statusText==null) return false;
        return statusText.contains("用户中途取消支付操作");
    }

    private String extractField(String raw, String prefix, String suffix) {
        int indexOfPrefix = raw.indexOf(prefix);
        int len = prefix.length();
        int end;

        try {
            if (suffix != null) {
                // The suffix is searched from the start of the string. If it is absent, end is -1,
                // substring throws, and the catch returns the whole input.
                end = raw.indexOf(suffix);
                return raw.substring(indexOfPrefix + len, end);
            } else {
                return raw.substring(indexOfPrefix + len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return raw;
    }
}
