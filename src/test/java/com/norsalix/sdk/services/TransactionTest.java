/*
 * Tests of the Transaction service against the local gateway. They cover sales with billing,
 * installments, points or a vaulted card token; authorization then capture; void then status; and
 * payment-hash checks. They also cover declines, field errors, refused credentials and a missing
 * server. Each answer is checked by its Response subclass and status, and approved turns a success
 * into a TransactionResult for field checks.
 */
package com.norsalix.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norsalix.sdk.GatewayTest;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Billing;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.CaptureTransaction;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.requests.StatusTransaction;
import com.norsalix.sdk.requests.VoidTransaction;
import com.norsalix.sdk.responses.FailureResponse;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NoAccessResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.PreconditionalResponse;
import com.norsalix.sdk.responses.SuccessResponse;

import org.junit.Test;

public class TransactionTest extends GatewayTest {

    /**
     * Requires a SuccessResponse that validateResponse accepts, then parses it; response.message
     * explains any failure.
     */
    private TransactionResult approved(Response response) {
        assertTrue(response.message, response instanceof SuccessResponse);
        assertTrue(TransactionResult.validateResponse(response));
        return TransactionResult.fromResponse(response);
    }

    /**
     * Capture amounts are text, which the gateway checks against the authorized 10.50.
     */
    private static CaptureTransaction capture(String uuid, String amount) {
        CaptureTransaction capture = new CaptureTransaction();
        capture.payment_uuid = uuid;
        capture.transaction_approved_amount = amount;
        return capture;
    }

    /**
     * Every void here carries the same reason and signature; only the uuid varies.
     */
    private static VoidTransaction voidOf(String uuid) {
        VoidTransaction data = new VoidTransaction();
        data.payment_uuid = uuid;
        data.void_reason = "Customer request";
        data.void_signature = "signature";
        return data;
    }

    @Test
    public void saleWithCardBillingInstallmentAndPoints() throws Exception {
        SaleTransaction sale = payment(new SaleTransaction(), "4000000000061111");
        Billing billing = new Billing();
        billing.address = " Colonia Palmira ";
        billing.country = "HN";
        billing.state = "HN-FM";
        billing.city = "Tegucigalpa";
        sale.setBilling(billing);
        // Three months of installments of type "intra"; the result echoes the months as the text
        // "3".
        sale.setInstallment(3, "intra");
        // Redeeming 2 points comes back as transaction_redeemed_points equal to 2.
        sale.withPointsRedeemAmount(2);

        TransactionResult result = approved(new Transaction(settings).doSale(sale));
        assertTrue(result.response_approved);
        assertEquals("sale", result.transaction_type);
        // The order's 10.5 is read back as a number and compared exactly, with a delta of 0.
        assertEquals(10.5, result.transaction_amount, 0);
        assertEquals("3", result.installment_months);
        assertEquals("intra", result.installment_type);
        assertEquals(2, result.transaction_redeemed_points, 0);
    }

    @Test
    public void saleWithVaultedCardToken() throws Exception {
        CardTokenization vault = new CardTokenization();
        vault.setCard(card("4000000000061111"));
        // The hash in the vault answer is the token.
        String token = (String) new Tokenization(settings).vaultCard(vault).getData("hash");

        SaleTransaction sale = payment(new SaleTransaction(), "4000000000061111");
        // Clearing the card number leaves the token alone to name the card.
        sale.card_number = null;
        sale.setCardToken(token);
        assertTrue(approved(new Transaction(settings).doSale(sale)).response_approved);
    }

    @Test
    public void authorizationThenCaptureUpToItsAmount() throws Exception {
        Transaction service = new Transaction(settings);
        TransactionResult auth = approved(service.doAuth(payment(new AuthTransaction(), "4000000000061111")));
        assertEquals("auth", auth.transaction_type);

        // 10.51 is one cent over the authorized 10.50, so the gateway rejects the amount field.
        Response over = service.doCapture(capture(auth.payment_uuid, "10.51"));
        assertTrue(over instanceof InputErrorResponse);
        assertTrue(over.inputHasError("transaction_approved_amount"));

        // A partial capture of 8.00 succeeds.
        TransactionResult captured = approved(service.doCapture(capture(auth.payment_uuid, "8.00")));
        assertEquals("capture", captured.transaction_type);
        assertEquals(8, captured.transaction_approved_amount, 0);
        // A second capture is refused with a PreconditionalResponse, even for 1.00, which is
        // within the 2.50 left, so an authorization is captured only once.
        assertTrue(service.doCapture(capture(auth.payment_uuid, "1.00")) instanceof PreconditionalResponse);
    }

    @Test
    public void voidOnceThenStatusShowsIt() throws Exception {
        settings.auth_user = "merchant-user";
        Transaction service = new Transaction(settings);
        String uuid = approved(service.doSale(payment(new SaleTransaction(), "4000000000061111"))).payment_uuid;

        assertEquals("void", approved(service.doVoid(voidOf(uuid))).transaction_type);
        // Voiding the same payment twice is refused with a PreconditionalResponse.
        assertTrue(service.doVoid(voidOf(uuid)) instanceof PreconditionalResponse);

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = uuid;
        TransactionResult result = approved(service.getStatus(status));
        assertEquals(uuid, result.payment_uuid);
        // Status reports the void as the latest transaction type of the payment.
        assertEquals("void", result.transaction_type);
    }

    @Test
    public void paymentHashOfAnApprovedSale() throws Exception {
        Transaction service = new Transaction(settings);
        TransactionResult result = approved(service.doSale(payment(new SaleTransaction(), "4000000000061111")));

        // The hash is checked against the order id and the amount text, and "10.50" is what the
        // 10.5 order became.
        assertTrue(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "10.50"));
        // One cent off makes the check fail.
        assertFalse(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "10.51"));
    }

    @Test
    public void declinedSaleIsReadAsTransactionResult() throws Exception {
        Response response = new Transaction(settings).doSale(payment(new SaleTransaction(), "4000000000000002"));

        assertTrue(response instanceof PaymentDeclinedResponse);
        assertEquals(402, response.getStatus());
        // A decline still carries a full transaction result, which reads with response_approved
        // false.
        assertTrue(TransactionResult.validateResponse(response));
        assertFalse(TransactionResult.fromResponse(response).response_approved);
    }

    @Test
    public void invalidFieldsGetInputErrors() throws Exception {
        SaleTransaction sale = payment(new SaleTransaction(), "4000000000061112");
        // card_expire is YYMM, as Card.getExpireFormat builds it, so "2001" is January 2020,
        // already past.
        sale.card_expire = "2001";
        // A zero amount and a missing currency are both rejected.
        sale.order_amount = "0.00";
        sale.order_currency = null;

        Response response = new Transaction(settings).doSale(sale);
        assertTrue(response instanceof InputErrorResponse);
        assertEquals(422, response.getStatus());
        assertTrue(response.inputHasError("card_number"));
        assertTrue(response.inputHasError("card_expire"));
        assertTrue(response.inputHasError("order_amount"));
        assertTrue(response.inputHasError("order_currency"));
        // The holder is still valid, so it has no error entry.
        assertFalse(response.inputHasError("card_holder"));
        // A 422 is not accepted as a transaction result.
        assertFalse(TransactionResult.validateResponse(response));
    }

    @Test
    public void refusedRequests() throws Exception {
        StatusTransaction status = new StatusTransaction();
        // An unknown uuid gives 404.
        status.payment_uuid = "unknown";
        Response notFound = new Transaction(settings).getStatus(status);
        assertTrue(notFound instanceof NotFoundResponse);
        assertEquals(404, notFound.getStatus());

        // A wrong hash reaches the gateway and is refused with 401.
        settings.auth_hash = "wrong";
        Response refused = new Transaction(settings).getStatus(status);
        assertTrue(refused instanceof NoAccessResponse);
        assertEquals(401, refused.getStatus());

        // A null hash gets no Response at all: getStatus throws instead.
        settings.auth_hash = null;
        assertThrows(InvalidCredentialsException.class, () -> new Transaction(settings).getStatus(status));
    }

    @Test
    public void noServerGivesFailureResponse() throws Exception {
        // With the server down, the connection fails, and doSale returns a FailureResponse with
        // status 520 instead of throwing.
        gateway.stop();
        Response response = new Transaction(settings).doSale(payment(new SaleTransaction(), "4000000000061111"));

        assertTrue(response instanceof FailureResponse);
        assertEquals(520, response.getStatus());
        assertFalse(response.success);
    }
}
