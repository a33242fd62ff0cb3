/*
 * Models a server reply and builds one from a JSON body plus the HTTP status code. fromJson picks
 * a Response subclass by status and reads with field visibility widened, so the protected status
 * and exception fields can be filled from the body. A nonzero status in the body wins over the
 * HTTP code. The accessors guard against absent errors and data maps, returning false or null
 * instead of throwing.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.responses.ErrorResponse;
import com.norsalix.sdk.responses.FailureResponse;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NetworkFailureResponse;
import com.norsalix.sdk.responses.NoAccessResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.PayloadResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.PreconditionalResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.responses.TimeoutResponse;

import java.io.IOException;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Response
{
    public boolean success;
    public String action;
    public String message;

    public Map<String, Object> data;
    public Map<String, String[]> errors;

    /**
     * Holds either the body's own status or, when that is absent or zero, the HTTP code set by
     * fromJson.
     */
    protected int status;

    protected Map<String, Object> exception;

    public void setStatus (int status)
    {
        this.status = status;
    }

    public int getStatus ()
    {
        return this.status;
    }

    public boolean inputHasError (String key)
    {
        // A reply without an errors map reports no input errors rather than throwing.
        if (errors == null) return false;

        return errors.containsKey(key);
    }

    public Object getData (String key)
    {
        // Null means either no data map or no such key, and callers cannot tell the two apart.
        if (data == null) return null;

        return data.get(key);
    }

    public String toJson ()
    {
        return Helpers.objectToJson(this);
    }

    public static Response fromJson (String json, int httpCode)
    {
        ObjectMapper mapper = new ObjectMapper();
        // Lets Jackson fill every field directly, including the protected status and exception
        // that default detection would skip.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        try {
            Response response;

            // Each known status maps to one subclass, e.g. 401 and 403 both to NoAccessResponse,
            // and 404 through 406 to NotFoundResponse.
            switch (httpCode) {
                case 200:
                    response = mapper.readValue(json, SuccessResponse.class);
                    break;
                case 202:
                    response = mapper.readValue(json,PayloadResponse.class);
                    break;
                case 401:
                case 403:
                    response = mapper.readValue(json, NoAccessResponse.class);
                    break;
                case 402:
                    response = mapper.readValue(json, PaymentDeclinedResponse.class);
                    break;
                case 404:
                case 405:
                case 406:
                    response = mapper.readValue(json, NotFoundResponse.class);
                    break;
                case 408:
                    response = mapper.readValue(json, TimeoutResponse.class);
                    break;
                case 400:
                    response = mapper.readValue(json, ErrorResponse.class);
                    break;
                case 500:
                    response = mapper.readValue(json, FailureResponse.class);
                    break;
                case 412:
                case 418:
                    response = mapper.readValue(json, PreconditionalResponse.class);
                    break;
                case 422:
                    response = mapper.readValue(json, InputErrorResponse.class);
                    break;
                default:
                    // Unlisted codes split at 500: 502 or 503 become a NetworkFailureResponse,
                    // while 201, 302 or 409 stay a plain Response.
                    response = httpCode > 500
                            ? mapper.readValue(json, NetworkFailureResponse.class)
                            : mapper.readValue(json, Response.class);
                    break;
            }

            // A nonzero body status wins, so a 200 reply carrying status 409 keeps 409; otherwise
            // the HTTP code is used.
            if (response.status == 0) response.status = httpCode;

            return response;
        } catch (IOException e) {
            // Unparseable JSON yields an empty Response under the HTTP status: success false, the
            // parse error as its message, no data.
            Response response = new Response();
            response.status = httpCode;
            response.message = e.getMessage();
            return response;
        }
    }
}
