/*
 * Names, by payment_uuid, the payment whose state Transaction.getStatus fetches.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class StatusTransaction extends RequestBehaviour {
    public String payment_uuid;

    public StatusTransaction() { }
}
