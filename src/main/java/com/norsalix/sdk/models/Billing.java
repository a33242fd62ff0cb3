/*
 * Plain billing-address holder that sale and tokenization requests take through setBilling.
 */
package com.norsalix.sdk.models;

public class Billing {
    public String address;
    public String country;
    public String state;
    public String city;
    public String zip;
    public String phone;

    public Billing() { }
}
