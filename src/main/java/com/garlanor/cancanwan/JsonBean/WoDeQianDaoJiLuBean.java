package com.garlanor.cancanwan.JsonBean;

/**
 * One day of the sign-in history (user_sign/index), built by WoDeQianDaoJiLuActivity from
 * add_time, sign and faces, in that order.
 */
public class WoDeQianDaoJiLuBean {
    public String add_time;
    public String sign;
    /**
     * The mood picked that day, "1" to "5".
     */
    public String faces;

    public WoDeQianDaoJiLuBean(String add_time, String sign, String faces) {
        this.add_time = add_time;
        this.sign = sign;
        this.faces = faces;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getSign() {
        return sign;
    }

    public String getFaces() {
        return faces;
    }
}
