/*
 * Holds the outcome of a payment transaction, read from a response's data by Jackson. The accepted
 * response kinds cover approval, decline, error and timeout, so a result can be built whether or
 * not the charge went through.
 */
package com.norsalix.sdk.entities;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.responses.ErrorResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.responses.TimeoutResponse;

public class TransactionResult {

    public String installment_months;
    public String installment_type;
    public String payment_hash;
    public String payment_uuid;
    public boolean response_approved;
    public String response_avs;
    public String response_cavv;
    public String response_code;
    public String response_cvn;
    public boolean response_incomplete;
    public String response_reason;
    public String response_time;
    public double transaction_amount;
    public double transaction_approved_amount;
    public String transaction_auth;
    public String transaction_date;
    public String transaction_id;
    public String transaction_merchant;
    public double transaction_redeemed_points;
    public String transaction_reference;
    public String transaction_terminal;
    public String transaction_time;
    public String transaction_type;

    /**
     * Declined, error and timeout responses count as valid because they still carry transaction
     * data; any other Response subtype is rejected.
     */
    public static boolean validateResponse(Response response) {
        return (
            response instanceof SuccessResponse ||
            response instanceof PaymentDeclinedResponse ||
            response instanceof ErrorResponse ||
            response instanceof TimeoutResponse
        );
    }

    /**
     * Field names follow the snake_case keys in data; a missing key leaves a boolean false and a
     * double at 0.0.
     */
    public static TransactionResult fromResponse(Response response) {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.convertValue(response.data, TransactionResult.class);
    }
}
