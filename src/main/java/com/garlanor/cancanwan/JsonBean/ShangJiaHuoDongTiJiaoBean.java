package com.garlanor.cancanwan.JsonBean;

/**
 * The reply of an order post (shop/dobill), read only for its msg when the code is not "0".
 */
public class ShangJiaHuoDongTiJiaoBean extends BaseBean {

    /**
     * code : 1
     * msg : 余额不足
     */
    private String code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
