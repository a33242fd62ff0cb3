/*
 * Posts the two 3-D Secure steps, lookup and continue, to fixed gateway paths through the
 * inherited post. It can also re-send an authenticated payment as a sale or an authorization
 * through a new Transaction built on the same settings.
 */
package com.norsalix.sdk.mobile.services;

import android.app.Activity;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.exceptions.InvalidTransactionTypeException;
import com.norsalix.sdk.mobile.requests.LookupContinueTransaction;
import com.norsalix.sdk.mobile.requests.LookupTransaction;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.services.Transaction;

public class CardinalAuthentication extends ServiceBehaviour {

    public CardinalAuthentication(Settings dto, Activity activity) {
        super(dto);
    }

    /**
     * Open the 3-D Secure authentication of a payment.
     */
    public Response authenticationLookup(LookupTransaction data) throws InvalidCredentialsException {
        return post("api/v2/cardinal/authentication/lookup", data);
    }

    /**
     * Complete an authentication with the challenge's result.
     */
    public Response authenticationContinue(LookupContinueTransaction data) throws InvalidCredentialsException {
        return post("api/v2/cardinal/authentication/continue", data);
    }

    /**
     * Send the authenticated payment again as a sale or an authorization.
     */
    public Response retryTransaction(PaymentTransaction data)
            throws InvalidCredentialsException, InvalidTransactionTypeException {
        // The checks go by runtime class, SaleTransaction first and then AuthTransaction. Any
        // other PaymentTransaction, LookupTransaction included, ends in
        // InvalidTransactionTypeException.
        if (data instanceof SaleTransaction)
            return new Transaction(settings).doSale((SaleTransaction) data);

        if (data instanceof AuthTransaction)
            return new Transaction(settings).doAuth((AuthTransaction) data);

        // No request is sent for a type that is neither a sale nor an authorization.
        throw new InvalidTransactionTypeException("The transaction type can not be retried");
    }
}
