/*
 * Plain holder for five string values set through one constructor, with public fields plus a
 * getter and setter for each; it does not extend BaseBean.
 */
package com.garlanor.cancanwan.JsonBean;

public class WoDeYuErMingXiBean {
    public String add_time;
    public String action;
    public String balance;
    public String id;
    public String remork;

    /**
     * Arguments are positional and all strings, so swapping two of them compiles without error;
     * pass them as add_time, action, balance, id, remork.
     */
    public WoDeYuErMingXiBean(String add_time, String action, String balance, String id, String remork) {
        this.add_time = add_time;
        this.action = action;
        this.balance = balance;
        this.id = id;
        this.remork = remork;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemork() {
        return remork;
    }

    public void setRemork(String remork) {
        this.remork = remork;
    }
}
