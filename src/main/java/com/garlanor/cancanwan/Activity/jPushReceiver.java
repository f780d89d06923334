/*
 * Declares an empty class named jPushReceiver with no members.
 */
package com.garlanor.cancanwan.Activity;

public class jPushReceiver {

}
