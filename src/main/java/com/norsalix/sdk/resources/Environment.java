/*
 * String names for the available environments; the private constructor throws, so the class is
 * never instantiated, even by reflection.
 */
package com.norsalix.sdk.resources;

public class Environment {
    public final static String LIVE = "live";
    public final static String TEST = "test";
    public final static String SANDBOX = "sandbox";
    public final static String STAGING = "staging";

    private Environment() {
        throw new IllegalStateException("Utility class");
    }
}
