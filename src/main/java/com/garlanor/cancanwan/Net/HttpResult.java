/*
 * Result of one response: the bean parsed as the caller's type in base, with success, code and msg
 * copied from the envelope.
 */
package com.garlanor.cancanwan.Net;

import java.io.Serializable;

class HttpResult<T extends Base> implements Serializable {

    public T base;

    public boolean success;

    public int code;

    public String msg;

}
