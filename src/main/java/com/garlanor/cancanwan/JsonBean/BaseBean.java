/*
 * Empty supertype, with no fields or methods, that many response beans in this package extend.
 */
package com.garlanor.cancanwan.JsonBean;

public class BaseBean {
}
