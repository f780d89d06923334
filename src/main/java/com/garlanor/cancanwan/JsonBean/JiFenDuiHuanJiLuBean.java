package com.garlanor.cancanwan.JsonBean;

/**
 * One points exchange (score_order/index), built by WoDeJiFenDuiHuanJiLuActivity from score,
 * add_time, img and title, in that order.
 */
public class JiFenDuiHuanJiLuBean {
    public String score;
    public String add_time;
    public String img;
    public String title;

    public JiFenDuiHuanJiLuBean(String score, String add_time, String img, String title) {
        this.score = score;
        this.add_time = add_time;
        this.img = img;
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
