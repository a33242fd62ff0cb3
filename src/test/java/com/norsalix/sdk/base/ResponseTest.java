/*
 * Unit tests of Response.fromJson and of order formatting. They cover which Response subclass each
 * HTTP status yields, a status in the body overriding the HTTP one, and the fallback for broken
 * JSON. They also check SaleTransaction amount and language text under a non-English default
 * locale.
 */
package com.norsalix.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norsalix.sdk.models.Order;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.responses.ErrorResponse;
import com.norsalix.sdk.responses.FailureResponse;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NetworkFailureResponse;
import com.norsalix.sdk.responses.NoAccessResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.PayloadResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.PreconditionalResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.responses.TimeoutResponse;

import java.util.Locale;

import org.junit.Test;

public class ResponseTest {

    @Test
    public void classIsChosenByHttpStatus() {
        // Status 409 has no subclass, so the plain Response is expected; 401 and 403 share a
        // class, as do 404, 405 and 406.
        Object[][] cases = {
            {200, SuccessResponse.class}, {202, PayloadResponse.class}, {400, ErrorResponse.class},
            {401, NoAccessResponse.class}, {403, NoAccessResponse.class}, {402, PaymentDeclinedResponse.class},
            {404, NotFoundResponse.class}, {405, NotFoundResponse.class}, {406, NotFoundResponse.class},
            {408, TimeoutResponse.class}, {412, PreconditionalResponse.class}, {418, PreconditionalResponse.class},
            {422, InputErrorResponse.class}, {500, FailureResponse.class}, {503, NetworkFailureResponse.class},
            {409, Response.class},
        };
        for (Object[] c : cases) {
            Response response = Response.fromJson("{\"message\":\"m\",\"data\":{\"k\":1}}", (int) c[0]);
            assertEquals("HTTP " + c[0], c[1], response.getClass());
            assertEquals(c[0], response.getStatus());
            // The data map of the body is read back by key, and the JSON number 1 compares equal
            // to Integer 1.
            assertEquals(1, response.getData("k"));
        }
    }

    @Test
    public void statusInBodyWinsOverHttpCode() {
        // The body says 409 and the HTTP code says 200, and getStatus gives 409.
        assertEquals(409, Response.fromJson("{\"status\":409}", 200).getStatus());
    }

    @Test
    public void unparseableJsonKeepsHttpStatusAndParseError() {
        // The body breaks off after "data":, so parsing fails.
        Response response = Response.fromJson("{\"success\":true,\"data\":", 200);

        assertEquals(Response.class, response.getClass());
        assertEquals(200, response.getStatus());
        // Although the text began with success true, nothing was parsed, so success stays false
        // and message carries the parse error.
        assertFalse(response.success);
        assertNotNull(response.message);
    }

    @Test
    public void orderAmountsUseDotWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // The default locale is changed to check that amount text ignores it while lang follows
        // it.
        Locale.setDefault(new Locale("es", "HN"));
        try {
            Order order = new Order();
            order.amount = 1234.5;
            order.tax_amount = 0.125;
            SaleTransaction sale = new SaleTransaction();
            sale.setOrder(order);

            assertEquals("1234.50", sale.order_amount);
            // Tax 0.125 rounds half-up to "0.13"; shipping stays 0, which means unset, so it comes
            // out null.
            assertEquals("0.13", sale.order_tax_amount);
            assertNull(sale.order_shipping_amount);
            // lang is taken from the language of the default locale, here "es".
            assertEquals("es", sale.lang);
        } finally {
            // Restoring the default keeps the changed locale from leaking into later tests in the
            // same JVM.
            Locale.setDefault(locale);
        }
    }
}
