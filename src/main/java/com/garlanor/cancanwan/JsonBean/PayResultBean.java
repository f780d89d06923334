package com.garlanor.cancanwan.JsonBean;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its map: resultStatus ("9000" is paid) and
 * result. Built by the pay screens' handlers, not by Gson.
 */
public class PayResultBean {
    private String resultStatus;
    private String result;

    public PayResultBean(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
