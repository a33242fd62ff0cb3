/*
 * Response subclass that Response.fromJson returns for status 503.
 */
package com.norsalix.sdk.responses;

import com.norsalix.sdk.base.Response;

public class NetworkFailureResponse extends Response { }
