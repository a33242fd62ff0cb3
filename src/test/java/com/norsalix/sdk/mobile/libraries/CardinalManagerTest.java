/*
 * Tests of CardinalManager against the local gateway. A payment marked withAuthenticationRequest
 * is sent by the supplier, goes through 3-D Secure when the gateway's answer calls for it, and its
 * final Response reaches then. Failures in setup or lookup reach thenCatch instead, and then is
 * left untouched.
 */
package com.norsalix.sdk.mobile.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.mobile.MobileTest;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.services.Transaction;

import org.junit.Test;

public class CardinalManagerTest extends MobileTest {

    /**
     * Sends the payment through doSale or doAuth according to its runtime type and waits for then.
     * It requires a SuccessResponse with no error, and response.message explains any failure.
     */
    private TransactionResult approved(PaymentTransaction payment) throws Exception {
        payment.withAuthenticationRequest();
        new CardinalManager(() -> payment instanceof SaleTransaction
                ? new Transaction(settings).doSale((SaleTransaction) payment)
                : new Transaction(settings).doAuth((AuthTransaction) payment), settings, activity, payment)
                .withLoading().then(result::set).thenCatch(error::set).start();

        Response response = waitFor(result::get);
        assertNull(error.get());
        assertTrue(response.message, response instanceof SuccessResponse);
        return TransactionResult.fromResponse(response);
    }

    @Test
    public void challengedSaleIsAuthenticatedAndRetried() throws Exception {
        SaleTransaction sale = payment(new SaleTransaction(), "4000000000003063");
        TransactionResult result = approved(sale);

        assertEquals("sale", result.transaction_type);
        assertTrue(result.response_approved);
        // The manager writes the authentication identifier into the very payment object that was
        // passed in.
        assertTrue(sale.authentication_identifier != null);
    }

    @Test
    public void authorizationWithoutChallengeIsRetriedThroughDoAuth() throws Exception {
        // An authorization must come back through doAuth, so its type is "auth", not "sale".
        assertEquals("auth", approved(payment(new AuthTransaction(), "4000000000003071")).transaction_type);
    }

    @Test
    public void paymentWithoutThreeDSecureReachesThenAsAnswered() throws Exception {
        SaleTransaction sale = payment(new SaleTransaction(), "4000000000061111");
        assertEquals("sale", approved(sale).transaction_type);
        // No authentication ran, so the identifier stays unset.
        assertNull(sale.authentication_identifier);
    }

    @Test
    public void failedSetupOrLookupReachesThenCatch() throws Exception {
        // A 202 answer whose payload is not a JWT makes the setup fail, and the prefix of the
        // message names that stage.
        new CardinalManager(() -> Response.fromJson("{\"data\":{\"transaction_type\":\"songbird\",\"payload\":\"not-a-jwt\"}}", 202),
                settings, activity, new SaleTransaction()).then(result::set).thenCatch(error::set).start();
        assertTrue(waitFor(error::get).getMessage().startsWith("Cardinal initial setup error."));

        // The lookup of a payment with no card is refused by the gateway.
        error.set(null);
        // The supplier's sale has a card, but the lookup is built from the empty SaleTransaction
        // given to the manager.
        new CardinalManager(() -> new Transaction(settings).doSale(payment(new SaleTransaction(), "4000000000003063")),
                settings, activity, new SaleTransaction()).then(result::set).thenCatch(error::set).start();
        assertEquals("The given data was invalid", waitFor(error::get).getMessage());
        // then is never reached when the lookup fails.
        assertNull(result.get());
    }
}
