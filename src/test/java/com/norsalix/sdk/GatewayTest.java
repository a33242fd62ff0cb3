/*
 * Base for tests that talk HTTP to a local GatewayServer. Before each test it starts the server
 * and points a fresh Settings at it, with the same key and hash the server was given. After each
 * test it stops the server. It also offers builders for a card and for a payment with a 10.50
 * order.
 */
package com.norsalix.sdk;

import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Order;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.PaymentTransaction;

import gateway.GatewayServer;

import java.io.IOException;
import java.time.Year;

import org.junit.After;
import org.junit.Before;

/** Starts the gateway stand-in on a free port, with settings pointed at it. */
public abstract class GatewayTest {
    protected GatewayServer gateway;
    protected Settings settings = new Settings();

    @Before
    public void startGateway() throws IOException {
        // Port 0 lets the system choose a free port, and getPort reports the one taken.
        gateway = new GatewayServer(0, "merchant-key", "merchant-hash");
        settings.endpoint = "http://127.0.0.1:" + gateway.getPort();
        settings.auth_key = "merchant-key";
        settings.auth_hash = "merchant-hash";
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    protected static Card card(String number) {
        Card card = new Card();
        card.number = number;
        card.cvv2 = "999";
        card.cardholder = "Ana Reyes";
        card.expire_month = 7;
        // Setting the expiry two years ahead keeps the card unexpired whatever year the tests run
        // in.
        card.expire_year = Year.now().getValue() + 2;
        return card;
    }

    /** The payment with the card of that number and an order of 10.50. */
    protected static <T extends PaymentTransaction> T payment(T payment, String number) {
        Order order = new Order();
        order.id = "ORDER-1";
        order.currency = "HNL";
        order.amount = 10.5;
        payment.setCard(card(number));
        payment.setOrder(order);
        return payment;
    }
}
