/*
 * Capture of an authorization by payment_uuid, with the approved amount given as text such as
 * "8.00".
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class CaptureTransaction extends RequestBehaviour {
    public String payment_uuid;
    public String transaction_approved_amount;

    public CaptureTransaction() { }
}
