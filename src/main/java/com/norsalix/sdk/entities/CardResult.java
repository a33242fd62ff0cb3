/*
 * Holds the card details from a successful response; callers check validateResponse, which accepts
 * only a SuccessResponse, before calling fromResponse.
 */
package com.norsalix.sdk.entities;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.responses.SuccessResponse;

public class CardResult {

    public String address;
    public String bin;
    public String city;
    public String country;
    public String email;
    public String hash;
    public String last;
    public String mask;
    public String network;
    public String phone;
    public String state;
    public String status;
    public String type;
    public String zip;

    public static boolean validateResponse(Response response) {
        return response instanceof SuccessResponse;
    }

    public static CardResult fromResponse(SuccessResponse response) {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson maps each key of data onto the public field with the same name, so keys must
        // match these names exactly.
        return mapper.convertValue(response.data, CardResult.class);
    }
}
