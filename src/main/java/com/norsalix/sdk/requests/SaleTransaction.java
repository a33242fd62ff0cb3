/*
 * Sale request that adds installment and points-redeem fields on top of PaymentTransaction.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.Helpers;

public class SaleTransaction extends PaymentTransaction {
    public String installment_months;
    public String installment_type;
    public String points_redeem_amount;

    public SaleTransaction() { }

    public void setInstallment(int data, String type) {
        // Months are stored as text, so 6 becomes "6"; the type string is kept as given.
        this.installment_months = String.valueOf(data);
        this.installment_type = type;
    }

    public void withPointsRedeemAmount(double data) {
        this.points_redeem_amount = Helpers.parseAmount(data);
    }
}
