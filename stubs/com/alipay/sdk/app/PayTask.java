/*
 * Stand-in for the Alipay SDK's PayTask (not served): a plain stand-in for billing. No Alipay client is here,
 * so every payment comes back unpaid, as cancelled by the user (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available: payment not made");
        result.put("result", "");
        return result;
    }
}
