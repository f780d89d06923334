/*
 * Empty class with no fields or methods; unlike TextBean, it does not extend BaseBean.
 */
package com.garlanor.cancanwan.JsonBean;

public class ShangJiaHuoDongJiLuBean{
}
