/*
 * Mutable order data that a payment takes through setOrder. For the amounts, 0 means unset and
 * becomes null once formatted; content and extras start out empty.
 */
package com.norsalix.sdk.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order {
    public String id;
    public String currency;
    public double amount;
    public double tax_amount;
    public double shipping_amount;
    public List<Object> content = new ArrayList<>();
    public Map<String, String> extras = new HashMap<>();
    public String note;
    public String callback_url;
    public String customer_name;
    public String customer_email;

    public Order() { }
}
