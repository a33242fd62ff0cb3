/*
 * Checked exception that holds only a message; CardinalManager's lookup and retry methods declare
 * it.
 */
package com.norsalix.sdk.exceptions;

public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException(String message) {
        super(message);
    }
}
