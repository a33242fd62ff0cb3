/*
 * Returned by Response.fromJson for statuses 404, 405 and 406.
 */
package com.norsalix.sdk.responses;

import com.norsalix.sdk.base.Response;

public class NotFoundResponse extends Response { }
