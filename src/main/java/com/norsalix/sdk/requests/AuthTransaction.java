/*
 * Payment sent through Transaction.doAuth, to be captured later with a CaptureTransaction.
 */
package com.norsalix.sdk.requests;

public class AuthTransaction extends PaymentTransaction {

    public AuthTransaction() { }
}
