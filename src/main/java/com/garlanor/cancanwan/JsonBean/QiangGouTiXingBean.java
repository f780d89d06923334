package com.garlanor.cancanwan.JsonBean;

/**
 * Reply of qianggou/tixin (remind me): the message to show.
 */
public class QiangGouTiXingBean extends BaseBean {
    private String msg;
    /**
     * Only checked for null, so any JSON value fits.
     */
    private Object data;

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
