// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt; payV2 answers unpaid (resultStatus "4000") unless a test set paidByTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by tests only: true makes payV2 answer paid (resultStatus "9000"). */
    public static volatile boolean paidByTest = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidByTest ? "9000" : "4000");
        result.put("result", paidByTest ? orderInfo : "");
        result.put("memo", paidByTest ? "paid (test)" : "no payment service here");
        return result;
    }
}
