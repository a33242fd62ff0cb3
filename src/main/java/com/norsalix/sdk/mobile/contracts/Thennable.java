/*
 * Callback receiving the Response produced by a completed request.
 */
package com.norsalix.sdk.mobile.contracts;

import com.norsalix.sdk.base.Response;

public interface Thennable {
    void toThen(Response response);
}
