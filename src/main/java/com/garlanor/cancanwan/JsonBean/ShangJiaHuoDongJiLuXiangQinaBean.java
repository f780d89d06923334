/*
 * Wraps one DataBean holding the booking's title, its time and a list of LogBean entries, each
 * giving a booked person's name and tele. The time is display text, 2017年10月05日 in the sample, and
 * not a timestamp.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Gson model of "shopActive/record_info": one activity booking, its date and the people booked
 * (log).
 */
public class ShangJiaHuoDongJiLuXiangQinaBean extends BaseBean {

    /**
     * code : 0
     * data : {"title":"...","time":"2017年10月05日","log":[{"name":"张三","tele":"13800000000"}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String time;
        /**
         * Null when the key is absent and empty for an empty array, so no people booked is told
         * apart from missing data.
         */
        private List<LogBean> log;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public List<LogBean> getLog() {
            return log;
        }

        public static class LogBean {
            private String name;
            private String tele;

            public String getName() {
                return name;
            }

            public String getTele() {
                return tele;
            }
        }
    }
}
