/*
 * A PaymentTransaction plus a reference, filled by copying an existing payment for
 * authenticationLookup.
 */
package com.norsalix.sdk.mobile.requests;

import com.norsalix.sdk.requests.PaymentTransaction;

import java.lang.reflect.Field;

public class LookupTransaction extends PaymentTransaction {
    public String reference;

    public LookupTransaction() { }

    /**
     * Copy every field of the payment to authenticate.
     */
    public void fromPaymentTransaction(PaymentTransaction data) {
        try {
            // getFields yields the public fields PaymentTransaction declares or inherits, so
            // fields found only on a subclass of data are not copied.
            for (Field field : PaymentTransaction.class.getFields()) {
                field.set(this, field.get(data));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
