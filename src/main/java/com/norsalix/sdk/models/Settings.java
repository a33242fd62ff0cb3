/*
 * Endpoint and credentials the services are built from; a null auth_hash makes requests throw
 * InvalidCredentialsException.
 */
package com.norsalix.sdk.models;

public class Settings {
    public String auth_key;
    public String auth_hash;
    public String auth_user;
    public String endpoint;
    public String environment;
    public String lang;
    public String sdk;
    public String sdk_version;

    public Settings() { }
}
