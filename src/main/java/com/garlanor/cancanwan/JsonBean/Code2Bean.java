package com.garlanor.cancanwan.JsonBean;

/**
 * Reply of pinz/add: the code as an int, and a message at the top level and inside data.
 */
public class Code2Bean extends BaseBean {
    private int code;
    private String msg;
    /**
     * On success the message to show is data.msg; on failure the top-level msg.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
