/*
 * Posts payment requests to the transaction endpoints and checks payment hashes. Sale and auth
 * requests first pass evalAuthenticationTransaction, which rejects authentication requests outside
 * Android before anything is sent. Capture, void and status are posted without that check.
 * verifyPaymentHash uses the auth key from the inherited settings.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.exceptions.InvalidTransactionTypeException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.CaptureTransaction;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.requests.StatusTransaction;
import com.norsalix.sdk.requests.VoidTransaction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Transaction extends ServiceBehaviour {

    public Transaction(Settings dto) {
        super(dto);
    }

    /**
     * Returns quietly when authentication_request is false or null; otherwise it probes for
     * android.os.Build by name and turns its absence into InvalidTransactionTypeException.
     */
    private void evalAuthenticationTransaction(PaymentTransaction data)
            throws InvalidTransactionTypeException {

        if (!Boolean.TRUE.equals(data.authentication_request))
            return;

        try {
            // 3DS transactions are only allowed on Android
            Class.forName("android.os.Build");
        } catch (ClassNotFoundException e) {
            throw new InvalidTransactionTypeException("This platform not support 3DS transactions");
        }
    }

    /**
     * Do a sale transaction.
     */
    public Response doSale(SaleTransaction data)
            throws InvalidCredentialsException, InvalidTransactionTypeException {
        // Runs before post, so a rejected request is never sent.
        evalAuthenticationTransaction(data);
        return post("api/v2/transaction/sale", data);
    }

    /**
     * Do a authorization transaction.
     */
    public Response doAuth(AuthTransaction data)
            throws InvalidCredentialsException, InvalidTransactionTypeException {
        evalAuthenticationTransaction(data);
        return post("api/v2/transaction/auth", data);
    }

    /**
     * Do a authorization capture transaction.
     */
    public Response doCapture(CaptureTransaction data) throws InvalidCredentialsException {
        return post("api/v2/transaction/capture", data);
    }


    /**
     * Do a transaction void.
     */
    public Response doVoid(VoidTransaction data) throws InvalidCredentialsException {
        return post("api/v2/transaction/void", data);
    }

    /**
     * Get status of transaction.
     */
    public Response getStatus(StatusTransaction data) throws InvalidCredentialsException {
        return post("api/v2/transaction/status", data);
    }

    /**
     * Simplified way to verify a successful transaction payment hash.
     */
    public boolean verifyPaymentHash(String uniqueHash, String orderId, String amount) {
        // Builds the text orderId|auth_key|amount, so order "A1" with amount "10.00" gives
        // "A1|<key>|10.00". The amount must be passed in the same textual form, since "10" and
        // "10.00" hash differently.
        String text = String.join("|", orderId, settings.auth_key, amount);
        String md5 = Helpers.hash("MD5", text);
        // A null digest from Helpers.hash is treated as a mismatch.
        if (md5 == null)
            return false;
        // MessageDigest.isEqual compares the whole byte arrays rather than stopping at the first
        // difference; the match is exact, so the letter case of the hash text must also match.
        return MessageDigest.isEqual(
                uniqueHash.getBytes(StandardCharsets.UTF_8),
                md5.getBytes(StandardCharsets.UTF_8));
    }
}
