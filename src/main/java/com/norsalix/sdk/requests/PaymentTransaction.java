/*
 * Base request for card payments: setters copy Card, Billing and Order models into flat string
 * fields, while the card token, authentication flag and remaining fields are set separately.
 * SaleTransaction extends it, and Transaction reads authentication_request before posting.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.models.Billing;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Order;

import java.util.Map;

public class PaymentTransaction extends RequestBehaviour {
    /**
     * Defaults to false; only withAuthenticationRequest turns it on, which makes Transaction run
     * its platform check.
     */
    public Boolean authentication_request = false;
    public String authentication_identifier;
    public String payment_uuid;

    public String card_number;
    public String card_cvv;
    public String card_expire;
    public String card_holder;
    public String card_token;

    public String billing_address;
    public String billing_country;
    public String billing_state;
    public String billing_city;
    public String billing_zip;
    public String billing_phone;

    public String order_id;
    public String order_currency;
    public String order_amount;
    public Object[] order_content;
    public Map<String, String> order_extras;
    public String order_note;
    public String order_tax_amount;
    public String order_shipping_amount;
    public String order_callback;

    public String customer_name;
    public String customer_email;
    public String customer_fingerprint;

    public PaymentTransaction() { }

    public void setCard(Card data) {
        this.card_number = Helpers.trimValue(data.number);
        this.card_cvv = data.cvv2;
        // Expiry comes as one value from Card.getExpireFormat, unlike CardTokenization, which
        // formats month and year into separate fields.
        this.card_expire = data.getExpireFormat();
        this.card_holder = Helpers.trimValue(data.cardholder);
    }

    /**
     * Stored as given; it does not clear card fields set by setCard, so both may be present.
     */
    public void setCardToken(String data) {
        this.card_token = data;
    }

    public void setBilling(Billing data) {
        this.billing_address = Helpers.trimValue(data.address);
        this.billing_country = data.country;
        this.billing_state = data.state;
        this.billing_city = Helpers.trimValue(data.city);
        this.billing_zip = data.zip;
        this.billing_phone = data.phone;
    }

    public void setOrder(Order data) {
        this.order_id = data.id;
        this.order_currency = data.currency;
        // Each order amount goes through Helpers.parseAmount to become a string.
        this.order_amount = Helpers.parseAmount(data.amount);
        this.order_tax_amount = Helpers.parseAmount(data.tax_amount);
        this.order_shipping_amount = Helpers.parseAmount(data.shipping_amount);
        // Empty content and extras become null rather than empty. Content is copied into a new
        // array, but extras keeps the same map instance, so later changes to the order's map show
        // here.
        this.order_content = data.content.isEmpty() ? null : data.content.toArray();
        this.order_extras = data.extras.isEmpty() ? null : data.extras;
        this.order_note = Helpers.trimValue(data.note);
        this.order_callback = data.callback_url;
        // Customer name and email are taken from the order, not from billing.
        this.customer_name = Helpers.trimValue(data.customer_name);
        this.customer_email = data.customer_email;
    }

    public void withAuthenticationRequest() {
        this.authentication_request = true;
    }
}
