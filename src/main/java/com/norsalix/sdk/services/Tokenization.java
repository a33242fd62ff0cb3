/*
 * Wraps the card vault endpoints under one base path, with card tokens appended as a path segment.
 * Create and update send the CardTokenization as the body, while reads and removal pass an empty
 * RequestBehaviour.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.CardTokenization;

public class Tokenization extends ServiceBehaviour {
    private static final String BASE_CARD_PATH = "api/v2/tokenization/card";

    public Tokenization(Settings dto) {
        super(dto);
    }

    /**
     * Vault a card for future purchase.
     */
    public Response vaultCard(CardTokenization data) throws InvalidCredentialsException {
        return post(BASE_CARD_PATH, data);
    }

    /**
     * Update vaulted card.
     */
    public Response updateCard(String identifier, CardTokenization data) throws InvalidCredentialsException {
        // The identifier is appended as is, with no encoding.
        return put(BASE_CARD_PATH + "/" + identifier, data);
    }

    /**
     * Get vaulted card detail by token.
     */
    public Response showCard(String identifier) throws InvalidCredentialsException {
        // Read requests carry no card data, only a fresh empty RequestBehaviour.
        RequestBehaviour data = new RequestBehaviour();
        return get(BASE_CARD_PATH + "/" + identifier, data);
    }

    /**
     * Get vaulted cards collection.
     */
    public Response showCards(String[] identifiers) throws InvalidCredentialsException {
        RequestBehaviour data = new RequestBehaviour();
        // Several tokens share one path segment joined by colons, so {"t1","t2"} gives
        // ".../card/t1:t2"; an empty array leaves a trailing slash.
        return get(BASE_CARD_PATH + "/" + String.join(":", identifiers), data);
    }

    /**
     * Remove vaulted card.
     */
    public Response deleteCard(String identifier) throws InvalidCredentialsException {
        RequestBehaviour data = new RequestBehaviour();
        return delete(BASE_CARD_PATH + "/" + identifier, data);
    }
}
