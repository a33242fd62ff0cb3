/*
 * Returned by Response.fromJson for statuses 401 and 403, such as wrong credentials.
 */
package com.norsalix.sdk.responses;

import com.norsalix.sdk.base.Response;

public class NoAccessResponse extends Response { }
