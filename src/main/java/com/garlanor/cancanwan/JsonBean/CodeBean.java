package com.garlanor.cancanwan.JsonBean;

/**
 * Replies that carry only a code and a message (pinz/join, pinz/apply, pinz/outyorn, ...).
 */
public class CodeBean extends BaseBean {
    /**
     * Gson reads "0" or 0 alike into 0.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
