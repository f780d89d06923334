package com.garlanor.cancanwan.JsonBean;

/**
 * One entry of the points log (score_log/index "log"), built by WoDeJiFenYuErActivity from
 * add_time, action and score, in that order.
 */
public class WoDeJiFenJiLuBean {
    public String add_time;
    public String action;
    public String score;

    public WoDeJiFenJiLuBean(String add_time, String action, String score) {
        this.add_time = add_time;
        this.action = action;
        this.score = score;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAction() {
        return action;
    }

    public String getScore() {
        return score;
    }
}
