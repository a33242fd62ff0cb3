/*
 * Holds card and billing values for a tokenization request, copying them from Card and Billing
 * models into flat string fields; email has no setter and is assigned directly.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.models.Billing;
import com.norsalix.sdk.models.Card;

public class CardTokenization extends RequestBehaviour {

    public String number;
    public String cvv2;
    public String cardholder;
    public String expire_month;
    public String expire_year;

    public String address;
    public String country;
    public String state;
    public String city;
    public String zip;
    public String phone;

    public String email;

    public void setCard(Card data) {
        this.number = Helpers.trimValue(data.number);
        this.cvv2 = data.cvv2;
        this.cardholder = Helpers.trimValue(data.cardholder);

        // A zero month counts as unset and leaves the field as it was; any other month is
        // zero-padded, so 3 becomes "03".
        if (data.expire_month != 0)
            this.expire_month = String.format("%02d", data.expire_month);

        // Zero also means unset for the year; 2027 becomes "2027" with no padding.
        if (data.expire_year != 0)
            this.expire_year = String.valueOf(data.expire_year);
    }

    public void setBilling(Billing data) {
        this.address = Helpers.trimValue(data.address);
        this.country = data.country;
        this.state = data.state;
        this.city = Helpers.trimValue(data.city);
        this.zip = data.zip;
        this.phone = data.phone;
    }
}
