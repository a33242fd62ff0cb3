/*
 * Performs the request itself and returns its Response, or throws to signal failure.
 */
package com.norsalix.sdk.mobile.contracts;

import com.norsalix.sdk.base.Response;

public interface Requestable {

    Response toRequest() throws Exception;
}
