/*
 * Request body for CardinalAuthentication.authenticationContinue, carrying an identifier and the
 * challenge's payload.
 */
package com.norsalix.sdk.mobile.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class LookupContinueTransaction extends RequestBehaviour {
    public String identifier;
    public String payload;

    public LookupContinueTransaction() { }
}
