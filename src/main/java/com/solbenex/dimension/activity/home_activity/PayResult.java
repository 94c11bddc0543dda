/*
 * Copies the resultStatus and result entries out of a raw result map. A null map leaves both
 * fields null, and a missing key yields null for that field.
 */
package com.solbenex.dimension.activity.home_activity;

import java.util.Map;

//支付宝 payV2 返回结果
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
