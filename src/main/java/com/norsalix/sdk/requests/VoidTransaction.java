/*
 * Void request naming a payment by payment_uuid, with a reason and signature, all set directly.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class VoidTransaction extends RequestBehaviour {
    public String payment_uuid;
    public String void_reason;
    public String void_signature;

    public VoidTransaction() { }
}
