/* Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing stand-in. No payment is ever made; payV2
   always answers "not completed" (resultStatus 4000). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
