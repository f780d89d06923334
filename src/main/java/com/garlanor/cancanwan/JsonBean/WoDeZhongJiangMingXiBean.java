package com.garlanor.cancanwan.JsonBean;

/**
 * One entry of a shop card's log (shop_card/info "log"), built by WoDeZhongJiangMingXiActivity
 * from action, score and add_time, in that order.
 */
public class WoDeZhongJiangMingXiBean {
    public String action;
    public String score;
    public String add_time;

    public WoDeZhongJiangMingXiBean(String action, String score, String add_time) {
        this.action = action;
        this.score = score;
        this.add_time = add_time;
    }

    public String getAction() {
        return action;
    }

    public String getScore() {
        return score;
    }

    public String getAdd_time() {
        return add_time;
    }
}
