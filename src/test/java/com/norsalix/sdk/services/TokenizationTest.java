/*
 * Tests of the Tokenization service against the local gateway. They cover vaulting a card with
 * billing and email, updating only the fields sent, showing one card or several by hash, deleting,
 * and rejecting invalid input. Answers are read through CardResult, whose hash is the token the
 * later calls take.
 */
package com.norsalix.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsalix.sdk.GatewayTest;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.CardResult;
import com.norsalix.sdk.models.Billing;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.SuccessResponse;

import java.util.Map;

import org.junit.Test;

public class TokenizationTest extends GatewayTest {

    /**
     * Vaults a card whose city carries surrounding spaces and returns the parsed CardResult.
     * validateResponse must hold, and response.message explains any failure.
     */
    private CardResult vault(Tokenization service, String number) throws Exception {
        CardTokenization data = new CardTokenization();
        data.setCard(card(number));
        Billing billing = new Billing();
        billing.city = " San Pedro Sula ";
        billing.country = "HN";
        data.setBilling(billing);
        data.email = "ana@example.com";

        Response response = service.vaultCard(data);
        assertTrue(response.message, CardResult.validateResponse(response));
        return CardResult.fromResponse((SuccessResponse) response);
    }

    @Test
    public void vaultCardReadsItsNumberAndBilling() throws Exception {
        CardResult card = vault(new Tokenization(settings), "4000000000061111");

        // For 4000000000061111, bin is the first six digits and last is the final four. mask hides
        // the six digits between them: 400000, then ******, then 1111.
        assertEquals("400000", card.bin);
        assertEquals("1111", card.last);
        assertEquals("400000******1111", card.mask);
        assertEquals("visa", card.network);
        assertEquals("active", card.status);
        // The city comes back trimmed of the spaces it was sent with.
        assertEquals("San Pedro Sula", card.city);
        assertEquals("ana@example.com", card.email);
    }

    @Test
    public void updateCardChangesOnlyWhatIsSent() throws Exception {
        Tokenization service = new Tokenization(settings);
        String token = vault(service, "4000000000061111").hash;

        CardTokenization update = new CardTokenization();
        // Only number and zip are set; the other fields stay null and must not overwrite the
        // stored ones.
        update.number = "5500000000000004";
        update.zip = "21101";
        CardResult card = CardResult.fromResponse((SuccessResponse) service.updateCard(token, update));

        // The token stays the same across an update.
        assertEquals(token, card.hash);
        assertEquals("0004", card.last);
        assertEquals("mastercard", card.network);
        assertEquals("21101", card.zip);
        // City was not sent, so the vaulted value survives.
        assertEquals("San Pedro Sula", card.city);
    }

    @Test
    public void showOneOrSeveralCards() throws Exception {
        Tokenization service = new Tokenization(settings);
        String first = vault(service, "4000000000061111").hash;
        String second = vault(service, "5500000000000004").hash;

        assertEquals("1111", CardResult.fromResponse((SuccessResponse) service.showCard(first)).last);
        // showCards answers with data keyed by each card's hash, and each entry is a map of that
        // card's fields.
        Response both = service.showCards(new String[] {first, second});
        assertEquals("0004", ((Map<?, ?>) both.getData(second)).get("last"));
        assertEquals("1111", ((Map<?, ?>) both.getData(first)).get("last"));
    }

    @Test
    public void deleteCardThenItIsGone() throws Exception {
        Tokenization service = new Tokenization(settings);
        String token = vault(service, "4000000000061111").hash;

        assertTrue(service.deleteCard(token) instanceof SuccessResponse);
        Response gone = service.showCard(token);
        assertTrue(gone instanceof NotFoundResponse);
        assertFalse(CardResult.validateResponse(gone));
        // Deleting a second time gives not found rather than success.
        assertTrue(service.deleteCard(token) instanceof NotFoundResponse);
    }

    @Test
    public void invalidCardIsNotVaulted() throws Exception {
        CardTokenization data = new CardTokenization();
        // A number the test expects the gateway to reject, sent together with a null expiry year.
        data.setCard(card("4000000000061112"));
        data.expire_year = null;

        Response response = new Tokenization(settings).vaultCard(data);
        assertTrue(response instanceof InputErrorResponse);
        // inputHasError names each rejected field; cvv2 was valid, so it has no entry.
        assertTrue(response.inputHasError("number"));
        assertTrue(response.inputHasError("expire_year"));
        assertFalse(response.inputHasError("cvv2"));
    }
}
