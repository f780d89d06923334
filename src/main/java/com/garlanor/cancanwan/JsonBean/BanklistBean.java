package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The banks a card can be of: the reply of zshop/banklist, data being their names.
 */
public class BanklistBean extends BaseBean {

    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
