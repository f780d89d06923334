/* Stand-in for the XXPermissions library (com.hjq.permissions): the answer to XXPermissions.request(). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** granted: the permissions the app now holds; all: true when that is every one asked for. */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the refused permissions; quick: true when Android will no longer ask the user for one of them. */
    void noPermission(List<String> denied, boolean quick);
}
