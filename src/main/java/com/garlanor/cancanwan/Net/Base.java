/*
 * Status envelope that every JSON response is first parsed into: a success flag, a numeric code
 * and a message.
 */
package com.garlanor.cancanwan.Net;

import java.io.Serializable;

public class Base implements Serializable {

    public boolean success;

    public int code;

    public String msg ;

}
