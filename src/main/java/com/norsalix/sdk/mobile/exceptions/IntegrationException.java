/*
 * Checked exception with a message, thrown by PayloadManager for songbird-type responses.
 */
package com.norsalix.sdk.mobile.exceptions;

public class IntegrationException extends Exception {

    public IntegrationException(String message) {
        super(message);
    }
}
