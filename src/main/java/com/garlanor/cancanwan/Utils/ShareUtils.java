/*
 * Declares an empty utility class with no fields or methods.
 */
package com.garlanor.cancanwan.Utils;

public class ShareUtils {
}
