/*
 * Empty subclass of BaseBean with no fields or methods of its own.
 */
package com.garlanor.cancanwan.JsonBean;

public class TextBean extends BaseBean{
}
