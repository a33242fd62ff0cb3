/*
 * Checked exception that holds only a message, also declared by CardinalManager's lookup and retry
 * methods.
 */
package com.norsalix.sdk.exceptions;

public class InvalidTransactionTypeException extends Exception {

    public InvalidTransactionTypeException(String message){
        super(message);
    }
}
