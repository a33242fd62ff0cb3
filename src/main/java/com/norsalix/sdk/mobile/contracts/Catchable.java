/*
 * Callback receiving the exception that ended an asynchronous request.
 */
package com.norsalix.sdk.mobile.contracts;

public interface Catchable {
    void toCatch(Exception exception);
}
