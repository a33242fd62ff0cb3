/*
 * Callback receiving a payment UUID as its single string argument.
 */
package com.norsalix.sdk.mobile.contracts;

public interface Gettable {

    void toGet(String payment_uuid);
}
