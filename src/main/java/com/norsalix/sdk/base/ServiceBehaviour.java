/*
 * Sends authenticated requests to the configured endpoint and turns the replies into Response
 * objects. Each verb method first copies the non-null Settings overrides onto the request object,
 * then builds the URL from endpoint and path. post and put send the object as a UTF-8 JSON body,
 * while get and delete flatten its fields into query parameters. buildRequest adds the auth
 * headers, executes, and passes body and status to Response.fromJson; I/O failures become a
 * FailureResponse with status 520.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.responses.FailureResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

public class ServiceBehaviour {
    /**
     * Read on every request rather than copied, so later changes to these settings affect later
     * calls.
     */
    protected Settings settings;

    public ServiceBehaviour(Settings settings) {
        this.settings = settings;
    }

    private Response buildRequest (HttpRequest request) throws IOException, InvalidCredentialsException {
        try {
            HttpResponse response;
            request.setFollowRedirects(true);

            // Checked before any header is set or anything is sent; a missing key or hash ends the
            // call with an exception instead of a Response.
            if (this.settings.auth_key == null || this.settings.auth_hash == null) {
                throw new InvalidCredentialsException("The merchant credentials are not definied (key/hash).");
            }

            request.getHeaders()
                    .set("x-auth-key", this.settings.auth_key)
                    .set("x-auth-hash", this.settings.auth_hash)
                    .setAccept("application/json");

            // The user header is optional and sent only when a user is configured.
            if (this.settings.auth_user != null) {
                request.getHeaders().set("x-auth-user", this.settings.auth_user);
            }

            response = request.execute();

            return Response.fromJson(response.parseAsString(), response.getStatusCode());
        } catch (HttpResponseException e) {
            if (e.getContent() == null) {
                // Serialize the message so quotes and line breaks are escaped
                return Response.fromJson(
                        new ObjectMapper().writeValueAsString(Collections.singletonMap("message", e.getMessage())),
                        e.getStatusCode());
            }
            return Response.fromJson(e.getContent(), e.getStatusCode());
        }
    }

    /**
     * Wraps a transport or parse failure as a FailureResponse with a fixed 520 status and the
     * exception's message.
     */
    private Response exceptionResponse (Throwable e) {
        Response response = new FailureResponse();
        response.setStatus(520);
        response.message = e.getMessage();

        return response;
    }

    private String getRoute (String path) {
        return this.settings.endpoint + "/" + path;
    }

    /**
     * Only non-null settings overwrite the request's values, so constructor defaults survive
     * otherwise; e.g. settings.lang "pt" replaces the default "es" with no es/en check. The passed
     * object is changed in place.
     */
    private void applySettings (RequestBehaviour requestBehaviour) {
        if (this.settings.environment != null) {
            requestBehaviour.env = this.settings.environment;
        }
        if (this.settings.lang != null) {
            requestBehaviour.lang = this.settings.lang;
        }
        if (this.settings.sdk != null) {
            requestBehaviour.from = this.settings.sdk;
        }
        if (this.settings.sdk_version != null) {
            requestBehaviour.sdk_version = this.settings.sdk_version;
        }
    }

    protected Response post (String path, RequestBehaviour requestBehaviour) throws InvalidCredentialsException {
        HttpRequest request;
        try {
            // Must run before the body is serialized so the overrides are part of it.
            this.applySettings(requestBehaviour);

            request = new NetHttpTransport()
                    .createRequestFactory()
                    .buildPostRequest(
                        new GenericUrl(this.getRoute(path)),
                        new ByteArrayContent(
                            "application/json",
                            requestBehaviour.toJson().getBytes(StandardCharsets.UTF_8)
                        )
                    );

            return this.buildRequest(request);
        } catch (IOException e) {
            // Covers failures while building, sending or reading; HTTP error statuses are handled
            // inside buildRequest instead.
            return this.exceptionResponse(e);
        }
    }

   /**
    * Same flow as post, but sent as a PUT.
    */
   protected Response put (String path, RequestBehaviour requestBehaviour) throws InvalidCredentialsException {
       HttpRequest request;
       try {
           this.applySettings(requestBehaviour);

           request = new NetHttpTransport()
                   .createRequestFactory()
                   .buildPutRequest(
                       new GenericUrl(this.getRoute(path)),
                       new ByteArrayContent(
                           "application/json",
                           requestBehaviour.toJson().getBytes(StandardCharsets.UTF_8)
                       )
                   );

           return this.buildRequest(request);
       } catch (IOException e) {
           return this.exceptionResponse(e);
       }
   }

   protected Response delete (String path, RequestBehaviour requestBehaviour) throws InvalidCredentialsException {
       HttpRequest request;
       try {
           this.applySettings(requestBehaviour);
           GenericUrl url = new GenericUrl(this.getRoute(path));

           // Jackson turns the request's public fields, including any a subclass adds, into a map
           // whose entries become query parameters, e.g. from=sdk-java&lang=es.
           url.putAll(new ObjectMapper().convertValue(
              requestBehaviour,
              new TypeReference<HashMap<String, Object>>() {}
           ));

           // DELETE carries no body; all request data travels in the query string.
           request = new NetHttpTransport()
                   .createRequestFactory()
                   .buildDeleteRequest(url);

           return this.buildRequest(request);
       } catch (IOException e) {
           return this.exceptionResponse(e);
       }
   }

   protected Response get (String path, RequestBehaviour requestBehaviour) throws InvalidCredentialsException {
       HttpRequest request;
       try {
           this.applySettings(requestBehaviour);
           GenericUrl url = new GenericUrl(this.getRoute(path));

           // Same flattening as delete: the request fields become query parameters.
           url.putAll(new ObjectMapper().convertValue(
               requestBehaviour,
               new TypeReference<HashMap<String, Object>>() {}
           ));

           request = new NetHttpTransport()
                   .createRequestFactory()
                   .buildGetRequest(url);

           return this.buildRequest(request);
       } catch (IOException e) {
           // Same 520 failure mapping as the other verbs.
           return this.exceptionResponse(e);
       }
   }
}
